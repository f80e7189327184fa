/*
 * Pairs a room user with a mic flag, both fixed at construction.
 */
package com.eldanex.community.bean;

import com.eldanex.guagua.room.bean.RoomUser;

public class RoomSelfInfo extends BaseBean {

    public RoomUser mRoomUser;
    public boolean isMic;

    public RoomSelfInfo(RoomUser roomUser, boolean isMic) {
        this.isMic = isMic;
        this.mRoomUser = roomUser;
    }

}
