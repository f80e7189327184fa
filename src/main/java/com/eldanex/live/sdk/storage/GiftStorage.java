/*
 * Builds gift storage paths under the app's private files directory: a gift folder, with a
 * download_temp folder beneath it. Nothing here creates the directories, so callers must make them
 * before writing.
 */
package com.eldanex.live.sdk.storage;

import com.eldanex.live.sdk.LiveSdkManager;

import java.io.File;

/**
 * Where downloaded gift and advertisement files are kept: the app's files directory.
 */
public class GiftStorage {

	public static String getStorageDir() {
		return LiveSdkManager.getInstance().getApplication().getFilesDir() + File.separator + "gift";
	}

	/** Where gift zips are unpacked, one <giftId>/ directory each. */
	public static String getGiftDir() {
		// Same path as getStorageDir, so download_temp sits beside the unpacked gift folders.
		return getStorageDir();
	}

	/** Where gift zips are downloaded before unpacking. */
	public static File getDownloadTempDir() {
		return new File(getStorageDir(), "download_temp");
	}
}
