/*
 * Holds a danmu's text, its heat value and the sender's room info.
 */
package com.eldanex.live.sdk.room.event.server;

import com.eldanex.live.sdk.bean.RoomUserInfo;

public class DanMuInfo {
    public String content;
    public long heat;
    public RoomUserInfo userInfo;
}
