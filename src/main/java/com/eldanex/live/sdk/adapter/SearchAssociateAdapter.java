/*
 * Builds a suggestion list with two row layouts: position 0 uses the first layout and every later
 * position uses the second. Only the size of items is used; onBindViewHolder binds nothing, so
 * rows show only what their layouts contain.
 */
package com.eldanex.live.sdk.adapter;

import com.eldanex.live.sdk.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import java.util.List;

/**
 * 搜索联想adapter
 */
public class SearchAssociateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only its size is read; the elements never reach a view.
     */
    private List<Object> items;

    public SearchAssociateAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, so the trailing null return is not reached through
        // it.
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_associate_layout_type_1, parent, false);
                AssociateViewHolder associateViewHolder1 = new AssociateViewHolder(view1);
                return associateViewHolder1;
            case 1:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_associate_layout_type_2, parent, false);
                AssociateViewHolder associateViewHolder2 = new AssociateViewHolder(view2);
                return associateViewHolder2;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with three items, position 0 gets type 0 and positions 1 and 2 get type 1.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class AssociateViewHolder extends RecyclerView.ViewHolder {


        public AssociateViewHolder(View itemView) {
            super(itemView);
        }


    }


}
