package com.eldanex.live.sdk.room.event.chat;

/** Asks the chat screen to open the signed-in user's own message list. */
public class ChatSelfEvent {
}
