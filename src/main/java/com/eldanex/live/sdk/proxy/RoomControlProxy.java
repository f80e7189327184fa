/*
 * Sends room-control, user-query, moderation and live-state requests: each method builds string
 * form parameters, makes a fresh result bean, and hands both to SimpleRequest's get or post. Where
 * one bean type serves several actions, its tag records which one was sent, such as the control
 * type, or 0 for kick and 1 for silence. Beans built with a uid keep which user an answer belongs
 * to.
 */
package com.eldanex.live.sdk.proxy;

import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.api.RoomControlApi;
import com.eldanex.live.sdk.bean.AdminOperation;
import com.eldanex.live.sdk.bean.BanClientOperation;
import com.eldanex.live.sdk.bean.ControlList;
import com.eldanex.live.sdk.bean.ReportMicClientResolve;
import com.eldanex.live.sdk.bean.ReportStreamStatus;
import com.eldanex.live.sdk.bean.RoomControlStatus;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.SetCsServerResult;
import com.eldanex.live.sdk.bean.StrangerResolve;
import com.eldanex.live.sdk.bean.UserMoneyInOutRS;

import java.util.HashMap;
import java.util.Map;

public class RoomControlProxy extends SimpleRequest implements RoomControlApi {

	@Override
	public void setRoomControl(int type, long userId, long roomId) {
		// type, target uid and room id all go as decimal strings.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("targetUid", String.valueOf(userId));
		params.put("roomId", String.valueOf(roomId));
		RoomControlStatus status = new RoomControlStatus();
		// The tag carries the requested control type with the answer.
		status.setTag(type);
		post("http://api.example/cgi/room/setControl", params, null, status);
	}

	@Override
	public void getRoomControlList(long roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", String.valueOf(roomId));
		get("http://api.example/cgi/room/controlList", params, null, new ControlList());
	}

	public void start() {
	}

	public void stop() {
	}

	public void init() {
	}

	public void startTimeoutCheck() {
	}

	/**
	 * Just re-fetches the controller list; nothing is cached here.
	 */
	public void refreshRoomControl(long roomId) {
		getRoomControlList(roomId);
	}

	public void queryAnchorInfo(long anchorId) {
		get("http://api.example/cgi/user/moneyInOut", params("uid", anchorId), null, new UserMoneyInOutRS(anchorId));
	}

	public void requestRoomInfo(long anchorId) {
		// Room info is the anchor's user info from the same endpoint.
		requestUserInfo(anchorId);
	}

	public void requestUserInfo(long uid) {
		get("http://api.example/cgi/room/userInfo", params("uid", uid), null, new RoomUserInfo(uid));
	}

	public void requestFollowState(long anchorId) {
		// Delegates to a new GiftApi on each call.
		new GiftApi().requestFollowState(anchorId);
	}

	public void requestStrangerState(long uid) {
		get("http://api.example/cgi/user/stranger", params("targetUid", uid), null, new StrangerResolve(uid));
	}

	public void kickUser(long uid, int type, String reason) {
		Map<String, String> params = params("targetUid", uid);
		params.put("type", String.valueOf(type));
		// reason goes in as given, unlike the numbers, which pass through String.valueOf.
		params.put("reason", reason);
		AdminOperation result = new AdminOperation();
		// Tag 0 marks a kick; silenceUser sends the same bean type with tag 1.
		result.setTag(0);
		post("http://api.example/cgi/room/kick", params, null, result);
	}

	public void banUser(int duration, long uid, long anchorId) {
		Map<String, String> params = params("targetUid", uid);
		params.put("duration", String.valueOf(duration));
		params.put("anchorId", String.valueOf(anchorId));
		post("http://api.example/cgi/room/ban", params, null, new BanClientOperation());
	}

	public void silenceUser(long uid, long anchorId) {
		Map<String, String> params = params("targetUid", uid);
		params.put("anchorId", String.valueOf(anchorId));
		AdminOperation result = new AdminOperation();
		result.setTag(1);
		post("http://api.example/cgi/room/silence", params, null, result);
	}

	public void reportMicState(int csId, boolean onMic) {
		Map<String, String> params = params("csId", csId);
		// true sends "1", false sends "0".
		params.put("state", onMic ? "1" : "0");
		post("http://api.example/cgi/live/micState", params, null, new ReportMicClientResolve());
	}

	public void reportLiveState(String state, long roomId, String address, String roomName) {
		Map<String, String> params = params("roomId", roomId);
		params.put("state", state);
		params.put("address", address);
		params.put("roomName", roomName);
		post("http://api.example/cgi/live/state", params, null, new SetCsServerResult());
	}

	public void reportLiveEnd(long uid, long roomId) {
		Map<String, String> params = params("roomId", roomId);
		params.put("uid", String.valueOf(uid));
		// Shares ReportStreamStatus with reportStreamState, so both answers arrive as the same
		// type.
		post("http://api.example/cgi/live/end", params, null, new ReportStreamStatus());
	}

	public void reportStreamState(String state) {
		post("http://api.example/cgi/live/streamState", params("state", state), null, new ReportStreamStatus());
	}

	private static Map<String, String> params(String key, Object value) {
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf on the boxed value: 42L gives "42", an int csId converts the same way,
		// and null gives "null".
		params.put(key, String.valueOf(value));
		return params;
	}
}
