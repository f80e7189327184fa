/*
 * Chooses the animation view type by car id and loads each car's bitmap from assets for those
 * views.
 */
package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldanex.live.lib.anim.GuaGuaAnimView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the entry animation of a car id: flying cars (broom, ufo, rocket) fly, the others drive.
 */
public class AnimViewFactory {

	private static final int[] FLYING_CARS = {13040, 13041, 13042};

	public static GuaGuaAnimView create(Context context, int carId) {
		// Ids 13040 to 13042 get FlyingAnimView; every other id, unknown ones included, gets
		// LandDriverView.
		for (int id : FLYING_CARS) {
			if (id == carId) {
				return new FlyingAnimView(context, carId);
			}
		}
		return new LandDriverView(context, carId);
	}

	/** The car's picture from assets/car/<id>.png, or null when there is none. */
	static Bitmap loadCar(Context context, int carId) {
		try {
			InputStream in = context.getAssets().open("car/" + carId + ".png");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset gives null; the views then draw nothing but still run
			// their frames.
			return null;
		}
	}
}
