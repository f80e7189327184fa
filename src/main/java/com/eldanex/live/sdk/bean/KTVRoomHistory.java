/*
 * Plain row of visited-room history: every column has a getter and setter that store the value
 * unchanged, with no checks.
 */
package com.eldanex.live.sdk.bean;

/**
 * One row of room_all_history: a room the user visited.
 */
public class KTVRoomHistory {
	/**
	 * Ids are strings here, not numbers, so compare them as text.
	 */
	private String roomId;
	private String userId;
	private String roomIcon;
	private String roomName;
	/** 0: KTV房间 */
	private int roomType;
	/**
	 * Stored as given text; nothing here parses or orders it.
	 */
	private String visitTime;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoomIcon() {
		return roomIcon;
	}

	public void setRoomIcon(String roomIcon) {
		this.roomIcon = roomIcon;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
}
