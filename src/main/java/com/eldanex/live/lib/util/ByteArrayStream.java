/*
 * In-memory byte buffer used as either a growable writer or a reader over a given array, with one
 * shared position cursor. Writes append at position and double the buffer when it fills;
 * toByteArray copies out what was written so far. Reads start at position and stop at limit, which
 * only the byte-array constructor sets. The short, int and long writers fill a reused scratch
 * array and pass it to writeBytes.
 */
package com.eldanex.live.lib.util;

import java.io.EOFException;

/**
 * [功能] 字节数组数据流
 * 内存中字节数组的读写类似于数据流
 */
public class ByteArrayStream {

    private byte buffer[];
    private int position;
    /**
     * End of readable data; stays 0 for streams made with a size, so readBytes on them returns -1
     * at once.
     */
    private int limit;

    /**
     * Reused by the short, int and long writers, which copy it out through writeBytes before
     * returning.
     */
    private byte[] scratchLong = new byte[8];
    private byte[] scratchShort = new byte[8];

    //默认的构造函数
    public ByteArrayStream() {
        this(64);
    }

    public ByteArrayStream(int size) {
        buffer = new byte[size];
        position = 0;
    }

    public ByteArrayStream(byte buf[]) {
        buffer = buf;
        position = 0;
        limit = buf.length;
    }

    public static byte[] copyOf(byte[] original, int newSize) {
        byte[] destination = new byte[newSize];    // Java语言规范保证新数组里面填满了0
        System.arraycopy(original, 0, destination, 0,
                Math.min(original.length, newSize));
        return destination;
    }

    //独占模式，进行synchronized操作，同一时间只能一个线程写入
    public synchronized void writeByte(byte b) {
        int newcount = position + 1;
        if (newcount > buffer.length) {
            // Grows to at least double: a full 64-byte buffer receiving one more byte becomes 128
            // bytes.
            buffer = copyOf(buffer,
                    Math.max(buffer.length << 1, newcount));
        }
        buffer[position] = b;
        position = newcount;
    }

    public synchronized void writeBytes(byte[] bytes, int offset, int length) {
        // Exception checks
        if (offset < 0 || offset > bytes.length || length < 0 ||
                (offset + length) > bytes.length || (offset + length) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return;
        }

        int newCount = position + length;
        if (newCount > buffer.length) {
            buffer = copyOf(buffer,
                    Math.max(buffer.length << 1, newCount));
        }

        System.arraycopy(bytes, offset, buffer, position, length);
        position = newCount;
    }

    /**
     * Little-endian: 0x1234 is written as 0x34 then 0x12; a null Short throws NullPointerException
     * on unboxing.
     */
    public void writeShortLE(Short val) {
        scratchLong[0] = (byte) (val & 0xff);
        scratchLong[1] = (byte) ((val & 0xff00) >>> 8);
        writeBytes(scratchLong, 0, 2);
    }

    public void writeShortBE(Short val) {
        scratchLong[0] = (byte) ((val & 0xff00) >>> 8);
        scratchLong[1] = (byte) (val & 0xff);
        writeBytes(scratchLong, 0, 2);
    }

    public final void writeIntLE(int val) {
        scratchLong[0] = (byte) (val & 0xff);
        scratchLong[1] = (byte) ((val & 0xff00) >>> 8);
        scratchLong[2] = (byte) ((val & 0xff0000) >>> 16);
        scratchLong[3] = (byte) ((val & 0xff000000) >>> 24);
        writeBytes(scratchLong, 0, 4);
    }

    /**
     * Least significant byte first, eight bytes in all; the L suffixes keep the masks long so the
     * upper four bytes survive.
     */
    public final void writeLongLE(long val) {
        scratchLong[0] = (byte) (val & 0xff);
        scratchLong[1] = (byte) ((val & 0xff00) >>> 8);
        scratchLong[2] = (byte) ((val & 0xff0000) >>> 16);
        scratchLong[3] = (byte) ((val & 0xff000000) >>> 24);
        scratchLong[4] = (byte) ((val & 0xff00000000L) >>> 32);
        scratchLong[5] = (byte) ((val & 0xff0000000000L) >>> 40);
        scratchLong[6] = (byte) ((val & 0xff000000000000L) >>> 48);
        scratchLong[7] = (byte) ((val & 0xff00000000000000L) >>> 56);
        writeBytes(scratchLong, 0, 8);
    }

    public synchronized byte[] toByteArray() {
        // Returns a copy trimmed to position, so later writes do not change it.
        return copyOf(buffer, position);
    }

    public synchronized int readBytes(byte b[], int off, int len) {
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        if (position >= limit) {
            return -1;
        }
        // Short read: with 3 bytes left and len 8, only 3 are copied and 3 is returned.
        if (position + len > limit) {
            len = limit - position;
        }
        if (len <= 0) {
            return 0;
        }
        System.arraycopy(buffer, position, b, off, len);
        position += len;
        return len;
    }

    public final short readShortBE() throws EOFException {
        int n = 0;
        int count = 2;
        n = readBytes(scratchShort, 0, count);
        if (n < 0) throw new EOFException();
        // Big-endian: the first byte read becomes the high byte.
        return (short) (((scratchShort[1] & 0xFF)) | ((scratchShort[0] & 0xFF) << 8));
    }
}
