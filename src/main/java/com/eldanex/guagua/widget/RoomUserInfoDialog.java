/*
 * Shows a room member's profile card, with moderator actions on that member, above a
 * BaseRoomActivity. bindUser looks the uid up in RoomManager, sets which mic buttons are visible,
 * and fills the card from room data with a local avatar asset. show() then registers on the event
 * bus and requests the older profile; the matching UserInfoOld event refills the card with gender
 * and signature. Because show() bails out when no user is bound, bindUser must run first. Clicks
 * are routed through onClick, which asks the host activity for permission before sending mic or
 * manage commands through RoomManager.
 */
package com.eldanex.guagua.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.RoomUserInfo;
import com.eldanex.community.bean.UserInfoOld;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.adapter.RoomUserAdapter2;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.BottomMenuDialog;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomUserInfoDialog extends Dialog implements View.OnClickListener {

	private RoomUserInfo userInfo;
	private RoomUser roomUser;
	private BaseRoomActivity roomActivity;
	private HomeRequest userInfoLoader;
	private SimpleDraweeView avatarView;
	private TextView nameView;
	private ImageView genderView;
	private TextView signatureView;
	private TextView reportButton;
	private ImageView powerView;
	private TextView uidView;
	private RoomUserIdentityView identityView;
	private boolean onMic;
	private boolean inQueue;
	private LinearLayout getMicLayout, dropMicLayout, giveMicLayout, delMicLayout, throwOutLayout,
			disableSpeakLayout, sendGiftLayout, sendMsgLayout;
	private RelativeLayout containerLayout;

	public RoomUserInfoDialog(Context context) {
		super(context, R.style.li_common_dialog);
		// The cast means the dialog can only be built from a BaseRoomActivity context; any other
		// Context throws ClassCastException here, before the layout is set.
		roomActivity = (BaseRoomActivity) context;
		setContentView(getLayoutId());
		userInfoLoader = new HomeRequest();
		avatarView = (SimpleDraweeView) findViewById(R.id.li_user_head);
		nameView = (TextView) findViewById(R.id.li_txt_user_name);
		genderView = (ImageView) findViewById(R.id.li_img_gender);
		signatureView = (TextView) findViewById(R.id.li_txt_signature);
		powerView = (ImageView) findViewById(R.id.userPowerImage);
		uidView = (TextView) findViewById(R.id.user_uid);
		identityView = (RoomUserIdentityView) findViewById(R.id.identityView);

		reportButton = (TextView) findViewById(R.id.report_button);
		reportButton.setOnClickListener(this);
		findViewById(R.id.li_user_head).setOnClickListener(this);
		findViewById(R.id.li_img_close).setOnClickListener(this);

		getMicLayout = (LinearLayout) findViewById(R.id.get_mic_layout_dialog);
		getMicLayout.setOnClickListener(this);
		dropMicLayout = (LinearLayout) findViewById(R.id.drop_mic_layout_dialog);
		dropMicLayout.setOnClickListener(this);
		giveMicLayout = (LinearLayout) findViewById(R.id.give_mic_layout_dialog);
		giveMicLayout.setOnClickListener(this);
		delMicLayout = (LinearLayout) findViewById(R.id.del_mic_layout_dialog);
		delMicLayout.setOnClickListener(this);
		throwOutLayout = (LinearLayout) findViewById(R.id.room_layout_throw_out_dialog);
		throwOutLayout.setOnClickListener(this);
		disableSpeakLayout = (LinearLayout) findViewById(R.id.room_layout_disable_speak_dialog);
		disableSpeakLayout.setOnClickListener(this);
		sendGiftLayout = (LinearLayout) findViewById(R.id.room_layout_send_gift_dialog);
		sendGiftLayout.setOnClickListener(this);
		sendMsgLayout = (LinearLayout) findViewById(R.id.room_layout_send_msg_dialog);
		sendMsgLayout.setOnClickListener(this);
		containerLayout = (RelativeLayout) findViewById(R.id.relativelayout);
	}

	/**
	 * Returns true only when the uid belongs to a user currently in the room. A nonzero uid that
	 * is absent fails fast, with a toast unless it equals 10010. A zero uid skips that presence
	 * check, so the lookup and button setup still run, and the method returns false only if no
	 * user is found.
	 */
	public boolean bindUser(long uid) {
		if (uid != 0 && RoomManager.getInstance().findUser(uid) == null) {
			if (uid != 10010)
				ToastUtils.showQuickToast(getContext(), "用户已离开房间,无法发送");
			return false;
		}
		roomUser = RoomManager.getInstance().findUser(uid);
		inQueue = RoomManager.getInstance().isOnMic(uid);
		if (roomUser != null) {

			// A user holds a mic slot exactly when findMicIndex returns something other than -1;
			// this is tracked apart from the queue state read above.
			if (RoomManager.getInstance().findMicIndex(roomUser.uid) == -1) {
				onMic = false;
			} else {
				onMic = true;
			}
		}
		// Mic state picks one of three button sets, and a seated user wins over a queued one:
		// seated shows get and drop, queued shows give and delete, and anyone else sees none of
		// the four.
		if (onMic) {
			getMicLayout.setVisibility(View.VISIBLE);
			dropMicLayout.setVisibility(View.VISIBLE);
			giveMicLayout.setVisibility(View.GONE);
			delMicLayout.setVisibility(View.GONE);
		} else if (inQueue) {
			getMicLayout.setVisibility(View.GONE);
			dropMicLayout.setVisibility(View.GONE);
			giveMicLayout.setVisibility(View.VISIBLE);
			delMicLayout.setVisibility(View.VISIBLE);
		} else {
			getMicLayout.setVisibility(View.GONE);
			dropMicLayout.setVisibility(View.GONE);
			giveMicLayout.setVisibility(View.GONE);
			delMicLayout.setVisibility(View.GONE);
		}
		if (roomUser == null) {
			return false;
		}
		// Builds a minimal profile from room data alone, with gender fixed at 0, so the card has
		// content before the server profile arrives.
		RoomUserInfo roomUserInfo = new RoomUserInfo();
		roomUserInfo.nickname = roomUser.name;
		roomUserInfo.uid = roomUser.uid;
		roomUserInfo.gender = 0;
		if (roomUser.m_wPhotoNum == 0) {
			roomUserInfo.headImgSmall = "asset:///head/10000.png";
		} else {
			roomUserInfo.headImgSmall = "asset:///head/" + roomUser.m_wPhotoNum + ".png";
		}
		fillUserInfo(roomUserInfo, roomUser);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// Registration happens before the checks below, and is undone in the no-user branch or in dismiss().
		EventBusManager.getInstance().register(this);
		// With no bound user the registration is undone at once; with no cached info and a
		// non-positive uid, dismiss() unregisters instead.
		if (roomUser == null) {
			EventBusManager.getInstance().unregister(this);
			return;
		} else if (userInfo == null && roomUser.uid <= 0) {
			dismiss();
			return;
		}
		// The request's answer comes back as a UserInfoOld event, handled by onEventUpdateUserInfo
		// while the dialog stays registered.
		userInfoLoader.getOldUserInfo(roomUser.uid);
		super.show();
	}

	/**
	 * Delivered on the main thread so it can update views directly. Events for any other uid are
	 * ignored, since other dialogs or screens may request profiles too.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUpdateUserInfo(UserInfoOld userInfoOld) {
		if (roomUser == null || userInfoOld.uid != roomUser.uid) {
			return;
		}
		RoomUserInfo rui = new RoomUserInfo();
		// Only the exact string "男" maps to gender 0; any other value, including null, maps to 1.
		rui.gender = ("男".equals(userInfoOld.gender) ? 0 : 1);
		rui.idiograph = userInfoOld.signature;
		if (roomUser.m_wPhotoNum == 0) {
			rui.headImgSmall = "asset:///head/10000.png";
		} else {
			rui.headImgSmall = "asset:///head/" + roomUser.m_wPhotoNum + ".png";
		}
		// The new object carries no name or uid; fillUserInfo takes both from roomUser.
		fillUserInfo(rui, roomUser);
	}

	@Override
	public void dismiss() {
		// Unregistering here pairs with the register call in show(), so a dismissed dialog no
		// longer receives profile events.
		EventBusManager.getInstance().unregister(this);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks before a successful bind do nothing, because every branch below needs the target
		// user.
		if (roomUser == null) {
			return;
		}
		LiveUserInfo loginUserInfo = UserSession.getCurrentUser();
		if (id == R.id.report_button) {
			if (!DensityUtil.isNetworkAvailable(getContext())) {
				ToastUtils.showQuickToastById(getContext(), R.string.network_unreachable);
				return;
			}
			// The report menu is kept as the activity's current dialog rather than on this one,
			// and this dialog stays open behind it.
			roomActivity.currentDialog = buildReportMenu();
		} else if (id == R.id.li_img_close) {
			dismiss();
		} else if (id == R.id.get_mic_layout_dialog) {
			// Each mic action asks the activity whether the current user may act on this target
			// before sending. Get and drop dismiss the card whether or not the check passes, while
			// give and delete leave it open.
			if (roomActivity.canOperateUser(roomUser.uid, 4, -100)) {
				RoomManager.getInstance().requestMicChange(roomUser.uid, roomUser.micIndex);
				ToastUtils.showQuickToast(roomActivity, "已夺麦");
			}
			dismiss();
		} else if (id == R.id.drop_mic_layout_dialog) {
			if (roomActivity.canOperateUser(roomUser.uid, 5, -100)) {
				RoomManager.getInstance().requestMicOff(roomUser.uid);
				ToastUtils.showQuickToast(roomActivity, "已收麦");
			}
			dismiss();
		} else if (id == R.id.give_mic_layout_dialog) {
			if (roomActivity.canOperateUser(roomUser.uid, 6, -100)) {
				// requestMic returns false when no slot is free; that case gets a blocking message
				// dialog instead of a toast.
				if (RoomManager.getInstance().requestMic(roomUser.uid)) {
					ToastUtils.showQuickToast(roomActivity, "已递麦");
				} else {
					UiHelper.showMessageDialog(roomActivity, null, "递麦失败，麦已满", R.string.li_btn_ok);
				}
			}
		} else if (id == R.id.del_mic_layout_dialog) {
			if (roomActivity.canOperateUser(roomUser.uid, 7, -100)) {
				RoomManager.getInstance().requestMicOpen(roomUser.uid);
				ToastUtils.showQuickToast(roomActivity, "已删除麦序");
			}

		} else if (id == R.id.room_layout_throw_out_dialog) {
			// Kicking needs both the generic permission check and the kick-specific one. Send
			// errors are only printed, and the card closes in every case.
			if (roomActivity.canOperateUser(roomUser.uid, 0, -1)
					&& roomActivity.canKickUser(roomUser.uid, 50)) {
				try {
					RoomManager
							.getInstance()
							.getRoomConnector()
							.sendManageOnUser(
									RoomManager.getInstance().loginUser.uid, roomUser.uid,
									(short) 0,
									30,
									"扰乱秩序");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dismiss();
		} else if (id == R.id.room_layout_disable_speak_dialog) {
			// The value comes from the target's current text-forbid flag, 1 when already forbidden
			// and 0 otherwise, and is passed both to the permission checks and as the manage
			// command's value.
			int default_operation = roomUser.isForbidText() ? 1 : 0;
			if (roomActivity.canOperateUser(roomUser.uid, 3,
					default_operation)
					&& roomActivity.canMuteUser(roomUser.uid, 30, default_operation)) {
				try {
					RoomManager
							.getInstance()
							.getRoomConnector()
							.sendManageOnUser(
									RoomManager.getInstance().loginUser.uid, roomUser.uid,
									(short) 3,
									default_operation,
									"扰乱秩序");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dismiss();
		} else if (id == R.id.room_layout_send_gift_dialog) {
			// Sending a gift to oneself is refused and the card stays open. A null session user
			// skips this check.
			if (loginUserInfo != null && loginUserInfo.guagua_id == roomUser.uid) {
				ToastUtils.showQuickToast(roomActivity, roomActivity.getText(R.string.room_send_myself_gift_valid));
				return;
			}
			roomActivity.showInputWith(roomUser, true, "");
			dismiss();
		} else if (id == R.id.room_layout_send_msg_dialog) {
			// The login check comes first because loginUserInfo is dereferenced just below.
			if (!UserSession.isLoggedIn()) {
				roomActivity.currentDialog = UiHelper.showLoginDialog(roomActivity, "");
				return;
			}
			if (loginUserInfo.guagua_id == roomUser.uid) {
				ToastUtils.showQuickToast(roomActivity, roomActivity.getText(R.string.room_send_myself_msg_valid));
				dismiss();
				return;
			}

			// A hidden overlay is opened and the input activated in one step, with userCount reset
			// to 0. Otherwise the mode string passed to clickUser depends on whether the message
			// input is already active.
			if (roomActivity.overlayLayout != null) {
				if (roomActivity.overlayLayout.getVisibility() == View.GONE) {
					roomActivity.overlayLayout.setVisibility(View.VISIBLE);
					roomActivity.clickUser(roomUser, "");
					roomActivity.messageInput.setActive(true);
					RoomManager.getInstance().userCount = 0;
					dismiss();
					return;
				}
				if (roomActivity.messageInput.isActive()) {
					roomActivity.clickUser(roomUser, "");
				} else {
					roomActivity.clickUser(roomUser, "no");
				}

			} else {
				roomActivity.clickUser(roomUser, "");
			}
			dismiss();
		}
	}

	/**
	 * Builds a titled two-item menu whose items call onReportSelected with 1 or 2, and returns the
	 * dialog that the builder's show() produced.
	 */
	private BottomMenuDialog buildReportMenu() {
		BottomMenuDialog.MenuBuilder menuBuilder = new BottomMenuDialog.MenuBuilder(getContext());
		menuBuilder.addItem(roomActivity.getResources().getText(R.string.room_legal_edge), null,
				new BottomMenuDialog.OnMenuItemClickListener() {

					@Override
					public void onItemClick(BottomMenuDialog.MenuItem item) {
						onReportSelected(1);
					}
				});

		menuBuilder.addItem(roomActivity.getText(R.string.room_sex), null,
				new BottomMenuDialog.OnMenuItemClickListener() {

					@Override
					public void onItemClick(BottomMenuDialog.MenuItem item) {
						onReportSelected(2);
					}
				});
		menuBuilder.setTitle("举报信息");
		return menuBuilder.show();
	}

	private void onReportSelected(int type) {
		ToastUtils.showQuickToast(getContext(), "感谢您的举报，我们会马上处理");
	}

	/**
	 * n supplies gender, signature and avatar URI; u supplies name, uid, rank and equipment state.
	 * u is dereferenced at once, so it must be non-null whenever n is. Each call adds a new
	 * blurred background view to the container rather than replacing one.
	 */
	public void fillUserInfo(RoomUserInfo n, RoomUser u) {
		if (n == null) {
			return;
		}
		// Same naming rule as the avatar URI, read straight from assets without the scheme, so
		// photo number 0 loads head/10000.png.
		Bitmap iconBitmap = loadAssetBitmap("head/" + (u.m_wPhotoNum == 0 ? "10000" : u.m_wPhotoNum) + ".png");
		RoundedBitmapView r = new RoundedBitmapView(roomActivity, blurBitmap(iconBitmap));
		r.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		containerLayout.addView(r);
		genderView.setImageResource(n.isMale() ? R.drawable.li_global_male : R.drawable.li_global_female);
		signatureView.setText(n.idiograph);
		// A zero uid leaves the ID text as it was.
		if (u.uid != 0) {
			uidView.setText("ID: " + u.uid);
		}
		// An empty signature overrides the text set just above with the placeholder string.
		if (TextUtils.isEmpty(n.idiograph)) {
			signatureView.setText(R.string.li_sdk_sign_null);
		}
		if (!TextUtils.isEmpty(n.headImgSmall)) {
			avatarView.setImageURI(Uri.parse(n.headImgSmall));
		}
		// Without a name, the uid is shown as text, so uid 12345 shows "12345".
		if (!TextUtils.isEmpty(u.name)) {
			nameView.setText(u.name);
		} else {
			nameView.setText(u.uid + "");
		}

		// The rank icon appears only for a positive rule value and is looked up through the
		// adapter's shared mapping.
		if (roomUser != null && roomUser.m_byUserRule > 0) {
			powerView.setVisibility(View.VISIBLE);
			int id = RoomUserAdapter2.rankRuleIcon(roomUser.m_byUserRule);
			powerView.setBackgroundResource(id);
		} else {
			powerView.setVisibility(View.GONE);
		}
		identityView.updateIdentity(u.m_i64EquipState, u.m_i64EquipState2, u.uid);
	}

	/**
	 * Returns null when the asset can't be opened or read; blurBitmap then returns null as well.
	 */
	private Bitmap loadAssetBitmap(String iconName) {
		AssetManager assetManager = roomActivity.getResources().getAssets();
		Bitmap icon = null;
		try {
			InputStream inputStream = assetManager.open(iconName);
			icon = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Blurs the given bitmap in place: the result is copied back into the same bitmap, which is
	 * then returned. Any RenderScript exception is swallowed, so the caller may get the bitmap
	 * unchanged.
	 */
	public Bitmap blurBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Allocate memory for Renderscript to work with
		try {
			RenderScript rs = RenderScript.create(getContext());
			// The output allocation copies the input's type, so both share the bitmap's size and
			// format.
			Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			Allocation output = Allocation.createTyped(rs, input.getType());

			// U8_4 is four unsigned bytes per pixel, matching a 32-bit ARGB bitmap.
			ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			script.setInput(input);
			// Set the blur radius
			script.setRadius(25f);
			// Perform the Renderscript
			script.forEach(output);
			// Copy the output to the blurred bitmap
			output.copyTo(bitmap);
			rs.destroy();
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Called from the constructor before any view lookup, so whichever layout it returns must
	 * contain every id looked up there.
	 */
	public int getLayoutId() {
		return R.layout.li_dialog_audio_room_my_info;
	}
}
