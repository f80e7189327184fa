/*
 * Implements the chat input bar of a room screen: an EditText whose send button swaps with a gift
 * button, a recipient picker backed by ChooseUserView, a public/private toggle and an emoji panel
 * shown as a separate WindowManager window. The two-argument constructor inflates the layout and
 * then runs findViews, initFaceIndex and setListeners in that order, because each step uses views
 * or objects created by the step before it. A send flows from onClick through trySend to
 * sendMessage, which checks the recipient and room state and then hands the text to RoomManager's
 * connector and the hosting BaseRoomActivity. The privateMode and popupShowing flags are read and
 * written across many methods and decide both behavior and which icons are shown.
 */
package com.eldanex.guagua.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.GuideVPAdapter;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.RealNameAuthentication;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.guagua.adapter.FaceGridAdapter;
import com.eldanex.guagua.bean.BannerModel;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.bean.FaceNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * setActivity must be called with a BaseRoomActivity before the gift button, sending or
 * showOperateMenu can reach the room; without it those paths either do nothing or, for
 * showOperateMenu, dereference a null roomActivity.
 */
public class MessageView extends LinearLayout implements View.OnClickListener {
	public int micIndex = -1;
	private WindowManager windowManager;
	public EditText inputEdit;
	private LinearLayout facePopup;
	private ViewPager facePager;
	private LinearLayout faceIndexLayout;
	private ArrayList<View> facePages;
	private ImageView changeTypeButton;
	public ImageView faceButton;
	private TextView sendMsgButton;
	private ImageView popGiftButton;
	private ChooseUserView chooseUserPanel;
	public TextView chooseUserText;
	public TextView userNameText;
	/**
	 * True from the moment showFacePopup adds the panel window until hideFacePopup removes it; it
	 * guards against adding or removing the window twice.
	 */
	private boolean popupShowing = false;
	private boolean inputHasFocus = false;
	/**
	 * Static, so every MessageView shares it; initFacePages overwrites it with the number of face
	 * columns that fit on the screen, and addFaceGrid reads it for each grid.
	 */
	public static int faceColumnCount = 7;
	/**
	 * False means public chat and true means private; it selects the send target page, the toggle
	 * icon, the privateMode flag passed to the connector and the stats key.
	 */
	private boolean privateMode = false;
	private PrivateChangeListener privateChangeListener;
	private View topDivider;
	private boolean choosingUser = false;
	private boolean forcePrivate;
	private boolean voiceMode;
	private View sendMsgLayout;
	private BaseRoomActivity roomActivity;
	private Animation slideUpAnimation;

	public MessageView(Context context) {
		super(context);
	}

	/**
	 * Only the two-argument constructor assigns this, and init, the popup sizing and the toasts
	 * all read it.
	 */
	Context context;

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EditText getEditView() {
		return inputEdit;
	}

	/**
	 * Restyles the bar for voice rooms (true) or text rooms (false). Only the voice branch changes
	 * the send and gift button images and hides the send layout; the text branch leaves those as
	 * they were.
	 */
	public void setMessageType(boolean isVoice) {
		this.voiceMode = isVoice;
		if (isVoice) {
			topDivider.setBackgroundColor(getResources().getColor(
					R.color.voice_devider_bg));
			changeTypeButton
					.setImageResource(R.drawable.gg_room_send_msg_switch_public);
			sendMsgLayout.setBackground(getResources().getDrawable(
					R.drawable.message_view_bg));
			userNameText.setTextColor(getResources().getColor(
					R.color.voice_text));
			chooseUserText.setBackground(getResources().getDrawable(
					R.drawable.gg_voice_dropdown_list_down_normal));
			inputEdit.setHintTextColor(getResources().getColor(
					R.color.voice_text));
			inputEdit.setTextColor(getResources().getColor(R.color.voice_text));
			faceButton
					.setImageResource(R.drawable.gg_voice_switch_face_black);
			sendMsgButton
					.setBackgroundResource(R.drawable.audio_room_send_gift_selector);
			popGiftButton
					.setImageResource(R.drawable.gg_audio_room_pop_send_gift);
			setSendLayoutVisible(false);
		} else {
			topDivider.setBackgroundColor(getResources().getColor(
					R.color.room_devider_bg));
			changeTypeButton
					.setImageResource(R.drawable.gg_voice_send_msg_switch_public);
			sendMsgLayout.setBackgroundColor(getResources().getColor(
					R.color.room_message_view_bg));
			userNameText.setTextColor(getResources().getColor(
					R.color.room_text));
			chooseUserText.setBackground(getResources().getDrawable(
					R.drawable.gg_room_dropdown_list_down_normal));
			inputEdit.setHintTextColor(getResources().getColor(
					R.color.room_text));
			inputEdit.setTextColor(getResources().getColor(
					R.color.room_edit_text));
			faceButton
					.setImageResource(R.drawable.gg_room_switch_face_black);
		}

	}

