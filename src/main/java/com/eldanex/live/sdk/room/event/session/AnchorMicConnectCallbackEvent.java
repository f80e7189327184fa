/*
 * Carries a success flag and an int type, both at their defaults until set.
 */
package com.eldanex.live.sdk.room.event.session;

public class AnchorMicConnectCallbackEvent {
    public boolean success;
    public int type;
}
