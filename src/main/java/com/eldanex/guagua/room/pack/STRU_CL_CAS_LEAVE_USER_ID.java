/*
 * Serializable notice that a user left a room, with the leave type, reason and tip text.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LEAVE_USER_ID  implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public long	   m_i64UserID;						      //用户
	public int	   m_lRoomID;						      //房间 
	public byte    m_byLeaveType;                         //离集方式 
	public String  m_szReason;                            //离开原因
	public String  m_szLeaveTip;						  //离集提示

}
