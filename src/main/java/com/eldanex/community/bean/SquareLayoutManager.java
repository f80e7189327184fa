/*
 * Grid layout manager that passes every constructor and layout pass to GridLayoutManager, except
 * that an IndexOutOfBoundsException thrown while laying out children is swallowed.
 */
package com.eldanex.community.bean;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SquareLayoutManager extends GridLayoutManager {

    public SquareLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SquareLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SquareLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the superclass throws, this layout pass ends silently and the exception never
            // reaches RecyclerView.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            /* meet a IOOBE in RecyclerView */
        }
    }
}
