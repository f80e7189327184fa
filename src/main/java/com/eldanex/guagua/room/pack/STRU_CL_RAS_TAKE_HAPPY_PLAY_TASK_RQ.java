/*
 * Serializable task request naming room, operating user, new user and task ID.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_RAS_TAKE_HAPPY_PLAY_TASK_RQ implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public int m_lRoomID;
	public long m_i64OperUserID;
	public long m_i64NewUserID;
	public long m_i64TaskID;
}
