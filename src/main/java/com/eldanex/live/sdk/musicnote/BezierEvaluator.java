/*
 * Computes points on a cubic Bézier curve for a ValueAnimator: the animator passes the fraction
 * plus start and end PointF, and the two control points fixed at construction bend the path
 * between them.
 */
package com.eldanex.live.sdk.musicnote;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    //控制点
    private PointF startControl;
    private PointF endControl;

    @Override
    public Object evaluate(float time, Object startValue, Object endValue) {
        // The casts assume the animator was built with PointF values; any other type throws
        // ClassCastException.
        PointF startPointF = (PointF) startValue;
        PointF endPointF = (PointF) endValue;
        return bezierPoint(time, startPointF, endPointF);
    }

    public BezierEvaluator(PointF startControl, PointF endControl) {
        this.startControl = startControl;
        this.endControl = endControl;
    }

    /**
     * 三阶贝塞尔曲线
     */
    public PointF bezierPoint(float time, PointF startPointF, PointF endPointF) {
        // Weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3, summing to 1; at t=0.5 they are
        // 0.125, 0.375, 0.375, 0.125, and t=0 or t=1 return the start or end point exactly.
        float timeLeft = 1 - time;
        PointF pointF = new PointF();
        pointF.x = timeLeft*timeLeft*timeLeft*startPointF.x+3*timeLeft*timeLeft*time*startControl.x
                +3*timeLeft*time*time*endControl.x+time*time*time*endPointF.x;

        pointF.y = timeLeft*timeLeft*timeLeft*startPointF.y+3*timeLeft*timeLeft*time*startControl.y
                +3*timeLeft*time*time*endControl.y+time*time*time*endPointF.y;

        return pointF;
    }
}
