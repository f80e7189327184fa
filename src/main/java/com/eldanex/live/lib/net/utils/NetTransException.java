/*
 * Checked exception that carries only a message and no wrapped cause.
 */
package com.eldanex.live.lib.net.utils;

/**
 * A frame on a socket could not be read or written.
 */
public class NetTransException extends Exception {

    public NetTransException(String message) {
        super(message);
    }
}
