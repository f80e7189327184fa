/*
 * Wraps one shared RtpMobilePlayer for a room's mic slots, drives playback and the local user's
 * speaking, and fans player status out to up to three per-slot listeners. The expected order is
 * createPlayer, then setCmsAddress, then setMediaConfigInfo, after which onMicStateChanged and
 * ensurePlayingAll push each slot's speaker and channel IDs to the player; onCmsChanged reruns
 * that whole sequence. Native status callbacks are posted to PlayerEventHandler, which maps each
 * event to a new micStatus value and notifies that slot's listener. Phone-call and audio-focus
 * callbacks pause, resume, mute or unmute the player, and stopAllPlayers tears everything down.
 */
package com.eldanex.guagua;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.CMSAddress;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.room.pack.STRU_VIDEO_CONFIG_INFO;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.imagetransform.ImageTransform;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.player.PlayerConstants;
import com.eldanex.player.RtpMobilePlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 咕咕播放器管理器 单例
 */
public class PlayerManager implements AudioManager.OnAudioFocusChangeListener, PlayerConstants {
	private static String TAG = "PlayerManager";
	/**
	 * Created lazily by getInstance; nothing in this class clears it.
	 */
	private static PlayerManager instance;
	/** 麦序数量*/
	private int micCount = 3;
	/** 播放器*/
	private RtpMobilePlayer player;
	/**
	 * Recreated by each createPlayer; it carries native status messages, replay tasks and the
	 * timeout checker, and stopAllPlayers empties its queue.
	 */
	private PlayerEventHandler handler;
	private int roomId;
	private RoomManager roomInfo;
	private BaseRoomActivity roomActivity;
	
	private ImageTransform imageTransform;
	private boolean imageTransformReady;
	/**
	 * Zero means no beauty instance; micOff releases a nonzero handle and sets it back to zero.
	 */
	private long beautyHandle;
	
	public String[] micNames = new String[3];
	public PlayerListener[] playerListeners = new PlayerListener[3];
	public STRU_MIC_STATE_INFO[] micStates = new STRU_MIC_STATE_INFO[3];
	/**
	 * Per-slot status written by the event handler, micOff and resets; every reset writes 0, and
	 * the timeout checker only watches slots at 0 or 1.
	 */
	public int[] micStatus = new int[3];
	/**
	 * Null until setCmsAddress or onCmsChanged runs; enablePlayerAudio and enableAllPlayers return
	 * early while it is null.
	 */
	public CMSAddress cmsAddress;
	/**
	 * Cached so onCmsChanged can reapply it and startSpeak can pick audio and video settings;
	 * startSpeak does nothing while it is null.
	 */
	private STRU_CL_CAS_MEDIA_CONFIG_ID mediaConfig = null;
	// 是否启用卡顿自动重连
	public static boolean enableReplay = true;

	/**
	 * Replaced by setCmsList, which also resets cmsIndex to 0, and emptied by stopAllPlayers.
	 */
	private List<CMSAddress> cmsAddressList = Collections.synchronizedList(new ArrayList<CMSAddress>());
	private int cmsIndex = 0;

	public boolean audioPaused = false;
	// 电话状态
	private int callState = TelephonyManager.CALL_STATE_IDLE;

	/**
	 * Ids outside 0..2 are ignored; a new listener replaces any previous one in that slot.
	 */
	public void addListener(int instId, PlayerListener listener) {
		if (instId >= 0 && instId < 3) {
			playerListeners[instId] = listener;
		}
	}

	/**
	 * Clears the slot only if the given listener is the one registered, so an old owner cannot
	 * remove its successor; instId must be in 0..2 because it indexes the array directly.
	 */
	public void removeListener(int instId, PlayerListener listener) {
		if (playerListeners[instId] == listener) {
			playerListeners[instId] = null;
		}
	}

	public static PlayerManager getInstance() {
		if (instance == null) {
			instance = new PlayerManager();
		}
		return instance;
	}

	private PlayerManager() {
	}

	public void setBaseRoomActivity(BaseRoomActivity roomActivity) {
		this.roomActivity = roomActivity;
	}
	
