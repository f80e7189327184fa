/*
 * Runs a live room screen. onCreate binds the portrait and landscape widgets, builds a four-page
 * message pager and wires the gift animators and broadcast receivers, then asks RoomManager to
 * enter the room given by the "roomDetail" intent extra; without that extra the activity finishes.
 * Every touch passes through dispatchTouchEvent, which refreshes cached screen rectangles; for
 * short taps in portrait it lets handleOutsideTouch dismiss the keyboard, the emoji panel or the
 * overlay bars. onClick handles video tiles, mic seats and bottom buttons, and moves
 * VideoSurfaceView instances between the center, side and bottom rows by posting layout tasks to
 * the video container, which run on a later turn of the UI loop after the new sizes are set.
 * onConfigurationChanged rebuilds the video layout for landscape or portrait, and the
 * isLandscape2, isAlreadyInit and isAutoRotate* flags decide what is redone; finish and onDestroy
 * release the shared managers, listeners, receivers and timers.
 */
package com.eldanex.community.ui.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.community.AppConfig;
import com.eldanex.community.DebugSettings;
import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.ListUtils;
import com.eldanex.community.bean.OrderInfo;
import com.eldanex.community.bean.UserInfo;
import com.eldanex.community.driv.DrivAnimCallback;
import com.eldanex.community.driv.DrivAnimManager;
import com.eldanex.community.gift.GiftAnimator;
import com.eldanex.community.gift.GiftDataManager;
import com.eldanex.community.gift.GiftInfo;
import com.eldanex.community.gift.OnShapeAnimPlayListener;
import com.eldanex.community.receiver.VideoReciver;
import com.eldanex.community.room.RoomManager;
import com.eldanex.community.room.RoomMarqueeListener;
import com.eldanex.community.stat.AnalyticsTracker;
import com.eldanex.community.utils.DisplayUtil;
import com.eldanex.community.utils.ReceiverHelper;
import com.eldanex.community.utils.UserUtils;
import com.eldanex.community.widget.AnchorView;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.community.widget.MessageView;
import com.eldanex.community.widget.MicSeatView;
import com.eldanex.community.widget.MoreMenuView;
import com.eldanex.community.widget.OnModeChangeListener;
import com.eldanex.community.widget.OnRoomTabSelectedListener;
import com.eldanex.community.widget.ResizeLayout;
import com.eldanex.community.widget.RoomTabBar;
import com.eldanex.community.widget.ScrollableLinearLayout;
import com.eldanex.community.widget.VideoSurfaceView;
import com.eldanex.community.widget.VideoViewGroup;
import com.eldanex.live.core.LiveRoomManager;
import com.eldanex.live.core.bean.RoomUser;
import com.eldanex.live.core.bean.RoomUserInfo;
import com.eldanex.live.core.protocol.AnchorInfo;
import com.eldanex.live.core.protocol.MarqueeInfo;
import com.eldanex.modules.events.bus.EventBusManager;
import com.eldanex.modules.utils.InputUtil;
import com.eldanex.modules.utils.Logger;
import com.eldanex.modules.utils.PreferenceUtil;
import com.eldanex.modules.utils.ToastUtil;
import com.eldanex.modules.widget.GImageButton;
import com.eldanex.player.RtpMobilePlayer;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.imbryk.viewPager.LoopViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint check for calls newer than the minimum API, such as setMarginStart in
 * onConfigurationChanged.
 */
