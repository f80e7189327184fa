package com.eldanex.guagua.room.pack;

import java.io.Serializable;

/**
 * Also serves as the response payload: the _RS_V2 types store their actionRS in this class.
 */
public class STRU_CL_CAS_ASK_ACTION_RQ implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public long  	m_i64UserID;				// 用户
    public int 		m_lRoomID;         		//房间
    public int		m_nSessionKey;				// 校验用
    public long     m_i64DstUserId;				//被加管理/禁言的用户id
	public int  	m_lResult;					// 结果 见Operate_Result
	public byte    	m_byOptType;				// 操作字符 见enum_Manager_Operate_Type
	public int  	m_lOtherParam;				// 其他参数 根据操作类型不同而变化
	public String 	m_szDescribe;				// 当m_lResult为失败时 该字段保存错误说明

}
