package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WrapHeightGridLayoutManager extends GridLayoutManager{
    private RecyclerView.a adapter;
    public WrapHeightGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, RecyclerView.a adapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.adapter=adapter;
    }

    @Override
    public void a(RecyclerView.m recycler, RecyclerView.q state, int widthSpec, int heightSpec) {
        if(adapter.a()<=0){
            super.a(recycler, state, widthSpec, 0);
        }else{
        // Every row is taken to be as tall as this one measured view.
        View view = recycler.c(0);
        if (view != null) {
            a(view, widthSpec, heightSpec);
            int measuredHeight = view.getMeasuredHeight();
            int width=View.MeasureSpec.getSize(widthSpec);
            // 行数向上取整
            int height=measuredHeight*((adapter.a()%b()>0?(adapter.a()/b()+1):(adapter.a()/b())));
            f(width,height);
        }
        }
    }
}
