package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_MESSAGE_DATA_ID implements Serializable {

	private static final long serialVersionUID = 1L;

	public int  m_lRoomID;
	public long m_i64UserID;
	public int  m_nSessionKey;			    // 校验用
	public boolean   m_bSendToDestUser;     // 是否发送到特定用户 当m_uDestUserId为广播时就是作为公有用,0普通聊天  1爆炸,现在都发送给服务器,由服务器专门确定,由服务器给对方
	public long m_i64DstUserID;			   // 对方用户ID
	public byte  m_bIsPrivate;              // 是否私聊  0 表示群发，1 表示辟聊...  2-5是定义为其他用
	public byte m_byWelcomeWord;        //欢迎词标志 普通留言0x00，欢迎词0x01  其他系统为0x02，辩论赛比赛中改变辩题的消息为0x03

	/**
	 * Signed short: lengths above 32767 read as negative, so use (m_wDataLen & 0xFFFF) when
	 * treating it as a size.
	 */
	public short m_wDataLen;
	public String m_szDataBuff;			   //数据包(消息内容)
	public String txtMsg;			   //数据包(消息内容)

	public short fontSize;
	public int fontColor;
	public String fontName;
	public int effects;                /** 消息效果（加粗，斜体 or  效果）*/

}
