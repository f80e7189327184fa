/*
 * Pairs a chat message with the RoomUser records of its sender and target; either user may be
 * unset.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.bean.RoomUser;

import java.io.Serializable;

/**
 * 聊天消息
 */
public class STRU_CL_CAS_MESSAGE_DATA_ID_V2 implements Serializable {

    private static final long serialVersionUID = 323221L;

    public STRU_CL_CAS_MESSAGE_DATA_ID msg;// 消息内容
    public RoomUser sendUser;// 来自用户
    public RoomUser receiveUser;// 目标用户
}
