/*
 * Reads total memory through ActivityManager and shifts it right by 29 bits, which divides by 512
 * MB and truncates: 3,000,000,000 bytes gives level 5.
 */
package com.eldanex.live.lib.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How capable the phone is, for features that need a strong device (the room's mic connect): one
 * level per 512 MB of memory, so a 2 GB phone is level 4 and a 6 GB phone level 12.
 */
public class SystemInfoUtils {

	public static int getDeviceLevel(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return (int) (info.totalMem >> 29);
	}
}
