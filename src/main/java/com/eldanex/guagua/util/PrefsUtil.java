/*
 * Static wrappers over SharedPreferences, opened by file name in MODE_PRIVATE. A read of an absent
 * key returns "" or 0, or the given default for getIntPrefOrDefault. Writes use commit, which
 * writes to storage synchronously on the calling thread. Its boolean success result is dropped.
 */
package com.eldanex.guagua.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static String getStringPref(Context context, String filename, String key) {
		SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// getString throws ClassCastException if the key was stored as another type.
		return pref.getString(key, "");
	}

    public static int getIntPref(Context context, String filename, String key) {
		SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}

    public static int getIntPrefOrDefault(Context context, String filename, String key, int def) {
        SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return pref.getInt(key, def);
    }

    public static void putStringPref(Context context, String filename, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// Blocks until written; a failed write goes unreported to the caller.
		pref.edit().putString(key, value).commit();
	}

    public static void putIntPref(Context context, String filename, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		pref.edit().putInt(key, value).commit();
	}
}
