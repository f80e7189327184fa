/*
 * Pairs an int code with a message string; both are unset by default.
 */
package com.eldanex.live.sdk.room.event.server;

/** The server's answer to one's own danmu; code 1 is success. */
public class SendDanMuCallback {
    public int code;
    public String message;
}
