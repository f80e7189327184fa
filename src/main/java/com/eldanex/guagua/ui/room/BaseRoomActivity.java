/*
 * Abstract base activity for a live room screen. It enters a room through RoomManager, reacts to
 * the room server's callbacks, and routes chat, gift, flower, mic and admin events to two panels:
 * chatPanel for public traffic, and giftPanel for private or personal traffic, which also raises a
 * tab tip and a badge. Entry runs enterRoom, then checkNetworkAndRequest, then initRoomForCqs,
 * either at once when ScCqsServer already holds a server list or after onEventScCqsServer reports
 * success; initRoomData installs the RoomEventListener on the shared connector before loginRoom is
 * sent. EventBus handlers registered in onCreate receive sign-in, lottery, runway and CQS results
 * on the main thread. Runway banners are queued, polled by a Timer every 8 seconds, and drawn in
 * the danmaku view by RunwayCacheStuffer. Subclasses supply the views and the room lifecycle
 * hooks, and most paths hide or dismiss the single tracked currentDialog before showing another.
 */
package com.eldanex.guagua.ui.room;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.GiftType;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.bean.GiftShowBean;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.UpdateUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.community.widget.VoiceRoomBottomMenuView;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.EmptyTypeHolder;
import com.eldanex.guagua.PlayerManager;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.bean.RoomHistory;
import com.eldanex.guagua.bean.WinningInfo;
import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.history.AudioRoomHistoryStore;
import com.eldanex.guagua.history.VideoRoomHistoryStore;
import com.eldanex.guagua.gift.EnterRoomAnimShow;
import com.eldanex.guagua.gift.RoomGiftShowContainer;
import com.eldanex.guagua.room.CqsCmdHandler;
import com.eldanex.guagua.room.RoomCmdHandler;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.CMSAddress;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.callback.RoomListener.RoomListenerStub;
import com.eldanex.guagua.room.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.guagua.room.pack.PACK_CL_CAS_CHANNEL_RS;
import com.eldanex.guagua.room.pack.PackConstants;
import com.eldanex.guagua.room.pack.RunWayRS;
import com.eldanex.guagua.room.pack.STRUCT_CL_CAS_CHANNEL_MSGDATA_ID;
import com.eldanex.guagua.room.pack.STRU_CAS_CL_ROOM_USERNUMBER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RS_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RS_V3;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MESSAGE_DATA_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.room.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;
import com.eldanex.guagua.room.pack.cqs.LOTTERY_NOTIFY_UNIT;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CAS_ACT_OPER_RS;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.guagua.room.pack.cqs.STRU_LOTTERY_NOTIFY_ID;
import com.eldanex.guagua.room.identity.RoomUserEncoder;
import com.eldanex.guagua.ui.BaseFragmentActivity;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.guagua.widget.AnchorView;
import com.eldanex.guagua.widget.FansDialog;
import com.eldanex.guagua.widget.GuaguaMessagePanel;
import com.eldanex.guagua.widget.MessageView;
import com.eldanex.guagua.widget.RoomTabBar;
import com.eldanex.guagua.widget.RoomUserInfoDialog;
import com.eldanex.guagua.widget.SignInToast;
import com.eldanex.guagua.widget.VideoItemView;
import com.eldanex.guagua.widget.VideoViewGroup;
import com.eldanex.guagua.widget.WinInfoToast;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.GifCache;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.GImageButton;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog.AlertBuilder;
import com.eldanex.live.sdk.bean.UserBalance;
import com.eldanex.live.sdk.utils.ActivityUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.GifAction;
import master.flame.danmaku.danmaku.model.GifDecoder;
import master.flame.danmaku.danmaku.model.GifFrame;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRoomActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Runway edge bitmaps and text size are static because the static RunwayCacheStuffer reads
	 * them while drawing; initDanmaku loads them on each room screen creation.
	 */
	private static Bitmap runwayLeftBitmap;
	private static Bitmap runwayRightBitmap;
	private static float runwayTextSize;
	/**
	 * Holds the value the keyboard observer in onCreate passes when the keyboard is shown; hiding
	 * the keyboard leaves it unchanged.
	 */
	public static int soundVolume;
	/**
	 * Appended to every gift animation address built in showGiftNotice.
	 */
	public static String urlQuerySuffix = "?" + LiveApplication.channelId;
	/**
	 * Static, so the mobile-network line choice in enterRoom is asked at most once per process;
	 * nothing in this class sets it back to false.
	 */
	public static boolean netDialogShown = false;
	public static boolean soundOpen = true;
	/**
	 * switchRoom resets this to true and restores the open-sound icon when moving to another room.
	 */
	public static boolean soundEnabled = true;
	/**
	 * One Paint shared by every runway background draw; drawBackground replaces its shader with a
	 * fresh gradient each time, so its state never carries over between banners.
	 */
	static final Paint gradientPaint = new Paint();
	/**
	 * Taken from the launching intent and only logged when non-empty.
	 */
	public String referKey;
	public GiftDialog userChooser;
	public FrameLayout contentFrame;
	public ImageView floatIcon;
	public TextView floatLabel;
	public LinearLayout bottomLayout;
	public GImageButton micButton;
	public GImageButton giftButton;
	public ImageView soundIcon;
	protected LinearLayout leftPanel;
	protected LinearLayout middlePanel;
	protected LinearLayout rightPanel;
	public RoomGiftShowContainer giftShowContainer;
	public AudioRoomAnchorView anchorPanel;
	public EnterRoomAnimShow enterRoomAnim;
	public HallApi roomManager;
	// 点击用户操作弹出视图
	public RoomUserInfoDialog giftPopup;
	public ArrayList<String> indexNames;
	protected IDanmakuView mDanmakuView;
	private ArrayList<GiftType> dataSource;
	/**
	 * Task and Timer pair owned by scheduleInitCheck and cancelInitCheck; at most one check is
	 * pending because scheduling cancels the previous pair first.
	 */
	private TimerTask initCheckTask;
	private Timer initCheckTimer;
	/**
	 * Set when initRoomForCqs starts so handleEmpty can log how long room initialisation took.
	 */
	private long roomStartTime;
	/**
	 * The listener currently installed on RoomManager's connector; finish clears both this field
	 * and the connector's reference so server callbacks stop reaching this screen.
	 */
	private RoomEventListener roomDataListener;
	private DanmakuContext danmakuGlobalContext;
	private BaseDanmakuParser danmakuParser;
	/**
	 * Most recent runway event; startRunwayTimer replays it whenever the queue is empty and
	 * nothing is on screen.
	 */
	private RunWayRS lastRunway;
	/**
	 * True from the danmaku view's danmakuShown callback until drawingFinished; the runway timer
	 * adds nothing while it is true, so only one banner scrolls at a time.
	 */
	private boolean danmakuShowing;
	/**
	 * Set to true by every error, password, kick and network dialog; handleLoginRoomResponse
	 * recomputes it from the current orientation.
	 */
	public boolean timeoutFlag;
	public ImageView soundButton;
	public LinearLayout sideBar;
	public VoiceRoomBottomMenuView bottomMenu;
	/**
	 * Checked before queuing enter-room animations, gift animations, win toasts and restarting the
	 * runway timer.
	 */
	public boolean finishing;
	/**
	 * The one dialog this screen tracks; each new dialog overwrites it, and finish and onDestroy
	 * dismiss it and set it to null.
	 */
	public Dialog currentDialog;
	/**
	 * Gift categories in insertion order; findGiftByBaseId in this class searches only the first
	 * six entries.
	 */
	public LinkedHashMap<String, ArrayList<Gift>> giftMap;
	public RoomDetailInfo roomDetail;
	public TextView roomNameView;
	protected AnchorView micView;
	public MessageView messageInput;
	public VideoViewGroup videoGroup;
	public RoomTabBar tabBar;
	protected View hintView;
	public HomeRequest roomBean;
	public TextView goldText;
	public LinearLayout bottomBar;
	/**
	 * Its play method runs the flower animation when a V3 flower response arrives.
	 */
	public FlowerAnimator roomAdapter;
	public ViewPager pager;
	ArrayList<View> pageViews;
	public UserListView leftUserList;
	public UserListView rightUserList;
	public FansDialog chatMessagePanel;
	public LinearLayout toolPanel;
	public GuaguaMessagePanel chatPanel;
	public GuaguaMessagePanel giftPanel;
	public RelativeLayout overlayLayout;
	/**
	 * Anchor whose mic scrollToMic prefers; read from the "AnchorId" intent extra and reset to 0
	 * on switchRoom.
	 */
	public int anchorId;
	/**
	 * Statistics event name recorded with the gift count as value each time the signed-in user
	 * sends a gift.
	 */
	private String countSendGiftEvent = "count_send_gift";
	/**
	 * Cleared by handleMediaConfig when the room reports exactly three mics.
	 */
	protected boolean micThreeMode = true;
	public boolean netRetry = false;
	/**
	 * 0 until onCreate or enterRoom copies the room id from a RoomDetailInfo.
	 */
	public int roomId = 0;
	public boolean guestFlag = false;
	public boolean loginFlag = false;
	public boolean pendingFlag = false;
	boolean portraitFlag = true;
	/**
	 * When false, handleManagerAction passes 0 as the audio channel id instead of a random one.
	 */
	protected boolean randomIdEnabled = false;

	/**
	 * Main-thread handler: a pending message with what 1 shows the sign-in failure toast, and
	 * onEventSignInfo removes that message, so a sign-in result that arrives first suppresses the
	 * failure. finish and onDestroy drop all its messages and delayed runnables.
	 */
	public Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showSignFailed();
			}
		}
	};

	protected boolean kickFlag = false;

	/**
	 * Posted by scheduleInitCheck 5 seconds after scheduling, then calls the subclass hook
	 * onRoomReady on the main thread.
	 */
	private Runnable initTimeoutTask = new Runnable() {
		@Override
		public void run() {
			onRoomReady();
		}
	};

	/**
	 * Chooses between the first password prompt and the re-input prompt when the server rejects
	 * the room password.
	 */
	public boolean pwdAsked = false;

	public boolean dialogPending = false;

	/**
	 * Posted 60 seconds after each login response; if no tracked dialog is visible and the user is
	 * still a guest, shows the room login dialog and marks timeoutFlag.
	 */
	private Runnable loginTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (currentDialog != null && currentDialog.isShowing()) {
				return;
			}
			if (!UserSession.isLoggedIn()) {
				timeoutFlag = true;
				currentDialog = UiHelper.showRoomLoginDialog(BaseRoomActivity.this, "");
			}
		}
	};

	public ArrayList<Gift> giftList = new ArrayList<>();
	/**
	 * Permission messages; the check methods below show the same texts, written there as literals.
	 */
	final String msgNoKickPermission = "无权限将此用户踢出房间";
	final String msgNoMutePermission = "无权限对此用户禁言";
	final String msgNoUnmutePermission = "无权限对此用户解除禁言";
	final String msgCannotMuteGuest = "无法将游客禁言";
	final String msgCannotKickGuest = "无法将游客踢出房间";
	final String msgNoPermission = "您无此操作权限";
	final String msgNoGrabMicPermission = "无权限对此用户夺麦";
	final String msgNoTakeMicPermission = "无权限对此用户收麦";
	final String msgNoPassMicPermission = "无权限对此用户递麦";
	final String msgNoDeleteMicOrderPermission = "无权限对此用户删除麦序";
	final String msgInsufficientPermission = "您的权限不足，普管以上权限或爵位用户可以接单。";
	final String msgCannotOperateSelf = "无法对自己进行操作";
	final String msgHiddenCannotOperate = "隐身无法进行操作";
	/**
	 * Blocking deque because enqueueRunway adds on the main thread while the runway Timer polls on
	 * its own thread.
	 */
	public LinkedBlockingDeque<RunWayRS> runwayQueue = new LinkedBlockingDeque<RunWayRS>();
	/**
	 * onPause cancels this Timer and sets it to null, because a cancelled java.util.Timer throws
	 * IllegalStateException on schedule; startRunwayTimer then builds a new one.
	 */
	private Timer runwayTimer = new Timer();

	public ArrayList<String> getIndexNames() {
		return indexNames;
	}

	public void setIndexName(ArrayList<String> indexName) {
		this.indexNames = indexName;
	}

	public ArrayList<GiftType> getDataSource() {
		return dataSource;
	}

	public void setDataSource(ArrayList<GiftType> dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Finishes at once without network or without a "roomDetail" extra; otherwise reads ids from
	 * the intent, registers for EventBus, builds views and then the danmaku.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Created before the network check, so onResume's fetchBalance call has an object to use.
		roomManager = new HallApi();
		if (!DensityUtil.isNetworkConnected(this)) {
			ToastUtils.showQuickToastById(this, R.string.network_unreachable);
			finish();
			return;
		}
		roomDetail = (RoomDetailInfo) getIntent().getSerializableExtra("roomDetail");

		if (roomDetail != null) {
			this.roomId = roomDetail.room_id;
			this.anchorId = DensityUtil.parseIntSafe(getIntent().getStringExtra("AnchorId"));
			referKey = getIntent().getStringExtra("referKey");
			if (!TextUtils.isEmpty(referKey)) {
				Logger.info(referKey, "MobclickAgent statistics refferkey:" + referKey);
			}
			// Resets the static last gift id on CqsCmdHandler for each new room screen.
			CqsCmdHandler.lastGiftId = 0L;
			// 注册显示事件
			EventBusManager.getInstance().register(this);
			PlayerManager.getInstance().setBaseRoomActivity(this);
			roomBean = new HomeRequest();
			// initViews runs before initDanmaku so a danmaku view created by the subclass there
			// can be prepared; if none is set, initDanmaku only builds the context and bitmaps.
			initViews();
			initDanmaku();
			ActivityUtil.observeKeyboard(this, new ActivityUtil.KeyboardListener() {

				@Override
				public void onKeyboardShown(int volume) {
					soundVolume = volume;
				}

				@Override
				public void onKeyboardHidden(int volume) {
				}

			});
			// Returns before the fallback below, which logs and finishes when the room detail
			// extra is missing.
			return;
		}
		Logger.info("BaseRoomActivity", "enter room detail is null,force finish");
		finish();
	}

	@Override
	protected void onResume() {
		// Requests the wallet balance each time the screen returns to the foreground, before the
		// base class resumes.
		roomManager.fetchBalance();
		super.onResume();
		if (UserSession.isLoggedIn() && leftUserList != null) {
			leftUserList.requestCollectionState();
		}

		LiveUserInfo userInfo = UserSession.getCurrentUser();
		// A dialog left from before the pause is hidden, not dismissed, so currentDialog still
		// refers to it.
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.hide();
		}
		RoomUser ru = RoomManager.getInstance().loginUser;
		// Reconnects when the signed-in account no longer matches the user logged into the room,
		// such as after a login started from this screen; assumes a current user exists.
		if (ru != null && userInfo.guagua_id != ru.uid) {
			reconnect();
		}
		PlayerManager.getInstance().requestAudioFocus();
		// The enter-room listener is set again on every resume, and queues arriving users for the
		// entry animation unless the screen is finishing.
		chatPanel.setOnEnterRoomListener(new GuaguaMessagePanel.EnterRoomListener() {

			@Override
			public void onEnterRoom(RoomUser user) {
				if (!finishing) {
					enterRoomAnim.enqueueUser(user);
				}
			}
		});
		// Passes true to setSendButtonVisible when the input text is empty.
		messageInput.setSendButtonVisible(TextUtils.isEmpty(messageInput.getEditView().getText()));
		// Resumes only a prepared, paused danmaku view, and drops runway events queued during the
		// pause so stale banners are not replayed in a burst.
		if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
			mDanmakuView.resume();
			runwayQueue.clear();
		}
		// Restarts the 8-second runway polling that onPause stopped, except once the screen is
		// finishing.
		if (!finishing) {
			startRunwayTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The danmaku view is paused only after prepare completed; the Timer is cancelled and
		// nulled so onResume creates a fresh one.
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.pause();
		}
		if (runwayTimer != null) {
			runwayTimer.cancel();
			runwayTimer = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus first, then clears handler work, releases lists and panels,
		// and closes the tracked dialog; the danmaku view is released after super.onDestroy and
		// set to null.
		EventBusManager.getInstance().unregister(this);
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}
		if (leftUserList != null) {
			leftUserList.release();
		}
		if (rightUserList != null) {
			rightUserList.release();
		}
		if (chatPanel != null) {
			chatPanel.release();
		}
		if (giftPanel != null) {
			giftPanel.release();
		}
		UiHelper.dismissDialog(currentDialog);
		currentDialog = null;
		super.onDestroy();
		if (mDanmakuView != null) {
			mDanmakuView.release();
			mDanmakuView = null;
		}
	}

	/**
	 * Detaches the room listener from the shared connector before anything else, so server
	 * callbacks arriving during teardown no longer reach this activity, then stops video, releases
	 * panels and drops queued gift animations.
	 */
	@Override
	public void finish() {
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
		}
		roomDataListener = null;
		RoomManager.getInstance().getRoomConnector().setRoomDataListener(null);

		if (videoGroup != null) {
			videoGroup.stopAll();
		}

		if (userChooser != null) {
			userChooser.unregisterEvents();
		}

		if (chatPanel != null) {
			chatPanel.release();
		}
		if (giftPanel != null) {
			giftPanel.release();
		}

		// Queued gift animations are dropped and the container is put in its show state before the
		// window closes.
		if (giftShowContainer != null) {
			giftShowContainer.clearWaiting();
		}
		if (giftShowContainer != null) {
			giftShowContainer.setStateShow();
		}
		UiHelper.dismissDialog(currentDialog);
		currentDialog = null;
		Logger.info("BaseRoomActivity", " finish");
		super.finish();
	}

	/**
	 * Locks portrait orientation and records it in portraitFlag; reLogin calls this before logging
	 * in again.
	 */
	public void setPortrait() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		portraitFlag = true;
	}

	/**
	 * Fires once after 5000 ms; the Timer thread posts initTimeoutTask to mainHandler, so
	 * onRoomReady runs on the main thread, and then cancels its own Timer.
	 */
	protected void scheduleInitCheck() {
		cancelInitCheck();
		initCheckTask = new TimerTask() {
			@Override
			public void run() {
				mainHandler.post(initTimeoutTask);
				if (initCheckTimer != null) {
					initCheckTimer.cancel();
					initCheckTimer = null;
				}
			}
		};
		initCheckTimer = new Timer();
		initCheckTimer.schedule(initCheckTask, 5000L);
	}

	/**
	 * Cancels both the pending task and its Timer and nulls them; calling it with nothing
	 * scheduled does nothing.
	 */
	protected void cancelInitCheck() {
		if (initCheckTask != null) {
			initCheckTask.cancel();
			initCheckTask = null;
		}
		if (initCheckTimer != null) {
			initCheckTimer.cancel();
			initCheckTimer = null;
		}
	}

	/**
	 * Private messages go to giftPanel, which raises the tab tip unless the pager already shows
	 * page 1 and sets the badge only while the overlay layout is gone; public ones go to
	 * chatPanel. A private message with no giftPanel is not shown anywhere, since the else branch
	 * needs priv to be false.
	 */
	public void showChatMessage(RoomUser sender, RoomUser target, String message, boolean priv, boolean notify) {
		if (priv && giftPanel != null) {
			giftPanel.showMessage(sender, target, message, priv, notify);
			if (pager != null && pager.getCurrentItem() != 1) {
				tabBar.setMessageTip(true);
			}

			if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
				giftPanel.updateGiftBadge(true);
			}
		} else if (!priv && chatPanel != null) {
			chatPanel.showMessage(sender, target, message, priv, notify);
		}
	}

	/**
	 * Routes by receiver: items addressed to the room's login user go to giftPanel with tip and
	 * badge, all others to chatPanel; loginUser must be set.
	 */
	public void showGiftMessage(RoomUser sendUser, RoomUser recvUser, int msgType, int giftCount) {
		if (recvUser.uid == RoomManager.getInstance().loginUser.uid) {
			if (giftPanel != null) {
				giftPanel.showCommonMessage(sendUser, recvUser, msgType, giftCount);
				if (pager != null && pager.getCurrentItem() != 1) {
					tabBar.setMessageTip(true);
				}

				if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
					giftPanel.updateGiftBadge(true);
				}
			}
		} else if (chatPanel != null) {
			chatPanel.showCommonMessage(sendUser, recvUser, msgType, giftCount);
		}
	}

	/**
	 * Guests skip notices marked notify. chatPanel gets every gift; giftPanel also gets it when
	 * the session user sent or received it. An animation follows unless finishing. The image
	 * address depends on the base id: 12500 falls in 11001..13999 and gets the "_3.bmp" form,
	 * 6000..6399 gets a plain ".gif", and any other id such as 14000 gets "_20.gif".
	 */
	public void showGiftNotice(String senderName, long senderId, long senderLevel, long senderTitle, String recvName, long recvId, long recvLevel, int count, int baseGiftId, String tip,
			boolean notify, int senderStatus) {
		if (!UserSession.isLoggedIn() && notify) {
			return;
		}
		if (chatPanel != null) {
			chatPanel.showGift(senderName, senderId, senderLevel, senderTitle, recvName, recvId, recvLevel, count, baseGiftId, tip, false, senderStatus);
		}
		// 我赠送给别人的礼物、别人赠送给我的礼物需要在聊天面板里显示
		if ((UserSession.getUserId() == senderId || UserSession.getUserId() == recvId) && giftPanel != null) {
			giftPanel.showGift(senderName, senderId, senderLevel, senderTitle, recvName, recvId, recvLevel, count, baseGiftId, tip, true, senderStatus);
			if (pager != null && pager.getCurrentItem() != 1) {
				tabBar.setMessageTip(true);
			}

			if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
				giftPanel.updateGiftBadge(true);
			}
		}
		Logger.info("gift", "执行到了。。。。。。。。。。。。");
		if (!finishing) {
			// This fixed sender name is animated without a gift lookup, so its GiftShowBean
			// carries no gift name.
			if ("幸运大使".equals(senderName)) {
				// While RoomActivity is switching modes, the first single-count gift only clears
				// the static flag and shows no animation.
				if (RoomActivity.isModeSwitching && count == 1) {
					RoomActivity.isModeSwitching = false;
					return;
				}
				GiftShowBean gift = new GiftShowBean();
				gift.timeStart = System.currentTimeMillis();
				gift.giftID = String.valueOf(baseGiftId);
				gift.userID = String.valueOf(senderId);
				gift.userName = senderName;
				gift.toUserName = recvName;
				gift.giftTime = System.currentTimeMillis();
				if (baseGiftId > 11000 && baseGiftId < 14000) {
					gift.gif_url1 = "http://images.example/pic17/" + baseGiftId + "_3.bmp" + urlQuerySuffix;
				} else if (baseGiftId >= 6000 && baseGiftId < 6400) {
					gift.gif_url1 = "http://images.example/pic17/" + baseGiftId + ".gif" + urlQuerySuffix;
				} else {
					gift.gif_url1 = "http://images.example/pic17/" + baseGiftId + "_20.gif" + urlQuerySuffix;
				}
				gift.giftSendNumber = count;
				gift.type = 100;
				giftShowContainer.setGiftInfo(gift);
			} else {
				// Other senders animate only when RoomManager knows the base id; unknown gifts
				// appear in the panels but not in the animation container.
				Gift gift = RoomManager.getInstance().findGiftByBaseId(String.valueOf(baseGiftId));
				if (gift != null) {
					if (RoomActivity.isModeSwitching && count == 1) {
						RoomActivity.isModeSwitching = false;
						return;
					}
					GiftShowBean show = new GiftShowBean();
					show.timeStart = System.currentTimeMillis();
					show.userID = String.valueOf(senderId);
					show.userName = senderName;
					show.toUserName = recvName;
					show.giftID = String.valueOf(baseGiftId);
					show.giftName = gift.name;
					show.giftTime = System.currentTimeMillis();
					if (baseGiftId > 11000 && baseGiftId < 14000) {
						show.gif_url1 = "http://images.example/pic17/" + baseGiftId + "_3.bmp" + urlQuerySuffix;
					} else if (baseGiftId >= 6000 && baseGiftId < 6400) {
						show.gif_url1 = "http://images.example/pic17/" + baseGiftId + ".gif" + urlQuerySuffix;
					} else {
						show.gif_url1 = "http://images.example/pic17/" + baseGiftId + "_20.gif" + urlQuerySuffix;
					}
					show.giftSendNumber = count;
					show.type = 100;
					giftShowContainer.setGiftInfo(show);
				}
			}
		}
	}

	/** 显示开始签到信息 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSignInfo(STRU_CL_CAS_ACT_OPER_RS rs) {
		// Cancels the pending failure message before showing the result. Result 0 is success, 1
		// gives the already-signed text, 2 and 3 share the limit text, and any other code shows a
		// failure with empty text.
		mainHandler.removeMessages(1);
		String errStr = "";
		boolean state = false;
		switch (rs.m_lResult) {
		case 0:
			state = true;
			break;
		case 1:
			errStr = "今日已签到";
			break;
		case 2:
			errStr = "今日签到已达上限";
			break;
		case 3:
			errStr = "今日签到已达上限";
			break;
		default:
			break;
		}
		SignInToast.showSignInToast(this, state, errStr, rs.m_lOther);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMsgdataCallBack(STRUCT_CL_CAS_CHANNEL_MSGDATA_ID msg) {
		if (UserSession.getCurrentUser().isGuaguaPlayOpen && !UserSession.getCurrentUser().isNewUser
				&& msg.stru_cl_ras_action_msg_notify.m_lMsgType == 101) {
			if (giftPanel != null) {
				giftPanel.showChannelMessage(msg);
			}
			if (pager != null && pager.getCurrentItem() != 1) {
				tabBar.setMessageTip(true);
			}

			if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
				giftPanel.updateGiftBadge(true);
			}
		}
	}

	/**
	 * Forwards the chosen channel message to the connector as a task-take request; the reply comes
	 * back through onEventChannelCallBack.
	 */
	public void takeTask(STRUCT_CL_CAS_CHANNEL_MSGDATA_ID msg) {
		RoomManager.getInstance().getRoomConnector().sendTakeHappyPlayTask(msg);
		Log.i("task123", "------------------takeTask------------");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventChannelCallBack(PACK_CL_CAS_CHANNEL_RS result) {
		if (giftPanel != null) {
			giftPanel.showSystemMessage(result.stru_cl_ras_take_happy_play_task_rs.m_szResultDesc, true);
		}
		if (pager != null && pager.getCurrentItem() != 1) {
			tabBar.setMessageTip(true);
		}

		if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
			giftPanel.updateGiftBadge(true);
		}
	}

	/**
	 * Shown when the message with what 1 on mainHandler is handled before a sign-in result removes
	 * it.
	 */
	public void showSignFailed() {
		SignInToast.showSignInToast(this, false, "签到失败，请退出房间重试", 0);
	}

	/**
	 * 显示中奖信息
	 * 
	 * @param result
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWinningInfo(STRU_LOTTERY_NOTIFY_ID result) {
		String nickName = RoomManager.getInstance().findUser(result.m_i64UserID).name;
		Gift gift = RoomManager.getInstance().findGiftByBaseId(String.valueOf(result.m_iBaseGoodsId));
		WinningInfo info = new WinningInfo();
		int money = 0;
		for (int i = 0; i < result.m_oNotifyInfos.size(); i++) {
			LOTTERY_NOTIFY_UNIT notifyInfo = result.m_oNotifyInfos.get(i);
			// The multiple is truncated to int, so 1.5 counts as 1 in both the text and the total.
			int mul = (int) notifyInfo.m_dbMultiple;
			if (i == 0) {
				info.setWinInfo("中得" + mul + "倍奖金" + notifyInfo.m_iAwardGoodsCnt + "次,");
			} else {
				info.setWinInfo(mul + "倍奖金" + notifyInfo.m_iAwardGoodsCnt + "次,");
			}
			money += gift.giftPrice * mul * notifyInfo.m_iAwardGoodsCnt;
		}
		info.setCountMoney("共计" + money + "呱元");
		giftPanel.addSpannableMessage(info.builder1, info.builder2);
		if (pager != null && pager.getCurrentItem() != 1) {
			tabBar.setMessageTip(true);
		}

		if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
			giftPanel.updateGiftBadge(true);
		}
		// The toast is skipped while finishing; the panel message is still added.
		if (!finishing) {
			WinInfoToast.showWinInfo(this, info);
		}
	}

	/**
	 * 接收初始化cqs信息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventScCqsServer(ScCqsServer.MyCqsServer result) {
		Log.i("cqs223", "-----room------onEventCqsList-----------------------");
		if (result.isSuccess()) {
			initRoomForCqs();
		}
	}

	/**
	 * False when there are no mic states or micIndex is past the end of the array; true only when
	 * that mic has a speaker id above 0.
	 */
	public boolean isMicSpeaking(int micIndex) {
		STRU_MIC_STATE_INFO[] states = RoomManager.getInstance().getMicStates();
		return states != null && states.length > micIndex && states[micIndex].m_i64SpeakUserID > 0L;
	}

	/**
	 * Prompt that cannot be cancelled: cancel exits the room; an empty entry shows a toast and
	 * opens a new prompt; otherwise the password is stored with RoomManager.putUserName under this
	 * room id and the current room is entered again. The keyboard is toggled 300 ms later, after
	 * the dialog is on screen.
	 */
	public void showPasswordDialog(final int titleId) {
		timeoutFlag = true;
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.hide();
		}
		pwdAsked = true;
		final EditText roomPassword = (EditText) View.inflate(this, R.layout.gg_pwd_edittext, null);
		AlertBuilder pwdBuilder = new AlertBuilder(this);
		pwdBuilder.setCancelable(false);
		pwdBuilder.setMessage(getResources().getString(titleId));
		pwdBuilder.setView(roomPassword).setNegativeButton(getResources().getString(R.string.cancle));
		pwdBuilder.setPositiveButton(getResources().getString(R.string.sure));
		pwdBuilder.setOnClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					exitRoom();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					String pwd = roomPassword.getText().toString();
					if (TextUtils.isEmpty(pwd)) {
						ToastUtils.showQuickToast(BaseRoomActivity.this, "密码不能为空");
						showPasswordDialog(titleId);
						break;
					}
					RoomManager.getInstance().putUserName(roomId, pwd);
					if (RoomManager.getInstance().currentRoom != null) {
						RoomManager.getInstance().enterRoom(RoomManager.getInstance().currentRoom);
					}
					AppUtils.hideKeyboard(roomPassword, getApplicationContext());
					break;
				default:
					break;
				}
			}
		});
		currentDialog = pwdBuilder.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AppUtils.toggleKeyboard(BaseRoomActivity.this);
			}
		}, 300L);
	}

	/**
	 * Picks a dialog from the error text: the guest entry-limit text offers login (which also
	 * exits) or exit; an ID and password mismatch offers login without exiting; any other text is
	 * shown as HTML and OK exits the room.
	 */
	private void handleLoginError(final STRU_CL_CAS_LOGIN_ROOM_RS stru) {
		String limit = getText(R.string.guest_enter_room_limit).toString();
		if (stru.m_szErrInfo.contains(limit)) {
			currentDialog = UiHelper.showDialogRes(this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						exitRoom();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						Intent intent = new Intent();
						intent.setClass(BaseRoomActivity.this, LoginActivity.class);
						startActivity(intent);
						exitRoom();
						break;
					default:
						break;
					}
				}
			}, R.string.guest_enter_room_limit_tip, R.string.text_regist_login, R.string.cancle);
		} else if (stru.m_szErrInfo.contains("ID密码不匹配")) {
			AlertBuilder builder = new AlertBuilder(this);
			builder.setMessage(getResources().getText(R.string.text_alert_login));
			builder.setPositiveButton(getResources().getText(R.string.text_login));
			builder.setNegativeButton(getResources().getText(R.string.text_cancle));
			builder.setOnClickListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						exitRoom();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						BaseRoomActivity.this.startActivity(new Intent(BaseRoomActivity.this, LoginActivity.class));
						break;
					default:
						break;
					}
				}
			});
			currentDialog = builder.show();
		} else {
			String notOwner = getString(R.string.room_media_info_failed);
			if (stru.m_szErrInfo.contains(notOwner)) {
				Room room = RoomManager.getInstance().currentRoom;
			}
			// Exact server texts are replaced by versions with a retry hint appended, and texts
			// that point to an external site are replaced by an unsupported-room notice.
			if (stru.m_szErrInfo.equals("您被列入黑名单")) {
				stru.m_szErrInfo = "您被列入黑名单，请重试。";
			}
			if (stru.m_szErrInfo.equals("您的IP地址被管理员列入房间黑名单")) {
				stru.m_szErrInfo = "您的IP地址被管理员列入房间黑名单，请重试。";
			}
			if (stru.m_szErrInfo.equals("昵称不合法")) {
				stru.m_szErrInfo = "昵称不合法，请修改重试。";
			}
			if (stru.m_szErrInfo.contains("http://www.partner.example")) {
				stru.m_szErrInfo = "移动客户端暂不支持此类房间哦~";
			}
			currentDialog = UiHelper.showMessageDialog(this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitRoom();
				}
			}, Html.fromHtml(stru.m_szErrInfo), R.string.li_btn_ok);
		}
	}

	/**
	 * Stops all players before asking; retry goes through reconnect, cancel exits the room.
	 */
	private void showNetErrorDialog() {
		timeoutFlag = true;
		PlayerManager.getInstance().stopAllPlayers(false, this);
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.hide();
		}
		currentDialog = UiHelper.showDialogRes(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					exitRoom();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					reconnect();
					break;
				default:
					break;
				}
				Logger.info("BaseRoomActivity", "showNetErrorDialog onClick which:" + String.valueOf(which));
			}
		}, R.string.net_cut_error, R.string.retry, R.string.cancle);
	}

	/**
	 * Two known rate-limit texts are reworded, full-width exclamation marks are stripped, and the
	 * text is rendered as HTML; OK only closes the dialog.
	 */
	public void showErrorDialog(String errText) {
		timeoutFlag = true;
		if (errText.equals("进房间30秒后才能发言!")) {
			errText = "消息发送失败，进房间30秒后才能发言";
		}
		if (errText.equals("发言太频繁!")) {
			errText = "消息发送失败，发言太频繁";
		}
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.hide();
		}
		currentDialog = UiHelper.showMessageDialog(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}, Html.fromHtml(errText.replace("！", "")), R.string.li_btn_ok);
	}

	/**
	 * Shortfalls above 60000 replace the generic text with the amount at one decimal, so 60250.46
	 * shows as "60250.5"; anything lower keeps the resource text. The positive button closes the
	 * gift chooser and opens the payment entry screen.
	 */
	public void showRechargeDialog(float delta) {
		String amount = getText(R.string.no_enough_money).toString();
		if (delta > 60000.0F) {
			DecimalFormat df = new DecimalFormat();
			df.applyPattern("0.0");
			amount = String.format("只需要再充%s呱元就赠送成功啦~", df.format(delta));
		}
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.hide();
		}
		currentDialog = UiHelper.showDialogWithImage(this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					getSpeakingUserIds();
					if (userChooser != null && userChooser.isShowing()) {
						userChooser.dismiss();
					}
					startActivity(new Intent(BaseRoomActivity.this, WXPayEntryActivity.class));
				}
				Logger.info("BaseRoomActivity", "showNetErrorDialog onClick which:" + String.valueOf(which));
			}
		}, amount, R.string.now_recharge, R.string.say_later, null, false);
	}

	/**
	 * Pushes RoomManager's current mic states into the mic view and refreshes the anchor panel;
	 * either view may be absent.
	 */
	private void refreshMicUsers() {
		Logger.info("BaseRoomActivity", "receiveMicUserCallBack to setMicUser");
		if (micView != null) {
			STRU_MIC_STATE_INFO[] micStateInfos = RoomManager.getInstance().getMicStates();
			micView.setMicList(micStateInfos);
		}
		if (anchorPanel != null) {
			anchorPanel.refreshUsers();
		}
	}

	/**
	 * Joins the ids of every mic with a non-negative index and a speaker above 0. Example:
	 * speakers 101 and 205 on two mics with an empty mic between give "101,205". Returns null
	 * rather than an empty string when no mic is occupied.
	 */
	public String getSpeakingUserIds() {
		StringBuilder sb = new StringBuilder();
		STRU_MIC_STATE_INFO[] states = RoomManager.getInstance().getMicStates();
		if (states != null && states.length > 0) {
			for (int i = 0; i < states.length; i++) {
				STRU_MIC_STATE_INFO state = states[i];
				if (state.m_sMicIndex >= 0 && state.m_i64SpeakUserID > 0L) {
					sb.append(String.valueOf(state.m_i64SpeakUserID));
					sb.append(",");
				}
			}
		}
		if (sb.length() > 0) {
			return sb.substring(0, sb.length() - 1);
		}
		return null;
	}

	/**
	 * Mic users are refreshed only when RoomManager is already on this room. A new
	 * RoomEventListener replaces the old one on the connector, and gold is redrawn from the stored
	 * room state.
	 */
	private void initRoomData() {
		if (RoomManager.currentRoomId == roomId) {
			refreshMicUsers();
		}
		if (micView != null) {
			micView.setActivity(this);
		}
		if (messageInput != null) {
			messageInput.setActivity(this);
		}
		RoomCmdHandler handler = RoomManager.getInstance().getRoomConnector();
		roomDataListener = new RoomEventListener();
		handler.setRoomDataListener(roomDataListener);

		updateGold(RoomManager.getInstance().getRoomState());

		// Audience and queue counts are copied only when RoomManager's current room is this one,
		// so counts from another room are never shown.
		if (RoomManager.currentRoomId == roomId && tabBar != null) {
			tabBar.setAudienceCount(RoomManager.getInstance().getRoomUserCount());
			tabBar.setQueueCount(RoomManager.getInstance().getMicOrder().size());
		}
	}

	/**
	 * Only one room connection exists: a different current room is closed before logging in here,
	 * and when RoomManager already holds this room no login is sent, only the listener is
	 * reinstalled.
	 */
	protected void initRoomForCqs() {
		roomStartTime = System.currentTimeMillis();
		Logger.info("BaseRoomActivity", "BaseRoomActivity room start init cur RoomId:" + roomId + " pre roomId:" + RoomManager.currentRoomId);
		Logger.info("BaseRoomActivity", "roomInit::RoomManager.roomID=" + RoomManager.currentRoomId + "; roomId=" + roomId);

		initRoomData();
		// 连接新房间前先关闭其他房间
		if (RoomManager.currentRoomId != roomId) {
			if (RoomManager.currentRoomId <= 0) {
				RoomManager.getInstance().loginRoom(roomId);
			} else if (RoomManager.currentRoomId > 0) {
				RoomManager.getInstance().closeRoom(true);
				RoomManager.getInstance().loginRoom(roomId);
			}
		}
	}

	/**
	 * Stores the device id as RoomManager's room password and derives the packet version from the
	 * app version digits, so "1.2.3" becomes 123; digits above 32767 make Short.parseShort throw
	 * NumberFormatException.
	 */
	public void enterRoom(final BaseRoomActivity activity, RoomDetailInfo info, int anchorId) {
		roomId = info.room_id;
		this.anchorId = anchorId;
		RoomManager.getInstance().roomPassword = LiveApplication.deviceId;
		RoomManager.packetVersion = Short.parseShort(LiveApplication.appVersion.replace(".", ""));
		// 选择音频和视频走的线路
		if (!netDialogShown && AppUtils.isMobileNetwork(activity)) {
			RoomManager.getInstance().getRoomConnector().useAlternateSend = true;
			final KtvAlertDialog tmpDia = UiHelper.showDialogRes(activity, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						RoomManager.getInstance().getRoomConnector().useAlternateSend = true;
						if (activity instanceof RoomActivity) {
							((RoomActivity) activity).switchVideoAudioMode(RoomManager.getInstance().getRoomConnector().useAlternateSend);
						}
						checkNetworkAndRequest();
						break;
					case DialogInterface.BUTTON_POSITIVE:
						RoomManager.getInstance().getRoomConnector().useAlternateSend = false;
						if (activity instanceof RoomActivity) {
							((RoomActivity) activity).switchVideoAudioMode(RoomManager.getInstance().getRoomConnector().useAlternateSend);
						}
						checkNetworkAndRequest();
						break;
					default:
						break;
					}
				}
			}, R.string.net_3g_msg, R.string.auto, R.string.video);

			tmpDia.setCancelable(true);
			tmpDia.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						tmpDia.dismiss();
						RoomManager.getInstance().getRoomConnector().useAlternateSend = false;
						if (activity instanceof RoomActivity) {
							((RoomActivity) activity).switchVideoAudioMode(RoomManager.getInstance().getRoomConnector().useAlternateSend);
						}
						checkNetworkAndRequest();
					}
					return false;
				}
			});
			// Later entries skip the question and keep whatever useAlternateSend value the
			// connector already holds.
			netDialogShown = true;
		} else {
			checkNetworkAndRequest();
		}
	}

	/**
	 * Replaces the tracked dialog with the one UiHelper.createDialog builds, then initialises at
	 * once from the cached server list or fetches it and waits for onEventScCqsServer.
	 */
	private void checkNetworkAndRequest() {
		UiHelper.dismissDialog(currentDialog);
		currentDialog = UiHelper.createDialog(this, false, true);
		if (ScCqsServer.mCqsList != null && ScCqsServer.mCqsList.size() != 0) {
			initRoomForCqs();
			Logger.info("BaseRoomActivity", "ifNeedRequestforCqs:: else");
		} else {
			new HallApi().fetchMyCqsServer();
			Logger.info("BaseRoomActivity", "ifNeedRequestforCqs:: if");
		}
	}

	/**
	 * Negative values are clamped to 0 before being stored as RoomManager's room state and shown;
	 * for example 30 - 50 stores 0, not -20.
	 */
	public void updateGold(int goldCount) {
		if (goldCount < 0) {
			goldCount = 0;
		}
		RoomManager.getInstance().setRoomState(goldCount);
		if (goldText != null) {
			goldText.setText(String.valueOf(goldCount));
		}
	}

	/**
	 * Index of the first mic with a speaker above 0, or -1 when every mic is empty.
	 */
	public int findFirstSpeakingMic() {
		STRU_MIC_STATE_INFO[] states = RoomManager.getInstance().getMicStates();
		for (int i = 0; i < states.length; i++) {
			STRU_MIC_STATE_INFO state = states[i];
			if (state != null && state.m_i64SpeakUserID > 0L) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Prefers the anchor's mic and falls back to the first speaking mic when the anchor result is
	 * 0 or less; the view scrolls only for an index above 0, so mic 0 stays on the default item.
	 */
	public void scrollToMic() {
		int preMic = 0;
		if (anchorId > 0) {
			preMic = RoomManager.getInstance().indexOfSpeaker(anchorId);
		}
		if (preMic <= 0) {
			preMic = findFirstSpeakingMic();
		}
		if (preMic > 0 && videoGroup != null) {
			videoGroup.setCurrentItem(preMic);
		}
	}

	/**
	 * finish runs first, so the room listener is already detached when the room is closed.
	 */
	public void exitRoom() {
		finish();
		RoomManager.getInstance().closeRoom(true);
		UiHelper.dismissDialog(currentDialog);
	}

	/**
	 * Without network, shows the network error dialog. On a mobile network it asks first, and that
	 * confirm dialog is not kept in currentDialog. Otherwise it logs in again at once.
	 */
	public void reconnect() {
		if (AppUtils.isNetworkAvailable(this)) {
			if (AppUtils.isMobileNetwork(this)) {
				timeoutFlag = true;
				UiHelper.showDialogRes(this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							exitRoom();
							break;
						case DialogInterface.BUTTON_POSITIVE:
							reLogin();
							break;
						default:
							break;
						}
					}
				}, R.string.net_3g_msg, R.string.yes, R.string.no);
			} else {
				reLogin();
			}
		} else {
			showNetErrorDialog();
			timeoutFlag = true;
		}
	}

	/**
	 * Closes the room without the flag exitRoom passes, reinstalls the listener and logs into the
	 * same room id.
	 */
	private void reLogin() {
		Logger.info("BaseRoomActivity", "BaseRoomActivity onReLogin");
		setPortrait();
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.hide();
		}
		RoomManager.getInstance().closeRoom(false);
		initRoomData();
		RoomManager.getInstance().loginRoom(roomId);
	}

	/**
	 * Arms the 60-second guest login prompt; it is removed only by the handler-wide clears in
	 * finish and onDestroy.
	 */
	private void postInitTimeout() {
		mainHandler.postDelayed(loginTimeoutTask, 60000L);
	}

	/**
	 * Searches at most the first six categories in insertion order and returns the first gift
	 * whose baseGoodId equals id. It returns null when giftMap is unset or no match exists;
	 * handlePackagePresentResponse uses this lookup, other callers use RoomManager's.
	 */
	public Gift findGiftByBaseId(String id) {
		if (giftMap == null) {
			return null;
		}
		Iterator<Map.Entry<String, ArrayList<Gift>>> iterator = giftMap.entrySet().iterator();
		int count = 0;
		while (iterator.hasNext() && count < 6) {
			count++;
			ArrayList<Gift> gifts = iterator.next().getValue();
			for (int i = 0; i < gifts.size(); i++) {
				Gift gift = gifts.get(i);
				if (gift.baseGoodId.equals(id)) {
					return gift;
				}
			}
		}
		return null;
	}

	/**
	 * Mic views are redrawn after a successful profile update so names and levels on mics match.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUpdateUserInfo(UpdateUserInfo info) {
		if (info.isSuccess) {
			refreshMicUsers();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSTRU_CL_CQS_ROOM_LIST_ID_V3(STRU_CL_CQS_ROOM_LIST_ID_V3 result) {
		if (result.roomList != null && result.roomList.size() > 0 && result.m_bySearchType == 0) {
			RoomManager.getInstance().setRoomListInfo(result.roomList.get(0));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventCqsRunWayRS(RunWayRS runway) {
		if (runway == null) {
			return;
		}
		// 以下房间不显示跑马灯
		if (this instanceof RoomActivity
				&& (roomId == 481702 || roomId == 224779 || roomId == 323283 || roomId == 3000017 || roomId == 328166 || roomId == 494976)) {
			return;
		}
		if (mDanmakuView != null && mDanmakuView.isPrepared() && !TextUtils.isEmpty(runway.roomName) && !TextUtils.isEmpty(runway.recvNickName)
				&& !TextUtils.isEmpty(runway.sendNickName)) {
			enqueueRunway(runway);
		}
	}

	/**
	 * Clears the hint view, keyboard and face popup, then, unless the chooser is already open,
	 * selects the user and opens the chooser after 200 ms on API levels above 19 or 500 ms
	 * otherwise.
	 */
	public void showInputWith(final RoomUser user, final boolean priv, String text) {
		if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
			hintView.setVisibility(View.GONE);
			micView.hide();
		}
		AppUtils.hideKeyboard(messageInput.getEditView(), this);
		messageInput.hideFacePopup();
		if (!userChooser.isShowing()) {
			userChooser.getUserChooser().setSelectedUser(user);
			messageInput.getChooseUserView().setSelectedUser(user);
			userChooser.getUserChooser().setSelectedUser(user);

			int delay = Build.VERSION.SDK_INT > 19 ? 200 : 500;
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					userChooser.showForUser(user, null, priv);
				}
			}, delay);
		}
	}

	/**
	 * Tag "no" opens the input with its third flag false, any other tag, including null, with it
	 * true; the same user is then selected in both choosers and the edit box takes focus.
	 */
	public void clickUser(RoomUser user, String tag) {
		if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
			hintView.setVisibility(View.GONE);
			micView.hide();
		}
		if ("no".equals(tag)) {
			messageInput.showInput(user, null, false, true);
		} else {
			messageInput.showInput(user, null, true, true);
		}
		messageInput.getChooseUserView().setSelectedUser(user);
		userChooser.getUserChooser().setSelectedUser(user);
		messageInput.getChooseUserView().setSelectedUser(user);
		messageInput.getEditView().requestFocus();
	}

	// 切换房间的时候，先设置房间id
	public void switchRoom(RoomDetailInfo roomDetail) {
		RoomManager.getInstance().closeRoom(true);
		PlayerManager.getInstance().stopAllPlayers(false, LiveApplication.getInstance2());
		messageInput.getChooseUserView().setUserText("大家", 0L);
		roomId = roomDetail.room_id;
		anchorId = 0;
		this.roomDetail = roomDetail;
		giftShowContainer.clearWaiting();
		enterRoomAnim.clearQueue();
		if (bottomMenu != null && bottomMenu.getVisibility() == View.VISIBLE) {
			bottomMenu.setVisibility(View.GONE);
		}
		if (sideBar != null && sideBar.getVisibility() == View.VISIBLE) {
			sideBar.setVisibility(View.GONE);
		}
		soundEnabled = true;
		if (soundButton != null) {
			soundButton.setImageDrawable(getResources().getDrawable(R.drawable.sound_open));
		}
		enterRoom(this, roomDetail, 0);
		leftUserList.onResume();
		leftUserList.requestCollectionState();
		if (chatPanel != null) {
			chatPanel.clearMessages(false);
		}
		if (giftPanel != null) {
			giftPanel.clearMessages(true);
		}

		if (floatIcon != null && floatLabel != null) {
			chatPanel.updateGiftBadge(false);
		}

		if (pager != null) {
			tabBar.setMessageTip(false);
			pager.setCurrentItem(0);
		}
	}

	/**
	 * Camera and microphone permission failures arrive as empty marker events and are shown with
	 * the app name inserted into the message.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenCameraFailBro(EmptyTypeHolder.SecondEmpty event) {
		showErrorDialog(getString(R.string.li_sdk_room_allow_camera, getString(R.string.li_app_name)));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventOpenAudioFailBro(EmptyTypeHolder.FirstEmpty event) {
		showErrorDialog(getString(R.string.li_sdk_room_allow_mic, getString(R.string.li_app_name)));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFortune(UserBalance balance) {
		balance.isSuccess();
	}

	/**
	 * Returns false after showing a message when an operation is not allowed. From the message
	 * texts, action 0 is kick, 3 mute, 4 grab mic, 5 take mic, 6 pass mic and 7 delete from the
	 * mic queue; action 8 needs a rule above 30 or a level of at least 4. It returns true when
	 * either user is missing from RoomManager.
	 */
	public boolean canOperateUser(long opVictim, int action, int mangerTag) {
		// 首先判断是否是游客
		if (!UserSession.isLoggedIn()) {
			currentDialog = UiHelper.showLoginDialog(this, "");
			return false;
		}
		RoomUser optUser = RoomManager.getInstance().findUser(RoomManager.getInstance().loginUser.uid);
		if (action == 8) {
			int ownerLevel = (int) RoomUserEncoder.extractCount(optUser.m_i64EquipState2);
			if (optUser.m_byUserRule <= 30 && ownerLevel < 4) {
				currentDialog = UiHelper.showMessageDialog(this, null, "您的权限不足，普管以上权限或爵位用户可以接单。", R.string.li_btn_ok);
				return false;
			}
			return true;
		}
		// 游客
		if (opVictim > 10000000000L) {
			if (action == 0) {
				currentDialog = UiHelper.showMessageDialog(this, null, "无法将游客踢出房间", R.string.li_btn_ok);
				return false;
			}
			if (action == 3) {
				currentDialog = UiHelper.showMessageDialog(this, null, "无法将游客禁言", R.string.li_btn_ok);
				return false;
			}
			if (action == 6) {
				currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户递麦", R.string.li_btn_ok);
				return false;
			}
			currentDialog = UiHelper.showMessageDialog(this, null, "您无此操作权限", R.string.li_btn_ok);
			return false;
		}
		RoomUser opVictimUser = RoomManager.getInstance().findUser(opVictim);
		// 对自己操作
		if (RoomManager.getInstance().loginUser.uid == opVictim) {
			if (action == 0) {
				currentDialog = UiHelper.showMessageDialog(this, null, "无法对自己进行操作", R.string.li_btn_ok);
				return false;
			}
			if (action == 3) {
				if (mangerTag == 0) {
					currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户禁言", R.string.li_btn_ok);
					return false;
				}
				if (mangerTag == 1) {
					currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户解除禁言", R.string.li_btn_ok);
					return false;
				}
			} else {
				if (action == 4) {
					currentDialog = UiHelper.showMessageDialog(this, null, "无法对自己进行操作", R.string.li_btn_ok);
					return false;
				}
				if (action == 5) {
					if (optUser.m_byUserRule <= 30 || optUser.m_byUserRule == 254) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无法对自己进行操作", R.string.li_btn_ok);
						return false;
					}
				} else if (action == 6) {
					if (optUser.isHideInRoom()) {
						currentDialog = UiHelper.showMessageDialog(this, null, "隐身无法进行操作", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule <= 30 || optUser.m_byUserRule == 254) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无法对自己进行操作", R.string.li_btn_ok);
						return false;
					}
				} else if (action == 7) {
					currentDialog = UiHelper.showMessageDialog(this, null, "无法对自己进行操作", R.string.li_btn_ok);
					return false;
				}
			}
			return true;
		}
		// Kick and mute (0 and 3) are only refused here for rule 0 without level 24 or 25; their
		// real limits are in canKickUser and canMuteUser.
		if (optUser != null && opVictimUser != null) {
			int myLevel = (int) RoomUserEncoder.extractCount(optUser.m_i64EquipState2);
			RoomUserEncoder.extractCount(opVictimUser.m_i64EquipState2);
			if (action != 0 && action != 3) {
				// Grab needs rule 50 or more (not 254) and no lower rule than the target; equal
				// rules of 100 or 120 are refused, so 120 can grab from 100 but not from another
				// 120.
				if (action == 4) {
					if (optUser.m_byUserRule < 50 || optUser.m_byUserRule == 254) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户夺麦", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule < opVictimUser.m_byUserRule) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户夺麦", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule == opVictimUser.m_byUserRule
							&& (optUser.m_byUserRule == 100 || optUser.m_byUserRule == 120)) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户夺麦", R.string.li_btn_ok);
						return false;
					}
				} else if (action == 5) {
					if (optUser.m_byUserRule <= 30 || optUser.m_byUserRule == 120 || optUser.m_byUserRule == 254) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户收麦", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule < opVictimUser.m_byUserRule) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户收麦", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule == opVictimUser.m_byUserRule && optUser.m_byUserRule != 255 && optUser.m_byUserRule != 95
							&& optUser.m_byUserRule != 50) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户收麦", R.string.li_btn_ok);
						return false;
					}
				} else if (action == 6) {
					if (optUser.m_byUserRule < 50 || optUser.m_byUserRule == 254) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户递麦", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule < opVictimUser.m_byUserRule) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户递麦", R.string.li_btn_ok);
						return false;
					}
					if (opVictimUser.isHideInRoom()) {
						currentDialog = UiHelper.showMessageDialog(this, null, "隐身无法进行操作", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule == opVictimUser.m_byUserRule && optUser.m_byUserRule != 255 && optUser.m_byUserRule != 95
							&& optUser.m_byUserRule != 50) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户递麦", R.string.li_btn_ok);
						return false;
					}
				} else if (action == 7) {
					if (optUser.m_byUserRule < 50 || optUser.m_byUserRule == 254) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户删除麦序", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule < opVictimUser.m_byUserRule) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户删除麦序", R.string.li_btn_ok);
						return false;
					}
					if (optUser.m_byUserRule == opVictimUser.m_byUserRule && optUser.m_byUserRule != 255 && optUser.m_byUserRule != 95
							&& optUser.m_byUserRule != 50) {
						currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户删除麦序", R.string.li_btn_ok);
						return false;
					}
				}
			} else if (optUser.m_byUserRule == 0 && myLevel != 24 && myLevel != 25) {
				currentDialog = UiHelper.showMessageDialog(this, null, "您无此操作权限", R.string.li_btn_ok);
				return false;
			}
		}
		return true;
	}

	/**
	 * Targets at level 24 or 25 can never be muted. The operator's rule must reach attachPower and
	 * be strictly above the target's, with level caps of 10 for rule 30, 16 for rule 50 and 22 for
	 * rule 95. Example: rule 50 against a rule-0 target at level 12 is allowed, at level 16
	 * refused. The message depends on isMuted being 0 or 1; any other value shows nothing.
	 */
	public boolean canMuteUser(long victimId, int attachPower, int isMuted) {
		RoomUser opUser = RoomManager.getInstance().findUser(RoomManager.getInstance().loginUser.uid);
		RoomUser victimUser = RoomManager.getInstance().findUser(victimId);
		boolean access = false;
		if (opUser != null && victimUser != null) {
			int remoteLevel = (int) RoomUserEncoder.extractCount(victimUser.m_i64EquipState2);
			if (remoteLevel != 24 && remoteLevel != 25) {
				int opRule = opUser.m_byUserRule;
				if (opRule >= attachPower) {
					if (opRule == 30) {
						access = remoteLevel < 10 && opRule > victimUser.m_byUserRule;
					} else if (opRule == 50) {
						access = remoteLevel < 16 && opRule > victimUser.m_byUserRule;
					} else if (opRule == 95) {
						access = remoteLevel < 22 && opRule > victimUser.m_byUserRule;
					} else {
						access = opRule > victimUser.m_byUserRule;
					}
				}
			}
		}
		if (!access) {
			if (isMuted == 0) {
				currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户禁言", R.string.li_btn_ok);
			} else if (isMuted == 1) {
				currentDialog = UiHelper.showMessageDialog(this, null, "无权限对此用户解除禁言", R.string.li_btn_ok);
			}
		}
		return access;
	}

	/**
	 * Refused when either user is unknown, or when the rule is below attachPower without level 24.
	 * Then: rule 50 needs target level under 10 and a rule no higher; 95, 100 and 120 need level
	 * under 13, 16 or 22 and a strictly lower rule; 255 needs a strictly lower rule. Other rules
	 * at level 24 need target level under 19 and rule 50 or less. Example: 95 against rule 50 at
	 * level 12 is allowed.
	 */
	public boolean canKickUser(long victimId, int attachPower) {
		RoomUser opUser = RoomManager.getInstance().findUser(RoomManager.getInstance().loginUser.uid);
		RoomUser victimUser = RoomManager.getInstance().findUser(victimId);
		boolean access = true;
		if (opUser != null && victimUser != null) {
			int remoteLevel = (int) RoomUserEncoder.extractCount(victimUser.m_i64EquipState2);
			int levelNum = (int) RoomUserEncoder.extractCount(opUser.m_i64EquipState2);
			int opRule = opUser.m_byUserRule;
			boolean denied;
			if (opRule < attachPower && levelNum != 24) {
				denied = true;
			} else {
				switch (opRule) {
				case 50:
					denied = remoteLevel >= 10 || opRule < victimUser.m_byUserRule;
					break;
				case 95:
					denied = remoteLevel >= 13 || opRule <= victimUser.m_byUserRule;
					break;
				case 100:
					denied = remoteLevel >= 16 || opRule <= victimUser.m_byUserRule;
					break;
				case 120:
					denied = remoteLevel >= 22 || opRule <= victimUser.m_byUserRule;
					break;
				case 255:
					denied = opRule <= victimUser.m_byUserRule;
					break;
				default:
					if (levelNum == 24) {
						denied = remoteLevel >= 19 || victimUser.m_byUserRule > 50;
					} else {
						denied = opRule <= victimUser.m_byUserRule;
					}
					break;
				}
			}
			if (denied) {
				access = false;
			}
		} else {
			access = false;
		}
		if (!access) {
			currentDialog = UiHelper.showMessageDialog(this, null, "无权限将此用户踢出房间", R.string.li_btn_ok);
		}
		return access;
	}

	// 点击用户操作弹出框，如果处于输入状态，则再打开
	public void showFloatWindow(final long userId, boolean priv, boolean clickName) {
		if (giftPopup == null) {
			giftPopup = new RoomUserInfoDialog(this);
		}

		if (messageInput != null && !priv && messageInput.isPopupShowing()) {
			messageInput.hideFacePopup();
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (giftPopup.bindUser(userId)) {
						giftPopup.show();
					}
				}
			}, 200L);
		} else if (!priv && overlayLayout.getVisibility() == View.VISIBLE) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (giftPopup.bindUser(userId)) {
						giftPopup.show();
					}
				}
			}, 200L);
		} else if (giftPopup.bindUser(userId)) {
			giftPopup.show();
		}
	}

	// 跑马灯
	protected void initDanmaku() {
		runwayTextSize = AppUtils.dpToPx(this, 15.0F);
		runwayLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.runway1);
		runwayRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.runway2);
		// 设置最大同屏行数
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 1);
		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
		danmakuGlobalContext = DanmakuContext.create();
		danmakuGlobalContext.setDanmakuStyle(0, 0f)
				.setDuplicateMergingEnabled(false)
				.setScrollSpeedFactor(6f)
				.setScaleTextSize(1.2f)
				.setCacheStuffer(new RunwayCacheStuffer(), null).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);

		if (mDanmakuView != null) {

			// The parser starts from an empty list; every banner is added later with addDanmaku.
			danmakuParser = new BaseDanmakuParser() {

				@Override
				protected IDanmakus parse() {
					return createDanmakus();
				}

				protected Danmakus createDanmakus() {
					return new Danmakus();
				}
			};

			// The callback keeps danmakuShowing in step with the view and starts playback as soon
			// as preparation completes.
			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void drawingFinished() {
					danmakuShowing = false;
				}

				@Override
				public void danmakuShown(BaseDanmaku danmaku) {
					danmakuShowing = true;
				}

				@Override
				public void prepared() {
					mDanmakuView.start();
				}

				@Override
				public void updateTimer(DanmakuTimer timer) {
				}
			});
			mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
				@Override
				public boolean onDanmakuClick(IDanmakus danmakus) {
					// Uses the last item at the tap point. A banner for this room only shows a
					// toast; another room asks to switch and, on yes, saves the room to the video
					// or audio history store by screen type before switchRoom.
					final BaseDanmaku floor = danmakus.last();
					if (floor != null) {
						// 判断是否是同一个房间
						if (floor.room_id == roomId) {
							ToastUtils.showQuickToast(BaseRoomActivity.this, "已在本房间，无需跳转");
							return false;
						}
						AlertBuilder builder = new AlertBuilder(BaseRoomActivity.this);
						builder.setMessage("是否关闭当前房间进入[" + floor.room_name + "]房间？");
						builder.setPositiveButton("是");
						builder.setNegativeButton("否");
						builder.setOnClickListener(new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									RoomDetailInfo roomDetail = new RoomDetailInfo();
									roomDetail.room_id = floor.room_id;
									roomDetail.room_name = floor.room_name;
									RoomHistory roomHistory = new RoomHistory();
									roomHistory.setRoomId(floor.room_id + "");
									roomHistory.setRoomName(floor.room_name);
									roomHistory.setVisitTime(String.valueOf(System.currentTimeMillis()));

									if (BaseRoomActivity.this instanceof RoomActivity) {
										VideoRoomHistoryStore.save(roomHistory);
									} else {
										AudioRoomHistoryStore.save(roomHistory);
									}
									switchRoom(roomDetail);
								}
							}
						});

						currentDialog = builder.show();
						return true;
					}
					return false;
				}

				@Override
				public boolean onViewClick(IDanmakuView view) {
					// Taps on empty danmaku area go to the onDanmakuViewTap hook, which subclasses
					// may override.
					onDanmakuViewTap();
					return true;
				}

				@Override
				public boolean onDanmakuLongClick(IDanmakus danmakus) {
					return false;
				}
			});

			mDanmakuView.prepare(danmakuParser, danmakuGlobalContext);
			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(false);
		}
	}

	/**
	 * Polls from now and every 8000 ms on the Timer thread, skipping while a banner scrolls. A
	 * queued event is added only after its GIF loads, and is dropped if loading fails. With an
	 * empty queue the last event is replayed, so a single event keeps reappearing about every 8
	 * seconds once its previous showing has finished.
	 */
	public void startRunwayTimer() {
		if (runwayTimer == null) {
			runwayTimer = new Timer();
		}
		runwayTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (danmakuShowing) {
					return;
				}
				if (runwayQueue.size() > 0) {
					if (runwayQueue.peek() == null) {
						return;
					}
					final RunWayRS lastRunway = runwayQueue.poll();

					GifCache.loadGif("http://images.example/pic17/" + lastRunway.baseGoodsID + "_20.gif", BaseRoomActivity.this, 0, 0, null,
							new GifCache.Callback() {

								@Override
								public void onSuccess() {
									BaseDanmaku danmaku = createRunwayDanmaku(lastRunway);
									if (danmaku != null) {
										mDanmakuView.addDanmaku(danmaku);
									}
								}

								@Override
								public void onFailure() {
								}
							});
				} else {
					// 队列为空时重复播放最后一条
					if (BaseRoomActivity.this.lastRunway == null) {
						return;
					}
					BaseDanmaku danmaku = createRunwayDanmaku(BaseRoomActivity.this.lastRunway);
					if (danmaku != null && !danmakuShowing) {
						mDanmakuView.addDanmaku(danmaku);
					}
				}
			}
		}, 0L, 8000L);
	}

	/**
	 * Records the event as the one to replay before adding it to the queue.
	 */
	protected void enqueueRunway(RunWayRS extremeRunway) {
		lastRunway = extremeRunway;
		runwayQueue.add(extremeRunway);
	}

	/**
	 * Returns null when the factory yields nothing or the view is gone. The GIF decoder reads the
	 * stream GifCache.openCachedGif returns, and the item starts 500 ms after the view's current
	 * time. The padding set here is replaced with 2 dp by RunwayCacheStuffer.measure.
	 */
	private BaseDanmaku createRunwayDanmaku(RunWayRS runwayRS) {
		BaseDanmaku danmaku = danmakuGlobalContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku == null || mDanmakuView == null) {
			return null;
		}

		GifDecoder decoder = new GifDecoder(GifCache.openCachedGif(), new GifAction() {
			@Override
			public void OnGifEnd() {
			}

			@Override
			public void parseOk(boolean parseStatus, int frameIndex) {
			}
		});
		decoder.start();
		SpannableStringBuilder fillText = buildRunwayText(runwayRS);

		danmaku.gifImageDecoder = decoder;
		danmaku.text = fillText;
		danmaku.padding = 150;
		danmaku.priority = 1;
		danmaku.room_id = runwayRS.roomID;
		danmaku.room_name = runwayRS.roomName;
		danmaku.isLive = false;
		danmaku.setTime(mDanmakuView.getCurrentTime() + 500L);
		danmaku.textSize = AppUtils.dpToPx(this, 15.0F);
		danmaku.textColor = 3808768;
		return danmaku;
	}

	/**
	 * Text is 26 leading spaces and the sender, "(id)", the send word, receiver "(id)", count,
	 * count word and gift name, then room name, id and time in brackets. Example: sender "A", id
	 * 12 colours 0..31; receiver "B", id 34 colours 33..38; count 5 puts the gift colour from 42.
	 * Gift names not found fall back to the default.
	 */
	private SpannableStringBuilder buildRunwayText(RunWayRS runwayRS) {
		Gift gift = RoomManager.getInstance().findGiftByBaseId(String.valueOf(runwayRS.baseGoodsID));
		String giftName = "超级礼物";
		if (gift != null && gift.name != null && !gift.name.equals("")) {
			giftName = gift.name;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Nicknames pass through Html.fromHtml to strip markup, then are trimmed and have newlines
		// removed, so the span offsets match the plain text lengths.
		String senderName = "                          " + Html.fromHtml(runwayRS.sendNickName).toString().trim().replace("\n", "");
		String senderId = "" + runwayRS.sendUid;
		String receiverId = "" + runwayRS.recvUid;
		String giftCount = "" + runwayRS.goodsCount;
		String receiverName = Html.fromHtml(runwayRS.recvNickName).toString().trim().replace("\n", "");

		builder.append(senderName).append("(").append(senderId).append(")").append("送给").append(receiverName).append("(").append(receiverId).append(")  ").append(giftCount).append("个").append(giftName).append("   [" + runwayRS.roomName + "  (" + runwayRS.roomID
				+ ")  " + formatTime(runwayRS.sendTime) + "]          ");
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.runway_red)), 0, senderName.length() + senderId.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.runway_red)), senderName.length() + senderId.length() + 4, senderName.length() + senderId.length() + 6
				+ receiverName.length() + receiverId.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.runway_gif_name)), senderName.length() + senderId.length() + 9 + receiverName.length() + receiverId.length() + giftCount.length(),
				senderName.length() + senderId.length() + 9 + receiverName.length() + receiverId.length() + giftCount.length() + giftName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Treats the value as epoch milliseconds and formats it in the device time zone, so March 7 at
	 * 14:05 prints "03.07 14:05".
	 */
	String formatTime(long time) {
		DateFormat format = new SimpleDateFormat("MM.dd HH:mm");
		return format.format(new Date(time));
	}

	/**
	 * Called by no code in this class.
	 */
	public abstract void onMicChanged(int micIndex);

	/**
	 * Called from handleMediaConfig before the same config reaches PlayerManager.
	 */
	protected abstract void onMediaConfig(STRU_CL_CAS_MEDIA_CONFIG_ID stru);

	/**
	 * Room screens draw no title bar from the base activity.
	 */
	@Override
	protected boolean isTitleBarEnabled() {
		return false;
	}

	/**
	 * Called from onCreate before initDanmaku; expected to create the views the rest of this class
	 * reads, many of which are null-checked.
	 */
	protected abstract void initViews();

	/**
	 * Runs when the 5-second check from scheduleInitCheck fires.
	 */
	protected abstract void onRoomReady();

	/**
	 * Runs after a login response with a media address, once the player and address are set.
	 */
	protected abstract void onVideoReady();

	/**
	 * Runs at the end of handleEmpty, after mic states are copied and the view scrolled to a mic.
	 */
	protected abstract void onRoomEnded();

	@Override
	public void onClick(View v) {
	}

	/**
	 * Runs when the danmaku view is tapped outside a banner; empty unless overridden.
	 */
	public void onDanmakuViewTap() {
	}

	// 绘制跑马灯背景和礼物动图
	private static class RunwayCacheStuffer extends SpannedCacheStuffer {

		boolean decode;
		private long lastFrameTime;
		private Bitmap tmp;

		/**
		 * Resets both GIF frame indexes and sets a 2 dp padding before the base class measures the
		 * text.
		 */
		@Override
		public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
			danmaku.gif_frame_index = 0;
			danmaku.gif_frame_index2 = 0;
			danmaku.padding = AppUtils.dpToPx(LiveApplication.getInstance2(), 2.0F);
			super.measure(danmaku, paint, fromWorkerThread);
		}

		/**
		 * Draws a gradient strip from 115 dp past the left edge to 35 dp before the right end, 1.5
		 * dp taller than the text, the left bitmap at 95 dp, the current GIF frame, and the right
		 * bitmap 40 dp before the end.
		 */
		@Override
		public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
			Shader mShader = new LinearGradient(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight,
					new int[] { LiveApplication.getInstance2().getResources().getColor(R.color.runway_star), LiveApplication.getInstance2().getResources().getColor(R.color.runway_end) },
					null, Shader.TileMode.CLAMP);

			gradientPaint.setShader(mShader);

			canvas.drawRect(left + AppUtils.dpToPx(LiveApplication.getInstance2(), 115.0F), top, danmaku.paintWidth + left - AppUtils.dpToPx(LiveApplication.getInstance2(), 35.0F), danmaku.paintHeight + top
					+ AppUtils.dpToPx(LiveApplication.getInstance2(), 1.5f), gradientPaint);
			canvas.drawBitmap(runwayLeftBitmap, AppUtils.dpToPx(LiveApplication.getInstance2(), 95.0F) + left, top, null);

			if (danmaku.gifImageDecoder != null) {
				int saveState = canvas.getSaveCount();
				canvas.save();
				// The frame advances once at least half its delay has passed since the last
				// advance: with a 100 ms delay, a draw 50 ms later moves on. With no current frame
				// the draw stops here.
				if (!decode) {
					GifFrame frame = danmaku.gifImageDecoder.getCurrentFrame();
					if (frame == null) {
						return;
					}
					long ctime = System.currentTimeMillis();
					if (ctime - lastFrameTime >= frame.delay / 2L) {
						frame = danmaku.gifImageDecoder.next();
						lastFrameTime = ctime;
					}

					tmp = frame.image;
					if (tmp == null) {
						tmp = danmaku.gifImageDecoder.getImage();
					}
					// The destination box is 90 dp wide from the left edge and runs from 0 to 45
					// dp below top; positions round-trip through dp so they land on whole pixels.
					int leftP = AppUtils.dpToPx(LiveApplication.getInstance2(), AppUtils.pxToDp(LiveApplication.getInstance2(), left));
					int rightP = AppUtils.dpToPx(LiveApplication.getInstance2(), AppUtils.pxToDp(LiveApplication.getInstance2(), left) + 90);
					int bottomP = AppUtils.dpToPx(LiveApplication.getInstance2(), AppUtils.pxToDp(LiveApplication.getInstance2(), top) + 45);
					Rect dst = new Rect(leftP, 0, rightP, bottomP);
					canvas.drawBitmap(tmp, null, dst, null);
				}
				canvas.restoreToCount(saveState);
			}
			canvas.drawBitmap(runwayRightBitmap, danmaku.paintWidth + left - AppUtils.dpToPx(LiveApplication.getInstance2(), 40.0F), top, null);
		}

		/**
		 * Left empty so runway text is drawn without a stroke.
		 */
		@Override
		public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
		}
	}

	/**
	 * Handles the room connector's callbacks; initRoomData installs a new instance on each room
	 * entry and finish removes it.
	 */
	private class RoomEventListener extends RoomListenerStub {

		@Override
		public void handleLoginRoomResponse(STRU_CL_CAS_LOGIN_ROOM_RS stru) {
			// A player is built only for a non-empty media address with a positive port. The
			// 60-second login check is posted in every case.
			// The port is read unsigned, so ports of 32768 and above stay positive.
			if (stru != null && !TextUtils.isEmpty(stru.m_szMcsAddr) && (stru.m_wMcsPort & 0xFFFF) > 0) {
				CMSAddress address = new CMSAddress(stru.m_lRoomID, stru.m_szMcsAddr, stru.m_wMcsPort & 0xFFFF);
				// A player is created for the room, the video group is sized to the reported mic
				// count, and the media address is handed to PlayerManager before onVideoReady
				// runs.
				PlayerManager.getInstance().createPlayer(stru.m_lRoomID, RoomManager.getInstance());
				Logger.debug("onLoginFinished", "启动-》视频结束,videoViewGroup=" + videoGroup);

				if (videoGroup != null) {
					videoGroup.updateItems(stru.m_byMicCount);
				}

				PlayerManager.getInstance().setCmsAddress(address, stru.m_byMicCount);
				onVideoReady();
				Logger.debug("CmsAddress", "roomIp : " + address.roomIp + "  roomId:  " + address.roomId + " roomPort:  " + address.roomPort);

				// 判断是否为新用户
				if (UserSession.getCurrentUser().isNewUser) {
					RoomManager.getInstance().getRoomConnector().sendNewUser(UserSession.getCurrentUser().regTime);
				}
			}

			// 登录成功后去掉登录提示. The dialogs set timeoutFlag, which RoomActivity reads as its landscape flag: a room entered again in portrait clears it
			if (isActivityAlive(BaseRoomActivity.this)) {
				UiHelper.dismissDialog(currentDialog);
				timeoutFlag = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
			}

			postInitTimeout();
		}

		/**
		 * API levels below 17 have no Activity.isDestroyed, so only isFinishing is checked there.
		 */
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		private boolean isActivityAlive(Activity activity) {
			if (Build.VERSION.SDK_INT < 17) {
				return !activity.isFinishing();
			}
			return !activity.isDestroyed() && !activity.isFinishing();
		}

		/**
		 * A wrong-password reply closes the room and prompts, using the re-input prompt once
		 * pwdAsked is set; any other error goes to handleLoginError.
		 */
		@Override
		public void handleLoginRoomAck(STRU_CL_CAS_LOGIN_ROOM_RS stru) {
			if (stru.m_szErrInfo.trim().equals("房间密码不正确")) {
				RoomManager.getInstance().closeRoom(false);
				if (pwdAsked) {
					showPasswordDialog(R.string.re_input_pwd);
				} else {
					showPasswordDialog(R.string.input_pwd);
					pwdAsked = true;
				}
			} else {
				handleLoginError(stru);
				timeoutFlag = true;
			}
		}

		/**
		 * After the base handling, a reset always asks for the room password.
		 */
		@Override
		public void handleReset() {
			super.handleReset();
			showPasswordDialog(R.string.input_pwd);
		}

		/**
		 * Any error string stops all players and offers retry or exit.
		 */
		@Override
		public void handleString(String s) {
			Logger.error("BaseRoomActivity", "BaseRoomActivity onError:" + s);
			PlayerManager.getInstance().stopAllPlayers(false, BaseRoomActivity.this);
			showNetErrorDialog();
			timeoutFlag = true;
		}

		/**
		 * For the signed-in user entering hidden, sends the matching online state to the server.
		 * Visible users get an entry line: kind 4 when the room has one mic, otherwise kind 1, or
		 * kind 3 with a gift id parsed from the entry tip. Tips without a matching id show no
		 * line, and exceptions here are only printed.
		 */
		@Override
		public void handleRoomUser(RoomUser user) {
			if (user != null) {
				boolean mine = (RoomManager.getInstance().loginUser.uid == user.uid);
				try {
					String answer = user.isHideInRoom() ? "隐身" : "在线";
					Logger.info("BaseRoomActivity", "新用户进入 " + user.name + "(" + user.uid + ") 状态:" + answer);
					if (mine && user.isHideInRoom()) {
						int onlineState = user.toOnLineState();
						RoomManager.getInstance().getRoomConnector().sendUserFlag(user.uid, onlineState);
					}
					// 用户隐身跳过广播
					if (!user.isHideInRoom() && chatPanel != null) {
						if (TextUtils.isEmpty(user.comeinTip)) {
							if (PlayerManager.getInstance().getMicCount() == 1) {
								chatPanel.showRoomMessage(user.uid, user.m_byUserRule, user.name, 4, user.m_i64EquipState, user.m_i64EquipState2, mine, 0);
							} else {
								chatPanel.showRoomMessage(user.uid, user.m_byUserRule, user.name, 1, user.m_i64EquipState, user.m_i64EquipState2, mine, 0);
							}
						} else {
							int giftId = parseGiftId(user.comeinTip);
							if (giftId > 0) {
								chatPanel.showRoomMessage(user.uid, user.m_byUserRule, user.name, 3, user.m_i64EquipState, user.m_i64EquipState2, mine, giftId);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Scans for "GI:" matches before "GN:" ones, each preceded and followed by one character,
		 * and takes the text from index 4 with "]" removed. "[GI:13500]" yields 13500. The first
		 * value in 13001..18000 wins; out-of-range matches are skipped, and no match returns 0.
		 */
		private int parseGiftId(String message) {
			ArrayList<String> rets = new ArrayList<String>();
			rets.add(".GI:[0-9]+.");
			rets.add(".GN:[0-9]+.");

			for (int i = 0; i < rets.size(); i++) {
				Matcher m = Pattern.compile(rets.get(i)).matcher(message);
				while (m.find()) {
					int giftId = AppUtils.parseIntSafe(m.group().substring(4).replace("]", ""));
					if (giftId >= 13001 && giftId <= 18000) {
						return giftId;
					}
				}
			}
			return 0;
		}

		/**
		 * The leave line is shown only while the user is still in RoomManager's list.
		 */
		@Override
		public void handleLeaveUser(STRU_CL_CAS_LEAVE_USER_ID stru) {
			Logger.debug("userId", "userId: " + stru.m_i64UserID);
			RoomUser user = RoomManager.getInstance().findUser(stru.m_i64UserID);
			if (user != null && chatPanel != null) {
				chatPanel.showRoomMessage(user.uid, user.m_byUserRule, user.name, 2, user.m_i64EquipState, user.m_i64EquipState2, false, 0);
			}
		}

		/**
		 * Type 0 exits the room on either button; other types, such as 3 for mute notices, only
		 * inform.
		 */
		private void showKickDialog(String message, final int type) {
			timeoutFlag = true;
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.hide();
			}
			currentDialog = UiHelper.showMessageDialog(BaseRoomActivity.this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_NEGATIVE:
						if (type == 0) {
							exitRoom();
						}
						break;
					case DialogInterface.BUTTON_POSITIVE:
						if (type == 0) {
							exitRoom();
						}
						break;
					default:
						break;
					}
				}
			}, message, R.string.li_btn_ok);
		}

		/**
		 * A kicked signed-in user gets a dialog that exits the room; when the signed-in user was
		 * the manager, a success message is shown and the target is removed from both user lists.
		 */
		private void showKickedNotice(long mangerId, String manager, long dstUserId, String describe) {
			if (dstUserId == RoomManager.getInstance().loginUser.uid) {
				showKickDialog("您因如下原因被管理员" + manager + "（" + mangerId + "）请出了房间：" + describe + "，成为贵族，防踢防禁言", 0);
			} else if (mangerId == RoomManager.getInstance().loginUser.uid) {
				showErrorDialog("踢出房间成功");
				leftUserList.removeUserByUid(dstUserId);
				if (rightUserList != null) {
					rightUserList.removeUserByUid(dstUserId);
				}
			}
		}

		/**
		 * The target is told about mute (0) or unmute (1) without leaving; the manager gets a
		 * success text, and the user lists reload only after a mute.
		 */
		private void showMuteNotice(long mangerId, String manager, long dstUserId, int mute) {
			if (dstUserId == RoomManager.getInstance().loginUser.uid) {
				if (mute == 0) {
					showKickDialog("管理员" + manager + "(" + mangerId + ")禁止您进行文本聊天，成为贵族，防踢防禁言", 3);
				} else if (mute == 1) {
					showKickDialog("管理员" + manager + "(" + mangerId + ")允许您进行文本聊天，成为贵族，防踢防禁言", 3);
				}
			} else if (mangerId == RoomManager.getInstance().loginUser.uid) {
				if (mute == 0) {
					showErrorDialog("禁止文本聊天成功");
					leftUserList.loadUsers();
					if (rightUserList != null) {
						rightUserList.loadUsers();
					}
				} else if (mute == 1) {
					showErrorDialog("解除禁言成功");
				}
			}
		}

		/**
		 * Writes the new rule, cast to byte, into RoomManager's copy of the user so later
		 * permission checks see it.
		 */
		private void updateAdminRule(RoomUser rd1, int newRule) {
			if (rd1 != null) {
				RoomUser localRd1 = RoomManager.getInstance().findUser(rd1.uid);
				if (localRd1 != null) {
					localRd1.m_byUserRule = (byte) newRule;
					Logger.info("BaseRoomActivity", "changeAdminPower  更改 " + rd1.name + " 的管理权限");
				}
			}
		}

		/**
		 * Other parameter 1 sets the target's rule to 30 and posts message kind 1 with count 1;
		 * any other value sets rule 0 with count 2. Both users must be known.
		 */
		private void setTempAdmin(RoomUser mangerE1, RoomUser dstE2, int manager) {
			if (dstE2 != null && mangerE1 != null) {
				RoomUser localDstE2 = RoomManager.getInstance().findUser(dstE2.uid);
				if (localDstE2 != null) {
					// 任命成为临时管理员
					if (manager == 1) {
						localDstE2.m_byUserRule = 30;
						Logger.info("BaseRoomActivity", mangerE1.name + " 任命 " + dstE2.name + " 为临时管理员");
						showGiftMessage(mangerE1, dstE2, 1, 1);
					}
					// 取消临时管理员
					else {
						localDstE2.m_byUserRule = 0;
						Logger.info("BaseRoomActivity", mangerE1.name + " 取消了 " + dstE2.name + " 为临时管理员");
						showGiftMessage(mangerE1, dstE2, 1, 2);
					}
				}
			}
		}

		/**
		 * Only the blacklisted user sees this, and OK exits the room.
		 */
		private void showBlacklistDialog(long dstUserId) {
			if (dstUserId == RoomManager.getInstance().loginUser.uid) {
				timeoutFlag = true;
				currentDialog = UiHelper.showMessageDialog(BaseRoomActivity.this, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitRoom();
					}
				}, "您的IP地址被管理员列入房间黑名单", R.string.li_btn_ok);
			}
		}

		/**
		 * Parses the first 8 hexadecimal characters of a random UUID as the id.
		 */
		private int generateRandomId() {
			return AppUtils.parseIntRadix(UUID.randomUUID().toString().substring(0, 8), 16);
		}

		/**
		 * The id is the user placed on or removed from mic micIndex. For the signed-in user, fresh
		 * channel ids are recorded and speaking starts; the audio id is random only with
		 * randomIdEnabled. When the server already lists this user on that mic, both channels are
		 * zeroed and PlayerManager is told first; an exception there is printed and speaking still
		 * starts.
		 */
		private void handleManagerAction(long managerId, int micIndex) {
			Logger.info("BaseRoomActivity", "onManagerActionCallBackV2 上下麦:" + managerId);
			if (managerId != 0L) {
				Logger.info("BaseRoomActivity", "onManagerActionCallBackV2 上麦:" + managerId);
				if (managerId == UserSession.getUserId()) {
					short micTemp = (short) micIndex;
					int audioId = randomIdEnabled ? generateRandomId() : 0;
					int videoId = generateRandomId();
					int callId = generateRandomId();
					try {
						RoomManager.getInstance().updateMicChannels(micTemp, audioId, videoId);
						STRU_MIC_STATE_INFO[] mis = RoomManager.getInstance().getMicStates();
						// 自己的麦位已在服务器记录中时，清空通道后重新同步
						if (mis[micTemp] != null && mis[micTemp].m_i64SpeakUserID == managerId) {
							mis[micTemp].m_lAudioChannelID = 0L;
							mis[micTemp].m_lVideoChannelID = 0L;
							PlayerManager.getInstance().onMicStateChanged(mis[micTemp]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					PlayerManager.getInstance().startSpeak(micTemp, videoId, audioId, callId, randomIdEnabled);
				} else if (PlayerManager.getInstance().isSpeakingMic(micIndex)) {
					PlayerManager.getInstance().stopSpeak();
				}
			} else {
				// Id 0 means the mic is cleared.
				PlayerManager.getInstance().micOff(micIndex);
				Logger.info("BaseRoomActivity", "onManagerActionCallBackV2 下麦 麦索引:" + micIndex);
			}
			refreshMicUsers();
		}

		/**
		 * Only parameter 0 shows the observation warning.
		 */
		private void showSpeakWarning(int m_lOtherParam) {
			if (m_lOtherParam == 0) {
				showErrorDialog("您的发言已被房间管理员观察，请注意言行。谢谢!");
			}
		}

		/**
		 * Success (result 1) dispatches on the operation type; other types are ignored. Any
		 * failure shows the server description. Types 6 and 7 stop local speaking when the
		 * signed-in user is the target; for type 7 a signed-in manager is put on mic m_lOtherParam
		 * instead.
		 */
		@Override
		public void handleManagerOnUser(STRU_CL_CAS_MANAGER_ON_USER_ID stru) {
			RoomUser mangerE1 = RoomManager.getInstance().findUser(stru.m_i64ManagerId);
			RoomUser dstE2 = RoomManager.getInstance().findUser(stru.m_i64DstUserId);
			if (stru.m_byResult == 1) {
				switch (stru.m_byOptType) {
				// 踢出房间
				case 0:
					if (mangerE1 != null) {
						showKickedNotice(stru.m_i64ManagerId, mangerE1.name, stru.m_i64DstUserId, stru.m_szDescribe);
					}
					break;
				// 任命临时房间管理员
				case 2:
					if (mangerE1 != null) {
						setTempAdmin(mangerE1, dstE2, stru.m_lOtherParam);
					}
					break;
				// 禁止聊天
				case 3:
					if (mangerE1 != null) {
						showMuteNotice(stru.m_i64ManagerId, mangerE1.name, stru.m_i64DstUserId, stru.m_lOtherParam);
					}
					break;
				// 加入黑名单
				case 4:
					showBlacklistDialog(stru.m_i64DstUserId);
					break;
				// 抱上麦
				case 5:
					handleManagerAction(stru.m_i64DstUserId, stru.m_lOtherParam);
					break;
				// 抱下麦
				case 6:
					if (stru.m_i64DstUserId == UserSession.getUserId()) {
						PlayerManager.getInstance().stopSpeak();
					}
					break;
				case 7:
					if (stru.m_i64DstUserId == UserSession.getUserId()) {
						PlayerManager.getInstance().stopSpeak();
						break;
					}
					if (stru.m_i64ManagerId == UserSession.getUserId()) {
						handleManagerAction(stru.m_i64ManagerId, stru.m_lOtherParam);
					}
					break;
				case 11:
					updateAdminRule(dstE2, stru.m_lOtherParam);
					break;
				case 16:
					showSpeakWarning(stru.m_lOtherParam);
					break;
				default:
					break;
				}
			} else {
				currentDialog = UiHelper.showMessageDialog(BaseRoomActivity.this, null, stru.m_szDescribe, R.string.li_btn_ok);
				timeoutFlag = true;
			}
		}

		/**
		 * Same dispatch as handleManagerOnUser, but the users come with the packet instead of from
		 * RoomManager, and failure does not set timeoutFlag.
		 */
		@Override
		public void handleManagerOnUserV2(STRU_CL_CAS_MANAGER_ON_USER_ID_V2 result) {
			if (result.managerV1.m_byResult == 1) {
				switch (result.managerV1.m_byOptType) {
				// 踢出房间
				case 0:
					showKickedNotice(result.managerV1.m_i64ManagerId, result.managerUser.name, result.managerV1.m_i64DstUserId, result.managerV1.m_szDescribe);
					break;
				// 任命临时房间管理员
				case 2:
					setTempAdmin(result.managerUser, result.destUser, result.managerV1.m_lOtherParam);
					break;
				// 禁止聊天
				case 3:
					showMuteNotice(result.managerV1.m_i64ManagerId, result.managerUser.name, result.managerV1.m_i64DstUserId, result.managerV1.m_lOtherParam);
					break;
				// 加入黑名单
				case 4:
					showBlacklistDialog(result.managerV1.m_i64DstUserId);
					break;
				// 抱上麦
				case 5:
					handleManagerAction(result.managerV1.m_i64DstUserId, result.managerV1.m_lOtherParam);
					break;
				// 抱下麦
				case 6:
					if (result.managerV1.m_i64DstUserId == UserSession.getUserId()) {
						PlayerManager.getInstance().stopSpeak();
					}
					break;
				case 7:
					if (result.managerV1.m_i64DstUserId == UserSession.getUserId()) {
						PlayerManager.getInstance().stopSpeak();
						break;
					}
					if (result.managerV1.m_i64ManagerId == UserSession.getUserId()) {
						handleManagerAction(result.managerV1.m_i64ManagerId, result.managerV1.m_lOtherParam);
					}
					break;
				case 11:
					updateAdminRule(result.destUser, result.managerV1.m_lOtherParam);
					break;
				case 16:
					showSpeakWarning(result.managerV1.m_lOtherParam);
					break;
				default:
					break;
				}
			} else {
				currentDialog = UiHelper.showMessageDialog(BaseRoomActivity.this, null, result.managerV1.m_szDescribe, R.string.li_btn_ok);
			}
		}

		/**
		 * The sender must be known; success reuses the kick notice with the sender as manager,
		 * failure shows the description.
		 */
		@Override
		public void handleKingKickResponse(STRU_CL_CAS_KING_KICK_RS stru) {
			RoomUser user = RoomManager.getInstance().findUser(stru.m_i64UsrId);
			if (user != null) {
				if (stru.m_byResult == 1) {
					showKickedNotice(user.uid, user.name, stru.m_i64DstUserId, stru.m_szDescribe);
				} else {
					showErrorDialog(stru.m_szDescribe);
				}
			}
		}

		/**
		 * Marks the end of room initialisation: copies type-0 mic states into PlayerManager,
		 * starts every player, redraws mics, scrolls to the preferred mic, calls onRoomEnded, and
		 * logs the time since initRoomForCqs.
		 */
		@Override
		public void handleEmpty() {
			if (videoGroup != null) {
				// Each of the first three video items present has its first child removed and
				// re-added at index 0.
				for (int i = 0; i < 3 && i < videoGroup.items.size(); i++) {
					VideoItemView view = videoGroup.items.get(i);
					View v = view.getChildAt(0);
					view.removeViewAt(0);
					view.addView(v, 0);
				}
			}
			Logger.info("BaseRoomActivity", "BaseRoomActivity receiveMicUserCallBack");
			STRU_MIC_STATE_INFO[] stateObj = RoomManager.getInstance().getMicStates();
			for (int i = 0; i < stateObj.length; i++) {
				if (stateObj[i].m_byMicType == 0) {
					PlayerManager.getInstance().micStates[i] = stateObj[i];
				}
			}
			PlayerManager.getInstance().ensurePlayingAll();
			refreshMicUsers();
			scrollToMic();
			onRoomEnded();
			Logger.info("BaseRoomActivity", "BaseRoomActivity room end init time:" + (System.currentTimeMillis() - roomStartTime));
		}

		/**
		 * Only mic type 0 is handled. If the signed-in user was speaking on that mic, speaking
		 * stops before the views and PlayerManager see the new state.
		 */
		@Override
		public void handleMicStateInfo(STRU_MIC_STATE_INFO stru) {
			Logger.info("BaseRoomActivity", "receiveMacUserChangeCallBack obj.m_i64SpeakUserID" + stru.m_i64SpeakUserID + " index:" + stru.m_sMicIndex + " micType:" + stru.m_byMicType);
			if (stru.m_byMicType == 0) {
				if (PlayerManager.getInstance().isSpeakingMic(stru.m_sMicIndex)) {
					PlayerManager.getInstance().stopSpeak();
				}
				refreshMicUsers();
				PlayerManager.getInstance().onMicStateChanged(stru);
			}
		}

		/**
		 * Type 0 chat: a private message from someone else to the signed-in user is shown, and one
		 * sent by the signed-in user shows the server description as an error. Type 11 is logged,
		 * 17 sets gold to the given value, and 18 is logged.
		 */
		@Override
		public void handleAskActionAck(STRU_CL_CAS_ASK_ACTION_RQ stru) {
			if (stru.m_byOptType == 0) {
				if (stru.m_i64UserID != RoomManager.getInstance().loginUser.uid && stru.m_i64DstUserId == RoomManager.getInstance().loginUser.uid) {
					RoomUser ru1 = RoomManager.getInstance().findUser(stru.m_i64UserID);
					RoomUser ru2 = RoomManager.getInstance().findUser(stru.m_i64DstUserId);
					if (ru1 != null && ru2 != null) {
						showChatMessage(ru1, ru2, stru.m_szDescribe, true, true);
					}
				} else if (stru.m_i64UserID == RoomManager.getInstance().loginUser.uid) {
					Logger.error("BaseRoomActivity", "onActionCallBack 发送聊天消息失败：result:" + stru.m_lResult + " userId:" + stru.m_i64UserID + " desc:" + stru.m_szDescribe + " m_byOptType:"
							+ stru.m_byOptType + " m_lOtherParam:" + stru.m_lOtherParam);
					showErrorDialog(stru.m_szDescribe);
				}
			} else if (stru.m_byOptType == 11) {
				Logger.error("BaseRoomActivity", "onActionCallBack 拒绝文本聊天：result:" + stru.m_lResult + " userId:" + stru.m_i64UserID + " desc:" + stru.m_szDescribe + " m_byOptType:"
						+ stru.m_byOptType + " m_lOtherParam:" + stru.m_lOtherParam);
			} else if (stru.m_byOptType == 17) {
				Logger.info("BaseRoomActivity", "onActionCallBack 17 我当前的鲜花是：" + String.valueOf(stru.m_lOtherParam));
				updateGold(stru.m_lOtherParam);
			} else if (stru.m_byOptType == 18) {
				Logger.info("BaseRoomActivity", "onActionCallBack 18 送出去的鲜花数量：" + String.valueOf(stru.m_lOtherParam));
			}
		}

		/**
		 * Same as the V1 acknowledgement for types 0, 11 and 17; type 18 also deducts the sender's
		 * gold and shows the flowers in chatPanel.
		 */
		@Override
		public void handleAskActionResponseV2(STRU_CL_CAS_ASK_ACTION_RS_V2 result) {
			if (result.actionRS.m_byOptType == 0) {
				if (result.sendUser.uid != RoomManager.getInstance().loginUser.uid && result.receiveUser.uid == RoomManager.getInstance().loginUser.uid) {
					showChatMessage(result.sendUser, result.receiveUser, result.actionRS.m_szDescribe, true, true);
				} else if (result.sendUser.uid == RoomManager.getInstance().loginUser.uid) {
					Logger.error("BaseRoomActivity", "onActionCallBackV2 发送聊天消息失败：result:" + result.actionRS.m_lResult + " userId:" + result.sendUser.uid + " desc:" + result.actionRS.m_szDescribe + " m_byOptType:"
							+ result.actionRS.m_byOptType + " m_lOtherParam:" + result.actionRS.m_lOtherParam);
					showErrorDialog(result.actionRS.m_szDescribe);
				}
			} else if (result.actionRS.m_byOptType == 11) {
				Logger.error("BaseRoomActivity", "onActionCallBackV2 拒绝文本聊天：result:" + result.actionRS.m_lResult + " userId:" + result.sendUser.uid + " desc:" + result.actionRS.m_szDescribe + " m_byOptType:"
						+ result.actionRS.m_byOptType + " m_lOtherParam:" + result.actionRS.m_lOtherParam);
			} else if (result.actionRS.m_byOptType == 17) {
				Logger.info("BaseRoomActivity", "onActionCallBackV2 17 我当前的鲜花是：" + String.valueOf(result.actionRS.m_lOtherParam));
				updateGold(result.actionRS.m_lOtherParam);
			} else if (result.actionRS.m_byOptType == 18) {
				if (result.sendUser.uid == UserSession.getUserId()) {
					int curGold = RoomManager.getInstance().getRoomState();
					// Only the sender's own balance drops here. The V3 handler below does the
					// same.
					updateGold(curGold - result.actionRS.m_lOtherParam);
				}

				if (chatPanel != null) {
					chatPanel.showFlowers(result.sendUser, result.receiveUser, result.actionRS.m_lOtherParam, false);
				}
				Logger.info("BaseRoomActivity", "onActionCallBackV2 18 送出去的鲜花数量：" + String.valueOf(result.actionRS.m_lOtherParam));
			}
		}

		/**
		 * Type 0 puts incoming private chat straight into giftPanel; type 18 also plays the flower
		 * animation through roomAdapter.
		 */
		@Override
		public void handleAskActionResponseV3(STRU_CL_CAS_ASK_ACTION_RS_V3 result) {
			if (result.actionRS.m_byOptType == 0) {
				if (result.sendUser.uid != RoomManager.getInstance().loginUser.uid && result.receiveUser.uid == RoomManager.getInstance().loginUser.uid) {
					// 收到消息
					if (giftPanel != null) {
						giftPanel.showMessage(result.sendUser, result.receiveUser, result.actionRS.m_szDescribe, true, true);
						if (pager != null && pager.getCurrentItem() != 1) {
							tabBar.setMessageTip(true);
						}

						if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
							giftPanel.updateGiftBadge(true);
						}
					}
				} else if (result.sendUser.uid == RoomManager.getInstance().loginUser.uid) {
					Logger.error("BaseRoomActivity", "onActionCallBackV2 发送聊天消息失败：result:" + result.actionRS.m_lResult + " userId:" + result.sendUser.uid + " desc:" + result.actionRS.m_szDescribe + " m_byOptType:"
							+ result.actionRS.m_byOptType + " m_lOtherParam:" + result.actionRS.m_lOtherParam);
					showErrorDialog(result.actionRS.m_szDescribe);
				}
			} else if (result.actionRS.m_byOptType == 11) {
				Logger.error("BaseRoomActivity", "onActionCallBackV2 拒绝文本聊天：result:" + result.actionRS.m_lResult + " userId:" + result.sendUser.uid + " desc:" + result.actionRS.m_szDescribe + " m_byOptType:"
						+ result.actionRS.m_byOptType + " m_lOtherParam:" + result.actionRS.m_lOtherParam);
			} else if (result.actionRS.m_byOptType == 17) {
				Logger.info("BaseRoomActivity", "onActionCallBackV2 17 我当前的鲜花是：" + String.valueOf(result.actionRS.m_lOtherParam));
				updateGold(result.actionRS.m_lOtherParam);
			} else if (result.actionRS.m_byOptType == 18) {
				// Deducts only for the signed-in sender, then plays the flower animation.
				if (result.sendUser.uid == UserSession.getUserId()) {
					int curGold = RoomManager.getInstance().getRoomState();
					updateGold(curGold - result.actionRS.m_lOtherParam);
				}
				if (chatPanel != null) {
					chatPanel.showFlowers(result.sendUser, result.receiveUser, result.actionRS.m_lOtherParam, false);
				}
				roomAdapter.play(BaseRoomActivity.this);
				Logger.info("BaseRoomActivity", "onActionCallBackV2 18 送出去的鲜花数量：" + String.valueOf(result.actionRS.m_lOtherParam));
			}
		}

		/**
		 * Flower requests (type 18) are shown in chatPanel with the users the packet carries.
		 */
		@Override
		public void handleAskActionRequestV3(STRU_CL_CAS_ASK_ACTION_RQ_V3 stru) {
			if (stru.actionRQ.m_byOptType == 18 && chatPanel != null) {
				chatPanel.showFlowers(stru.srcUser, stru.desUser, stru.actionRQ.m_lOtherParam, false);
			}
		}

		/**
		 * A target id of 0 forces the message public whatever the private flag says; the composed
		 * text is used only for the log.
		 */
		@Override
		public void handleMessageDataV2(STRU_CL_CAS_MESSAGE_DATA_ID_V2 stru) {
			super.handleMessageDataV2(stru);
			String msg;
			boolean priv = stru.msg.m_bIsPrivate == 1;
			if (stru.msg.m_i64DstUserID == 0L) {
				// 公屏
				msg = "公屏消息:" + stru.sendUser.name + " 对  大家 说:" + stru.msg.txtMsg;
				priv = false;
			} else {
				msg = "公屏消息:" + stru.sendUser.name + " 对  " + stru.receiveUser.name + " 说:" + stru.msg.txtMsg;
			}
			if (priv) {
				if (giftPanel != null) {
					giftPanel.showMessage(stru.sendUser, stru.receiveUser, stru.msg.txtMsg, true, true);
					if (pager != null && pager.getCurrentItem() != 1) {
						tabBar.setMessageTip(true);
					}

					if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
						giftPanel.updateGiftBadge(true);
					}
				}
			} else if (chatPanel != null) {
				chatPanel.showMessage(stru.sendUser, stru.receiveUser, stru.msg.txtMsg, false, false);
			}

			Logger.info("BaseRoomActivity", "receiveMessageCallBackV2 obj.m_i64UserID:" + stru.sendUser.uid + " msg:" + msg);
		}

		/**
		 * The signed-in sender refreshes the chooser's balance and records a statistics event
		 * valued by the gift count. The notice is marked notify only for a single gift, and the
		 * sender title passed on is always 0.
		 */
		@Override
		public void handlePresentGoodsV4(STRU_CL_CAS_PRESENT_GOODS_ID_V4 stru) {
			super.handlePresentGoodsV4(stru);
			String giftInfoStr = "   goodsID=" + String.valueOf(stru.goodsV3.m_lGoodsID) + "   baseGoodsID=" + stru.goodsV3.m_lBaseGoodsID + "   " + stru.goodsV3.m_lGoodsCount + "   " + stru.goodsV3.m_szDescribe;
			Logger.info("GiftDialog", "receiveGoodsCallBackV2:" + giftInfoStr);
			// 自己赠送后更新余额
			RoomUser ru = RoomManager.getInstance().loginUser;
			if (stru.goodsV3.m_i64SenderUserID == ru.uid && userChooser != null) {
				userChooser.requestBalance();
			}
			boolean notify = (stru.goodsV3.m_lGoodsCount == 1);
			if (stru.goodsV3.m_i64SenderUserID == UserSession.getUserId()) {
				Logger.info("BaseRoomActivity", countSendGiftEvent + "执行了");
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id", "" + stru.goodsV3.m_i64SenderUserID);
				map.put("recv_id", "" + stru.goodsV3.m_i64RecvUserID);
				map.put("gift_id", "" + stru.goodsV3.m_lBaseGoodsID);
				StatsUtil.recordEventValue(BaseRoomActivity.this, countSendGiftEvent, map, stru.goodsV3.m_lGoodsCount);
			}
			showGiftNotice(stru.goodsV3.m_szSenderNickName, stru.goodsV3.m_i64SenderUserID, stru.goodsV3.m_i64SenderEquipState, 0L, stru.goodsV3.m_szRecvNickName, stru.goodsV3.m_i64RecvUserID,
					stru.goodsV3.m_i64RecvEquipState, stru.goodsV3.m_lGoodsCount, stru.goodsV3.m_lBaseGoodsID, stru.goodsV3.m_szDescribe, notify, stru.goodsV3.m_lSenderUserState);
		}

		/**
		 * Handled exactly like V4.
		 */
		@Override
		public void handlePresentGoodsV5(STRU_CL_CAS_PRESENT_GOODS_ID_V5 stru) {
			handlePresentGoodsV4(stru);
		}

		/**
		 * On success, the signed-in sender refreshes the balance and sees the gift's success tip
		 * when it has one. The notice uses the consumed amount as its count, with no tip and
		 * notify false. Failures show the server description.
		 */
		@Override
		public void handlePackagePresentResponse(STRU_SVR_ACS_PACKAGE_PRESENT_RS stru) {
			Logger.info("BaseRoomActivity", "onReceivePackageGiftCallBack obj.m_byResult:" + stru.m_byResult + " rs.m_szDescribe:" + stru.m_szDescribe);
			Gift gift = findGiftByBaseId(String.valueOf(stru.m_iBaseGoodsID));
			if (stru.m_byResult == 1) {
				RoomUser ru = RoomManager.getInstance().loginUser;
				if (stru.m_i64UserID == ru.uid || stru.m_i64RecvUserID == ru.uid) {
					if (stru.m_i64UserID == ru.uid) {
						if (userChooser != null) {
							userChooser.requestBalance();
						}
						if (gift != null && !TextUtils.isEmpty(gift.succ_tips)) {
							ToastUtils.showQuickToast(BaseRoomActivity.this, gift.succ_tips);
						}
					}
				}
				showGiftNotice(stru.m_szSrcNickName, stru.m_i64UserID, stru.m_i64EquipState, stru.m_i64EquipState2, stru.m_szRecvNickName, stru.m_i64RecvUserID, stru.m_i64RecvState, stru.m_iConsumedAmount, stru.m_iBaseGoodsID, null, false, stru.m_iSendUserState);
			} else {
				showErrorDialog(stru.m_szDescribe);
			}
		}

		/**
		 * A reply containing the insufficient-balance text opens the recharge dialog only when the
		 * gift and a coin value are known; any other failure text goes to giftPanel as a system
		 * message.
		 */
		@Override
		public void handlePresentGoodsRequest(STRU_CL_CAS_PRESENT_GOODS_RQ stru) {
			Logger.info("BaseRoomActivity", "receiveGoodsFailCallBack obj.m_byResult:" + stru.m_byResult + " resion:" + stru.m_szDescribe);
			if (stru.m_szDescribe.contains("余额不足")) {
				Gift gift = RoomManager.getInstance().findGiftByBaseId(String.valueOf(stru.m_lBaseGoodsID));
				if (gift != null && UserSession.getCurrentUser().coin != null) {
					// Shortfall = price × count − coin. Example: price 100, count 3, coin "50"
					// gives 250. At or below 60000 the dialog keeps the generic text.
					// A balance not fetched yet ("") keeps the generic text.
					String coin = UserSession.getCurrentUser().coin;
					float delta = coin.isEmpty() ? 0 : gift.giftPrice * stru.m_lGoodsCount - Float.parseFloat(coin);
					showRechargeDialog(delta);
				}
			} else if (giftPanel != null) {
				giftPanel.showSystemMessage(stru.m_szDescribe, true);
				if (pager != null && pager.getCurrentItem() != 1) {
					tabBar.setMessageTip(true);
				}

				if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
					giftPanel.updateGiftBadge(true);
				}
			}
		}

		/**
		 * Single quotes are escaped first. A successful type 4 with a manager id becomes a kind-1
		 * broadcast in giftPanel. Other types 4 to 13 become chatPanel system messages, and one
		 * account-security text also sets timeoutFlag.
		 */
		@Override
		public void handleManagerOnRoomId(CL_CAS_MANAGER_ON_ROOM_ID stru) {
			Logger.info("BaseRoomActivity", "receiveManageCallBack: " + stru.m_szManagerNickName + " ------" + stru.m_szDescribe);
			Logger.info("BaseRoomActivity", "receiveManageCallBack: " + stru.toString());
			stru.m_szDescribe = stru.m_szDescribe.replace("'", "\\'");
			if (stru.m_byOptType == 4 && stru.m_byResult == 1 && stru.m_i64ManagerId > 0L) {
				RoomUser ru = RoomManager.getInstance().findUser(stru.m_i64ManagerId);
				if (giftPanel != null) {
					giftPanel.showBroadcastMessage(ru, stru.m_szManagerNickName, stru.m_i64ManagerId, stru.m_szDescribe, 1);
					if (pager != null && pager.getCurrentItem() != 1) {
						tabBar.setMessageTip(true);
					}

					if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
						giftPanel.updateGiftBadge(true);
					}
				}
			} else if (stru.m_byOptType >= 4 && stru.m_byOptType <= 13 && chatPanel != null) {
				chatPanel.showSystemMessage(stru.m_szDescribe, false);
				if (stru.m_szDescribe.contains("若不是您本人，请及时修改密码，若有疑问可咨询客服！")) {
					timeoutFlag = true;
				}
			}
		}

		/**
		 * The subclass sees the config before PlayerManager does.
		 */
		@Override
		public void handleMediaConfig(STRU_CL_CAS_MEDIA_CONFIG_ID stru) {
			Logger.info("BaseRoomActivity", "receive: 获取媒体信息完成");
			if (stru.m_byMicCount == 3) {
				micThreeMode = false;
			}
			BaseRoomActivity.this.onMediaConfig(stru);
			PlayerManager.getInstance().setMediaConfigInfo(stru);
		}

		/**
		 * Type 17 is only logged. Type 18 needs both users known: when the signed-in user is
		 * sender or receiver, stored gold drops by the flower count and giftPanel shows it;
		 * chatPanel shows every flower.
		 */
		@Override
		public void handleAskActionRequest(STRU_CL_CAS_ASK_ACTION_RQ stru) {
			RoomUser user = RoomManager.getInstance().findUser(stru.m_i64UserID);
			RoomUser user1 = RoomManager.getInstance().findUser(stru.m_i64DstUserId);
			switch (stru.m_byOptType) {
			case 17:
				Logger.info("BaseRoomActivity", "我当前的鲜花 flowerCallBack 我1029:" + stru.m_lOtherParam);
				break;
			case 18:
				RoomUser ru = RoomManager.getInstance().loginUser;
				if (user != null && user1 != null) {
					if (stru.m_i64UserID == ru.uid || stru.m_i64DstUserId == ru.uid) {
						int curGold = RoomManager.getInstance().getRoomState();
						updateGold(curGold - stru.m_lOtherParam);
						if (giftPanel != null) {
							giftPanel.showFlowers(user, user1, stru.m_lOtherParam, true);
							if (pager != null && pager.getCurrentItem() != 1) {
								tabBar.setMessageTip(true);
							}

							if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
								giftPanel.updateGiftBadge(true);
							}
						}
					}
					if (chatPanel != null) {
						chatPanel.showFlowers(user, user1, stru.m_lOtherParam, false);
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * An empty or null list leaves PlayerManager's address list unchanged.
		 */
		@Override
		public void handleAddressList(ArrayList<CMSAddress> list) {
			super.handleAddressList(list);
			if (list != null && list.size() > 0) {
				PlayerManager.getInstance().setCmsList(list);
			}
		}

		/**
		 * Only address changes for mic type 0 reach PlayerManager.
		 */
		@Override
		public void handleCmsAddress(CMSAddress address) {
			super.handleCmsAddress(address);
			Logger.info("BaseRoomActivity", " onCMSChangeCallBack ip:" + address.roomIp + " port:" + address.roomPort);
			if (address.m_byMicType == 0) {
				PlayerManager.getInstance().onCmsChanged(address);
			}
		}

		/**
		 * The welcome property becomes a chatPanel system message with single quotes escaped. The
		 * name property updates the title and passes a RoomDetailInfo with this room id and the
		 * new name to both user lists.
		 */
		@Override
		public void handleRoomPropertyList(ArrayList<STRU_CL_CAS_ROOM_PROPERTY> list) {
			Logger.info("BaseRoomActivity", "onRoomPropertyCallback");
			if (list != null && list.size() != 0) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					STRU_CL_CAS_ROOM_PROPERTY property = list.get(i);
					if (property.m_wPropertyType == PackConstants.enum_Room_Property_Type.enum_Room_Property_Welcome.getValue()) {
						Logger.info("BaseRoomActivity", "onRoomPropertyCallback m_wPropertyType:" + property.m_wPropertyType + "欢迎语:" + property.m_szDataBuff);
						if (!TextUtils.isEmpty(property.m_szDataBuff) && chatPanel != null) {
							chatPanel.showSystemMessage(property.m_szDataBuff.replace("'", "\\'"), false);
						}
					} else if (property.m_wPropertyType == PackConstants.enum_Room_Property_Type.enum_Room_Property_Name.getValue()) {
						if (roomNameView != null) {
							roomNameView.setText(property.m_szDataBuff);
						}
						RoomDetailInfo info = new RoomDetailInfo();
						info.room_id = roomId;
						info.room_name = property.m_szDataBuff;
						if (leftUserList != null) {
							leftUserList.updateRoomDetail(info);
						}
						if (rightUserList != null) {
							rightUserList.updateRoomDetail(info);
						}
					}
				}
			}
		}

		/**
		 * Ignored unless it is for this room. Both lists reload, and the audience count comes from
		 * the left list's result. The queue count is taken from RoomManager's mic order, and a
		 * count of 0 from a list leaves the tab unchanged.
		 */
		@Override
		public void handleRoomUserNumber(STRU_CAS_CL_ROOM_USERNUMBER_ID stru) {
			super.handleRoomUserNumber(stru);
			Logger.info("BaseRoomActivity", "onUSerCountCallBackV2");
			if (stru.m_lRoomID == roomId) {
				int leftCount = 0;
				int rightCount = 0;
				if (leftUserList != null) {
					leftCount = leftUserList.loadUsers();
				}
				if (rightUserList != null) {
					rightCount = rightUserList.loadUsers();
					rightUserList.refreshMicButton();
				}
				if (anchorPanel != null) {
					anchorPanel.refreshUsers();
				}
				if (leftCount > 0 && tabBar != null) {
					tabBar.setAudienceCount(leftCount);
				}
				if (rightCount > 0 && tabBar != null) {
					tabBar.setQueueCount(RoomManager.getInstance().getMicOrder().size());
				}
			}
		}

		/**
		 * Passes the updated user to both lists that exist.
		 */
		@Override
		public void handleRoomUserUpdate(RoomUser oneRu) {
			super.handleRoomUserUpdate(oneRu);
			if (leftUserList != null) {
				leftUserList.updateUser(oneRu);
			}
			if (rightUserList != null) {
				rightUserList.updateUser(oneRu);
			}
		}

		/**
		 * Notify types above 0 become kind-2 broadcasts in giftPanel with the usual tip and badge;
		 * type 0 is only logged.
		 */
		@Override
		public void handleSendNotifyV2(STRU_CL_CAS_SEND_NOTIFY_ID_V2 stru) {
			super.handleSendNotifyV2(stru);
			Logger.info("BaseRoomActivity", "onSiteNotify: notify.m_byNotifyType:" + stru.m_byNotifyType + " " + stru.m_oUserInfo.name + " 说: " + stru.m_szNotifyInfo);
			if (stru.m_byNotifyType > 0 && giftPanel != null) {
				giftPanel.showBroadcastMessage(stru.m_oUserInfo, stru.m_oUserInfo.name, stru.m_oUserInfo.uid, stru.m_szNotifyInfo, 2);
				if (pager != null && pager.getCurrentItem() != 1) {
					tabBar.setMessageTip(true);
				}

				if (floatIcon != null && overlayLayout != null && floatLabel != null && overlayLayout.getVisibility() == View.GONE) {
					giftPanel.updateGiftBadge(true);
				}
			}
		}

		/**
		 * The queue tab count changes only while RoomManager's current room is this one; the right
		 * list and anchor panel reload regardless.
		 */
		@Override
		public void handleMicOrder() {
			ArrayList list = RoomManager.getInstance().getMicOrder();
			if (RoomManager.currentRoomId == roomId && tabBar != null) {
				tabBar.setQueueCount(RoomManager.getInstance().getMicOrder().size());
			}
			if (rightUserList != null) {
				rightUserList.loadUsers();
				rightUserList.refreshMicButton();
			}
			if (anchorPanel != null) {
				anchorPanel.refreshUsers();
			}
			Logger.debug("BaseRoomActivity", "receiveMicUserOrder mic order size = " + list.size());
		}

		/**
		 * Resource request results are ignored on this screen.
		 */
		@Override
		public void handleResourceRequestResponse(STRU_CL_CAS_RES_REQUEST_RS stru) {
		}
	}
}
