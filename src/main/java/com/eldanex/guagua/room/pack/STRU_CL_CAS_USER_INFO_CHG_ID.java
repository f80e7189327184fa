/*
 * Serializable record of a user's nickname and photo number in a room, with a session key.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_USER_INFO_CHG_ID implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public int roomId;
	public long uid;
	public int sessionKey;
	public int m_wPhotoNum;
	public String nickName;

	
}
