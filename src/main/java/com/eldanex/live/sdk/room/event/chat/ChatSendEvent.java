package com.eldanex.live.sdk.room.event.chat;

/** A private message was sent (ChatActivity posts it on the send answer's code 200300). */
public class ChatSendEvent {
}
