/*
 * Drives the overlay controls of a room screen: the top bar, the anchor view, the bottom bar and a
 * mic avatar list slide in together while the chat layout fades out, and the reverse happens on
 * hide. Showing arms a one-shot Timer that runs an AutoHideTask after five seconds, and each new
 * schedule cancels the previous one first, so at most one is pending. Bar changes are also
 * reported as SHOW_BARS or HIDE_BARS messages on barHandler, and the top, bottom and anchor slides
 * report to the shared barAnimationListener. onResume reconciles login state with the gold and
 * gift data, and each subclass supplies initRoom.
 */
package com.eldanex.community.ui.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.DebugSettings;
import com.eldanex.community.R;
import com.eldanex.community.adapter.MicListAdapter;
import com.eldanex.community.data.UserInfo;
import com.eldanex.community.gift.GiftAnimator;
import com.eldanex.community.gift.GiftDataManager;
import com.eldanex.community.gold.GoldBean;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.util.UserUtils;
import com.eldanex.community.ui.BaseFragmentActivity;
import com.eldanex.community.widget.AnchorView;
import com.eldanex.community.widget.MessageView;
import com.eldanex.community.widget.RoomTabBar;
import com.eldanex.community.widget.ScrollableLinearLayout;
import com.eldanex.community.widget.VideoViewGroup;
import com.eldanex.core.room.GGSetting;
import com.eldanex.modules.util.InputUtil;
import com.eldanex.modules.util.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseRoomActivity extends BaseFragmentActivity {
	
	public RoomHelper roomHelper;
	
	/**
	 * Set true by showTopBar and false by hideTopBar, so it follows the last bar message sent
	 * rather than the real visibility of any view.
	 */
	public boolean isMicShown = false;

	public RoomController roomController;
	
	public LinearLayout bottomLayout;
	public LinearLayout bottomBar;
	
	protected LinearLayout topBar;
	protected LinearLayout sideBarLeft;
	protected LinearLayout sideBarRight;
	
	protected AnchorView anchorView;
	public MessageView messageView;
	/**
	 * True from the moment showTopBarAnimated starts the slide-in; hideRoomBars resets it to false
	 * before it starts the slide-out.
	 */
	public boolean isTopBarAnimating = false;
	public int pendingCount = 0; 
	protected FrameLayout videoContainer;
	public VideoViewGroup videoViewGroup;
 
	public RoomTabBar roomTabBar;
	public com.eldanex.community.widget.GiftPanel giftPanel;

	public FrameLayout fullScreenContainer;
	
	static final String TAG = "BaseRoomActivity";
	
	protected View topBarLayout;
	public LinearLayout micListLayout;
	public TextView micCountText;;
	public LinearLayout chatLayout;
	protected RoomStateHandler roomStateHandler;
	public ImageView roomIcon;
	public TextView roomTitle;
	public FrameLayout sideContainer;
	protected GiftAnimator giftManager;
	public ViewPager roomPager;
	/**
	 * Static, so one reference is shared by every room activity instance.
	 */
	public static ScrollableLinearLayout landscapeScrollLayout;
	public ChatFragment leftFragment;
	public ChatFragment rightFragment;
	public com.eldanex.community.widget.MicPanel micView;
	public int pageIndex;
	
	/**
	 * Static, shared by all instances rather than kept per screen.
	 */
	public static boolean isLandscape = false;
	
	ArrayList<View> pagerViews;

	protected ViewPager.OnPageChangeListener pageChangeListener = new RoomPageChangeListener(this);
	
	/**
	 * 加载麦克列表的隐藏动画
	 */
	private void prepareHideAnimation() {
		// Loads slide_down_out only once, with a 500 ms duration, and caches it in
		// hideBarAnimation; later calls reuse the same instance.
		if (hideBarAnimation == null) {
			hideBarAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
			hideBarAnimation.setDuration(500);
		}
	}
	
	/**
	 * 清空并隐藏麦克列表
	 */
	private void hideMicList() {
		// Acts only when the video group and its container exist; the list is hidden and emptied
		// first, then the cached slide-out runs on the now-empty layout.
		if (videoViewGroup != null && videoViewGroup.container != null) {
			// Loads the animation here as well, so this works even when prepareHideAnimation has
			// not run.
			if (hideBarAnimation == null) {
				hideBarAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
				hideBarAnimation.setDuration(500);
			}
			micListLayout.setVisibility(View.GONE);
			micListLayout.removeAllViews();
			micListLayout.startAnimation(hideBarAnimation);
		}
	}
	
	/**
	 * Rebuilds the mic list from the current anchor's members only while the video group holds
	 * exactly one child; otherwise the list is left as it is. currentMic returns null until
	 * anchorView has a mic list, which makes this a no-op.
	 */
	public final void refreshMicAvatar() {
		com.eldanex.core.room.mic.Microphone microphone = anchorView.currentMic();
		if (microphone != null && microphone.anchor != null) {
			if (videoViewGroup.getChildCount() == 1) {
				MicListAdapter.fillMicList(this, microphone.anchor.members, micListLayout);
			}
		}
	}

	@SuppressLint("NewApi")
	public final void showRoomBars() {
		// The show sequence runs only while the top bar is GONE, so a call while the bars are
		// already up only does the chat fade below.
		if (topBarLayout.getVisibility() == View.GONE) {
			// Re-arms the five-second auto-hide on every show.
			scheduleAutoHide();
			// Preloads the slide-in when the container is missing or does not hold exactly one
			// child.
			if ((videoViewGroup == null || videoViewGroup.container == null
					|| videoViewGroup.container.getChildCount() != 1) && showBarAnimation == null) {
				showBarAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
				showBarAnimation.setDuration(500);
			}
			if (videoViewGroup != null && videoViewGroup.container != null) {
				if (showBarAnimation == null) {
					showBarAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
					showBarAnimation.setDuration(500);
				}
				// Setting the list GONE here makes the visibility check below always pass, so
				// whenever the current mic has an anchor the list is emptied and refilled from its
				// members before it slides in.
				micListLayout.setVisibility(View.GONE);
				micListLayout.removeAllViews();
				com.eldanex.core.room.mic.Microphone microphone = anchorView.currentMic();
				if (microphone != null && microphone.anchor != null) {
					if (micListLayout.getVisibility() != View.VISIBLE) {
						MicListAdapter.fillMicList(this, microphone.anchor.members, micListLayout);
					}
				}
				micListLayout.setVisibility(View.VISIBLE);
				micListLayout.startAnimation(showBarAnimation);
			}
			// Order: top bar slide-in, then the SHOW_BARS message, then the anchor view is shown
			// and rebound to the current mic, then the bottom bar slides in.
			showTopBarAnimated();
			showTopBar();
			anchorView.show();
			anchorView.bindCurrentMic();
			showBottomBar();
		}
		// Chat fades out on every call while it is visible, even when the bars were already
		// showing.
		if (chatLayout.getVisibility() == View.VISIBLE) {
			chatLayout.setVisibility(android.view.View.GONE);
			Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(500);
			chatLayout.startAnimation(alphaAnimation);
		}
	}
	
	public final void showLandAnchorView() {
		Logger.info(TAG, "showLandAnchorView");
		if(anchorView.getVisibility() == View.GONE){
			scheduleAutoHide();
			anchorView.show();
			showBottomBar();
			// The listener is attached to the animation that anchorView.show has just started, so
			// getAnimation must be non-null here; the top bar and mic list are not touched.
			anchorView.getAnimation().setAnimationListener(barAnimationListener);
			anchorView.bindCurrentMic();
		}
		if(chatLayout.getVisibility()==View.VISIBLE){
			chatLayout.setVisibility(View.GONE);
			Animation ani = new AlphaAnimation(1.0f, 0.0f);
			ani.setDuration(500);
			chatLayout.startAnimation(ani);
		}	
	}

	@SuppressLint("NewApi")
	public final void hideRoomBars() {
		// This block only animates the top bar out; it sets no visibility on the view itself.
		if (topBarLayout.getVisibility() == android.view.View.VISIBLE) {
			isTopBarAnimating = false;
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);	
		    animation.setAnimationListener(barAnimationListener);
			animation.setDuration(500);
			topBarLayout.startAnimation(animation);	
			prepareHideAnimation();
			hideMicList();
		}
		// Anchor view and bottom bar are handled separately, so they slide out even when the top
		// bar was already gone; clearing the mic list again has no further effect on an empty
		// layout.
		if(anchorView.getVisibility() == android.view.View.VISIBLE){
			anchorView.hide();
			hideBottomBar();
			anchorView.getAnimation().setAnimationListener(barAnimationListener);
			prepareHideAnimation();
			hideMicList();
		}
		// HIDE_BARS is sent on every call, whatever was visible.
		hideTopBar();
		// Both chat fragments must already have their list views, since these run before the chat
		// layout fades back in.
		leftFragment.listView.setScrollY(99999);
		rightFragment.listView.setScrollY(99999);
		if (chatLayout.getVisibility() == android.view.View.GONE) {
			chatLayout.setVisibility(android.view.View.VISIBLE);
			Animation aplphaInAnimation = new AlphaAnimation(0.0f, 1.0f);
			aplphaInAnimation.setDuration(500);
			chatLayout.startAnimation(aplphaInAnimation);
		}
	}
	
	/**
	 * Hides without animation and sends message 0, which equals HIDE_BARS, but unlike hideTopBar
	 * it leaves isMicShown unchanged; the mic list is still cleared when the video container
	 * exists.
	 */
	public final void hideAllBars() {
		topBarLayout.setVisibility(View.GONE);
		anchorView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		barHandler.sendEmptyMessage(0);
		prepareHideAnimation();
		hideMicList();
	}
	
	/**
	 * Also hides the chat layout, and sends no handler message and leaves the mic list alone.
	 */
	protected final void hideControls() {
		topBarLayout.setVisibility(View.GONE);
		anchorView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		chatLayout.setVisibility(View.GONE);	
	}
	
	/**
	 * Marks the mic area shown, makes fullScreenContainer visible and posts SHOW_BARS; the slide
	 * itself is done by showTopBarAnimated.
	 */
	@SuppressLint("NewApi")
	protected final void showTopBar() {
		isMicShown = true;
		fullScreenContainer.setVisibility(View.VISIBLE);
		barHandler.sendEmptyMessage(SHOW_BARS);
	}

	/**
	 * 隐藏顶部条
	 */
	protected final void hideTopBar() {
		isMicShown = false;
		barHandler.sendEmptyMessage(HIDE_BARS);
	}
	/**
	 * Message codes for barHandler; hideAllBars sends the literal 0, so HIDE_BARS must stay 0.
	 */
	final int HIDE_BARS = 0;
	final int SHOW_BARS = 1;
	/**
	 * 顶部条滑入动画
	 */
	public final void showTopBarAnimated() {
		isTopBarAnimating = true;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);
		animation.setAnimationListener(barAnimationListener);
		animation.setDuration(500);
		// The top bar is made VISIBLE before the slide starts so the animation is drawn.
		topBarLayout.setVisibility(android.view.View.VISIBLE);
		topBarLayout.startAnimation(animation);
	}
	
	public final void showBottomBar() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
		animation.setAnimationListener(barAnimationListener);
		animation.setDuration(500);
		bottomBar.setVisibility(android.view.View.VISIBLE);
		bottomBar.startAnimation(animation);
	}

	
	/**
	 * 底部条滑出动画
	 */
	protected final void hideBottomBar() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
		animation.setAnimationListener(barAnimationListener);
		animation.setDuration(500);
		bottomBar.startAnimation(animation);
		bottomBar.setVisibility(android.view.View.GONE);
	}
	/**
	 * 设置5秒后自动隐藏控制条
	 */
	protected final void scheduleAutoHide() {
		// Cancelling first keeps at most one task and timer alive; a fresh Timer is created each
		// time because a cancelled java.util.Timer cannot schedule again.
		cancelAutoHide();
		autoHideTask = new AutoHideTask(this);
		autoHideTimer = new Timer();
		// One-shot: runs once after 5000 ms on the Timer's own background thread, not the UI
		// thread.
		autoHideTimer.schedule(autoHideTask, 5000);
	}

	private TimerTask autoHideTask;
	Timer autoHideTimer;
	
	/**
	 * 取消自动隐藏控制条
	 */
	protected final void cancelAutoHide() {
		// Both references are nulled after cancel, so a second call does nothing and a null
		// autoHideTimer means no auto-hide is pending.
		if (autoHideTask != null) {
			autoHideTask.cancel();
			autoHideTask = null;
		}
		if (autoHideTimer != null) {
			autoHideTimer.cancel();
			autoHideTimer = null;
		}
	}
	
	protected abstract void initRoom();
	Animation showBarAnimation;
	Animation hideBarAnimation;
	/**
	 * Static, so the width computed in onCreate is shared by all instances.
	 */
	static int anchorWidth, roomPadding;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the static GGSetting.room_id to 0 each time a room screen is created.
		GGSetting.room_id = 0;
		
		// Example: if dip2px returns 15 on a 1080 px wide screen, i = 540 - 45/2 = 518 with
		// integer division, and anchorWidth = 30 + 518*3/4 = 418.
		int pixelPadding = Math.abs(InputUtil.dip2px(this, 5f));
		int i = DisplayUtil.getScreenWidth() / 2 - pixelPadding * 3 / 2;
		anchorWidth = pixelPadding * 2 + i * 3 / 4;
	}
	
	/**
	 * One listener instance is shared by every bar animation that sets it in this class.
	 */
	private Animation.AnimationListener barAnimationListener = new BarAnimationListener(this);

	/**
	 * These final overrides keep chat and gifts disabled for every room activity subclass.
	 */
	@Override
	protected final boolean isChatEnabled() {
		return false;
	}
	
	@Override
	protected final boolean isGiftEnabled() {
		return false;
	}
	
	protected final void setSideBarsVisible(boolean visible) {
		// Only sideBarRight is null-checked, so sideBarLeft must exist whenever it does; INVISIBLE
		// keeps both bars' space in the layout.
		if (sideBarRight != null) {
			if (visible) {
				sideBarRight.setVisibility(View.VISIBLE);
				sideBarLeft.setVisibility(View.VISIBLE);
			} else {
				sideBarRight.setVisibility(View.INVISIBLE);
				sideBarLeft.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	protected boolean isPaused = false; 
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The controller is notified only for a logged-in user and once it exists.
		if (UserUtils.isLoggedIn() && roomController != null) {
			roomController.onUserResume();
		}
		UserInfo userInfo = UserUtils.getUserInfo();
		if (UserUtils.isLoggedIn()) {
			// A login dialog left open before the user logged in is hidden on return.
			Dialog dialog = GoldBean.getInstance().loginDialog;
			if (dialog != null && dialog.isShowing()) {
				dialog.hide();
			}
			com.eldanex.core.room.bean.RoomUser room = com.eldanex.core.room.RoomManager.getInstance().currentUser;
			// Gold and gift data are reloaded when the room's current user id differs from the
			// logged-in user id; userInfo must be non-null whenever isLoggedIn is true.
			if (room != null && !userInfo.userId.equals(String.valueOf(room.userId))) {
				GoldBean.getInstance().refresh();
				GiftDataManager.getInstance().reload();
			}
		} else if (GoldBean.getInstance().goldInfo != null && GoldBean.getInstance().goldInfo.isLoaded) {
			// After logout, gold data that had finished loading is cleared.
			GoldBean.getInstance().clear();
		}
		// Debug settings are refreshed on every resume.
		DebugSettings.getInstance().update();
	}
	
	/**
	 * Created while the activity is built on the main thread, so runnables posted to it run there.
	 */
	Handler uiHandler = new Handler();
	Runnable showTopRunnable = new ShowTopRunnable(this);
	Runnable hideTopRunnable = new HideTopRunnable(this);

	/**
	 * Receives the SHOW_BARS and HIDE_BARS messages sent by the bar methods.
	 */
	protected Handler barHandler = new BarHandler(this);
}
