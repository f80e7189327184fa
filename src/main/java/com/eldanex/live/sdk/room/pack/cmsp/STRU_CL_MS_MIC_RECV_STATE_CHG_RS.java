/*
 * Reads a mic receive-state change from a PacketBuffer: user id, then mic index, then state.
 */
package com.eldanex.live.sdk.room.pack.cmsp;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.sdk.room.pack.BaseStruct;

import java.io.EOFException;

public class STRU_CL_MS_MIC_RECV_STATE_CHG_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64UserID;
	public byte m_byMicIndex;
	public byte m_byState;

	@Override
	public void serialize(PacketBuffer buffer) throws EOFException {
		m_i64UserID = buffer.readLong();
		// Signed reads turn bytes above 127 negative; e.g. 0xFF yields -1, so mask with 0xFF if
		// the unsigned value is needed.
		m_byMicIndex = buffer.readSignedByte();
		m_byState = buffer.readSignedByte();
	}
}
