/*
 * Holds an int result code and a message, which are 0 and null until set.
 */
package com.eldanex.live.sdk.room.event.server;

/** The server's answer to one's own gift; code 1 is success. */
public class SendGiftCallback {
    public int code;
    public String message;
}
