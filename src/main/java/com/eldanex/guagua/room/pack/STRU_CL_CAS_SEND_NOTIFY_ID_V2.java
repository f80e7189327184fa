/*
 * Notice record that also carries the full RoomUser details of the user concerned.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_SEND_NOTIFY_ID_V2 extends STRU_CL_CAS_SEND_NOTIFY_ID implements Serializable
{
	private static final long serialVersionUID = 1000087L;
	public RoomUser m_oUserInfo;
}
