/*
 * Writes and reads a 16-bit value low byte first: putShort of 0x1234 at offset 0 stores 0x34 and
 * then 0x12, and getShort reads it back as 0x1234.
 */
package com.eldanex.live.lib.net.utils;

/**
 * Little-endian (CV1) short fields inside a byte buffer.
 */
public class BytesUtil {

    public static void putShort(byte[] buffer, int offset, short value) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
    }

    public static short getShort(byte[] buffer, int offset) {
        return (short) ((buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8));
    }
}
