/*
 * Builds at class load a table of the 80 face codes and their drawable ids, then maps a code back
 * to its slot to draw its image.
 */
package com.eldanex.live.sdk.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.eldanex.live.lib.widget.app.BaseApplication;

/**
 * The built-in faces 20000-20079: their codes, drawables (face_<code>) and the "[emid:<code>]" text they stand for.
 */
public class FaceNames {
	public static final String[] faceImagesName = new String[80];
	public static final int[] faceImagesId = new int[faceImagesName.length];

	static {
		// Runs when the class is first used, so the application instance must already exist;
		// getIdentifier gives 0 for a missing face_ drawable.
		Context context = BaseApplication.getInstance();
		for (int i = 0; i < faceImagesName.length; i++) {
			// For i = 5 this gives code "20005" and looks up the drawable named face_20005.
			faceImagesName[i] = String.valueOf(20000 + i);
			faceImagesId[i] = context.getResources().getIdentifier("face_" + faceImagesName[i], "drawable",
					context.getPackageName());
		}
	}

	public static int getFaceIndex(String code) {
		// "20005" gives 5; a non-numeric code makes parseInt throw NumberFormatException.
		return Integer.parseInt(code) - 20000;
	}

	/**
	 * The face's text "[emid:<code>]" shown as its image.
	 */
	public static CharSequence replaceEmotionStrToImg(Context context, String code) {
		SpannableString text = new SpannableString("[emid:" + code + "]");
		Drawable drawable = context.getResources().getDrawable(faceImagesId[getFaceIndex(code)]);
		// An ImageSpan draws its drawable within the drawable's bounds, so the intrinsic size is
		// set here.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// The span covers the whole "[emid:...]" text, and exclusive ends keep text typed beside
		// it unspanned.
		text.setSpan(new ImageSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
}
