/*
 * Serializable state of one mic slot: speaker, state, timing, slot index, channel IDs, type,
 * manager and attached Anchor.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.bean.Anchor;

import java.io.Serializable;

public class STRU_MIC_STATE_INFO implements Serializable
{
	private static final long serialVersionUID = 1L;
	public long m_i64SpeakUserID;
	public int m_lMicState;
	public short m_sMicTime;
	/**
	 * Starts at -1 until an index is assigned.
	 */
	public short m_sMicIndex = -1;
	public long m_lVideoChannelID;
	public long m_lAudioChannelID;
	public short m_byMicType;
	public long m_i64ManagerID;
	
	public Anchor anchor;

}
