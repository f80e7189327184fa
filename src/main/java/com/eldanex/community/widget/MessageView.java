/*
 * Runs the chat input panel of a room screen: a text box with a face panel, a press-to-talk voice
 * mode, a target chooser and a send-to-all switch. Clicks, the chooser callback and outside
 * callers all funnel into sendMessage. It picks the target user, checks the network, the room's
 * chat settings and text bans, then hands the text to the room's chat sender and records it
 * through RoomTipManager. Touch handling and show call resetAutoHide, which restores full opacity
 * and restarts a delayed check that slides the panel out after a quiet period. The send click uses
 * the RoomActivity set through setActivity without a null check.
 */
package com.eldanex.community.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.helper.LoginHelper;
import com.eldanex.community.helper.ResUtils;
import com.eldanex.community.helper.SendCountDownTimer;
import com.eldanex.community.helper.VoiceHelper;
import com.eldanex.community.manager.RoomTipManager;
import com.eldanex.community.stat.StatHelper;
import com.eldanex.community.state.MicState;
import com.eldanex.community.ui.room.ChatSettings;
import com.eldanex.community.ui.room.RoomActivity;
import com.eldanex.modules.utils.DeviceUtils;
import com.eldanex.modules.utils.LogUtils;
import com.eldanex.modules.utils.ToastUtils;
import com.eldanex.modules.widget.GButton;
import com.eldanex.modules.widget.GImageButton;
import com.eldanex.room.core.RoomManager;
import com.eldanex.room.core.entity.MobileUserInfo;
import com.eldanex.room.core.model.A2UserInfo;

import java.util.ArrayList;

