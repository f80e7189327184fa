package com.eldanex.guagua.anim.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One gift falls through the view.
 */
public class SingleGiftView extends TimedGiftView {

	public SingleGiftView(Context context, Bitmap bitmap) {
		super(context, bitmap, 1);
	}
}