	/** 创建咕咕播放器 */
	public void createPlayer(int roomId, RoomManager roomInfo) {
		Logger.debug(TAG, "PlayerCreate");
		// 已创建
		if (player != null && player.isCreate()) {
			Logger.debug(TAG, "rtpPlayer is already create ,close the old!");
			// Recreating first tears down the old player, resets slot states, ends any local
			// speaking and unregisters the phone listener, so no capture thread or queued callback
			// survives into the new player.
			stopAllPlayers(true, LiveApplication.getInstance2());
		}
		this.roomId = roomId;
		this.roomInfo = roomInfo;
		// Registered before the player exists; stopAllPlayers unregisters it.
		registerPhoneListener();
		handler = new PlayerEventHandler();
		
		// Fresh replay tasks bound to this manager, one per slot, each starting with a 512 ms
		// backoff base.
		for (int i=0; i<replayTasks.length; i++) {
			replayTasks[i] = new ReplayTask(i, this);
		}
		player = RtpMobilePlayer.getInstance();
		if (null != player) {
			player.setPlayerStatusListener(handler);
			LiveUserInfo oUserInfo = UserSession.getCurrentUser();
			RoomUser oUser = new RoomUser();
			// The player is created with the logged-in user's id, or the guest id when logged out;
			// name and mesk are filled, but only uid is passed on here.
			if (UserSession.isLoggedIn()) {
				oUser.uid = oUserInfo.guagua_id;
				oUser.name = oUserInfo.guagua_name;
				oUser.mesk = oUserInfo.meck;
			} else {
				oUser.uid = PlatformConfig.guestId;
				oUser.name = PlatformConfig.guestName;
				oUser.mesk = PlatformConfig.zeroKey;
			}
			player.playerCreate(this.roomId, oUser.uid, "", "", 16, 0);
			player.playerPlay();
		}
		
		imageTransform = new ImageTransform();
		imageTransformReady = imageTransform.isBeautySupported();
	}

	/** 初始化CMS */
	public void setCmsAddress(CMSAddress cms, int nMicCount) {
		// Invalid input (null, empty IP or nonpositive port) is ignored entirely, so micCount and
		// cmsAddress change only for a usable server.
		if (cms != null && !TextUtils.isEmpty(cms.roomIp) && cms.roomPort > 0) {
			micCount = nMicCount;
			Logger.debug(TAG, "setCmsAddress " + cms.roomIp + ":" + cms.roomPort);
			cmsAddress = cms;
			// A new server resets every slot's reconnect backoff to 512 ms.
			for (int i=0; i<replayTasks.length; i++) {
				replayTasks[i].resetDelay();
			}
			
			byte m_byMicType = cms.m_byMicType;
			String m_strCMSIP = cms.roomIp;
			int m_unCMSPort = cms.roomPort;
			// The session key comes from RoomManager's singleton rather than from the roomInfo
			// passed to createPlayer.
			long m_lSessionKey = RoomManager.getInstance().sessionId;
			if (null != player) {
				player.setMicCount((byte)0, (short)nMicCount);
				byte[] mck_data = UserSession.getCurrentUser().meck.getBytes();
				player.initPlayer(m_byMicType, (short)0, m_strCMSIP, m_unCMSPort, m_lSessionKey, mck_data);
				player.playerPlay();
			}
			Logger.info(TAG, "初始化成功,麦序:" + 0 + " SessionKey:" + m_lSessionKey);
			// Only the first nMicCount slots are told the player is ready; nMicCount must be at
			// most 3 to stay inside playerListeners.
			for (int i=0; i<nMicCount; i++) {
				if (playerListeners[i] != null) {
					playerListeners[i].onPlayerReady(player);
				}
			}
		}
	}

	/** CMS切换 */
	public void onCmsChanged(CMSAddress cms) {
		// Null is ignored; otherwise the full create, init, config and play sequence reruns
		// against the new server with the cached micCount and mediaConfig.
		if (cms == null) {
			return;
		}
		Logger.info(TAG, "cmsChange:" + cms.roomIp);
		this.cmsAddress = cms;
		// 释放播放器
		createPlayer(roomId, roomInfo);
		// 设置CMS，初始化，回掉参数设置
		setCmsAddress(cms, micCount);
		// 设置媒体信息
		setMediaConfigInfo(mediaConfig);
		// 确保开启所有
		ensurePlayingAll();
	}

