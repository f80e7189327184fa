package com.eldanex.guagua.room.pack;

import java.io.Serializable;
import java.util.ArrayList;

//NO.8 CAS->CL 通知房间媒体信息
public class STRU_CL_CAS_MEDIA_CONFIG_ID implements Serializable{

	/**
	 * The int literal widens to long, so the UID is 1000030L; keep it fixed so serialized
	 * instances remain compatible.
	 */
	private static final long serialVersionUID = 1000030;

	public int             		m_lRoomID;						// 房间
	public byte            		m_byMicCount;					// 视频麦数
	//按位表示模式即1<<type, eg:若包含type0,type1,type3则m_byVideoType为0x0b, 同时m_bySubMicVideoType[0] = 0x0b;
	//若包含type2,type3,则m_byVideoType为0x0c,同时m_bySubMicVideoType[1]=0x0c
	public byte          		m_nVideoTypeCount;
	public byte          		m_byMicType;					//房间麦类型 见enum_MicOrder_Type
	public STRU_AUDIO_CONFIG_INFO     	m_oAudioConfig;				// 语音配置信息
	public ArrayList<STRU_VIDEO_CONFIG_INFO>	m_szVideoConfig;		// 视频配置信息
}
