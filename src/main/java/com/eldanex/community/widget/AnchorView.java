/*
 * Shows the anchor on the currently selected mic (avatar, name, id, optional rank badge) and a mic
 * button that subscribes to that anchor. The view keeps a Microphone array and an index into it;
 * currentMic reads micList[micIndex], and bindCurrentMic, updateMicState and subscribeMic all work
 * from that entry. Anchor details are requested through AnchorRequest.loadAnchors with a
 * comma-joined list of mic user ids, and updateMicUsers and updateMicStatus write results back
 * into the array and into RoomManager. A MicStateListener is registered on the event bus at
 * construction and must be removed with unregisterListener.
 */
package com.eldanex.community.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.eldanex.community.DebugSettings;
import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.analytics.AnalyticsTracker;
import com.eldanex.community.data.ListUtils;
import com.eldanex.community.gold.GoldBean;
import com.eldanex.community.net.request.AnchorRequest;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.util.UserUtils;
import com.eldanex.community.ui.room.RoomActivity;
import com.eldanex.modules.event.bus.EventBusManager;
import com.eldanex.modules.util.InputUtil;
import com.eldanex.modules.util.Logger;

import java.util.ArrayList;

public class AnchorView extends LinearLayout implements View.OnClickListener {

	private RemoteImageView avatarView;
	private TextView nameText;
	private TextView idText;
	private ImageView statusIcon;
	
	private TextView  rankBadge;
	Button micButton;
	ImageButton closeButton;
	RoomActivity activity;
	Context context; 
	private AnchorRequest subscribeHelper;
	/**
	 * Null until setMicList or setMacIndex supplies it; entries may be null.
	 */
	private com.eldanex.core.room.mic.Microphone[] micList = null;
	private MicStateListener micListener;
	
	private com.b.a.b.f imageLoader;	
	/**
	 * Not bounds-checked, so it must be below micList.length whenever a list is set.
	 */
	private int micIndex = 0;
	
	boolean isMicEnabled = false;
	
	/**
	 * Built in a field initializer that calls getResources(); this works because field
	 * initializers run after the LinearLayout constructor has set up the view.
	 */
	private d_2 avatarOptions = new e_2().a(R.drawable.default_avatar)
			.b(R.drawable.default_avatar).
			c(R.drawable.default_avatar).a(true).a()
			.a(new com.b.a.b.c.c((int) getResources().getDimension(R.dimen.round_corner_btn))).b();

