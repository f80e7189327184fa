package com.eldanex.live.sdk.cache;

import com.eldanex.live.lib.util.FileUtils;
import com.eldanex.live.sdk.storage.GiftStorage;

/**
 * Sets up where gift packages are kept.
 */
public class GiftCacheManager {
    private static GiftCacheManager instance;

    public static synchronized GiftCacheManager getInstance() {
        if (instance == null) {
            instance = new GiftCacheManager();
        }
        return instance;
    }

    /** Creates the gift directory and the download temp directory. */
    public void initStorageDir() {
        FileUtils.mkdirs(GiftStorage.getGiftDir());
        FileUtils.mkdirs(GiftStorage.getDownloadTempDir().getAbsolutePath());
    }
}
