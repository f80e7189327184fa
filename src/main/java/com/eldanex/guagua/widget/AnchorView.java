/*
 * Shows the speaker on one mic slot of a room. It holds the array of mic states and an index into
 * it, and updateMicView draws the avatar, ID, name and mic-number badge for that slot, hiding the
 * fields when the slot is empty. setMicList replaces the array and redraws at once, while
 * setMicIndex only moves to another slot. show and hide play slide animations and track the shown
 * flag, and show may also ask the attached room activity to load its user list.
 */
package com.eldanex.guagua.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.guagua.PlayerManager;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;

public class AnchorView extends LinearLayout implements View.OnClickListener {
	/**
	 * Slot within micList that this view displays; getCurrentMic and updateMicView index with it
	 * directly, so it must lie in 0..micList.length-1 once micList is set.
	 */
	private int micIndex = 0;
	private STRU_MIC_STATE_INFO[] micList;
	private SimpleDraweeView avatarView;
	private TextView nameView;
	private TextView idView;
	private ImageView idIconView;
	private HallApi helper;
	private Context context;
	private boolean dirty = false;
	/**
	 * Set true by show and false by hide, so callers can test whether the panel was last shown.
	 */
	public boolean shown = false;
	private RoomActivity activity;
	private TextView micIndexView;

