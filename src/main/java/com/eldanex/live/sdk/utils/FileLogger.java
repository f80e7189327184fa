package com.eldanex.live.sdk.utils;

import com.eldanex.live.lib.util.Logger;

/**
 * Room log lines kept for later reading (through lib Logger, which writes its file log when one is set).
 */
public class FileLogger {

	public static void log(String tag, String msg) {
		Logger.info(tag, msg);
	}

	public static void flush() {
	}
}
