/*
 * Moves a view along a Bezier curve over one second and keeps the view at its final position
 * afterwards. On each frame, applyTransformation weights every control point by its Bernstein
 * coefficient at the interpolated time. It sums the weighted points and posts the total as a
 * translation onto the frame's matrix.
 */
package com.eldanex.guagua.anim;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

public class BezierAnimation extends Animation
{
	private List<PointF> points = new ArrayList<PointF>(); // control points of the curve

	public BezierAnimation(List<PointF> points)
	{
		super();

		this.setFillAfter(true);
		this.setFillEnabled(true);
		this.setDuration(1000);
		
		this.points = points;
	}

	// translates along the Bezier curve given by the points
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// With an empty list, the transformation matrix is left untouched.
		if (points.size() < 1)
			return;
		Matrix matrix = t.getMatrix();

		float dx = 0;
		float dy = 0;

		int size = points.size();
		int n = size;
		for (int i = 0; i < n; i++)
		{
			PointF tp = points.get(i);
			// combination(n - 1, n - i - 1) equals C(n-1, i) by symmetry. For example, with three
			// points at t = 0.5 the weights are 0.25, 0.5 and 0.25.
			dx += (Math.pow(1 - interpolatedTime, n - i - 1)) * (Math.pow(interpolatedTime, i)) * combination(n - 1, n - i - 1) * tp.x;
			dy += (Math.pow(1 - interpolatedTime, n - i - 1)) * (Math.pow(interpolatedTime, i)) * combination(n - 1, n - i - 1) * tp.y;
		}
		matrix.postTranslate(dx, dy);
	}

	public double combination(int m, int n)
	{
		// The swap makes m the larger argument, so m - n below is never negative.
		if (m < n)
		{
			int temp = n;
			n = m;
			m = temp;
		}

		int rst1 = 1;
		for (int i = m; i > 0; i--)
		{
			rst1 *= i;
		}

		int rst2 = 1;
		for (int i = n; i > 0; i--)
		{
			rst2 *= i;
		}

		int rst3 = 1;
		for (int i = m - n; i > 0; i--)
		{
			rst3 *= i;
		}

		// The integer division is exact because the quotient is a binomial coefficient. For
		// example, C(3,1) = 6 / (1 * 2) = 3.
		return rst1 / (rst2 * rst3);

	}
}
