package com.eldanex.community.storage;

/**
 * Process-wide static switches, all true when the class loads.
 */
public class FeatureFlags {
	public static boolean primaryEnabled = true;
	public static boolean secondaryEnabled = true;
	public static boolean tertiaryEnabled = true;
}
