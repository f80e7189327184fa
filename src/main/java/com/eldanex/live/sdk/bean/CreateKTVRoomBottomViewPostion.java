/*
 * Carries one move of the create-room bottom view; the constructor only copies its three
 * arguments, so any postion or status value is accepted.
 */
package com.eldanex.live.sdk.bean;

/**
 * Create-room bottom view moved: postion 0 room-status panel, 1 back to info, 2 status confirmed (with
 * the room status and password).
 */
public class CreateKTVRoomBottomViewPostion {
	public int postion;
	public int roomStatus;
	public String password;

	public CreateKTVRoomBottomViewPostion(int postion, int roomStatus, String password) {
		this.postion = postion;
		this.roomStatus = roomStatus;
		this.password = password;
	}
}
