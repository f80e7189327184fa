/*
 * Event payload carrying the user info of one level-up broadcast, plus an int type.
 */
package com.eldanex.live.sdk.room.event.tagged;

import com.eldanex.live.sdk.bean.RoomUserInfo;

public class UserLevelUpBro {
    public RoomUserInfo userInfo;
    public int type;
}
