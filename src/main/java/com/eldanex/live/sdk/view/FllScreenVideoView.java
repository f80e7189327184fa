/*
 * A VideoView that always measures to exactly the size its parent offers, ignoring the video's own
 * dimensions, and places its surface above the window.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 内容总是和控件等宽等高的{@link VideoView}
 */
public class FllScreenVideoView extends VideoView {

    public FllScreenVideoView(Context context) {
        super(context);
        // Z-order on top puts the video surface above the window, so views in the same window
        // cannot draw over it.
        setZOrderOnTop(true);
    }

    public FllScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderOnTop(true);
    }

    public FllScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setZOrderOnTop(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY, and 0
        // for UNSPECIFIED, replacing what super measured.
        int width = getDefaultSize(0,widthMeasureSpec);
        int height = getDefaultSize(0,heightMeasureSpec);
        setMeasuredDimension(width,height);
    }
}
