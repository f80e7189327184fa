/*
 * Carries typed danmu text; the constructor stores it without any check.
 */
package com.eldanex.live.sdk.room.event.action;

/** A danmu (fly message) typed in the message panel, for RoomLogicManager.sendDanmu. */
public class SendDanmuEvent {
    public String content;

    public SendDanmuEvent(String content) {
        this.content = content;
    }
}
