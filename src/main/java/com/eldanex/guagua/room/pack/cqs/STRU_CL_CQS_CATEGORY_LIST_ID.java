/*
 * Decodes a category list reply: a header of user id, session key, category id, user count, start
 * index and item count, followed by that many basic category records read one after another from
 * the same buffer, each logged at debug level.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;
import com.eldanex.live.lib.util.Logger;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class STRU_CL_CQS_CATEGORY_LIST_ID extends BaseStruct{
	public long m_i64UserID;								//客户端ID
	public int m_lSessionKey;								//Session Key
	public int m_lCategoryID;								//获取的分类ID
	public int m_lUserCount;								//获取房间列表的用户人数
	public int m_lStartIndex;								//获取目录的起始位置
	public int m_lTotalNum;								//单次分类item的个数
	public ArrayList<STRU_CL_CATEGORY_INFO> m_lsCategoryList;//分类列表
	
	public STRU_CL_CQS_CATEGORY_LIST_ID(){
		
	}
	@Override
	public void parse(PacketBuffer pb) throws EOFException, UnsupportedEncodingException {
		m_i64UserID = pb.readLong();
		m_lSessionKey = pb.readInt();
		m_lCategoryID = pb.readInt();
		m_lUserCount = pb.readInt();
		m_lStartIndex = pb.readInt();
		m_lTotalNum = pb.readInt();

		//读取分类列表
		m_lsCategoryList = new ArrayList<STRU_CL_CATEGORY_INFO>();
		// The item count from the header drives the loop, so a count of zero or below yields an
		// empty list. Each record's parse must consume exactly its own bytes for the next record
		// to start correctly.
		for (int i = 0; i < m_lTotalNum; ++i) {
			STRU_CL_CATEGORY_INFO temp = new STRU_CL_CATEGORY_INFO();
			temp.parse(pb);
			m_lsCategoryList.add(temp);
			Logger.debug("STRU_CL_CQS_CATEGORY_LIST_ID", "cate id = " + temp.m_lCategoryID + ", name = " + temp.m_szName);
		}
	}
}
