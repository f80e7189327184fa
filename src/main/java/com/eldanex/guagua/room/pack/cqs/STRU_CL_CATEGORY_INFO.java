/*
 * Decodes one category record: an int id, two strings read through PacketBuffer.readString, then
 * sort order, parent id and user count as ints.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class STRU_CL_CATEGORY_INFO extends BaseStruct{
	public int m_lCategoryID;		//分类id
	public String m_szName;			//分类名字
	public String m_szDesCrip;		//分类描述
	public int m_lSortOrder;			//排序字段
	public int m_lParentID;			//父级分类Id
	public int m_lUserCount;			//该分类的用户人数
	
	/**
	 * 构造函数
	 */
	public STRU_CL_CATEGORY_INFO(){
		
	}
	@Override
	public void parse(PacketBuffer pb) throws EOFException, UnsupportedEncodingException {
		m_lCategoryID = pb.readInt();
		// How far each readString call advances decides where the trailing ints are read from, so
		// both strings must be consumed fully.
		m_szName = PacketBuffer.readString(pb);
		m_szDesCrip = PacketBuffer.readString(pb);
		m_lSortOrder = pb.readInt();
		m_lParentID= pb.readInt();
		m_lUserCount = pb.readInt();
	}
}
