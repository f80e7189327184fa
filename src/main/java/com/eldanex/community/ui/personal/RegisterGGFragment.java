/*
 * Account register form that relies on an image check code. Entering the page, a tap on the image
 * or the tips, or the end of a 60 s countdown starts a background download from
 * PlatformConfig.verifyUrl. The verify_code cookie of the answer becomes inviteCode, and the image
 * is shown on the UI thread, which restarts the countdown. Submitting checks the inputs, sends
 * account, nickname, password and inviteCode through registerService and shows the loading dialog;
 * the answer comes back over the event bus to onRegisterResult. Taps outside the three edits hide
 * the keyboard.
 */
package com.eldanex.community.ui.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterGGFragment extends RegisterBaseFragment implements
		TextWatcher, OnClickListener, OnCheckedChangeListener {



	private View focusHolder;
	private GEditText accountEdit;
	private GEditText nicknameEdit;
	private GEditText passwordEdit;
	private CheckBox showPasswordCheck;
	private CheckBox agreeCheck;

	TextView tipTextView;
	ImageView refreshCodeImage;
	ProgressBar progressBar;
	TextView hintText;

	private TextView sendCodeText;
	private Button submitButton;
	private TextView agreementText;

	/**
	 * Set in onCreateView, so getStateHolder returns null until the view has been created.
	 */
	private RegisterStateController stateHolder;
	RegisterTextListener registerCallback;

	String inviteCode;
	boolean codeSent = false;
	
	private GGRegisterEventListener eventListener;

	public static RegisterGGFragment newInstance() {
		return new RegisterGGFragment();
	}

	// 重新开始倒计时
	static void startCountDown(RegisterGGFragment fragment) {
		if (fragment.countDownTimer != null) {
			fragment.countDownTimer.cancel();
			fragment.countDownTimer = null;
		}
		fragment.countDownTimer = new RegisterCountDownTimer(fragment);
		fragment.countDownTimer.start();
	}

	/**
	 * Each call shows the progress bar and starts its own thread; it must run on the UI thread
	 * because it touches the progress bar.
	 */
	final void startRegisterTask() {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new RegisterRequestTask(this)).start();
	}

	CountDownTimer countDownTimer;

	@Override
	public final boolean handleTouch(MotionEvent event) {
		// Only the first touch of a gesture is checked. The activity-level event coordinates are
		// compared with each edit's global visible rectangle. A tap outside all three hides the
		// keyboard, clears their focus and hands focus to focusHolder so none of them takes it
		// back.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float rawX = event.getX();
			float rawY = event.getY();
			Rect accountEditRect = new Rect();
			Rect nicknameEditRect = new Rect();
			Rect passwordEditRect = new Rect();
			accountEdit.getGlobalVisibleRect(accountEditRect);
			nicknameEdit.getGlobalVisibleRect(nicknameEditRect);
			passwordEdit.getGlobalVisibleRect(passwordEditRect);
			if (!accountEditRect.contains((int) rawX, (int) rawY)
					&& !nicknameEditRect.contains((int) rawX, (int) rawY)
					&& !passwordEditRect.contains((int) rawX, (int) rawY)) {
				DensityUtil.hideKeyboard(accountEdit, getActivity());
				accountEdit.clearFocus();
				nicknameEdit.clearFocus();
				passwordEdit.clearFocus();
				focusHolder.requestFocus();
			}
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only account and password decide whether submitting is possible; the nickname is watched
		// too but may stay empty.
		if (TextUtils.isEmpty(accountEdit.getText().toString())
				|| TextUtils.isEmpty(passwordEdit.getText().toString())) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final RegisterStateController getStateHolder() {
		return stateHolder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setPasswordVisible(passwordEdit, isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_code:
			// The image stays disabled until the fetch ends, when either the success path or
			// showRetry enables it again.
			v.setEnabled(false);
			startRegisterTask();
			break;
		case R.id.hint5:
			// The tip hides itself and triggers a fresh code download.
			v.setVisibility(View.GONE);
			startRegisterTask();
			break;
		case R.id.send_code_text:
			refreshCodeImage.setEnabled(false);
			startRegisterTask();
			break;
		case R.id.send_code_button:// 普通注册
			MobclickAgent.onEvent(getActivity(), "userRegister", "普通注册");
			// Checks run in order: account empty, account length outside 6 to 16, password empty,
			// agreement unchecked, then the password rules, and the first failure is toasted. An
			// account of 5 characters, for example, stops at the length check and nothing is sent.
			boolean errFound = false;
			// 账号错误判断
			if (TextUtils.isEmpty(accountEdit.getText().toString())) {
				errFound = true;
				showToastById(R.string.worng_input_account_is_empty);
			} else {
				int len = accountEdit.getText().toString().length();
				if (len < 6 || len > 16) {
					errFound = true;
					showToastById(R.string.worng_input_account_is_empty);
				} else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
					errFound = true;
					showToastById(R.string.hint_input_password);
				} else if (!agreeCheck.isChecked()) {
					errFound = true;
					showToastById(R.string.alert_disagree);
				} else {
					// The last check is the password rule check; validateInput's true means an
					// error, so its result becomes errFound directly.
					errFound = validateInput(passwordEdit);
				}
			}
			if (!errFound) {
				String accounts = getTextString(accountEdit);
				String passwords = getTextString(passwordEdit);
				// inviteCode stays null until a check image answer has carried the verify_code
				// cookie, so submitting before that only shows a parse error.
				if (inviteCode == null || accounts == null || passwords == null) {
					showToast(getResources().getString(R.string.parse_data_error));
				} else {
					registerService.register("",
							getTextString(nicknameEdit), accounts, passwords, inviteCode);
					// The dialog being set is what lets onRegisterResult accept the coming answer.
					loadingDialog = UiUtils.showLoadingDialog(getActivity(), null, false, false);
				}
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bus holds the separate listener object rather than the fragment; it is unregistered
		// in onDestroy.
		eventListener = new GGRegisterEventListener(this);
		registerEventListener(eventListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_register_gg, null);

		focusHolder = view.findViewById(R.id.focus_holder);
		accountEdit = (GEditText) view.findViewById(R.id.account_edit);
		nicknameEdit = (GEditText) view.findViewById(R.id.nickname_edit);
		passwordEdit = (GEditText) view.findViewById(R.id.password_edit);

		showPasswordCheck = (CheckBox) view.findViewById(R.id.show_password);
		agreeCheck = (CheckBox) view.findViewById(R.id.agree_check);

		tipTextView = (TextView) view.findViewById(R.id.hint5);
		refreshCodeImage = (ImageView) view.findViewById(R.id.refresh_code);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		submitButton = (Button) view.findViewById(R.id.send_code_button);
		sendCodeText = (TextView) view.findViewById(R.id.send_code_text);
		hintText = (TextView) view.findViewById(R.id.hint6);

		showPasswordCheck.setOnCheckedChangeListener(this);
		agreementText = (TextView) view.findViewById(R.id.agreement_text);
		agreementText.setText(buildAgreementText());
		agreementText
				.setMovementMethod(LinkMovementMethod
						.getInstance());

		// Account input keeps only visible ASCII characters and the nickname is capped at 20
		// characters. The password edit gets no filter here, so its characters are checked only on
		// submit by validateInput.
		accountEdit.setFilters(new InputFilter[] {new EditTextInputFilter(this)});
		accountEdit.addTextChangedListener(this);
		nicknameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		nicknameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		refreshCodeImage.setOnClickListener(this);
		tipTextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);

		registerCallback = new RegisterTextListener(this);
		stateHolder = new RegisterStateHolder(this);
		// Alone on the screen the form is entered as it opens: RegisterActivity tells only page 1.
		if (!((RegisterActivity) getActivity()).phoneRegEnabled) stateHolder.onEnter();
		return view;
	}

	@Override
	public void onDestroy() {
		// Cancelling stops a late onFinish from starting a download for a destroyed form.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
		unregisterEventListener(eventListener);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** Told by RegisterActivity when the account page is entered or left. */
	interface RegisterStateController {
		void onEnter();

		void onLeave();
	}

	/** Entering the page fetches a check code if there is none; leaving stops its countdown. */
	static final class RegisterStateHolder implements RegisterStateController {
		private final RegisterGGFragment fragment;

		RegisterStateHolder(RegisterGGFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onEnter() {
			// A code fetched earlier is kept on re-entry, and the countdown cancelled by onLeave
			// is not restarted then.
			if (fragment.inviteCode == null) {
				fragment.startRegisterTask();
			}
		}

		@Override
		public void onLeave() {
			if (fragment.countDownTimer != null) {
				fragment.countDownTimer.cancel();
			}
		}
	}

	static final class RegisterTextListener {
		RegisterTextListener(RegisterGGFragment fragment) {
		}
	}

	/** A check code lives 60 s; then a fresh one is fetched. */
	static final class RegisterCountDownTimer extends CountDownTimer {
		private final RegisterGGFragment fragment;

		RegisterCountDownTimer(RegisterGGFragment fragment) {
			// Runs 60 s with 1 s ticks; the ticks do nothing.
			super(60 * 1000, 1000);
			this.fragment = fragment;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// The download's success path starts a new countdown, so while downloads keep
			// succeeding, a fresh code is fetched every 60 s.
			fragment.startRegisterTask();
		}
	}

	/**
	 * Downloads the check image, keeps the verify_code cookie of its answer as inviteCode and
	 * shows the image on the UI thread, then starts the countdown.
	 */
	static final class RegisterRequestTask implements Runnable {
		private final RegisterGGFragment fragment;

		RegisterRequestTask(RegisterGGFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection urlCon = (HttpURLConnection) new URL(PlatformConfig.verifyUrl).openConnection();
				urlCon.setRequestMethod("GET");
				// Reading the header fields opens the connection. Only the first Set-Cookie value
				// is examined.
				List<String> cookies = urlCon.getHeaderFields().get("Set-Cookie");
				if (cookies != null && cookies.get(0).contains("verify_code")) {
					String cookie = cookies.get(0);
					int end = cookie.indexOf(";");
					// The value runs from after the first '=' to the first ';', or to the end if
					// there is none: for "verify_code=abc; Path=/" that is "abc".
					fragment.inviteCode = cookie.substring(cookie.indexOf("=") + 1, end < 0 ? cookie.length() : end);
				}
				// Any status but 200 skips the body and just re-enables the image.
				if (urlCon.getResponseCode() == 200) {
					InputStream is = urlCon.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int len;
					while ((len = is.read(b)) != -1) {
						baos.write(b, 0, len);
					}
					byte[] bytes = baos.toByteArray();
					// decodeByteArray gives null for data it cannot decode, and setting a null
					// bitmap leaves the image empty.
					final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					// Views may only be touched on the UI thread, so the result is posted through
					// the image view.
					fragment.refreshCodeImage.post(new Runnable() {
						@Override
						public void run() {
							fragment.refreshCodeImage.setImageBitmap(bitmap);
							fragment.refreshCodeImage.setEnabled(true);
							fragment.progressBar.setVisibility(View.GONE);
							// The countdown starts only after a successful download; after a
							// failure no timer runs, and a new code needs a tap on the image or
							// the send text.
							startCountDown(fragment);
						}
					});
				} else {
					showRetry();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showRetry();
			}
		}

		private void showRetry() {
			fragment.refreshCodeImage.post(new Runnable() {
				@Override
				public void run() {
					// Re-enabling the image lets the user tap it to try again.
					fragment.refreshCodeImage.setEnabled(true);
					fragment.progressBar.setVisibility(View.GONE);
				}
			});
		}
	}

	/** Register answers reach the form through the event bus. */
	public static final class GGRegisterEventListener {
		private final RegisterGGFragment fragment;

		GGRegisterEventListener(RegisterGGFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * MAIN delivery runs onRegisterResult on the UI thread, where it may dismiss dialogs and
		 * start activities.
		 */
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventRegister(LoginResolve rs) {
			fragment.onRegisterResult(rs);
		}
	}
}
