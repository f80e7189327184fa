/*
 * Splits 110 frames into 40 driving in, 30 standing and 40 driving out, keeping the car's bottom
 * on the view's bottom.
 */
package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Drives the car picture along the bottom from the right edge to the middle, stops there a while,
 * drives out to the left, then hides.
 */
public class LandDriverView extends CarAnimView {

	private static final int DRIVE_IN = 40, STAND = 30, DRIVE_OUT = 40;

	public LandDriverView(Context context, int carId) {
		super(context, carId, DRIVE_IN + STAND + DRIVE_OUT);
	}

	@Override
	protected void moveTo(Canvas canvas, float w, float h) {
		float middle = (getWidth() - w) / 2;
		float x;
		if (frame < DRIVE_IN) {
			// With a 1000 px view and a 200 px car, middle is 400: frame 20 gives x = 700, frames
			// 40 to 69 stay at 400, and frame 90 gives x = 100.
			x = getWidth() - (getWidth() - middle) * frame / DRIVE_IN;
		} else if (frame < DRIVE_IN + STAND) {
			x = middle;
		} else {
			x = middle - (middle + w) * (frame - DRIVE_IN - STAND) / DRIVE_OUT;
		}
		canvas.translate(x, getHeight() - h);
	}
}
