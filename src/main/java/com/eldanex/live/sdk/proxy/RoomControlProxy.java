package com.eldanex.live.sdk.proxy;

import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.api.RoomControlApi;
import com.eldanex.live.sdk.bean.ControlList;
import com.eldanex.live.sdk.bean.RoomControlStatus;

import java.util.HashMap;
import java.util.Map;

public class RoomControlProxy extends SimpleRequest implements RoomControlApi {

	@Override
	public void setRoomControl(int type, long userId, long roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("targetUid", String.valueOf(userId));
		params.put("roomId", String.valueOf(roomId));
		RoomControlStatus status = new RoomControlStatus();
		status.setTag(type);
		post("http://api.example/cgi/room/setControl", params, null, status);
	}

	@Override
	public void getRoomControlList(long roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));
		get("http://api.example/cgi/room/controlList", params, null, new ControlList());
	}
}
