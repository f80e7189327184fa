/*
 * Builds a little-endian byte array for outgoing data and decodes little-endian values from an
 * incoming one. A single position cursor is shared by writes and reads: writes append at it and
 * grow the array when full, reads consume from it up to limit, and toByteArray copies everything
 * before it. Only the byte[] constructor sets limit, so on a buffer made with a size, limit stays
 * 0 and reads report end of data at once. Multi-byte values pass through the scratch arrays and
 * then writeBytes or readBytes, which hold the lock.
 */
package com.eldanex.guagua.room.identity;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PacketBuffer {
    private byte[] data;

    private int position;

    private int limit;

    /**
     * Reused for every multi-byte write or read so no temporary array is allocated per value;
     * eight bytes fits the widest value, a long.
     */
    private byte[] writeScratch = new byte[8];
    private byte[] readScratch = new byte[8];

    public PacketBuffer() {
        this(64);
    }

    public PacketBuffer(int size) {
        data = new byte[size];
        position = 0;
    }

    public PacketBuffer(byte[] data) {
        this.data = data;
        position = 0;
        limit = data.length;
    }

    /**
     * Truncates or zero-pads: copyOf({1,2,3}, 5) gives {1,2,3,0,0} and copyOf({1,2,3}, 2) gives
     * {1,2}.
     */
    public static byte[] copyOf(byte[] original, int newLength) {
        byte[] copy = new byte[newLength];
        System.arraycopy(
                original,
                0,
                copy, 0,
                Math.min(original.length, newLength)
        );
        return copy;
    }

    public static String readString(PacketBuffer buffer)
            throws EOFException, UnsupportedEncodingException {
        short s = buffer.readShort();
        if (s == 0) {
            return "";
        } else {
            // The prefix is read as unsigned, so prefix bytes FF 80 give 0x80FF = 33023 bytes
            // rather than a negative array size.
            byte[] bytes = new byte[s & 0xFFFF];
            // A short read means the prefix promised more bytes than remain; that is reported as
            // EOFException, and the bytes that did remain are still consumed.
            if (buffer.readBytes(bytes, 0, bytes.length) < bytes.length) {
                throw new EOFException();
            }
            return new String(bytes, "GB2312");
        }
    }

    public static final int toUnsigned(byte signed) {
        return signed & 0xFF;
    }

    public synchronized void writeByte(byte b) {
        int newPosition = position + 1;

        // Growth doubles capacity but never below what is needed: with length 64 and position 64,
        // newPosition 65 gives a new array of max(128, 65) = 128.
        if (newPosition > data.length) {
            data = copyOf(
                    data,
                    Math.max(data.length << 1, newPosition)
            );
        }

        data[position] = b;
        position = newPosition;
    }

    public synchronized void writeBytes(byte[] b, int offset, int len) {
        // The (offset + len) < 0 test catches int overflow when both are large, which the >
        // b.length test alone would miss.
        if ((offset < 0) || (offset > b.length) || (len < 0) ||
                ((offset + len) > b.length) || ((offset + len) < 0)) {
            throw new IndexOutOfBoundsException();
        }

        if (len == 0) {
            return;
        }

        int newPosition = position + len;

        // Doubling can be too small for a large chunk, so the needed size wins: length 64,
        // position 60, len 200 gives max(128, 260) = 260.
        if (newPosition > data.length) {
            data = copyOf(
                    data,
                    Math.max(data.length << 1, newPosition)
            );
        }

        System.arraycopy(b, offset, data, position, len);
        position = newPosition;
    }

    public void writeShort(Short value) {
        // value is unboxed here, so a null Short throws NullPointerException. The low byte goes
        // first: 0x1234 is written as 34 12.
        writeScratch[0] = (byte) (value & 0xFF);
        writeScratch[1] = (byte) ((value & 0xFF00) >>> 8);
        writeBytes(writeScratch, 0, 2);
    }

    public final void writeInt(int value) {
        writeScratch[0] = (byte) (value & 0xFF);
        writeScratch[1] = (byte) ((value & 0xFF00) >>> 8);
        writeScratch[2] = (byte) ((value & 0xFF0000) >>> 16);
        writeScratch[3] = (byte) ((value & 0xFF000000) >>> 24);
        writeBytes(writeScratch, 0, 4);
    }

    public final void writeLong(long value) {
        writeScratch[0] = (byte) (value & 0xFF);
        writeScratch[1] = (byte) ((value & 0xFF00) >>> 8);
        writeScratch[2] = (byte) ((value & 0xFF0000) >>> 16);
        writeScratch[3] = (byte) ((value & 0xFF000000) >>> 24);

        // Long masks keep the upper four bytes; the int masks above widen to long with sign
        // extension but still isolate the right byte after the shift and cast.
        writeScratch[4] = (byte) ((value & 0xFF00000000L) >>> 32);
        writeScratch[5] = (byte) ((value & 0xFF0000000000L) >>> 40);
        writeScratch[6] = (byte) ((value & 0xFF000000000000L) >>> 48);
        writeScratch[7] = (byte) ((value & 0xFF00000000000000L) >>> 56);

        writeBytes(writeScratch, 0, 8);
    }

    /**
     * Overload resolution prefers widening over boxing, so a primitive short argument selects
     * write(int) and emits four bytes; only a Short object reaches writeShort.
     */
    public void write(Short value) { writeShort(value); }
    public void write(int value) { writeInt(value); }
    public void write(long value) { writeLong(value); }
    public void write(byte value) { writeByte(value); }

// readers

    public synchronized byte[] toByteArray() {
        // Returns only the bytes before position, dropping spare capacity, in a new array that
        // later writes do not change.
        return copyOf(data, position);
    }

    public synchronized int read() {
        // Masking turns a stored byte into 0 to 255, so -1 can only mean position has reached
        // limit.
        return position < limit ? (data[position++] & 0xFF) : -1;
    }

    public synchronized int readBytes(byte b[], int offset, int len) {
        if (b == null) {
            throw new NullPointerException();
        } else
        if (offset < 0 || len < 0 || len > b.length - offset) {
            throw new IndexOutOfBoundsException();
        }

        if (position >= limit) {
            return -1;
        }

        // Clamps to what remains: limit 10, position 8, len 4 copies 2 bytes and returns 2.
        if (position + len > limit) {
            len = limit - position;
        }

        // A zero-length request within the data returns 0, not -1, because the end-of-data check
        // above came first.
        if (len <= 0) {
            return 0;
        }

        System.arraycopy(data, position, b, offset, len);
        position += len;
        return len;
    }

    public final byte readSignedByte() throws EOFException {
        final int val = read();

        if (val < 0) {
            throw new EOFException();
        }

        // Casting back restores the sign: a stored 0xF0 reads as 240 and returns -16.
        return (byte) val;
    }

    public final short readShort() throws EOFException {
        if (readBytes(readScratch, 0, 2) < 2) {
            throw new EOFException();
        }

        // Bytes 34 12 give 0x1234; masking each byte with 0xFF stops a negative low byte from
        // sign-extending over the high one.
        return (short) (((short) (readScratch[0] & 0xFF)) |
                        (((short) (readScratch[1] & 0xFF)) << 8));
    }

    public final int readInt() throws EOFException {
        if (readBytes(readScratch, 0, 4) < 4) {
            throw new EOFException();
        }

        return (readScratch[0] & 0xFF) |
                ((readScratch[1] & 0xFF) << 8) |
                ((readScratch[2] & 0xFF) << 16) |
                ((readScratch[3] & 0xFF) << 24);
    }

    public final long readLong() throws EOFException {
        if (readBytes(readScratch, 0, 8) < 8) {
            throw new EOFException();
        }

        // Each byte is widened to long before shifting, because an int shift of 32 or more wraps
        // modulo 32 and would corrupt the upper half.
        return (((long) (readScratch[0] & 0xFF)) << 0) |
                (((long) (readScratch[1] & 0xFF)) << 8) |
                (((long) (readScratch[2] & 0xFF)) << 16) |
                (((long) (readScratch[3] & 0xFF)) << 24) |
                (((long) (readScratch[4] & 0xFF)) << 32) |
                (((long) (readScratch[5] & 0xFF)) << 40) |
                (((long) (readScratch[6] & 0xFF)) << 48) |
                (((long) (readScratch[7] & 0xFF)) << 56);
    }

    public final double readDouble() throws EOFException {
        // The eight bytes are reinterpreted as IEEE 754 bits; no numeric conversion takes place.
        return Double.longBitsToDouble(readLong());
    }
}
