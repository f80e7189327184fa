/*
 * Draws four rounded vertical bars that stand on the bottom edge of the target, and pulses their
 * heights. drawIndicator reads one scale per bar from scales. createAnimators starts four
 * endlessly repeating animators that write those scales and request a redraw on every frame. Each
 * animator starts 100 ms after the one before, so the bars pulse in sequence.
 */
package com.eldanex.live.sdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class BarPulseIndicatorController extends BaseIndicatorController {

    /**
     * Vertical scale of each bar by index. The animators write it and every draw reads it.
     */
    float[] scales = new float[]{1f, 1f, 1f, 1f};

    public int[] colors = null;

    public BarPulseIndicatorController(int[] colors){
        this.colors = colors;
    }


    @Override
    public void drawIndicator(Canvas canvas, Paint mPaint) {
        // Bar width is a fourteenth of the target width, so the four bars and their gaps span 11
        // of those widths.
        float w = getTargetWidth()/14;
        float y = getTargetHeight();
        for (int i = 0; i < 4; i++) {
            canvas.save();
            Math.random();
            getTargetHeight();
            // Bar i has its right edge at (3i + 2) * w. For i = 0..3 that gives 2w, 5w, 8w and
            // 11w, so the bars cover w..2w, 4w..5w, 7w..8w and 10w..11w.
            float x = (i + 1) * 2 * w + i * w;
            // Translating to the bottom edge before scaling shrinks each bar toward its base
            // rather than its top.
            canvas.translate(x, y);
            canvas.scale(1, scales[i]);
            RectF mRectF = new RectF(-w, -getTargetHeight(), 0, 0);
            canvas.drawRoundRect(mRectF, 6, 6, mPaint);
            canvas.restore();
        }

    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        long[] delays =new long[4];
        delays[0]=100;
        delays[1]=200;
        delays[2]=300;
        delays[3]=400;
        for (int i = 0; i < 4; i++) {
            final int final_i = i;

            // Height goes 1 → 0.4 → 1 over 1000 ms and repeats forever.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[final_i] = (Float) animation.getAnimatedValue();
                    invalidateTarget();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
