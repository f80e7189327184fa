/*
 * Holds an int result and an isSelf flag, both unset by default.
 */
package com.eldanex.live.sdk.room.event.room;

public class ConnectMicCallbackEvent {
    public int result;
    public boolean isSelf;
}
