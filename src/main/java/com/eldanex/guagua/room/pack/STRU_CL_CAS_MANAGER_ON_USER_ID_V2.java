/*
 * Groups a manager-on-user notice with the RoomUser records of the manager and the target.
 */
package com.eldanex.guagua.room.pack;

import com.eldanex.guagua.room.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_MANAGER_ON_USER_ID_V2 implements Serializable {

	private static final long serialVersionUID = 1000016L;

	public STRU_CL_CAS_MANAGER_ON_USER_ID managerV1;
	public RoomUser managerUser;//管理用户
    public RoomUser destUser;//目标用户
	
}
