/*
 * Relative layout that reports each size change to an optional listener. The report is posted to a
 * Handler created with the view, so it runs after the current layout pass has finished on that
 * thread. The listener is read only when the posted task runs, so one set after the change but
 * before the task still receives it.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {

    private OnResizeListener resizeListener;

    private Handler handler = new Handler();

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context) {
        super(context);
    }


    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener resizeListener) {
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
