/*
 * Wraps a V3 gift record by reference and adds a photo number for each side.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID_V4 implements Serializable
{
	private static final long serialVersionUID = 1000010L;
	public STRU_CL_CAS_PRESENT_GOODS_ID_V3 goodsV3;
	public short m_wSrcPhotoNum;
	public short m_wDesPhotoNum;
}
