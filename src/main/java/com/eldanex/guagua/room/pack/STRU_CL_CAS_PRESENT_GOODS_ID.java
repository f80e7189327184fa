/*
 * Serializable gift record naming sender and receiver by ID and nickname, with the goods IDs,
 * count, description and room.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID implements Serializable
{
	private static final long serialVersionUID = 1L;
	public long m_i64UserID;
	public long m_i64RecvUserID;
	public int m_lGoodsID;
	public int m_lBaseGoodsID;
	public int m_lGoodsCount;

	public String m_szDescribe;
	public String m_szSrcNickName;
	public String m_szRecvNickName;

	public int m_lRoomID;
}
