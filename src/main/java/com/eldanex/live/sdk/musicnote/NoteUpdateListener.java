/*
 * Applies each animated PointF to one view and ties its alpha, scale and rotation to the animation
 * fraction.
 */
package com.eldanex.live.sdk.musicnote;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public class NoteUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    private View view;

    public NoteUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF pointF = (PointF) animation.getAnimatedValue();
        view.setX(pointF.x);
        view.setY(pointF.y);
        // Over the run alpha goes from 1 to 0.8, scale from 0.015 to 0.315, and rotation through
        // one full turn.
        view.setAlpha(1 - animation.getAnimatedFraction() * 0.2f);
        view.setScaleX(0.3f*(animation.getAnimatedFraction()+0.05f));
        view.setScaleY(0.3f*(animation.getAnimatedFraction()+0.05f));
        view.setRotation(360f * animation.getAnimatedFraction());
    }
}
