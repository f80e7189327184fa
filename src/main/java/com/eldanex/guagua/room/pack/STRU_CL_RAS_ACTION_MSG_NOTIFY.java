/*
 * Decodes a room activity notice from a PacketBuffer: header fields in wire order, then a string
 * body parsed as JSON from which room, user, name and task values are taken. Absent JSON keys fall
 * back to 0 or an empty string. A body that is not valid JSON makes parse throw JSONException,
 * with the header fields already set.
 */
package com.eldanex.guagua.room.pack;

import android.util.Log;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.lib.util.JsonUtils;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class STRU_CL_RAS_ACTION_MSG_NOTIFY extends BaseStruct
{
	public int m_lMsgType;
	public long m_i64EventID;
	public long m_i64DirectID;
	public int m_iSliceCnt;
	public int m_iSliceIdx;
	public long m_iMsgCRC32;
	public int m_iMsgLen;
	public String m_szEventMsg;
	public int funplay_roomid;
	public long funplay_userid;
	public String funplay_username;
	public long funplay_task;

	@Override
	public void parse(PacketBuffer buffer) throws EOFException, UnsupportedEncodingException, JSONException {
		m_lMsgType = buffer.readInt();
		m_i64EventID = buffer.readLong();
		m_i64DirectID = buffer.readLong();
		m_iSliceCnt = buffer.readInt();
		m_iSliceIdx = buffer.readInt();
		// The CRC is read as a 32-bit int and widened to long, so a value with the top bit set
		// becomes negative.
		m_iMsgCRC32 = buffer.readInt();
		m_iMsgLen = buffer.readInt();
		m_szEventMsg = PacketBuffer.readString(buffer);
		// Slice count, index and length are kept as read; the body is parsed as one complete JSON
		// object.
		JSONObject attrs = new JSONObject(m_szEventMsg);
		funplay_roomid=JsonUtils.getIntOrDefault(attrs, "funplay_roomid",0);
		funplay_userid=JsonUtils.getLongOrDefault(attrs, "funplay_userid",0L);
		funplay_username=JsonUtils.getStringOrDefault(attrs, "funplay_username","");
		funplay_task = JsonUtils.getLongOrDefault(attrs, "funplay_task", 0L);
		Log.i("xie123", "/------------------房间活动数据通知----m_lMsgType----"+m_lMsgType);
		Log.i("xie123", "/------------------房间活动数据通知----m_szEventMsg----"+m_szEventMsg);
	}

}
