package com.eldanex.guagua.room;

/**
 * Change types of the 1053 user profile change notice (RoomReadData.parseUserProfileChange).
 */
public interface RoomUserFlags {
    short TUYA_IMAGE = 1;
    short IGNORED = 2;
    short NICK_NAME = 3;
    short EQUIP_STATE2_BIT53 = 4;
    short FIRST_LOGIN_ROOM = 5;
    short EQUIP_STATE2_BIT58 = 6;
}
