/*
 * Animates this layout's own scroll offset vertically with a Scroller and reports start and finish
 * to a listener. smoothScrollToY starts a 500 ms animation from the Scroller's last target to the
 * requested y; computeScroll, which the framework calls while drawing, applies each step through
 * scrollTo and, once the Scroller has finished, fires onScrollFinished a single time per
 * animation. The collapsed flag is set from the target when the animation starts and passed to
 * both callbacks.
 */
package com.eldanex.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollableLinearLayout extends LinearLayout {
    private Scroller scroller;
    /**
     * True when the last requested y was 0 or below, false when it was positive.
     */
    private boolean collapsed = false;
    /**
     * Keeps onScrollFinished from repeating on later redraws; cleared in smoothScrollToY whenever
     * a new animation starts.
     */
    private boolean finishNotified = false;
    private boolean scrollEnabled = true;

    OnScrollFinishListener scrollListener;

    public ScrollableLinearLayout(Context context) {
        super(context);
        initScroller();
    }

    public ScrollableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @SuppressLint("NewApi")
    public ScrollableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
    }

    /**
     * Turns off the drawing cache on each child and halts the Scroller.
     */
    private void stopScroll() {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            view.setDrawingCacheEnabled(false);
        }

        scroller.abortAnimation();
    }

    public final void smoothScrollToY(int y) {
        if (y > 0)
            collapsed = false;
        else
            collapsed = true;

        if (scroller == null)
            initScroller();

        // Deltas are measured from the Scroller's final position rather than getScrollY, so a new
        // call continues from the previous target, and x is always driven back to 0. Example:
        // previous target y 0 and a call with 300 give dy 300 and a 500 ms scroll from 0 to 300;
        // calling again with 300 gives zero deltas, so nothing starts and no callback fires.
        int dx = 0 - scroller.getFinalX();
        int dy = y - scroller.getFinalY();
        if (dx != 0 || dy != 0) {
            finishNotified = false;
            if (scrollListener != null)
                scrollListener.onScrollStarted(collapsed);
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 500);
            // The invalidate schedules a redraw, and that redraw is what makes the framework call
            // computeScroll.
            this.invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scrollEnabled) {
            if (scroller.isFinished() == false) {
                if (scroller.computeScrollOffset()) {
                    int oldX = getScrollX();
                    int oldY = getScrollY();
                    int x = scroller.getCurrX();
                    int y = scroller.getCurrY();

                    if (oldX != x || oldY != y)
                        this.scrollTo(x, y);

                    invalidate();
                } else {
                    stopScroll();
                }
            } else if (!finishNotified) {
                finishNotified = true;
                if (scrollListener != null)
                    scrollListener.onScrollFinished(collapsed);

                stopScroll();
                scroller.abortAnimation();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        postInvalidate();
    }

    public void setOnScrollFinishListener(OnScrollFinishListener listener) {
        scrollListener = listener;
    }
}
