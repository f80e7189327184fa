/*
 * Screen-size, dialog and text-length helpers used across the app. Screen size is measured lazily
 * once and cached; getTextLength and isPunctuation together give the weighted length that
 * CharLengthFilter enforces.
 */
package com.eldanex.community.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.LoadingDialog;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

public class UiUtils {
	/**
	 * 屏幕的宽度值。
	 */
	private static int sScreenWidth;
	/**
	 * 屏幕的高度值。
	 */
	private static int sScreenHeight;

	/**
	 * 返回屏幕宽度，尺寸为像素px。
	 *
	 * @return 屏幕纵向宽度值。
	 */
	public static int getScreenWidth() {
		// 0 means not yet measured; the first call measures and caches both values.
		if (sScreenWidth == 0) {
			initScreenSize();
		}
		return sScreenWidth;
	}

	/**
	 * 初始化屏幕尺寸信息。
	 */
	private static void initScreenSize() {
		final DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) LiveApplication.getInstance2()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
		boolean isLarge = (LiveApplication.getInstance2().getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		Logger.info("UIUtils", "screen width " + sScreenWidth + " height " + sScreenHeight + " " + isLarge);
		// XOR swap: on a non-large screen measured in landscape the values are exchanged so width
		// holds the shorter side; e.g. 1920x1080 becomes width 1080, height 1920. Large screens
		// keep the measured orientation.
		if (sScreenHeight < sScreenWidth && isLarge == false) // 非大屏且高度小于宽度时，交换宽高
		{
			sScreenWidth = sScreenWidth ^ sScreenHeight;
			sScreenHeight = sScreenHeight ^ sScreenWidth;
			sScreenWidth = sScreenWidth ^ sScreenHeight;
		}
	}

	private static LoadingDialog sLoadingDialog;

	/** 显示等待框 */
	public static Dialog showLoadingDialog(Context context, String desc, boolean fullScreen, boolean touchOutside) {
		// Each call creates a new dialog and overwrites the static reference; callers dismiss the
		// one returned.
		sLoadingDialog = new LoadingDialog(context)
				.setFullScreen(fullScreen)
				.setTouchOutside(touchOutside)
				.setDismissOnBack(true);
		sLoadingDialog.show();
		Logger.verbose("UIUtils", "loadingDialog show context = " + context + ", dialog = " + sLoadingDialog);
		return sLoadingDialog;
	}

	/** 移除等待框 */
	public static void dismissLoadingDialog(Dialog dialog) {
		Logger.verbose("UIUtils", "loadingDialog dismiss dialog = " + dialog);
		// Does nothing for a null dialog or one that is not showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static KtvAlertDialog createAlertDialog(Context context, CharSequence title, CharSequence message,
                                                   CharSequence positiveButtonText, CharSequence negativeButtonText,
                                                   DialogInterface.OnClickListener clickListener, KtvAlertDialog.OnDismissCallback callback,
                                                   boolean isCancel) {
		// Any failure while building is logged and null is returned, so callers must check the
		// result; a null title leaves the builder's default.
		try {
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(context);
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(message);
			builder.setPositiveButton(positiveButtonText);
			builder.setNegativeButton(negativeButtonText);
			builder.setOnClickListener(clickListener);
			builder.setOnDismissCallBack(callback);
			builder.setCancelable(isCancel);
			return builder.create();
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}

	public static void openWebView(Context context, String text, boolean b) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// The url and the title flag reach WebViewActivity under the keys url and show_title.
		intent.putExtra("url", text);
		intent.putExtra("show_title", b);
		context.startActivity(intent);
	}


	/**
	 * 计算字符串的长度，汉字长度为2，字母长度为1
	 */
	public static int getTextLength(String str) {

		// Null gives -1, not 0.
		if (str == null) {
			return -1;
		}
		int strLength = str.length();
		int strByteLength = 0;
		for (int i = 0; i < strLength; i++) {
			char c = str.charAt(i);
			// ASCII letters and codes 0x0000 to 0x0009 count 1, other letters such as Chinese
			// characters count 2, and digits, spaces and symbols count 1; e.g. "ab中1" gives 1 + 1
			// + 2 + 1 = 5.
			if (isSingleByteChar(c)) {
				strByteLength += 1;
			} else if (Character.isLetter(c)) {
				strByteLength += 2;
			} else {
				strByteLength += 1;
			}
		}
		return strByteLength;
	}

	public static boolean isPunctuation(char c) {
		// Only four Unicode blocks count, so full-width and CJK marks such as "，" or "。" match
		// while ASCII "," and "." do not.
		Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
		if (unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * 检查是否是按一个长度计算的字符：编码0到9的字符或英文字母。
	 *
	 * @param value 字符。
	 * @return 是否按一个长度计算。
	 */
	public static boolean isSingleByteChar(char value) {
		// Digits '0' to '9' are outside this range; in getTextLength they fall to the non-letter
		// branch and still count 1.
		return (value >= 0x0000 && value <= 0x0009)
				|| (value >= 'a' && value <= 'z')
				|| (value >= 'A' && value <= 'Z');
	}
}
