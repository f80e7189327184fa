/*
 * Groups a management action response with the RoomUser records of the sender and receiver; it
 * reuses the request structure for the response data.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RS_V2  implements Serializable {

	private static final long serialVersionUID = 1000014L;

	public STRU_CL_CAS_ASK_ACTION_RQ actionRS;
	public RoomUser sendUser;//源用户(动作发起者)
	public RoomUser receiveUser;//目标用户

}
