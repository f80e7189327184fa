/*
 * Holds a single int status, which is 0 until the poster assigns one.
 */
package com.eldanex.live.sdk.room.event.session;

public class AnchorMicConnectMessageEvent {
    public int status;
}
