/*
 * Keeps the signed-in user's identity and session data in one process-wide object and turns it
 * into room launches. init fills uid, meck, nickname, openId and the access token. The other
 * tokens, the coin balance and the RoomUserInfo arrive later through setters, and all of it is
 * held in memory only. The room methods copy these values into a RoomParams and start an activity,
 * named by string, with that object under the "room_params" extra. setApplication must run before
 * startGiftDownload or getAppVersion, and init must run before any room launch, or the uid sent is
 * 0.
 */
package com.eldanex.live.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eldanex.live.lib.net.http.HttpConfig;
import com.eldanex.live.lib.net.http.HttpConfigManager;
import com.eldanex.live.sdk.bean.RoomUserInfo;

/**
 * Process-wide holder of the logged-in user's SDK state (uid, tokens, coin, room user info) and the KTV room entry.
 */
public class LiveSdkManager {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking; the fields themselves are plain and unsynchronised.
	 */
	private static LiveSdkManager instance = new LiveSdkManager();

	private Application application;
	private long uid;
	private String meck;
	private String nickname;
	private String openId;
	private String accessToken;
	private String webToken;
	private String authToken;
	private String coin;
	private long visitedUserId;
	private RoomUserInfo roomUserInfo;
	private SensitiveWordFilter sensitiveWordFilter;
	/** 登录方式, sent as the "logintype" cookie */
	public String extraInfo;

	public static LiveSdkManager getInstance() {
		return instance;
	}

	/**
	 * Overwrites only the five identity fields; tokens, coin and room user info set for an earlier
	 * user stay until their setters are called again.
	 */
	public void init(long uid, String meck, String name, String openId, String accessToken) {
		this.uid = uid;
		this.meck = meck;
		this.nickname = name;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	/**
	 * 进入KTV房间
	 */
	public static void enterKtvRoom(Context context, long roomId, String roomName, String headImg, int lockStatus, int roomBackground) {
		RoomParams params = new RoomParams();
		params.roomId = roomId;
		// This is a static method, so the caller's uid comes from the singleton; before init it is
		// 0.
		params.uid = getInstance().getUid();
		params.roomName = roomName;
		params.houserHead = headImg;
		params.lockStatus = lockStatus;
		params.room_bg = roomBackground;
		Intent intent = new Intent();
		// The activity is found by class name at runtime, so renaming KTVRoomActivity fails only
		// when this is called, with ActivityNotFoundException.
		intent.setClassName(context, "com.eldanex.live.sdk.ui.KTVRoomActivity");
		// startActivity parcels the intent, so the room activity reads its own copy of the
		// Serializable params from this key.
		intent.putExtra("room_params", params);
		context.startActivity(intent);
	}

	/** Opens the user's own KTV room (id = uid) as a room being created: the room asks for its name and lock first. */
	public void createKtvRoom(Context context) {
		RoomParams params = new RoomParams();
		// Room id and user id are both the uid; name, head image and background are not set, so
		// they keep their defaults (null and 0).
		params.roomId = uid;
		params.uid = uid;
		params.isCreatRoom = true;
		Intent intent = new Intent();
		intent.setClassName(context, "com.eldanex.live.sdk.ui.KTVRoomActivity");
		intent.putExtra("room_params", params);
		context.startActivity(intent);
	}

	/** 准备KTV播放器: 关闭上一个房间留下的MV */
	public void startKtvPlayer() {
		KtvPlayer.getInstance().closeMv();
	}

	public void setHttpConfig(HttpConfig config) {
		// Only forwards the config to HttpConfigManager's shared instance; nothing is kept here.
		HttpConfigManager.getInstance().setHttpConfig(config);
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getMeck() {
		return meck;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Reads through roomUserInfo, so it is null until setRoomUserInfo has been given a non-null
	 * value.
	 */
	public String getHeadImgMid() {
		return roomUserInfo == null ? null : roomUserInfo.headImgMid;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getWebToken() {
		return webToken;
	}

	public void setWebToken(String webToken) {
		this.webToken = webToken;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getCoin() {
		return coin;
	}

	/** Records the user whose profile page was opened last. */
	public void setVisitedUserId(long visitedUserId) {
		this.visitedUserId = visitedUserId;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public RoomUserInfo getRoomUserInfo() {
		return roomUserInfo;
	}

	public void setRoomUserInfo(RoomUserInfo roomUserInfo) {
		this.roomUserInfo = roomUserInfo;
	}

	public SensitiveWordFilter getSensitiveWordFilter() {
		return sensitiveWordFilter;
	}

	public void setSensitivewordFilter(SensitiveWordFilter filter) {
		this.sensitiveWordFilter = filter;
	}

	/** Starts the download of the gift animations (DownloadGiftService). */
	public void startGiftDownload() {
		// Uses the stored application rather than an activity, so the service start does not
		// depend on any screen; setApplication must have run first.
		application.startService(new Intent(application, com.eldanex.live.sdk.service.DownloadGiftService.class));
	}

	public String getAppVersion() {
		return com.eldanex.live.lib.util.AppUtils.getAppVersionName(application);
	}

	/** Opens the anchor's own live room (CreateRoomActivity) to go live at the push address of the live settings. */
	public void startLive(Context context, String liveURL, com.eldanex.live.sdk.bean.LiveSettings settings) {
		RoomParams params = new RoomParams();
		params.uid = uid;
		params.meck = meck;
		// Room id and anchor id are both the user's own uid, because the anchor broadcasts in
		// their own room.
		params.roomId = uid;
		params.anchorId = uid;
		params.roomName = nickname;
		params.anchorName = nickname;
		// The big head image from the room user info, or null if that info has not been set yet.
		params.anchorHead = roomUserInfo == null ? null : roomUserInfo.headImgBig;
		params.isCreatRoom = true;
		// liveURL is handed to the activity unchanged in playURL.
		params.playURL = liveURL;
		Intent intent = new Intent();
		intent.setClassName(context, "com.eldanex.live.sdk.ui.CreateRoomActivity");
		intent.putExtra("room_params", params);
		context.startActivity(intent);
	}
}
