/*
 * Hands a device identifier to a callback. It looks first at the in-memory value, then at the
 * IMEI2_INSTALLATION file in the app's files directory, and finally asks
 * DeviceIdHelper.loadOrCreateDeviceId. The method is static synchronized, so lookups do not
 * overlap, and the callback runs on the caller's thread before fetchImei returns. A file value
 * equal to the fixed string in the check is treated as absent.
 */
package com.eldanex.guagua.util;

import android.content.Context;
import android.os.Build;

import com.eldanex.live.lib.util.DeviceIdHelper;

import java.io.File;

public class ImeiCache {
	private static String cachedImei;

	public static synchronized void fetchImei(Context context, final ImeiCallback callback) {
		try {
			// An empty string counts as nothing cached.
			if(cachedImei!=null && !"".equals(cachedImei)){
				if (callback != null) {
					callback.onImeiReady(cachedImei);
				}
				return;
			}
		final File installation = new File(context.getFilesDir(), "IMEI2_INSTALLATION");
		cachedImei = DeviceIdHelper.readFile(installation);
		if (cachedImei != null && !"".equals(cachedImei) && !cachedImei.equals("f607264fc6318a92b9e13c65db7cd3c")) {
				if (callback != null) {
					callback.onImeiReady(cachedImei);
				}
				return;
			}
			if ("Lenovo".equals(Build.BRAND)) {
				saveImei("", context, callback);
			} else {
				saveImei("", context, callback);
			}
		
		}catch (Exception e) {
			// On any exception the callback is never invoked.
			e.printStackTrace();
		}
	}

	private static void saveImei(String id, final Context context, final ImeiCallback callback) {
			cachedImei = DeviceIdHelper.loadOrCreateDeviceId(context, id == null ? "" : id, "IMEI2_INSTALLATION");
			if (callback != null) {
				callback.onImeiReady(cachedImei);
			}
		
	}

	public static interface ImeiCallback {
		void onImeiReady(String imei);
	}
}
