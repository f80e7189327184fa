/*
 * Pairs a user id with room user info, which is null by default.
 */
package com.eldanex.live.sdk.room.event.local;

import com.eldanex.live.sdk.bean.RoomUserInfo;

public class RoomUserInfoDialogEvent {
    public long userId;
    public RoomUserInfo userInfo;
}
