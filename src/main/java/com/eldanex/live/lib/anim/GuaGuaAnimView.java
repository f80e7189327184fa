/*
 * Base view for animations that scales drawing against a 720-pixel reference width and leaves
 * start() to subclasses. When the view is detached from the window, the protected running flag is
 * cleared.
 */
package com.eldanex.live.lib.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public abstract class GuaGuaAnimView extends View {

    /**
     * Default display width divided by 720, e.g. 1.0 on a 720-wide screen and 1.5 at 1080; 1.0 if
     * the width is not positive.
     */
    protected float scale = 1.0F;

    protected boolean running = false; // 线程是否在跑，最好是线程安全的

    /**
     * 事件驱动回调接口，和动画底层渲染无关
     */
    protected DriverListener driverListener;
    protected GiftListener giftListener;

    public GuaGuaAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScale();
    }

    private void initScale() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        if (width > 0) {
            scale = width / 720.0F;
        } else {
            scale = 1.0F;
        }

    }


    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only clears the flag; no thread is interrupted here, and the method is final so
        // subclasses cannot remove it.
        running = false;
    }

    public abstract void start();

    public void setOnDriverListener(DriverListener driverListener) {
        this.driverListener = driverListener;
    }

    public void setOnGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    public interface DriverListener {
    }

    public interface GiftListener {
    }
}
