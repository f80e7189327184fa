/*
 * Holds one chat line's type and text together with the sender's room user info.
 */
package com.eldanex.live.sdk.room.event.server;

import com.eldanex.live.sdk.bean.RoomUserInfo;

/** A public chat line from the room server. type 1 user chat, 2 notice, 3 system line. */
public class ChatMessageBro {
    public int type;
    public String content;
    public RoomUserInfo userInfo;
}
