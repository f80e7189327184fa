package com.eldanex.live.lib.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** Creates the directory and its parents; true if it exists afterwards. */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file or a whole directory tree; null or missing does nothing. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
