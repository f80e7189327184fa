/*
 * Hashes the UTF-8 bytes of text with MD5 and writes each of the 16 digest bytes as two lowercase
 * hex digits, so byte -1 becomes ff and byte 10 becomes 0a.
 */
package com.eldanex.live.lib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex digits (each byte taken unsigned).
 */
public class Md5Util {

    public static String md5Unsigned(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