	// 释放播放器
	private void safeReleasePlayer() {
		if (player != null) {
			Logger.info(TAG, "safeReleasePlayer");
			// closePlayer is skipped when the player already reports stopped; releasePlayer always
			// runs, and the field is nulled so later calls see no player.
			if (!player.isPlayerStop()) {
				player.closePlayer();
			}
			player.releasePlayer();
			player = null;
			Logger.info(TAG, "safeReleasePlayer done!");
		}
		// Listeners get onRelease after the player is gone but stay registered.
		if (playerListeners != null) {
			for (int i = 0; i < playerListeners.length; i++) {
				if (playerListeners[i] != null) {
					playerListeners[i].onRelease();
				}
			}
		}
	}

	// 电话状态监听
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Repeated notifications of the same state are dropped, so playback resumes once per
			// return to idle.
			if (callState == state) {
				return;
			}
			callState = state;
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Back to idle: the first micCount slots are reset to status 0 and notified before
				// playback resumes.
				for (int i=0; i<micCount; i++) {
					micStatus[i] = 0;
					if (playerListeners[i] != null) {
						playerListeners[i].onStateChanged(0, 0);
					}
				}
				if (player != null) {
					player.playerPlay();
				}
				Logger.debug(TAG, "call enable video");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			// Ringing and off-hook both pause the player without releasing it.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (player != null) {
					player.playerPause();
				}
				Logger.debug(TAG, "call disable video");
				break;
			default:
				break;
			}
		}
	};

	// 注册电话监听
	private void registerPhoneListener() {
		Context context = LiveApplication.getInstance2();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	// 注销电话监听
	private void unregisterPhoneListener() {
		Context context = LiveApplication.getInstance2();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	/** 麦序改变 关闭原有的麦音频，开启新的麦音频 */
	public void onMicStateChanged(STRU_MIC_STATE_INFO micUser) {
		// micUser must be non-null and its m_sMicIndex within 0..2; the null check only protects
		// this log line.
		Logger.debug(TAG, "micOnOff micUser: " + micUser + ", id = " + (micUser != null ? micUser.m_i64SpeakUserID : 0));
		updateMicInfo(micUser);
		playMic(micUser.m_sMicIndex);
		// 如果该麦位有主播并且没有视频通道号，直接修改状态
		if (micUser.m_i64SpeakUserID > 0 && micUser.m_lVideoChannelID == 0 && playerListeners[micUser.m_sMicIndex] != null) {
			playerListeners[micUser.m_sMicIndex].onStateChanged(micStatus[micUser.m_sMicIndex], 
					4);
		}
	}

	/** 下麦 */
	public void micOff(int index) {
		Logger.debug(TAG, "用户下麦 micOff index:" + index);
		// Does nothing without a player, so it must run before the player is released.
		if (player == null) {
			return;
		}
		// 如果当前自己为主播角色
		if (isSpeakingMic(index)) {
			// 关闭sdk音频编码线程
			if (audioThread != null) {
				// Each capture thread is stopped and joined before stopSpeak is sent, so the
				// player no longer receives pushed frames for this slot.
				audioThread.stopCapture();
				try {
					audioThread.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				audioThread = null;
			}
			// 关闭sdk视频编码线程
			if (videoThread != null) {
				videoThread.requestStop();
				try {
					videoThread.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				videoThread = null;
			}
			// 发言关闭
			player.stopSpeak((byte) 0, speakingMicIndex);
			// The CMS address is set again after stopping; cmsAddress must be non-null here.
			player.setCmsAddr((byte) 0, speakingMicIndex, cmsAddress.roomIp, cmsAddress.roomPort);

			if (imageTransform != null && beautyHandle != 0) {
				imageTransform.releaseBeauty(beautyHandle);
				beautyHandle = 0;
			}
			speakingMicIndex = -1;
		}
		// Any slot taken off, own or not, gets the no-anchor status, reported to the listener as
		// both previous and current state.
		micStatus[index] = GGSP_STATE_NO_ANCHOR;
		if (playerListeners[index] != null) {
			playerListeners[index].onStateChanged(micStatus[index], micStatus[index]);
		}

		// Zero speaker and channel IDs stop the player fetching this slot.
		short micId = (short)index;
		// 关闭获取数据
		player.setSpeakerInfo((byte) 0, micId, 0, 0, 0);
	}

	// 更新麦上人信息
	private void updateMicInfo(STRU_MIC_STATE_INFO oMicInfo) {
		if (oMicInfo == null || micStates == null) {
			return;
		}
		// Same effect as storing at m_sMicIndex when it is within 0..2; any other index leaves
		// micStates unchanged.
		for (int i = 0; i < micStates.length; i++) {
			// The entry is stored in the slot matching its mic index, so playPlayer can find it.
			if (oMicInfo.m_sMicIndex == i) {
				micStates[i] = oMicInfo;
			}
		}
	}

	public RtpMobilePlayer getPlayer() {
		return player;
	}

	/**
	 * Teardown order: drop queued handler work and reset every slot, end local speaking while the
	 * player still exists, clear the CMS list, unregister the phone listener, then release the
	 * player.
	 */
	public void stopAllPlayers(boolean releaseListener, Context context) {
		Logger.debug(TAG, "stop all player");
		// Before any createPlayer there is no handler, so the slot reset and listener
		// notifications are skipped.
		if (null != handler) {
			handler.removeCallbacks(timeoutChecker);
			handler.removeCallbacksAndMessages(null);
			for (int i = 0; i < 3; i++) {
				micStatus[i] = 0;
				if (playerListeners[i] != null) {
					playerListeners[i].onStateChanged(micStatus[i], micStatus[i]);
				}
				handler.removeCallbacks(replayTasks[i]);
			}
		}
		// Must precede the release step because micOff returns early once player is null.
		stopSpeak();
		clearCmsList();
		unregisterPhoneListener();
		safeReleasePlayer();
	}

	public void requestAudioFocus() {
		// Unmutes slots first, then asks for lasting music focus; later focus changes arrive at
		// onAudioFocusChange.
		enablePlayerAudio();
		AudioManager am = (AudioManager) LiveApplication.getInstance2().getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		Logger.debug(TAG, "pauseOtherPlayers focusChange = " + focusChange);
		// Any gain unmutes and any loss mutes, including losses where ducking would be allowed.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			enablePlayerAudio();
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			disablePlayerAudio();
			break;

		default:
			break;
		}
	}

	// 禁用音频，用于其他应用获取音频焦点
	public void disablePlayerAudio() {
		Logger.debug(TAG, "disablePlayeraudio");
		// Mutes only the first micCount slots, and only when both player and cmsAddress exist.
		for (int i=0; i<micCount; i++) {
			if (player != null && cmsAddress != null) {
				player.setDevPlayState(cmsAddress.m_byMicType, (short) i, (byte) 0, false);
			}
		}
	}

	// 启用音频，用于音频焦点释放
	public void enablePlayerAudio() {
		Logger.debug(TAG, "enablePlayeraudio");
		if (cmsAddress == null || player == null) {
			return;
		}
		// Unlike disablePlayerAudio, this covers all three slots regardless of micCount.
		for (int i=0; i<3; i++) {
			if (player != null) {
				player.setDevPlayState(cmsAddress.m_byMicType, (short) i, (byte) 0, true);
			}
		}
	}

	public void clearCmsList() {
		synchronized (cmsAddressList) {
			cmsAddressList.clear();
		}
	}

	/**
	 * cmsList must be non-null; clearCmsList re-enters the same monitor, which Java's reentrant
	 * locks allow.
	 */
	public void setCmsList(ArrayList<CMSAddress> cmsList) {
		cmsIndex = 0;
		synchronized (cmsAddressList) {
			clearCmsList();
			cmsAddressList.addAll(cmsList);
		}
	}

	/**
	 * 接收到媒体配置信息 缓存起来用于上麦
	 */
	public void setMediaConfigInfo(STRU_CL_CAS_MEDIA_CONFIG_ID mediaConfig) {
		// A null config or any failure is logged and swallowed; with null, the log line throws
		// before the cache is assigned, so the previous config stays.
		try {
			Logger.debug(TAG, "mediaConfigInfo:(音频类型)" + mediaConfig.m_oAudioConfig.m_byCodeType);
			this.mediaConfig = mediaConfig;
			if (player != null) {
				// Each slot uses the video config at its own index, or index 0 when the list is
				// shorter: with two configs and micCount 3, slot 2 gets config 0. A failure
				// partway leaves earlier slots configured.
				for (int i=0; i<micCount; i++) {
					// 设置音频参数信息
					player.setAudioConfig(mediaConfig.m_byMicType, (short)i, mediaConfig.m_oAudioConfig);
					// 设置视频参数信息
					player.setVideoConfig(mediaConfig.m_byMicType, (short)i, mediaConfig.m_szVideoConfig.get(i < mediaConfig.m_szVideoConfig.size() ? i : 0));
					if (playerListeners[i] != null) {
						playerListeners[i].onConfigChanged(player);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private STRU_VIDEO_CONFIG_INFO getVideoConfigInfo(int index) {
		// Returns null when no config is cached or index is past the list end; the loop only logs
		// sizes.
		if (this.mediaConfig != null) {
			ArrayList<STRU_VIDEO_CONFIG_INFO> list = this.mediaConfig.m_szVideoConfig;
			for (int i = 0; i < list.size(); i++) {
				STRU_VIDEO_CONFIG_INFO video = list.get(i);
				Logger.info(TAG, "getVideoConfigInfo -------- i = " + i);
				Logger.info(TAG, "getVideoConfigInfo -------- m_sFrameWidth = " + video.m_sFrameWidth);
				Logger.info(TAG, "getVideoConfigInfo -------- m_sFrameHeight = " + video.m_sFrameHeight);

			}
			if (list != null && index < list.size()) {
				return list.get(index);
			}
		}
		return null;
	}

	/**
	 * 根据麦序获得视频宽度
	 */
	public int getFrameWidth(int index) {
		STRU_VIDEO_CONFIG_INFO videoConfig = getVideoConfigInfo(index);
		if (videoConfig != null) {
			return videoConfig.m_sFrameWidth;
		}
		// Default when no config entry exists for this index; pairs with 240 from getFrameHeight.
		return 320;
	}

	/**
	 * 根据麦序获得视频高度
	 */
	public int getFrameHeight(int index) {
		STRU_VIDEO_CONFIG_INFO videoConfig = getVideoConfigInfo(index);
		if (videoConfig != null) {
			return videoConfig.m_sFrameHeight;
		}
		return 240;
	}

	/**
	 * Reads the count from the media config rather than micCount, giving 1 before any config
	 * arrives.
	 */
	public int getMicCount() {
		if (this.mediaConfig != null) {
			return this.mediaConfig.m_byMicCount;
		}
		return 1;
	}

	/**
	 * @param micIndex 麦序
	 */
	private void playPlayer(int micIndex) {
		Logger.debug(TAG, "player " + micIndex + " play");
		// Silently skipped for a slot with no stored mic state; otherwise resets status to 0,
		// sends speaker and channel IDs, and stamps lastPlayTimes for the timeout checker.
		if (micStates[micIndex] == null) {
			return;
		}
		micStatus[micIndex] = 0;

		long i64SpeakerID = micStates[micIndex].m_i64SpeakUserID;
		long alAudioChannelID = micStates[micIndex].m_lAudioChannelID;
		long alVideoChannelID = micStates[micIndex].m_lVideoChannelID;
		final byte abyMicType = 0;
		short asMicIndex = (short) micIndex;
		Logger.info(TAG, "play -------- 11111");
		if (player != null) {
			// Video playback for the slot follows whether a video channel exists; the audio
			// channel is sent either way.
			if (alVideoChannelID != 0)// 有视频
				player.setDevPlayState((byte) 0, asMicIndex, (byte) 1, true);
			else
				// 没有视频
				player.setDevPlayState((byte) 0, asMicIndex, (byte) 1, false);// 不要视频了
			Logger.info(TAG, "play -------- 22222");
			Logger.info(TAG, "play -------- abyMicType = " + abyMicType);
			Logger.info(TAG, "play -------- asMicIndex = " + asMicIndex);
			Logger.info(TAG, "play -------- i64SpeakerID = " + i64SpeakerID);
			Logger.info(TAG, "play -------- alAudioChannelID = " + alAudioChannelID);
			Logger.info(TAG, "play -------- alVideoChannelID = " + alVideoChannelID);
			player.setSpeakerInfo(abyMicType, asMicIndex, i64SpeakerID, alAudioChannelID, alVideoChannelID);
			Logger.info(TAG, "play -------- 333333");
			Logger.info(TAG, "play -------- 4444");
		}
		// Stamped even without a player, so the 20-second timeout counts from the last play
		// request.
		lastPlayTimes[micIndex] = System.currentTimeMillis();
	}

	public void playMic(int micIndex) {
		playPlayer(micIndex);
	}

	/**
	 * 确保所有麦序都已打开
	 */
	public void ensurePlayingAll() {
		Logger.info(TAG, "ensurePlayingAll -------- ");
		for (int i = 0; i < micCount; i++) {
			// Slots with a speaker then report their current status; empty or unknown slots get
			// onPlayerStopped with null.
			playPlayer(i);
			// A mic with no stored state is treated as having no anchor.
			if (micStates[i] != null && micStates[i].m_i64SpeakUserID > 0) {
				// 有主播,等待连线成功
				if (playerListeners[i] != null) {
					playerListeners[i].onStateChanged(micStatus[i], micStatus[i]);
				}
			} else {
				if (playerListeners[i] != null) {
					playerListeners[i].onPlayerStopped(null);
				}
			}
		}
	}

	private void scheduleReplay(int instId) {
		// Replaces any pending replay for the slot; nextDelay doubles before returning, so
		// successive failures wait 1024, 2048, 4096, 8192, then 16384 ms every time until
		// setCmsAddress resets the base.
		handler.removeCallbacks(replayTasks[instId]);
		int delay = replayTasks[instId].nextDelay();
		Logger.info(TAG, "player-" + instId + " replay delay by + " + delay);
		handler.postDelayed(replayTasks[instId], delay);
	}

	/**
	 * 开启所有麦序的视频播放
	 */
	public void enableAllPlayers(boolean on) {
		if (cmsAddress == null || player == null) {
			return;
		}
		for (int i=0; i<micCount; i++) {
			// Acts on the first micCount slots and needs both cmsAddress and player.
			player.setDevPlayState(cmsAddress.m_byMicType, (short) i, (byte) 1, true);
		}
	}

	/**
	 * -1 means not speaking; isSpeaking and isSpeakingMic both read it.
	 */
	private short speakingMicIndex = -1;
	private AudioPushThread audioThread = null;
	private CameraCaptureThread videoThread = null;

	/**
	 * 开始发言
	 */
	public void startSpeak(short micIndex, int videoWidth, int videoHeight, int videoFps, boolean needCamera) {
		// Without a cached config nothing changes; past this point cmsAddress and player must be
		// non-null.
		if (mediaConfig == null) {
			return;
		}
		// Order: point the slot at the CMS, announce the own user as speaker, begin speaking,
		// enable play, then start the capture threads.
		speakingMicIndex = micIndex;
		player.setCmsAddr((byte) 0, speakingMicIndex, cmsAddress.roomIp, cmsAddress.roomPort);
		player.setSpeakerInfo((byte) 0, speakingMicIndex, UserSession.getUserId(), 0, 0);
		player.beginSpeak((byte) 0, speakingMicIndex, videoWidth, videoHeight, 0);
		player.setDevPlayState((byte) 0, (short) micIndex, (byte) 1, true);
		// A live thread is kept, so repeating the call does not open the microphone twice.
		if (audioThread == null || !audioThread.isAlive()) {
			if (mediaConfig.m_oAudioConfig != null) {
				audioThread = new AudioPushThread(player, mediaConfig.m_oAudioConfig, speakingMicIndex);
				if (audioThread.openDevice()) {
					Logger.info(TAG, "m_oAudioThread start");
					audioThread.start();
				} else {
					// If the microphone fails to open, the thread is dropped and a FirstEmpty
					// event is posted; speaking has still been started on the player.
					audioThread = null;
					EventBusManager.getInstance().post(new EmptyTypeHolder.FirstEmpty());
				}
			}
		}
		if (needCamera && (videoThread == null || !videoThread.isAlive())) {// 避免重复Open
			// The camera needs a video config at the same mic index; with fewer configs no camera
			// thread starts.
			if (mediaConfig.m_szVideoConfig != null && mediaConfig.m_szVideoConfig.size() > micIndex) {
				STRU_VIDEO_CONFIG_INFO videoInfo = mediaConfig.m_szVideoConfig.get(micIndex);
				videoThread = new CameraCaptureThread(player, videoInfo, micIndex, imageTransform, imageTransformReady, beautyHandle);
				if (videoThread.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
					Logger.info(TAG, "m_oVideoThread start");
					videoThread.start();
				} else {
					// A camera that fails to open is dropped and a SecondEmpty event is posted
					// instead.
					videoThread = null;
					EventBusManager.getInstance().post(new EmptyTypeHolder.SecondEmpty());
				}
			}
		}
	}

	/**
	 * 停止发言
	 */
	public void stopSpeak() {
		// Goes through micOff so the slot is also reset; speakingMicIndex is cleared either way.
		if (isSpeaking()) {
			micOff(speakingMicIndex);
		}
		speakingMicIndex = -1;
	}

	/** 是否是主播角色 */
	public boolean isSpeaking() {
		return (speakingMicIndex >= 0);
	}

	/** 该麦位是否是当前自己的麦位 */
	public boolean isSpeakingMic(int micIndex) {
		return speakingMicIndex == micIndex;
	}

	/**
	 * 播放状态回掉监听
	 */
	private static class PlayerEventHandler extends Handler implements RtpMobilePlayer.PlayerStatuCallBack {
		/**
		 * The no-argument Handler binds to the Looper of the thread calling createPlayer, which
		 * then runs handleMessage.
		 */
		public PlayerEventHandler() {
		}

		@Override
		public void playerStatuCallback(int playstatu, int instId, byte playerType) {
			// Native callbacks are repackaged with status in arg1 and slot in arg2 so they are
			// handled on the handler's thread; playerType is not carried over.
			Message msg = obtainMessage(0);
			msg.arg1 = playstatu;
			msg.arg2 = instId;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				int event = msg.arg1;
				int instId = msg.arg2;
				Logger.debug(TAG, "PlayerEventHandler play-" + instId + ", event = " + event);
				// Works on the singleton, so it sees whatever manager state is current when the
				// message is handled.
				PlayerManager manager = PlayerManager.getInstance();

				int micStatus = manager.micStatus[instId];
				int newStatus = micStatus;

				// Mapping: NoMedia, only when status is not 0, gives no-anchor if a stored state
				// has speaker id at most 0, else 30; -1 gives 5; 1 gives 1 and reruns
				// ensurePlayingAll; 10 gives 4 after notifying the activity; 4 gives 2 unless
				// status is 0; 5 gives 3; other events change nothing.
				switch (event) {
				case PlayerConstants.GGSPEvent_NoMedia:
					// 播放中返回获取数据失败
					if (manager.micStatus[instId] != 0) {
						if (manager.micStates[instId] != null && manager.micStates[instId].m_i64SpeakUserID <= 0) {
							newStatus = PlayerConstants.GGSP_STATE_NO_ANCHOR;
							Logger.info(TAG, "GGSP_STATE_NO_ANCHOR");
						} else {
							newStatus = 30;
						}
						Logger.info(TAG, "GGSPEvent_NoMedia");
					}
					break;
				case -1:
					newStatus = 5;
					break;
				case 1:
					newStatus = 1;
					manager.ensurePlayingAll();
					break;
				case 10:
					int myRequestedOritation = manager.roomActivity.getRequestedOrientation();
					// roomActivity must have been set through setBaseRoomActivity, otherwise this
					// throws and the catch below logs it.
					manager.roomActivity.onMicChanged((int) instId);
					newStatus = 4;
					lastPlayTimes[instId] = 0;
					break;
				case 4:
					if (manager.micStatus[instId] != 0) {
						newStatus = 2;
					}
					break;
				case 5:
					newStatus = 3;
					break;
				}
				// Listeners hear only real changes. Example: status 0 and event -1 give 5; with
				// enableReplay on, the listener receives (0, 30) instead of (0, 5) and a replay is
				// queued 1024 ms out after a fresh reset.
				if (newStatus != micStatus) {
					manager.micStatus[instId] = newStatus;
					if (newStatus == 5 && enableReplay) {
						if (manager.playerListeners[instId] != null) {
							manager.playerListeners[instId].onStateChanged(micStatus, 30);
						}
						// 延迟重播
						manager.scheduleReplay(instId);
					} else {
						if (manager.playerListeners[instId] != null) {
							manager.playerListeners[instId].onStateChanged(micStatus, newStatus);
						}
					}
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	/** 各麦序开始播放的时间 */
	public static long[] lastPlayTimes = new long[3];
	/**
	 * Filled by createPlayer; setCmsAddress and scheduleReplay index it and need that to have
	 * happened.
	 */
	private ReplayTask[] replayTasks = new ReplayTask[3];

	/**
	 * 卡顿自动重连
	 */
	private static class ReplayTask implements Runnable {
		private int micIndex;
		/**
		 * Held weakly so a queued task does not keep the manager reachable.
		 */
		private WeakReference<PlayerManager> managerRef;
		/**
		 * Backoff base; nextDelay doubles it before returning and stops growing at 16384.
		 */
		private int delayMillis = 512;

		public ReplayTask(int micIndex, PlayerManager manager) {
			this.micIndex = micIndex;
			managerRef = new WeakReference<PlayerManager>(manager);
		}

		public int nextDelay() {
			if (delayMillis >= 16384)
				return delayMillis;
			delayMillis <<= 1;
			return delayMillis;
		}

		public void resetDelay() {
			delayMillis = 512;
		}

		@Override
		public void run() {
			PlayerManager manager = managerRef.get();
		}
	}

	/**
	 * Every 3 seconds it checks slots at status 0 or 1 and raises NoMedia for any whose last play
	 * request is 20 seconds old; it stops rescheduling once no slot qualifies or the player is
	 * gone.
	 */
	private Runnable timeoutChecker = new Runnable() {
		@Override
		public void run() {
			long currentTime = System.currentTimeMillis();
			boolean checkAgain = false;
			for (int i = 0; i < 3; i++) {
				if (player == null || (micStatus[i] != 0 && micStatus[i] != 1)) {
					continue;
				}
				// 超时未收到数据则按无媒体事件处理
				if (currentTime - lastPlayTimes[i] >= 20000) {
					Message message = handler.obtainMessage(0);
					message.arg1 = PlayerConstants.GGSPEvent_NoMedia;
					message.arg2 = i;
					handler.sendMessage(message);
				}
				checkAgain = true;
			}
			if (checkAgain) {
				handler.postDelayed(this, 3 * 1000);
			}
		}
	};

	public boolean isHaveAudio(short micIndex) {
		Logger.info(TAG, "isHaveAudio -------- ");
		if (player == null) {
			return false;
		}
		return false;
	}

	public void release() {
	}

	/**
	 * onStateChanged receives previous and new status codes, which may be equal when a slot is
	 * reset or re-announced.
	 */
	public interface PlayerListener {

		public void onStateChanged(int preState, int curState);
		
		public void onPlayerReady(RtpMobilePlayer rtpMobilePlayer);
		
		public void onConfigChanged(RtpMobilePlayer rtpMobilePlayer);

		public void onRelease();
		
		public void onPlayerStopped(RtpMobilePlayer rtpMobilePlayer);

	}
}
