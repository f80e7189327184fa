/*
 * Plain holder of a user ID with diji and type values, all three set by the constructor.
 */
package com.eldanex.live.sdk.bean;

/**
 *	房间挂件
 */
public class RoomBandanUserInfo {
	public long userID;
	public int diji;
	public int type;

	public RoomBandanUserInfo(long userID, int diji, int type){
		this.userID = userID;
		this.diji = diji;
		this.type = type;

	}

}
