package com.eldanex.live.sdk.utils;

import com.eldanex.live.lib.util.Logger;

/**
 * Room-protocol debug log (through lib Logger).
 */
public class LogUtil {

	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void debug(String msg) {
		Logger.debug("LogUtil", msg);
	}

	public static void debug(String msg, Throwable t) {
		Logger.info("LogUtil", msg, t);
	}
}
