/*
 * Serializable notice of a given type for a user, with its text, session key and room ID.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_SEND_NOTIFY_ID implements Serializable
{
	private static final long serialVersionUID = 1000086L;
	public byte m_byNotifyType;
	public long m_i64UserID;
	public String m_szNotifyInfo;
	public int	m_nSessionKey;
	public int m_lRoomID;
}