@SuppressLint("NewApi")
public class RoomActivity extends BaseRoomActivity implements View.OnClickListener, RoomMarqueeListener,
		OnModeChangeListener {
	private static final String tag = "RoomActivity";
	/**
	 * Passed to SpeechUtility.createUtility in initSpeechRecognizer, before the recognizer is
	 * created.
	 */
	private String speechAppId = "appid=your_iflytek_app_id";
	// 语音
	public SpeechRecognizer speechRecognizer;
	/**
	 * Created in onCreate, where title_container_left is its only view id.
	 */
	ReceiverHelper receiverHelper;
	/**
	 * Set when onCreate starts; onResume logs the time elapsed since then.
	 */
	public static long enterRoomTime;
	public static boolean roomStateFlag = false;
	/**
	 * When true, a tap outside the message view, or a press on the gift button, first hides the
	 * soft keyboard.
	 */
	boolean softInputVisible = false;
	/**
	 * Created lazily in onClick; it posts VideoClickUnlockTask 500 ms after a video tap to
	 * re-enable canSwitchSeat.
	 */
	Handler hideMessageHandler;
	/**
	 * Created lazily for the progrom_btn_nine click; it posts SeatMenuUnlockTask after 3000 ms to
	 * re-enable canShowSeatMenu.
	 */
	Handler countdownHandler;
	/**
	 * The back key hides this container first when it is visible, before closing anything else.
	 */
	private ViewGroup overlayContainer;
	/**
	 * One of the four gift layers that setGiftLayersVisibility hides in landscape and shows in
	 * portrait.
	 */
	FrameLayout topOverlayContainer;
	public TextView titleText;
	/**
	 * Registered for "videoIndex" broadcasts in onCreate and unregistered in onDestroy when it was
	 * created.
	 */
	VideoReciver videoReceiver;
	/**
	 * updateVideoHeight looks this up again on each call; posted layout tasks are queued on it so
	 * they run after the height change.
	 */
	View videoContainer2;
	// 横屏透明widget
	LinearLayout landscapeTopBar;
	/**
	 * In landscape the first child of this row is treated as the main video by onClick and the
	 * portrait rebuild.
	 */
	LinearLayout landscapeVideoRow;
	LinearLayout sideBarLeft2;
	LinearLayout sideBarRight2;
	LinearLayout sideBarBottom;
	/**
	 * addMicSeats gives seats in this row a top margin and seats in portraitRightRow a right
	 * margin; seats in any other row get none.
	 */
	LinearLayout portraitLeftRow;
	LinearLayout portraitRightRow;
	// 当前viewPager选中项
	int currentPageIndex;

	/**
	 * Maps a gift count to the icon shown in showGiftNotice; SparseIntArray.get returns 0 for a
	 * count not in the table, so only the four listed counts get their own icon.
	 */
	private static SparseIntArray giftIconMap = new SparseIntArray();

	static {
		// Keys are gift counts: a notice for 521 items shows gift_heart.
		giftIconMap.append(188, R.drawable.chili);
		giftIconMap.append(521, R.drawable.gift_heart);
		giftIconMap.append(999, R.drawable.nine_fell);
		giftIconMap.append(1314, R.drawable.rose_fell);
	}

	/**
	 * Bound to the thread that constructs the activity; it runs gift-notice removal, the package
	 * tip and FinishTask.
	 */
	Handler mainHandler = new Handler();
	public boolean isMuted = false;

	public boolean isSwitching = false;
	/**
	 * Starts true and is reported by isSoundEnabled; onModeChanged(3) turns it false.
	 */
	private boolean isFirstLayout = true;
	public FrameLayout secondGiftContainer;
	/**
	 * First pager page: it holds roomController, and showGiftNotice stacks notice cards into it;
	 * secondGiftContainer is the third page.
	 */
	public FrameLayout firstGiftContainer;
	// 视频与其他布局
	public ResizeLayout resizeLayout;
	private FrameLayout giftEffectContainer;
	private FrameLayout repeatGiftContainer;
	/**
	 * Hosts QuickGiftFragment; it starts INVISIBLE and is faded in and out by showQuickGiftView
	 * and hideQuickGiftView.
	 */
	private View quickGiftView;
	private QuickGiftFragment quickGiftFragment;
	private LayoutInflater inflater;

	/**
	 * Handed to the GiftAnimator singleton in onCreate as its shape-animation listener.
	 */
	private OnShapeAnimPlayListener giftAnimListener = new GiftShapeAnimListener(this);
	private GImageButton videoModeButton;
	private GImageButton audioModeButton;
	/**
	 * The video pager page saved in onPause and restored in onResume; it is 0 before the first
	 * pause.
	 */
	private int savedPageIndex = 0;
	/**
	 * Read from the intent in onCreate and replaced with a fresh OrderInfo when onMarquee switches
	 * rooms.
	 */
	public OrderInfo roomDetail;
	/**
	 * Set only by a portrait mic-seat tap while the center video isn't enlarged.
	 */
	public MicSeatView selectedSeatButton;
	public boolean isFullScreen = false;
	/**
	 * NORMAL or THREE_VIDEO; it chooses the height formula in updateVideoHeight and whether
	 * clearVideoViews empties the group.
	 */
	public VideoLayoutMode videoMode = VideoLayoutMode.NORMAL;
	/**
	 * Set to true and false by onConfigurationChanged; it selects the landscape or portrait branch
	 * in onClick, dispatchTouchEvent and the back key.
	 */
	public boolean isLandscape2 = false;
	private RelativeLayout gifContainer;
	/**
	 * While true, showAnchorView and the portrait rebuild skip the chat-layout fade-in.
	 */
	boolean isFirstResume = true;
	boolean isOrientationChanged = false;
	/**
	 * onConfigurationChanged does nothing to the layout until this is true; the portrait rebuild
	 * for an enlarged primary video sets it.
	 */
	public boolean isAlreadyInit = false;
	public boolean isOrientationLocked = false;
	/**
	 * Set in onConfigurationChanged when the logged-in user views someone else; it forces portrait
	 * handling until applyAutoRotate clears it.
	 */
	public boolean needReorient = false;
	public boolean isPaused2 = false;
	/**
	 * Set by exitFullScreenOrientation so that onConfigurationChanged does not re-pin the
	 * orientation while the forced switch is in progress.
	 */
	public boolean isAutoRotateSwitching = false;
	/**
	 * Set by showAnchorView and the portrait rebuild; a tap on a side -1 video then shows the top
	 * bar instead of the anchor view.
	 */
	public boolean isPortraitPending = false;
	boolean isResumed = true;
	/**
	 * The side (0, 1 or 2) of the view last chosen in swapVideos; it stays -1 until the first
	 * swap.
	 */
	int lastSelectedSide = -1;
	// 私麦位背景
	int[] seatBackgrounds = { 2130838273, 2130838273, 2130837533, 2130837526, 2130837533, 2130837526, 2130837533,
			2130837526, 2130837533, 2130837526, 2130837533, 2130837526 };
	/**
	 * Starts at -1 so that the first checkAccelerometerChange call sees a change whenever the
	 * setting reads 0 or 1.
	 */
	private int lastAccelerometerSetting = -1;
	/**
	 * True after forceLandscapeOff and false after applyAutoRotate; while false, rotations
	 * re-request the sensor orientation for the current layout.
	 */
	boolean isAutoRotateAllowed = true;
	/**
	 * Debounce for video taps, cleared for 500 ms after each accepted tap.
	 */
	boolean canSwitchSeat = true;
	/**
	 * Debounce for the rotation button, cleared for 3 s after each accepted press.
	 */
	boolean canShowSeatMenu = true;
	/**
	 * Registered for "addMoreVideosInit" in onCreate and unregistered in finish.
	 */
	private BroadcastReceiver finishReceiver = new AddMoreVideosReceiver(this);
	/**
	 * Sizes for landscape (screen width, video height); recalculated on each switch to landscape.
	 */
	LandscapeMetrics layoutMetrics;
	PortraitMetrics sizeCalculator;
	/**
	 * Side and bottom videos taken out of their rows on a switch to landscape and put back by
	 * attachCachedVideos.
	 */
	private VideoSurfaceView cachedSideVideo;
	private VideoSurfaceView cachedBottomVideo;
	/**
	 * Counts scheduleTip calls that passed its checks; only the first three post a tip.
	 */
	private int tipCount = 0;
	long lastTipTime;

	/**
	 * Built at the first gift notice and reused by every later notice.
	 */
	private TranslateAnimation giftInAnimation;
	private Dialog guideDialog;
	AlphaAnimation fadeInAnimation;

	// 语音
	private InitListener speechInitListener = new SpeechInitListener(this);

	/**
	 * Mode 2 hides the input bar whenever the keyboard is dismissed; a value of 1 or less keeps
	 * the message view and quick gift shown in portrait.
	 */
	int inputMode = 0;

	protected OnRoomTabSelectedListener tabBarListener = new RoomTabBarListener(this);

	/**
	 * Back presses less than 1000 ms after the last accepted one are swallowed by onKeyDown.
	 */
	public long lastBackPressTime = 0L;

	RoomCountdownTimer countdownTimer = null;

	private View.OnClickListener quickGiftClickListener = new QuickGiftClickListener(this);

	/**
	 * Rects of the four bars and the message view, created on the first touch and overwritten with
	 * their on-screen bounds on every event.
	 */
	Map<View, Rect> viewRectsFromTouch = new HashMap<View, Rect>();
	/** 当前可见的view坐标集合 */
	Map<View, Rect> viewRectsVisible = new HashMap<View, Rect>();
	int touchDownY = 0;
	int touchDownX = 0;
	/**
	 * Set to 30 in the constructor; the tap window in dispatchTouchEvent is the same 30 px band.
	 */
	final int touchSlop;

	private DrivAnimCallback drivAnimListener;

	/**
	 * The constructor assigns the final touchSlop and builds the driv-animation callback, which
	 * needs this instance.
	 */
	public RoomActivity() {
		touchSlop = 30;
		drivAnimListener = new DrivAnimHandler(this);
	}

	/** 横屏时暂存并移除侧边视频 */
	final void detachCachedVideos() {
		// Keeps the first child of each row so that attachCachedVideos can put it back; a row with
		// no children caches null, and any child that is present must be a VideoSurfaceView.
		if (sideBarRight != null) {
			cachedSideVideo = (VideoSurfaceView) sideBarRight.getChildAt(0);
			sideBarRight.removeAllViews();
			sideBarRight.postInvalidate();
		}
		// Same treatment for the bottom landscape player row.
		if (landscapeVideoRowBottom != null) {
			cachedBottomVideo = (VideoSurfaceView) landscapeVideoRowBottom.getChildAt(0);
			landscapeVideoRowBottom.removeAllViews();
			landscapeVideoRowBottom.postInvalidate();
		}
	}

	/** 重新挂载暂存的侧边视频 */
	final void attachCachedVideos() {
		// A cached video is re-added only when its row is empty and the view has no parent,
		// because adding a view that still has a parent throws IllegalStateException; both rows
		// must already be bound, as onCreate does.
		if (sideBarRight.getChildCount() == 0 && cachedSideVideo != null && cachedSideVideo.getParent() == null) {
			sideBarRight.addView(cachedSideVideo);
			sideBarRight.postInvalidate();
		}
		if (landscapeVideoRowBottom.getChildCount() == 0 && cachedBottomVideo != null
				&& cachedBottomVideo.getParent() == null) {
			landscapeVideoRowBottom.addView(cachedBottomVideo);
			landscapeVideoRowBottom.postInvalidate();
		}
	}

	/**
	 * Shows the landscape guide at most once per needLandscapeGuide flag: the flag is cleared and
	 * the preference is written before the dialog opens, so later calls do nothing.
	 */
	private void showLandscapeGuide() {
		if (GuaGuaApplication.getInstance().needLandscapeGuide) {
			PreferenceUtil.putInt(RoomActivity.this, "guagua", "IsShowGuideInLandScape", 1);
			GuaGuaApplication.getInstance().needLandscapeGuide = false;
			guideDialog = new LandscapeGuideDialog(RoomActivity.this);
			guideDialog.show();
		}
	}

	/**
	 * Asks every video view in the group to refresh its frame; it is used when video is disabled,
	 * after rotation and on resume.
	 */
	private void resumeAllVideos() {
		for (VideoSurfaceView videoISurfaceView : videoViewGroup.videoViews) {
			videoISurfaceView.refreshFrame();
		}
	}

	/**
	 * Reads the system auto-rotate setting; if the setting is missing, the error is logged and 0
	 * is returned, which callers treat like auto-rotate off.
	 */
	private int readAccelerometerRotation() {
		int autoRotation = 0;
		try {
			autoRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return autoRotation;
	}

	/**
	 * Hides RoomManager's shared dialog. Only when auto-rotate is locked off inside the app, it
	 * requests the opposite sensor orientation and posts OrientationResetTask after 3 s, with
	 * isAutoRotateSwitching set until then.
	 */
	private void exitFullScreenOrientation() {
		if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
			RoomManager.getInstance().dialog.hide();
		}
		if (!isAutoRotateAllowed) {
			isAutoRotateSwitching = true;
			if (!isLandscape2) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			new Handler().postDelayed(new OrientationResetTask(this), 3000L);
		}

	}

	/** 显示快捷赠送礼物按钮 */
	final void showQuickGiftView() {
		// clearAnimation drops any fade-out that is still filling its end state; the 500 ms
		// fade-in runs only when the view wasn't already visible.
		quickGiftView.clearAnimation();
		if (quickGiftView.getVisibility() != View.VISIBLE) {
			quickGiftView.setVisibility(View.VISIBLE);
			AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
			anim.setDuration(500);
			quickGiftView.startAnimation(anim);
		}
	}

	/** 隐藏快捷赠送礼物按钮 */
	final void hideQuickGiftView() {
		quickGiftView.clearAnimation();
		// The three checks together mean visibility == VISIBLE; setFillAfter keeps the faded-out
		// alpha until the next clearAnimation.
		if (quickGiftView.getVisibility() != View.GONE && quickGiftView.getVisibility() != View.INVISIBLE
				&& quickGiftView.getVisibility() == View.VISIBLE) {
			quickGiftView.setVisibility(View.INVISIBLE);
			AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
			anim.setDuration(500);
			anim.setFillAfter(true);
			quickGiftView.startAnimation(anim);
		}
	}

	/**
	 * Records the package-gift tip as seen (preference value 1) and hides roomIcon; once the value
	 * is 1 later calls change nothing, and updatePackageInfo reads the same key to keep the icon
	 * hidden.
	 */
	final void hidePackageTip() {
		Logger.debug(tag, "hiddenPackageTip");
		int tip = PreferenceUtil.getInt(this, "guagua", "send_package_gift_tip", -1);
		if (tip != 1) {
			PreferenceUtil.putInt(this, "guagua", "send_package_gift_tip", 1);
			roomIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * Collects the overlay bars that count as on screen, for handleOutsideTouch.
	 */
	private ArrayList<View> getVisibleOverlayViews() {
		ArrayList<View> visibleViews = new ArrayList<View>();
		if (topBarLayout.getVisibility() == View.VISIBLE) {
			visibleViews.add(topBarLayout);
		}
		if (anchorView.getVisibility() == View.VISIBLE) {
			visibleViews.add(anchorView);
		}
		// topBar is added whenever isLandscape is set, whatever its visibility.
		if (isLandscape) {
			visibleViews.add(topBar);
		}
		// An empty result becomes null; handleOutsideTouch and its caller check for null.
		if (visibleViews.size() == 0) {
			return null;
		}
		return visibleViews;
	}

	/** 按视频模式调整视频区域高度 */
	private int updateVideoHeight(VideoLayoutMode videoMode) {
		// The container is looked up again on each call; the new height is returned so callers can
		// reuse it for their item sizes.
		videoContainer2 = findViewById(R.id.video_container);
		ViewGroup.LayoutParams videoParams = videoContainer2.getLayoutParams();
		if (videoMode == VideoLayoutMode.NORMAL) {
			videoParams.height = DisplayUtil.getVideoHeight();
		} else if (videoMode == VideoLayoutMode.THREE_VIDEO) {
			int index = videoViewGroup.getCurrentIndex();
			int videoWidth = DebugSettings.getInstance().getVideoWidth(index);
			videoParams.height = DebugSettings.getInstance().getVideoHeight(index)
					* (DisplayUtil.getScreenWidth() * 2 / 3) / videoWidth;
		}
		videoContainer2.setLayoutParams(videoParams);
		return videoParams.height;
	}

	/**
	 * Replaces the layout params with plain FrameLayout params, dropping margins and gravity; the
	 * view must be a child of a FrameLayout.
	 */
	private static void setFrameParams(View view, int width, int height) {
		view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
	}

	/**
	 * Turns a requested visibility into a show or hide call on the message view, acting only when
	 * its current state differs; INVISIBLE and any other value do nothing.
	 */
	private void updateMessageViewVisibility(int visibility) {
		switch (visibility) {
		case View.VISIBLE:
			if (messageView.getVisibility() == View.GONE) {
				messageView.showInput(null, false);
			}
			break;
		case View.GONE:
			if (messageView.getVisibility() == View.VISIBLE) {
				messageView.hideInput(600);
			}
			break;
		default:
			break;
		}
	}

	/** 向布局中添加私麦位 */
	private void addMicSeats(LinearLayout layout) {
		// Two columns of 4:3 seats, each half the screen width minus 1.5 margins. With a 3 dp
		// margin of 9 px on a 1080 px screen: 540 - 27/2 = 527 wide and 527 * 3 / 4 = 395 high.
		// Math.abs keeps the margin non-negative.
		int margin = Math.abs(InputUtil.dip2px(this, 3.0F));
		int itemWidth = DisplayUtil.getScreenWidth() / 2 - margin * 3 / 2;
		int itemHeight = itemWidth * 3 / 4;
		// Every seat shares the micone id, so onClick sends all of them to one branch and tells
		// them apart by getSeatIndex.
		for (int i = 0; i < seatBackgrounds.length; i++) {
			MicSeatView seatView = new MicSeatView(this, i);
			seatView.backgroundView.setBackgroundResource(seatBackgrounds[i]);
			seatView.setId(R.id.micone);
			seatView.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			// Only the two portrait rows get margins; seats in any other row are added without
			// one.
			if (layout == portraitLeftRow) {
				params.setMargins(0, margin, 0, 0);
			} else if (layout == portraitRightRow) {
				params.setMargins(0, 0, margin, 0);
			}
			seatView.setLayoutParams(params);
			// Inserting at index i keeps the seats in array order ahead of any children the row
			// already has.
			layout.addView(seatView, i);
		}
	}

	/**
	 * Detaches the view by clearing its whole parent, so any siblings are removed as well.
	 */
	private static void removeFromParent(VideoSurfaceView videoView) {
		ViewGroup parent = (ViewGroup) videoView.getParent();
		if (parent != null) {
			parent.removeAllViews();
		}
	}

	/**
	 * 交换两个视频
	 * 
	 * @param aimedView
	 * @param centerView
	 */
	private void swapVideos(final VideoSurfaceView aimedView, final VideoSurfaceView centerView) {
		// currentPageIndex follows the chosen view; it is applied to the pager at the end and
		// again after rotation.
		currentPageIndex = aimedView.getIndex();

		final DebugSettings controller = DebugSettings.getInstance();

		// The parent is captured now because the posted task runs later, after the views may have
		// moved; the row must be a LinearLayout.
		final LinearLayout firstVideoParent = (LinearLayout) aimedView.getParent();
		// Records side 0, 1 or 2; any other side leaves lastSelectedSide as it was.
		if (aimedView.getSide() == 1) {
			lastSelectedSide = 1;
		} else if (aimedView.getSide() == 2) {
			lastSelectedSide = 2;
		} else if (aimedView.getSide() == 0) {
			lastSelectedSide = 0;
		}
		// 此次点击需要交换用户
		if (!centerView.isLarge()) {
			// When the center video isn't enlarged, any anchor video among the two is reset with
			// resetPort first, and SwapVideoTask does the actual swap 100 ms later.
			if (anchorView.isAnchorIndex(aimedView.getIndex())) {
				aimedView.resetPort();
			}
			if (anchorView.isAnchorIndex(centerView.getIndex())) {
				centerView.resetPort();
			}
			videoContainer2.postDelayed(new SwapVideoTask(this, aimedView, centerView, firstVideoParent, controller),
					100);
		} else if (centerView.isLarge()) {
			// With an enlarged center, every other view that is on side 0 moves to the side the
			// chosen view came from, and the chosen view takes side 0; if it came from side 0, no
			// side is reassigned.
			for (int i = 0; i < videoViewGroup.videoViews.size(); i++) {
				if (videoViewGroup.videoViews.get(i) != aimedView) {
					if (lastSelectedSide == 1) {
						if (videoViewGroup.videoViews.get(i).getSide() == 0) {
							videoViewGroup.videoViews.get(i).setSide(lastSelectedSide);
							aimedView.setSide(0);
						}
					} else if (lastSelectedSide == 2) {
						if (videoViewGroup.videoViews.get(i).getSide() == 0) {
							videoViewGroup.videoViews.get(i).setSide(lastSelectedSide);
							aimedView.setSide(0);
						}
					}
				}
			}

			videoContainer2.post(new SwapCenterVideoTask(this, aimedView, firstVideoParent, centerView, controller));
		}
		// The pager moves at once, before the posted swap task has run.
		videoViewGroup.viewPager.setCurrentItem(currentPageIndex);
	}

	/**
	 * Clears the parent of each of the three views; as in removeFromParent this removes all
	 * siblings, and views sharing one parent just meet an already empty group.
	 */
	private static void removeFromParents(VideoSurfaceView first, VideoSurfaceView second, VideoSurfaceView third) {
		ViewGroup firstParent = (ViewGroup) first.getParent();
		ViewGroup secondParent = (ViewGroup) second.getParent();
		ViewGroup thirdParent = (ViewGroup) third.getParent();
		if (firstParent != null) {
			firstParent.removeAllViews();
		}
		if (secondParent != null) {
			secondParent.removeAllViews();
		}
		if (thirdParent != null) {
			thirdParent.removeAllViews();
		}
	}

	/** 触摸区域外 隐藏操作 */
	private boolean handleOutsideTouch(ArrayList<View> visibleBars, MotionEvent ev) {
		// Returns true when the tap was spent dismissing something, and dispatchTouchEvent then
		// consumes it. Checks run in order: keyboard, emoji panel, overlay bars, with the first
		// two returning at once; it relies on the rectangles that dispatchTouchEvent refreshed for
		// this event.
		boolean isHandleEvent = false;

		// A tap outside the message view's visible rectangle hides the keyboard and clears focus;
		// in inputMode 2 it also calls hideInput(200).
		if (softInputVisible) {
			Logger.debug("dddd", "dispatchTouchEvent hideSoftInput");
			Rect messageRect = null;
			// 先判断输入框区域
			messageRect = viewRectsVisible.get(messageView);
			if (!messageRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				InputUtil.hideSoftInput(messageView.getEditText(), RoomActivity.this);
				messageView.clearFocus();
				if (inputMode == 2) {
					messageView.hideInput(200);
				}
				isHandleEvent = true;
				return isHandleEvent;
			}
		}
		// With the emoji panel open, a tap outside the message view closes the panel and nothing
		// else happens.
		if (messageView.isEmotionShowing()
				&& !viewRectsVisible.get(messageView).contains((int) ev.getRawX(), (int) ev.getRawY())) {
			messageView.hideEmotion();
			return true;
		}

		// A tap inside any visible bar counts as interaction: when more than one bar is up, the
		// auto-hide timer is started again.
		if (visibleBars != null) {
			boolean is_move_there = false;
			for (int i = 0; i < visibleBars.size(); i++) {
				View view = visibleBars.get(i);
				Rect rect = viewRectsFromTouch.get(view);
				if (rect != null && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					is_move_there = true;
					break;
				}
			}
			if (is_move_there && visibleBars.size() > 1) {
				scheduleAutoHide();
			}

			// A tap outside every bar hides them through initRoom: with several visible, only if
			// it also misses the video group and topBar; with just one visible, only when that one
			// is topBarLayout.
			if (!is_move_there) {
				ArrayList<View> visibleViews = getVisibleOverlayViews();

				if (visibleViews == null) {
					isHandleEvent = false;
				} else if (visibleViews.size() > 1) {
					// A fixed two-element list: index 0 is the video group and index 1 is topBar,
					// both with rectangles in viewRectsVisible.
					ArrayList<View> setList = new ArrayList<View>();
					setList.add(videoViewGroup);
					setList.add(topBar);
					View videoRect = setList.get(0);
					Rect rect = viewRectsVisible.get(videoRect);

					View barRect = setList.get(1);

					Rect rectS = viewRectsVisible.get(barRect);
					int inContainer = rect.contains((int) ev.getRawX(), (int) ev.getRawY()) ? 1 : 0;
					if (inContainer == 0) {
						if (!rectS.contains((int) ev.getRawX(), (int) ev.getRawY())) {
							Logger.info(tag, "hideTitleAndAnchorView from autoHide" + visibleViews.size());
							initRoom();
							isHandleEvent = true;
						}
					}
				} else {
					View view = visibleViews.get(0);
					if (view == topBarLayout) {
						initRoom();
						isHandleEvent = true;
						Logger.info(tag, "hideTitleAndAnchorView from autoHide");
					}
				}
				if (isHandleEvent) {
					Logger.debug(tag, "dispatchTouchEvent isHandler");
				}
			}
		}
		return isHandleEvent;
	}

	/**
	 * Like setFrameParams but builds LinearLayout params with margins, so the view must sit in a
	 * LinearLayout; calling it with all zeros collapses the view to 0x0.
	 */
	static void setLinearParams(View view, int width, int height, int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

	/**
	 * Empties the row only when it has children.
	 */
	private static void clearChildViews(LinearLayout row) {
		if (row.getChildCount() != 0) {
			row.removeAllViews();
		}
	}

	/**
	 * Portrait mic-seat tap. The first primary view is the target, and the sizes are computed now
	 * and handed to the posted task.
	 */
	private void selectVideoSeat(VideoSurfaceView centerView) {
		VideoSurfaceView aimedView = videoViewGroup.primaryViews.get(0);
		DebugSettings controller = DebugSettings.getInstance();
		int margin = Math.abs(InputUtil.dip2px(this, 5.0F));
		int itemWidth;
		int itemHeight;
		int containerHeight;
		int containerWidth;
		containerWidth = DisplayUtil.getScreenWidth();
		containerHeight = updateVideoHeight(VideoLayoutMode.NORMAL);
		// Same two-column 4:3 formula as addMicSeats with a 5 dp margin: 15 px on a 1080 px screen
		// gives 540 - 22 = 518 by 518 * 3 / 4 = 388.
		itemWidth = containerWidth / 2 - (3 * margin) / 2;
		itemHeight = itemWidth * 3 / 4;
		// SelectSeatTask or SelectCenterSeatTask is chosen by whether the center is enlarged;
		// initRoom hides the bars before either task runs.
		if (!centerView.isLarge()) {
			videoContainer2.post(new SelectSeatTask(this, aimedView, containerWidth, containerHeight, centerView,
					itemWidth, itemHeight, margin, controller));
		} else if (centerView.isLarge()) {
			videoContainer2.post(new SelectCenterSeatTask(this, aimedView, containerWidth, containerHeight,
					controller));
		}
		initRoom();
	}

	/** 移席 */
	private void moveVideoToSide(final VideoSurfaceView aimedView, final VideoSurfaceView centerView) {
		// Landscape counterpart of swapVideos. selectedSide is local and starts at 0, so a view on
		// any side other than 1 or 2 counts as side 0, and the landscape guide is offered before
		// anything moves.
		int selectedSide = 0;
		currentPageIndex = aimedView.getIndex();
		final DebugSettings controller = DebugSettings.getInstance();
		final LinearLayout firstVideoParent = (LinearLayout) aimedView.getParent();
		if (aimedView.getSide() == 1) {
			selectedSide = 1;
		} else if (aimedView.getSide() == 2) {
			selectedSide = 2;
		}
		showLandscapeGuide();
		// 此次点击需要交换用户
		if (!centerView.isLarge()) {
			// Any anchor video among the two is reset first; MoveSideVideoTask then runs 100 ms
			// later with the side the chosen view came from.
			if (anchorView != null && anchorView.isAnchorIndex(aimedView.getIndex())) {
				aimedView.resetPort();
			}
			if (anchorView != null && anchorView.isAnchorIndex(centerView.getIndex())) {
				centerView.resetPort();
			}
			final int finalSelectedSide = selectedSide;
			videoContainer2.postDelayed(new MoveSideVideoTask(this, aimedView, centerView, finalSelectedSide,
					firstVideoParent, controller), 100);
		} else if (centerView.isReady) {
			for (VideoSurfaceView videoISurfaceView : videoViewGroup.videoViews) {
				if (videoISurfaceView != aimedView) {
					if (selectedSide == 1) {
						if (videoISurfaceView.getSide() == 0) {
							videoISurfaceView.setSide(selectedSide);
							aimedView.setSide(0);
						}
					} else if (selectedSide == 2) {
						if (videoISurfaceView.getSide() == 0) {
							videoISurfaceView.setSide(selectedSide);
							aimedView.setSide(0);
						}
					}
				}
			}
			videoContainer2.post(new MoveSideCenterVideoTask(this, aimedView, centerView, firstVideoParent,
					controller));
		}
	}

	/**
	 * Applies one visibility to all four gift layers: hidden in landscape, shown again in
	 * portrait.
	 */
	private void setGiftLayersVisibility(int displaySet) {
		topOverlayContainer.setVisibility(displaySet);
		gifContainer.setVisibility(displaySet);
		repeatGiftContainer.setVisibility(displaySet);
		giftEffectContainer.setVisibility(displaySet);
	}

	/**
	 * An exception from removeAllViews is swallowed, so release and hidePackageTip still run.
	 */
	private void clearVideoViews() {
		try {
			if (videoMode == VideoLayoutMode.THREE_VIDEO) {
				videoViewGroup.removeAllViews();
			}
		} catch (Exception e) {
		}
		DebugSettings controller = DebugSettings.getInstance();
		GuaGuaApplication.getInstance();
		controller.release();
		hidePackageTip();
	}

	/**
	 * Reports isFirstLayout, which onModeChanged turns off for mode 3.
	 */
	public final boolean isSoundEnabled() {
		return isFirstLayout;
	}

	/**
	 * Feeds a synthetic down, move and up through dispatchTouchEvent at x = 10, moving 50 px up
	 * over 60 ms. At UP, distY is 50 but distX is 0, inside the 30 px band, so the tap check in
	 * dispatchTouchEvent still runs.
	 */
	public final void simulateSwipe(float startY) {
		long start = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10.0F, startY, 0);
		dispatchTouchEvent(ev);
		start += 30;
		ev = MotionEvent.obtain(start, start, MotionEvent.ACTION_MOVE, 10.0F, startY - 50.0F, 0);
		dispatchTouchEvent(ev);
		start += 30;
		ev = MotionEvent.obtain(start, start, MotionEvent.ACTION_UP, 10.0F, startY - 50.0F, 0);
		dispatchTouchEvent(ev);
	}

	@Override
	public final void onModeChanged(int speedMode) {
		if (speedMode == 3) {
			isFirstLayout = false;
		}
	}

	/**
	 * Collapses the top bars; then, if the gift dialog isn't already open, adds the user to both
	 * user selectors, selects them and opens the dialog for them. The analytics event is logged
	 * either way.
	 */
	public final void popSendGift(RoomUser user, String inputText) {
		AnalyticsTracker.onEventWithLabel(this, "sendGift", inputText);
		if (topBarLayout.getVisibility() == View.VISIBLE) {
			topBarLayout.setVisibility(View.GONE);
			anchorView.collapse();
		}
		if (!giftDialog.isShowing()) {
			giftDialog.getUserSelector().addUser(user);
			messageView.getUserSelector().addUser(user);
			giftDialog.getUserSelector().setSelectedUser(user);
			giftDialog.show(user, true);
		}
	}

	@Override
	public final void onMarquee(MarqueeInfo marqueeInfo) {
		// A marquee switches rooms in place: user counts, RoomManager state and the shared
		// settings are reset before entering the new room, then every page is cleared and the
		// pager returns to page 0. A null marquee does nothing.
		if (marqueeInfo != null) {
			Logger.info("marquee", marqueeInfo.roomId + " ");
			OrderInfo detail = new OrderInfo();
			detail.roomId = marqueeInfo.roomId;
			detail.roomName = marqueeInfo.roomName;

			LiveRoomManager.getInstance().clearUsers(true);// 清人数
			RoomManager.getInstance().reset();
			DebugSettings controller = DebugSettings.getInstance();
			GuaGuaApplication.getInstance();
			controller.release();

			// pendingCount and pageIndex are reset here in the same way onCreate sets them from
			// the intent; enterRoom gets 0 in the place where onCreate passes the "AnchorId"
			// extra.
			pendingCount = detail.roomId;
			pageIndex = 0;

			roomDetail = detail;
			RoomManager.getInstance().enterRoom(this, detail, 0);
			roomHelper.clearData();
			roomHelper.resetView();
			roomController.clear();
			leftFragment.clear();
			roomTabBar.refresh(false);
			roomPager.setCurrentItem(0);
		}
	}

	/**
	 * Adds a notice card for a received gift to firstGiftContainer with a slide-in, and
	 * RemoveGiftNoticeTask takes it out 2 s later.
	 */
	public final void showGiftNotice(GiftInfo giftInfo, Bitmap bitmap) {
		String giftName = giftInfo.name;
		// Names longer than 8 characters are cut to 7 plus "...", so a 10-character name shows its
		// first 7 characters and an ellipsis.
		if (giftName.length() > 8) {
			giftName = giftName.substring(0, 7) + "...";
		}
		int giftCount = giftInfo.count;
		// The inflater is fetched once and kept for later notices.
		if (inflater == null) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		View item = inflater.inflate(R.layout.alert_gift_notice, null);
		TextView from = (TextView) item.findViewById(R.id.from);
		TextView giftname = (TextView) item.findViewById(R.id.giftname);
		ImageView giftIcon = (ImageView) item.findViewById(R.id.pic);

		ImageView giftLogo = (ImageView) item.findViewById(R.id.gift_icon);

		// The icon depends on the gift count, through giftIconMap.
		giftLogo.setImageResource(giftIconMap.get(giftCount));
		from.setText(giftName);
		giftname.setText(giftName);
		giftIcon.setImageBitmap(bitmap);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.topMargin = 10;
		// The slide starts half the container's measured height minus 60 dp below its end
		// position, e.g. 800 / 2 - 180 = 220 px at 3x density; the offset is fixed at the first
		// notice even if the container is resized later.
		if (giftInAnimation == null) {
			giftInAnimation = new TranslateAnimation(0.0F, 0.0F, firstGiftContainer.getMeasuredHeight() / 2
					- InputUtil.dip2px(this, 60.0F), 0.0F);
			giftInAnimation.setDuration(200);
		}

		item.setAnimation(giftInAnimation);
		item.startAnimation(giftInAnimation);

		firstGiftContainer.addView(item, params);

		mainHandler.postDelayed(new RemoveGiftNoticeTask(this, item), 2000);
	}

	/**
	 * A positive soundInfo is shown as the count badge; zero or less hides the badge.
	 */
	public final void updatePackageInfo(ArrayList<RoomUserInfo> userInfoList, int adminCount, int soundInfo) {
		if (soundInfo > 0) {
			messageView.countText.setVisibility(View.VISIBLE);
			messageView.countText.setText(String.valueOf(soundInfo));
		} else {
			messageView.countText.setVisibility(View.GONE);
		}
		// With a non-empty list, adminCount goes into roomTitle and the side container appears;
		// the tip icon shows, with PackageTipTask queued after 60 s, only until the preference
		// marks the tip as seen. An empty list leaves these views as they are.
		if (userInfoList.size() > 0) {
			roomTitle.setText(String.valueOf(adminCount));
			sideContainer.setVisibility(View.VISIBLE);
			if (PreferenceUtil.getInt(this, "guagua", "send_package_gift_tip", -1) == 1) {
				roomIcon.setVisibility(View.GONE);
			} else {
				roomIcon.setVisibility(View.VISIBLE);
				mainHandler.postDelayed(new PackageTipTask(this), 60 * 1000);
			}
		}
	}

	/**
	 * Collapses the top bars, opens the input for the user and adds them to both user selectors,
	 * so a later gift can target the same person.
	 */
	public final void popSendMsg(RoomUser userInfo, String msgContent) {
		Logger.info("dddd", "popSendMsg");
		if (topBarLayout.getVisibility() == View.VISIBLE) {
			topBarLayout.setVisibility(View.GONE);
			anchorView.collapse();
		}
		messageView.showInput(userInfo, true);
		messageView.getUserSelector().setSelectedUser(userInfo);
		giftDialog.getUserSelector().addUser(userInfo);

		messageView.getUserSelector().addUser(userInfo);
		AnalyticsTracker.onEventWithLabel(this, "sendMsg", msgContent);
	}

	/**
	 * true: every view shows video, and anchor views are also started, shown and resumed. false:
	 * every view hides and stops video and shows the audio cover. The button icon and the tip text
	 * follow the mode.
	 */
	public final void switchVideoMode(boolean muteTag) {
		if (muteTag) {
			videoModeButton.setImageResource(R.drawable.ic_video_mode);
			for (VideoSurfaceView videoISurfaceView : videoViewGroup.videoViews) {
				videoISurfaceView.showVideo();
				if (anchorView != null && anchorView.isAnchorIndex(videoISurfaceView.getIndex())) {
					videoISurfaceView.startVideo();
					videoISurfaceView.showSurface();

					videoISurfaceView.resumeVideo();
				}
			}
			showTip("进入视频模式");
		} else {
			videoModeButton.setImageResource(R.drawable.ic_mute_mode);
			for (VideoSurfaceView videoISurfaceView : videoViewGroup.videoViews) {
				videoISurfaceView.hideVideo();
				videoISurfaceView.stopVideo();

				videoISurfaceView.showAudioCover();

			}
			showTip("进入音频模式");
		}
	}

	/**
	 * pos indexes videoViews directly; a pos out of range throws IndexOutOfBoundsException.
	 */
	public final void startVideoAt(int pos) {
		VideoSurfaceView currentView = videoViewGroup.videoViews.get(pos);
		currentView.startVideo();
		currentView.showAudioCover();
		currentView.play();
	}

	// 全屏缩小到普通视频模式
	public void changeNomalVideosMode(View closeBtn) {
		// Leaves the enlarged layout: an overlay with a close icon fills the container and sends
		// its clicks to onClick, and the layout settings and the three landscape rows are cleared
		// before NormalModeLayoutTask runs.
		videoMode = VideoLayoutMode.NORMAL;
		View ll = LayoutInflater.from(this).inflate(R.layout.normal_video_mode_views, null);
		((ImageView) ll.findViewById(R.id.video_mode_icon)).setImageResource(R.drawable.ic_video_close);
		ll.setOnClickListener(this);

		((FrameLayout) videoContainer2).addView(ll, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		// 完全初始化布局配置
		final DebugSettings controller = DebugSettings.getInstance();
		controller.resetLayout();
		// 清除子项
		landscapeVideoRow.removeAllViews();
		sideBarRight2.removeAllViews();
		sideBarBottom.removeAllViews();
		int posCur = 0;
		// The task gets the index of closeBtn when it is a VideoSurfaceView, and 0 otherwise.
		if (closeBtn instanceof VideoSurfaceView) {
			posCur = ((VideoSurfaceView) closeBtn).getIndex();
		}
		updateVideoHeight(VideoLayoutMode.NORMAL);
		videoContainer2.post(new NormalModeLayoutTask(this, posCur, controller, ll));

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The Rect objects are created once and reused; each event overwrites them with the
		// current bounds from getGlobalVisibleRect, so handleOutsideTouch tests up-to-date
		// positions.
		if (viewRectsFromTouch.size() == 0) {
			Rect topRect = new Rect();
			Rect anchorviewRect = new Rect();
			Rect messageRect = new Rect();
			Rect topbarRect = new Rect();
			viewRectsFromTouch.put(topBarLayout, topRect);
			viewRectsFromTouch.put(anchorView, anchorviewRect);
			viewRectsFromTouch.put(messageView, messageRect);
			viewRectsFromTouch.put(topBar, topbarRect);
		}
		Rect topBarRect = null;
		Rect anchorViewRect = null;
		Rect messageRect = null;
		Rect topBarRectH = null;
		topBarRect = viewRectsFromTouch.get(topBarLayout);
		topBarLayout.getGlobalVisibleRect(topBarRect);
		anchorViewRect = viewRectsFromTouch.get(anchorView);
		anchorView.getGlobalVisibleRect(anchorViewRect);
		messageRect = viewRectsFromTouch.get(messageView);
		messageView.getGlobalVisibleRect(messageRect);
		topBarRectH = viewRectsFromTouch.get(topBar);
		topBar.getGlobalVisibleRect(topBarRectH);

		// Second set, for the video group, message view and topBar, refreshed the same way.
		if (viewRectsVisible.size() == 0) {
			Rect videoGroupRect = new Rect();
			Rect messageRectV = new Rect();
			Rect topbarRectV = new Rect();
			Rect landscapeVideoRect = new Rect();
			viewRectsVisible.put(videoViewGroup, videoGroupRect);
			viewRectsVisible.put(messageView, messageRectV);
			viewRectsVisible.put(topBar, topbarRectV);
		}
		videoViewGroup.getGlobalVisibleRect(viewRectsVisible.get(videoViewGroup));
		messageView.getGlobalVisibleRect(viewRectsVisible.get(messageView));
		topBar.getGlobalVisibleRect(viewRectsVisible.get(topBar));

		boolean isHandleEvent = false;

		// Only DOWN and UP matter; DOWN records the raw screen position used at UP.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isHandleEvent = false;
			touchDownY = (int) ev.getRawY();
			touchDownX = (int) ev.getRawX();
			break;
		case MotionEvent.ACTION_UP: {
			int distY = touchDownY - (int) ev.getRawY();
			int distX = touchDownX - (int) ev.getRawX();
			Logger.debug(tag, "dispatchTouchEvent distanceY:" + distY + " distanceX:" + distX);
			// A gesture is a tap when either axis moved less than 30 px: down at (100, 500) and up
			// at (400, 510) gives distY -10, so it qualifies although x moved 300 px. Taps are
			// checked only in portrait.
			if ((distY > -30 && distY < 30) || (distX > -30 && distX < 30)) {
				if (!isLandscape2) {
					isHandleEvent = handleOutsideTouch(getVisibleOverlayViews(), ev);
				}
			}
			// A handled tap is consumed here, so child views never receive this UP.
			if (isHandleEvent)
				return true;
			break;
		}
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		// All release steps sit in one try, so an exception silently skips the rest of that block,
		// while leaving the media session, the live-duration update and super.finish still happen.
		Logger.debug(tag, "RoomActivity finish");
		try {
			RoomManager.getInstance().release();
			LiveRoomManager.getInstance().clearUsers(true);// 清人数
			RoomManager.getInstance().reset();
			DebugSettings controller = DebugSettings.getInstance();
			GuaGuaApplication.getInstance();
			controller.release();

			// Unregisters the image loaders from the event bus; roomHelper and rightFragment exist
			// only when onCreate found a room, and otherwise the exception lands in the catch.
			EventBusManager.getInstance().getRegistry().unregister(roomHelper.avatarLoader);
			EventBusManager.getInstance().getRegistry().unregister(roomHelper.iconLoader);
			EventBusManager.getInstance().getRegistry().unregister(rightFragment.adapter.imageLoader);
			UserImageLoader userImageLoader = roomHelper.userImageLoader;
			Logger.debug("UserImageLoader ", "UserImageLoader  onDestroy");
			EventBusManager.getInstance().getRegistry().unregister(userImageLoader.loader);
			EventBusManager.getInstance().getRegistry().unregister(menuView.imageLoader);
			// 清除某些videoItems以防内存溢出
			LoopViewPager roomsPager = (LoopViewPager) findViewById(2131297296);

			// Keeps the surface only in the child at (current + 1) % 3 and removes the SurfaceView
			// from every other child page, e.g. current item 1 keeps child 2; nothing is removed
			// when the pager has one child or none.
			int curIndex = roomsPager.getCurrentItem();
			if (roomsPager.getChildCount() > 1) {
				for (int i = 0; i < roomsPager.getChildCount(); i++) {
					if (i != (curIndex + 1) % 3) {
						ViewGroup videoView = (ViewGroup) roomsPager.getChildAt(i);
						SurfaceView surfaceView = (SurfaceView) videoView.findViewById(R.id.surface);
						videoView.removeView(surfaceView);
					}
				}
			}
		} catch (Exception e) {
		}

		LiveRoomManager.getInstance().getMediaController().leave();
		// When DebugSettings mode is 1 and ListUtils.isLiving(), the time since liveStartTime is
		// added to liveDuration.
		if (DebugSettings.getInstance().getMode() == 1) {
			if (ListUtils.isLiving()) {
				AppConfig.liveDuration += (System.currentTimeMillis() - AppConfig.liveStartTime);
			}
		}
		// super.finish runs before FinishTask, and FinishTask is posted, so it runs after finish
		// has returned.
		super.finish();
		mainHandler.post(new FinishTask(this));
		ListUtils.releaseCache();
		ListUtils.releaseTips();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, as when onCreate stopped early, so the error is only printed.
			unregisterReceiver(finishReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0xffffffff is -1, the value of Activity.RESULT_OK; after a successful login for request
		// 2300, the finish broadcast is sent and the gift dialog refreshes.
		if (2300 == requestCode && 0xffffffff == resultCode) {
			if (UserUtils.isLogin()) {
				Intent broadCastIntent = new Intent("com.eldanex.action.activity_finish");
				RoomActivity.this.sendBroadcast(broadCastIntent);

				giftDialog.refresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// One handler for all room clicks, keyed by view id; while the voice-input view is
		// showing, every click is ignored.
		Logger.debug(tag, "onClick " + view.getId());
		if (messageView.isVoiceShowing) {// 正在显示语音状态
			// 语音识别画面显示时 不触发事件
			return;
		}
		switch (view.getId()) {
		// Steps the video pager back one of three pages without animation, wrapping 0 to 2.
		case 2131296451: {
			int index = videoViewGroup.getCurrentIndex();
			ViewPager pager = videoViewGroup.viewPager;
			if (index - 1 < 0) {
				index += 2;
			} else {
				index--;
			}
			pager.setCurrentItem(index, false);
			break;
		}
		// Steps forward one of three pages, wrapping 2 to 0.
		case 2131296452: {
			int index = videoViewGroup.getCurrentIndex();
			ViewPager pager = videoViewGroup.viewPager;
			if (index + 1 > 2) {
				index -= 2;
			} else {
				index++;
			}
			pager.setCurrentItem(index, false);
			break;
		}
		// If the keyboard is up, it is hidden first and ShowGiftDialogTask opens the dialog 200 ms
		// later; otherwise the dialog opens at once. Gift data is refreshed whenever the dialog
		// asks for it.
		case R.id.ly_give_gift:
			Logger.debug(tag, "btnPopSendGoods click");
			MobclickAgent.onEvent(RoomActivity.this, "sendGift", "底部按扭");
			if (messageView.isEmotionShowing()) {
				messageView.hideEmotion();
			}
			if (softInputVisible) {
				InputUtil.hideSoftInput(messageView.getEditText(), RoomActivity.this);
				messageView.clearFocus();
				if (inputMode == 2) {
					messageView.hideInput(200);
				}
				messageView.postDelayed(new ShowGiftDialogTask(this), 200);
			} else {
				giftDialog.show(null, false);
				Logger.debug(tag, "btnPopSendGoods giftDialog show");
			}
			// The refresh is requested even when the dialog opening is delayed.
			if (giftDialog.needRefresh) {
				GiftDataManager.getInstance().refresh();
			}
			break;
		// Needs a login, an anchor with a positive id and at least one flower; each missing
		// condition shows its own dialog or toast. One flower is sent with the parsed user and
		// room ids, and errors are only logged.
		case R.id.anchor_flower: {
			RoomUserInfo userInfo = RoomManager.getInstance().getMyUserInfo();
			if (UserUtils.isLogin()) {

				AnchorInfo anchorInfo = anchorView.getAnchorInfo();
				if (anchorInfo != null && anchorInfo.anchorId > 0) {
					if (userInfo == null || userInfo.flowerCount <= 0) {
						RoomManager.getInstance().dialog = DisplayUtil.showDialog(RoomActivity.this, null,
								RoomActivity.this.getText(R.string.not_enough_flower), R.string.sure);
					} else {
						try {
							AnalyticsTracker.onEvent(this, "sendFlower");
							LiveRoomManager.getInstance().getMediaController().sendFlowers(anchorInfo.anchorId,
									InputUtil.parseInt(userInfo.userId), InputUtil.parseInt(userInfo.roomId), 1);
						} catch (Exception e) {
							Logger.error(tag, e.toString());
						}
					}
				} else {
					ToastUtil.show(this, R.string.no_anchor);
				}
			} else {
				RoomManager.getInstance().dialog = DisplayUtil.showLoginDialog(RoomActivity.this, "底部发鲜花");
			}
			hidePackageTip();
			break;
		}
		// The number shown in micCountText gates sending: it is parsed each time, and 0 or less
		// shows a toast instead.
		case R.id.self_flower: {
			int containerNum = InputUtil.parseInt(micCountText.getText().toString());
			if (UserUtils.isLogin()) {
				if (containerNum > 0) {
					AnchorInfo anchorInfo = anchorView.getAnchorInfo();
					if (anchorInfo != null && anchorInfo.anchorId > 0) {
						try {
							AnalyticsTracker.onEvent(this, "sendFlower");
							LiveRoomManager.getInstance().getMediaController().sendFlowerTo(anchorInfo.anchorId);
							giftManagerHolder.playFlowerAnim(this);
							// Recharge prompt driven by a daily counter in the flower_recharge_tip
							// preferences. The first send of a new day stores the time and a count
							// of 1; later sends that day add one, and the fifth opens the recharge
							// dialog. Sends 1 to 5 today give counts 1 to 5, with the prompt on 5;
							// the sixth stores 6 without a prompt.
							if (RoomManager.getInstance().flowerTips != null
									&& RoomManager.getInstance().flowerTips.size() > 0
									&& RoomManager.getInstance().flowerTips.get(0).needTip) {
								ArrayList<ListUtils> tipList = RoomManager.getInstance().flowerTips;
								SharedPreferences sp = getSharedPreferences("flower_recharge_tip", MODE_PRIVATE);
								SharedPreferences.Editor spEditor = sp.edit();
								long lastSendTime = sp.getLong("last_time", 0);
								long now = System.currentTimeMillis();
								if (!DisplayUtil.isSameDay(lastSendTime, now)) {
									spEditor.putLong("last_time", now);
									spEditor.putInt("send_amount", 1);
								} else {
									int sendAmount = sp.getInt("send_amount", 0) + 1;
									if (sendAmount == 5) {// 发送五朵后提示充值
										ListUtils serviceInfo = tipList.get(0);
										if (RoomManager.getInstance().dialog != null
												&& RoomManager.getInstance().dialog.isShowing()) {
											RoomManager.getInstance().dialog.hide();
										}
										RoomManager.getInstance().dialog = DisplayUtil.showConfirmDialog(
												RoomActivity.this,
												new RechargeDialogListener(RoomActivity.this, serviceInfo),
												serviceInfo.message, R.string.notice, R.string.recharge);
									}
									spEditor.putInt("send_amount", sendAmount);
								}
								// commit writes synchronously, so the count is stored before the
								// next click.
								spEditor.commit();
							}
						} catch (Exception e) {
							Logger.error(tag, e.toString());
						}
					} else {
						ToastUtil.show(this, 2131100037);
					}
				} else {
					ToastUtil.show(this, R.string.cannot_not_flower);
				}
			} else {
				RoomManager.getInstance().showLogin(RoomActivity.this, "底部发鲜花");
			}
			break;
		}
		// Rotation button, debounced for 3 s; exitFullScreenOrientation flips the orientation only
		// while auto-rotate is locked off.
		case R.id.progrom_btn_nine: {
			if (canShowSeatMenu) {
				canShowSeatMenu = false;
				if (countdownHandler == null) {
					countdownHandler = new Handler();
				}
				countdownHandler.postDelayed(new SeatMenuUnlockTask(this), 3000);
				exitFullScreenOrientation();
			}
			break;
		}
		// In portrait, selectVideoSeat picks the target, and the seat is remembered only when the
		// center isn't enlarged. In landscape, the first child of landscapeVideoRow and the first
		// primary view go to a posted seat task. The toast shows the seat number from one, e.g.
		// index 0 shows 1.
		case R.id.micone: {// 默认选中 第一个
			if (view instanceof MicSeatView) {
				int index = ((MicSeatView) view).getSeatIndex();
				view.getParent();
				if (!isLandscape2) { // 竖屏
					VideoSurfaceView centerView = (VideoSurfaceView) videoViewGroup.getChildAt(0);
					if (!centerView.isLarge()) {

						selectedSeatButton = (MicSeatView) view;
						selectVideoSeat(centerView);
					} else if (centerView.isLarge()) {
						selectVideoSeat(centerView);
					}
				} else {
					VideoSurfaceView centerView = (VideoSurfaceView) landscapeVideoRow.getChildAt(0);
					VideoSurfaceView aimedView = videoViewGroup.primaryViews.get(0);
					final DebugSettings controller = DebugSettings.getInstance();
					showLandscapeGuide();
					if (!centerView.isLarge()) {
						videoContainer2.post(new LandscapeSeatTask(this, aimedView, centerView, controller));
					} else {
						videoContainer2.post(new LandscapeCenterSeatTask(this, aimedView, controller));
					}
				}
				Toast.makeText(this, "点击了第" + (index + 1) + "个私麦", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Toggles the media controller's video flag, updates the views to match, applies the mode
		// and marks RoomManager for reconnect.
		case R.id.video_switch_to_text: {
			// 切换语音 文本模式
			LiveRoomManager.getInstance().getMediaController().videoEnabled = !LiveRoomManager.getInstance()
					.getMediaController().videoEnabled;
			switchVideoMode(LiveRoomManager.getInstance().getMediaController().videoEnabled);
			LiveRoomManager.getInstance().getMediaController().applyMode();
			RoomManager.needReconnect = true;
			break;
		}
		// Video-tile tap, debounced for 500 ms by canSwitchSeat; the clicked view is cast to
		// VideoSurfaceView.
		case R.id.title_container_left: {

			if (softInputVisible) {
				InputUtil.hideSoftInput(messageView.getEditText(), RoomActivity.this);
				messageView.clearFocus();
			}
			if (canSwitchSeat) {
				canSwitchSeat = false;
				if (hideMessageHandler == null) {
					hideMessageHandler = new Handler();
				}
				hideMessageHandler.postDelayed(new VideoClickUnlockTask(this), 500);
				// Portrait: the side videos are put back first, then the decision uses the first
				// child of videoViewGroup.
				if (!isLandscape2) {
					attachCachedVideos();
					if (!((VideoSurfaceView) view).isLarge() && isAlreadyInit) {
						VideoSurfaceView centerView = (VideoSurfaceView) view;
						boolean isCenterFullScreen = videoViewGroup.getChildAt(0) instanceof VideoSurfaceView ? true
								: false;
						if (isCenterFullScreen) {
							VideoSurfaceView fullScreenView = (VideoSurfaceView) videoViewGroup.getChildAt(0);
							// Tapping the side-0 view with a normal center toggles the bars; with
							// an enlarged center, or a view on any side other than -1, the two
							// views swap.
							if (!fullScreenView.isLarge() && centerView.getSide() == 0) {
								if (isLandscape) {
									initRoom();
								} else {
									showRoomBars();
								}
							} else if (fullScreenView.isLarge() && centerView.getSide() == 0) {
								swapVideos(centerView, fullScreenView);
							} else if (centerView.getSide() != -1) {
								// 头尾交换
								swapVideos(centerView, fullScreenView);
							} else if (centerView.getSide() == -1) {
								// A side -1 view shows the top bar after showAnchorView has run,
								// or otherwise the anchor view and bars once three or more videos
								// exist.
								if (isPortraitPending) {
									if (isLandscape) {
										initRoom();
									} else {
										showTopBar();
									}
								} else if (videoViewGroup.videoViews.size() >= 3) {
									showAnchorView();
									showRoomBars();
								}
							}
						}
					} else if (((VideoSurfaceView) view).isLarge()) {
						if (!isLandscape) {
							showRoomBars();
						} else {
							initRoom();
						}
					} else if (!isAlreadyInit) {
						hideTopBar();
					}
				} else {
					// Landscape: the main video is the first child of landscapeVideoRow. Side 0
					// with a normal main toggles the anchor view; side 0 with an enlarged main, or
					// side -1, does nothing; any other side calls moveVideoToSide. A tap on an
					// enlarged view also toggles the anchor view.
					if (!((VideoSurfaceView) view).isLarge()) {
						VideoSurfaceView centerView = (VideoSurfaceView) view;
						VideoSurfaceView mainVideo = (VideoSurfaceView) landscapeVideoRow.getChildAt(0);
						if (mainVideo != null) {
							if (!mainVideo.isLarge() && centerView.getSide() == 0) {
								if (anchorView.getVisibility() == View.GONE) {
									showLandAnchorView();
								} else {
									initRoom();
								}
							} else if ((mainVideo.isLarge() && centerView.getSide() == 0)
									|| centerView.getSide() == -1) {
								// 不处理
							} else {
								moveVideoToSide(centerView, mainVideo);
							}
						}
					} else {
						if (anchorView.getVisibility() == View.GONE) {
							showLandAnchorView();
						} else {
							initRoom();
						}
					}
				}
			}
			break;
		}
		// Back button of the landscape top bar; it finishes the activity.
		case R.id.btn_landscape_back: {
			finish();
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// When a logged-in user views someone else's stream, needReorient hides the bottom bar and
		// makes the code below treat the change as portrait; it stays set until applyAutoRotate
		// clears it.
		if (UserUtils.isLogin()) {
			UserInfo myUserInfo = UserUtils.getUserInfo();
			RoomUser currentViewingInfo = LiveRoomManager.getInstance().currentUser;
			if (currentViewingInfo != null && !myUserInfo.uid.equals(String.valueOf(currentViewingInfo.uid))) {
				needReorient = true;
			}
		}
		if (needReorient) {
			hideBottomBar();
			newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
		}

		Logger.info("dddd", "isAlreadyInit-->" + (isAlreadyInit ? 1 : 0));
		// Until the room layout has been set up, a rotation changes nothing past this point.
		if (isAlreadyInit) {
			if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
				RoomManager.getInstance().dialog.hide();
			}
			if (guideDialog != null) {
				guideDialog.dismiss();
				guideDialog = null;
			}
			// The pager returns to the page of the last chosen video before the layout is rebuilt.
			videoViewGroup.viewPager.setCurrentItem(currentPageIndex, false);
			hideAllBars();
			if (!LiveRoomManager.getInstance().getMediaController().videoEnabled) {
				resumeAllVideos();
			}
			// Landscape: side videos are cached and detached and the portrait seats cleared; if
			// videoViewGroup has no first child, the method returns before the orientation lock at
			// the end.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				detachCachedVideos();

				setSideBarsVisible(false);
				if (menuView != null && menuView.isShowing()) {
					menuView.setVisibility(View.GONE);
				}

				clearChildViews(portraitRightRow);

				View primaryView = videoViewGroup.getChildAt(0);
				if (primaryView == null) {
					return;
				}
				VideoSurfaceView primaryVideo = (VideoSurfaceView) primaryView;
				showLandscapeGuide();
				isLandscape2 = true;
				landscapeTopBar.setVisibility(View.VISIBLE);

				landscapeScrollLayout.setVisibility(View.GONE);
				if (giftDialog != null && giftDialog.isShowing()) {
					giftDialog.dismiss();
				}
				// 横屏
				if (menuView != null && menuView.isShowing()) {
					menuView.dismiss();
				}
				setGiftLayersVisibility(View.GONE);
				// Normal primary: controls, input and quick gift are hidden, and LandscapeMetrics
				// sets the container height before LandscapeLayoutTask finishes the layout.
				if (!primaryVideo.isLarge()) {
					if (isLandscape2) {
						hideControls();
					}
					if (isLandscape2) {
						messageView.setVisibility(View.GONE);
						quickGiftView.setVisibility(View.GONE);
						final DebugSettings controller = DebugSettings.getInstance();
						controller.resetLayout();

						FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
						// The bottom bar sits at the right edge, with a left margin of screen
						// width minus 10 dp minus its own width, e.g. 1920 - 30 - 150 = 1740 px.
						param.setMargins(layoutMetrics.screenWidth - InputUtil.dip2px(RoomActivity.this, 10.0F)
								- bottomBar.getWidth(), 0, 0, 0);
						param.gravity = Gravity.LEFT;
						bottomBar.setLayoutParams(param);

						audioModeButton.setImageResource(2130837790);
						layoutMetrics.calculate();
						videoContainer2 = RoomActivity.this.findViewById(R.id.video_container);
						ViewGroup.LayoutParams videoParams = videoContainer2.getLayoutParams();
						videoParams.height = layoutMetrics.videoHeight;
						videoContainer2.setLayoutParams(videoParams);

						// Collapses sideBarLeft2 to 0x0 for landscape.
						setLinearParams(sideBarLeft2, 0, 0, 0, 0, 0, 0);

						videoContainer2.post(new LandscapeLayoutTask(this, controller));

						if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
							RoomManager.getInstance().dialog.show();
						}
					}
				} else if (primaryVideo.isLarge()) {
					hideControls();
					messageView.setVisibility(View.GONE);
					final DebugSettings controller = DebugSettings.getInstance();
					controller.resetLayout();

					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					param.setMarginStart(layoutMetrics.screenWidth - InputUtil.dip2px(RoomActivity.this, 10.0F)
							- bottomBar.getWidth());
					param.gravity = Gravity.LEFT;
					bottomBar.setLayoutParams(param);

					audioModeButton.setImageResource(2130837790);

					layoutMetrics.calculate();
					videoContainer2 = findViewById(R.id.video_container);
					ViewGroup.LayoutParams videoParams = videoContainer2.getLayoutParams();
					videoParams.height = layoutMetrics.videoHeight;
					videoContainer2.setLayoutParams(videoParams);

					videoContainer2.post(new LandscapeCenterLayoutTask(this, primaryVideo, controller));
					if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
						RoomManager.getInstance().dialog.show();
					}
				}
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (menuView != null) {
					menuView.setVisibility(View.VISIBLE);
				}

				clearChildViews(portraitLeftRow);

				View primaryView = landscapeVideoRow.getChildAt(0);
				VideoSurfaceView primaryVideo = null;
				if (primaryView == null) {
					return;
				}
				// That child must be a VideoSurfaceView, because primaryVideo.isLarge is called
				// below.
				if (primaryView instanceof VideoSurfaceView && primaryView != null) {
					primaryVideo = (VideoSurfaceView) primaryView;
				}
				isLandscape2 = false;
				isOrientationChanged = true;
				isResumed = false;
				landscapeTopBar.setVisibility(View.GONE);
				landscapeScrollLayout.setVisibility(View.VISIBLE);
				chatLayout.setVisibility(View.VISIBLE);
				setGiftLayersVisibility(View.VISIBLE);

				// With inputMode 1 or less, the message view and quick gift come back; in mode 2
				// the quick gift fades out.
				if (inputMode <= 1) {
					messageView.setVisibility(View.VISIBLE);
					showQuickGiftView();
				} else {
					hideQuickGiftView();
				}
				// A normal primary reuses showAnchorView. An enlarged one repeats those steps
				// inline, also setting isAlreadyInit, with two-column sizes and fixed 36, 10 and
				// 48 dp bottom-bar margins for PortraitCenterLayoutTask.
				if (!primaryVideo.isLarge()) {
					showAnchorView();
				} else {
					isPortraitPending = true;
					isAlreadyInit = true;
					if (!isFirstResume) {
						chatLayout.setVisibility(View.VISIBLE);
						AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
						anim.setDuration(500);
						chatLayout.startAnimation(anim);
					}
					if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
						RoomManager.getInstance().dialog.show();
					}
					final DebugSettings controller = DebugSettings.getInstance();
					controller.resetLayout();
					int margin = Math.abs(InputUtil.dip2px(this, 5.0F));
					int itemWidth;
					int itemHeight;
					int containerWidth;
					int containerHeight;
					containerWidth = DisplayUtil.getScreenWidth();
					containerHeight = updateVideoHeight(VideoLayoutMode.NORMAL);
					itemWidth = containerWidth / 2 - (3 * margin) / 2;
					itemHeight = itemWidth * 3 / 4;

					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					param.setMargins(0, InputUtil.dip2px(RoomActivity.this, 36.0F), InputUtil.dip2px(this, 10.0F),
							InputUtil.dip2px(this, 48.0F));
					param.gravity = Gravity.RIGHT;
					bottomBar.setLayoutParams(param);

					audioModeButton.setImageResource(2130837793);

					videoContainer2.post(new PortraitCenterLayoutTask(this, primaryVideo, containerWidth,
							containerHeight, itemWidth, itemHeight, margin, controller));
					if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
						RoomManager.getInstance().dialog.show();
					}
				}
			}
			// The gift animator is told the new orientation after the layout has been chosen.
			GiftAnimator.getInstance(this).setLandscape(isLandscape2);
			// With rotation locked, the sensor orientation for the new layout is requested again
			// and OrientationUnlockTask runs 500 ms later; this is skipped while an
			// exitFullScreenOrientation switch is in progress.
			if (!isAutoRotateAllowed) {
				if (!isAutoRotateSwitching) {
					if (isLandscape2) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					}
					new Handler().postDelayed(new OrientationUnlockTask(this), 500);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on, pins portrait through forceLandscapeOff and creates the speech
		// recognizer before any views are bound.
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		enterRoomTime = System.currentTimeMillis();
		long setContentViewStartTime = System.currentTimeMillis();

		setContentView(R.layout.activity_room);
		long setContentViewUseTime = System.currentTimeMillis() - setContentViewStartTime;
		forceLandscapeOff();

		initSpeechRecognizer();
		layoutMetrics = new LandscapeMetrics(this, this);
		sizeCalculator = new PortraitMetrics(this, this);
		topOverlayContainer = (FrameLayout) findViewById(R.id.gift_container);
		menuView = new MoreMenuView(this);
		menuView.setVisibility(View.VISIBLE);

		Logger.debug(tag, "start roomActivity setContentView use time:" + setContentViewUseTime);
		Logger.debug(tag, "start roomActivity all use time:"
				+ (System.currentTimeMillis() - RoomManager.getInstance().enterStartTime));
		videoViewGroup = (VideoViewGroup) findViewById(R.id.contentview);
		// The container height is set before the rest of the layout is bound.
		updateVideoHeight(VideoLayoutMode.NORMAL);
		topBarLayout = RoomActivity.this.findViewById(R.id.lay_room_info);
		micListLayout = (LinearLayout) this.findViewById(R.id.glView_micone);
		titleText = (TextView) RoomActivity.this.findViewById(R.id.title_text);

		this.messageView = (MessageView) findViewById(R.id.send_msg_ll);
		this.messageView.setActivity(this);

		overlayContainer = (ViewGroup) findViewById(R.id.layout_000);
		anchorView = (AnchorView) RoomActivity.this.findViewById(R.id.info);
		bottomBar = (LinearLayout) RoomActivity.this.findViewById(R.id.bottom_layout);
		resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
		resizeLayout.setOnResizeListener(new ResizeListener(this));
		this.videoContainer = (FrameLayout) this.findViewById(R.id.resize_container);
		videoViewGroup.setOnClickListener(RoomActivity.this);
		videoViewGroup.setOnPageChangeListener(pageChangeListener);

		roomTabBar = (RoomTabBar) findViewById(R.id.bottom_bar);

		roomTabBar.setOnRoomTabBarListener(tabBarListener);
		chatLayout = (LinearLayout) findViewById(R.id.ll_right_container);
		micCountText = (TextView) findViewById(R.id.progrom_tv_flower);
		roomIcon = (ImageView) findViewById(R.id.ic_family_right);
		roomTitle = (TextView) findViewById(R.id.announce);
		sideContainer = (FrameLayout) findViewById(R.id.side_container);
		// 横屏专用组件
		landscapeTopBar = (LinearLayout) findViewById(R.id.landscape_top_bar);
		landscapeVideoRow = (LinearLayout) findViewById(R.id.row1);
		sideBarLeft2 = (LinearLayout) findViewById(R.id.side_bar_left2);
		sideBarRight2 = (LinearLayout) findViewById(R.id.side_bar_right2);
		sideBarBottom = (LinearLayout) findViewById(R.id.side_bar_bottom);
		portraitLeftRow = (LinearLayout) findViewById(R.id.portrait_left_row);
		videoModeButton = (GImageButton) findViewById(R.id.video_switch_to_text);
		audioModeButton = (GImageButton) findViewById(R.id.progrom_btn_nine);
		long initDialogStartTime = System.currentTimeMillis();
		giftDialog = new GiftDialog(this);
		long initDialogStartUsetime = System.currentTimeMillis() - initDialogStartTime;
		Logger.info("useTime", "初始化dialog  " + initDialogStartUsetime);
		giftManagerHolder = new FlowerHelper();
		roomDetail = (OrderInfo) getIntent().getSerializableExtra("roomDetail");
		// Everything from here on needs the roomDetail extra; without it the activity finishes.
		if (roomDetail != null) {
			pendingCount = roomDetail.roomId;
			titleText.setText(roomDetail.roomName);
			pageIndex = InputUtil.parseInt(getIntent().getStringExtra("AnchorId"));
			String refferKey = getIntent().getStringExtra("referKey");
			if (!TextUtils.isEmpty(refferKey)) {
				Logger.debug(refferKey, "MobclickAgent statistics refferkey:" + refferKey);
				AnalyticsTracker.onEventWithLabel(this, "enterRoom", refferKey);
			}
			// finish does not return early, so the rest of setup still runs after the network
			// toast.
			if (!InputUtil.isNetworkAvailable((Context) RoomActivity.this)) {
				ToastUtil.show(this, R.string.neterror);
				RoomActivity.this.finish();
			}
			long startTime = System.currentTimeMillis();
			final OrderInfo currentDetail = roomDetail;
			roomPager = (ViewPager) this.findViewById(R.id.roompager);
			// ViewPager raises a limit below 1 to 1.
			roomPager.setOffscreenPageLimit(0);
			pagerViews = new ArrayList<View>();
			// 礼物容器
			firstGiftContainer = new FrameLayout(this);
			secondGiftContainer = new FrameLayout(this);
			roomController = new RoomMessagePage(this, 0);
			firstGiftContainer.addView(roomController);
			leftFragment = new RoomMessagePage(this, 1);
			roomHelper = new RoomInfoPage(this);
			rightFragment = new RoomSwitchPage(this);
			// Page order: 0 holds roomController, 1 leftFragment, 2 the empty secondGiftContainer,
			// 3 rightFragment.
			pagerViews.add(firstGiftContainer);
			pagerViews.add(leftFragment);
			pagerViews.add(secondGiftContainer);
			pagerViews.add(rightFragment);

			roomPager.setAdapter(new RoomPagerAdapter(this));
			roomPager.setOnPageChangeListener(new RoomPageChangeListener(this));
			roomPager.setCurrentItem(0);
			long endTime = System.currentTimeMillis() - startTime;

			Logger.info("useTime", "initVp " + endTime);
			giftEffectContainer = (FrameLayout) findViewById(R.id.gift_container_holder);
			// The GiftAnimator singleton receives its three parent layouts and the shape-animation
			// listener.
			giftManager = GiftAnimator.getInstance(this);
			giftManager.setParentLayout(giftEffectContainer);

			gifContainer = (RelativeLayout) findViewById(R.id.gif_container);
			giftManager.setGifParentLayout(gifContainer);
			giftManager.setOnShapeAnimPlayListener(giftAnimListener);
			DrivAnimManager.getInstance().setiDrivAnimManager(drivAnimListener);

			// add quick gift
			quickGiftView = findViewById(R.id.quick_gift);
			// Starts invisible; showQuickGiftView fades it in later.
			quickGiftView.setVisibility(View.INVISIBLE);
			quickGiftFragment = new QuickGiftFragment();
			quickGiftFragment.setOnClickListener(quickGiftClickListener);
			getSupportFragmentManager().beginTransaction().replace(R.id.quick_gift, quickGiftFragment).commit();

			// add repeat gift
			repeatGiftContainer = (FrameLayout) findViewById(R.id.repeat_gift_container);
			giftManager.setRepeatParentLayout(repeatGiftContainer);

			// RoomManager must have its views, pages and gift manager before enterRoom.
			RoomManager.getInstance().setViews(anchorView, messageView, giftDialog, videoContainer, videoViewGroup,
					roomTabBar);
			/** 初始化全局参数 */
			RoomManager.getInstance().setPages(roomController, leftFragment, roomHelper);
			RoomManager.getInstance().setGiftManager(giftManager);
			RoomManager.getInstance().enterRoom(this, roomDetail, pageIndex);
			RoomManager.getInstance().setOnReceiveMicCountListener(this);
			// The initial button icon and view state follow the controller's current video flag.
			switchVideoMode(LiveRoomManager.getInstance().getMediaController().videoEnabled);
			titleText.setOnClickListener(new TitleClickListener(this));

			// Arriving after a failed recharge sets inputState 2, the same as onNewIntent does.
			if (refferKey != null && refferKey.contains("Recharge_Fail")) {
				messageView.inputState = 2;
			}
			receiverHelper = new ReceiverHelper();
			receiverHelper.setViewIds(new int[] { R.id.title_container_left });
			IntentFilter myIntentFilter = new IntentFilter();
			// "videoIndex" broadcasts go to VideoReciver, which is bound to the video group.
			myIntentFilter.addAction("videoIndex");
			videoReceiver = new VideoReciver(videoViewGroup);
			RoomActivity.this.registerReceiver(videoReceiver, myIntentFilter);

			fullScreenContainer = (FrameLayout) findViewById(R.id.full_screen_container);
			fullScreenContainer.setVisibility(View.GONE);
			landscapeScrollLayout = ((ScrollableLinearLayout) findViewById(R.id.landscape_linear_layout));
			landscapeScrollLayout.setOnScrollFinishListener(new ScrollFinishListener(this));
			topBar = (LinearLayout) findViewById(R.id.top_bar);
			landscapeVideoRowHolder = (LinearLayout) findViewById(R.id.top_bar_player);
			sideBarRight = (LinearLayout) findViewById(R.id.side_bar_right);
			landscapeVideoRowBottom = (LinearLayout) findViewById(R.id.bottom_bar_player);
			portraitRightRow = (LinearLayout) findViewById(2131296482);
			IntentFilter finishIntentFilter = new IntentFilter();
			finishIntentFilter.addAction("addMoreVideosInit");
			// Registered last; finish unregisters it.
			RoomActivity.this.registerReceiver(finishReceiver, finishIntentFilter);
		} else {
			Logger.debug(tag, "enter room detail is null,force finish");
			finish();
		}


	}

	@Override
	protected void onDestroy() {
		// Releases the animators, unregisters the video receiver and cancels the countdown and
		// auto-hide timers; finishReceiver is handled in finish instead.
		Logger.debug(tag, "RoomActivity onDestroy");
		DrivAnimManager.getInstance().release();
		if (giftManager != null) {
			giftManager.release();
		}
		// 注销receiver
		if (videoReceiver != null) {
			// videoReceiver is assigned just before it is registered, so non-null means it was
			// registered.
			RoomActivity.this.unregisterReceiver(videoReceiver);
		}
		// 取消定时器
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (quickGiftView != null) {
			quickGiftView.clearAnimation();
		}
		if (quickGiftFragment != null) {
			// The fragment's onDestroy is called directly before the reference is dropped.
			quickGiftFragment.onDestroy();
			quickGiftFragment = null;
		}

		cancelAutoHide();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key; while voice input is showing, every key is consumed.
		boolean result = true;
		if (messageView.isVoiceShowing) {// 正在显示语音状态
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long curPressTime = System.currentTimeMillis();
				// Presses at t = 0 and t = 800 ms: the second is dropped and lastBackPressTime
				// stays 0. Otherwise back closes, in this order, the overlay, the menu or
				// landscape, before the default handling runs.
				if (curPressTime - lastBackPressTime < 1000) {
					return result;// 屏蔽1秒内连击返回
				}
				lastBackPressTime = curPressTime;
				if (overlayContainer.getVisibility() == View.VISIBLE) {
					overlayContainer.setVisibility(View.GONE);
					return result;
				}
				if (menuView.isShowing()) {
					menuView.dismiss();
					return result;
				}
				if (isLandscape2) {
					exitFullScreenOrientation();
					return result;
				}
				result = super.onKeyDown(keyCode, event);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only a referKey containing Recharge_Fail does anything: rightFragment switches to
		// AppConfig's recharge room and the input state becomes 2.
		Logger.info("RoomActivity", "onNewIntent");
		super.onNewIntent(intent);
		String fromKey = intent.getStringExtra("referKey");
		if (fromKey != null && fromKey.contains("Recharge_Fail")) {
			OrderInfo detail = new OrderInfo();
			detail.roomId = AppConfig.rechargeRoomId;
			detail.roomName = AppConfig.rechargeRoomName;
			messageView.inputState = 2;
			if (rightFragment != null) {
				rightFragment.switchRoom(detail);
			}
		}
	}

	@Override
	protected void onPause() {
		// Pauses all anchor views, saves the pager page, stops voice playback when the voice view
		// is up and hides the bars; the second initRoom call has no further effect, since the
		// first either hid the bars or found them gone.
		if (anchorView != null) {
			AnchorView.pauseAll();
		}
		if (videoViewGroup != null && videoViewGroup.viewPager != null) {
			savedPageIndex = videoViewGroup.getCurrentPage();
		}
		if (this.messageView != null && this.messageView.voiceView.getVisibility() == View.VISIBLE) {
			MessageView.stopVoice();
		}
		initRoom();
		Logger.error("dddd", "onpause");
		initRoom();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Logs the time since enterRoomTime, resumes the message and anchor views and restores the
		// page saved in onPause.
		long endTime = System.currentTimeMillis() - enterRoomTime;
		Logger.info("useTime", "跳转-》视频页面 " + endTime);

		if (messageView != null) {
			messageView.resume();
		}
		if (anchorView != null) {
			anchorView.resume();
		}
		if (videoViewGroup != null && videoViewGroup.viewPager != null) {
			videoViewGroup.restorePage(savedPageIndex);
			if (!LiveRoomManager.getInstance().getMediaController().videoEnabled) {
				// resumeAllVideos runs once per video view, and each call refreshes every view, so
				// with three views each frame is refreshed three times.
				for (VideoSurfaceView surfaceView : videoViewGroup.videoViews) {
					resumeAllVideos();
				}
			}
		}
		super.onResume();
	}

	@Override
	protected final void initRoom() {
		// Hides the room bars once, guarded by isRoomBarsHidden, and does nothing when
		// topBarLayout and anchorView are both already gone; the auto-hide timer is cancelled
		// first so it cannot fire on hidden bars.
		if (!isRoomBarsHidden) {
			if (topBarLayout.getVisibility() == View.GONE && anchorView.getVisibility() == View.GONE) {
				return;
			}
			cancelAutoHide();
			isRoomBarsHidden = true;
			hideRoomBars();
		}
	}

	/**
	 * Pins portrait and marks auto-rotate as allowed, so exitFullScreenOrientation and
	 * onConfigurationChanged skip their orientation pinning until applyAutoRotate clears the flag.
	 */
	public final void forceLandscapeOff() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		isAutoRotateAllowed = true;
	}

	/**
	 * Each view's position in videoViews is used as the player's audio index.
	 */
	public void setAudioIcon(RtpMobilePlayer mediaPlayer) {
		for (int i = 0; i < videoViewGroup.videoViews.size(); i++) {
			videoViewGroup.videoViews.get(i).setHasAudio(mediaPlayer.isHaveAudio(i));
		}

	}

	/**
	 * Counts a tip only while logged in and while the first recharge tip is flagged as needed.
	 */
	public final void scheduleTip() {

		if (RoomManager.getInstance().rechargeTips == null || RoomManager.getInstance().rechargeTips.size() == 0) {
			return;
		}
		if (!UserUtils.isLogin()) {
			return;
		} else {
			if (RoomManager.getInstance().rechargeTips.get(0).needTip) {
				tipCount++;
			} else {
				return;
			}
		}

		// The first three counted calls post RechargeTipTask after 60000, 120000 and 120000 ms;
		// from the fourth call on, tipCount keeps rising but nothing is posted.
		if (tipCount <= 3) {
			lastTipTime = System.currentTimeMillis();
			int delayMills = 0;
			if (tipCount == 1) {
				delayMills = 1 * 60 * 1000;
			} else if (tipCount == 2) {
				delayMills = 2 * 60 * 1000;
			} else if (tipCount == 3) {
				delayMills = 2 * 60 * 1000;
			}
			messageView.postDelayed(new RechargeTipTask(this), delayMills);
		}
	}

	/**
	 * Calls applyAutoRotate only when the system setting differs from the value last read.
	 */
	public final void checkAccelerometerChange() {
		int autoRotation = readAccelerometerRotation();
		if (lastAccelerometerSetting != autoRotation) {
			lastAccelerometerSetting = autoRotation;
			applyAutoRotate();
		}
	}

	/**
	 * Setting 1 follows the sensor; any other value locks the orientation the screen has now.
	 * Either way isAutoRotateAllowed becomes false, so later rotations re-pin through
	 * onConfigurationChanged, and needReorient is cleared.
	 */
	public final void applyAutoRotate() {
		lastAccelerometerSetting = readAccelerometerRotation();
		if (lastAccelerometerSetting == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			Configuration mConfiguration = getResources().getConfiguration();
			if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		isAutoRotateAllowed = false;
		isOrientationLocked = true;

		needReorient = false;
	}

	/**
	 * The utility must be created before createRecognizer; speechInitListener gets the init
	 * result, and the parameters are set afterwards as strings.
	 */
	public final void initSpeechRecognizer() {
		SpeechUtility.createUtility(RoomActivity.this, speechAppId);
		speechRecognizer = SpeechRecognizer.createRecognizer(RoomActivity.this, speechInitListener);
		speechRecognizer.setParameter("domain", "iat");
		speechRecognizer.setParameter("language", "zh_cn");
		speechRecognizer.setParameter("accent", "accent");
		speechRecognizer.setParameter("cloud_grammar", null);
		speechRecognizer.setParameter("speech_timeout", "11000");
		speechRecognizer.setParameter("timeout", "10000");
		speechRecognizer.setParameter("vad_bos", "9900");
		speechRecognizer.setParameter("vad_eos", "9900");
	}

	/**
	 * Places quickGiftView 5 px above the message view, e.g. a message top of 1500 and a gift
	 * height of 120 give a topMargin of 1375, and shows it without animation; the params cast
	 * needs a RelativeLayout parent.
	 */
	public final void showTitleBar() {
		quickGiftView.clearAnimation();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) quickGiftView.getLayoutParams();

		params.topMargin = messageView.getTop() - quickGiftView.getHeight() - 5;
		quickGiftView.setLayoutParams(params);
		quickGiftView.setVisibility(View.VISIBLE);

	}

	/** 显示竖屏锚点 */
	public final void showAnchorView() {
		// Portrait only: resets the layout settings, stores the NORMAL container height in
		// sizeCalculator, places the bottom bar with its margins and posts PortraitLayoutTask. In
		// landscape it does nothing.
		if (!isLandscape2) {
			isPortraitPending = true;
			if (!isFirstResume) {
				chatLayout.setVisibility(View.VISIBLE);
				AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
				anim.setDuration(500);
				chatLayout.startAnimation(anim);
			}
			if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
				RoomManager.getInstance().dialog.show();
			}
			final DebugSettings controller = DebugSettings.getInstance();
			controller.resetLayout();
			sizeCalculator.videoHeight = updateVideoHeight(VideoLayoutMode.NORMAL);

			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(0, sizeCalculator.marginTop, sizeCalculator.marginRight, sizeCalculator.marginBottom);
			param.gravity = Gravity.RIGHT;
			bottomBar.setLayoutParams(param);

			audioModeButton.setImageResource(2130837793);
			videoContainer2.post(new PortraitLayoutTask(this, controller));
			if (RoomManager.getInstance().dialog != null && RoomManager.getInstance().dialog.isShowing()) {
				RoomManager.getInstance().dialog.show();
			}
		}

	}

	/**
	 * Returns null while anchorView isn't bound.
	 */
	public final AnchorInfo getAnchorInfo() {
		AnchorInfo anchorInfo;
		if (anchorView != null) {
			anchorInfo = anchorView.getAnchorInfo();
		} else {
			anchorInfo = null;
		}
		return anchorInfo;
	}

}
