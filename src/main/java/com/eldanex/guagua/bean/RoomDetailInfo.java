/*
 * Serializable room description whose public fields are set by callers. toString reports only the
 * id, single-anchor flag, name, face and description, leaving out the bonus, session id and AQ
 * address fields.
 */
package com.eldanex.guagua.bean;

import java.io.Serializable;

public class RoomDetailInfo implements Serializable {

	private static final long serialVersionUID = 121245455L;
	public int room_id;
	public boolean isSingle;// 是否单主播
	public long bonusMoney;
	public String room_name, room_face, room_desc;
	public String sessionId;
	public boolean isAQRoom;// 是否AQ房间
	public String aq_ip; // AQ房间的IP地址
	public int aq_port; // AQ房间的端口

	@Override
	public String toString() {
		return "RoomDetailInfo{" + "room_id=" + room_id + ", isSingle=" + isSingle + ", room_name='" + room_name + '\'' + ", room_face='" + room_face + '\'' + ", room_desc='"
				+ room_desc + '\'' + '}';
	}
}
