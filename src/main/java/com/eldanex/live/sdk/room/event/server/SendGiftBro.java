package com.eldanex.live.sdk.room.event.server;

import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.RoomUserInfo;

/** A gift broadcast: sendInfo carries giftId and sendNumber, hotValue the anchor's new total. */
public class SendGiftBro {
    public Gift sendInfo;
    public RoomUserInfo userInfo;
    public long hotValue;
    public String extra;
}
