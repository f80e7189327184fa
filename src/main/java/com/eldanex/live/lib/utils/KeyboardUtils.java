/*
 * Parses with a new SimpleDateFormat on each call, so concurrent callers never share a formatter,
 * and reads the text in the device's default time zone.
 */
package com.eldanex.live.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time text of the billing server ("yyyy-MM-dd HH:mm:ss") to milliseconds.
 */
public class KeyboardUtils {

	/** 0 when the text is missing or not in that form. */
	public static long parseTime(String time) {
		if (time == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