	/**
	 * The bar layout is inflated into this view, while the face popup is inflated with no parent
	 * because showFacePopup later attaches it straight to the WindowManager.
	 */
	private void init() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		LayoutInflater.from(getContext()).inflate(R.layout.gg_message_view,
				this);
		facePopup = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.face_popup, null);

		findViews();
		initFaceIndex();
		setListeners();
	}

	/**
	 * The panel is a separate application window whose flags keep it from taking input focus and
	 * let touches outside it reach the activity, so the EditText and keyboard stay usable. Its
	 * height is BaseRoomActivity.soundVolume when that is non-zero, otherwise 260dp. The flag is
	 * set before addView, and callers check it first so the view is never added twice.
	 */
	public void showFacePopup() {
		popupShowing = true;
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams mWindowManagerParams = new WindowManager.LayoutParams();
		mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mWindowManagerParams.format = 1;
		mWindowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mWindowManagerParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM;
		mWindowManagerParams.width = screenWidth;
		if (BaseRoomActivity.soundVolume == 0) {
			mWindowManagerParams.height = DensityUtil.dpToPx(context, 260f);
		} else {
			mWindowManagerParams.height = BaseRoomActivity.soundVolume;
		}
		windowManager.addView(facePopup, mWindowManagerParams);
	}

	public void hideFacePopup() {
		if (facePopup != null && popupShowing) {
			windowManager.removeView(facePopup);
			popupShowing = false;
		}
	}

	/**
	 * Returns a fixed 58dp, converted to pixels for the current display density.
	 */
	public int getOffHeight() {
		return DensityUtil.dpToPx(context, 58F);
	}

	private void setListeners() {
		faceButton.setOnClickListener(this);
		chooseUserText.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		sendMsgButton.setOnClickListener(this);
		popGiftButton.setOnClickListener(this);
		changeTypeButton.setOnClickListener(this);
		// Registering the page listener here is what keeps the dot indicators built by
		// initFaceIndex in step with the visible face page.
		facePager.setOnPageChangeListener(pageChangeListener);
		// The panel is created here and not in findViews, so onClick, sendMessage and setMicIndex
		// all rely on setListeners having already run.
		chooseUserPanel = new ChooseUserView(getContext(), 1);
		chooseUserPanel.setChooseUserListener(chooseUserListener);
		inputEdit.addTextChangedListener(textWatcher);
		inputEdit.setOnTouchListener(new InputTouchListener());
		inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean isFocused) {
				inputHasFocus = isFocused;

			}

		});

	}

	/**
	 * On the first touch-down while the face panel is up, this moves focus to the input, closes
	 * the panel and restores the face icon. It returns true so the EditText does not also handle
	 * that down event; any other touch falls through to normal handling.
	 */
	class InputTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Logger.debug("MessageView", "onTouch");
			if (event.getAction() == MotionEvent.ACTION_DOWN && popupShowing) {
				inputEdit.requestFocus();
				hideFacePopup();
				if (voiceMode) {
					faceButton
							.setImageResource(R.drawable.gg_voice_switch_face_black);
				} else {
					faceButton
							.setImageResource(R.drawable.gg_room_switch_face_black);
				}
				return true;
			}
			return false;
		}

	}

	/**
	 * Keeps exactly one of the send and gift buttons visible: an empty input shows the gift
	 * button, any text shows the send button.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (inputEdit.getText().toString().isEmpty()) {
				sendMsgButton.setVisibility(View.GONE);
				popGiftButton.setVisibility(View.VISIBLE);
			} else {
				sendMsgButton.setVisibility(View.VISIBLE);
				popGiftButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Accepts an insert only while the existing text plus the new text stays under 141 characters,
	 * that is at most 140; otherwise it rejects the whole insert instead of cutting it short. For
	 * example, with 138 characters present, pasting 3 gives 141, so nothing is inserted. The full
	 * dest length is counted, including any range being replaced.
	 */
	private InputFilter lengthFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if ((source.length() + dest.length()) < 141)
				return source;
			return "";
		}
	};

	@SuppressLint("NewApi")
	private void initFaceIndex() {
		inputEdit.setFilters(new InputFilter[] { lengthFilter });
		userNameText.setText("大家");
		privateMode = false;
		// One dot is created per face page returned by initFacePages; the first starts selected to
		// match the pager's initial page 0.
		int screenCount = initFacePages();
		for (int i = 0; i < screenCount; i++) {
			ImageView index = new ImageView(getContext());
			int width = (int) LiveApplication.getInstance2().getResources()
					.getDimension(R.dimen.face_select_index_width);
			int margin = (int) LiveApplication.getInstance2().getResources()
					.getDimension(R.dimen.face_select_index_margin);
			LayoutParams layoutParams = new LayoutParams(width, width);
			layoutParams.setMargins(margin, margin, margin, margin);
			index.setLayoutParams(layoutParams);
			if (i == 0) {
				index.setBackgroundDrawable(AppUtils.loadRawDrawable(
						R.drawable.gg_room_index_selected, context));
			} else {
				index.setBackgroundDrawable(AppUtils.loadRawDrawable(
						R.drawable.gg_room_index_no_selected, context));
			}
			faceIndexLayout.addView(index, i);
		}
	}

	private void findViews() {
		chooseUserText = (TextView) findViewById(R.id.txtChooseUser);
		facePager = (ViewPager) facePopup.findViewById(R.id.faceViewPager);
		faceIndexLayout = (LinearLayout) facePopup
				.findViewById(R.id.faceIndexView);
		faceButton = (ImageView) findViewById(R.id.btnFace);
		sendMsgButton = (TextView) findViewById(R.id.btnSendMsg);
		popGiftButton = (ImageView) findViewById(R.id.btnPopGift);
		userNameText = (TextView) findViewById(R.id.user_name_tv);
		topDivider = findViewById(R.id.top_devider);
		changeTypeButton = (ImageView) findViewById(R.id.btnChangeType);
		inputEdit = (EditText) findViewById(R.id.txtMsg);
		sendMsgLayout = findViewById(R.id.layout_send_msg);
	}

	/**
	 * Only shows the gift button; it does not hide the send button the way the text watcher does.
	 */
	public void showPopGift() {
		popGiftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the gift button only when this is not the first room entry of the day and the task did
	 * not come from a new mission.
	 */
	public void showGiftIfNeeded() {
		if (!BannerModel.isTodayFirstEnterRoom()) {
			if (!BannerModel.isTaskFromNewMission()) {
				showPopGift();
			}
		}
	}

	public void setSendButtonVisible(boolean show) {
		if (show) {
			sendMsgButton.setVisibility(View.GONE);
			popGiftButton.setVisibility(View.VISIBLE);
		} else {
			sendMsgButton.setVisibility(View.VISIBLE);
			popGiftButton.setVisibility(View.GONE);
		}

	}

	/**
	 * The cast throws if the activity is not a BaseRoomActivity.
	 */
	public void setActivity(Activity currentActivity) {
		roomActivity = (BaseRoomActivity) currentActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A selected user with uid 0 is the 大家 entry; private chat with it is refused, so the icon
		// is reset to public, a toast is shown and privateMode stays unchanged.
		case R.id.btnChangeType:
			RoomUser currUser = chooseUserPanel.getSelectedUser();
			if (currUser != null && currUser.uid == 0) {
				if (voiceMode) {
					changeTypeButton
							.setImageResource(R.drawable.gg_room_send_msg_switch_public);
				} else {
					changeTypeButton
							.setImageResource(R.drawable.gg_voice_send_msg_switch_public);
				}
				ToastUtils.showQuickToast(context,"无法对“大家”进行悄悄话");
				return;
			}
			// Flips between public and private, updates the icon to match and then tells any
			// registered PrivateChangeListener.
			privateMode = !privateMode;

			if (privateMode) {
				changeTypeButton
						.setImageResource(R.drawable.gg_room_send_msg_switch_private);
			} else {
				if (voiceMode) {
					changeTypeButton
							.setImageResource(R.drawable.gg_room_send_msg_switch_public);
				} else {
					changeTypeButton
							.setImageResource(R.drawable.gg_voice_send_msg_switch_public);
				}
			}

			if (privateChangeListener != null) {
				privateChangeListener.onPrivateChanged(privateMode);
			}
			if (privateMode && currUser != null && currUser.uid == 0) {
				setMicIndex(0);
			}
			break;
		case R.id.user_name_tv:
		case R.id.txtChooseUser:
			// Marks the dropdown as pressed and toggles the picker; the second argument to show is
			// the inverse of privateMode. chooseUserListener.onDismiss2 later restores the normal
			// background.
			if (chooseUserPanel != null) {
				choosingUser = true;
				if (voiceMode) {
					chooseUserText
							.setBackgroundResource(R.drawable.gg_voice_dropdown_list_down_pressed);
				} else {
					chooseUserText
							.setBackgroundResource(R.drawable.gg_room_dropdown_list_down_pressed);
				}
				if (chooseUserPanel.isShowing()) {
					chooseUserPanel.dismiss();
				} else {
					chooseUserPanel.show(v, !privateMode);
				}
			}
			break;
		case R.id.btnFace:
			toggleFacePopup();
			break;

		case R.id.btnPopGift:
			if (roomActivity != null) {
				roomActivity.onClick(popGiftButton);
			}
			break;
		// In a RoomActivity the pager is moved to page 0 for a public send and page 1 for a
		// private one before sending, so the sender sees the list the message will appear in.
		case R.id.btnSendMsg:
			if (!privateMode) {
				if (roomActivity instanceof RoomActivity) {
					if (roomActivity.pager.getCurrentItem() != 0) {
						roomActivity.pager.setCurrentItem(0);
					}
				}
			} else {
				if (roomActivity instanceof RoomActivity) {
					if (roomActivity.pager.getCurrentItem() != 1) {
						roomActivity.pager.setCurrentItem(1);
					}
				}
			}
			trySend(privateMode);
			break;
		}
	}

	public void setSendLayoutVisible(boolean isVisible) {
		if (isVisible) {
			sendMsgLayout.setVisibility(View.VISIBLE);
		} else {
			sendMsgLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only opens the panel; when it is already showing a click does nothing here, and
	 * InputTouchListener, resetFaceState, showInput and hideInput are the paths that close it. The
	 * keyboard and focus request are delayed 200ms and skipped while roomActivity.pendingFlag is
	 * set.
	 */
	private void toggleFacePopup() {
		if (!popupShowing) {
			if (roomActivity != null && !roomActivity.pendingFlag) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						DensityUtil.showKeyboard(context);
						inputEdit.requestFocus();
					}
				}, 200);
			}
			showFacePopup();
		}
	}

	/**
	 * Assigned from builder.show(); the positive-button handler reads it, which works because the
	 * click can only come after show has returned.
	 */
	private KtvAlertDialog realNameDialog;

	/**
	 * A private send (true) skips the real-name check; a public send goes ahead only if the
	 * current user's isConPhone is set, and otherwise shows a dialog that can open
	 * RealNameAuthentication. The keyboard and face panel are closed before the empty check, so
	 * even a blank send closes them. The check trims the text, but the untrimmed text is what gets
	 * sent.
	 */
	public void trySend(final boolean isGiftIntimate) {
		if (isGiftIntimate || UserSession.getCurrentUser().isConPhone) {
			DensityUtil.hideKeyboard(inputEdit, getContext());
			resetFaceState();
			if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
				ToastUtils.showQuickToast(context,"输入不能为空");
				return;
			}
			sendMessage(inputEdit.getText().toString(), 0);
		} else {
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(context);
			builder.setTitle("实名认证");
			builder.setMessage(
					"      应上级主管部门要求，即日起未实名认证的用户将无法进行操作，经系统检测您的账号当前未进行实名认证，为了保障您的合法权益，请尽快完成实名认证。");
			builder.setPositiveButton("立即认证");
			builder.setOnClickListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						Intent gotoAuth = new Intent(context,
								RealNameAuthentication.class);
						context.startActivity(gotoAuth);
						realNameDialog.hide();
						break;
					}
				}
			});
			realNameDialog = builder.show();
		}
	}

	/**
	 * type 2 chooses the recipient from the mic list instead of the picker; any other value uses
	 * the picker's selection, and only type 0 clears the input afterwards. Every exception thrown
	 * inside, including from RoomManager calls, is caught and only logged, so a failure never
	 * reaches the caller.
	 */
	public void sendMessage(String msg, int type) {
		Logger.debug("MessageView", "send()1: recharge_fail, ask for help!");
		try {
			RoomUser selectedUser = null;
			if (type == 2) {
				Logger.debug("MessageView", "send()2: recharge_fail, ask for help!");
				STRU_MIC_STATE_INFO[] mics = RoomManager.getInstance()
						.getMicStates();
				if (mics != null) {
					// Starts at index 1 and takes the first mic with an anchor whose
					// m_i64SpeakUserID is below 100000; if none matches, the method returns
					// without sending.
					for (int i = 1; i < mics.length; i++) {
						STRU_MIC_STATE_INFO mic = mics[i];
						if (mic != null) {
							Logger.debug("MessageView", mic.m_i64SpeakUserID + "??");
						}
						if (mic != null && mic.anchor != null
								&& mic.m_i64SpeakUserID < 100000) {
							selectedUser = new RoomUser(
									mic.anchor.guagua_id,
									mic.anchor.guaguaName);
							break;
						}
					}
				}
				if (selectedUser == null) {
					Logger.debug("MessageView", "send()4: recharge_fail, ask for help!");
					return;
				}
			} else {
				selectedUser = chooseUserPanel.getSelectedUser();
			}

			if (DensityUtil.isNetworkAvailable(getContext())) {
				// A missing recipient or empty text returns silently, with no toast.
				if (selectedUser == null || TextUtils.isEmpty(msg)) {
					return;
				}
				Logger.debug("MessageView", "btnSendMsg:" + msg);
				if (roomActivity != null) {
					// Sending needs the room to allow public chat, unless privateMode is set, in
					// which case private messages go through even when public chat is closed.
					if (RoomManager.getInstance().currentRoom
							.isAllowPublicSendMsg() || privateMode) {
						RoomUser me = RoomManager.getInstance().findUser(
								RoomManager.getInstance().loginUser.uid);
						if (me != null && me.isForbidText()) {
							roomActivity.showErrorDialog("消息发送失败，您已被管理员禁止了文字发言的权利");
							return;
						}
						//检测下，私聊用户是否离开房间；
						if (selectedUser.uid != 0 && RoomManager.getInstance().findUser(
								selectedUser.uid) == null) {
							ToastUtils.showQuickToast(context,"用户已离开房间,无法发送");
							return;
						}

						// A room-wide message is always sent and shown as public, whatever
						// privateMode says.
						if (selectedUser.uid == 0) {
							RoomManager.getInstance().getRoomConnector().sendChatMessage(
									selectedUser.uid, msg, false);
							RoomUser user = RoomManager.getInstance()
									.findUser(
											RoomManager.getInstance().loginUser.uid);
							roomActivity.showChatMessage(user, selectedUser, msg,
									false, false);
						} else {
							// A type 2 send forces privateMode to true, and that value stays in
							// the field after this call, so later sends and the toggle icon see
							// private mode.
							if (type == 2 ) {
								privateMode = true;
							}
							RoomManager.getInstance().getRoomConnector().sendChatMessage(
									selectedUser.uid, msg, privateMode);
							RoomUser user = RoomManager.getInstance()
									.findUser(
											RoomManager.getInstance().loginUser.uid);
							roomActivity.showChatMessage(user, selectedUser, msg,
									privateMode, privateMode);
						}

					} else {
						roomActivity.showErrorDialog("消息发送失败，房间的公聊频道已经关闭");
						return;
					}
					// Stats are recorded only after a successful send; the first key is voice or
					// audio depending on voiceMode, and the second marks a private or public send.
					HashMap<String, String> map = new HashMap<String, String>();
					if (voiceMode) {
						map.put("voice", "voice");
					} else {
						map.put("audio", "voice");
					}
					if (privateMode) {
						map.put("send_private", "send_private");
					} else {
						map.put("send_public", "send_public");
					}
					StatsUtil.recordEventWithParams(context,
							"send_message", map);
				}
				// This runs even when roomActivity is null, so a type 0 message is cleared from
				// the input without having been sent.
				if (type == 0) {
					inputEdit.setText("");
				}
			} else {
				ToastUtils.showQuickToastById(getContext(),
						R.string.network_unreachable);
			}
		} catch (Exception e) {
			Logger.error("MessageView", e.toString());
		}
	}

	public boolean isActive() {
		return inputHasFocus;
	}

	/**
	 * Stores the flag that isActive reports; in voice mode it also shows or hides the whole send
	 * layout, while in text mode the layout is left as it is.
	 */
	public void setActive(boolean active) {
		inputHasFocus = active;
		if (voiceMode) {
			setSendLayoutVisible(active);
		}
	}

	public boolean isPopupShowing() {
		return popupShowing;
	}

	/**
	 * Does nothing unless the face panel is showing; otherwise it restores the face icon, removes
	 * the panel and hides the keyboard.
	 */
	public void resetFaceState() {
		if (popupShowing) {
			if (voiceMode) {
				faceButton
						.setImageResource(R.drawable.gg_voice_switch_face_black);
			} else {
				faceButton
						.setImageResource(R.drawable.gg_room_switch_face_black);
			}
			hideFacePopup();
			DensityUtil.hideKeyboard(inputEdit, getContext());
		}

	}

	/**
	 * The mic is looked up by the panel's sort mode as read back after setting it, not by the
	 * argument directly. An empty seat (anchor null) selects the room-wide 大家 user with uid 0;
	 * otherwise the seat's anchor becomes the recipient.
	 */
	public void setMicIndex(int index) {
		Logger.debug("MessageView", "setMacIndex index:" + index);
		chooseUserPanel.setSortMode(index);
		STRU_MIC_STATE_INFO[] mics = RoomManager.getInstance().getMicStates();
		STRU_MIC_STATE_INFO mic = mics[chooseUserPanel.getSortMode()];
		RoomUser user;
		if (mic.anchor == null) {
			user = new RoomUser(0, "大家");
		} else {
			user = new RoomUser(mic.anchor.guagua_id, mic.anchor.guaguaName);
		}
		chooseUserPanel.setSelectedUser(user);
	}

	/**
	 * isPrivate, or an already-private bar, switches to private; a public call does not switch a
	 * private bar back. When needToSendTempMsg is true the input gets focus, the keyboard opens
	 * after 200ms and the slide-up animation plays; otherwise the bar just becomes visible.
	 */
	public void showInput(RoomUser user, Animation.AnimationListener listener,
			boolean needToSendTempMsg, boolean isPrivate) {

		forcePrivate = isPrivate;
		if (isPrivate || privateMode) {
			privateMode = true;
			changeTypeButton
					.setImageResource(R.drawable.gg_room_send_msg_switch_private);
		}

		if (needToSendTempMsg) {
			inputEdit.requestFocus();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					DensityUtil.showKeyboard(getContext());
				}
			}, 200);
		}

		hideFacePopup();
		setSendLayoutVisible(true);
		if (user != null) {
			chooseUserPanel.setSelectedUser(user);
		}
		// The animation is loaded and given a listener only on the first call, so a listener
		// passed on any later call is not attached.
		if (slideUpAnimation == null) {
			slideUpAnimation = AnimationUtils.loadAnimation(LiveApplication
					.getInstance2(), R.anim.gg_bg_slide_up_in);
			slideUpAnimation.setDuration(200);
			slideUpAnimation.setAnimationListener(listener);
		}

		setVisibility(View.VISIBLE);
		if (needToSendTempMsg) {
			startAnimation(slideUpAnimation);
		}
	}

	/**
	 * Moves focus away from the input by making its parent focusable and focusing it.
	 * super.clearFocus is not called.
	 */
	@Override
	public void clearFocus() {
		ViewGroup parent;
		parent = (ViewGroup) inputEdit.getParent();
		parent.setFocusable(true);
		parent.setFocusableInTouchMode(true);
		parent.requestFocus();
	}

	/**
	 * The argument is the slide-out duration in milliseconds, and 100 means no animation. Only the
	 * icons are reset here; privateMode and the selected recipient keep their values for the next
	 * showInput.
	 */
	public void hideInput(int fromDialog) {
		if (voiceMode) {
			faceButton.setImageResource(R.drawable.gg_voice_switch_face_black);
			changeTypeButton
					.setImageResource(R.drawable.gg_room_send_msg_switch_public);
		} else {
			faceButton.setImageResource(R.drawable.gg_room_switch_face_black);
			changeTypeButton
					.setImageResource(R.drawable.gg_voice_send_msg_switch_public);
		}

		hideFacePopup();
		DensityUtil.hideKeyboard(inputEdit, getContext());
		if (fromDialog != 100) {
			Animation slideOutAnimation = android.view.animation.AnimationUtils
					.loadAnimation(LiveApplication.getInstance2(),
							R.anim.gg_bg_slide_down_out);
			slideOutAnimation.setDuration(fromDialog);
			startAnimation(slideOutAnimation);
		}
		chooseUserPanel.dismiss();
		setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getVisibility() == VISIBLE) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
				requestDisallowInterceptTouchEvent(false);
				break;
			}
			return super.onInterceptTouchEvent(ev);
		} else {
			return true;
		}
	}

	public ChooseUserView getChooseUserView() {
		return chooseUserPanel;
	}

	private pageChangeListener pageChangeListener = new pageChangeListener();

	/**
	 * Selects the dot whose index equals the page position and deselects all others; this relies
	 * on faceIndexLayout holding one child per page, in page order.
	 */
	class pageChangeListener implements ViewPager.OnPageChangeListener {

		@SuppressLint("NewApi")
		public void onPageSelected(int position) {
			for (int i = 0; i < faceIndexLayout.getChildCount(); i++) {
				if (position == i) {
					faceIndexLayout
							.getChildAt(position)
							.setBackgroundDrawable(
									AppUtils.loadRawDrawable(
											R.drawable.gg_room_index_selected,
											context));
				} else {
					faceIndexLayout
							.getChildAt(i)
							.setBackgroundDrawable(
									AppUtils.loadRawDrawable(
											R.drawable.gg_room_index_no_selected,
											context));
				}
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public interface PrivateChangeListener {
		public void onPrivateChanged(boolean isPrivate);
	}

	/**
	 * Keeps the label and dropdown background in step with the picker. Choosing the 大家 text also
	 * forces public mode, so private mode can never stay on with a room-wide recipient chosen
	 * there.
	 */
	private ChooseUserView.ChooseUserListener chooseUserListener = new ChooseUserView.ChooseUserListener() {

		@Override
		public void onUserSelected(RoomUser user) {
			if (voiceMode) {
				chooseUserText
						.setBackgroundResource(R.drawable.gg_voice_dropdown_list_down_pressed);
			} else {
				chooseUserText
						.setBackgroundResource(R.drawable.gg_room_dropdown_list_down_pressed);
			}
			userNameText.setText(user.name);
		}

		@Override
		public void onUserTextChanged(String text) {
			if (text.equals("大家")) {
				privateMode = false;
				if (voiceMode) {
					changeTypeButton
							.setImageResource(R.drawable.gg_room_send_msg_switch_public);
				} else {
					changeTypeButton
							.setImageResource(R.drawable.gg_voice_send_msg_switch_public);
				}
			}
			userNameText.setText(text);
		}

		@Override
		public void onDismiss2() {
			if (voiceMode) {
				chooseUserText
						.setBackgroundResource(R.drawable.gg_voice_dropdown_list_down_normal);
			} else {
				chooseUserText
						.setBackgroundResource(R.drawable.gg_room_dropdown_list_down_normal);
			}
			choosingUser = false;
		}
	};

	/**
	 * Splits FaceNames.faceImagesName into pages of faceColumnCount * 4 slots, with the last slot
	 * of each page taken by the "20080" entry. Example: a 1080px screen with 150px faces gives 7
	 * columns and 28 slots, so 27 faces per page; 60 faces make pages of 27, 27 and 6, and 3 is
	 * returned. An empty name list builds no pages and returns 0.
	 */
	public int initFacePages() {
		facePages = new ArrayList<View>();
		int picWidth = (int) LiveApplication.getInstance2().getResources()
				.getDimension(R.dimen.face_image_Width);
		faceColumnCount = UiHelper.getScreenWidth() / picWidth;
		int pageWidth = faceColumnCount * 4;

		List<String> list = Arrays.asList(FaceNames.faceImagesName);
		ArrayList<String> oneScreenFaceNames = new ArrayList<String>();
		Iterator<String> iterator = list.iterator();
		int screenIndex = 0;
		while (iterator.hasNext()) {
			// the last slot of every page holds the delete key
			if (oneScreenFaceNames.size() + 1 == pageWidth) {
				oneScreenFaceNames.add("20080");
				addFaceGrid(oneScreenFaceNames);
				oneScreenFaceNames = new ArrayList<String>();
				screenIndex++;
				continue;
			}
			oneScreenFaceNames.add(iterator.next());
		}
		if (oneScreenFaceNames.size() > 0) {
			oneScreenFaceNames.add("20080");
			addFaceGrid(oneScreenFaceNames);
			screenIndex++;
		}

		GuideVPAdapter pageAdapter = new GuideVPAdapter(facePages, getContext());
		facePager.setAdapter(pageAdapter);
		return screenIndex;
	}

	/**
	 * Each grid gets its own FaceGridAdapter bound to inputEdit; its column count is the static
	 * faceColumnCount as it stands at that moment.
	 */
	private void addFaceGrid(ArrayList<String> oneScreenFaceNames) {
		GridView faceGrid = (GridView) LayoutInflater.from(getContext())
				.inflate(R.layout.gg_face_gridview, null);
		FaceGridAdapter adapter = new FaceGridAdapter(getContext(), inputEdit);
		adapter.setList(oneScreenFaceNames);
		faceGrid.setAdapter(adapter);
		faceGrid.setNumColumns(faceColumnCount);
		facePages.add(faceGrid);
	}

	public void setOnPrivateChangeListener(PrivateChangeListener listener) {
		privateChangeListener = listener;
	}

	public boolean isPrivateChat() {
		return privateMode;
	}

	/**
	 * Requires setActivity to have been called; it shows the room activity's bottom menu without
	 * touching this bar's own visibility.
	 */
	public void showOperateMenu() {
		roomActivity.bottomMenu.setVisibility(View.VISIBLE);
	}

}
