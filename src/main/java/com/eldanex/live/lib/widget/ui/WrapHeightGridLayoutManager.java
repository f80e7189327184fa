/*
 * Grid layout manager that sizes the RecyclerView to show every row at once. The width is the
 * spec's size, and the height is the first item's measured height times the number of rows. Every
 * row is assumed to be as tall as the first item.
 */
package com.eldanex.live.lib.widget.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WrapHeightGridLayoutManager extends GridLayoutManager{
    private RecyclerView.Adapter adapter;
    public WrapHeightGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, RecyclerView.Adapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.adapter=adapter;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // The item count comes from the adapter given to the constructor, which must be non-null
        // and should be the one the RecyclerView shows. With no items, the height spec 0 is
        // UNSPECIFIED mode with size 0.
        if(adapter.getItemCount()<=0){
            super.onMeasure(recycler, state, widthSpec, 0);
        }else{
        View view = recycler.getViewForPosition(0);
        if (view != null) {
            measureChild(view, widthSpec, heightSpec);
            int measuredHeight = view.getMeasuredHeight();
            int width=View.MeasureSpec.getSize(widthSpec);
            // 行数向上取整
            int height=measuredHeight*((adapter.getItemCount()%getSpanCount()>0?(adapter.getItemCount()/getSpanCount()+1):(adapter.getItemCount()/getSpanCount())));
            setMeasuredDimension(width,height);
        }
        }
    }
}
