/*
 * Lazily created single instance that makes sure the gift storage directories exist.
 */
package com.eldanex.live.sdk.cache;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.storage.GiftStorage;

import java.io.File;

/**
 * Sets up where gift packages are kept.
 */
public class GiftCacheManager {
    private static GiftCacheManager instance;

    /**
     * synchronized, so two threads calling at once still get one instance.
     */
    public static synchronized GiftCacheManager getInstance() {
        if (instance == null) {
            instance = new GiftCacheManager();
        }
        return instance;
    }

    /** Creates the gift directory and the download temp directory. */
    public void initStorageDir() {
        // The gift dir comes as a path string and is wrapped in a File; the temp dir is already a
        // File.
        AppUtils.ensureDirectory(new File(GiftStorage.getGiftDir()));
        AppUtils.ensureDirectory(GiftStorage.getDownloadTempDir());
    }
}
