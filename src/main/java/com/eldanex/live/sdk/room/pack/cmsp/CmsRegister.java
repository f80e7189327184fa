/*
 * Holds the fields of a register packet, filled by reading them from a PacketBuffer.
 */
package com.eldanex.live.sdk.room.pack.cmsp;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.sdk.room.pack.BaseStruct;

import java.io.EOFException;

public class CmsRegister extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64PackID;
	public long m_i64UserID;
	public long m_i64SessionKey;
	public int m_lRoomID;
	public byte m_byResult;
	
	@Override
	public void serialize(PacketBuffer buffer) throws EOFException {
		m_i64PackID = buffer.readLong();
		m_lRoomID = buffer.readInt();
		m_i64UserID = buffer.readLong();
		m_i64SessionKey = buffer.readLong();
		m_byResult = buffer.readSignedByte();
	}
}
