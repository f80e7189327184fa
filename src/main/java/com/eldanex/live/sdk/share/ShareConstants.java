/*
 * Holds the preference file name and the per-channel keys for share settings, and turns a bitmap
 * into WeChat thumbnail bytes. compressThumb scales the image to a square first, then toThumbData
 * encodes the result as JPEG.
 */
package com.eldanex.live.sdk.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Share preferences (first-share confirmation per channel) and the WeChat thumbnail helpers.
 */
public class ShareConstants {
	public static final String PREF_NAME = "ktv_share";
	/** channels 0 WeChat, 1 Moments, 2 Weibo, 3 Qzone; 4 the reading page's Qzone (its 3 is QQ) */
	public static final String[] PREF_KEYS = {"share_wx", "share_wx_friends", "share_wb", "share_qzone", "share_qq_zone"};
	/** WeChat refuses thumbnails over 32 KB */
	private static final int THUMB_SIZE = 120;

	public static Bitmap compressThumb(Bitmap bitmap) {
		// Scales to exactly 120 by 120 whatever the aspect ratio, so a non-square image is
		// stretched; filter true smooths the scaled pixels.
		return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
	}

	public static byte[] toThumbData(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 85 of 100; the returned array is the whole encoded image.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
