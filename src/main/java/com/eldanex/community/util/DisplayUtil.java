package com.eldanex.community.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Display helpers.
 */
public class DisplayUtil {

	public static Drawable getDrawable(int resId, Context context) {
		return context.getResources().getDrawable(resId);
	}
}
