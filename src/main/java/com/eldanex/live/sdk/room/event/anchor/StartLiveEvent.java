/*
 * Carries a room name and a shareFirst flag, both set by the constructor.
 */
package com.eldanex.live.sdk.room.event.anchor;

public class StartLiveEvent {
    public String roomName;
    public boolean shareFirst;

    public StartLiveEvent(String roomName, boolean shareFirst) {
        this.roomName = roomName;
        this.shareFirst = shareFirst;
    }
}
