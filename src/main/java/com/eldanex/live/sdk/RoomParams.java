/*
 * Bundles everything a room screen needs in order to open; the launch methods fill it and send it
 * in one Intent extra.
 */
package com.eldanex.live.sdk;

import com.eldanex.live.sdk.bean.RoomServerAddress;

import java.io.Serializable;
import java.util.List;

/**
 * Parameters of the room to enter, passed to the room activity as the "room_params" extra.
 */
public class RoomParams implements Serializable {
	/**
	 * The fixed version id lets a serialized RoomParams still be read after fields are added.
	 * Every field type, including RoomServerAddress and the concrete List, must be Serializable
	 * for the extra to be written.
	 */
	private static final long serialVersionUID = 1L;

	public long roomId;
	/** 自己的uid */
	public long uid;
	public String roomName;
	/** 房主头像 */
	public String houserHead;
	public String houserName;
	/** 房间背景序号 */
	public int room_bg;
	public boolean isCreatRoom;
	/** 2: 加锁房间 */
	public int lockStatus;
	public int userRole;
	public int weight;

	public long anchorId;
	public String anchorName;
	public String anchorHead;
	public String anchorAdress;
	public boolean isFollowed;
	public String meck;
	public String playURL;
	public List<RoomServerAddress> servers;
	public RoomServerAddress roomServerAddress;
}
