/*
 * Counts down by reposting itself on the view's own message queue. start() resets progress to 100
 * and runs the first step at once. Each run shows the whole seconds left, redraws the ring and
 * tells the listener, then posts the next step timeMillis/100 later until progress reaches 0.
 * Detaching the view removes the pending step.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A countdown shown as a ring around the seconds left: start() runs the ring from 100 down to 0
 * over the set time, telling the listener each step (0 = the time is up).
 */
public class CircleTextProgressbar extends TextView implements Runnable {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private long timeMillis = 3000;
    private int progress = 100;
    private int what;
    private boolean hasJump;
    private OnCountdownProgressListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressColor;
    private int outLineColor;
    private final RectF bounds = new RectF();

    public CircleTextProgressbar(Context context) {
        super(context);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.what = what;
        this.listener = listener;
    }

    /** Whether a tap skips the countdown (the screen reads the tap). */
    public void setHasJump(boolean hasJump) {
        this.hasJump = hasJump;
        setClickable(hasJump);
    }

    public void start() {
        // Removing any pending step first keeps a second start() from running two chains at once.
        removeCallbacks(this);
        progress = 100;
        run();
    }

    @Override
    public void run() {
        // Rounds up to whole seconds: with 3000 ms and progress 50, (1500 + 999) / 1000 = 2; at
        // progress 0 it shows 0.
        setText(String.valueOf((timeMillis * progress / 100 + 999) / 1000));
        invalidate();
        if (listener != null) {
            listener.onProgress(what, progress);
        }
        if (progress > 0) {
            progress--;
            // There are 101 runs in all (progress 100 down to 0), timeMillis/100 apart; with 3000
            // ms that is 30 ms a step.
            postDelayed(this, timeMillis / 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width and the oval is inset by it, so a 120 px view gets
        // 10 px rings.
        float stroke = getWidth() / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(outLineColor);
        canvas.drawOval(bounds, paint);
        paint.setColor(progressColor);
        // The arc starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per remaining
        // percent over the full outline circle; the text is drawn last, on top.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
        super.onDraw(canvas);
    }
}
