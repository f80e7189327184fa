/*
 * Runs the phone-card recharge page: it reads the amount and carrier from the launching Intent,
 * checks the card serial and password lengths for that carrier, and sends the recharge through
 * PhoneRechargeRequest. The answer comes back as a PhoneRechargeResolve event to ResultListener,
 * which only acts on events tagged with this activity's toString(), the same tag given to the
 * requesters in onCreate. A touch outside the inputs and the button hides the keyboard and clears
 * focus, and ClearFocusTask makes the inputs focusable again shortly after. AmountTextWatcher is
 * attached to the serial input and may rewrite its text.
 */
package com.eldanex.community.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.PhoneRechargeResolve;
import com.eldanex.community.net.request.PaymentRequester;
import com.eldanex.community.net.request.PhoneRechargeRequest;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneCardRechargeActivity extends PersonBaseActivity implements
		View.OnClickListener {
	/**
	 * Set as the result on every close in finish(), whether or not a recharge succeeded; 0x65 is
	 * 101.
	 */
	public static int RESULT_CODE = 0x65;

	private PhoneRechargeRequest phoneRechargeRequest;
	/**
	 * Coins for the chosen amount, set in onCreate as rechargeValue * 6000.
	 */
	long coinAmount = 0;
	private long rechargeValue;
	EditText cardNumberInput;
	EditText passwordInput;
	private Button submitButton;

	private String payType;
	private String phoneType;
	/**
	 * Billing channel picked in onCreate from phoneType: 36, 20 or 8.
	 */
	private int channelId;

	private TextView amountText;
	private TextView phoneTypeText;
	private ResultListener resultListener;
	PaymentRequester rechargeRequest;
	private String roomId;
	private String broadId;
	private String agentId;

	// Makes both inputs focusable again
	static void restoreInputFocusable(PhoneCardRechargeActivity activity) {
		// Called by ClearFocusTask 100 ms after clearFocus made both inputs unfocusable, so they
		// can be tapped again.
		activity.cardNumberInput.setFocusable(true);
		activity.passwordInput.setFocusable(true);
		activity.cardNumberInput.setFocusableInTouchMode(true);
		activity.passwordInput.setFocusableInTouchMode(true);
	}

	/**
	 * Making the inputs unfocusable forces them to drop focus; the parent then takes it. The
	 * parent must be a ViewGroup or the cast throws. Null, as getCurrentFocus() gives when nothing
	 * has focus, does nothing.
	 */
	public void clearFocus(View view) {
		if (view != null) {
			cardNumberInput.setFocusable(false);
			passwordInput.setFocusable(false);
			// Focusability comes back on the serial input's queue after 100 ms; restoring it at
			// once could let an input pull focus back.
			cardNumberInput.postDelayed((new ClearFocusTask(this)), 100L);

			ViewGroup vGroup = (ViewGroup) view.getParent();
			vGroup.setFocusable(true);
			vGroup.setFocusableInTouchMode(true);
			vGroup.requestFocus();
		}
	}

	/**
	 * Runs for every touch event, not only the first press. If no pointer lies inside the serial
	 * input, the password input or the submit button, the keyboard is hidden and focus cleared.
	 * The bounds test is strict, so a touch exactly on an edge counts as outside.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View[] views = { cardNumberInput, passwordInput, submitButton };
		boolean isInput = false;
		for (View v : views) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			// Only the pointer that caused this event is tested.
			int index = ev.getActionIndex();
			if (ev.getX(index) > left && ev.getX(index) < right
					&& ev.getY(index) > top && ev.getY(index) < bottom) {
				isInput = true;
				break;
			}
		}
		if (!isInput) {
			AppUtils.hideKeyboard(cardNumberInput, this);
			clearFocus(getCurrentFocus());
		}
		// The event is always passed on, so views still get the touch after the keyboard is
		// hidden.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		setResult(RESULT_CODE);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled. Each failed check falls through to the single error
		// toast after the nested ifs.
		switch (v.getId()) {
		case R.id.btn_cardrecharge_submit:
			// Spaces are removed so any grouping spaces in the serial do not count toward its
			// length.
			String cardNo = cardNumberInput.getText().toString().trim()
					.replace(" ", "");
			String pwd = passwordInput.getText().toString().trim();
			if (!TextUtils.isEmpty(cardNo)) {
				int serialNumberLength = cardNumberInput.getText().toString()
						.trim().replace(" ", "").length();
				boolean isSerialValidated = false;
				// Serial length rules per carrier: mobile 10, 16 or 17; union 15; telecom 19. A
				// null or unknown phoneType leaves the flag false, so the input always ends at the
				// toast.
				if (CHINA_MOBILE.equals(phoneType)) {
					if (serialNumberLength == 10 || serialNumberLength == 16
							|| serialNumberLength == 17) {
						isSerialValidated = true;
					}
				} else if (CHINA_UNION.equals(phoneType)) {
					if (serialNumberLength == 15) {
						isSerialValidated = true;
					}
				} else if (CHINA_TELECOM.equals(phoneType)) {
					if (serialNumberLength == 19) {
						isSerialValidated = true;
					}
				}
				if (isSerialValidated && !TextUtils.isEmpty(pwd)) {
					int pwdLength = passwordInput.getText().toString().trim()
							.replace(" ", "").length();
					boolean isPwdValidated = false;
					// Password length rules per carrier: mobile 8, 17, 18 or 21; union 19; telecom
					// 18. For example, a union card with a 15-character serial and a 19-character
					// password reaches the request; 15 and 18 gets the toast.
					if (CHINA_MOBILE.equals(phoneType)) {
						if (pwdLength == 8 || pwdLength == 17
								|| pwdLength == 18 || pwdLength == 21) {
							isPwdValidated = true;
						}
					} else if (CHINA_UNION.equals(phoneType)) {
						if (pwdLength == 19) {
							isPwdValidated = true;
						}
					} else if (CHINA_TELECOM.equals(phoneType)) {
						if (pwdLength == 18) {
							isPwdValidated = true;
						}
					}
					if (isPwdValidated) {
						clearFocus(getCurrentFocus());
						Logger.debug("PhoneCardRechargeActivity", "Send Recharge Request");
						AppUtils.hideKeyboard(cardNumberInput, this);
						// The network is checked only after both inputs pass, so bad input gets
						// the toast even when offline.
						if (AppUtils.isNetworkAvailable(this)) {
							showLoading(false);
							// Sends the channel and amount as strings plus the card data and the
							// ids from the launching Intent. The loading shown before it is hidden
							// by ResultListener.
							phoneRechargeRequest.sendRecharge(
									new StringBuilder(String.valueOf(channelId))
											.toString(), "" + rechargeValue,
									cardNo, pwd, "", "", roomId, broadId, agentId);
						} else {
							showToast(R.string.network_unavailable);
						}
						// Returning here skips the error toast below, both after sending and after
						// the offline toast.
						return;
					}
				}
			}
			showToast("序列号或卡密输入错误");
			break;
		}
	}

	private static final String CHINA_MOBILE = "china_mobile";
	private static final String CHINA_UNION = "china_union";
	private static final String CHINA_TELECOM = "china_telecom";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("PhoneCardRechargeActivity", "activity onCreate()");
		setContentView(R.layout.activity_cardrecharge_main);
		setTitle(R.string.phone_recharge_card);

		cardNumberInput = (EditText) findViewById(R.id.edt_cardrecharge_serial);
		cardNumberInput.setCompoundDrawables(null, null, null, null);
		passwordInput = (EditText) findViewById(R.id.edt_cardrecharge_pwd);
		passwordInput.setCompoundDrawables(null, null, null, null);
		submitButton = (Button) findViewById(R.id.btn_cardrecharge_submit);

		amountText = (TextView) this.findViewById(R.id.txt_cardrecharge_amount);
		phoneTypeText = (TextView) this
				.findViewById(R.id.txt_cardrecharge_type);

		submitButton.setOnClickListener(this);

		cardNumberInput.addTextChangedListener(new AmountTextWatcher(
				PhoneCardRechargeActivity.this));

		Intent dataIntent = getIntent();
		// An Intent without the amount gives 0, which then shows as 0元.
		rechargeValue = dataIntent.getLongExtra("mobile_card_payvalue", 0);
		payType = dataIntent.getStringExtra("pay_type");

		phoneType = dataIntent.getStringExtra("phone_type");
		// For example, an amount of 50 gives 300000 coins.
		coinAmount = rechargeValue * 6000;

		roomId = dataIntent.getStringExtra("roomid");
		broadId = dataIntent.getStringExtra("broadid");
		agentId = dataIntent.getStringExtra("agent_id");

		Logger.debug("PhoneCardRechargeActivity", "pay_Type: " + payType);
		Logger.debug("PhoneCardRechargeActivity", "phone_Type: " + phoneType);
		Logger.debug("PhoneCardRechargeActivity", "pay_value: " + rechargeValue);

		// With no phone_type nothing is labelled and channelId stays 0. Any non-null value other
		// than telecom or union shows the mobile label with channel 8.
		if (phoneType != null) {
			if (CHINA_TELECOM.equals(phoneType)) {
				phoneTypeText.setText(R.string.phonecardtype_telecom);
				channelId = 36;
			} else if (CHINA_UNION.equals(phoneType)) {
				phoneTypeText.setText(R.string.phonecardtype_union);
				channelId = 20;
			} else {
				phoneTypeText.setText(R.string.phonecardtype_mobile);
				channelId = 8;
			}
			amountText.setText(new StringBuilder(String.valueOf(rechargeValue))
					.append("元").toString());
		}
		// The listener is registered here and unregistered in onDestroy, so events reach it only
		// while the activity exists.
		resultListener = new ResultListener(this);
		rechargeRequest = new PaymentRequester(toString());
		registerListener(resultListener);
		// Both requesters carry this activity's toString() as tag; ResultListener compares it to
		// drop answers meant for other instances.
		phoneRechargeRequest = new PhoneRechargeRequest(toString());
	}

	@Override
	protected void onDestroy() {
		unregisterListener(resultListener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		AppUtils.hideKeyboard(cardNumberInput, this);
		super.onPause();
	}

	/**
	 * Focuses the view and asks the input method to show the keyboard for it.
	 */
	public void requestFocus(View view) {
		view.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Runs after clearFocus: the inputs take focus again. */
	static final class ClearFocusTask implements Runnable {
		private final PhoneCardRechargeActivity activity;

		ClearFocusTask(PhoneCardRechargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			restoreInputFocusable(activity);
		}
	}

	/** The billing server's answer to the card: an accepted card closes the page, a refusal is shown. */
	public static final class ResultListener {
		private final PhoneCardRechargeActivity activity;

		ResultListener(PhoneCardRechargeActivity activity) {
			this.activity = activity;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventRecharge(PhoneRechargeResolve resolve) {
			// Events carrying another tag belong to other pages and are ignored without hiding the
			// loading.
			if (!activity.toString().equals(resolve.getTag())) return;
			activity.hideLoading();
			if (resolve.isSuccess()) {
				// finish() sets RESULT_CODE, so the caller gets the same result code after success
				// as after leaving the page.
				activity.finish();
			} else {
				activity.showToast(resolve.getMessage());
			}
		}
	}
}

/**
 * Listens to the serial input. beforeTextChanged records the old length and empties the buffer;
 * onTextChanged copies the new text into it and compares lengths.
 */
class AmountTextWatcher implements TextWatcher {

	private PhoneCardRechargeActivity mContext;
	int beforeTextLength = 0;
	int onTextLength = 0;
	boolean isChanged = false;

	int location = 0;// 记录光标的位置
	private StringBuffer buffer = new StringBuffer();
	int konggeNumberB = 0;

	public AmountTextWatcher(PhoneCardRechargeActivity context) {
		mContext = context;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		onTextLength = s.length();
		buffer.append(s.toString());
		// One character more than replaced counts as an insert, one less as a delete; for other
		// edits the parity of the new length decides.
		if (count == before + 1) {
			isChanged = true;
		} else if (count == before - 1) {
			isChanged = false;
		} else {
			isChanged = (onTextLength & 0x01) == 1;
		}
		s = buffer.toString();
		// Returns when the buffered text has the length seen before the edit, the length just read
		// from s, or at most 3 characters.
		if (s.length() == beforeTextLength || s.length() <= 3
				|| s.length() == onTextLength) {
			return;
		}

		if (isChanged) {
			location = start + 1;
		} else {
			location = start - 1;
		}

		// Walks the even indexes from 2 and inserts a space wherever none stands, counting each
		// insert into onTextLength.
		for (int i = 2; i < s.length(); i += 2) {
			if (s.charAt(i) != ' ') {
				buffer.insert(i, ' ');
				onTextLength++;
				if (mContext.cardNumberInput.getCurrentTextColor() != Color.BLUE) {
					mContext.cardNumberInput.setTextColor(Color.BLACK);
				}
			}
		}

		s = buffer.toString();
		// setText runs the watcher again; beforeTextChanged empties the buffer first, so the new
		// pass starts from the set text.
		mContext.cardNumberInput.setText(s);
		Editable et = mContext.cardNumberInput.getText();
		int selectEnd = et.length();
		// The cursor goes to the smaller of the text length and the current selection start, and
		// to location instead when that lies between 0 and it.
		if (selectEnd >= mContext.cardNumberInput.getSelectionStart()) {
			selectEnd = mContext.cardNumberInput.getSelectionStart();
		}
		if (selectEnd > s.length()) {
			selectEnd = s.length();
		} else {
			if (location > 0 && location < selectEnd) {
				selectEnd = location;
			}
			Selection.setSelection(et, selectEnd);

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		konggeNumberB = 0;
		beforeTextLength = s.length();

		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
