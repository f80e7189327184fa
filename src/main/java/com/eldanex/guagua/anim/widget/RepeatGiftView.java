package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A shower of gifts that restart() sends again.
 */
public class RepeatGiftView extends TimedGiftView {

	private static final int GIFTS = 10;

	public RepeatGiftView(Context context, Bitmap bitmap) {
		super(context, bitmap, GIFTS);
	}

	/** Starts another shower; the one still falling goes on. */
	public void restart() {
		boolean wasRunning = running;
		spawned = 0;
		if (!wasRunning) {
			start();
		}
	}
}
