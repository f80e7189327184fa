/*
 * Despite the method name, serialize reads the header fields pack id, room id and user id from the
 * buffer in wire order, and can throw EOFException as declared.
 */
package com.eldanex.live.sdk.room.pack.cmsp;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.sdk.room.pack.BaseStruct;

import java.io.EOFException;

public class STRU_CMSP_PACK_HEAD extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64PackID;
	public int m_lRoomID;
	public long m_i64UserID;

	@Override
	public void serialize(PacketBuffer buffer) throws EOFException {
		m_i64PackID = buffer.readLong();
		m_lRoomID = buffer.readInt();
		m_i64UserID = buffer.readLong();
	}
}
