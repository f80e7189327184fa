/*
 * Holds a weak reference to a target view and the list of animators that a subclass builds; the
 * subclass draws through drawIndicator and supplies animators through createAnimators. setTarget
 * must be called before the size and invalidation helpers do anything useful. Until then, or once
 * the view has been collected, they return 0 or do nothing. loadAnimators must run before
 * setAnimationStatus, which otherwise returns without effect.
 */
package com.eldanex.live.sdk.view;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 指示器
 */
public abstract class BaseIndicatorController {
    /**
     * Weak so the controller does not keep the view alive; every read goes through getTarget and
     * may yield null.
     */
    private WeakReference<View> targetRef;
    private List<Animator> animators;

    public abstract void drawIndicator(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();

    public void setTarget(View view) {
        this.targetRef = new WeakReference<>(view);
    }

    public View getTarget() {
        return targetRef != null ? this.targetRef.get() : null;
    }

    public int getTargetWidth() {
        return getTarget() != null ? getTarget().getWidth() : 0;
    }

    public int getTargetHeight() {
        return getTarget() != null ? getTarget().getHeight() : 0;
    }

    public void invalidateTarget() {
        if (getTarget() != null) {
            // postInvalidate may be called off the UI thread, so animator callbacks on any thread
            // can request a redraw.
            getTarget().postInvalidate();
        }
    }

    public void loadAnimators() {
        // Each call asks the subclass for a fresh list, and setAnimationStatus acts only on the
        // list stored by the most recent call.
        animators = createAnimators();
    }

    public void setAnimationStatus(AnimStatus status) {
        if (animators == null) {
            return;
        }
        int count = animators.size();
        for (int i = 0; i < count; i++) {
            Animator animator = animators.get(i);
            boolean isRunning = animator.isRunning();
            // Each status touches only animators whose running state makes it meaningful: START
            // skips running ones so they are not restarted, while END (jump to final values) and
            // CANCEL (stop at current values) skip stopped ones.
            switch (status) {
                case START:
                    if (!isRunning) {
                        animator.start();
                    }
                    break;
                case END:
                    if (isRunning) {
                        animator.end();
                    }
                    break;
                case CANCEL:
                    if (isRunning) {
                        animator.cancel();
                    }
                    break;
            }
        }
    }


    public enum AnimStatus {
        START,
        END,
        CANCEL
    }
}
