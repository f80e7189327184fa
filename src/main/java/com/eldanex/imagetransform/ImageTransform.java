/*
 * Loads native libraries when the class is first used and declares the native entry points; the
 * long returned by initBeauty matches the ctx parameter that beauty and releaseBeauty take.
 */
package com.eldanex.imagetransform;

import android.os.Build;

public class ImageTransform {
	public static boolean openClLoaded = true;
	
	static {
		System.loadLibrary("MediaFilter");
		System.loadLibrary("ImageTransform");
		// The two required libraries are loaded outside this try, so their failure aborts class
		// initialization, while a missing OpenCL library only clears openClLoaded.
		try {
			System.loadLibrary("OpenCL");
		} catch (Throwable e) {
			openClLoaded = false;
		}
	}

	public native int mirror(byte[] data, int format, int clipmode,
			byte[] alpha, int saturation);

	public native long initBeauty(int width, int height, int type, int skin,
			int en_skin_advanced, int enhance);

	public native boolean beauty(long ctx, byte[] input, byte[] output);

	public native int releaseBeauty(long ctx);

	public native int getVersion();

	public native String getGpuInfo();

	public native void setRunMode(int mode);

	public native String getCurrentRunInfo();

	public native void close();

	public boolean isBeautySupported() {
		if (Build.FINGERPRINT.contains("HUAWEI")
				|| Build.MANUFACTURER.contains("HUAWEI")) {
			return false;
		}

		// Short-circuit evaluation means getGpuInfo is not called when OpenCL failed to load.
		if (openClLoaded == false || getGpuInfo().equals("No") == true) {
			return false;
		}

		return true;
	}
}
