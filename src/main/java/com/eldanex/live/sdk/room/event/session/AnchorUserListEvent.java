/*
 * Wraps a RoomUserInfo list, which is null until a poster fills it.
 */
package com.eldanex.live.sdk.room.event.session;

import com.eldanex.live.sdk.bean.RoomUserInfo;

import java.util.List;

public class AnchorUserListEvent {
    public List<RoomUserInfo> users;
}
