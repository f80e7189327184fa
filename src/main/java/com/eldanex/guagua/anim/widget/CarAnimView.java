/*
 * start() resets the frame count, marks the view running and posts a tick. Each tick counts a
 * frame and reposts itself 30 ms later until the frame count is reached, then clears running and
 * hides the view. onDraw places the bitmap through the subclass's moveTo and scales it by the
 * inherited scale.
 */
package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eldanex.live.lib.anim.GuaGuaAnimView;

/**
 * Shows the car picture for a number of frames 30 ms apart, then hides; subclasses place the car.
 */
abstract class CarAnimView extends GuaGuaAnimView {

	private static final int FRAME_MILLIS = 30;
	private final Bitmap car;
	private final int frames;
	protected int frame;

	CarAnimView(Context context, int carId, int frames) {
		super(context, null);
		car = AnimViewFactory.loadCar(context, carId);
		this.frames = frames;
	}

	@Override
	public void start() {
		frame = 0;
		running = true;
		setVisibility(VISIBLE);
		post(tick);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// With 100 frames, ticks repost at frames 1 to 99 and the 100th tick ends it: about 99
			// × 30 ms, roughly 3 s.
			if (++frame < frames) {
				postDelayed(this, FRAME_MILLIS);
			} else {
				running = false;
				setVisibility(GONE);
			}
			invalidate();
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		if (!running || car == null) {
			return;
		}
		canvas.save();
		// The translate happens before canvas.scale, so moveTo's offsets are in view pixels while
		// the bitmap is drawn scaled.
		moveTo(canvas, car.getWidth() * scale, car.getHeight() * scale);
		canvas.scale(scale, scale);
		canvas.drawBitmap(car, 0, 0, null);
		canvas.restore();
	}

	/** Moves the canvas to the top left of the car, w x h once scaled, at the current frame. */
	protected abstract void moveTo(Canvas canvas, float w, float h);
}
