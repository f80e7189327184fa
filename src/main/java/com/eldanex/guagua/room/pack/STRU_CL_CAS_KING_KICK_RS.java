/*
 * Serializable result of a kick, with session key, room, user and target ids, result byte and
 * error text.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_KING_KICK_RS implements Serializable{

    private static final long serialVersionUID = 1000050L;

    /**
     * Checked again in later exchanges, so keep it unchanged.
     */
    public int m_lSessionKey;				//由CAS随机底层发生，用于MOP校验用
    public int m_lRoomID;				//房间
    public long m_i64UsrId;				//用户
    public long m_i64DstUserId;         //目标用户id
    public byte m_byResult;				//结果 见Operate_Result
    public String m_szDescribe;			//当m_lResult为失败时 该字段保存错误说明

}
