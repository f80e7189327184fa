/*
 * Serializable gift request from one user to another in a room, carrying goods IDs, count,
 * description, a private flag and a result byte.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_RQ implements Serializable
{
	private static final long serialVersionUID = 1000013L;
	public long m_i64UserID;
	public long m_i64RecvUserID;
	public int m_lGoodsID;
	public int m_lBaseGoodsID;
	public int m_lGoodsCount;
	public int m_lRoomID;
	public String m_szDescribe;
	public byte m_bIsPrivate;
	public byte m_byResult;
	
}
