/*
 * Serializable resource request naming a user, session, room, operation type and an extra
 * parameter.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_RES_REQUEST_RQ implements Serializable {

	/**
	 * Operation codes 0 through 10 for m_byOptType; each fits in the byte field.
	 */
	public static final int Begin_Recv_Audio_RQ = 0,
	Stop_Recv_Audio_RQ = 1, Begin_Recv_Video_RQ = 2,
	Stop_Recv_Video_RQ = 3, Apply_Speak_RQ = 4,
	ChangeRoleRQ = 5,
	ApplyPrivMicRQ = 6,
	enum_Chg_Cms_RQ = 7,
	Add_Cms_RQ = 8,
	Optimize_Cms_RQ = 9,
	Apply_VirtualSpeaker_RQ = 10;

	private static final long serialVersionUID = 1000020L;

	/**
	 * Package-private fields: only code in this package can set them.
	 */
	long m_i64UserID;
	int m_nSessionKey;
	byte m_byOptType;
	int m_lRoomID;
	int m_lOtherParam;

}
