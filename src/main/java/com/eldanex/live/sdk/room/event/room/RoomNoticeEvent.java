/*
 * RoomLogicManager sends each one to the room as a chat line of its type.
 */
package com.eldanex.live.sdk.room.event.room;

public class RoomNoticeEvent {
    public String content;
    public int type;

    public RoomNoticeEvent(String content, int type) {
        this.content = content;
        this.type = type;
    }
}
