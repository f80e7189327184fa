/*
 * Runs the anchor side of a live room: a StartLiveEvent makes it ask RoomConnector for a room
 * server with a 10 second timeout, and the address that comes back is used to build the anchor's
 * channel parameters, start the stream push and log into the media (CMS) server. After that,
 * control arrives mostly through EventBus subscribers: live start, fail and pause, server login,
 * mic-link requests and callbacks, heartbeat loss and share results. The int bit set stateFlags
 * records steps still pending, and that decides whether a failure exits normally or shows a
 * timeout dialog. Linking one viewer's mic switches currentMode to MIC, which changes how room
 * loss, network changes and server addresses are handled.
 */
package com.eldanex.live.sdk.ui;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.request.HttpRequestManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.SystemInfoUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.lib.widget.ui.LoadingDialog;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.DiamondFactoryReportShareResult;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.SetCsServerResult;
import com.eldanex.live.sdk.room.RoomConnector;
import com.eldanex.live.sdk.room.event.anchor.CancelLiveEvent;
import com.eldanex.live.sdk.room.event.anchor.CloseLiveRoomEvent;
import com.eldanex.live.sdk.room.event.action.LoginRoomServerSuccessEvent;
import com.eldanex.live.sdk.room.event.anchor.StartLiveEvent;
import com.eldanex.live.sdk.room.event.live.CameraLightingNotSupportEvent;
import com.eldanex.live.sdk.room.event.media.CmsHeartDeadEvent;
import com.eldanex.live.sdk.room.event.live.LiveControllerEvent;
import com.eldanex.live.sdk.room.event.live.LiveFailEvent;
import com.eldanex.live.sdk.room.event.live.LivePauseEvent;
import com.eldanex.live.sdk.room.event.live.LiveStartEvent;
import com.eldanex.live.sdk.room.event.live.MicStateEvent;
import com.eldanex.live.sdk.room.event.media.OpenAudioFailEvent;
import com.eldanex.live.sdk.room.event.media.OpenCameraFailEvent;
import com.eldanex.live.sdk.room.event.media.ResumeLiveReLoginEvent;
import com.eldanex.live.sdk.room.event.server.RoomServerAddressEvent;
import com.eldanex.live.sdk.room.event.session.AnchorMicConnectCallbackEvent;
import com.eldanex.live.sdk.room.event.session.AnchorMicConnectMessageEvent;
import com.eldanex.live.sdk.room.event.session.AnchorUserListEvent;
import com.eldanex.live.sdk.room.event.session.MicDisconnectEvent;
import com.eldanex.live.sdk.room.event.session.RoomNotExistEvent;
import com.eldanex.live.sdk.room.event.session.RoomReconnectEvent;
import com.eldanex.live.sdk.room.model.RoomConnectParams;
import com.eldanex.live.sdk.room.pack.cmsp.CmsRegister;
import com.eldanex.live.sdk.room.pack.cmsp.CmsRequestSpeakMedia;
import com.eldanex.live.sdk.room.receiver.NetStateListener;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.live.sdk.room.util.IdGenerator;
import com.eldanex.live.sdk.room.log.RoomLog;
import com.eldanex.live.sdk.bean.event.ShareFinishedEvent;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpVideoSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also listens for location fixes, network state changes and picks from the mic-user dialog, so it
 * registers itself with the location client, the network receiver and the dialog in onCreate.
 */
