/*
 * Event payload pairing one public chat message with an int tag.
 */
package com.eldanex.live.sdk.room.event.tagged;

import com.eldanex.live.sdk.room.event.server.ChatMessageBro;

public class PublicChatWithTagBro {
    public ChatMessageBro chat;
    public int tag;
}
