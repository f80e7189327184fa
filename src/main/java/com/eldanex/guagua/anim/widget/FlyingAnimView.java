package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eldanex.live.lib.anim.GuaGuaAnimView;

/**
 * Flies the car picture across the view from the top right to the bottom left, then hides.
 */
public class FlyingAnimView extends GuaGuaAnimView {

	private static final int FRAMES = 100;
	private static final int FRAME_MILLIS = 30;
	private final Bitmap car;
	private int frame;

	public FlyingAnimView(Context context, int carId) {
		super(context, null);
		car = AnimViewFactory.loadCar(context, carId);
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
			if (++frame < FRAMES) {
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
		float w = car.getWidth() * scale, h = car.getHeight() * scale;
		float t = frame / (float) FRAMES;
		canvas.save();
		canvas.translate(getWidth() - t * (getWidth() + w), t * (getHeight() + h) - h);
		canvas.scale(scale, scale);
		canvas.drawBitmap(car, 0, 0, null);
		canvas.restore();
	}
}
