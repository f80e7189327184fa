/*
 * Serializable room member: id, names, avatar, rights level, equipment and state bit words.
 * Helpers read single bits, and meck32Bit turns a hex string into bytes. Users sort by descending
 * sortIndex, while equality and hashing use uid alone.
 */
package com.eldanex.guagua.room.bean;

import java.io.Serializable;

public class RoomUser implements Serializable,Comparable<RoomUser> {

	private static final long serialVersionUID = 1L;

	public long uid = 0; // 用户id
	public String did = ""; // 用户刷崖号id
	public String name = ""; // 用户别名
	public String face; // 用户头像
	public String mesk = ""; // 用户24位md5

	public short m_wPhotoNum = 0; // 头像编号
	public int m_byUserRule = 0; // 用户权限
	public long m_i64EquipState = 0; // 装备状态
	public long m_i64EquipState2 = 0; 
	public int m_userState = 0; // 用户状态位
	public short m_wTuyaImage = 0; // 随机默认头像

	public byte[] m_Media = new byte[19]; // 用户多媒体描述


	public int level = -1; // 用户等级

	public int prev;
	public int next;
	
	public static final int UserRule_User = 0;// ///普通用户
	public static final int UserRule_Judge = 10;// ///评委
	public static final int UserRule_Top = 30;// ///艺人顶级权限
	public static final int UserRule_Op = 50;// ///操作员
    public static final int UserRule_Cop = 120;  ///超级操作员
	public static final int UserRule_Mop = 100;// ///管理员
	public static final int UserRule_Dop = 95;// ///房间长
	public static final int UserRule_Pop = 254;// ///后台服
	public static final int UserRule_Sop = 255;// ///服务器

	public long enterTime;
	public String comeinTip;
	public boolean isSpeaking;

	public long sortIndex = 0;
	public short micIndex = -1;

	/**
	 * 用户OEM编号
	 */
	public long getOemID() {
		// Takes the six bits 25 to 30 of m_i64EquipState2, so the result is always 0 to 63.
		return (m_i64EquipState2 >> 25) & 0x3f;
	}

	public boolean isForbidText() {
		// True when bit 0 is clear; state 0x01 gives false and 0x00 gives true.
		return (m_userState & 0x01) != 0x01;
	}
	
	public boolean isHideInRoom(){
		return ((m_userState >> 7) & 0x01) == 0x01;
	}
	
	/**
	 * Clears only bit 7, the bit isHideInRoom tests; e.g. 0x81 becomes 0x01.
	 */
	public int toOnLineState(){	
		return m_userState & (~0x80);
	}
	
	public RoomUser() {
	}
	
	public RoomUser(long userId,String name) {
		this.uid = userId;
		this.name = name;
	}


	/**
	 * Parses each pair of hex characters into one byte, e.g. "0aff" gives 10 and -1. The rest of
	 * the 32 bytes stays zero. An odd length throws StringIndexOutOfBoundsException, and more than
	 * 64 characters throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] meck32Bit( String strMesk ){
		int i = 0, j = 0 ;
		
		byte[] meck = new byte[32];
		while ( i < strMesk.length() ){ 
			meck[j++] = (byte)Integer.parseInt("" + strMesk.charAt(i++) + strMesk.charAt(i++), 16) ;	
		}
		
		return meck;
	}

	@Override
	public int compareTo(RoomUser user) {
		if( sortIndex > user.sortIndex ){
			return -1;
		} else if( sortIndex < user.sortIndex){
			return 1;
		} else {
			return 0;
		}
	}
	
	@Override
	public int hashCode() {
		return (int) uid;
	}
	
	@Override
	public boolean equals(Object o) {
		// Uses instanceof, so subclasses with the same uid are equal; null gives false.
		if( o instanceof RoomUser ){
			RoomUser u = (RoomUser) o;
			return u.uid == uid;
		} else {
			return false;
		}
	}

}
