/*
 * Looks for a distribution channel name by scanning the installed APK for the first zip entry
 * whose name starts with "META-INF/_", then Base64-decodes the text after the first underscore. A
 * channel that is found is saved to the default shared preferences together with the app's version
 * code. Otherwise a fixed default string is returned. The APK is scanned again on every call.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static String channelName = null;

    public static String getChannel(Context context) {

        channelName = readChannelFromApk(context);
        if (!TextUtils.isEmpty(channelName)) {
            saveChannel(context, channelName);
            return channelName;
        }
        // Returned, and not saved, when no matching entry exists or it decodes to an empty string.
        return "50060000000";
    }

    private static String readChannelFromApk(Context context) {
        String channelFile = "";
        ZipFile zipfile = null;
        try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            String channelPre = "META-INF/_";
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            // Entries are checked in archive order and the first match wins.
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                if (entryName.startsWith(channelPre)) {
                    channelFile = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String channel = "";
        // An entry named META-INF/_xyz splits into two parts, and everything after the first
        // underscore, xyz, is taken; with no match channelFile stays empty, so channel stays
        // empty.
        String[] split = channelFile.split("_");
        if (split != null && split.length >= 2) {
            channel = channelFile.substring(split[0].length() + 1);
            // new String(byte[]) decodes the bytes with the platform default charset.
            channel = new String(Base64.decode(channel));
        }

        return channel;
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("qiqi", channel);
        // Saved next to the channel; -1 if the package lookup fails.
        editor.putInt("qiqichannel_version", getVersionCode(context));
        editor.apply();
    }

    private static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int versionCode = -1;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
