/*
 * Carries one final user id, fixed when the event is constructed.
 */
package com.eldanex.live.sdk.room.event.chat;

/** Asks the chat screen to open a private chat with the user. */
public class ChatUserEvent {
    public final long userId;

    public ChatUserEvent(long userId) {
        this.userId = userId;
    }
}
