/*
 * Moves the car in a straight line, with t = frame / 100.
 */
package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Flies the car picture across the view from the top right to the bottom left, then hides.
 */
public class FlyingAnimView extends CarAnimView {

	private static final int FRAMES = 100;

	public FlyingAnimView(Context context, int carId) {
		super(context, carId, FRAMES);
	}

	@Override
	protected void moveTo(Canvas canvas, float w, float h) {
		float t = frame / (float) FRAMES;
		// At t = 0 the car sits just past the right and top edges, and at t = 1 just past the left
		// and bottom edges. With a 1000 px view and a 200 px car, frame 50 gives x = 400.
		canvas.translate(getWidth() - t * (getWidth() + w), t * (getHeight() + h) - h);
	}
}