	public AnchorView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AnchorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.gg_anchor_view, this);
		nameView = (TextView) findViewById(R.id.txtAnchorName);
		idView = (TextView) findViewById(R.id.txtAnchorId);
		idIconView = (ImageView) findViewById(R.id.iv_txtAnchorId);
		avatarView = (SimpleDraweeView) findViewById(R.id.iv_userface);
		micIndexView = (TextView) findViewById(R.id.mic_index_tv);
		helper = new HallApi();
	}

	/**
	 * Returns null while no mic list has been set; otherwise the entry at micIndex, which may
	 * itself be null.
	 */
	public STRU_MIC_STATE_INFO getCurrentMic() {
		STRU_MIC_STATE_INFO mic = null;
		if (micList != null) {
			mic = micList[micIndex];
		}
		return mic;
	}

	/**
	 * 更新麦位列表
	 */
	public void setMicList(STRU_MIC_STATE_INFO[] micList) {
		// Replaces the array reference and immediately redraws for the current micIndex.
		this.micList = micList;
		updateMicView();
	}

	/**
	 * Joins the positive speaker IDs of all slots with commas, skipping null slots and IDs of 0 or
	 * less. For example, IDs 0, 12 and 34 build ",12,34", which returns as "12,34". Returns null
	 * only for a missing or empty array; if no slot has a speaker the result is an empty string.
	 */
	public String getIds() {
		if (micList == null || micList.length == 0)
			return null;

		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < micList.length; i++) {
			STRU_MIC_STATE_INFO sm = micList[i];
			if (sm != null && sm.m_i64SpeakUserID > 0) {
				ids.append(",");
				ids.append(sm.m_i64SpeakUserID);
			}
		}
		// Drops the leading comma added before the first ID.
		if (ids.length() > 0)
			return ids.substring(1);
		return ids.toString();
	}

	/**
	 * Only stores the index, filling micList from RoomManager if none was set yet; it does not
	 * redraw, so updateMicView must follow for the view to change.
	 */
	public void setMicIndex(int index) {
		Logger.log("AnchorView", "setMacIndex index:" + index);
		micIndex = index;
		if (micList == null) {
			micList = RoomManager.getInstance().getMicStates();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		}
	}

	@SuppressLint("NewApi")
	public boolean updateMicView() {
		// Badge backgrounds indexed by the mic's m_sMicIndex; only indices 0 to 2 have an entry.
		int[] micIndexId = { R.drawable.gg_anchor_mic_index_bg, R.drawable.gg_anchor_mic_index_bg1, R.drawable.gg_anchor_mic_index_bg2 };
		STRU_MIC_STATE_INFO mic = getCurrentMic();
		// 从麦序取到该用户
		ArrayList<RoomUser> microrder = RoomManager.getInstance().getMicOrder();
		RoomUser roomuser = null;

		// Only the first three entries of the mic order are searched, or all of them when there
		// are three or fewer; if several match, the last match wins.
		if (microrder.size() > 3) {
			for (int i = 0; i < 3; i++) {
				if (mic != null && mic.m_i64SpeakUserID == microrder.get(i).uid) {
					roomuser = microrder.get(i);
				}
			}
		} else {
			for (int i = 0; i < microrder.size(); i++) {
				if (mic != null && mic.m_i64SpeakUserID == microrder.get(i).uid) {
					roomuser = microrder.get(i);
				}
			}
		}
		// Empty slot: restore the default round head, hide the ID, name and ID icon, and return
		// false.
		if (mic == null || mic.m_i64SpeakUserID <= 0) {
			avatarView.setBackgroundDrawable(AppUtils.loadRawDrawable(R.drawable.gg_anchor_view_head_bg, context));
			avatarView.setImageDrawable(AppUtils.loadRawDrawable(R.drawable.gg_icon_head_round, context));
			idView.setVisibility(View.GONE);
			nameView.setVisibility(View.GONE);
			idIconView.setVisibility(View.GONE);
			return false;
		} else {
			idView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.VISIBLE);
			idIconView.setVisibility(View.VISIBLE);
		}

		idView.setText(String.valueOf(mic.m_i64SpeakUserID));
		// The number badge is set only when the player reports more than one mic; a negative
		// m_sMicIndex leaves the badge background unchanged.
		if (PlayerManager.getInstance().getMicCount() > 1) {
			// 正常的麦位序号
			if (mic.m_sMicIndex >= 0) {
				micIndexView.setBackgroundDrawable(AppUtils.loadRawDrawable(micIndexId[((int) mic.m_sMicIndex)], context));
			}
		} else {
			micIndexView.setVisibility(View.GONE);
		}
		// With an anchor record the name comes from it, but the avatar is set only when the
		// speaker was found in the mic order; otherwise the previous image stays.
		if (mic.anchor != null) {
			nameView.setText(mic.anchor.guaguaName);
			if (roomuser != null) {
				avatarView.setImageURI(Uri.parse("asset:///head/" + (int) roomuser.m_wPhotoNum + ".png"));
			}
		} else {
			// Without an anchor record, reset to the default head first, then look the speaker up
			// among room users; if none is found, the numeric ID is used as the name.
			avatarView.setBackgroundDrawable(AppUtils.loadRawDrawable(R.drawable.gg_anchor_view_head_bg, context));
			avatarView.setImageDrawable(AppUtils.loadRawDrawable(R.drawable.gg_icon_head_round, context));
			RoomUser roomUser = RoomManager.getInstance().findUser(mic.m_i64SpeakUserID);
			if (roomUser != null) {
				nameView.setText(roomUser.name);
				avatarView.setImageURI(Uri.parse("asset:///head/" + (int) roomUser.m_wPhotoNum + ".png"));
			} else
				nameView.setText(String.valueOf(mic.m_i64SpeakUserID));
		}
		return true;
	}

	/**
	 * Checks the given slot rather than micIndex. A slot counts as occupied if it has an anchor
	 * record or a positive speaker ID, and the result is false while micList is unset.
	 */
	public boolean hasSpeaker(int micIndex) {
		boolean r = false;
		if (micList != null) {
			STRU_MIC_STATE_INFO mic = micList[micIndex];

			if (mic != null) {
				if (mic.anchor != null || mic.m_i64SpeakUserID > 0) {
					r = true;
				}
			}
		}
		return r;
	}

	public void reset() {

	}

	public void release() {
	}

	/**
	 * Marks the view shown, makes it visible and slides it up over 500 ms, overriding the duration
	 * in the animation resource.
	 */
	public void show() {
		shown = true;
		Animation animation = AnimationUtils.loadAnimation(LiveApplication.getInstance2(), R.anim.gg_bg_slide_up_in);
		animation.setDuration(500);
		setVisibility(VISIBLE);
		startAnimation(animation);

		int found = -1;
		if (micList != null && micList.length >= 0) {
			for (int i = 0; i < micList.length; i++) {
				STRU_MIC_STATE_INFO sinfo = micList[i];
				if (sinfo.anchor != null) {
					found = i;
					break;
				}
			}
		}
		// When the attached room activity has no room detail yet, asks its left user list to load
		// users; nothing happens here before setActivity is called.
		if (activity != null && activity.roomDetail == null) {
			if (activity.leftUserList != null)
				activity.leftUserList.loadUsers();
		}

	}

	/**
	 * Plays the slide-down animation over 500 ms; the view's visibility property is not changed
	 * here.
	 */
	public void hide() {
		shown = false;
		Animation animation = AnimationUtils.loadAnimation(LiveApplication.getInstance2(), R.anim.gg_bg_slide_down_out);
		animation.setDuration(500);
		startAnimation(animation);

	}

	/**
	 * The activity must be a RoomActivity; any other Activity makes this cast throw
	 * ClassCastException.
	 */
	public void setActivity(Activity activity) {
		this.activity = (RoomActivity) activity;
	}
}