public class MessageView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set through setActivity; the send click reads its chatPager and recording passes it to
	 * VoiceHelper.
	 */
	private RoomActivity activity;

	public ViewGroup inputContainer;
	public EditText inputEditText;
	public TextView messageText;
	LinearLayout faceLayout;
	private FaceViewPager facePager;
	LinearLayout dotsLayout;
	public Button pressToTalkButton;
	private GButton micButton;

	private GImageButton micAnimButton;
	public TextView macLabel;

	private CheckBox sendToAllCheckBox;
	private TextView sendToAllLabel;

	public ViewGroup pagerContainer;
	public TextView countLabel;
	/**
	 * Decides whether a message goes out with the send-to-all flag; loaded from ChatSettings in
	 * show, toggled by the checkbox, and forced on by a type 2 send.
	 */
	private boolean sendToAll;

	public RelativeLayout rootLayout;
	private GButton sendButton;

	private UserChooser chooser;
	private View bottomBar;
	private View toolBar;
	public PopupWindow popupWindow;
	public TextView headerTitle;
	public View headerView;
	Context context;

	/**
	 * Mic-seat index last handled by the chooser listener; it starts at -1, the same value the
	 * listener uses for everyone, so a first callback with -1 is ignored.
	 */
	public int currentIndex = -1;
	/**
	 * Read only by the press-to-talk move handler to decide whether the drag-to-cancel gesture
	 * applies; it is public and not assigned elsewhere in this class.
	 */
	public boolean isRecording = false;
	boolean isInputEnabled = true;
	boolean isFaceShown = false;
	boolean isFaceOpened = false;
	private Animation showAnimation;
	private ImageView toggleInputButton;
	public ImageView faceButton;
	private ImageView emojiButton;

	/**
	 * Alpha last applied by setTranslucent, expected in 0 to 0xff; it starts at 0, so the first
	 * resetAutoHide call always applies 0xff.
	 */
	public int translucentAlpha;
	public View rankView;
	public ImageView rankIcon;
	SendCountDownTimer sendCountDownTimer;
	/**
	 * Time of the latest hideLater call in milliseconds; every pending hide check measures its
	 * remaining wait from it.
	 */
	long lastTouchTime = 0;

	private Handler handler=new Handler();
	public View footerView;
	/**
	 * Colors used by applyTranslucent; setTranslucent rebuilds them with the new alpha in the top
	 * byte, and these defaults equal the result for 0xff.
	 */
	int textColor = 0xFF000000;
	int hintColor = 0xFF808080;

	public MessageView(Context context) {
		super(context);
	}

	/**
	 * Inflates the panel into itself and looks up every child before calling initViews, which
	 * needs those lookups. The header, rank and footer views are inflated with no parent and
	 * exposed as fields for other code to place.
	 */
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.activity_message, this);
		headerView = LayoutInflater.from(this.context).inflate(R.layout.popup_gift_header, null);
		headerTitle = (TextView) headerView.findViewById(R.id.header_content);
		rankView = LayoutInflater.from(this.context).inflate(R.layout.chat_rank, null);
		rankIcon = (ImageView) rankView.findViewById(R.id.rank_icon);
		footerView = LayoutInflater.from(this.context).inflate(R.layout.popup_gift_footer, null);
		macLabel = (TextView) findViewById(R.id.tonextuser);
		facePager = (FaceViewPager) findViewById(R.id.vPager);
		faceLayout = (LinearLayout) findViewById(R.id.face_layout);
		dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
		toggleInputButton = (ImageView) findViewById(R.id.voice_input_toggle);
		emojiButton = (ImageView) findViewById(R.id.btnFaceExpression);
		faceButton = (ImageView) findViewById(R.id.btnFaceChatBuddy);
		pagerContainer = (ViewGroup) findViewById(R.id.vc_mid_container);
		messageText = (TextView) findViewById(R.id.vc_message_text);

		messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
		inputContainer = (ViewGroup) findViewById(R.id.vc_input_container);
		pressToTalkButton = (Button) findViewById(R.id.vc_press_to_talk);
		sendButton = (GButton) findViewById(R.id.btnSendchatmsg_room);
		micButton = (GButton) findViewById(R.id.mic_btn);
		micAnimButton = (GImageButton) findViewById(R.id.mic_anim_btn);
		sendToAllCheckBox = (CheckBox) findViewById(R.id.cbSendToAll);
		sendToAllLabel = (TextView) findViewById(R.id.tvSendToAll);
		countLabel = (TextView) findViewById(R.id.tvwordcount_room);
		inputEditText = (EditText) findViewById(R.id.text_input);
		bottomBar = (View) findViewById(R.id.bottom_bar);
		toolBar = findViewById(R.id.tool_bar);
		initViews();
		faceButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		macLabel.setOnClickListener(this);
		toggleInputButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		micButton.setOnClickListener(this);
		micAnimButton.setOnClickListener(this);
		sendToAllCheckBox.setOnClickListener(this);
		sendToAllLabel.setOnClickListener(this);
		facePager.setOnPageChangeListener(pageChangeListener);
		// The chooser reports target changes to chooseUserListener, which updates macLabel.
		chooser = new UserChooser(getContext(), 1);
		chooser.setChooseUserListener(chooseUserListener);
		// Down starts recording or shows the login prompt, a drag above the button cancels, and up
		// stops. Every handled case returns true, so the button consumes the whole gesture.
		pressToTalkButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resetAutoHide();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!LoginHelper.isLoggedIn()) {
						RoomTipManager.getInstance().showLogin(getContext(), "录音");
					} else {
						VoiceHelper.getInstance().start(activity, MessageView.this);
					}
					return true;
				case MotionEvent.ACTION_MOVE:
					// getY is relative to the button, so y = -20 means the finger is above its top
					// edge and recording is cancelled with the mic-off icon; y = 15 restores the
					// normal icon. setCompoundDrawables draws with the drawable's own bounds,
					// which is why each icon gets explicit bounds first.
					if (isRecording && Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (event.getY() < 0) {
							VoiceHelper.getInstance().cancel();
							int vID = R.drawable.sound_mic_off;
							Drawable d = getResources().getDrawable(vID);
							Rect rect = new Rect(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
							d.setBounds(rect);
							pressToTalkButton.setCompoundDrawables(null, d, null, null);
							pressToTalkButton.setText("松手取消");
						} else {
							int vID = R.drawable.sound_mic;
							Drawable d = getResources().getDrawable(vID);
							Rect rect = new Rect(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
							d.setBounds(rect);
							pressToTalkButton.setCompoundDrawables(null, d, null, null);
							pressToTalkButton.setText("上滑取消");
						}
					}
					return true;
				case MotionEvent.ACTION_UP:
					// Runs on every release, including after a drag-cancel or a login prompt; the
					// panel width and button height are passed on to VoiceHelper.
					VoiceHelper.getInstance().stop(MessageView.this.getWidth(), pressToTalkButton.getHeight());
					pressToTalkButton.setText("按住说话");
					return true;
				}
				return false;
			}
		});
		// On press, forces the keyboard and closes the face panel. Both branches return false, so
		// the EditText still handles the touch: a logged-out user sees the login prompt, but the
		// field still takes focus.
		inputEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isInputEnabled = true;
					inputEditText.requestFocus();
					InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(inputEditText, 0);
					hideFaceLayout();
					if (!LoginHelper.isLoggedIn()) {
						RoomTipManager.getInstance().showLogin(getContext(), "底部发消息");
						return false;
					}
				}
				return false;
			}

		});
		// Gaining focus closes the face panel and losing it re-enables input; both paths clear
		// isFaceOpened.
		inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hideFaceLayout();
					isFaceOpened = false;
				} else {
					isInputEnabled = true;
					isFaceOpened = false;
				}
			}
		});
		// Starts the auto-hide countdown as soon as the panel exists.
		resetAutoHide();
	}

	public final EditText getInputEditText() {
		return inputEditText;
	}

	private InputFilter lengthFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			return source;
		}
	};

	/**
	 * Releases the shared VoiceHelper; it is static, so it needs no panel instance.
	 */
	public static void clearSession() {
		VoiceHelper.getInstance().release();
	}

	// Hides the view once no touch has happened for the given time
	public final void hideLater(final int after) {
		lastTouchTime = System.currentTimeMillis();
		// Example: a check posted with after = 5000 fires 5000 ms later. If a later hideLater call
		// set lastTouchTime 2000 ms before that, val = 5000 - 2000 = 3000 and it re-posts for 3000
		// ms. With no newer call, val is about 0 and hide(400) runs. Checks posted earlier stay
		// queued, and each applies the same rule when it fires.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long checkTime = System.currentTimeMillis();
				int  val = (int) (after - (checkTime - lastTouchTime));
				// A remainder of 1000 ms or less counts as expired, so the panel can hide up to a
				// second before the full wait.
				if ( val > 1000) {
					hideLater(val);
				} else {
					hide(400);
				}
			}
		}, after);
	}

	public final void show(A2UserInfo first, boolean emptyImport) {
		sendToAll = ChatSettings.sendToAll;
		isInputEnabled = true;
		sendToAllCheckBox.setChecked(sendToAll);
		// Switches from voice back to the text box before asking for the keyboard, so the keyboard
		// has a visible field to target.
		if (emptyImport) {
			if (pressToTalkButton.getVisibility() == View.VISIBLE) {
				pressToTalkButton.setVisibility(View.GONE);
				inputEditText.setVisibility(View.VISIBLE);
				toggleInputButton.setImageResource(R.drawable.directional_input);
			}
			LogUtils.debug("MessageView", "MessageView txtMsg focus:" + inputEditText.requestFocus());
			DeviceUtils.showSoftInput(getContext());
		}
		faceLayout.setVisibility(GONE);
		if(first!=null){
		chooser.setSelectedUser(first);
		}
		// The slide-in animation is loaded once, set to 200 ms, and reused on later calls.
		if (showAnimation == null) {
			showAnimation = AnimationUtils.loadAnimation(GuaGuaApplication.getInstance(), R.anim.slide_in_from_bottom);
			showAnimation.setDuration(200);
			showAnimation.setAnimationListener(null);
		}
		setVisibility(VISIBLE);
		startAnimation(showAnimation);
		resetAutoHide();
	}

	/**
	 * Sets default labels, hands the face pager the input box to insert into, builds the page
	 * dots, and shows the animated mic button when the user is already on mic or queuing.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		inputEditText.setFilters(new InputFilter[] { lengthFilter });
		macLabel.setText("大家");
		sendToAll = false;
		sendToAllCheckBox.setChecked(sendToAll);
		pressToTalkButton.setText("按住说话");
		facePager.setEditText(inputEditText);

		ImageView imageView;
		// One dot per face page, dots_size square with dots_margin on every side; the first page's
		// dot starts grey and the rest white.
		for (int i = 0, len = facePager.getPageCount(); i < len; i++) {
			imageView = new ImageView(getContext());
			int radius = (int) GuaGuaApplication.getInstance().getResources().getDimension(R.dimen.dots_size);
			int margin = (int) GuaGuaApplication.getInstance().getResources().getDimension(R.dimen.dots_margin);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			imageView.setLayoutParams(lp);
			if (i == 0) {
				imageView.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.grey_dot, context));
			} else {
				imageView.setBackgroundDrawable(ResUtils.getDrawable(R.drawable.white_dot, context));
			}
			dotsLayout.addView(imageView, i);
		}

		// All five MicState conditions must hold. The animated button's drawable must be an
		// AnimationDrawable or the cast throws.
		if (LoginHelper.isLoggedIn() && MicState.isConnected() && MicState.isEnabled() && (MicState.isOnMic() || MicState.isQueuing())) {
			micButton.setVisibility(View.GONE);

			micAnimButton = (GImageButton) findViewById(R.id.mic_anim_btn);
			micAnimButton.setVisibility(View.VISIBLE);
			AnimationDrawable ad = (AnimationDrawable) micAnimButton.getDrawable();
			ad.start();
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public void setActivity(Activity activity) {
		this.activity = (RoomActivity) activity;
	}

	private TranslateAnimation toInputAnim;
	private TranslateAnimation toVoiceAnim;
	private AlphaAnimation inputFadeIn;
	private AlphaAnimation inputFadeOut;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Acts only while the face panel is closed; a click while it is open does nothing here.
		// The keyboard hide is requested first, and after the login check the panel appears 200 ms
		// later.
		case R.id.btnFaceChatBuddy:
			if (faceLayout.getVisibility() == View.GONE) {
				isInputEnabled = false;
				DeviceUtils.hideSoftInput(inputEditText, getContext());
				if (!LoginHelper.isLoggedIn()) {
					RoomTipManager.getInstance().showLogin(getContext(), "底部发消息");
					return;
				}
				postDelayed(new Runnable() {
					@Override
					public void run() {
						faceLayout.setVisibility(View.VISIBLE);
						faceButton.setImageResource(R.drawable.arrows_up);
					}
				}, 200);
			}

			break;
		// Switches the activity's chat pager to page 1 when send-to-all is checked and to page 0
		// otherwise; this happens even if the send is then refused.
		case R.id.btnSendchatmsg_room:
			if (sendToAllCheckBox.isChecked()) {
				if (activity.chatPager.getCurrentItem() != 1) {
					activity.chatPager.setCurrentItem(1);
				}
			} else {
				if (activity.chatPager.getCurrentItem() != 0) {
					activity.chatPager.setCurrentItem(0);
				}
			}
			DeviceUtils.hideSoftInput(inputEditText, getContext());
			hideFaceLayout();
			if (!LoginHelper.isLoggedIn()) {
				RoomTipManager.getInstance().showLogin(getContext(), "底部发消息");
				return;
			}

			// Blank input is refused, but the untrimmed text is what gets sent, so surrounding
			// spaces are kept.
			if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
				ToastUtils.showText(context, "输入不能为空");
				return;
			}
			sendMessage(inputEditText.getText().toString(), 0);
			break;
		case R.id.voice_input_toggle:
			if (!LoginHelper.isLoggedIn()) {
				RoomTipManager.getInstance().showLogin(getContext(), "底部发消息");
				return;
			}
			DeviceUtils.hideSoftInput(inputEditText, context);
			hideFaceLayout();
			// The talk button being GONE means text mode is active, so this branch switches to
			// voice. The button slides in from the right edge and becomes visible when the
			// animation starts, while the bottom bar fades out.
			if (pressToTalkButton.getVisibility() == View.GONE) {

				StatHelper.onEvent(context, "InputTypeSwitchClick", "切换语音按钮点击");
				// Calls the overridden clearFocus, which moves focus to the input's parent so the
				// text box loses it.
				clearFocus();
				toggleInputButton.setImageResource(R.drawable.keyboard_input);

				if (toInputAnim == null) {
					// The slide distance is the view width read when the animation is first built;
					// later clicks reuse that value.
					toInputAnim = new TranslateAnimation(getWidth(), 0, 0, 0);
					toInputAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							pressToTalkButton.setVisibility(View.VISIBLE);
							pressToTalkButton.requestFocus();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
					toInputAnim.setDuration(500);
				}
				pressToTalkButton.setAnimation(toInputAnim);
				pressToTalkButton.startAnimation(toInputAnim);

				if (inputFadeOut == null) {
					inputFadeOut = new AlphaAnimation(1.0f, 0);
					inputFadeOut.setDuration(500);

				}
				bottomBar.setAnimation(inputFadeOut);
				bottomBar.startAnimation(inputFadeOut);

			} else {
				// Switches back to text. The talk button slides out to the right and is set GONE
				// only when the animation ends, so it stays visible while sliding; the bottom bar
				// fades in and the keyboard opens on the input.
				StatHelper.onEvent(context, "InputTypeSwitchClick", "切换输入按钮点击");
				toggleInputButton.setImageResource(R.drawable.directional_input);

				if (toVoiceAnim == null) {
					toVoiceAnim = new TranslateAnimation(0, getWidth(), 0, 0);
					toVoiceAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							pressToTalkButton.setVisibility(View.GONE);
						}
					});
					toVoiceAnim.setDuration(500);
				}
				pressToTalkButton.setAnimation(toVoiceAnim);
				pressToTalkButton.startAnimation(toVoiceAnim);
				if (inputFadeIn == null) {
					inputFadeIn = new AlphaAnimation(0.0f, 1.0f);
					inputFadeIn.setDuration(500);
				}
				bottomBar.setAnimation(inputFadeIn);
				bottomBar.startAnimation(inputFadeIn);

				DeviceUtils.showSoftInput(context);
				inputEditText.requestFocus();
			}

			break;
		case R.id.tonextuser:
			if (chooser != null) {
				isFaceOpened = true;
				macLabel.setBackgroundResource(R.drawable.tonextuser);
				if (faceLayout.getVisibility() == View.VISIBLE) {
					chooser.show(v, !sendToAll ? true : false);
				} else {
					chooser.show(v, !sendToAll ? true : false);
				}
			}
			break;
		case R.id.btnFaceExpression:
			VoiceHelper.getInstance().onExpressionClick();
			break;
		// Both mic buttons forward micButton to the activity, so it sees the same view whichever
		// one was tapped.
		case R.id.mic_btn:
			if (activity != null) {
				activity.onClick(micButton);
			}
			break;
		case R.id.mic_anim_btn:
			if (activity != null) {
				activity.onClick(micButton);
			}
			break;
		// A selected target with uid 0, the placeholder that setMacIndex builds for an empty seat,
		// keeps the checkbox unchecked and sendToAll unchanged; any other target toggles it.
		case R.id.cbSendToAll:
		case R.id.tvSendToAll:
			A2UserInfo a2u = chooser.getSelectedUser();
			if (a2u != null && a2u.uid == 0) {
				sendToAllCheckBox.setChecked(false);
			} else {
				sendToAll = !sendToAll;
				sendToAllCheckBox.setChecked(sendToAll);
				if (sendToAll && a2u != null && a2u.uid == 0) {
					setMacIndex(0);
				}
			}
			break;
		default:
			break;
		}

	}

	// type 0 clears the input after sending; type 2 sends to the first suitable user on mic
	public final void sendMessage(String text, int type) {
		LogUtils.debug("MessageView", "send()1: recharge_fail, ask for help!");
		try {
			A2UserInfo user = null;
			// Type 2 scans mic seats from index 1, skipping seat 0, and takes the first seat with
			// a user whose userId is under 100000; if no seat qualifies, nothing is sent.
			if (type == 2) {
				LogUtils.debug("MessageView", "send()2: recharge_fail, ask for help!");
				MobileUserInfo[] muis = RoomManager.getInstance().getMicUsers();
				if (muis != null) {
					for (int i = 1; i < muis.length; i++) {
						MobileUserInfo mui = muis[i];
						if (mui == null) {
							continue;
						}
						LogUtils.debug("MessageView", mui.userId + "??");
						if (mui != null && mui.user != null && mui.userId < 100000) {
							user = new A2UserInfo(mui.user.id, mui.user.name);
							break;
						}
					}
				}
				if (user == null) {
					LogUtils.debug("MessageView", "send()4: recharge_fail, ask for help!");
					return;
				}
			} else {
				// Other types use the chooser's current target; if that is null, nothing is sent
				// and the text stays.
				user = chooser.getSelectedUser();
			}

			if (DeviceUtils.isNetworkAvailable(getContext())) {

				// Needs a non-null target and non-empty text; empty text leaves the input
				// untouched.
				if (user != null && !TextUtils.isEmpty(text)) {
					String msg = text;
					LogUtils.debug("MessageView", "btnSendMsg:" + msg);
					// With no activity attached, the checks and the send are skipped, but a type 0
					// call still clears the input below.
					if (activity != null) {
						// While public chat is closed, only a send-to-all message goes through;
						// otherwise a tip shows and the input is kept.
						if (!RoomManager.getInstance().roomConfig.isPublicChatOpen() && !sendToAll) {
							RoomTipManager.getInstance().showTip("消息发送失败，房间的公聊频道已经关闭");
							return;
						}
						A2UserInfo self = RoomManager.getInstance().findUser(RoomManager.getInstance().self.uid);
						if (self != null && self.isTextBanned()) {
							RoomTipManager.getInstance().showTip("消息发送失败，您已被管理员禁止了文字发言的权利");
							return;
						}
						// A specific target must still be in the room's user list; if it is not,
						// the send is dropped without a tip.
						if (user.uid != 0 && RoomManager.getInstance().findUser(user.uid) == null) {
							return;
						}
						// uid 0 always sends with the flag false. For a type 2 send the sendToAll
						// field is set to true and stays set for later sends until the checkbox or
						// show changes it.
						if (user.uid == 0) {
							RoomManager.getInstance().getChatSender().sendText(user.uid, msg, false);
							RoomTipManager.getInstance().addSentMessage(RoomManager.getInstance().self, user, msg, false, false);
						} else {
							if (type == 2) {
								sendToAll = true;
							}
							RoomManager.getInstance().getChatSender().sendText(user.uid, msg, sendToAll);
							RoomTipManager.getInstance().addSentMessage(RoomManager.getInstance().self, user, msg, sendToAll, sendToAll);
						}
					}

					// Only type 0 clears the box; other types leave the text as it is.
					if (type == 0) {
						inputEditText.setText("");
					}
				}
			} else {
				ToastUtils.show(getContext(),R.string.h_no_module);
			}
		} catch (Exception e) {
			// Every exception on this path is logged and swallowed; clearing is the last step, so
			// a failure keeps the typed text.
			LogUtils.error("MessageView", e.toString());

		}
	}

	/**
	 * Starts recording like a press on the talk button, but without its login check.
	 */
	public final void startRecording() {
		VoiceHelper.getInstance().start(activity, this);
	}

	// Walks the registered translucency listeners; none of them is called
	private void notifyTranslucentListeners() {
		synchronized (translucentListeners) {
			for (MessageView$OnTranslucentStateChangedListener l : translucentListeners) {
			}
		}
	}

	/**
	 * Rebuilds the colors from the alpha: 0xff gives textColor 0xFF000000 and hintColor
	 * 0xFF808080, and 0x80 gives 0x80000000 and 0x80808080. Passing the current alpha again only
	 * logs.
	 */
	public final void setTranslucent(int alaph) {
		if (translucentAlpha == alaph) {
			LogUtils.info("MessageView", alaph + "AutoTranslucent alaph equal");
		} else {
			textColor = (alaph << 24);
			hintColor = (alaph << 24) | 0x808080;
			applyTranslucent(this, alaph);
			translucentAlpha = alaph;
			notifyTranslucentListeners();
			LogUtils.info("MessageView", "AutoTranslucent setAlaph " + alaph);
		}
	}

	/**
	 * Walks the view tree depth first. The five listed views return before any change or
	 * recursion, so they and their children are left as they are. EditText and Button are tested
	 * before TextView because both extend it. Every other visited view with a background gets that
	 * background's alpha.
	 */
	private void applyTranslucent(View v, int alaph) {
		if (v == micButton || v == toolBar || v == faceLayout || v == countLabel || v == micAnimButton) {
			return;
		}
		if (v instanceof EditText) {
			EditText edi = (EditText) v;
			edi.getHintTextColors();
			edi.setTextColor(textColor);
			edi.setHintTextColor(hintColor);
		} else if (v instanceof Button) {
			Button button = (Button) v;
			button.setTextColor(textColor);
		} else if (v instanceof ImageView) {
			ImageView img = (ImageView) v;
			img.setAlpha(alaph);
		} else if (v instanceof TextView) {
			TextView text = (TextView) v;
			// These two labels keep a fixed opaque grey instead of the translucent text color.
			if (text.getText().equals("对") || text.getText().equals("悄悄话")) {
				text.setTextColor(0xff999999);
			} else {
				text.setTextColor(textColor);
			}
		}
		if (v.getBackground() != null) {
			v.getBackground().setAlpha(alaph);
		}
		if (v instanceof ViewGroup) {
			int count = ((ViewGroup) v).getChildCount();
			for (int i = 0; i < count; i++) {
				applyTranslucent(((ViewGroup) v).getChildAt(i), alaph);
			}
		}
	}

	/**
	 * Full opacity plus a fresh 5000 ms hide countdown; called from touch handling and when the
	 * panel opens.
	 */
	public final void resetAutoHide() {
		setTranslucent(0xff);
		hideLater(5000);
	}

	/**
	 * heIndex is a mic-seat index, with -1 for everyone.
	 */
	private OnChooseUserListener chooseUserListener = new OnChooseUserListener() {
		@Override
		public void onUserChange(int heIndex) {
			 A2UserInfo currentTarget = chooser.getSelectedUser();
			 // Ignores a repeat of the last index and a chooser with no selection.
			 if (currentIndex == heIndex) {
			 return;
			 }
			 if (currentTarget == null) {
			 return;
			 }
			// currentIndex is stored before the seat is checked, so an empty seat or an index past
			// the mic list is still remembered, and a repeat of it is ignored.
			currentIndex = heIndex;
			if (heIndex == -1) {
				macLabel.setText("大家");
			} else if (RoomManager.getInstance().getMicUsers().length > heIndex) {
				MobileUserInfo selectedUser = RoomManager.getInstance().getMicUsers()[heIndex];
				if (selectedUser == null || selectedUser.user == null) {
					return;
				}
				macLabel.setText(selectedUser.user.name);
				inputEditText.requestFocus();
				InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputEditText, 0);
				LogUtils.debug("MessageView", "onUserChange:heIndex" + heIndex);
			}
		}
	};
	private ArrayList<MessageView$OnTranslucentStateChangedListener> translucentListeners = new ArrayList<MessageView$OnTranslucentStateChangedListener>();

	/**
	 * Rather than dropping focus, makes the input's parent focusable and gives it focus, so the
	 * text box loses focus while focus stays inside this panel.
	 */
	@Override
	public void clearFocus() {
		ViewGroup ll = (ViewGroup) inputEditText.getParent();
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
	}

	/**
	 * Restarts the hide countdown without changing opacity.
	 */
	public final void keepAlive() {
		hideLater(5000);
	}

	/**
	 * Sets GONE first and then plays the slide-out for after milliseconds; it also resets the face
	 * arrow, closes the face panel and dismisses the chooser.
	 */
	public final void hide(int after) {
		faceButton.setImageResource(R.drawable.arrows_down);
		faceLayout.setVisibility(GONE);
		Animation anim = AnimationUtils.loadAnimation(GuaGuaApplication.getInstance(), R.anim.slide_out_to_bottom);
		anim.setDuration(after);
		setVisibility(GONE);
		startAnimation(anim);
		chooser.dismiss();
	}

	 /**
	  * Bottom bar's measured height plus 10dp converted to pixels; before the bar is measured, the
	  * height part is 0.
	  */
	 public final int getOffHeight() {
		 LogUtils.info("MessageView", "the off height is:" + bottomBar.getMeasuredHeight());
		 return bottomBar.getMeasuredHeight() + DeviceUtils.dip2px(context, 10.0f);
	 }

	/**
	 * Swaps back to the static mic button and stops the frame animation if it is running.
	 */
	public final void showMicButton() {
		micButton.setVisibility(VISIBLE);
		micAnimButton.setVisibility(GONE);
		AnimationDrawable ad = (AnimationDrawable) micAnimButton.getDrawable();
		if (ad.isRunning()) {
			ad.stop();
		}
	}

	/**
	 * Only ever reverts to the static button; the animated one is shown in initViews.
	 */
	public final void refreshMicState() {
		if (!MicState.isOnMic() && !MicState.isQueuing()) {
			showMicButton();
		}
	}

	/**
	 * On a press, asks this view and its ancestors not to intercept the gesture, and a release
	 * lifts that request. The default interception result is always returned, and every call
	 * restarts the auto-hide.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			requestDisallowInterceptTouchEvent(false);
			break;

		default:
			break;
		}
		resetAutoHide();
		return super.onInterceptTouchEvent(ev);
	}

	public final boolean isFaceLayoutShown() {
		return faceLayout.getVisibility() == VISIBLE;
	}

	public final void hideFaceLayout() {
		if (faceLayout.getVisibility() == VISIBLE) {
			faceButton.setImageResource(R.drawable.arrows_down);
			faceLayout.setVisibility(GONE);
		}
	}

	/**
	 * macIndex must be a valid index into the mic-user array. An empty seat becomes a placeholder
	 * target with uid 0, which sendMessage sends to with the flag off.
	 */
	public final void setMacIndex(int macIndex) {
		LogUtils.debug("MessageView", "setMacIndex index:" + macIndex);
		chooser.selectedIndex = macIndex;
		MobileUserInfo mui = RoomManager.getInstance().getMicUsers()[chooser.selectedIndex];
		A2UserInfo selectedUser = mui.user == null ? new A2UserInfo(0, "大家") : new A2UserInfo(mui.user.id,
				mui.user.name);
		chooser.setSelectedUser(selectedUser);
	}

	public void setSendCountDownTimer(SendCountDownTimer sendCountDownTimer) {
		this.sendCountDownTimer = sendCountDownTimer;
	}

	public final UserChooser getChooser() {
		return chooser;
	}

}
