/*
 * Serializable room property: a type code, a declared data length and the data as a string.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_ROOM_PROPERTY implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public short m_wPropertyType;
	public short m_sDataLen;
	public String m_szDataBuff;
	
}
