package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eldanex.live.lib.anim.GuaGuaAnimView;

/**
 * Drives the car picture along the bottom from the right edge to the middle, stops there a while,
 * drives out to the left, then hides.
 */
public class LandDriverView extends GuaGuaAnimView {

	private static final int DRIVE_IN = 40, STAND = 30, DRIVE_OUT = 40;
	private static final int FRAME_MILLIS = 30;
	private final Bitmap car;
	private int frame;

	public LandDriverView(Context context, int carId) {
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
			if (++frame < DRIVE_IN + STAND + DRIVE_OUT) {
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
		float middle = (getWidth() - w) / 2;
		float x;
		if (frame < DRIVE_IN) {
			x = getWidth() - (getWidth() - middle) * frame / DRIVE_IN;
		} else if (frame < DRIVE_IN + STAND) {
			x = middle;
		} else {
			x = middle - (middle + w) * (frame - DRIVE_IN - STAND) / DRIVE_OUT;
		}
		canvas.save();
		canvas.translate(x, getHeight() - h);
		canvas.scale(scale, scale);
		canvas.drawBitmap(car, 0, 0, null);
		canvas.restore();
	}
}
