/*
 * Sets the static key once, lazily, then encrypts "userId|timeMillis" in UTF-8 with AES_C and
 * returns the ciphertext as lowercase hex.
 */
package com.eldanex.crypto.util;

import com.eldanex.encrypt.CipherType;

/**
 * Signs HTTP requests: the "ciphertext" header is the hex of AES_C(key, "userId|timeMillis"), and
 * the header "cleartext" carries the same time, so the server can check both.
 */
public class CipherUtils {
    private static byte[] key;

    /**
     * synchronized so that concurrent first calls set the key only once.
     */
    public static synchronized void init() {
        if (key == null) {
            key = "YOUR_CIPHER_KEY_".getBytes();
        }
    }

    public static String encrypt(long userId, long timeMillis) {
        init();
        try {
            byte[] data = CipherType.AES_C.encrypt(key, (userId + "|" + timeMillis).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                // Masking gives 0 to 255, so each byte becomes two digits: -1 gives "ff" and 10
                // gives "0a". Any failure becomes an IllegalStateException.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
