package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BaseBean;

/**
 * One row of room_history_audio / room_history_video: a voice or video room the user visited.
 */
public class RoomHistory extends BaseBean {
	private String roomId;
	private String roomName;
	private String roomIcon;
	private String visitTime;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomIcon() {
		return roomIcon;
	}

	public void setRoomIcon(String roomIcon) {
		this.roomIcon = roomIcon;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
}
