/*
 * Serializable gift record that adds, for both sender and receiver, equip state, rule byte and
 * user state, plus a goods total.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID_V3 implements Serializable
{
	/**
	 * Fixed version ID; changing it makes Java serialization reject streams written under the old
	 * value.
	 */
	private static final long serialVersionUID = 1000011L;
	public long m_i64SenderUserID;
	public long m_i64RecvUserID;
	public int m_lGoodsID;
	public int m_lBaseGoodsID;
	public int m_lGoodsCount;

	public String m_szDescribe;
	public String m_szSenderNickName;
	public String m_szRecvNickName;

	public int m_lRoomID;
	public long m_i64SenderEquipState;
	public long m_i64RecvEquipState;
	public byte m_bySenderUserRule;
	public byte m_byRecvUserRule;
	public int m_lSenderUserState;
	public int m_lRecvUserState;
	
	public int m_lGoodsTotal;
}
