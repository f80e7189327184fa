/*
 * Groups a management action request with the RoomUser records of the user who started it and the
 * user it targets.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RQ_V2  implements Serializable {

	private static final long serialVersionUID = 1000015L;

	public STRU_CL_CAS_ASK_ACTION_RQ actionRQ;
	public RoomUser srcUser;//源用户(动作发起者)
	public RoomUser desUser;//目标用户

}
