package com.eldanex.community.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.community.R;
import com.eldanex.community.bean.UserInfo;
import com.eldanex.community.http.request.LoginRequest;
import com.eldanex.community.util.ValidatorUtil;
import com.eldanex.modules.event.bus.EventBusManager;
import com.eldanex.modules.utils.InputUtil;
import com.eldanex.modules.utils.ToastUtil;

/**
 * Helpers shared by both registration forms. The default handleTouch never consumes an event.
 */
public class RegisterBaseFragment extends Fragment implements
		TouchEventHandler {
	
	LoginRequest registerService;
	
	protected static void hideView(View view){
		view.setVisibility(View.GONE);
	}

	protected static void showView(View view){
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The visible mode uses the email-address variation, so characters show in plain text. The
	 * cursor is put back at the end after the input type changes.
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
		if (InputUtil.getCharWidth(text) >= 2) {
			return "";
		}
		return text;
	}

	protected final SpannableString buildAgreementText() {
		final String agreementText = getString(R.string.agreement_text);
		SpannableString agreementSpan = new SpannableString(agreementText);
		// The link covers character 9 to the end of agreement_text. An exclusive-exclusive span
		// cannot be empty, so the string needs at least 10 characters.
		agreementSpan.setSpan(
				new URLSpan(
						"guagua://com.eldanex.action_viewweb/file:///android_asset/webhtml/cause.html") {
					@Override
					public void updateDrawState(TextPaint ds) {
						// Draws the link in the app theme colour without an underline.
						ds.setColor(getResources().getColor(R.color.app_theme));
						ds.setUnderlineText(false);
					}
				}, 9, agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return agreementSpan;
	}

	protected final void showToast(String message) {
		ToastUtil.showToast(getActivity(), message);
	}

	protected final void showToastById(int stringId) {
		ToastUtil.showToast(getActivity(), stringId);
	}
	
	@Override
	public boolean handleTouch(MotionEvent event) {
		return false;
	}

	/**
	 * The activity is captured before posting, so the finish task still holds it. Finishing is
	 * posted after startActivity so the success screen launches first. new Handler() needs a
	 * looper thread.
	 */
	protected final void onRegisterSuccess(UserInfo info) {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, RegisterSuccessActivity.class);
		
		intent.putExtra("user_info", info);

		activity.startActivity(intent);
		new Handler().post(new FinishActivityTask(this, activity));
	}
	
	protected static void registerEventListener(IInterface listener){
		EventBusManager.getInstance().getBus().register(listener);
	}
	
	protected static void unregisterEventListener(IInterface listener){
		EventBusManager.getInstance().getBus().unregister(listener);
	}
	
	/**
	 * Returns true when an error is found. Checks run in the order empty, malformed, invalid, and
	 * only the first failure shows a toast.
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
		// The request is tagged with the host activity's toString, so the fragment must already be
		// attached here.
		registerService = new LoginRequest(getActivity().toString());
	}
}
