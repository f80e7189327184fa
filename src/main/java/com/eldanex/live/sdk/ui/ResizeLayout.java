package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports its size changes to a single listener once the current layout pass
 * has finished, and horizontal swipes to a clear-screen callback.
 */
public class ResizeLayout extends RelativeLayout {
    
    private OnResizeListener resizeListener;
    private Handler handler = new Handler();
    private ClearScreenCallback clearScreenCallback;
    private float downX;
    private float downY;
    
    public ResizeLayout(Context context) {
        super(context);
    }
    
    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    public void setClearScreenCallback(ClearScreenCallback callback) {
        clearScreenCallback = callback;
    }

    /**
     * A mostly horizontal swipe longer than a quarter of the width asks to clear the screen when
     * it goes right and to restore it when it goes left. The touch still reaches the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && clearScreenCallback != null) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                clearScreenCallback.onClearScreen(dx > 0);
            }
        }
        return super.dispatchTouchEvent(ev);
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

    public interface ClearScreenCallback {
        void onClearScreen(boolean clear);
    }
}
