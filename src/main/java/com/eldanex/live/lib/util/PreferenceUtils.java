/*
 * Reads and writes single values in named private SharedPreferences files, opening the file by
 * name on every call. Getters fall back to an empty string, false, 0 or a caller-given default
 * when the key is absent. Every write uses commit, which writes synchronously on the calling
 * thread, and the success flag is discarded. The user level is kept under the key "level" in a
 * file named USER_LEVEL, and clearUserLevel removes every key in that file. getPreferences returns
 * the app's default preferences, which are stored separately from these named files.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static String getString(Context context, String prefFileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static boolean getBoolean(Context context, String prefFileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static int getInt(Context context, String prefFileName, String key) {
        SharedPreferences prefer = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return prefer.getInt(key, 0);
    }

    public static long getLong(Context context, String prefFileName, String key, long defaultValue) {
        SharedPreferences prefer = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return prefer.getLong(key, defaultValue);
    }

    public static int getIntOrDefault(Context context, String prefFileName, String key, int defaultValue) {
        SharedPreferences prefer = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        return prefer.getInt(key, defaultValue);
    }

    public static void putString(Context context, String prefFileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        // commit blocks until the value is written to disk, so these setters should not run on a
        // thread that must stay responsive.
        sp.edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String prefFileName, String key, int value) {
        SharedPreferences prefer = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        prefer.edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String prefFileName, String key, long value) {
        SharedPreferences prefer = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        prefer.edit().putLong(key, value).commit();
    }

    public static void putBoolean(Context context, String prefFileName, String key, boolean value) {
        SharedPreferences prefer = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
        prefer.edit().putBoolean(key, value).commit();
    }

    public static void clearUserLevel(Context context) {
        SharedPreferences usrPrefer = context.getSharedPreferences("USER_LEVEL", Context.MODE_PRIVATE);
        // Clears every key in the USER_LEVEL file, not only "level".
        usrPrefer.edit().clear().commit();
    }

    /** The level the shell last read for the signed-in user; clearUserLevel empties it. */
    public static void saveLevel(Context context, int level) {
        context.getSharedPreferences("USER_LEVEL", Context.MODE_PRIVATE).edit().putInt("level", level).commit();
    }

    /** The app's default preferences file. */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

}
