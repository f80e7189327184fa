package com.eldanex.live.lib.net.http;

/**
 * Debug switches of the http layer, set from the debug screen.
 */
public class HttpDebugConfig {
	public static boolean rechargeDebug = false;
}
