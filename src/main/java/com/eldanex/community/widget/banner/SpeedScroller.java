/*
 * Scroller that scales every scroll's duration by scrollFactor, which defaults to 1.
 */
package com.eldanex.community.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * description：按系数缩放滚动时长的 Scroller
 */
public class SpeedScroller extends Scroller {

    private double scrollFactor = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The result is truncated to int: a 250 ms scroll runs 625 ms with factor 2.5 and 125 ms
        // with factor 0.5.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
