package com.eldanex.guagua.room.pack;

import java.io.Serializable;

/**
 * Result of a manager operation on one user; the _V2 class wraps it together with both users'
 * RoomUser records.
 */
public class STRU_CL_CAS_MANAGER_ON_USER_ID implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public byte m_byResult;             //结果 见Operate_Result 
	public long m_i64ManagerId;         //管理用户ID 
	public byte m_byOptType;            //类型 见enum_Manager_Operate_Type 
	public long m_i64DstUserId;         //目标ID 用户ID
	public int  m_lOtherParam;          //其他参数 
	public String m_szDescribe;	        //当m_byResult为失败时 该字段保存错误说明

}
