/*
 * Decodes a room list reply: a header of user id, session key, one-byte search type, category id,
 * start index and room count, then that many Room records. When the search type is 2, parse also
 * hands the finished list to the RoomManager singleton's room cache, so parsing has an effect
 * beyond filling these fields.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class STRU_CL_CQS_ROOM_LIST_ID_V3 extends BaseStruct{
	public long m_i64UserID;								//客户端ID
	public int m_lSessionKey;								//Session Key
	public byte m_bySearchType;							//搜索类型
	public int m_lCategoryID;								//所属类型
	public int m_nStartIndex;								//起始位置
	public int m_nTotalNum;								//请求总量
	public int m_lMainPathID[];							//当前主播排序
	public int m_lOthereData[];							//预留字段
	
	public ArrayList<Room> roomList;
	
	public STRU_CL_CQS_ROOM_LIST_ID_V3(){
		
	}
	
	@Override
	public void parse(PacketBuffer pb) throws EOFException,UnsupportedEncodingException {
		m_i64UserID			    = pb.readLong();					//用户ID
		m_lSessionKey			= pb.readInt();						//session key
		m_bySearchType			= (byte)pb.readSignedByte();		//搜索类型
		m_lCategoryID			= pb.readInt();						//所属类型
		m_nStartIndex			= pb.readInt();						//起始位置
		m_nTotalNum				= pb.readInt();						//请求总量
		roomList				= new ArrayList<Room>();
		// The room count drives the loop. A count of zero or below gives an empty list, which is
		// still passed to the cache when the search type is 2.
		for (int i = 0; i < m_nTotalNum; ++i) {
			Room roomInfo = new Room();
			roomInfo.parse(pb);
			roomList.add(roomInfo);
		}
		
		// The cache is updated only after the whole list has been read, so an EOFException in the
		// middle of the list leaves the cache untouched.
		if (m_bySearchType == 2) {
			RoomManager.getInstance().updateRoomCache(roomList);
		}
	}

	@Override
	public String toString() {
		return "STRU_CL_CQS_ROOM_LIST_ID_V3{" +
				"m_i64UserID=" + m_i64UserID +
				", m_lSessionKey=" + m_lSessionKey +
				", m_bySearchType=" + m_bySearchType +
				", m_lCategoryID=" + m_lCategoryID +
				", m_nStartIndex=" + m_nStartIndex +
				", m_nTotalNum=" + m_nTotalNum +
				", roomList=" + roomList +
				", m_lMainPathID=" + Arrays.toString(m_lMainPathID) +
				", m_lOthereData=" + Arrays.toString(m_lOthereData) +
				'}';
	}
}
