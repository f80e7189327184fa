/*
 * Phone register form with phone, password and code fields. The help button checks the number and
 * opens PhoneVerificationDialog for it. Submitting checks the phone pattern, password length,
 * agreement and password rules, then calls registerByPhone with phone, code and password and shows
 * the loading dialog; the answer returns over the event bus to onRegisterResult. sendEnabled and
 * resetSendState mark sending as possible again and re-enable the help button on the UI thread.
 */
package com.eldanex.community.ui.personal;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.widget.PhoneVerificationDialog;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterPhoneFragment extends RegisterBaseFragment implements
		TextWatcher, OnClickListener, OnCheckedChangeListener {

	private View focusHolder;
	private GEditText phoneEdit;
	private GEditText passwordEdit;
	private GEditText confirmEdit;

	private CheckBox showPasswordCheck;
	private CheckBox agreeCheck;

	private TextView agreementText;
	Button helpButton;
	private Button submitButton;
	
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper.
	 */
	Handler handler = new Handler();
	
	private PhoneRegisterEventListener registerListener;

	// 恢复可发送状态
	static void resetSendState(RegisterPhoneFragment fragment) {
		fragment.sendEnabled.set(true);
		fragment.handler.post(new SendButtonResetTask(fragment));
	}

	public static RegisterPhoneFragment newInstance() {
		return new RegisterPhoneFragment();
	}

	final AtomicBoolean sendEnabled = new AtomicBoolean(true);

	@Override
	public final boolean handleTouch(MotionEvent event) {
		// Any exception, for example from edits that are still null before onCreateView, is
		// swallowed so touch dispatch goes on.
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float rawX = event.getX();
				float rawY = event.getY();

				Rect phoneEditRect = new Rect();
				Rect passwordEditRect = new Rect();
				Rect confirmEditRect = new Rect();
				phoneEdit.getGlobalVisibleRect(phoneEditRect);
				passwordEdit.getGlobalVisibleRect(passwordEditRect);
				confirmEdit.getGlobalVisibleRect(confirmEditRect);
				// Outside all three edits the keyboard is hidden and focus cleared; unlike the
				// account form, focus is not moved to focusHolder.
				if (!phoneEditRect.contains((int) rawX, (int) rawY)
						&& !passwordEditRect.contains((int) rawX, (int) rawY)
						&& !confirmEditRect.contains((int) rawX, (int) rawY)) {

					DensityUtil.hideKeyboard(phoneEdit, getActivity());
					phoneEdit.clearFocus();
					passwordEdit.clearFocus();
					confirmEdit.clearFocus();
				}
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// All three fields must be non-empty before submitting is possible.
		if (TextUtils.isEmpty(phoneEdit.getText().toString())
				|| TextUtils.isEmpty(passwordEdit.getText().toString())
				|| TextUtils.isEmpty(confirmEdit.getText().toString())) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.phone_show_password:
			setPasswordVisible(passwordEdit, isChecked);
			break;
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.send_code_button:
			boolean errFound = false;
			// An empty phone number fails without a toast.
			if (TextUtils.isEmpty(getTextString(phoneEdit))) {
				errFound = true;
			} else if (!Patterns.PHONE.matcher(getTextString(phoneEdit)).matches()) {
				showToastById(R.string.wrong_input_phone);
				errFound = true;
			} else {
				int len = getTextString(passwordEdit).length();
				// Length 6 to 16 is checked before the agreement, and validateInput then applies
				// the password rules again, with true meaning an error. A 5-character password,
				// for example, stops here with a toast.
				if (len < 6 || len > 16) {
					errFound = true;
					showToastById(R.string.worng_input_account_is_empty);
				} else if (!agreeCheck.isChecked()) {
					errFound = true;
					showToastById(R.string.alert_disagree);
				} else {
					errFound = validateInput(passwordEdit);
				}
			}

			if (!errFound) {
				MobclickAgent.onEvent(getActivity(), "userRegister",
						"手机注册");

				String phones = getTextString(phoneEdit);
				// The confirm field's text is what goes out as the code argument.
				String codes = getTextString(confirmEdit);
				String passwords = getTextString(passwordEdit);
				registerService.registerByPhone(phones, codes, passwords);
				loadingDialog = UiUtils.showLoadingDialog(getActivity(), null, false, false);
			}
			break;
		case R.id.whats_this:
			// The help button repeats the phone checks, toasting a hint for an empty number,
			// before the dialog gets the typed number; a tap outside closes the dialog.
			if (TextUtils.isEmpty(getTextString(phoneEdit))) {
				showToastById(R.string.hint_input_phone);
			} else if (!Patterns.PHONE.matcher(getTextString(phoneEdit)).matches()) {
				showToastById(R.string.wrong_input_phone);
			} else {
				PhoneVerificationDialog editPhone = new PhoneVerificationDialog(
						getActivity(), R.style.li_common_dialog, phoneEdit.getText().toString());
				editPhone.setCanceledOnTouchOutside(true);
				editPhone.show();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerListener = new PhoneRegisterEventListener(this);
		// Subscribed in onCreate and dropped in onDestroy, so the form hears answers for its whole
		// lifetime, even while its view is gone.
		registerEventListener(registerListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_register_gg_phone, null);

		focusHolder = view.findViewById(R.id.focus_holder);

		phoneEdit = (GEditText) view.findViewById(R.id.phone_input);
		passwordEdit = (GEditText) view.findViewById(R.id.password_input);
		confirmEdit = (GEditText) view.findViewById(R.id.confirm_input);

		showPasswordCheck = (CheckBox) view.findViewById(R.id.phone_show_password);

		helpButton = (Button) view.findViewById(R.id.whats_this);
		agreementText = (TextView) view.findViewById(R.id.agreement_text);
		agreeCheck = (CheckBox) view.findViewById(R.id.agree_check);
		submitButton = (Button) view.findViewById(R.id.send_code_button);

		agreementText.setText(buildAgreementText());
		agreementText
				.setMovementMethod(LinkMovementMethod
						.getInstance());
		showPasswordCheck.setOnCheckedChangeListener(this);

		helpButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The phone is capped at 11 characters, the password keeps only visible ASCII and the code
		// field is unfiltered; all three watchers drive the submit button.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneEdit.addTextChangedListener(this);
		passwordEdit.setFilters(new InputFilter[] { new EditTextInputFilter(this) });
		passwordEdit.addTextChangedListener(this);
		confirmEdit.addTextChangedListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering ends event delivery to this form.
		unregisterEventListener(registerListener);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** Makes the get-code button usable again. */
	static final class SendButtonResetTask implements Runnable {
		private final RegisterPhoneFragment fragment;

		SendButtonResetTask(RegisterPhoneFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Runs on the handler's thread, since it touches the view.
			fragment.helpButton.setEnabled(true);
		}
	}

	/** Register answers reach the form through the event bus. */
	public static final class PhoneRegisterEventListener {
		private final RegisterPhoneFragment fragment;

		PhoneRegisterEventListener(RegisterPhoneFragment fragment) {
			this.fragment = fragment;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventRegister(LoginResolve rs) {
			fragment.onRegisterResult(rs);
		}
	}
}
