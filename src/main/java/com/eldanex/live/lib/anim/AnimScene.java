/*
 * Runs a frame-by-frame animation on a View: start() spawns a worker thread that repeatedly calls
 * onFrameUpdate() and then posts an invalidate message to a handler, so the redraw happens on the
 * handler's thread. The loop paces each frame to about sleepTime milliseconds. It exits when
 * running is cleared or state becomes 255, and stop() sets both. After the loop, onAnimEnd() runs
 * on the worker thread, and a finish message notifies driverListener and sceneListener through the
 * handler.
 */
package com.eldanex.live.lib.anim;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * Animated view whose frames are advanced on a worker thread and redrawn through a handler.
 */
public abstract class AnimScene extends View {

    protected final int defaultSleepTime = 30;
    /**
     * Default display width divided by a 720-pixel reference width, e.g. 1.5 on a 1080-wide
     * screen; set once in the constructor.
     */
    protected float scale = 1.0F;

    protected Paint paint;

    protected boolean running = false; // 线程是否在跑，最好是线程安全的
    /**
     * 0 until stop() sets 255, which ends the frame loop and makes onLayout skip its work.
     */
    protected int state = 0;
    public int sleepTime = defaultSleepTime;

    /**
     * 事件驱动回调接口，和动画底层渲染无关
     */
    protected DriverListener driverListener;
    protected GiftListener giftListener;

    public AnimScene(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initScale();
    }

    private void initScale() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        float width = wm.getDefaultDisplay().getWidth();
        if (width > 0) {
            // Falls back to 1.0 when the reported width is not positive, so scale is never zero or
            // negative.
            scale = width / 720.0F;
        } else {
            scale = 1.0F;
        }

    }

    // 子线程,由子类实现
    abstract public void onFrameUpdate();

    abstract public void onAnimEnd();

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    // UI 线程,由子类实现
    abstract public void drawFrame();

    abstract public void prepareFrame();

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Final, so subclasses cannot drop the stop when the view leaves the window.
        stop();
    }

    public void setOnDriverListener(DriverListener driverListener) {
        this.driverListener = driverListener;
    }

    public void setOnGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    /**
     * Runs the frame loop on its own worker thread until stop() or the subclass ends it.
     */
    public void start() {
        // Each call creates a new thread; while state stays 255 after stop(), that thread skips
        // the loop and goes straight to onAnimEnd() and the finish message.
        new Thread(animRunnable).start();
    }

    public void stop() {
        Log.d("PixScene", "stop()," + "timestamp:" + System.currentTimeMillis());
        // Setting state as well as running matters: the runnable raises running only when state is
        // not 255, so a stop() made before the thread begins still keeps the loop from running.
        state = 255;
        running = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("PixScene", "onLayout()");
        if (state != 0)
            return;
        prepareFrame();
        // prepareFrame() may itself call stop(); checking again skips drawFrame() in that case.
        if (state == 255)
            return;
        drawFrame();
    }

    private final int msgInvalidate = 1;
    private final int msgFinish = 2;

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the view; invalidate() and the finish callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgInvalidate:
                    invalidate();
                    break;
                case msgFinish:
                    if (driverListener != null) driverListener.onFinish();
                    if (sceneListener != null) sceneListener.onFinish();
                    break;

            }
        }

        ;
    };

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != 255) {
                running = true;
            }
            while (running && state != 255) {
                long start = System.currentTimeMillis();
                onFrameUpdate();

                handler.sendEmptyMessage(msgInvalidate);

                long end = System.currentTimeMillis();
                try {
                    long passMillis = end - start;
                    // Sleeps only for the rest of the frame period: with sleepTime 30 and an
                    // update that took 12 ms it sleeps 18 ms, and after a 40 ms update it does not
                    // sleep.
                    if (passMillis < sleepTime) {
                        Thread.sleep(sleepTime - passMillis);
                    }
                } catch (InterruptedException e) {
                    // Interruption ends the loop early but still falls through to onAnimEnd() and
                    // the finish message.
                    break;
                }
            }

            onAnimEnd();
            handler.sendEmptyMessage(msgFinish);

        }

    };

    public interface DriverListener {
        void onFinish();

    }

    public interface GiftListener {

    }

    public SceneListener sceneListener;

    public interface SceneListener {
        void onFinish();

    }

}
