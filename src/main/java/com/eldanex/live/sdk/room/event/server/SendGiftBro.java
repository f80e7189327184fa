/*
 * Holds one gift broadcast: the gift, the sender's room info and an extra string, each null until
 * assigned.
 */
package com.eldanex.live.sdk.room.event.server;

import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.RoomUserInfo;

/** A gift broadcast: sendInfo carries giftId and sendNumber (SSC000012 carries no total: the room asks for the anchor's). */
public class SendGiftBro {
    public Gift sendInfo;
    public RoomUserInfo userInfo;
    public String extra;
}
