package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LOGIN_ROOM_RS implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int m_lRoomID;				 //房间
	public long m_i64UserID;				 //用户
	public long m_i64MOPID;				 //MOP
	public byte m_byLoginResult;			 //登录结果
	public int m_lNatIpAddr;           //nat ip地址
	public String m_szErrInfo;				 //当m_lResult为失败时 该字段保存错误说明
	
	public short m_wMcsPort;				 //MCS服务器端口 
	public String m_szMcsAddr;				 //MCS服务器地址
	public String m_szVerifyKey;			 //Ipwd服务器通信校验字 
	public int   m_lSessionKey;			     //由CAS随机底层发生，以后通信都校验此值
	public int   m_lRoomProperty;       //房间属性，按位: 0=新频道房(同旧连麦房）, 1= 多视频房（同旧视频房）， 2=， 3=
		//           房间类型：  1=音频房（会议房）  2= 视频房（见上） 3=语音房（窄带房）
	                    // 首次进入房间时才填充，之后不再填充
	public short m_wRoomMaxUser;           //房间最大人数
	public int   allowedCheers;            //允许为出笼互动签喝彩数量
	
	public int   m_lRoomState;//!房间状态, 按位: 无或有(9=房间关闭, 8=暂未使用'房间自动删除', 7=房间无用户30分钟后关闭，6=设置主讲人模式, 5=授权给子麦广播留言, 4=色戒，3=房主是否锁定麦状态, 2=暂未使用,1=是否锁定房间，房主有是否自动任命2个房长)

	/**
	 * Signed byte: counts above 127 read as negative, so mask with 0xFF when treating the value as
	 * unsigned.
	 */
	public byte    m_byMicCount;                        //视频麦数
	public byte  m_byVideoCount;                        //视频分辨率类型数	
	/**
	 * Gives the byte length of m_szEncryKey; keep the two in step whenever either is filled.
	 */
	public short m_wEncryKeyLen;                         //加密密钥 长度
	public byte[] m_szEncryKey;		                         //加密密钥
	
}
