/*
 * Shared base of the two register forms. It creates the LoginRequest in onCreate and offers
 * helpers for toasts, password visibility, the agreement link text and password checks. Register
 * answers arrive from the event bus through onRegisterResult and are acted on only while
 * loadingDialog is set. On success it opens RegisterSuccessActivity with the new user and then
 * finishes the host activity in a later message.
 */
package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.http.request.LoginRequest;
import com.eldanex.community.ui.personal.RegisterActivity.TouchEventHandler;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;

public class RegisterBaseFragment extends Fragment implements
		TouchEventHandler {
	
	/**
	 * Subclasses send their register calls through it; the answer arrives later as a LoginResolve
	 * event, not as a return value.
	 */
	LoginRequest registerService;
	/** Shown while this form's register request is out; its result is handled only then. */
	Dialog loadingDialog;
	
	protected static void hideView(View view){
		view.setVisibility(View.GONE);
	}

	protected static void showView(View view){
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Visible mode drops the password variation so the characters show; after the switch the
	 * cursor is placed after the last character so typing continues at the end.
	 */
	protected static void setPasswordVisible(EditText editText, boolean visible) {
		if (visible) {
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					| InputType.TYPE_CLASS_TEXT);
		} else {
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}
		editText.setSelection(editText.getText().toString().length());
	}
	
	protected static String getTextString(EditText editText) {
		return editText.getText().toString();
	}

	static CharSequence maskLongText(String text) {
		if (AppUtils.getDisplayWidth(text) >= 2) {
			return "";
		}
		return text;
	}

	protected final SpannableString buildAgreementText() {
		final String agreementText = getString(R.string.agreement_text);
		SpannableString agreementSpan = new SpannableString(agreementText);
		// Only the text from index 9 to the end becomes the link, drawn in the app theme colour
		// without an underline; the forms set LinkMovementMethod so a tap on it opens the link.
		agreementSpan.setSpan(
				new URLSpan(
						"guagua://com.eldanex.action_viewweb/file:///android_asset/webhtml/cause.html") {
					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(getResources().getColor(R.color.app_theme));
						ds.setUnderlineText(false);
					}
				}, 9, agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return agreementSpan;
	}

	protected final void showToast(String message) {
		ToastUtils.showQuickToast(getActivity(), message);
	}

	protected final void showToastById(int stringId) {
		ToastUtils.showQuickToastById(getActivity(), stringId);
	}
	
	@Override
	public boolean handleTouch(MotionEvent event) {
		return false;
	}

	protected final void onRegisterSuccess(LiveUserInfo info) {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, RegisterSuccessActivity.class);
		
		intent.putExtra("user_info", info);

		activity.startActivity(intent);
		// Finishing is posted instead of called, so the host activity closes in a later message
		// after startActivity for the success screen has been issued.
		new Handler().post(new FinishActivityTask(this, activity));
	}
	
	protected static void registerEventListener(Object listener){
		EventBusManager.getInstance().register(listener);
	}
	
	protected static void unregisterEventListener(Object listener){
		EventBusManager.getInstance().unregister(listener);
	}
	
	/**
	 * Returns true when an error was found, so callers can assign it to their error flag. The
	 * checks run in order: empty, then characters outside 0x21 to 0x7e, then length, and only the
	 * first failure is toasted. For example, "abc" passes the first two checks and fails on
	 * length, while "abc def" fails earlier because a space is outside the range.
	 */
	protected final boolean validateInput(EditText edittext) {
		boolean errFound = true;
		if (ValidatorUtil.isEmpty(getTextString(edittext))) {
			showToastById(R.string.worng_input_password_is_empty);
		} else if (ValidatorUtil.isMalformed(getTextString(edittext))) {
			showToastById(R.string.wrong_input_password_is_malformed);
		} else if (!ValidatorUtil.isValid(getTextString(edittext))) {
			showToastById(R.string.wrong_input_password_is_not_valid);
		} else {
			errFound = false;
		}
		return errFound;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerService = new LoginRequest();
	}

	/**
	 * A register answer (loginType "register") for the request this form sent: success opens the
	 * success screen with the new user, failure shows the server's message.
	 */
	final void onRegisterResult(LoginResolve rs) {
		// Both forms subscribe while alive, so every answer reaches both; it is handled only by
		// the form with a pending loading dialog, and only if it is a register answer.
		if (!LoginResolve.LOGIN_TYPE_REGISTER.equals(rs.loginType) || loadingDialog == null) {
			return;
		}
		UiUtils.dismissLoadingDialog(loadingDialog);
		// Cleared at once so a repeated answer for the same request is ignored.
		loadingDialog = null;
		if (rs.isSuccess()) {
			LiveUserInfo info = new LiveUserInfo();
			info.isNP = true;
			info.guagua_id = rs.uid;
			info.meck = rs.meck;
			info.guagua_name = rs.nickName;
			info.isAdmin = rs.isAdmin;
			info.webToken = rs.webToken;
			info.authtoken = rs.authtoken;
			info.guagua_authtoken = rs.guagua_authtoken;
			onRegisterSuccess(info);
		} else {
			showToast(rs.getMessage());
		}
	}

	/** Closes the register screen once the success screen has been started. */
	static final class FinishActivityTask implements Runnable {
		private final Activity activity;

		FinishActivityTask(RegisterBaseFragment fragment, Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.finish();
		}
	}

	/** Keeps account and password input to visible ASCII characters (no spaces, no wide text). */
	static final class EditTextInputFilter implements InputFilter {
		EditTextInputFilter(RegisterBaseFragment fragment) {
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
				int dend) {
			StringBuilder kept = new StringBuilder();
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (c > ' ' && c < 0x7f) {
					kept.append(c);
				}
			}
			// Returning null keeps the typed text as is; otherwise the filtered copy replaces it.
			// For example, pasting "a b" keeps "ab", whose length 2 differs from 3, so "ab" is
			// inserted.
			return kept.length() == end - start ? null : kept;
		}
	}

	/** Password rules of the register forms. */
	static final class ValidatorUtil {
		static boolean isEmpty(String password) {
			return TextUtils.isEmpty(password);
		}

		/** Anything but visible ASCII characters. */
		static boolean isMalformed(String password) {
			// An empty string matches the pattern, but callers test isEmpty first.
			return !password.matches("[\\x21-\\x7e]*");
		}

		/** 6 to 16 characters. */
		static boolean isValid(String password) {
			// Both bounds are inclusive: 16 characters pass, 17 fail.
			return password.length() >= 6 && password.length() <= 16;
		}
	}
}
