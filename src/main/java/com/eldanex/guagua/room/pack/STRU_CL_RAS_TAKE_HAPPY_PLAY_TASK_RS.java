/*
 * Decodes the reply to a task request from a PacketBuffer, reading fields in wire order and
 * logging the result text.
 */
package com.eldanex.guagua.room.pack;

import android.util.Log;

import com.eldanex.guagua.room.identity.PacketBuffer;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RS extends BaseStruct
{
	public int m_lRoomID;
	public long m_i64OperUserID;
	public long m_i64NewUserID;
	public long m_i64TaskID;
	public int m_lResult;
	public String m_szResultDesc;
	@Override
	public void parse(PacketBuffer buffer) throws EOFException,
			UnsupportedEncodingException {
		m_lRoomID=buffer.readInt();
		// Wire order differs from declaration order: new user and task ID come before the
		// operating user, so reordering these reads would misassign the values.
		m_i64NewUserID = buffer.readLong();
		m_i64TaskID=buffer.readLong();
		m_i64OperUserID=buffer.readLong();
		m_lResult=buffer.readInt();
		m_szResultDesc=PacketBuffer.readString(buffer);
		Log.i("xie123", "-----------------"+m_szResultDesc);
		
	}
	
	
}
