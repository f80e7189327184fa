/*
 * Reads values from org.json objects and arrays without throwing. Each lookup returns a default
 * when the object is null, the key is missing, or the value cannot be read as the requested type,
 * and it logs the exception through Logger in that last case. The short getters fix those
 * defaults: null for strings, -1 for int and long, false for booleans. getJsonObject and
 * getJsonArray return null on failure, and getStringAt returns an empty string.
 */
package com.eldanex.live.lib.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static String getString(JSONObject json, String key) {
        return getStringOrDefault(json, key, null);
    }

    /**
     * -1 doubles as the missing marker, so a stored -1 cannot be told apart from an absent key.
     */
    public static int getInt(JSONObject json, String key) {
        return getIntOrDefault(json, key, -1);
    }

    public static long getLong(JSONObject json, String key) {
        return getLongOrDefault(json, key, -1L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBooleanOrDefault(json, key, false);
    }

    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json == null)
            return defaultValue;
        try {
            if (json.has(key)) {
                // A value that reads as the text "null" comes back as an empty string, not the
                // default, so a present key with a null value differs from a missing key.
                if (json.getString(key).equals("null"))
                    return "";
                return json.getString(key);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return defaultValue;
    }

    public static double getDoubleOrDefault(JSONObject json, String key, double defaultValue) {
        if (json == null)
            return defaultValue;
        try {
            if (json.has(key))
                return json.getDouble(key);
        } catch (Exception e) {
            Logger.error(e);
        }
        return defaultValue;
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        if (json == null)
            return defaultValue;
        try {
            // Delegates conversion to JSONObject, so a numeric string or a double may still yield
            // an int; only a failed conversion falls back to the default.
            if (json.has(key))
                return json.getInt(key);
        } catch (Exception e) {
            Logger.error(e);
        }
        return defaultValue;
    }

    public static long getLongOrDefault(JSONObject json, String key, long defaultValue) {
        if (json == null)
            return defaultValue;
        try {
            if (json.has(key))
                return json.getLong(key);
        } catch (Exception e) {
            Logger.error(e);
        }
        return defaultValue;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null)
            return null;
        try {
            if (json.has(key))
                return json.getJSONObject(key);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        if (json == null)
            return defaultValue;
        try {
            if (json.has(key))
                return json.getBoolean(key);
        } catch (Exception e) {
            Logger.error(e);
        }
        return defaultValue;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        // Unlike the other getters, the null and has checks sit outside the try, and a value of
        // the wrong type is logged and gives null.
        if ((json != null) && (json.has(key))) {
            try {
                return json.getJSONArray(key);
            } catch (Exception e) {
                Logger.error(e);
                return null;
            }
        }
        return null;
    }

    public static String getStringAt(JSONArray array, int index) {
        if (array == null)
            return "";
        try {
            // An out-of-range index or a null entry is logged and gives an empty string rather
            // than throwing.
            return array.getString(index);
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }
}
