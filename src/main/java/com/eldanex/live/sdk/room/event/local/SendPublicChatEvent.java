/*
 * chatType is not set by the constructor, so it stays 0 unless assigned afterwards; 0 is the
 * plain-line type sendPublicChat also defaults to.
 */
package com.eldanex.live.sdk.room.event.local;

/** A public chat line typed in the message panel, for RoomLogicManager.sendPublicChat. */
public class SendPublicChatEvent {
    public String content;
    public int chatType;

    public SendPublicChatEvent(String content) {
        this.content = content;
    }
}