public class CreateRoomActivity extends RoomBaseActivity implements BDLocationListener, NetStateListener,
		AnchorConnectMicDialog.AnchorConnectMicListener {

	private static final String TAG = "CreateRoomActivity";

	/**
	 * The three render surfaces. The main one fills the screen; the two sub views are 1x1 pixels
	 * and sit in surfaceContainer.
	 */
	private RtpVideoSurfaceView mainSurfaceView;
	private RtpVideoSurfaceView subSurfaceViewA;
	private RtpVideoSurfaceView subSurfaceViewB;
	private LinearLayout surfaceContainer;
	private AnchorConnectMicDialog micUserDialog;
	LoadingDialog loadingDialog;
	private LiveEndView infoPanel;

	/**
	 * The viewer currently linked (or being linked) by mic. Its uid and channel ids are used by
	 * the disconnect, exit and callback paths, so those paths expect it to be set once a link was
	 * requested.
	 */
	private RoomUserInfo connectedUser;
	/**
	 * The viewer being replaced when the anchor picks a new mic user while another is still
	 * linked; null when no switch is in progress.
	 */
	private RoomUserInfo pendingUser;

	/**
	 * Last result byte from a CmsRequestSpeakMedia packet.
	 */
	private byte speakerResult;
	/**
	 * Kept so onEventLiveControllerEvent can change the labels of the flash and beauty toggles
	 * after the camera state changes.
	 */
	private RoomBottomBar.BarItem flashItem;
	private RoomBottomBar.BarItem beautyItem;

	private SidePanelView sidePanel;
	private LoadingDialog progressDialog;
	/**
	 * Room server address from RoomServerAddressEvent; stays null until that arrives, and
	 * buildRoomInfo falls back to a fixed host and port while it is null or has an empty ip.
	 */
	private RoomServerAddressEvent serverAddress;
	/**
	 * Fires 10 seconds after the room server is requested; onEventRoomServerAddress cancels it
	 * when the address arrives in time.
	 */
	private Runnable timeoutRunnable;
	/**
	 * Non-null once startLive has run; startLive checks it so the push and the CMS login are
	 * started only once.
	 */
	private StartLiveView startLiveView;

	/**
	 * True while reloginRunnable is posted, so repeated RoomNotExistEvents in MIC mode do not post
	 * it twice.
	 */
	private boolean reloginScheduled;
	/**
	 * Wall-clock time of the last network loss in MIC mode; onNetStateChanged compares against it
	 * when the network returns.
	 */
	private long netLostTime;
	private NetWorkStateChangeReceiver netStateReceiver;

	/**
	 * Delayed exit used in MIC mode: it runs exitRoom 60 seconds after the room is reported
	 * missing unless the network returns first and cancels it.
	 */
	private Runnable reloginRunnable;

	private LocationClient locationClient = null;

	/**
	 * City from the first location fix; empty until then. Sent with the "down" live-state report
	 * in exitRoom.
	 */
	private String anchorAddr = "";

	/**
	 * Bit set read through addStateFlag, removeStateFlag, hasStateFlag and isFlagsEmpty; zero
	 * means nothing is pending.
	 */
	private int stateFlags = 0;

	/**
	 * Guards startStreamPush so initLive runs at most once.
	 */
	private boolean streamStarted = false;
	/**
	 * Guards startPublish so the first LiveStartEvent starts publishing and later ones only report
	 * recovery.
	 */
	private boolean liveStarted = false;
	/**
	 * Set when the room server login succeeds; exitRoom sends the live-end report only if this is
	 * true.
	 */
	private boolean loginCmsSuccess = false;
	/**
	 * Holds the single linked viewer's channel parameters handed to startPlayMicUsers; cleared
	 * before each add, so it never has more than one entry.
	 */
	private List<RoomConnectParams> micChannelList = new ArrayList<RoomConnectParams>();
	/**
	 * Index 0 is the main surface, 1 and 2 the sub views; initLive receives them in this order.
	 */
	private List<RtpVideoSurfaceView> surfaceViewList = new ArrayList<RtpVideoSurfaceView>();
	private List<RoomConnectParams> channelInfoList = new ArrayList<RoomConnectParams>();
	private RoomBaseActivity.MODE currentMode = RoomBaseActivity.MODE.NORMAL;
	/**
	 * The anchor's own channel parameters, built by buildRoomInfo in startLive. Null before that,
	 * and every path that logs into the CMS server or sends a mic request reads it.
	 */
	private RoomConnectParams channelInfo;
	private boolean switchingConnection = false;

	// 心跳死掉弹框
	private KtvAlertDialog.AlertBuilder heartDeadDialog;
	/**
	 * The dialog currently shown from heartDeadDialog; kept so a second heartbeat loss does not
	 * open another copy while one is visible.
	 */
	private KtvAlertDialog heartDeadDialogInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so roomParams is already set while the base class's onCreate
		// runs.
		roomParams = (RoomParams) getIntent()
				.getSerializableExtra("room_params");
		super.onCreate(savedInstanceState);
		EventBusManager.getInstance().register(this);
		infoPanel = new LiveEndView(this);
		sidePanel = new SidePanelView(this);
		roomRootView.addView(sidePanel);
		progressDialog = new LoadingDialog(this);
		initBottomBar();
		overridePendingTransition(R.anim.li_dialog_bottom_in, 0);
		loadingDialog = new LoadingDialog(this);
		// Stays up until a room server address arrives; onEventRoomServerAddress dismisses it 200
		// ms later.
		loadingDialog.show();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(this);
		initLocation();
		// onReceiveLocation stops the client after the first fix it receives.
		locationClient.start();

		micUserDialog = new AnchorConnectMicDialog(this);
		micUserDialog.setAnchorConnectMicListener(this);
		roomNetworkManager.init();
		initVideoViews();

		// Listens for Wi-Fi state and connectivity broadcasts; NetWorkStateChangeReceiver passes
		// changes to onNetStateChanged through its static listener list, which onDestroy leaves
		// again.
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		NetWorkStateChangeReceiver.addListener(this);
		netStateReceiver = new NetWorkStateChangeReceiver();
		registerReceiver(netStateReceiver, filter);

		reloginRunnable = new Runnable() {
			@Override
			public void run() {
				// Clears the flag after exitRoom so a later RoomNotExistEvent can schedule the
				// delayed exit again.
				exitRoom();
				reloginScheduled = false;
			}
		};

	}

	/**
	 * Sizes videoParent to the full screen and builds the three render surfaces plus the hidden
	 * message toggle button; surfaceViewList must be filled here before startStreamPush hands it
	 * to initLive.
	 */
	private void initVideoViews() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoParent
				.getLayoutParams();
		lp.width = AppUtils.getScreenWidth();
		lp.height = AppUtils.getScreenHeight();
		videoParent.setLayoutParams(lp);

		mainSurfaceView = new RtpVideoSurfaceView(getApplicationContext());
		subSurfaceViewA = new RtpVideoSurfaceView(getApplicationContext());
		subSurfaceViewB = new RtpVideoSurfaceView(getApplicationContext());

		RelativeLayout.LayoutParams masterSurfView = new RelativeLayout.LayoutParams(
				AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
		masterSurfView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		masterSurfView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mainSurfaceView.setLayoutParams(masterSurfView);

		LinearLayout.LayoutParams subSurfViewParam = new LinearLayout.LayoutParams(
				1, 1);
		subSurfaceViewA.setLayoutParams(subSurfViewParam);
		subSurfaceViewB.setLayoutParams(subSurfViewParam);

		surfaceContainer = new LinearLayout(this);
		surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		surfaceContainer.addView(subSurfaceViewA);
		surfaceContainer.addView(subSurfaceViewB);

		videoParent.addView(surfaceContainer);
		// Added after the sub-view container, so the full-screen main surface is drawn above the
		// 1x1 sub views.
		videoParent.addView(mainSurfaceView);

		// Shown only while a mic link is active; the link callback makes it visible and every
		// disconnect path hides it again.
		messageToggleButton = new ImageButton(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		layoutParams.bottomMargin = AppUtils.dpToPx(this, 185.0F);
		layoutParams.rightMargin = (int) getResources().getDimension(
				R.dimen.right_margin);
		messageToggleButton.setBackgroundResource(R.drawable.connect_mic_cancel_img);
		messageToggleButton.setLayoutParams(layoutParams);
		roomRootView.addView(messageToggleButton);
		messageToggleButton.setVisibility(View.GONE);
		messageInputShown = false;
		messageToggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupAtView(messageToggleButton);
			}
		});

		// Explicit indices fix the order initLive sees: main first, then the two sub views.
		surfaceViewList.add(0, mainSurfaceView);
		surfaceViewList.add(1, subSurfaceViewA);
		surfaceViewList.add(2, subSurfaceViewB);
	}

	/**
	 * Fills channelInfo for the anchor: role 0, speaker type 0, and server ip and port from
	 * serverAddress, or the fixed fallback when no usable address arrived. Each channel id is the
	 * absolute value of a fresh IdGenerator id, so every start gets new ids.
	 */
	private void buildRoomInfo() {
		channelInfo = new RoomConnectParams();
		channelInfo.roomId = roomParams.roomId;
		channelInfo.uid = LiveSdkManager.getInstance().getUid();
		channelInfo.userRole = 0;
		channelInfo.speakerType = 0;
		if (serverAddress == null
				|| TextUtils.isEmpty(serverAddress.ip)) {
			channelInfo.ip = "120.92.92.111";
			channelInfo.port = 9222;
		} else {
			channelInfo.ip = serverAddress.ip;
			channelInfo.port = serverAddress.port;
		}
		channelInfo.name = roomParams.roomName;
		channelInfo.audioChannelId = Math.abs(IdGenerator.nextId());
		channelInfo.videoChannelId = Math.abs(IdGenerator.nextId());
		channelInfo.mixChannelId = Math.abs(IdGenerator.nextId());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomNotExist(RoomNotExistEvent event) {
		if (currentMode == RoomBaseActivity.MODE.MIC) {
			if (!reloginScheduled) {
				handler.postDelayed(reloginRunnable, 60 * 1000);
				reloginScheduled = true;
			}
		} else if (isFlagsEmpty()) {
			exitRoom();
		} else {
			finishRoom();
			showFragmentDialog(10002,
					getString(R.string.li_sdk_room_live_error_timeout));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorReceiveMicConnectMessage(AnchorMicConnectMessageEvent event) {
		Logger.debug(TAG, "anchor user mic connect message:" + event.status);
		if (event != null) {
			resetCmsState();
			if (bottomBar != null) {
				bottomBar.setMicMessageStatus(event.status);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorUserList(AnchorUserListEvent event) {
		Logger.debug(TAG, "anchor user list:" + event.users.size());
		// Feeds the list of viewers asking to link into the mic-user dialog.
		micUserDialog.setMicUserData(event.users);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAnchorMicConnectCallBack(AnchorMicConnectCallbackEvent event) {
		Logger.debug(TAG, "anchor mic connect callback:" + event.success);
		if (event.success) {
			switch (event.type) {
			case 0:
				micUserDialog.dismiss();
				// This local variable hides the field of the same name, so the anchor's own
				// channelInfo is left untouched; it describes the viewer, with role 1 and speaker
				// type 1.
				RoomConnectParams channelInfo = new RoomConnectParams();
				channelInfo.roomId = roomParams.roomId;
				channelInfo.uid = connectedUser.uid;
				channelInfo.userRole = 1;
				channelInfo.speakerType = 1;
				if (serverAddress == null
						|| TextUtils
								.isEmpty(serverAddress.ip)) {
					channelInfo.ip = "120.92.92.111";
					channelInfo.port = 9222;
				} else {
					channelInfo.ip = serverAddress.ip;
					channelInfo.port = serverAddress.port;
				}
				channelInfo.name = connectedUser.nickname;
				channelInfo.audioChannelId = connectedUser.audioChannelId;
				channelInfo.videoChannelId = connectedUser.videoChannelId;
				channelInfo.mixChannelId = connectedUser.maxChannelId;
				micChannelList.clear();
				micChannelList.add(channelInfo);
				// Plays the one linked viewer; the count 1 matches the single entry in
				// micChannelList.
				roomLogicManager.startPlayMicUsers(micChannelList, (short) 1);
				messageToggleButton.setVisibility(View.VISIBLE);
				messageInputShown = true;
				currentMode = RoomBaseActivity.MODE.MIC;
				// MicStateEvent 2 announces an active link; the disconnect paths post 0.
				EventBusManager.getInstance().post(new MicStateEvent((byte) 2));
				break;
			case 1:
				resetCmsState();
				ToastUtils.showQuickToast(this, "对方已取消连麦");
				break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventConnectMicDisconnectCallBack(MicDisconnectEvent event) {
		Logger.debug(TAG, "mic disconnect callback:" + event.code);
		resetSpeakerConfig();
		sendRoomCommand(buildChannelInfo(connectedUser));
		currentMode = RoomBaseActivity.MODE.NORMAL;
		messageToggleButton.setVisibility(View.GONE);
		messageInputShown = false;
		micUserDialog.setCurrentUser(null);
		EventBusManager.getInstance().post(new MicStateEvent((byte) 0));
		resetCmsState();
		ToastUtils.showQuickToast(this.getApplicationContext(), "对方已关闭");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRegister(CmsRegister loginCms) {
		if (loginCms.m_byResult == 0) {
			Logger.debug(TAG, "注册成功 loginResult:" + loginCms.m_byResult
					+ "," + loginCms.m_i64UserID + ",");
			roomLogicManager.getCmsManager().sendLiveStatus((byte) 0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCmspSpeakerChannelChange(CmsRequestSpeakMedia cmspSpeaker) {
		Logger.debug(TAG, "onEventCmspSpeakerChannelChange :"
				+ cmspSpeaker);
		if (cmspSpeaker != null) {
			speakerResult = cmspSpeaker.m_byResult;
			if (speakerResult == 0) {
			}
		}
	}

	@Override
	protected void onResume() {
		// When a share was pending (bit 16) and the server address is already known, coming back
		// to the screen continues the start. onEventLiveShare does the same; whichever runs first
		// clears the bit, so startLive runs once.
		super.onResume();
		if (serverAddress != null && serverAddress.ip != null && hasStateFlag(16)) {
			removeStateFlag(16);
			startLive();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		// Registers the bottom-out animation right after finishing so the room slides away; the
		// EventBus unregister here stops events reaching an activity that is closing.
		super.finish();
		overridePendingTransition(0, R.anim.li_dialog_bottom_out);
		EventBusManager.getInstance().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every release step is in one try block: an exception is printed instead of leaving
		// onDestroy, and the steps after the failing one are skipped.
		try {
			if (mainSurfaceView != null) {
				videoParent.removeView(mainSurfaceView);
				mainSurfaceView = null;
			}
			if (subSurfaceViewA != null) {
				surfaceContainer.removeView(subSurfaceViewA);
				subSurfaceViewA = null;
			}
			if (subSurfaceViewB != null) {
				surfaceContainer.removeView(subSurfaceViewB);
				subSurfaceViewB = null;
			}
			if (surfaceContainer != null) {
				videoParent.removeView(surfaceContainer);
			}
			EventBusManager.getInstance().unregister(this);
			locationClient.unRegisterLocationListener(this);
			NetWorkStateChangeReceiver.removeListener(this);
			if (netStateReceiver != null) {
				this.unregisterReceiver(netStateReceiver);
				netStateReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The confirm dialog is shown only while neither the end panel nor the side panel is
		// attached; once the end panel is shown (after exitRoom) Back just finishes.
		if ((roomRootView.indexOfChild(infoPanel) < 0)
				&& (roomRootView.indexOfChild(sidePanel) < 0)) {
			KtvAlertDialog.AlertBuilder liveFinishDialog = new KtvAlertDialog.AlertBuilder(this);
			liveFinishDialog.setMessage("确定要结束直播吗");
			liveFinishDialog.setPositiveButton("确定");
			liveFinishDialog.setNegativeButton("取消");
			liveFinishDialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Logger.debug(TAG, "onBackPressed(),onClick()");
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// A visible freeze frame means StartLiveView has not reported start yet,
						// so there is nothing to tear down and finish is enough; otherwise
						// exitRoom notifies the server and reports the end.
						if (freezeFrameView.getVisibility() == View.VISIBLE) {
							finish();
						} else {
							exitRoom();
						}
					}
				}
			});
			liveFinishDialog.show();
		} else {
			finish();
		}
	}

	@Override
	protected void closeRoom() {
		onBackPressed();
	}

	@Override
	protected void finishRoom() {
		// Drops every pending callback on the shared handler, including the delayed exit, the
		// server timeout and the delayed loading dismiss, so none runs after the room is finished.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.finishRoom();
	}

	/**
	 * Builds the bottom bar: id 4 for messages; in the popup, 0 for mic linking (only when the
	 * device level is 5 or more), 3 for private chat and 5 for camera, which opens 502 flash, 501
	 * flip and 503 beauty. handleBottomBarClick handles 0, 501, 502 and 503 and passes other ids
	 * to the base class.
	 */
	private void initBottomBar() {
		ArrayList<RoomBottomBar.BarItem> beautyItems = new ArrayList<RoomBottomBar.BarItem>();
		flashItem = new RoomBottomBar.BarItem(502,
				R.drawable.bottom_icon_pop_delighting, "开闪光灯");
		beautyItem = new RoomBottomBar.BarItem(503,
				R.drawable.bottom_icon_pop_beauty, "关美颜");
		beautyItems.add(flashItem);
		beautyItems.add(new RoomBottomBar.BarItem(501,
				R.drawable.bottom_icon_pop_camera_change, "翻转"));
		beautyItems.add(beautyItem);

		ArrayList<RoomBottomBar.BarItem> messageBarItems = new ArrayList<RoomBottomBar.BarItem>();
		messageBarItems.add(new RoomBottomBar.BarItem(4,
				R.drawable.bottom_icon_message));

		ArrayList<RoomBottomBar.BarItem> popupBarItems = new ArrayList<RoomBottomBar.BarItem>();
		if(SystemInfoUtils.getDeviceLevel(getApplicationContext()) >= 5){
			popupBarItems.add(new RoomBottomBar.BarItem(0, R.drawable.mic_connect_icon));
		}
		popupBarItems.add(new RoomBottomBar.BarItem(3,
				R.drawable.bottom_icon_private_chat));
		popupBarItems.add(new RoomBottomBar.BarItem(5,
				R.drawable.bottom_icon_camera, beautyItems));
		bottomBar.setBarItems(messageBarItems, popupBarItems);
	}

	/**
	 * Clears animations, messages and open dialogs, then attaches the end panel with the current
	 * room params. Attaching only when it has no parent avoids adding the same view twice.
	 */
	private void resetRoomState() {
		clearAllAnim();
		if (mTopSurfaceView != null) {
			mTopSurfaceView.clearAnim();
		}
		messagePanel.clearMessages();
		if (giftPanel != null && giftPanel.isShowing()) {
			giftPanel.dismiss();
		}
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		if (bottomBar.isPopupShowing()) {
			bottomBar.dismissPopup();
		}
		infoPanel.setRoomParams(roomParams);
		if (infoPanel.getParent() == null) {
			roomRootView.addView(infoPanel);
		}
	}

	private void resetCmsState() {
		roomLogicManager.clearMicRequest();
	}

	@Override
	protected boolean handleBottomBarClick(int id) {
		boolean handled = true;
		// Id 0 opens the mic-user dialog and clears the request badge; 501 to 503 drive the
		// camera; other ids fall back to the base class, whose result is returned.
		switch (id) {
		case 0:
			micUserDialog.show();
			resetCmsState();
			bottomBar.setMicMessageStatus(0);
			break;
		case 501:
			roomLogicManager.switchCamera();
			break;
		case 502:
			roomLogicManager.switchFlashLight();
			break;
		case 503:
			roomLogicManager.switchBeauty();
			break;
		default:
			handled = super.handleBottomBarClick(id);
			break;
		}
		return handled;
	}

	/**
	 * Order matters: the CMS server gets status 1 before the disconnect, the linked viewer's
	 * channel command is sent before the end panel appears, and finishRoom comes last so its
	 * handler cleanup also drops delayed work posted on the way.
	 */
	private void exitRoom() {
		dismissPopup();
		roomLogicManager.getCmsManager().sendLiveStatus((byte) 1);
		roomLogicManager.getCmsManager().disconnect();
		if (connectedUser != null) {
			sendRoomCommand(buildChannelInfo(connectedUser));
		}
		roomNetworkManager.reportLiveState("down", roomParams.roomId, anchorAddr,
				roomParams.roomName);
		resetRoomState();
		if (micUserDialog != null) {
			micUserDialog.dismiss();
		}
		if (loginCmsSuccess) {
			roomNetworkManager.reportLiveEnd(
					LiveSdkManager.getInstance().getUid(), roomParams.roomId);
		}
		finishRoom();
	}

	@Override
	public boolean handleMessage(Message message) {
		// Only messages the base class did not handle are looked at here. The method returns true
		// in every case, so callers treat every message as consumed.
		if (!super.handleMessage(message)) {
			switch (message.what) {
			case 4000:
				ToastUtils.showQuickToastById(this, R.string.li_share_sucess);
				break;
			case 4001:
				// 未安装客户端
				String object = message.obj.getClass().getSimpleName();
				if (object.contains("WechatClientNotExistException")
						|| object.contains("WechatTimelineNotSupportedException")
						|| object.contains("WechatFavoriteNotSupportedException")) {
					ToastUtils.showQuickToastById(this, R.string.li_ssdk_wechat_client_inavailable);
				} else if (object.contains("QQClientNotExistException")) {
					ToastUtils.showQuickToastById(this, R.string.li_ssdk_qq_client_inavailable);
				} else {
					ToastUtils.showQuickToastById(this, R.string.li_share_fail);
				}
				break;
			case 4003:
				ToastUtils.showQuickToastById(this, R.string.li_share_fail);
				break;
			default:
				break;
			}
		}
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventonEventLiveStartBro(LiveStartEvent event) {
		// Clears bit 1 that startStreamPush set, so later failures take the normal exit path.
		removeStateFlag(1);
		if (!liveStarted) {
			liveStarted = true;
			roomLogicManager.startPublish();
		}
		roomNetworkManager.reportStreamState("recover");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenCameraFailBro(OpenCameraFailEvent event) {
		showFragmentDialog(10002,
				getString(R.string.li_sdk_room_allow_camera, getString(R.string.li_app_name)));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenAudioFailBro(OpenAudioFailEvent event) {
		showFragmentDialog(10002,
				getString(R.string.li_sdk_room_allow_mic, getString(R.string.li_app_name)));
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventLiveControllerEvent(LiveControllerEvent event) {
		if (event.beautyOn) {
			beautyItem.label = "关美颜";
			statsReporter.onEvent("clickLiveSkin", 1, null, null, null, 0);
		} else {
			beautyItem.label = "开美颜";
			statsReporter.onEvent("clickLiveSkin", 1, null, null, null, 0);
		}

		if (event.flashOn) {
			flashItem.label = "关闪光灯";
		} else {
			flashItem.label = "开闪光灯";
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCamerLingtingNotSupportBro(CameraLightingNotSupportEvent event) {
		ToastUtils.showQuickToast(this, "不支持前置闪光灯");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLiveFailBro(LiveFailEvent event) {
		logRoomEvent(getClass(), "onEventLiveFailBro", "直播失败，关闭房间");
		if (isFlagsEmpty()) {
			exitRoom();
		} else {
			finishRoom();
			showFragmentDialog(10002,
					getString(R.string.li_sdk_room_live_error_timeout));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLivePause(LivePauseEvent event) {
		Logger.info(TAG, "onEventLivePause()");
		roomLogicManager.addSystemMessage(
				getString(R.string.li_sdk_room_system_msg_anchor_leave),
				3);
		roomNetworkManager.reportStreamState("break");
		if (event.paused) {
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomReconnectBro(
			RoomReconnectEvent event) {
		Logger.info(TAG, "onEventHandleRoomReconnectBro()");
		messagePanel.addSystemMessage(getString(R.string.li_sdk_room_system_msg_anchor_reconnect));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleCloseLiveRoom(CloseLiveRoomEvent event) {
		exitRoom();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleLoginRoomServerSuccess(LoginRoomServerSuccessEvent event) {
		RoomLog.info(TAG, getClass(),
				"onEventHandleLoginRoomServerSuccess", "登录服务器成功，开始推流上报");
		anchorInfoView.setServerRoomId(event.roomId);
		loginCmsSuccess = true;
	}

	/**
	 * Runs once per activity; sets pending bit 1 until the live start arrives, so a failure before
	 * that finishes the room with the timeout dialog.
	 */
	private void startStreamPush() {
		if (!streamStarted) {
			streamStarted = true;
			roomLogicManager.initLive(channelInfo,
					surfaceViewList
							.toArray(new RtpVideoSurfaceView[surfaceViewList
									.size()]));
			addStateFlag(1);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvConfirm) {
			if (AppUtils.isNetworkAvailable(
					getApplicationContext())) {
				EventBusManager.getInstance().post(
						new MicStateEvent((byte) 0));
				endMicConnection();
				dismissPopup();
				resetCmsState();
				currentMode = RoomBaseActivity.MODE.NORMAL;
			} else {
				ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_net_error);
			}
		}
		super.onClick(v);
	}

	/**
	 * Requires connectedUser and channelInfo: it sends the linked user's channel command, resets
	 * the player layout and sends a disconnect (false) request with the anchor's channel ids.
	 */
	private void endMicConnection() {
		sendRoomCommand(buildChannelInfo(connectedUser));
		micUserDialog.setCurrentUser(null);
		resetSpeakerConfig();
		messageToggleButton.setVisibility(View.GONE);
		messageInputShown = false;

		roomLogicManager.sendMicConnectRequest(false, connectedUser.uid,
				channelInfo.audioChannelId, channelInfo.videoChannelId, channelInfo.mixChannelId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomServerAddress(
			RoomServerAddressEvent event) {
		if (currentMode != RoomBaseActivity.MODE.MIC) {
			serverAddress = event;
			handler.removeCallbacks(timeoutRunnable);
			Logger.info(TAG, event.domain + ":" + event.domainPort);
			roomParams.roomName = startLiveEvent.roomName;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) freezeFrameView
					.getLayoutParams();
			lp.width = AppUtils.getScreenWidth();
			lp.height = AppUtils.getScreenHeight();
			freezeFrameView.setLayoutParams(lp);
			freezeFrameView.setBackgroundResource(R.drawable.room_live_start_bg);
			freezeFrameView.setVisibility(View.VISIBLE);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The loading dialog is closed 200 ms later instead of at once; finishRoom drops this
			// callback if the room closes first.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}, 200);
			// With shareFirst, bit 16 holds the start until onEventLiveShare or onResume clears it
			// and calls startLive.
			if (startLiveEvent.shareFirst) {
				addStateFlag(16);
			} else {
				startLive();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventReportCms(SetCsServerResult csReportResult) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleStartLive(StartLiveEvent event) {
		startLiveEvent = event;
		progressDialog.show();
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				HttpRequestManager.getInstance().cancelAllRequests();
				ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_net_error);
				progressDialog.dismiss();
			}
		};
		RoomConnector.getInstance().requestRoomServer(roomParams.anchorId);
		handler.postDelayed(timeoutRunnable, 10 * 1000);
	}


	private StartLiveEvent startLiveEvent;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLiveShare(ShareFinishedEvent event) {
		RoomLog.info(Cocos2dxActivity.class.getSimpleName(), getClass(), "onEventLiveShare", "分享回调执行了");
		// Continues a start held for the share: with stateFlags 16, removing 16 leaves 0, so
		// startLive's hasStateFlag(16) check passes.
		if (hasStateFlag(16)) {
			removeStateFlag(16);
			startLive();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShareReport(DiamondFactoryReportShareResult result) {
		// The report's tag is compared with this class's simple name, so results tagged for other
		// screens are ignored.
		if (getClass().getSimpleName().equals(result.tag)) {
			if (result.effective == 1) {
				ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_task_have_experience_to_get);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleCancleLive(CancelLiveEvent event) {
		RoomLog.info(TAG, getClass(),
				"onEventHandleCancleLive", "cancle live");
		finish();
	}

	private void startLive() {
		// buildRoomInfo must run first because startStreamPush and the CMS login both read
		// channelInfo; the startLiveView check keeps a second call from starting everything again.
		if (startLiveView == null && !hasStateFlag(16)) {
			buildRoomInfo();
			startStreamPush();
			roomLogicManager.loginCmsServer(channelInfo.ip,
					(short) channelInfo.port, channelInfo);
			startLiveView = new StartLiveView(this, new StartLiveView.OnStartListener() {
				@Override
				public void onStarted() {
					// Hiding the freeze frame here also changes Back: from then on confirming it
					// calls exitRoom instead of finish.
					freezeFrameView.setVisibility(View.GONE);
				}
			});
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.bottomMargin = AppUtils.dpToPx(this, 50.0F);
			roomRootView.addView(startLiveView, lp);
			startLiveView.start();
		}
	}

	// Pending-state bits: 1 waits for the live start, 16 waits for the share callback
	private void addStateFlag(int flag) {
		// Example: with 16 already set, adding 1 gives 17.
		stateFlags |= flag;
	}

	private void removeStateFlag(int flag) {
		// Example: stateFlags 17 with flag 16 gives 17 & ~16 = 1, so bit 1 stays pending.
		stateFlags &= ~flag;
	}

	private boolean hasStateFlag(int flag) {
		// True only when every bit of flag is set: 17 & 16 = 16, so hasStateFlag(16) is true for
		// 17 and false for 1.
		return (stateFlags & flag) == flag;
	}

	private boolean isFlagsEmpty() {
		// Zero means neither the live start nor a share is pending, which is when failures take
		// the normal exitRoom path.
		return stateFlags == 0x00;
	}

	/**
	 * High-accuracy mode with GPS, gcj02 coordinates and address lookup; the city taken from the
	 * address is all this class uses.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(false);
		option.setIsNeedLocationDescribe(false);
		option.setIsNeedLocationPoiList(false);
		option.setIgnoreKillProcess(true);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		locationClient.setLocOption(option);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Logger.debug(TAG,
				"onReceiveLocation(),location.hasAddr() = " + location.hasAddr());
		// Only the city is kept, both here and in roomParams; without an address anchorAddr stays
		// empty.
		if (location.hasAddr()) {
			anchorAddr = location.getCity();
			roomParams.anchorAdress = anchorAddr;
		}
		// The rest only builds a debug log that adds fields depending on the location type.
		StringBuffer sb = new StringBuffer(256);
		sb.append("BaiduLocationApiDem：：　time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\nheight : ");
			sb.append(location.getAltitude());
			sb.append("\ndirection : ");
			sb.append(location.getDirection());
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append("\ndescribe : ");
			sb.append("gps定位成功");
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
			sb.append("\ndescribe : ");
			sb.append("网络定位成功");
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			sb.append("\ndescribe : ");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		}
		Logger.info("BaiduLocationApiDem",
				sb.append("\nlocationdescribe : ").append(location.getLocationDescribe())
						.toString());
		// Stops the client after the first callback, so at most one fix is handled per activity.
		locationClient.stop();
	}

	/**
	 * Sends a link request (true) for the viewer with the anchor's channel ids, so startLive must
	 * have built channelInfo; without a network only the error toast is shown.
	 */
	private void requestMicConnect(RoomUserInfo userInfo) {
		if (AppUtils.isNetworkAvailable(
				getApplicationContext())) {
			roomLogicManager.sendMicConnectRequest(true, userInfo.uid, channelInfo.audioChannelId,
					channelInfo.videoChannelId, channelInfo.mixChannelId);
		} else {
			ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_net_error);
		}
	}

	@Override
	public void onMicUserSelected(final RoomUserInfo connected,
			final RoomUserInfo pending) {
		pendingUser = pending;
		if (pendingUser != null) {
			KtvAlertDialog.AlertBuilder dialog = new KtvAlertDialog.AlertBuilder(this);
			dialog.setMessage("正在连线,是否结束当前连线,并切换至新的连线观众?");
			dialog.setPositiveButton("确定");
			dialog.setNegativeButton("取消");
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Logger.debug(TAG, "onBackPressed(),onClick()");
					if (which == DialogInterface.BUTTON_POSITIVE) {
						if (AppUtils.isNetworkAvailable(
								getApplicationContext())) {
							switchingConnection = true;
							connectedUser = connected;
							resetSpeakerConfig();
							sendRoomCommand(buildChannelInfo(pending));
							roomLogicManager.sendMicConnectRequest(false, pending.uid,
									channelInfo.audioChannelId, channelInfo.videoChannelId,
									channelInfo.mixChannelId);
							messageToggleButton.setVisibility(View.GONE);
							messageInputShown = false;
							requestMicConnect(connected);
							Logger.verbose("断开用户:",
									pending.toString());
							Logger.verbose("连麦用户:",
									connected.toString());
							dismissPopup();
						} else {
							ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_net_error);
						}
					} else {
						micUserDialog.setCurrentUser(pending);
					}
				}
			});
			dialog.show();
		} else {
			switchingConnection = false;
			connectedUser = connected;
			requestMicConnect(connected);
		}
	}

	/**
	 * Builds the channel parameters for a viewer: role 1, speaker type 1, mic index 0, with the
	 * viewer's own channel ids (mixChannelId from maxChannelId). Server ip, port and name are left
	 * unset.
	 */
	protected RoomConnectParams buildChannelInfo(
			RoomUserInfo userInfo) {
		RoomConnectParams info = new RoomConnectParams();
		info.audioChannelId = userInfo.audioChannelId;
		info.videoChannelId = userInfo.videoChannelId;
		info.mixChannelId = userInfo.maxChannelId;
		info.userRole = 1;
		info.micIndex = 0;
		info.speakerType = 1;
		info.uid = userInfo.uid;
		info.roomId = roomParams.roomId;
		return info;
	}

	/**
	 * Puts the player's speaker info and mix video layout back to fixed defaults with no linked
	 * speaker; called before each disconnect or switch.
	 */
	private void resetSpeakerConfig() {
		RtpMobilePlayer
				.getInstance()
				.setSpeakerInfo((byte) 0x00, (short) 1, 0L, 0L, 0L);
		RtpMobilePlayer.getInstance().setMixVideoConfigInfo(
				(byte) 0x00, 1, 272, 390, false, false);
	}

	// for reconnection
	@Override
	public void onNetStateChanged(NetWorkStateChangeReceiver.NetType netType, boolean wifi) {
		// Acts only in MIC mode. A loss records the time; a return within 55 whole seconds cancels
		// the scheduled exit and logs into the CMS server again. Example: back after 30 s, 30 <
		// 55, relogin; back after 55.4 s, the integer division gives 55, nothing happens and a
		// scheduled exit still runs at 60 s.
		if (currentMode == RoomBaseActivity.MODE.MIC) {
			if (netType == NetWorkStateChangeReceiver.NetType.DISABLE) {
				netLostTime = System.currentTimeMillis();
				fragmentDialogShown = true;
			} else if ((netType == NetWorkStateChangeReceiver.NetType.ENABLE)
					&& (((System.currentTimeMillis() - netLostTime) / 1000) < 55)) {
				handler.removeCallbacks(reloginRunnable);
				reloginScheduled = false;
				roomLogicManager.loginCmsServer(channelInfo.ip,
						(short) channelInfo.port, channelInfo);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventResumeLiveReLoginCmsServer(ResumeLiveReLoginEvent loginEvent) {
		roomLogicManager.loginCmsServer(channelInfo.ip,
				(short) channelInfo.port, channelInfo);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCmsHeartDead(CmsHeartDeadEvent deadEvent) {
		// The alert builder is made once and reused. A new dialog is shown only when none from it
		// is visible, so repeated heartbeat losses do not stack dialogs. Reconnect logs into the
		// CMS server again, or shows an error toast if channelInfo was never built; the other
		// button exits the room.
		if ((roomRootView.indexOfChild(infoPanel) < 0)
				|| !loadingDialog.isShowing()) {
			if (heartDeadDialog == null) {
				heartDeadDialog = new KtvAlertDialog.AlertBuilder(this);
				heartDeadDialog.setMessage("媒体服务器连接失败,是否重连!");
				heartDeadDialog.setPositiveButton("重连");
				heartDeadDialog.setNegativeButton("退出房间");
				heartDeadDialog.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Logger.debug(TAG, "onBackPressed(),onClick()");
						if (which == DialogInterface.BUTTON_POSITIVE) {
							if (channelInfo == null) {
								ToastUtils.showQuickToast(
										CreateRoomActivity.this,
										"出错了");
							} else {
								roomLogicManager
										.loginCmsServer(channelInfo.ip,
												(short) channelInfo.port,
												channelInfo);
							}
						} else {
							exitRoom();
						}
					}
				});
			}
			if (heartDeadDialogInstance == null
					|| !heartDeadDialogInstance.isShowing()) {
				heartDeadDialogInstance = heartDeadDialog.show();
			}
		}
	}

}
