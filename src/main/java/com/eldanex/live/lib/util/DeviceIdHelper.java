/*
 * Supplies a device id that lasts across launches by storing it in a file named DEVICE_ID in the
 * app's files directory. getDeviceId caches the id in a static field, first tries readFile on that
 * file, and only when that yields nothing calls loadOrCreateDeviceId. That method walks a chain of
 * sources, hashes the result if it is not pure hex, and writes it back to the file. getDeviceId is
 * synchronized, so concurrent calls cannot each generate and write a different id.
 */
package com.eldanex.live.lib.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdHelper {
    private static String deviceId;
    private static String cachedIdC;
    private static String cachedIdB;

    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null || "".equals(deviceId)) {
            deviceId = DeviceIdHelper.readFile(new File(context.getFilesDir(), "DEVICE_ID"));
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceIdHelper.loadOrCreateDeviceId(context, "", "DEVICE_ID");
            }
        }
        return deviceId;
    }

    /**
     * Sizes the buffer from available() and reads once; a missing or unreadable file gives an
     * empty string, which getDeviceId treats as no stored id.
     */
    public static String readFile(File file) {
        byte[] bytes = new byte[0];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bytes);
    }

    public static String loadOrCreateDeviceId(Context context, String presetId, String fileName) {
        String id = presetId;
        // An empty value or the literal text "null" counts as no id at each step, so the next
        // source is tried.
        if (TextUtils.isEmpty(presetId) || presetId.equals("null")) {
            try {
                id = DeviceIdHelper.getSerialId(context);
                Logger.debug("PhoneHelper", "getDeviceId:" + id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(id) || id.equals("null")) {
            try {
                id = DeviceIdHelper.getTelephonyId(context) + UUID.randomUUID();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(id)) {
            // Last resort: two random UUIDs joined, which then go through the hex check below.
            id = "" + UUID.randomUUID() + UUID.randomUUID();
        }
        // ids that are not plain hex are stored as their hash
        if (!AppUtils.isHexString(id)) {
            id = Md5Util.md5Unsigned(id);
        }
        try {
            File filesDir = context.getFilesDir();
            // Overwrites any existing file; a write failure is only printed, and the id is still
            // returned for this run.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(filesDir, fileName));
            fileOutputStream.write(id.getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static String getTelephonyId(Context context) {
        return "";
    }

    public static String getSerialId(Context context) {
        return "";
    }

    public static String getUniqueFallbackId(Context context) {
        return "";
    }

    public static String getDefaultId() {
        return "";
    }
}
