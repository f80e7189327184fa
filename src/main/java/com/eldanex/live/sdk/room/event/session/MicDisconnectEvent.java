/*
 * Holds an int code and an int reason, both unset by default.
 */
package com.eldanex.live.sdk.room.event.session;

public class MicDisconnectEvent {
    public int code;
    public int reason;
}
