/*
 * Extends the V4 gift record with a second equip-state word for sender and receiver.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID_V5 extends STRU_CL_CAS_PRESENT_GOODS_ID_V4 implements Serializable
{
	private static final long serialVersionUID = 1L;
	public long m_i64SenderEquipState2;
	public long m_i64RecvEquipState2;
	
	/**
	 * Copies the three V4 fields, sharing the same V3 object rather than copying it; the two new
	 * equip-state fields stay 0 until set.
	 */
	public STRU_CL_CAS_PRESENT_GOODS_ID_V5(STRU_CL_CAS_PRESENT_GOODS_ID_V4 v4) {
	    this.goodsV3 = v4.goodsV3;
	    this.m_wSrcPhotoNum = v4.m_wSrcPhotoNum;
	    this.m_wDesPhotoNum = v4.m_wDesPhotoNum;
	}
	
	
}
