/*
 * Room information built on the decoded room structure. It adds a cache timestamp and the server
 * type used for room details, and reads flags from the inherited m_lRoomState and m_lRoomProperty
 * one bit each.
 */
package com.eldanex.guagua.room.bean;

import com.eldanex.guagua.room.pack.cqs.STRU_CL_ROOM_INFO_V2;

/**
 * 房间信息实体类
 *
 */
public class Room extends STRU_CL_ROOM_INFO_V2 {

    public static final String ROOM_PWD_DEFAULT = "";

    public long cacheTimeMillis;//缓存房间信息的时间

    //查看房间详情的服务器类型
    public String loginServerType = "roomProx";

    /**
     * 真窄带和假窄带都视为音频房屏蔽文字消息
     */
    public boolean isAllowPublicSendMsg() {
        // The shift binds tighter than the mask, so this tests bit 4; e.g. state 0x12 gives true
        // here, true from isLock (bit 1) and false from isClose (bit 0).
        return (m_lRoomState >> 4 & 1) == 1;
    }

    /**
     * 多人终端等根据该字段显示房间加锁图标
     */
    public boolean isLock() {
        return (m_lRoomState >> 1 & 1) == 1;
    }

    /**
     * 多人终端等根据该字段显示房间关闭图标
     */
    public boolean isClose() {
        return (m_lRoomState & 1) == 1;
    }

    /**
     * 是否vip房
     */
    public boolean isVip(){
        // Tests bit 9 of the property word; 0x200 gives true.
        return (m_lRoomProperty >> 9 & 1) == 1;//包房
    }


}
