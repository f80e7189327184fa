package com.eldanex.guagua.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;

import java.util.regex.Pattern;

/**
 * Size, keyboard, network and number helpers of the room screens; most delegate to AppUtils.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return AppUtils.dpToPx(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return AppUtils.dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return AppUtils.dpToPx(context, dp);
	}

	public static void hideKeyboard(View view, Context context) {
		AppUtils.hideKeyboardForWindow(view.getWindowToken(), context);
	}

	public static void hideSoftInput(View view, Context context) {
		AppUtils.hideKeyboardForWindow(view.getWindowToken(), context);
	}

	public static void showKeyboard(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public static void toggleKeyboard(Context context) {
		AppUtils.toggleKeyboard(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Decimal int, 0 when the text is empty or not a number. */
	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(String s) {
		return toInt(s);
	}

	public static int parseIntSafe(String s) {
		return AppUtils.parseIntSafe(s);
	}

	/** Decimal long, 0 when the text is empty or not a number. */
	public static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseNumber(String s) {
		return toInt(s);
	}

	public static int parseVersion(String version) {
		return toInt(version);
	}

	public static long parseChannel(String channel) {
		return parseLong(channel);
	}

	/** The build's channel (BaseApplication.channel) as a number, 0 while it is not known. */
	public static int getChannelId() {
		return (int) parseChannel(BaseApplication.channel);
	}

	public static int getTextLength(String s) {
		return AppUtils.getDisplayWidth(s);
	}

	public static boolean isNumeric(String s) {
		return !TextUtils.isEmpty(s) && isMatch("[0-9]+", s);
	}

	public static boolean isMatch(String regex, String s) {
		return s != null && Pattern.matches(regex, s);
	}

	/** The int holds the address bytes lowest first: 0x0100007F is 127.0.0.1. */
	public static String intToIp(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
	}
}
