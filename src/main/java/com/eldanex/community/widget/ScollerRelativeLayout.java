/*
 * Relative layout that animates its own vertical scroll with a Scroller supplied by the caller,
 * and reports size changes to an optional listener through a posted task, as ResizeLayout does.
 * smoothScrollTo starts the Scroller and invalidates. Each redraw then calls computeScroll, which
 * scrolls to the Scroller's current position and requests another frame until the Scroller
 * finishes.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScollerRelativeLayout extends RelativeLayout {
    private OnScrollResizeListener resizeListener;

    /**
     * Kept from the last smoothScrollTo call; null until then, in which case computeScroll does
     * nothing.
     */
    private Scroller scroller;

    private Handler handler = new Handler();

    public ScollerRelativeLayout(Context context) {
        super(context);
    }

    public ScollerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothScrollTo(Scroller scroller, int currentY, int targetY) {
        int dy = targetY - getScrollY();
        this.scroller = scroller;
        // The scroller runs from the current scroll to targetY, and computeScroll applies getCurrY
        // as an absolute position. Starting at scroll 0 with targetY 300, it moves 0 to 300.
        this.scroller.startScroll(0, getScrollY(), 0, dy, 500);
        // invalidate triggers the draw pass that calls computeScroll and so starts the 500ms
        // animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (!scroller.isFinished()) {
                if (scroller.computeScrollOffset()) {
                    scrollTo(0, scroller.getCurrY());
                    // postInvalidate schedules the next frame; once the Scroller reports finished,
                    // no further frames are requested and the scroll stays at its last position.
                    postInvalidate();
                }
            }
        }
    }

    public interface OnScrollResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(OnScrollResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resizeListener != null) {
                    resizeListener.onResize(w, h, oldw, oldh);
                }
            }
        });
    }
}
