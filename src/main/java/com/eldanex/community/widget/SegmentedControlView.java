/*
 * A row of segments where a click reports the clicked view's id to a listener and moves the
 * visible indicator to that segment. onClick needs every child to be a RelativeLayout whose second
 * child is the indicator line, and it uses the clicked view's id as the position of the segment to
 * highlight, so segment ids must match their positions: 0, 1, 2 and so on.
 */
package com.eldanex.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SegmentedControlView extends LinearLayout implements View.OnClickListener {

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public SegmentedControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    OnSegmentedChangedListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null) {
            listener.onSegmentedChanged(id);
        }

        // All indicators are hidden first and then only the clicked one is shown; the listener is
        // notified before this restyle.
        for (int i = 0; i < this.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) getChildAt(i);

            View line = rl.getChildAt(1);
            line.setVisibility(View.INVISIBLE);
        }

        RelativeLayout clicked = (RelativeLayout) getChildAt(id);

        View line = clicked.getChildAt(1);
        line.setVisibility(View.VISIBLE);
    }

    public void setOnSegmentedChanged(OnSegmentedChangedListener listener) {
        this.listener = listener;
    }
}
