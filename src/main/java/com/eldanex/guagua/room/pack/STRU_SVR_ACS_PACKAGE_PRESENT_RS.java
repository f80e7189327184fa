/*
 * Serializable result of giving packaged goods: sender and receiver IDs, equip and user states,
 * room, server and session, goods counts and consumed amount, nicknames, room name and a result
 * byte.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_SVR_ACS_PACKAGE_PRESENT_RS implements Serializable
{
	private static final long serialVersionUID = 1L;	
	
	public long m_i64UserID;
	public long m_i64RecvUserID;
	public long m_i64ID;
	public int m_iGoodsId;
	public long m_i64EquipState;
	public long m_i64RecvState;

	public int m_iRoomID;
	public int m_iSvrID;
    public int m_iSessionKey;

    
	public int m_iBaseGoodsID;

	public int m_iGoodsCount;
	public int m_iConsumedAmount;
	public int m_iSendUserState;
	public int m_iRecvUserState;
	public byte m_bySendUserRule;
	public byte m_byRecvUserRule;
	
	/**
	 * Second equip-state word for each side, alongside the first pair above.
	 */
	public long m_i64EquipState2;
	public long m_i64RecvState2;

	public String m_szSrcNickName;
	public String m_szRecvNickName;
	public String m_szRoomName;

	public String m_szDescribe;

	public byte m_byResult;
}
