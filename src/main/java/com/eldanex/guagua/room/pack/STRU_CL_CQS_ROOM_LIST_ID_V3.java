/*
 * Serializable room-list query: user, category, search type, start index and path IDs, with the
 * total count and resulting Room list.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.bean.Room;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CQS_ROOM_LIST_ID_V3 implements Serializable
{
	public long m_i64UserID;
	public int m_nStartIndex;
	public int m_lCategoryID;
	public int m_lSessionKey;
	public int m_nTotalNum;
	public int[] m_lMainPathID;
	public byte m_bySearchType;

	
	public int m_lOthereData[];
	
	public ArrayList<Room> roomList;

}