	public AnchorView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AnchorView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
	}
	
	private void setMicButtonEnabled(boolean isEnabled) {
		micButton.setEnabled(isEnabled);
	}

    public boolean isShowing = false;
	
	public static void resetStatic() {};

	/**
	 * Logged out: unlocked and enabled, so a tap reaches the login dialog. Logged in with no
	 * current anchor, or the anchor being the user: empty. Matching anchor: state 0 unlocked,
	 * state 1 locked, both enabled; any other state empty. A different anchor leaves the button
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	private void updateMicState(com.eldanex.core.room.bean.AnchorMic anchorMic) {
		if (UserUtils.isLoggedIn()) {
			com.eldanex.core.room.mic.Microphone currentMicBoat = currentMic();
			if (currentMicBoat == null || currentMicBoat.anchor == null
					|| currentMicBoat.anchor.anchorId == InputUtil.toLong(UserUtils.getUserId())) {
				showMicEmpty();
			} else if (currentMicBoat.anchor.anchorId == anchorMic.anchorId) {
				switch (anchorMic.subscribeState) {
				case 0:
					micButton.setBackgroundResource(R.drawable.btn_mic_unlock);
					setMicButtonEnabled(true);
					break;
				case 1:
					setMicButtonEnabled(true);
					micButton.setBackgroundResource(R.drawable.btn_mic_lock);
					break;
				default:
					showMicEmpty();
					break;
				}
			}
		}else{
			micButton.setBackgroundResource(R.drawable.btn_mic_unlock);
			setMicButtonEnabled(true);
		}

	}
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.anchor_view, this);
		nameText = (TextView) findViewById(R.id.nameText);
		idText = (TextView) findViewById(R.id.idText);
		statusIcon = (ImageView) findViewById(R.id.statusIcon);
		avatarView = (RemoteImageView) findViewById(R.id.avatarView);
		micButton = (Button) findViewById(R.id.micButton);
		rankBadge= (TextView) findViewById(R.id.rankBadge);
		closeButton = (ImageButton) findViewById(R.id.button_close);
		micButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// When the guide is enabled and ready and a mic or close guide step is pending, the close
		// button replaces the mic button and its drawable animation starts; hideMicIcon undoes
		// this, and the drawable must be an AnimationDrawable or the cast fails.
		if (UserUtils.isLoggedIn()) {
			if (ListUtils.isGuideEnabled() && ListUtils.isGuideReady()) {
				if (ListUtils.isMicGuidePending() || ListUtils.isCloseGuidePending()) {
					micButton.setVisibility(View.GONE);
					closeButton.setVisibility(View.VISIBLE);
					AnimationDrawable drawable = (AnimationDrawable) closeButton.getDrawable();
					drawable.start();
				}
			}
		}
		
		// Starts disabled until bindCurrentMic sets a real state.
		setMicButtonEnabled(false);
		micListener = new MicStateListener(this);
		// Paired with unregisterListener; until that runs, the bus keeps a reference to this
		// view's listener.
		EventBusManager.getInstance().getBus().register(micListener);
		// The request helper is keyed by the context's toString.
		subscribeHelper = new AnchorRequest(context.toString());
		imageLoader = com.b.a.b.f.a();
	}
	
	private String buildMicIds() {
		// Returns null for a null or empty list. Example: userIds 0, 12, 34 build ",12,34", and
		// substring(1) drops the leading comma to give "12,34"; if no id is positive the result is
		// empty, which callers skip.
		if (micList == null || micList.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < micList.length; i++) {
			com.eldanex.core.room.mic.Microphone bossMic = micList[i];
			if (bossMic != null && bossMic.userId > 0) {
				sb.append(",").append(bossMic.userId);
			}
		}
		return sb.length() > 0 ? sb.substring(1) : sb.toString();
	}
	
	/**
	 * 显示麦克空闲状态
	 */
	@SuppressLint("NewApi")
	private void showMicEmpty() {
		micButton.setBackgroundResource(R.drawable.btn_mic_unlock);
		setMicButtonEnabled(false);
	}

	/**
	 * 订阅麦克
	 */
	private void subscribeMic() {
		// Logged in: subscribes to the current anchor and disables the button until a later state
		// update enables it. Logged out: the login dialog is stored in GoldBean so onResume can
		// hide it after login.
		if (UserUtils.isLoggedIn()) {

			AnalyticsTracker.onEvent(activity, "subscribe");
			com.eldanex.core.room.mic.Microphone bossMic = currentMic();
			if (bossMic != null && bossMic.anchor != null) {
				// State 1 uses the one-argument subscribe; any other state passes mode 1 when the
				// debug mode is 1 and 0 otherwise.
				if (bossMic.anchor.subscribeState == 1) {
					subscribeHelper.subscribe(bossMic.anchor.anchorId);				
				} else {
					int subMode;
					if(DebugSettings.getInstance().getMode()== 1){
						subMode=1;
					}else{
						subMode=0;
					}
					subscribeHelper.subscribe(bossMic.anchor.anchorId,subMode);
				}
				micButton.setEnabled(false);
			}
		} else {
			GoldBean.getInstance().loginDialog = DisplayUtil.showLoginDialog(this.getContext(), "主播区域订阅");
		}
	}
	
	public final void hideMicIcon(){
		// Acts only once both guide steps are done; otherwise the close button stays.
		if (!ListUtils.isMicGuidePending() && !ListUtils.isCloseGuidePending()) {
			micButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);
			AnimationDrawable drawable = (AnimationDrawable) closeButton.getDrawable();
			drawable.stop();
		}
	}

	public final void setMacIndex(int index) {
		Logger.debug("AnchorView", "setMacIndex index:" + index);
		micIndex = index;
		// Only the index is stored; the list is fetched from RoomManager the first time it is
		// still null and is not refreshed later.
		if (micList == null) {
			micList = com.eldanex.core.room.RoomManager.getInstance().getMicList();
		}
	}
	/** 
	 * 更新麦克状态
	 * @param anchorMic 主播麦
	 */
	public final void updateMicStatus(com.eldanex.core.room.bean.AnchorMic anchorMic) {
		// Every mic whose anchor has this anchor id gets the new subscribe state and is pushed to
		// RoomManager; an unset or empty list makes this a no-op, and the view is not redrawn.
		if (micList == null || micList.length <= 0) {
			return;
		}
		for(int i = 0; i < micList.length; i++) {
			com.eldanex.core.room.mic.Microphone bossMic = micList[i];
			if (bossMic != null && bossMic.anchor != null && bossMic.anchor.anchorId == anchorMic.anchorId) {
				bossMic.anchor.subscribeState = anchorMic.subscribeState;
				com.eldanex.core.room.RoomManager.getInstance().updateMic(bossMic);
			}
		}
	}
	
	/**
	 * 更新麦克用户
	 */
	public final void updateMicUsers(ArrayList<com.eldanex.core.room.bean.AnchorMic> anchors) {
		// Each mic's userId is matched against anchor ids and the first matching AnchorMic is
		// attached; mics with no match keep their previous anchor.
		if (micList == null || micList.length <= 0) {
			return;
		}
		for(int i = 0; i < micList.length; i++) {
			com.eldanex.core.room.mic.Microphone bossMic = micList[i];
			for(int j = 0; j < anchors.size(); j++) {
				com.eldanex.core.room.bean.AnchorMic anchorMic = anchors.get(j);
				if (bossMic != null && bossMic.userId == anchorMic.anchorId) {
					bossMic.anchor = anchorMic;
					com.eldanex.core.room.RoomManager.getInstance().updateMic(bossMic);
					break;
				}
			}
		}
	}
	
	/**
	 * 设置麦克List
	 */
	public final void setMicList(com.eldanex.core.room.mic.Microphone[] bossList) {
		// Replacing the list requests anchor data at once for every positive user id; the current
		// index is kept.
		micList = bossList;
		String ids = buildMicIds();
		if (ids != null && ids.length() > 0) {
			Logger.debug("AnchorView", "AnchorView setMicList ids:" + ids);
			subscribeHelper.loadAnchors(ids);
		}
	}
	/**
	 * True when the mic at index has an anchor record or a positive user id; index must be inside
	 * the list.
	 */
	public final boolean hasMicUser(int index) {
		if (micList != null) {
			com.eldanex.core.room.mic.Microphone bossMic = micList[index];
			if (bossMic != null && (bossMic.anchor != null || bossMic.userId > 0)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 当前麦
	 */
	public final com.eldanex.core.room.mic.Microphone currentMic() {
		// Null only when no list is set; the entry itself may also be null.
		return micList != null ? micList[micIndex] : null;
	}

	/**
	 * 取消麦克状态监听
	 */
	public final void unregisterListener() {
		EventBusManager.getInstance().getBus().unregister(micListener);
	}

	/**
	 * Three badges, so any rankIndex used here must be 0 to 2.
	 */
	private static final int[] rankBadgeRes= {R.drawable.bg_rank1,R.drawable.bg_rank2,R.drawable.bg_rank3 };
	
	
	@SuppressLint("NewApi")
	public final boolean bindCurrentMic() {
		// Returns false for an empty slot (no mic, or userId 0 or less) and true otherwise, after
		// filling the views either way.
		boolean hasMic = true;
		com.eldanex.core.room.mic.Microphone mc = currentMic();
		//主播不在房间，显示空麦
		if (mc == null  || mc.userId <= 0) {
			avatarView.setBackgroundDrawable(DisplayUtil.getDrawable(R.drawable.bg_mic_null, context));
			avatarView.setImageDrawable(DisplayUtil.getDrawable(R.drawable.default_avatar, context));
			showMicEmpty();
			idText.setVisibility(View.GONE);
			nameText.setVisibility(View.GONE);
			statusIcon.setVisibility(View.GONE);
			hasMic = false;
		} else {
			nameText.setVisibility(View.VISIBLE);
			statusIcon.setVisibility(View.VISIBLE);
			idText.setVisibility(View.VISIBLE);
			idText.setText(String.valueOf(mc.userId));
			// Badges apply only when debug mode is above 1; a negative rankIndex leaves the badge
			// as it was.
			if(DebugSettings.getInstance().getMode()> 1){
				if(mc.rankIndex >= 0){
					rankBadge.setBackgroundDrawable(DisplayUtil.getDrawable(rankBadgeRes[mc.rankIndex], context));
				}
			}else{
				rankBadge.setVisibility(View.GONE);
			}
			
			// With anchor data, name and avatar come from it and the button follows its subscribe
			// state; without it the default avatar shows, the button is disabled, and the name
			// comes from RoomManager's user list or falls back to the numeric id.
			if (mc.anchor != null) {
				nameText.setText(mc.anchor.nickname);
				imageLoader.a(mc.anchor.avatarUrl, avatarView, avatarOptions);
				updateMicState(mc.anchor);
			} else {
				avatarView.setBackgroundDrawable(DisplayUtil.getDrawable( R.drawable.bg_mic_null, context));	
				avatarView.setImageDrawable(DisplayUtil.getDrawable( R.drawable.default_avatar,context));
				showMicEmpty();
				com.eldanex.core.room.bean.RoomUser userInfo = com.eldanex.core.room.RoomManager.getInstance().findUser(mc.userId);
				if (userInfo != null) {
					nameText.setText(userInfo.nickname);
				} else {
                    nameText.setText(String.valueOf(mc.userId));
				}
			}
		}
		
		return hasMic;
	}
	
	public final void show() {
		isShowing = true;
		currentMic();
		boolean isExist = false;
		Animation animation = AnimationUtils.loadAnimation(GuaGuaApplication.getAppContext(), R.anim.slide_right_in);
		animation.setDuration(500);
		setVisibility(View.VISIBLE);
		startAnimation(animation);
		// If no mic has anchor data yet, details are requested for the current user ids.
		if (micList != null && micList.length >= 0) {
			for(int i = 0; i < micList.length; i++) {
				if (micList[i] != null && micList[i].anchor != null) {
					isExist = true;
					break;
				}
			}
		}
		
		if (!isExist) {
			String ids = buildMicIds();
			if (ids != null && ids.length() > 0) {
				Logger.debug("AnchorView", "AnchorView show setMicList ids:" + ids);
				subscribeHelper.loadAnchors(ids);
			}
		}
		// The controller is told only when an activity is attached, no auto-hide timer is pending
		// and a controller exists.
		if(activity!=null&&activity.autoHideTimer==null&&activity.roomController!=null){
			activity.roomController.onAnchorViewShown();
		}
	}
	
	/**
	 * Only the slide-out runs; visibility is not changed here.
	 */
	public final void hide() {
		isShowing = false;
		Animation animation = AnimationUtils.loadAnimation(GuaGuaApplication.getAppContext(), R.anim.slide_right_out);
		animation.setDuration(500);
		startAnimation(animation);
	}
	
	@Override
	public void onClick(View v) {
		// Both the mic button and the close button start a subscribe.
		switch(v.getId()) {
		case R.id.micButton:
			subscribeMic();
			break;
		case R.id.button_close:
			subscribeMic();
			break;
		}
		
	}

	public void setActivity(Activity activity) {
		// The cast requires a RoomActivity; any other Activity throws ClassCastException.
		this.activity = (RoomActivity) activity;
		
	}
}
