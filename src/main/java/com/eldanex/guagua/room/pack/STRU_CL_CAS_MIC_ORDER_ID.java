/*
 * Decodes a mic queue: a signed count byte, that many user ids as longs, then a state byte.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.identity.PacketBuffer;

import java.io.EOFException;
import java.util.ArrayList;

public class STRU_CL_CAS_MIC_ORDER_ID extends BaseStruct{
	
	public byte m_byUserCount;//排麦人数
	public ArrayList<Long> m_pMicOrderList;
	public byte m_byMicOrderState;
	

	@Override
	public void parse(PacketBuffer msgPack) throws EOFException {
		// The count is a signed byte, so at most 127 ids are read.
		m_byUserCount = msgPack.readSignedByte();
		// Math.max avoids an exception for a negative count; the loop is then skipped and the list
		// stays empty.
		m_pMicOrderList = new ArrayList<Long>(Math.max(m_byUserCount, 0));
		for(int i = 0;i < m_byUserCount;i++){
			m_pMicOrderList.add(msgPack.readLong());
		}
		
		m_byMicOrderState = msgPack.readSignedByte();
	}

}
