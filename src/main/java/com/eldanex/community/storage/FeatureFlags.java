/*
 * Holds mutable global switches for general, login and main logging, all on by default.
 */
package com.eldanex.community.storage;

public class FeatureFlags {
	public static boolean logEnabled = true;
	public static boolean loginLogEnabled = true;
	public static boolean mainLogEnabled = true;
}
