/*
 * Reads a keep-alive reply from a PacketBuffer: a user id, then a signed one-byte result.
 */
package com.eldanex.live.sdk.room.pack.cmsp;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.sdk.room.pack.BaseStruct;

import java.io.EOFException;

public class STRU_CL_MS_ALIVE_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64UserID;
	public byte m_byResult;

	@Override
	public void serialize(PacketBuffer buffer) throws EOFException {
		// Reads must follow the wire order, because each read advances the buffer for the next.
		m_i64UserID = buffer.readLong();
		m_byResult = buffer.readSignedByte();
	}
}
