/*
 * Serializable record of one room's mic states, tagged with a mic type.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_MIC_STATE_ID implements Serializable
{
	private static final long serialVersionUID = 1L;
	public STRU_MIC_STATE_INFO mic[];
	public int m_lRoomID;
    public byte m_byMicType;
}
