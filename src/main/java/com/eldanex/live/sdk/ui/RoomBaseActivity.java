/*
 * Runs a live room screen on top of Cocos2dxActivity. onCreate binds the room views, starts a
 * RoomLogicManager for the room connection and a RoomControlProxy for control requests, then
 * reacts to server and local events that arrive through the EventBusManager bus. Incoming
 * broadcasts feed the message panel and three queues. Barrages are drained by a background thread
 * into the main-thread handler, super gifts play one at a time, and entrance or level-up
 * animations also play one at a time; native callbacks in onNativeGiftCallback clear the running
 * flags so the next item can start. A subclass must set roomParams before calling super.onCreate,
 * otherwise the activity finishes at once.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.lib.widget.ui.BottomMenuDialog;
import com.eldanex.live.sdk.LiveSdk;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.SensitiveWordFilter;
import com.eldanex.live.sdk.bean.AdminOperation;
import com.eldanex.live.sdk.bean.BanClientOperation;
import com.eldanex.live.sdk.bean.ControlBean;
import com.eldanex.live.sdk.bean.ControlList;
import com.eldanex.live.sdk.bean.EnterRoomAnimInfo;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftIsSuccess;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.bean.GiftListFinished;
import com.eldanex.live.sdk.bean.MediaConfigEntity;
import com.eldanex.live.sdk.bean.RoomControlStatus;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.ShareRespState;
import com.eldanex.live.sdk.bean.SuperGiftQueueItem;
import com.eldanex.live.sdk.bean.UserMoneyInOutRS;
import com.eldanex.live.sdk.bean.VideoBreak;
import com.eldanex.live.sdk.bean.VideoCaton;
import com.eldanex.live.sdk.bean.NumberWeidu;
import com.eldanex.live.sdk.event.AtInputEvent;
import com.eldanex.live.sdk.event.anim.BoatFloatingEvent;
import com.eldanex.live.sdk.event.anim.CarAnimEvent;
import com.eldanex.live.sdk.event.anim.ShipAnimEvent;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.storage.GiftStorage;
import com.eldanex.live.sdk.proxy.GiftPanelProxy;
import com.eldanex.live.sdk.proxy.RoomControlProxy;
import com.eldanex.live.sdk.api.RoomControlApi;
import com.eldanex.live.sdk.stats.StatsReporter;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.eldanex.live.sdk.room.model.RoomConnectParams;
import com.eldanex.live.sdk.room.event.local.ActionEvent;
import com.eldanex.live.sdk.room.event.local.CloseBaseRoomEvent;
import com.eldanex.live.sdk.room.event.local.CloseRoomEvent;
import com.eldanex.live.sdk.room.event.local.FragmentDialogEvent;
import com.eldanex.live.sdk.room.event.local.NetworkErrorEvent;
import com.eldanex.live.sdk.room.event.local.OpenPersonalPageEvent;
import com.eldanex.live.sdk.room.event.local.RechargeEvent;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.local.RoomClosedEvent;
import com.eldanex.live.sdk.room.event.local.RoomUserInfoDialogEvent;
import com.eldanex.live.sdk.room.event.local.SendPublicChatEvent;
import com.eldanex.live.sdk.room.event.local.SoftInputEvent;
import com.eldanex.live.sdk.room.event.local.UserManageEvent;
import com.eldanex.live.sdk.room.event.server.ChatMessageBro;
import com.eldanex.live.sdk.room.event.server.DanMuInfo;
import com.eldanex.live.sdk.room.event.server.HotIndexBro;
import com.eldanex.live.sdk.room.event.server.LiveForbiddenEvent;
import com.eldanex.live.sdk.room.event.server.LoginForbiddenEvent;
import com.eldanex.live.sdk.room.event.server.LogicValidateErrorEvent;
import com.eldanex.live.sdk.room.event.server.PraiseBro;
import com.eldanex.live.sdk.room.event.server.SendDanMuCallback;
import com.eldanex.live.sdk.room.event.server.SendGiftBro;
import com.eldanex.live.sdk.room.event.server.SendGiftCallback;
import com.eldanex.live.sdk.room.event.server.SystemMessageBro;
import com.eldanex.live.sdk.room.event.tagged.DanMuWithTagBro;
import com.eldanex.live.sdk.room.event.tagged.PublicChatWithTagBro;
import com.eldanex.live.sdk.room.event.tagged.UserComeBro;
import com.eldanex.live.sdk.room.event.tagged.UserLevelUpBro;
import com.eldanex.live.sdk.room.log.RoomLog;
import com.eldanex.live.sdk.room.protobuf.DoLike;
import com.eldanex.live.sdk.room.session.RoomSessionManager;
import com.eldanex.live.sdk.share.ShareConstants;
import com.eldanex.live.sdk.share.ShareManager;
import com.eldanex.live.sdk.ui.gift.GiftPanel;
import com.eldanex.live.sdk.ui.gift.GiftShowContainer;
import com.eldanex.live.sdk.ui.supergift.SuperGiftInfo;
import com.eldanex.live.sdk.ui.supergift.SuperGiftPlayer;
import com.eldanex.live.sdk.view.UserInfoDialog;
import com.eldanex.live.sdk.utils.GiftDownloader;
import com.eldanex.live.sdk.utils.InsufficientBalanceDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/** 直播间Activity */
public class RoomBaseActivity extends Cocos2dxActivity
		implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener, Handler.Callback, View.OnClickListener,
		ResizeLayout.ClearScreenCallback {

	protected enum MODE {
		NORMAL, MIC
	}

	/**
	 * Shared by every stats call here; buildRoomJson(roomParams) gives the base room payload,
	 * which callers extend with their own keys before calling report.
	 */
	public StatsReporter statsReporter = new StatsReporter();
	protected RelativeLayout videoParent;
	/**
	 * Never assigned in this class, and onCreate finishes the activity when it is still null, so a
	 * subclass has to fill it before calling super.onCreate.
	 */
	protected RoomParams roomParams;
	/**
	 * Created in onCreate and set to null in onDestroy; the lifecycle callbacks, finishRoom and
	 * the permission checks call it without a null check.
	 */
	protected RoomLogicManager roomLogicManager;

	protected GiftPanelProxy giftPanel;
	protected AnchorInfoView anchorInfoView;
	private LayoutResizeListener resizeListener;

	protected boolean fragmentDialogShown;

	protected boolean messageInputShown;
	protected ImageButton messageToggleButton;
	/**
	 * Set by handler message 2000000, which onCreate schedules 3000 ms after creation; until then
	 * runEUAnim keeps postponing entrance animations.
	 */
	private boolean enterRoomFinished = false;
	/**
	 * True between onPause and onResume; while set, no super gift, ship or car animation starts
	 * and no entrance or level-up animation is queued or started.
	 */
	private boolean isPaused = false;
	/**
	 * Set at the end of finishRoom; once true, runEUAnim refuses to start any more animations.
	 */
	private boolean isClosed = false;

	/**
	 * Raised when an unread count above zero arrives, and reported as isNewMess when the private
	 * chat entry is opened.
	 */
	private boolean hasNewMessage = false;

	/**
	 * Built in onCreate with this activity as its callback, so handleMessage runs on the main
	 * thread; finishRoom drops its queue and sets it to null.
	 */
	protected Handler handler;
	protected GiftShowContainer giftShowContainer;
	protected FrameLayout flyView;
	protected FrameLayout enterUpgradeView;
	protected FrameLayout roomRootView;
	protected View freezeFrameView;
	protected SensitiveWordFilter wordFilter;
	/**
	 * Super gifts waiting to play, filled by onEventRoomSendGiftBro and drained one item at a time
	 * by playNextSuperGift whenever superGiftRunning is false.
	 */
	private LinkedBlockingQueue<SuperGiftQueueItem> superGiftQueue = new LinkedBlockingQueue<>();

	/**
	 * Barrage views in flight, keyed by the toString of their TranslateAnimation so the end
	 * listener can find the view and recycle it.
	 */
	protected Map<String, BarrageView> animViewMap = new HashMap<String, BarrageView>();
	protected PraiseView praiseView;

	/**
	 * Pending entrance and level-up animations, consumed in FIFO order by runEUAnim.
	 */
	protected Queue<EnterRoomAnimInfo> euQueue = new LinkedList<>();

	/**
	 * Describes the super gift that is playing; playNextSuperGift reuses one instance, and
	 * onEventBoatFloating reads its user id and nickname.
	 */
	private SuperGiftInfo currentSuperGift;
	/**
	 * Cleared here by native callback code 0; while it is true, playNextSuperGift leaves the queue
	 * untouched.
	 */
	protected boolean superGiftRunning = false;

	private BoatFloatView boatFloatView;
	protected RoomBottomBar bottomBar;
	protected ShareDialog shareDialog;

	protected MessagePanel messagePanel;

	/**
	 * Flips between 0 and 1 for each barrage shown, so consecutive barrages alternate between two
	 * rows.
	 */
	private int barrageToggle = 0;

	/**
	 * Background thread started in onCreate that moves barrageQueue items into the handler;
	 * onDestroy interrupts it.
	 */
	private MessageQueueThread messageThread;
	/**
	 * Guards receiver and bus unregistration so that finish and onDestroy, which both run at
	 * teardown, release them a single time.
	 */
	protected boolean isDestroyed = false;

	/**
	 * True while an entrance or level-up animation plays; native callback codes 1 and 2 clear it
	 * after a one-second delay.
	 */
	protected boolean euAnimRunning;

	/**
	 * Vertical position handed to playEnterRoomAnim; onCreate sets it to 425.
	 */
	private float enterAnimY;

	/**
	 * Last heat value received from HotIndexBro, pushed into anchorInfoView.
	 */
	private int hotIndex;

	protected RoomDialogFragment roomDialogFragment;

	protected boolean softInputVisible;

	private RoomPopupWindow popupWindow;
	RoomUserInfo boatUserInfo;

	/**
	 * Reused buffer for View.getLocationOnScreen, so showing the popup allocates no new array.
	 */
	private int[] locationBuf = new int[2];

	protected RoomControlApi roomNetworkManager;

	protected LiveSdkManager userSession;

	private NetChangeReceiver networkReceiver;
	/**
	 * User info cached by uid. It is filled from successful RoomUserInfo events on an async bus
	 * thread and read when the boat float view is built.
	 */
	private ArrayMap<Long, RoomUserInfo> userInfoMap;

	private ShareManager shareManager;

	private ResizeLayout rootLayout;

	private View closeContainer;

	protected int barrageRowHeight;

	/**
	 * Current control users of this room. onEventControlList replaces its contents, and
	 * isControlUser reads it for every permission check.
	 */
	protected ArrayList<ControlBean> controlList = new ArrayList<>();

	/**
	 * When true, a completed QQ or Qzone share does not trigger the automatic share chat line.
	 */
	protected boolean isShareIgnored;

	private long lastActionTime = 0L;

	/**
	 * Filters rapid repeat clicks on the button ids registered in onCreate.
	 */
	private ClickFilter clickDebouncer;
	
	/**
	 * Indexed by share channel 0 to 4, the same order doShare and ShareDialogListener use, to name
	 * the app in the confirmation dialog; channels 0 and 1 share one label, and so do 3 and 4.
	 */
	public int[] shareIconIds = {
			R.string.li_share_wechat,
			R.string.li_share_wechat,
			R.string.li_share_weibo,
			R.string.li_share_qq,
			R.string.li_share_qq };

	/**
	 * Either finishes at once when roomParams is missing, or builds the room. It pauses music
	 * playback, starts the logic and network managers, binds views and listeners, registers the
	 * connectivity receiver and starts the barrage thread. It ends by scheduling the 3000 ms
	 * message that closes the entrance period and by sending the anchor info and control list
	 * queries, whose answers arrive later as bus events.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBusManager.getInstance().register(this);
		Logger.d("RoomBaseActivity", "onCreate()");
		roomLogicManager = new RoomLogicManager();
		if (roomParams == null) {
			finish();
		} else {
			// Broadcasts the music service command action with command pause, asking music players
			// that listen for it to pause while the room plays.
			Intent stopIntent = new Intent("com.android.music.musicservicecommand");
			stopIntent.putExtra("command","pause");
			sendBroadcast(stopIntent);
			roomLogicManager.init(this, roomParams);
			// The handler has to exist before the later steps that post to it, such as the delayed
			// message near the end of this method.
			handler = new Handler(this);
			roomNetworkManager = new RoomControlProxy();
			userInfoMap = new ArrayMap<Long, RoomUserInfo>();
			roomNetworkManager.start();
			userSession = LiveSdkManager.getInstance();
			// The filter comes from the shared SDK manager; public chat messages it flags are
			// never shown.
			wordFilter = userSession.getSensitiveWordFilter();
			roomRootView = (FrameLayout) findViewById(R.id.li_room_root_view);
			flyView = (FrameLayout) findViewById(R.id.li_room_fly_view);
			enterUpgradeView = (FrameLayout) findViewById(R.id.li_room_enter_upgrade_view);
			SuperGiftPlayer.getInstance().setGiftViewContainer(roomRootView);
			freezeFrameView = findViewById(R.id.freeze_frame);
			videoParent = (RelativeLayout) findViewById(R.id.video_parrent);
			bottomBar = (RoomBottomBar) findViewById(R.id.layout_room_bottom_bar);
			closeContainer = findViewById(R.id.rl_close_container);
			findViewById(R.id.iv_close).setOnClickListener(this);
			clickDebouncer = new ClickFilter();
			// Only the close button is registered, so onClick drops fast repeat clicks on it.
			clickDebouncer.registerIds(new int[] {
					R.id.iv_close});
			rootLayout = (ResizeLayout) findViewById(R.id.room_root_layout);
			rootLayout.setOnClickListener(this);
			resizeListener = new LayoutResizeListener();
			rootLayout.setOnResizeListener(resizeListener);
			// The root layout reports size changes to resizeListener, which infers the keyboard
			// state, and clear-screen requests to onClearScreen.
			rootLayout.setClearScreenCallback(this);
			praiseView = (PraiseView) findViewById(R.id.praise_view);
			giftShowContainer = (GiftShowContainer) findViewById(R.id.gift_show_container);
			giftPanel = new GiftPanelProxy(this, roomParams);
			// The gift panel's show and dismiss callbacks hide and restore the bottom bar, the
			// close button and the message panel.
			giftPanel.setOnDismissListener(this);
			giftPanel.setOnShowListener(this);
			shareDialog = new ShareDialog(this);
			shareDialog.setOnShareDialogClickListener(new ShareDialogListener());
			messagePanel = (MessagePanel) findViewById(R.id.layout_message_panel);
			messagePanel.setAnchorInfo(roomParams.anchorId, roomParams.anchorName, roomParams.weight);
			anchorInfoView = new AnchorInfoView(this, roomParams.anchorId, roomParams.anchorName,
					roomParams.anchorHead, roomParams.isFollowed, roomLogicManager, messagePanel);
			rootLayout.addView(anchorInfoView);
			// hotIndex is still zero here; onEventRoomHotIndex updates the view when the first
			// broadcast arrives.
			anchorInfoView.sethallHotIndex(hotIndex);
			networkReceiver = new NetChangeReceiver();
			// CONNECTIVITY_ACTION is sticky, so the receiver is called right after registration;
			// NetChangeReceiver drops that first call.
			registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			// Vertical spacing of the two barrage rows: 40 dp converted to pixels.
			barrageRowHeight = AppUtils.dpToPx(this, 40f);
			// The answer arrives later as an event; onEventRoomSendGiftBro repeats this query
			// after every gift broadcast.
			roomNetworkManager.queryAnchorInfo(roomParams.anchorId);
			shareManager = new ShareManager(this);
			messageThread = new MessageQueueThread();
			messageThread.start();
			// Message 2000000 sets enterRoomFinished after 3000 ms; runEUAnim holds queued
			// entrance animations until then.
			handler.sendEmptyMessageDelayed(2000000, 3000);
			euAnimRunning = false;
			enterAnimY = 425f;
			// Fetches the control list so that the permission checks in the user menus have data;
			// the answer arrives as a ControlList event.
			roomNetworkManager.refreshRoomControl(roomParams.roomId);
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the logic resumes, so the event handlers accept animations again.
		isPaused = false;
		roomLogicManager.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The room session is attached before the room logic starts, and gift displays hidden by
		// onStop are shown again.
		RoomSessionManager.getInstance().attach();
		roomLogicManager.start();
		giftShowContainer.showAll();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Mirrors onStart: stops the room logic and hides the gift displays while the activity is
		// not visible.
		roomLogicManager.stop();
		giftShowContainer.hideAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		roomLogicManager.pause();
		// Set after the logic pauses; from now on new super gifts and entrance animations neither
		// start nor queue.
		isPaused = true;
	}

	/**
	 * Runs after finish on the normal close path. It tears down the logic manager, interrupts the
	 * barrage thread, drops pending barrages and animations, and releases the message panel. The
	 * isDestroyed check skips the unregistration that finish has already done.
	 */
	@Override
	protected void onDestroy() {
		Logger.d("RoomBaseActivity", "onDestroy");
		super.onDestroy();
		roomLogicManager.destroy();
		roomLogicManager = null;
		// Interrupting ends the barrage thread, because its sleep or take throws
		// InterruptedException and the loop flag is cleared.
		messageThread.interrupt();
		enterUpgradeView.removeAllViews();
		barrageQueue.clear();
		if (!isDestroyed) {
			unregisterReceiver(networkReceiver);
			EventBusManager.getInstance().unregister(this);
		}
		isDestroyed = true;
		clearAllAnim();
		if (messagePanel != null) {
			messagePanel.release();
		}
	}

	/**
	 * Main exit path, reached from the close button, CloseRoomEvent and closeRoom. Gift displays
	 * are released, and after super.finish the dialog fragment is closed and finishRoom
	 * disconnects and clears room state. isDestroyed makes the unregistration happen once across
	 * finish and onDestroy.
	 */
	@Override
	public void finish() {
		Logger.d("RoomBaseActivity", "finish");
		RoomLog.info("RoomBaseActivity", getClass(), "finish", "房间finish");
		if (giftShowContainer != null) {
			giftShowContainer.release();
		}
		super.finish();
		dismissRoomDialog();
		finishRoom();
		if (!isDestroyed) {
			unregisterReceiver(networkReceiver);
			EventBusManager.getInstance().unregister(this);
		}
		isDestroyed = true;
	}

	/**
	 * Places the popup with its right edge at the screen's right edge and its top at the anchor's
	 * top on screen; with a 1080 px screen and a 300 px wide popup, x is 780. The popup is created
	 * once and kept, and one that is already showing is left in place.
	 */
	protected void showPopupAtView(View anchor) {
		anchor.getLocationOnScreen(locationBuf);
		popupWindow = popupWindow==null?new RoomPopupWindow(this, this):popupWindow;
		if (!popupWindow.isShowing())
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
					AppUtils.getScreenWidth() - popupWindow.getWidth(),
					locationBuf[1]);

	}

	protected void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Reports the same exitRoomClicked event as the close button before the default back handling.
	 */
	@Override
	public void onBackPressed() {
		Logger.d("RoomBaseActivity", "onBackPressed(),Run...");
		statsReporter.report("exitRoomClicked", 1, statsReporter.buildRoomJson(roomParams), null, 0);
		super.onBackPressed();
	}

	@Override
	protected boolean hasCustomTitle() {
		return false;
	}

	/**
	 * The root layout also uses this listener, but only the close button acts. It reports the exit
	 * and posts CloseRoomEvent, which onEventCloseRoom turns into closeRoom and then finish.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (clickDebouncer.isFastClickId(id)) {
			return;
		}
		if (id == R.id.iv_close) {
			statsReporter.report("exitRoomClicked", 1, statsReporter.buildRoomJson(roomParams), null, 0);
			EventBusManager.getInstance().post(new CloseRoomEvent());
		}
	}

	protected void sendRoomCommand(RoomConnectParams params) {
		// Without a socket from the room logic, no connect call is made.
		if (roomLogicManager.getRoomSocket() != null) {
			roomLogicManager.getRoomSocket().connect(params);
		}
	}

	/**
	 * Used by finishRoom; when there is no socket, nothing is disconnected.
	 */
	protected void sendRoomExitCommand() {
		if (roomLogicManager.getRoomSocket() != null) {
			roomLogicManager.getRoomSocket().disconnect((byte) 1);
		}
	}

	/**
	 * Tears down room state without finishing the activity. It disconnects the socket, clears the
	 * logic manager's room, and drops every pending handler message along with the handler itself.
	 * It then clears gift displays, cached user info, the resize listener, the super gift player
	 * and the share dialog, and sets isClosed. The forbidden, validation and system-close handlers
	 * call it directly so the activity stays up to show a dialog.
	 */
	protected void finishRoom() {
		sendRoomExitCommand();
		RoomLog.info("RoomBaseActivity", getClass(), "finishRoom",
				getString(R.string.li_finsh_room_data));
		roomLogicManager.clearRoom();
		if (handler != null) {
			// Passing null removes every pending callback and message, including entrance retries
			// and barrages waiting to be shown.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (giftShowContainer != null) {
			giftShowContainer.clear();
		}
		if (userInfoMap != null) {
			userInfoMap.clear();
		}
		if (rootLayout != null) {
			rootLayout.setOnResizeListener(null);
			resizeListener = null;
		}
		SuperGiftPlayer.getInstance().reset();
		if (shareDialog != null) {
			shareDialog.release();
		}
		RoomLog.info("RoomBaseActivity", getClass(), "finishRoom",
				"over");
		if (enterRoomFinished) {
		}
		isClosed = true;
		Logger.info("Room", "finish room");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Gift panel closed: restores the overlay and message panel that onShow hid.
		Logger.d("RoomBaseActivity", "onDismiss()");
		setOverlayVisibility(View.VISIBLE);
		if (messagePanel != null) {
			messagePanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows or hides the bottom bar and the close container together; used by the gift panel
	 * callbacks, the touch handling and the keyboard listener.
	 */
	private void setOverlayVisibility(int visibility) {
		if (bottomBar != null) {
			bottomBar.setVisibility(visibility);
		}
		if (closeContainer != null) {
			closeContainer.setVisibility(visibility);
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Logger.d("RoomBaseActivity", "onShow()");
		setOverlayVisibility(View.GONE);
		if (messagePanel != null) {
			messagePanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a finger-down can close the text input. If it lands outside an open input, the input is
	 * hidden and the touch is consumed so it never reaches the views beneath. Moves, ups and extra
	 * pointers always go to the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (hideInputIfTouchedOutside(event)) {
				handled = true;
			} else {
				handled = super.dispatchTouchEvent(event);
			}
			break;
		default:
			handled = super.dispatchTouchEvent(event);
			break;
		}
		return handled;
	}

	/**
	 * Runs on an async bus thread, so the blocking commit of ten audio and video settings stays
	 * off the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventMediaConfig(MediaConfigEntity mediaConfigEntity) {
		SharedPreferences.Editor editor = PreferenceUtils.getPreferences(
				getApplicationContext()).edit();
		editor.putInt("audioCodeType",
				mediaConfigEntity.audioCodeType);
		editor.putInt("audioSampleRate",
				mediaConfigEntity.audioSampleRate);
		editor.putInt("audioChannels",
				mediaConfigEntity.audioChannels);
		editor.putInt("audioBitsPerSample",
				mediaConfigEntity.audioBitsPerSample);
		editor.putInt("audioBandWidth",
				mediaConfigEntity.audioBandWidth);
		editor.putInt("audioPerPackTimes",
				mediaConfigEntity.audioPerPackTimes);
		editor.putInt("videoFramesPerSecond",
				mediaConfigEntity.videoFramesPerSecond);
		editor.putInt("videoCodeType",
				mediaConfigEntity.videoCodeType);
		editor.putInt("videoColorSpace",
				mediaConfigEntity.videoColorSpace);
		editor.putInt("videoQuality",
				mediaConfigEntity.videoQuality);
		editor.commit();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventVideoBreak(VideoBreak videoBreakEvent) {
		// 上报统计 播放中断
		JSONObject data = statsReporter.buildRoomJson(roomParams);
		statsReporter.report("videoBreak", 1, data, null, 2);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventShareRespState(ShareRespState state) {
		// State 0 sends message 4000, so handleMessage posts the share chat line.
		if (state.shareState == 0) {
			Message msg = new Message();
			msg.what = 4000;
			handler.sendMessage(msg);
		} else if (state.shareState == 1) {
			Message msg = new Message();
			msg.obj = state.errorString;
			msg.what = 4001;
		} else if (state.shareState == 2) {
			Message msg = new Message();
			msg.what = 4003;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventVideoCaton(VideoCaton videoCatonEvent) {
		// Stall count and stall time are added to the room payload as strings; if a put fails, the
		// report still goes out with what was built.
		JSONObject data = new JSONObject();
		try {
			data = statsReporter.buildRoomJson(roomParams);
			data.put("catonCount", String.valueOf(videoCatonEvent.count));
			data.put("catonTime", String.valueOf(videoCatonEvent.time));
		} catch (JSONException e) {
			Logger.e("RoomBaseActivity", "jsonObject", e);
		}
		statsReporter.report("videoCaton", 1, data, null, 2);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCloseRoom(CloseRoomEvent event) {
		closeRoom();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleCloseBaseRoom(CloseBaseRoomEvent event) {
		// Unlike CloseRoomEvent, this only tears down room state and leaves the activity open.
		finishRoom();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBottomBarItemClick(ActionEvent event) {
		// Bottom bar actions arrive as ActionEvent ids and go through handleBottomBarClick, which
		// subclasses can override.
		handleBottomBarClick(event.actionId);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInOut(final UserMoneyInOutRS userInOut) {
		// Only a successful result about the anchor updates the bean total, 500 ms later on a new
		// main-thread Handler.
		if (userInOut.isSuccess() && userInOut.uid == roomParams.anchorId) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					anchorInfoView.updateTotalBean(userInOut.total_bean);
				}
			}, 500);
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventRoomUserInfo(RoomUserInfo currentRoomUserInfo) {
		Logger.e("RoomBaseActivity", "onEventRoomUserInfo, name = "
				+ currentRoomUserInfo.nickname);
		// Only successful answers are cached, under their uid; a failed lookup leaves the map
		// unchanged, so later reads for that uid still miss.
		if (currentRoomUserInfo.isSuccess()) {
			userInfoMap.put(currentRoomUserInfo.uid, currentRoomUserInfo);
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventBanClientOperation(BanClientOperation banClientOpera) {
		Logger.d("RoomBaseActivity", "RoomBaseActivity"+ banClientOpera.getCode() + "------------");
		// Code 0 is success. Otherwise the server message is shown when it is flagged for display,
		// or else a generic failure string.
		if (banClientOpera.getCode() == 0) {
			ToastUtils.showQuickToast(this,getString(R.string.li_room_set_success));
		} else {
			if (banClientOpera.isShowToast()) {
				ToastUtils.showQuickToast(this,banClientOpera.getMessage());
			} else {
				ToastUtils.showQuickToast(this,getString(R.string.li_room_set_fail));
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAdminOperation(AdminOperation adminOperation) {
		// The tag selects which fixed success or failure string is shown, for tags 0 and 1. On
		// failure, the server message wins when it is flagged for display or when the code lies
		// strictly between 200200 and 200500, that is 200201 to 200499; other failures fall back
		// to the tag's failure string.
		if (adminOperation.getCode() == 0) {
			switch ((Integer) adminOperation.getTag()) {
			case 0:
				ToastUtils.showQuickToast(this,getString(R.string.li_room_be_get_out));
				break;
			case 1:
				ToastUtils.showQuickToast(this,getString(R.string.li_room_be_silence));
				break;
			default:
				break;
			}
		} else {
			if (adminOperation.isShowToast()) {
				ToastUtils.showQuickToast(this,adminOperation.getMessage());
			} else if (200200 < adminOperation.getCode() && adminOperation.getCode() < 200500) {
				ToastUtils.showQuickToast(this,adminOperation.getMessage());
			} else {
				switch ((Integer) adminOperation.getTag()) {
				case 0:
					ToastUtils.showQuickToast(this,getString(R.string.li_room_be_get_out_fail));
					break;
				case 1:
					ToastUtils.showQuickToast(this,getString(R.string.li_room_be_silence_fail));
					break;
				default:
					break;
				}
			}
		}
		Logger.d("RoomBaseActivity", "code()+" + adminOperation.getCode() + "  message=" +  adminOperation.getMessage());
	}
	/** 管理用户 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserManage(final UserManageEvent event) {
		// Builds the action sheet for the tapped user from the viewer's roles, adding items in a
		// fixed order. Super admins get a kickUser submenu and admins a direct kickUser item.
		// Admins, owners, control users and super admins get timed banUser choices and
		// silenceUser. The owner alone gets control management.
		final BottomMenuDialog.MenuBuilder actionSheet = new BottomMenuDialog.MenuBuilder(this);
		if (roomLogicManager.isSuperAdmin())
			actionSheet.addItem("封禁", null, new BottomMenuDialog.OnMenuItemClickListener() {

				@Override
				public void onItemClick(BottomMenuDialog.MenuItem item) {
					BottomMenuDialog.MenuBuilder actionSheet = new BottomMenuDialog.MenuBuilder(RoomBaseActivity.this);
					// The two submenu items differ only in kickUser's second argument, 0 or 1;
					// both send the same fixed reason text.
					actionSheet.addItem(getString(R.string.li_room_be_out_num),
							null, new BottomMenuDialog.OnMenuItemClickListener() {
								@Override
								public void onItemClick(BottomMenuDialog.MenuItem item) {
									roomNetworkManager.kickUser(event.userId, 0, "说脏话");
								}
							});
					actionSheet.addItem(getString(R.string.li_room_be_out_mac),
							null, new BottomMenuDialog.OnMenuItemClickListener() {
								@Override
								public void onItemClick(BottomMenuDialog.MenuItem item) {
									roomNetworkManager.kickUser(event.userId, 1, "说脏话");
								}
							});
					actionSheet.show();
				}
			});
		if (roomLogicManager.isAdmin()) {
			actionSheet.addItem(getString(R.string.li_room_be_out_num),
					null, new BottomMenuDialog.OnMenuItemClickListener() {
						@Override
						public void onItemClick(BottomMenuDialog.MenuItem item) {
							roomNetworkManager.kickUser(event.userId, 0, "说脏话");
						}
					});
		}

		/**判断是否需要显示禁言和踢人入口的条件*/
		if (roomLogicManager.isAdmin()
				|| roomLogicManager.isOwner()
				|| (controlList.size() > 0 ? isControlUser(roomLogicManager.getLoginUserId()) : false)
				|| roomLogicManager.isSuperAdmin()) {
			/* 踢人 */
			actionSheet.addItem(getString(R.string.li_room_get_out_person),
					null, new BottomMenuDialog.OnMenuItemClickListener() {
						@Override
						public void onItemClick(BottomMenuDialog.MenuItem item) {
							// The menu labels map to banUser codes: 5 minutes gives 1, 1 hour
							// gives 2, 24 hours gives 3 and permanent gives 0, always with the
							// anchor id.
							BottomMenuDialog.MenuBuilder actionSheet = new BottomMenuDialog.MenuBuilder(RoomBaseActivity.this);
							actionSheet.addItem("5分钟", null,
									new BottomMenuDialog.OnMenuItemClickListener() {
										@Override
										public void onItemClick(
												BottomMenuDialog.MenuItem item) {
											roomNetworkManager.banUser(1,
													event.userId,
													roomParams.anchorId);
										}
									});
							actionSheet.addItem("1小时", null,
									new BottomMenuDialog.OnMenuItemClickListener() {
										@Override
										public void onItemClick(
												BottomMenuDialog.MenuItem item) {
											roomNetworkManager.banUser(2,
													event.userId,
													roomParams.anchorId);
										}
									});
							actionSheet.addItem("24小时", null,
									new BottomMenuDialog.OnMenuItemClickListener() {
										@Override
										public void onItemClick(
												BottomMenuDialog.MenuItem item) {
											roomNetworkManager.banUser(3,
													event.userId,
													roomParams.anchorId);
										}
									});
							actionSheet.addItem("永久", null,
									new BottomMenuDialog.OnMenuItemClickListener() {
										@Override
										public void onItemClick(
												BottomMenuDialog.MenuItem item) {
											roomNetworkManager.banUser(0,
													event.userId,
													roomParams.anchorId);
										}
									});
							actionSheet.show();
						}
					});
			/* 禁言 */
			actionSheet.addItem(getString(R.string.li_room_silence), null,
					new BottomMenuDialog.OnMenuItemClickListener() {

						@Override
						public void onItemClick(BottomMenuDialog.MenuItem item) {
							// Silencing is refused when both the viewer and the target are control
							// users; every other combination goes to silenceUser with the anchor
							// id.
							if (isControlUser(roomLogicManager.getLoginUserId()) && isControlUser(event.userId)) {
								ToastUtils.showQuickToast(RoomBaseActivity.this,getString(R.string.li_room_cannot_silence));
							} else {
								roomNetworkManager.silenceUser(event.userId, roomParams.anchorId);
							}

						}
					});
		}

		/**设置和取消副播只有主播有权限点击*/
		if (roomLogicManager.isOwner()) {
			// Computed once when the menu is built, so the label and the type sent reflect the
			// control list at that moment.
			final boolean isControl = isControlUser(event.userId);
			actionSheet.addItem(isControl ? getString(R.string.li_room_cancel_control)
					: getString(R.string.li_room_set_control), null, new BottomMenuDialog.OnMenuItemClickListener() {
				@Override
				public void onItemClick(BottomMenuDialog.MenuItem item) {
					roomNetworkManager.setRoomControl(isControl ? 1 : 0,
							event.userId, roomParams.roomId);   //0表示设置副播,1表示取消副播
					Logger.d("RoomBaseActivity", "setRoomControl+type" + isControl);
				}
			});
			actionSheet.addItem(getString(R.string.li_room_control_list),
					null, new BottomMenuDialog.OnMenuItemClickListener() {
						@Override
						public void onItemClick(BottomMenuDialog.MenuItem item) {
							// The control list screen opens only when a network is available, and
							// receives the current controlList and room id as serializable extras.
							if (AppUtils.isNetworkAvailable(RoomBaseActivity.this)) {
								Intent intent = new Intent(RoomBaseActivity.this, RoomControlActivity.class);
								Bundle bundle = new Bundle();//创建Bundle对象
								bundle.putSerializable("controlList", controlList);
								bundle.putSerializable("roomid", roomParams.roomId);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {
								ToastUtils.showQuickToastById(RoomBaseActivity.this,R.string.li_net_error);
							}
						}
					});
		}

		actionSheet.show();
	}

	/**
	 * Linear scan of controlList by id that returns false on an empty list, so the answer depends
	 * on the last ControlList event received.
	 */
	private boolean isControlUser(long uid) {  //判断是否是副播
		boolean isControl = false;
		if (controlList.size() > 0) {
			for (int i = 0; i < controlList.size(); i++) {
				if (controlList.get(i).id == uid) {
					isControl = true;
				}
			}
		} else {
			isControl = false;
		}
		return isControl;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIsSetControl(RoomControlStatus controlStatus) {
		// The tag holds the requested type, 0 to set and 1 to cancel. Result 1 is success and
		// refetches the list, and 0 is a failure. Results 2 and 3 show a limit dialog or a
		// duplicate toast, but only for set requests. A failed request shows the generic failure
		// toast whatever the type.
		int type = (Integer) controlStatus.getTag();
		if (controlStatus.isSuccess()) {
			if (controlStatus.result == 1) {
				ToastUtils.showQuickToast(RoomBaseActivity.this, type == 0 ? getString(R.string.li_room_set_control_success)
						: getString(R.string.li_room_cancel_control_success));
				roomNetworkManager.refreshRoomControl(roomParams.roomId);
			} else if (controlStatus.result == 0) {
				ToastUtils.showQuickToast(RoomBaseActivity.this, type == 0 ? getString(R.string.li_room_set_fail)
						: getString(R.string.li_room_cancle_fail));
			} else if (controlStatus.result == 2) {
				if (type == 0) {
					KtvAlertDialog.AlertBuilder dialogBuilder = new KtvAlertDialog.AlertBuilder(this);
					dialogBuilder.setTitle("");
					dialogBuilder.setMessage(getString(R.string.li_room_control_max_num));
					dialogBuilder.setPositiveButton("知道啦");
					dialogBuilder.setOnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

						}
					});
					dialogBuilder.show();
				}
			} else if (controlStatus.result == 3) {
				if (type == 0) {
					ToastUtils.showQuickToast(RoomBaseActivity.this,getString(R.string.li_room_not_repeat));
				}
			}

			Logger.d("RoomBaseActivity", "CLASS onEventIsSetControl"
					+ "status.tag:" + controlStatus.getTag() + " result"
					+ "+" + controlStatus.result);
		} else {
			Logger.d("RoomBaseActivity", "CLASS onEventIsSetControl" + "请求失败");
			ToastUtils.showQuickToast(RoomBaseActivity.this, getString(R.string.li_room_set_fail));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventControlList(ControlList controlList0) {
		// A successful answer replaces the list in place, and a null or empty list clears it; on
		// failure the previous list is kept.
		if (controlList0.isSuccess()) {
			if (controlList0.list != null && controlList0.list.size() > 0) {
				controlList.clear();
				controlList.addAll(controlList0.list);
			} else {
				controlList.clear();
			}
			Logger.d("RoomBaseActivity", "controlList.size" + "+" + controlList.size());
		} else {
			Logger.d("RoomBaseActivity", "CLASS onEventControlList"
					+ "请求controlList失败");
		}
	}

	/** 播放战舰动画 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPlayShipAnim(ShipAnimEvent shipAnimEvent) {
		Logger.debug("RoomBaseActivity",
				"onEventPlayShipAnim(),result.mGiftAnim.goodsID："
						+ shipAnimEvent.giftInfo.giftId);
		// Ship gifts are skipped while paused. The path is the gift directory plus the gift id,
		// and the info is kept as currentSuperGift for the boat float that follows.
		if (!isPaused) {
			Logger.debug("RoomBaseActivity",
					"onEventPlayShipAnim(),giftPath:"
							+ GiftStorage.getGiftDir() + File.separator
							+ shipAnimEvent.giftInfo.giftId);
			PlaySuperGiftAnim(GiftStorage.getGiftDir() + File.separator
					+ shipAnimEvent.giftInfo.giftId);
			currentSuperGift = shipAnimEvent.giftInfo;

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventPlayCarAnim(CarAnimEvent carAnimEvent) {
		Logger.debug("RoomBaseActivity",
				"onEventPlayCarAnim(),result.mGiftAnim.goodsID："
						+ carAnimEvent.giftInfo.giftId);
		// Same path as the ship, but currentSuperGift is left unchanged.
		if (!isPaused) {
			PlaySuperGiftAnim(GiftStorage.getGiftDir() + File.separator
					+ carAnimEvent.giftInfo.giftId);
		}
	}

	/**
	 * Plays at most one queued super gift, and returns when one is running, the activity is paused
	 * or the queue is empty. The polled item fills currentSuperGift. The gift named 豪华游轮 takes the
	 * ship path, and any other gift plays from its downloaded folder. superGiftRunning stays true
	 * until native callback code 0 clears it and calls this method again, chaining through the
	 * queue.
	 */
	public void playNextSuperGift() {
		Logger.debug("RoomBaseActivity", "playSuperGiftAnim(),isSuperGiftRun:" + superGiftRunning + ",isStop:" + isPaused + ",mSuperGiftQueue.size():" + superGiftQueue.size());
		if (superGiftRunning || isPaused || superGiftQueue == null
				|| superGiftQueue.size() <= 0) {
			return;
		}

		SuperGiftQueueItem item = superGiftQueue.poll();
		if (item == null || item.gift == null) {
			return;
		}

		if (currentSuperGift == null) {
			currentSuperGift = new SuperGiftInfo();
		}
		currentSuperGift.giftId = item.gift.giftId;
		currentSuperGift.giftName = item.gift.name;
		currentSuperGift.userId = item.userId;
		currentSuperGift.nickname = item.nickname;
		// 是否为豪华游轮
		if ("豪华游轮".equals(item.gift.name)) {
			// 播放船
			playShipAnim();
			superGiftRunning = true;
		} else {
			// 检测超级礼物是否已经下载到本地
			if (!GiftDownloader.isDownloaded(item.gift.giftId,
					item.gift.version)) {
				Logger.debug("RoomBaseActivity", "playSuperGiftAnim(),礼物未下载!");
				playNextSuperGift();
			} else {
				String giftRes = GiftStorage.getGiftDir() + File.separator
						+ item.gift.giftId;
				Logger.debug("RoomBaseActivity", "playSuperGiftAnim(),giftPath:" + giftRes);

				if (mTopSurfaceView != null) {
					String name = currentSuperGift.nickname;
					// Nicknames of 8 or more characters keep their first 6 plus an ellipsis, so a
					// 10-character name becomes 6 characters and "..."; a 7-character name is
					// shown whole.
					if (!TextUtils.isEmpty(name) && name.length() >= 8) {
						name = name.subSequence(0, 6) + "...";
					}
					mTopSurfaceView.show(item.headImgSmall, roomParams.anchorHead, name);
				}

				// 播放礼物
				playSuperGift(giftRes);
				superGiftRunning = true;
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBoatFloating(BoatFloatingEvent boatFloatingEvent) {
		// Runs after native code 6 when the gift has a sender id of at least 1. The float stays at
		// x = 3/5 of screen width and plays three one-second steps: rise from 1/2 to 3/8 of screen
		// height, hold, then rise to 1/4 while fading, after which the view is removed. On a
		// 1080×1920 screen, x is 648 and y goes 960 → 720, holds, then 720 → 480.
		if (currentSuperGift != null && currentSuperGift.userId >= 1) {
			final long ownerId = currentSuperGift.userId;
			boatFloatView = new BoatFloatView(RoomBaseActivity.this, ownerId);
			RoomUserInfo currentRoomUserInfo = userInfoMap
					.get(boatFloatingEvent.userId);
			boatUserInfo = userInfoMap.get(boatFloatingEvent.userId);
			String uriString = "";
			// With no cached info, the head image stays empty and user info is requested for the
			// gift's sender.
			if (currentRoomUserInfo == null) {
				roomNetworkManager.requestUserInfo(ownerId);
			} else {
				uriString = currentRoomUserInfo.headImgSmall;
			}
			boatFloatView.setHeadUriString(uriString);
			boatFloatView.setName(currentSuperGift.nickname);
			rootLayout.addView(boatFloatView);
			TranslateAnimation firstAnimation = new TranslateAnimation(
					AppUtils.getScreenWidth() * 3 / 5,
					AppUtils.getScreenWidth() * 3 / 5,
					AppUtils.getScreenHeight() / 2,
					AppUtils.getScreenHeight() * 3 / 8);
			final TranslateAnimation secondTranslateAnimation = new TranslateAnimation(
					AppUtils.getScreenWidth() * 3 / 5,
					AppUtils.getScreenWidth() * 3 / 5,
					AppUtils.getScreenHeight() * 3 / 8,
					AppUtils.getScreenHeight() * 3 / 8);
			secondTranslateAnimation.setDuration(1000);
			final AnimationSet animationSet = new AnimationSet(true);

			TranslateAnimation thirdTranslateAnimation = new TranslateAnimation(
					AppUtils.getScreenWidth() * 3 / 5,
					AppUtils.getScreenWidth() * 3 / 5,
					AppUtils.getScreenHeight() * 3 / 8,
					AppUtils.getScreenHeight() / 4);
			thirdTranslateAnimation.setDuration(1000);
			AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnimation.setDuration(1000);
			animationSet.addAnimation(thirdTranslateAnimation);
			animationSet.addAnimation(fadeOutAnimation);

			// Each step starts the next from its end listener, first → second → animationSet, and
			// the set's end removes the view from the root layout.
			firstAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							boatFloatView
									.setAnimation(secondTranslateAnimation);
							secondTranslateAnimation.start();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
			firstAnimation.setDuration(1000);
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rootLayout.removeView(boatFloatView);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			secondTranslateAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							boatFloatView.setAnimation(animationSet);
							animationSet.start();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
			boatFloatView.startAnimation(firstAnimation);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNumberWeidu(NumberWeidu weiduEvent) {
		// A positive count also raises hasNewMessage for the private chat report; every count is
		// shown on the bottom bar.
		if (weiduEvent.number > 0) {
			hasNewMessage = true;
		}
		if (bottomBar != null) {
			bottomBar.setChatWeiduNumber(weiduEvent.number);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventEtyou(final AtInputEvent event) {
		// Opens the input 500 ms later on the room handler, prefilled with the event text, with
		// the cursor at the end and the message list scrolled to position 0.
		if (messagePanel != null && event != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					messagePanel.setInputDisplay(true);
					if (messageInputShown) {
						messageToggleButton.setVisibility(View.GONE);
						dismissPopup();
					}
					messagePanel.inputEditText.setText(event.text);
					messagePanel.inputEditText.setSelection(messagePanel.inputEditText.getText().length());
					messagePanel.messageRecyclerView.scrollToPosition(0);
				}
			}, 500);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFragmentDialog(FragmentDialogEvent event) {
		showFragmentDialog(event.type, event.message);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLoginForbiden(LoginForbiddenEvent loginForbiddenEvent) {
		// Tears down the room, then says when to retry. expireTime is in seconds, so minute is the
		// whole minutes left. Up to 60 minutes is phrased in minutes, and up to 1499 minutes in
		// whole hours by integer division, so 150 minutes shows 2. Anything longer gets a fixed
		// string.
		finishRoom();
		int minute = (int) ((loginForbiddenEvent.expireTime
				- (System.currentTimeMillis() / 1000)) / 60);
		if (minute <= 60) {
			showFragmentDialog(9, "由于您涉嫌违规，请于"
					+ (minute != 5 || minute != 60 ? minute + 1 : minute) + "分钟后再次尝试进入该直播间");
		} else {
			if (minute / 60 <= 24) {
				showFragmentDialog(9, "由于您涉嫌违规，请于"
						+ (minute / 60) + "小时后再次尝试进入该直播间");
			} else {
				showFragmentDialog(9, getString(R.string.li_sdk_room_live_forbidden));
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLiveForbidden(LiveForbiddenEvent liveForbiddenEvent) {
		// Same structure as the login case, but the hour count adds one unless it is already 24:
		// 150 minutes gives 2 + 1 = 3 hours, and 1450 minutes gives 24.
		finishRoom();
		int minute = (int) ((liveForbiddenEvent.expireTime - (System.currentTimeMillis() / 1000)) / 60);
		if (minute <= 60) {
			showFragmentDialog(9, "您的直播内容涉嫌违规，请于"
							+ (minute != 5 || minute != 60 ? minute + 1 : minute)
							+ "分钟后再次尝试开启直播");
		} else {
			if (minute / 60 <= 24) {
				showFragmentDialog(9, "您的直播内容涉嫌违规，请于"
								+ (minute / 60 == 24 ? 24 : minute / 60 + 1) + "小时后再次尝试开启直播");
			} else {
				showFragmentDialog(9, getString(R.string.li_sdk_room_live_live_forbidden));
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogigValidateError(
			LogicValidateErrorEvent logicValidateErrorEvent) {
		// A validation error ends room state and shows dialog type 9 with a fixed message.
		finishRoom();
		showFragmentDialog(9, getString(R.string.li_sdk_room_live_vilidate_error));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendPublicChatWithTagBro(
			PublicChatWithTagBro publicChatWithTagBro) {
		// A message flagged by the sensitive word filter is dropped before display. Type 1 shows
		// the sender's fields, 2 is a notice, and 3 is a system line shown to everyone except the
		// owner. Any other type is shown with full user info, and only in that case is the current
		// user's own message reported as roomSendMassage.
		final ChatMessageBro message = publicChatWithTagBro.chat;
		if (wordFilter != null && wordFilter.isSensitive(message.content)) {
			return;
		}
		if (messagePanel != null) {
			if (message.type == 1) {
				RoomUserInfo sender = message.userInfo;
				messagePanel.addChatMessage(sender.nickname, sender.uid,
						sender.level, message.content, sender.guardLevel,
						publicChatWithTagBro.tag);
			} else if (message.type == 2) {
				messagePanel.addNoticeMessage(message.content);
			} else if (message.type == 3
					&& roomLogicManager.isOwner()) {
			} else if (message.type == 3
					&& !roomLogicManager.isOwner()) {
				messagePanel.addSystemMessage(message.content);
			} else {
				messagePanel.addChatMessage(message.userInfo, message.content,
						publicChatWithTagBro.tag);
				Logger.d("room_chat_message", message.userInfo.toString() + " content:" + message.content + " head: " + message.userInfo.headImgSmall);
				if (LiveSdkManager.getInstance().getUid() == message.userInfo.uid) {  //添加公屏信息统计
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject = statsReporter.buildRoomJson(roomParams);
						jsonObject.put("messageContent", message.content);
					} catch (Exception e) {
						Logger.e("RoomBaseActivity", "jsonObject", e);
					}
					statsReporter.report("roomSendMassage", 1, jsonObject, null, 0);
				}
			}

		}
	}

	/*系统广播*/
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSystemMessageBro(SystemMessageBro systemMessageBro) {
		// Type 0 adds each message as a notice. Each type 1 message is JSON whose date.msg text
		// becomes the dialog text; it ends the room, shows dialog type 9 and posts
		// RoomClosedEvent. If parsing fails, the dialog text is empty.
		int messageSize = systemMessageBro.messages.size();
		for (int i = 0; i < messageSize; i++) {
			if (systemMessageBro.type == 0) {
				messagePanel.addNoticeMessage(systemMessageBro.messages.get(i));
			} else if (systemMessageBro.type == 1) {
				int msgID = 0;
				String content = "";
				try {
					JSONObject json = new JSONObject(systemMessageBro.messages.get(i));
					msgID = (Integer) json.get("msgId");
					JSONObject jsonObject = (JSONObject) json.get("date");
					content = (String) jsonObject.get("msg");
					Logger.d("RoomBaseActivity", "RoomBaseActivity"+ "content = " + systemMessageBro.messages.get(i) + "------------");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finishRoom();
				showFragmentDialog(9, content);
				EventBusManager.getInstance().post(new RoomClosedEvent());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomPrise(PraiseBro praiseBro) {
		// Sums num over all likes in the broadcast and adds them in one call, so likes of 3 and 5
		// add 8; a null or empty list does nothing.
		List<DoLike> likes = praiseBro.likes;
		if (likes == null || likes.size() == 0) {
			return;
		}
		int prisecount = 0;
		for (int i = 0; i < likes.size(); i++) {
			prisecount = prisecount + likes.get(i).num;
		}
		if (praiseView != null) {
			praiseView.prepare();
		}
		praiseView.addPraise(prisecount);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendGiftBro(SendGiftBro sendGiftBro) {
		// Every gift broadcast refreshes the anchor info. For the current user's own gift, the
		// local coin balance drops by price × count and a GiftIsSuccess event is posted. A known
		// gift of type 1 goes to the super gift queue, with a chat line and, for the sender, a
		// toast; other known gifts go to the gift display.
		Gift gift = GiftManager.getInstance().getGift2(sendGiftBro.sendInfo.giftId);
		Logger.debug("RoomBaseActivity",
				"onEventRoomSendGiftBro(),gift == null:" + gift);
		RoomUserInfo senderInfo = sendGiftBro.userInfo;
		if (anchorInfoView != null) {
			roomNetworkManager.queryAnchorInfo(roomParams.anchorId);
		}

		if (gift != null && LiveSdkManager.getInstance().getUid() == sendGiftBro.userInfo.uid) {
			// The #.00 pattern writes zero as ".00", which is stored as "0.0". A balance of 10.5
			// minus 2.5 × 4 gives ".00", while 12 minus 1.5 × 2 gives "9.00".
			DecimalFormat df = new DecimalFormat("#.00");
			String coin = df.format(Double.parseDouble(LiveSdkManager
					.getInstance().getCoin())-gift.giftPrice * sendGiftBro.sendInfo.sendNumber);
			if (coin.equals(".00")) {
				LiveSdkManager.getInstance().setCoin("0.0");
			} else {
				LiveSdkManager.getInstance().setCoin(coin + "");
			}
			GiftIsSuccess coinChangedEvent = new GiftIsSuccess();
			coinChangedEvent.result = true;
			EventBusManager.getInstance().post(coinChangedEvent);
		}
		if (gift != null) {

			Logger.debug("RoomBaseActivity",
					"onEventRoomSendGiftBro(),gift.name:" + gift.name);
			if (gift.type == 1) {
				if (sendGiftBro.userInfo.uid == LiveSdkManager.getInstance().getUid()) {
					showToast("赠送成功");
				}
				messagePanel.addGiftMessage(senderInfo, gift.name, gift.giftSrc, sendGiftBro.sendInfo.sendNumber);
				if (superGiftQueue != null) {
					try {
						Logger.debug("RoomBaseActivity",
								"onEventRoomSendGiftBro(),将礼物加入队列，uid:"
										+ senderInfo.uid);
						// The queue is created without a capacity, so put does not wait.
						// playNextSuperGift then starts this gift at once unless another is
						// running or the activity is paused.
						superGiftQueue.put(new SuperGiftQueueItem(gift,
								senderInfo.uid, senderInfo.nickname,
								roomParams.anchorName, senderInfo.headImgSmall));
						playNextSuperGift();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				giftShowContainer.showGift(sendGiftBro.userInfo, gift,
						sendGiftBro.sendInfo.sendNumber, sendGiftBro.extra);
			}
		} else {
			// A gift id missing from GiftManager only gets a generic tip line.
			messagePanel.addGiftTipMessage(sendGiftBro.userInfo.uid,
					sendGiftBro.userInfo.nickname, sendGiftBro.userInfo.level);
		}
	}


	private void showToast(String msg) {
		// Short toast anchored bottom-center and lifted 300 dp from the bottom.
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, AppUtils.dpToPx(
				getApplicationContext(), 300f));
		toast.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendGiftCallBack(
			SendGiftCallback sendGiftCallback) {
		// Any code other than 1 is a failure. The exact message text 账号余额不足 opens the insufficient
		// balance dialog, and any other message gets a generic toast.
		if (sendGiftCallback.code != 1) {
			if (sendGiftCallback.message.equals("账号余额不足")) {
				InsufficientBalanceDialog.show(this);
			} else {
				ToastUtils.showQuickToast(this,"送礼失败，请稍候重试！");
			}
		}
	}

	public void onAddChatMessage(RoomUserInfo sender, String msgText,
			String giftName, int kind) {
		if (messagePanel != null) {
			messagePanel.addGiftMessage(sender, msgText, giftName, kind);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendDanMuCallBack(
			SendDanMuCallback sendDanMuCallback) {
		// Code 1 means the barrage was sent, and this stops the room control proxy; failures are
		// handled as in the gift callback.
		if (sendDanMuCallback.code == 1) {
			stopRoomProxy();
		} else {
			if (sendDanMuCallback.message.equals("账号余额不足")) {
				InsufficientBalanceDialog.show(this);
			} else {
				ToastUtils.showQuickToast(this,"发送弹幕失败，请稍候重试！");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomSendDanMuWithTagBro(
			DanMuWithTagBro danMuWithTagBro) {
		// Each received barrage is queued for flying display and added to the chat list, and the
		// anchor's bean total is set to the barrage's heat value.
		DanMuInfo danMuInfo = danMuWithTagBro.danMu;
		enqueueBarrage(danMuInfo.userInfo.uid, danMuInfo.userInfo.headImgSmall,
				danMuInfo.userInfo.nickname, danMuInfo.userInfo.level,
				danMuInfo.content);
		if (anchorInfoView != null) {
			anchorInfoView.updateTotalBean(danMuInfo.heat);
		}
		messagePanel.addChatMessage(danMuInfo.userInfo, danMuInfo.content,
				danMuWithTagBro.tag);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomHotIndex(HotIndexBro hotIndexBro) {
		hotIndex = hotIndexBro.hotIndex;
		if (anchorInfoView != null) {
			anchorInfoView.sethallHotIndex(hotIndex);
		}
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventHandleSendPublicChat(SendPublicChatEvent sendChatEvent) {
		// Runs on a bus background thread, so sending the chat stays off the main thread.
		roomLogicManager.sendPublicChat(sendChatEvent.content,
				sendChatEvent.chatType);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNetWorkError(NetworkErrorEvent networkErrorEvent) {
		ToastUtils.showQuickToastById(getApplicationContext(),R.string.li_net_error);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserComeBro(UserComeBro userComeBro) {
		// Every arrival gets a chat line. Only users above level 20 also queue an entrance
		// animation of kind 0, and not while paused.
		logRoomEvent(getClass(), "onEventRoomUserComeBro", userComeBro.userInfo.toString() + "来了");
		RoomUserInfo userInfo = userComeBro.userInfo;
		messagePanel.addChatMessage(userInfo.nickname, userInfo.uid,
				userInfo.level, "来啦~", userInfo.guardLevel, userComeBro.type);
		int level = userComeBro.userInfo.level;
		int kind = 0;
		if (level > 20) {
			Logger.d("RoomBaseActivity",
					"onEventRoomUserComeBro(),登录userid:"
							+ LiveSdkManager.getInstance().getUid() + ",name:"
							+ userComeBro.userInfo.nickname + ",level:"
							+ userComeBro.userInfo.level + ",type:"
							+ userComeBro.type);
			int type = userComeBro.type;
			if (!isPaused) {
				euQueue.add(new EnterRoomAnimInfo(userComeBro.userInfo.nickname, level,
						kind, type));
				runEUAnim();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomUserLevelUp(UserLevelUpBro userLevelUpBro) {
		Logger.d("RoomBaseActivity",
				"onEventRoomUserComeBro(),升级userid:"
						+ LiveSdkManager.getInstance().getUid() + ",name:"
						+ userLevelUpBro.userInfo.nickname + ",level:"
						+ userLevelUpBro.userInfo.level + ",type:"
						+ userLevelUpBro.type);
		// Level-ups queue an animation of kind 1 at any level, unless paused.
		if (!isPaused) {
			euQueue.add(new EnterRoomAnimInfo(userLevelUpBro.userInfo.nickname,
					userLevelUpBro.userInfo.level, 1, userLevelUpBro.type));
			runEUAnim();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHandleRoomUserInfoDialog(
			RoomUserInfoDialogEvent roomUserInfoDialogEvent) {
		// Tapping another user refreshes the control list and opens UserInfoDialog, in admin mode
		// for admins, owners, control users and super admins. The check uses the list held now,
		// because the refresh answer arrives later. Tapping oneself opens UserCardDialog with the
		// event's user info instead.
		if (roomLogicManager.getLoginUserId() != roomUserInfoDialogEvent.userId) {
			roomNetworkManager.refreshRoomControl(roomParams.roomId);
			UserInfoDialog userInfoDialog = new UserInfoDialog(this);
			userInfoDialog.setUserId(roomUserInfoDialogEvent.userId);
			userInfoDialog.setRoomLogicManager(roomLogicManager);
			/**对禁言和踢人入口做权限区分*/
			if (roomLogicManager.isAdmin()
					|| roomLogicManager.isOwner()
					|| (controlList.size() > 0 ?isControlUser(roomLogicManager.getLoginUserId()) : false)
					|| roomLogicManager.isSuperAdmin()) {
				userInfoDialog.setAdminMode(true);
			}
			userInfoDialog.show();
		} else {
			UserCardDialog userCardDialog = new UserCardDialog(this);
			RoomUserInfo roomUserInfo = roomUserInfoDialogEvent.userInfo;
			userCardDialog.setRoomUserInfo(roomUserInfo);
			userCardDialog.setUserId(roomUserInfoDialogEvent.userId);
			userCardDialog.show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenPersonalMainPage(OpenPersonalPageEvent event) {
		Intent intent = new Intent(this, PersonalMainActivity.class);
		intent.putExtra("userId", event.userId);
		startActivity(intent);
	}

	protected void stopRoomProxy() {
		roomNetworkManager.stop();
	}

	/**
	 * Returns true only when the input was open and the touch, in raw screen coordinates, fell
	 * outside it. The bottom bar and close button come back if the keyboard path had hidden them.
	 */
	private boolean hideInputIfTouchedOutside(MotionEvent ev) {
		boolean handled = false;
		Logger.d("RoomBaseActivity",
				"CLASS RoomBaseActivity,FUNC hideMessageViewFaceAndInput(),Run...");

		if (messagePanel.isInputShowing()) {
			if (!messagePanel.isPointInInput((int) ev.getRawX(),
					(int) ev.getRawY())) {
				Logger.d("RoomBaseActivity",
						"CLASS RoomBaseActivity,FUNC hideMessageViewFaceAndInput(),isClickInputlayout:false");
				messagePanel.hideInput();
				if(bottomBar.getVisibility()==View.GONE){
					setOverlayVisibility(View.VISIBLE);
				}
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public void onClearScreen(boolean clear) {
		// The four animation layers are hidden or shown together; INVISIBLE keeps their layout
		// space.
		if (clear) {
			giftShowContainer.setVisibility(View.INVISIBLE);
			flyView.setVisibility(View.INVISIBLE);
			mCCAnimLayout.setVisibility(View.INVISIBLE);
			enterUpgradeView.setVisibility(View.INVISIBLE);
		} else {
			giftShowContainer.setVisibility(View.VISIBLE);
			flyView.setVisibility(View.VISIBLE);
			mCCAnimLayout.setVisibility(View.VISIBLE);
			enterUpgradeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Dispatcher for handler messages. 2000000 ends the entrance delay, 100900 shows a barrage
	 * handed over by the thread, and 10000000 re-posts itself each second. 4000 sends the share
	 * chat line, 4001 shows an install hint for share errors, and 1008 and 4003 are consumed
	 * without action. Unknown codes return false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {

			case 2000000:
				enterRoomFinished = true;
				break;
			case 100900:
				showBarrage((BarrageMessage) msg.obj);
				break;
			case 10000000:
				handler.sendEmptyMessageDelayed(10000000,1000);
				break;
			case 4000:
				roomLogicManager.sendPublicChat("分享了主播的直播，觉得主播太美啦~");
				break;
			case 4001:
				// 按异常类名判断未安装的客户端
				String simpleName = msg.obj.getClass().getSimpleName();
				if (simpleName.contains("WechatClientNotExistException")
						|| simpleName.contains("WechatTimelineNotSupportedException")
						|| simpleName.contains("WechatFavoriteNotSupportedException")) {
					ToastUtils.showQuickToastById(this,R.string.li_ssdk_wechat_client_inavailable);
				} else if (simpleName.contains("QQClientNotExistException")) {
					ToastUtils.showQuickToastById(this,R.string.li_ssdk_qq_client_inavailable);
				}
				break;
			case 1008:
			case 4003:
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	protected void dismissRoomDialog() {
		if (roomDialogFragment != null) {
			// dismissAllowingStateLoss lets this run after state has been saved, as from finish or
			// onUserLeaveHint.
			roomDialogFragment.dismissAllowingStateLoss();
			roomDialogFragment = null;
		}
	}

	protected void closeRoom() {
		finish();
	}

	@Override
	public void onLeftBtnClick(View v) {
		super.onLeftBtnClick(v);
	}

	/**
	 * translation is the keyboard height in pixels. With the keyboard up, the gift display's top
	 * margin becomes 203 dp minus it; otherwise fresh params place it 150 dp from the parent top.
	 * The fly view always gets 300 dp minus translation. At density 3 with an 800 px keyboard,
	 * gifts get 609 − 800 = −191 px and the fly view 900 − 800 = 100 px.
	 */
	protected void adjustGiftLayout(boolean softInputShown, int translation) {
		Logger.d("RootLayoutSize", "setGiftBottom() called. deltaH = "
				+ translation);
		if (softInputShown) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftShowContainer
					.getLayoutParams();
			int marginTop = AppUtils.dpToPx(this, 203f) - translation;
			params.setMargins(AppUtils.dpToPx(this, 10f), marginTop, 0, 0);
			giftShowContainer.setLayoutParams(params);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(AppUtils.dpToPx(this, 10f),
					AppUtils.dpToPx(this, 150f), 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			giftShowContainer.setLayoutParams(params);

		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flyView
				.getLayoutParams();
		params.setMargins(0,
				AppUtils.dpToPx(this, 300f) - translation, 0, 0);
		flyView.setLayoutParams(params);

	}

	/**
	 * Handles action ids 2 (share dialog), 3 (private chat picker, reporting the unread flag) and
	 * 4 (open the message input). Other ids return false so an overriding subclass can take them.
	 */
	protected boolean handleBottomBarClick(int type) {
		boolean handled = true;
		switch (type) {
			case 2:
				Logger.d("RoomBaseActivity",
						"CLASS RoomBaseActivity,FUNC onShareBtnClick(),Run...");
				statsReporter.report("roomShare",
						1, statsReporter.buildRoomJson(roomParams), null, 0);
				if (shareDialog != null && !shareDialog.isShowing()) {
					shareDialog.show();
				}
				break;
			case 3:
				JSONObject data = statsReporter.buildRoomJson(roomParams);
				try {
					data.put("isNewMess", String.valueOf(hasNewMessage));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				statsReporter.report("roomPrivateMessageClicked", 1, data, null, 2);
				Logger.d("RoomBaseActivity",
						"CLASS RoomBaseActivity,FUNC onPrivateChatBtnClick(),Run...");
				new RoomChatSelectDialog(this).show();
				break;
			case 4:
				Logger.d("RoomBaseActivity",
						"CLASS RoomBaseActivity,FUNC onMessageBtnClick(),Run...");
				if (messagePanel != null) {
					messagePanel.setInputDisplay(true);
					if (messageInputShown) {
						messageToggleButton.setVisibility(View.GONE);
						dismissPopup();
					}
				}
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	/**
	 * The first use of each channel stores 1 under that channel's key and asks for confirmation
	 * before opening the app; after that the share starts directly. index selects both the
	 * ShareConstants.PREF_KEYS entry and the shareIconIds label.
	 */
	private void onShareChannelSelected(int index) {
		int hasShared = PreferenceUtils.getInt(getApplicationContext(),
				ShareConstants.PREF_NAME, ShareConstants.PREF_KEYS[index]);
		if (hasShared == 0) {
			PreferenceUtils.putInt(getApplicationContext(),
					ShareConstants.PREF_NAME, ShareConstants.PREF_KEYS[index], 1);
			confirmOpenApp(index, getString(shareIconIds[index]));
		} else {
			doShare(index);
		}
	}

	/**
	 * Builds the share payload from roomParams: title, a landing page built from the anchor id,
	 * content text, the anchor head image and the logo. Channel 2 gets the landing page appended
	 * to its content text; other channels get the text alone.
	 */
	private Bundle buildShareBundle(int shareChannel) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "星河直播平台");
		bundle.putString("title_url", String.format(Locale.CHINA, "http://share.example/appPage/live/share.html?type=1&userid=%d", roomParams.anchorId));
		if (shareChannel == 2) {
			bundle.putString("content", getString(R.string.li_sdk_room_share_content) + " " + String.format(Locale.CHINA, "http://share.example/appPage/live/share.html?type=1&userid=%d", roomParams.anchorId));
		} else {
			bundle.putString("content", getString(R.string.li_sdk_room_share_content));
		}
		bundle.putBoolean("is_reading", false);
		bundle.putString("url", String.format(Locale.CHINA, "http://share.example/appPage/live/share.html?type=1&userid=%d", roomParams.anchorId));
		bundle.putString("image_url", roomParams.anchorHead);
		bundle.putInt("image_id", R.drawable.li_logo);
		bundle.putLong("anchorid", roomParams.anchorId);
		return bundle;
	}

	/**
	 * Barrages waiting for display; enqueueBarrage adds to it and MessageQueueThread takes items
	 * one at a time.
	 */
	private LinkedBlockingQueue<BarrageMessage> barrageQueue = new LinkedBlockingQueue<BarrageMessage>();

	/**
	 * Queues the barrage, then makes sure a barrage thread exists and has been started.
	 */
	public void enqueueBarrage(long userId, String imgUri, String nickname,
			int level, String message) {
		BarrageMessage barrage = new BarrageMessage(userId, imgUri, nickname,
				level, message);

		barrageQueue.add(barrage);

		if (messageThread == null) {
			messageThread = new MessageQueueThread();
		}
		if (!messageThread.isAlive()) {
			messageThread.setRunning(true);
			messageThread.start();
		}
	}

	/**
	 * Views whose flight has ended, reused before any new BarrageView is created.
	 */
	private ArrayList<BarrageView> recycledBarrageViews = new ArrayList<BarrageView>();

	/**
	 * Runs on the main thread via message 100900. Each barrage view is 400 px wider than the
	 * screen and flies linearly for 15 s from the right edge to 1.5 screen widths left of the
	 * origin, on the row chosen by barrageToggle. On a 1080 px screen it travels from 1080 to
	 * −1620, 180 px per second. When the flight ends, the view is removed and recycled.
	 */
	public void showBarrage(BarrageMessage message) {
		if (message != null) {
			BarrageView barrageView;
			if (recycledBarrageViews.size() > 0) {
				barrageView = recycledBarrageViews.remove(0);
			} else {
				barrageView = new BarrageView(this);
			}
			barrageView.setHeadUriString(message.imgUri);
			barrageView.setName(message.nickname);
			barrageView.setMsg(message.message);
			barrageView.setLevel(message.level);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// XOR flips 0 and 1, so offsetY alternates between 0 and barrageRowHeight: the first
			// barrage sits 40 dp down and the next at 0.
			barrageToggle = barrageToggle ^ 1;
			int offsetY = barrageToggle * barrageRowHeight;
			TranslateAnimation translateAnimation = new TranslateAnimation(
					AppUtils.getScreenWidth(),
					0 - 1.5f * AppUtils.getScreenWidth(),
					offsetY, offsetY);
			params.width = AppUtils.getScreenWidth()+400;
			barrageView.setLayoutParams(params);
			flyView.addView(barrageView);
			// The listener receives the same animation object, so its toString gives back this
			// key.
			animViewMap.put(translateAnimation.toString(), barrageView);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					BarrageView view = animViewMap.get(animation.toString());
					flyView.removeView(view);
					animViewMap.remove(animation.toString());
					recycledBarrageViews.add(view);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

			});
			translateAnimation.setDuration(15000);
			translateAnimation.setInterpolator(new LinearInterpolator());
			barrageView.startAnimation(translateAnimation);
		}
	}

	/**
	 * Value holder for one barrage, carried from enqueueBarrage through barrageQueue to
	 * showBarrage.
	 */
	public class BarrageMessage {
		@Override
		public String toString() {
			return "[imgUri=" + imgUri + " name=" + nickname + " level="
					+ level + " message=" + message + "]";
		}

		public BarrageMessage(long userId, String imgUri, String nickname,
				int level, String message) {
			this.userId = userId;
			this.imgUri = imgUri;
			this.nickname = nickname;
			this.level = level;
			this.message = message;
		}

		public long userId;
		public String imgUri;
		public String nickname;
		public int level;
		public String message;
	}

	/**
	 * Paces barrages: it waits 3 s, then blocks until one is queued and hands it to the handler as
	 * message 100900, so at least 3 s pass between barrages reaching the screen.
	 */
	public class MessageQueueThread extends Thread {

		public boolean isRunning = true;

		@Override
		public void run() {
			while (isRunning) {
				try {
					Thread.sleep(3000);
					BarrageMessage message = barrageQueue
							.take();
					Message giftMessage = handler.obtainMessage(
							100900, message);
					handler.sendMessage(giftMessage);
				} catch (InterruptedException e) {
					// An interrupt, as sent by onDestroy, ends the loop.
					isRunning = false;
				} catch (Exception e) {

				}
			}
		}

		public void setRunning(boolean running) {
			isRunning = running;
		}

	}

	/**
	 * Confirmation dialog that names the target app. The positive button dismisses it and shares
	 * on that channel; the negative button only dismisses.
	 */
	public void confirmOpenApp(final int index, String appName) {
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (dialog != null) {
							dialog.dismiss();
						}
						doShare(index);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						if (dialog != null) {
							dialog.dismiss();
						}
						break;
				}
			}
		};

		InsufficientBalanceDialog.show(this,"", getString(R.string.sdk_name)
				+ "想要打开\"" + appName + "\"", getString(R.string.li_btn_ok),
				getString(R.string.li_btn_cancel), listener, null, true);
	}

	/**
	 * Maps the channel index to a ShareManager call and a label for the roomShareChannel report: 0
	 * WECHAT, 1 WECHAT_FRIENDS, 2 WEIBO, 3 QQ, 4 QZONE. QQ and Qzone pass a ShareListener for
	 * results. An unknown index shares nothing but still reports an empty channel.
	 */
	private void doShare(int index) {
		String shareChannel = "";
		Bundle bundle = buildShareBundle(index);
		switch (index) {
			case 0:
				shareChannel = "WECHAT";
				shareManager.shareToWeChat(bundle);
				break;
			case 1:
				shareChannel = "WECHAT_FRIENDS";
				shareManager.shareToWeChatTimeline(bundle);
				break;
			case 2:
				shareChannel = "WEIBO";
				shareManager.shareToWeibo(this, bundle);
				break;
			case 3:
				shareChannel = "QQ";
				shareManager.shareToQQ(bundle, new ShareListener());
				break;
			case 4:
				shareChannel = "QZONE";
				shareManager.shareToQzone(bundle, new ShareListener());
				break;
			default:
				break;
		}
		JSONObject data = statsReporter.buildRoomJson(roomParams);
		try {
			data.put("sharingChannels", shareChannel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		statsReporter.report("roomShareChannel", 1, data, null, 0);
	}

	/**
	 * When the SDK reports enabled, a GiftCombo event carrying null is posted. Otherwise the
	 * host's configured pay activity opens by class name, and nothing happens when no name is set.
	 */
	protected void openRecharge() {
		if (LiveSdk.getInstance().isEnabled()) {
			EventBusManager.getInstance().post(new RoomEvents.GiftCombo(null));
		} else {
			String className = LiveSdk.getInstance().getPayEntryActivity();
			if (!TextUtils.isEmpty(className)) {
				Intent intent = new Intent();
				intent.setClassName(this, className);
				startActivity(intent);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRoomRecharge(RechargeEvent rechargeEvent) {
		openRecharge();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventGiftList(GiftList giftListEvent) {
		Logger.verbose("RoomBaseActivity", "礼物数据请求回来");
		// Only a successful, non-empty list replaces GiftManager's gifts and starts image
		// preloading; this runs on an async bus thread.
		if (giftListEvent.isSuccess() && giftListEvent.gifts != null
				&& giftListEvent.gifts.size() > 0) {
			GiftManager.getInstance().setGifts(giftListEvent.gifts);
			preloadGiftImages();
		}
	}

	/**
	 * Replaces any open room dialog. The old fragment gets setDismissEnabled(false), is removed,
	 * and a new one of the given type is shown under the tag "dialog". The forbidden, validation
	 * and system-close paths all use type 9. Exceptions while showing are discarded.
	 */
	public void showFragmentDialog(int dialogType, final String message) {
		Logger.d("RoomBaseActivity", "showFragmentDialog:" + message);
		fragmentDialogShown = true;
		try {
			if (roomDialogFragment != null) {
				roomDialogFragment.setDismissEnabled(false);
			}
			dismissRoomDialog();
			roomDialogFragment = RoomDialogFragment.create(dialogType, message);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			roomDialogFragment.show(fragmentTransaction, "dialog");
		} catch (Exception e) {
		}
	}

	@Override
	public void onUserLeaveHint() {
		// Leaving the room screen for home closes the room dialog and hides the text input.
		dismissRoomDialog();
		messagePanel.hideInput();
	}

	/**
	 * Skips the sticky broadcast delivered at registration. On each later connectivity change it
	 * records the active network type; with no active network it resets the type to -1 and shows
	 * the network error toast.
	 */
	private class NetChangeReceiver extends BroadcastReceiver {

		private boolean firstEvent = true;
		private int lastNetworkType = -1;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (firstEvent) {
				firstEvent = false;
				return;
			}

			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			Logger.d("RoomBaseActivity",
					"NetChangeReceiver: is Connected "+ AppUtils.isNetworkAvailable(getApplicationContext())
							+ " isNetworkAvailable: "+ AppUtils.isNetworkAvailable(getApplicationContext()));

			if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connManager.getActiveNetworkInfo();
				if (info != null) {
					int type = info.getType();
					if (lastNetworkType >= 0 && lastNetworkType != type) {

					}
					lastNetworkType = type;
				} else {
					lastNetworkType = -1;
					ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_net_error);
				}
			}
		}

	}

	/**
	 * Result callback for QQ and Qzone shares and for onActivityResult. Completion sends 4000
	 * unless isShareIgnored, cancel sends 4003, and an error sends 4001 carrying the UiError.
	 */
	public class ShareListener implements IUiListener {
		@Override
		public void onComplete(Object o) {
			System.out.println("成功了!!!");
			if (!isShareIgnored) {
				Message msg = new Message();
				msg.what = 4000;
				msg.obj = o;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onCancel() {
			Message msg = new Message();
			msg.what = 4003;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(UiError uiError) {
			Message msg = new Message();
			msg.what = 4001;
			msg.obj = uiError;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands activity results to the share SDK's static handler with a fresh ShareListener, so
		// QQ share outcomes reach handleMessage.
		Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
	}

	public static void logRoomEvent(Class clazz, String func, String event) {
		RoomLog.info("RoomBaseActivity", clazz, func, event);
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventGiftListFinished(GiftListFinished giftListFinished) {
		// Also preloads when the gift list finished event arrives, on an async thread.
		preloadGiftImages();
	}

	/**
	 * For each known gift, asks Fresco's image pipeline to fetch and decode its three gif URLs
	 * into the small image cache. The subscriber ignores every result: the requests are made for
	 * the pipeline's own loading, and nothing here reads the images. Each source is closed in
	 * finally whether or not subscribing threw.
	 */
	private void preloadGiftImages() {
		Logger.verbose("RoomBaseActivity", "预加载小礼物动画");

		ArrayList<Gift> gifts = GiftManager.getInstance().getGifts();
		if (gifts == null || gifts.size() == 0) {
			return;
		}

		for (Gift gift : gifts) {
			com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
			com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> source1 = imagePipeline.fetchDecodedImage(
					ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.gif_url1)).setCacheChoice(ImageRequest.CacheChoice.SMALL).build(),
					this);
			com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> source2 = imagePipeline.fetchDecodedImage(
					ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.gif_url2)).setCacheChoice(ImageRequest.CacheChoice.SMALL).build(),
					this);
			com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> source3 = imagePipeline.fetchDecodedImage(
					ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.gif_url3)).setCacheChoice(ImageRequest.CacheChoice.SMALL).build(),
					this);

			com.facebook.datasource.DataSubscriber subscriber = new com.facebook.datasource.DataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>() {
				@Override
				public void onNewResult(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

				}

				@Override
				public void onFailure(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

				}

				@Override
				public void onCancellation(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

				}

				@Override
				public void onProgressUpdate(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

				}
			};

			try {
				// CallerThreadExecutor runs the no-op callbacks on whatever thread delivers them.
				java.util.concurrent.Executor executor = com.facebook.common.executors.CallerThreadExecutor.getInstance();
				source1.subscribe(subscriber, executor);
				source2.subscribe(subscriber, executor);
				source3.subscribe(subscriber, executor);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				source1.close();
				source2.close();
				source3.close();
			}
		}
	}

	/**
	 * Plays the next queued entrance or level-up animation. Nothing starts while paused, while one
	 * is running, with an empty queue or after finishRoom, and before the entrance period ends it
	 * retries every 3 s. Names longer than 8 characters are cut to 8 plus an ellipsis, so 12
	 * characters become 8 and "...". The running flag stays set until native callback 1 or 2
	 * clears it and calls back here.
	 */
	@Override
	public void runEUAnim() {
		Logger.d("RoomBaseActivity",
				"runEUAnim,isEURun:" + euAnimRunning + ",mEUQueue.isEmpty():"
						+ euQueue.isEmpty());
		Logger.d("RoomBaseActivity",
				"runEUAnim,isClose:" + isClosed + ",isRunEnterRoomAnim:"
						+ enterRoomFinished);
		if (isPaused || euAnimRunning || euQueue.isEmpty() || isClosed) {
			return;

		}
		if (!enterRoomFinished) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					runEUAnim();
				}
			}, 3000);
			return;
		}
		EnterRoomAnimInfo user = euQueue.poll();
		if (user.name.length() > 8) {
			user.name = user.name.subSequence(0, 8) + "...";
		}
		Logger.d("RoomBaseActivity", "runEUAnim,user.name:" + user.name);

		euAnimRunning = true;
		playEnterRoomAnim(user.kind, user.level, user.name, user.userType,
				enterAnimY);
	}


	/**
	 * eventType 0 applies the avatar effect, keeping type 1 as 1 and mapping any other value to 2;
	 * any other eventType resets. Nothing happens without a top surface view.
	 */
	public void updateTopSurface(int avatorType, int eventType, float guanjianyuY) {
		if (mTopSurfaceView != null) {
			if (eventType == 0) {
				mTopSurfaceView.setAvatarEffect(
						avatorType == 1 ? 1 : 2, guanjianyuY);
			} else {
				mTopSurfaceView.reset();
			}
		}
	}


	/**
	 * Receives native animation callbacks as JSON with optional keys Int32_EventType,
	 * Float_AvatorY and Int32_AvatorType, which default to -1, 0.3 and 0. Code 0 ends a super gift
	 * and plays the next; 1 and 2 end entrance and level-up animations and free the next one after
	 * 1 s. 6 starts the boat float, and 7 and 8 update the top surface with y flipped to 1 − y
	 * (0.3 becomes 0.7). Empty input or a cleared handler does nothing.
	 */
	@Override
	public void onNativeGiftCallback(String json) {
		Logger.debug("RoomBaseActivity", "onNativeGiftCallback(),json:"
				+ json);

		if (TextUtils.isEmpty(json) || handler == null) {
			return;
		}

		float guanjianyuY = 0.3f;
		int avatorType = 0;
		int code = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("Int32_EventType")) {
				code = jsonObject.getInt("Int32_EventType");
			}
			if (jsonObject.has("Float_AvatorY")) {
				guanjianyuY = (float) jsonObject.getDouble("Float_AvatorY");
			}
			if (jsonObject.has("Int32_AvatorType")) {
				avatorType = jsonObject.getInt("Int32_AvatorType");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			avatorType = 0;
		}

		switch (code) {
			case 0:
				Logger.debug("RoomBaseActivity", "onNativeGiftCallback(),COCOS2DX_CALLBACK_SUPERGIFT_END");
				superGiftRunning = false;
				playNextSuperGift();
				break;
			case 1:
				Logger.debug("RoomBaseActivity", "onNativeGiftCallback(),COCOS2DX_CALLBACK_ENTERROOM_END");
				// The delay goes through the handler, so runEUAnim runs on the main thread one
				// second after the animation ends.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						euAnimRunning = false;
						runEUAnim();
					}
				}, 1000);
				break;
			case 2:
				Logger.debug("RoomBaseActivity", "onNativeGiftCallback(),COCOS2DX_CALLBACK_LEVELUPGRADE_END");
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						euAnimRunning = false;
						runEUAnim();
					}
				}, 1000);
				break;
			case 6:
				EventBusManager.getInstance().post(new BoatFloatingEvent());
				break;
			case 7:
				final int finalAvatorType = avatorType;
				final float finalGuanjianyuY = 1 - guanjianyuY;
				// Posted through the handler so the view update happens on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateTopSurface(finalAvatorType, 0, finalGuanjianyuY);
					}
				});
				break;
			case 8:
				final int finalAvatorTypeO = avatorType;
				final float finalGuanjianyuYO = 1 - guanjianyuY;
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateTopSurface(finalAvatorTypeO, 1, finalGuanjianyuYO);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Infers the keyboard state from root height changes. It ignores the first layout, where the
	 * old height is 0, and changes under 150 px. A taller layout means the keyboard closed, a
	 * shorter one that it opened; 1800 → 1000 px means an 800 px keyboard passed to
	 * adjustGiftLayout. Both branches post a SoftInputEvent with the new state.
	 */
	private class LayoutResizeListener implements ResizeLayout.OnResizeListener {

		@Override
		public void onResize(int w, int h, int oldw, int oldh) {
			Logger.d("RootLayoutSize", "RoomActivity LayoutResizeListener");
			Logger.e("RootLayoutSize", "onResize() [w = " + w + ", h = " + h
					+ ", oldw = " + oldw + ", oldh = " + oldh + "]");

			if (oldh <= 0 || Math.abs(h - oldh) < 150) {
				return;
			}

			if (oldh < h) {
				// 软键盘隐藏
				Logger.d("RootLayoutSize",
						"RoomActivity LayoutResizeListener softInputVisible = false");
				softInputVisible = false;
				messagePanel.setInputDisplay(false);
				// The toggle button reappears only when the message input mode had hidden it.
				if (messageInputShown) {
					messageToggleButton.setVisibility(View.VISIBLE);
				}

				setOverlayVisibility(View.VISIBLE);
				anchorInfoView.setVisibility(View.VISIBLE);
				// 恢复礼物位置
				adjustGiftLayout(false, 0);
				EventBusManager.getInstance().post(new SoftInputEvent(false));
			} else {
				// 软键盘出现
				Logger.d("RootLayoutSize",
						"RoomActivity LayoutResizeListener softInputVisible = true");
				softInputVisible = true;
				setOverlayVisibility(View.GONE);
				anchorInfoView.setVisibility(View.GONE);
				// 调整礼物位置
				adjustGiftLayout(true, oldh - h);
				EventBusManager.getInstance().post(new SoftInputEvent(true));
			}
		}

	}

	/**
	 * Maps the dialog callbacks to channel indexes 0 to 4 for onShareChannelSelected; both reward
	 * callbacks send the same report.
	 */
	private class ShareDialogListener implements ShareDialog.ShareDialogCallback {
		@Override
		public void onWechatSelected() {
			onShareChannelSelected(0);
		}

		@Override
		public void onWechatFriendsSelected() {
			onShareChannelSelected(1);
		}

		@Override
		public void onWeiboSelected() {
			onShareChannelSelected(2);
		}

		@Override
		public void onQqSelected() {
			onShareChannelSelected(3);
		}

		@Override
		public void onQzoneSelected() {
			onShareChannelSelected(4);
		}

		@Override
		public void onRewardReceived(int reward) {
			reportShareReward(reward);
		}

		@Override
		public void onRewardClaimed(int reward) {
			reportShareReward(reward);

		}
	}

	private void reportShareReward(int reward) {
		// The reward amount is reported as a string under getAmount with the room payload.
		JSONObject data = statsReporter.buildRoomJson(roomParams);
		try {
			data.put("getAmount", String.valueOf(reward));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		statsReporter.report("roomShareReceive", 1, data, null, 2);
	}
}
