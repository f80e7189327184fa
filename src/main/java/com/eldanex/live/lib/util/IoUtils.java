/*
 * closeQuietly does nothing for null and swallows any Exception thrown by close; close is the same
 * call under another name.
 */
package com.eldanex.live.lib.util;

import java.io.Closeable;

/**
 * Closes streams and sockets, ignoring null and errors on close.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
