/*
 * A write-only holder: each private field has a setter but no getter. The shown time is kept as a
 * string and is not parsed.
 */
package com.eldanex.community.service;

/** A push notification as it was shown: id, texts, action and when it was shown. */
public class ShowedNotification {
	private long msg_id;
	private String title;
	private String content;
	private int notificationActionType;
	private String activity;
	private String update_time;

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
