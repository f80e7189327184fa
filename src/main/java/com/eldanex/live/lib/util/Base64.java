/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes after
 * stripping spaces, tabs, CR and LF. A static initializer fills a 128-entry reverse table, with -1
 * for every character outside the alphabet, and a forward table. decode turns each group of four
 * characters into three bytes. It handles the last group on its own so that one or two '=' shorten
 * the output, and it returns null for any malformed input.
 */
package com.eldanex.live.lib.util;

/** Base64 decoder. */

public final class Base64 {

    private static final char[] encodeTable = new char[64];
    private static final byte[] decodeTable = new byte[128];

    // Initialize decode/encode table on startup
    static {

        for (int i = 0; i < 128; i++) {
            // -1 marks every character outside the alphabet, '=' included; isValidBase64Char
            // relies on it.
            decodeTable[i] = -1;
        }
        // 'A'..'Z' --> 0..25, 'a'..'z' --> 26..51
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        // '0'..'9' --> 52..61
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        // '+' --> 62
        decodeTable['+'] = 62;
        // '/' --> 63
        decodeTable['/'] = 63;

        // 0..25 --> 'A'..'Z', 26..51 --> 'a'..'z'
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        int j = 0;
        for (int i = 26; i <= 51; i++) {
            encodeTable[i] = (char) ('a' + j);
            j++;
        }
        // 52..61 --> '0'..'9'
        j = 0;
        for (int i = 52; i <= 61; i++) {
            encodeTable[i] = (char) ('0' + j);
            j++;
        }
        // 62 --> '+'
        encodeTable[62] = '+';
        // 63 --> '/'
        encodeTable[63] = '/';
    }

    private static boolean isValidBase64Char(char c) {
        // The c < 128 check keeps non-ASCII characters from indexing past the table.
        return c < 128 && decodeTable[c] != -1;
    }

    /** decode a base64 string; returns null if it is malformed */
    public static byte[] decode(String aValue) {
        if (aValue == null) {
            return null;
        }
        char[] cb = aValue.toCharArray();
        int sl = removeWhitespace(cb);
        // After whitespace removal the length must be a multiple of 4: 8 characters pass, 7 return
        // null.
        if (sl % 4 != 0) {
            return null;
        }
        int l = sl / 4;
        if (l == 0) {
            // Empty or all-whitespace input decodes to an empty array, not null.
            return new byte[0];
        }
        // Sized for full groups; when the last group is padded, the result is copied into a
        // shorter array below.
        byte[] tmp = new byte[l * 3];
        int c1, c2, c3, c4;
        byte b1, b2, b3, b4;
        int oi = 0;
        int ci = 0;
        // The loop stops one group short so the last group, which may carry padding, is handled
        // separately.
        l--;
        for (int i = 0; i < l; i++) {
            c1 = cb[ci++];
            if (!isValidBase64Char((char) c1)) {
                return null;
            }
            c2 = cb[ci++];
            if (!isValidBase64Char((char) c2)) {
                return null;
            }
            c3 = cb[ci++];
            if (!isValidBase64Char((char) c3)) {
                return null;
            }
            c4 = cb[ci++];
            if (!isValidBase64Char((char) c4)) {
                return null;
            }

            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];

            // Packs four 6-bit values into three bytes; e.g. values 19, 22, 5, 46 give 76|1=77,
            // 96|1=97 and (320|46) cast to a byte = 110.
            tmp[oi++] = (byte) (b1 << 2 | b2 >> 4);
            tmp[oi++] = (byte) ((b2 & 0x0F) << 4 | b3 >> 2 & 0x0F);
            tmp[oi++] = (byte) (b3 << 6 | b4);
        }

        // Handle last four chars
        c1 = cb[ci++];
        if (!isValidBase64Char((char) c1)) {
            return null;
        }
        c2 = cb[ci++];
        if (!isValidBase64Char((char) c2)) {
            return null;
        }
        c3 = cb[ci++];
        c4 = cb[ci++];
        if (!isValidBase64Char((char) c3) || !isValidBase64Char((char) c4)) {
            // c3 is '=' and c4 is '=', or only c4 is '=' and c3 must be 6-bit aligned.
            if (isPadding((char) c3) && isPadding((char) c4)) {
                b1 = decodeTable[c1];
                b2 = decodeTable[c2];
                if ((b2 & 0x0F) != 0) {
                    return null;
                }
                byte[] newtmp = new byte[oi + 1];
                System.arraycopy(tmp, 0, newtmp, 0, oi);
                newtmp[oi++] = (byte) (b1 << 2 | b2 >> 4);
                return newtmp;
            } else if (!isPadding((char) c3) && isPadding((char) c4)) {
                byte b = decodeTable[c3];
                if ((b & 0x03) != 0) {
                    return null;
                }
                byte[] newtmp = new byte[oi + 2];
                System.arraycopy(tmp, 0, newtmp, 0, oi);
                // oi is bumped first, so the bytes at oi - 1 and oi fill the two new slots at the
                // end.
                oi++;
                newtmp[oi - 1] = (byte) (decodeTable[c1] << 2 | decodeTable[c2] >> 4);
                newtmp[oi++] = (byte) ((decodeTable[c2] & 0x0F) << 4 | b >> 2 & 0x0F);
                return newtmp;
            } else {
                return null;
            }
        }

        b1 = decodeTable[c1];
        b2 = decodeTable[c2];
        b3 = decodeTable[c3];
        b4 = decodeTable[c4];

        tmp[oi++] = (byte) (b1 << 2 | b2 >> 4);
        tmp[oi++] = (byte) ((b2 & 0x0F) << 4 | b3 >> 2 & 0x0F);
        tmp[oi++] = (byte) (b3 << 6 | b4);

        return tmp;
    }

    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            // Compacts in place by shifting non-whitespace characters left; the returned count
            // marks the end, and the characters after it are left as they were and ignored.
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static boolean isWhitespace(char ch) {
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

    private static boolean isPadding(char c) {
        return (c == '=');
    }

}
