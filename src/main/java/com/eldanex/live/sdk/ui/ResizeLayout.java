package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its size changes to a single listener once the current layout pass
 * has finished.
 */
public class ResizeLayout extends RelativeLayout {
    
    private OnResizeListener resizeListener;
    private Handler handler = new Handler();
    
    public ResizeLayout(Context context) {
        super(context);
    }
    
    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }
    
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting moves the callback out of the layout pass, so the listener can request layout
        // again.
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set or cleared after the
                // resize is the one used.
                if (resizeListener != null) {
                    resizeListener.onResize(w, h, oldw, oldh);
                }
            }
        });
    }
    
    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
