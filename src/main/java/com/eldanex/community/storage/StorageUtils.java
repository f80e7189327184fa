/*
 * Resolves and creates the app's folders under a "community" directory in internal files storage,
 * and provides recursive size and delete helpers. The image and debug getters go through
 * getSubDir, which first obtains the root from getRootDir. Each call therefore creates any missing
 * folder along the path before returning it.
 */
package com.eldanex.community.storage;

import android.content.Context;

import com.eldanex.community.LiveApplication;

import java.io.File;

@SuppressWarnings("deprecation")
public final class StorageUtils {
    private static final String rootDirName = "appvendor"+File.separator+"community";

    public static String getAppDataDir() {
        // Requires the LiveApplication instance to exist, so these paths can only be resolved
        // after the application object is created.
        Context context = LiveApplication.getInstance().getApplicationContext();
        return context.getFilesDir().getAbsolutePath()+File.separator+"community";
    }
    
    public static File getImageDir() {
        return getSubDir("image");
    }
    
    public static String getImagePath(){
    	return getSubDir("image").getAbsolutePath();
    }

    public static File getDebugDir() {
        return getSubDir("debug");
    }

    private static File getSubDir(String dirName) {
        File dir = new File(getRootDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getRootDir() {
        File rootDir = new File(getAppDataDir());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    /**
     * Sums file lengths recursively. A null listing, as for a plain file or an unreadable folder,
     * adds 0, and an exception stops the walk but still returns the total gathered so far.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += getDirSize(file);
                    } else {
                        size += file.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Children are deleted before the folder itself because File.delete fails on a non-empty
     * directory. A null argument counts as success, and the result reflects only the top-level
     * delete.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] flist = fileOrDirectory.list();
            if (flist != null) {
                for (String item : flist) {
                    deleteRecursively(new File(fileOrDirectory, item));
                }
            }
        }
        if(fileOrDirectory == null){
        	return true;
        }
        return fileOrDirectory.delete();
    }



}
