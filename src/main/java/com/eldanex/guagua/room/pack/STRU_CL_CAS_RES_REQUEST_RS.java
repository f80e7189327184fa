/*
 * Serializable reply to a resource request, echoing user, room, operation type and extra parameter
 * with a result and description.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_RES_REQUEST_RS implements Serializable {

	public long m_i64UserID;
	public int m_lRoomID;
	public int m_lResult;
	public byte m_byOptType;
	public String m_szDescribe;
	public int m_lOtherParam;

}
