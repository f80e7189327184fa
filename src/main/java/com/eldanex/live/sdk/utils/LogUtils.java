package com.eldanex.live.sdk.utils;

import com.eldanex.live.lib.util.Logger;

/**
 * SDK log calls: debug/print/write go to the debug log, error to the error log (through lib Logger).
 */
public class LogUtils {

	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void print(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void write(String tag, String msg) {
		Logger.info(tag, msg);
	}

	public static void error(String tag, String msg) {
		Logger.error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable t) {
		Logger.error(tag, msg, t);
	}

	public static void flush() {
	}
}
