/*
 * Lets the user pick a recharge amount from up to nine grade buttons or type one, then starts
 * payment in the way the launching intent's pay_type and phone_type ask for. onCreate reads the
 * intent, chooses a grade list from AppConfig, fills and lays out the grade buttons, and then
 * preselects either the requested coin amount or the first grade. Taps on a grade, on the
 * other-amount toggle and on the next button go through onClick. The next button can first verify
 * an agent number through PaymentRequester, and PayReceiver answers that check by calling
 * submitPayment. selectedAmount holds the chosen amount and payableAmount holds 6000 times it; the
 * grade buttons, the text watcher and the payment path all share them, and results from the phone
 * card and web screens return in onActivityResult.
 */
package com.eldanex.community.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.AppConfig;
import com.eldanex.community.R;
import com.eldanex.community.net.request.PaymentRequester;
import com.eldanex.community.net.request.VipInfoRequester;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.widget.EditDaiLiNumFL;
import com.eldanex.community.widget.RechargeIdentityView;
import com.eldanex.community.widget.RemoteImageView;
import com.eldanex.community.widget.SoftInputRl;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.sdk.bean.UserBalance;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 充值界面。
 */
public class RechargeOrderActivity extends PersonBaseActivity implements
		View.OnClickListener {
	/**
	 * Starts at the number of grade buttons in the layout and is reset in onCreate to the number
	 * of configured grades; resetGradeViews and DelayedGradeSelector loop up to it.
	 */
	private int gradeCount = 9;
	/**
	 * Layout ids of the grade buttons in display order; index i here matches payValues[i] and
	 * gradeViews[i].
	 */
	private int[] gradeViewIds = new int[] { R.id.pay_grade_0, R.id.pay_grade_1,
			R.id.pay_grade_2, R.id.pay_grade_3, R.id.pay_grade_4,
			R.id.pay_grade_5, R.id.pay_grade_6, R.id.pay_grade_7, R.id.pay_grade_8 };
	/**
	 * Sized once from the initial gradeCount of 9, so it has one slot per id in gradeViewIds.
	 */
	private TextView[] gradeViews = new TextView[gradeCount];
	/** 按档位换算后的金额 */
	long payableAmount = 0;
	/**
	 * The other-amount toggle; only one of it and amountEditText is visible at a time, and
	 * selectPayGrade, onClick and AmountFocusListener swap them.
	 */
	View inputToggleView;
	GEditText amountEditText;
	/**
	 * Shows payableAmount, or nothing when no amount is chosen.
	 */
	TextView amountDisplay; 
	/**当前充值金额*/
	long selectedAmount = 0;
	/**
	 * Main-thread handler used to delay preselecting the grade the caller asked for.
	 */
	private Handler handler = new Handler();
	/**
	 * Coin amount from the "coin" extra; when it is above zero, the matching grade is selected
	 * shortly after onCreate.
	 */
	long coinCount = 0;
	/**
	 * 图片加载
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_recharge_bg)
			.showImageForEmptyUri(R.drawable.default_recharge_bg)
			.showImageOnFail(R.drawable.default_recharge_bg)
			.cacheInMemory(true)
			.cacheOnDisc()
			.displayer(
					new RoundedBitmapDisplayer(
							200))
			.build();

	private TextView firstHintView;

	private TextView secondHintView;

	private TextView userIdView;
	
	/** 充值档次 */
	private Integer[] payValues;
	
	/**
	 * Value of the "pay_type" extra; "1", "2" and "46" choose how submitPayment pays, and "3"
	 * together with phoneType chooses the phone card layout.
	 */
	private String payType;
	
	/**
	 * Value of the "phone_type" extra; when it is not null, submitPayment hands over to
	 * PhoneCardRechargeActivity whatever payType is.
	 */
	private String phoneType;
	
	/**
	 * Agent number; set in onClick when one is typed and sent along with each order or hand-off.
	 */
	private String agentId;
	
	/** 余额 */
	TextView balanceView;
	/** 身份标识 */
	RechargeIdentityView identityView;
	RemoteImageView bannerImage;
	
	private LinearLayout payGradesLayout;
	/**
	 * Event bus subscriber registered in onCreate and unregistered in onDestroy.
	 */
	private PayReceiver payReceiver;
	private ViewGroup phoneCardLayout;
	/**
	 * Created with this activity's toString() as its tag; PayReceiver ignores any result whose tag
	 * differs.
	 */
	private PaymentRequester paymentRequester;
	private String roomId;
	private String broadId;
	/**
	 * Request code under which onActivityResult checks the web recharge screen's fail extra.
	 */
	public static int webRechargeRequestCode = 200;
	/**
	 * Request code for PhoneCardRechargeActivity when submitPayment starts it.
	 */
	private int phoneCardRequestCode = 100;
	private TextView titleHintView;
	private TextView userNameView;
	EditDaiLiNumFL daiLiNumLayout;
	
	/**
	 * Concatenation turns a null coin into the text "null", so onCreate calls this only after
	 * checking the coin for null and empty.
	 */
	static String getBalance(){
		return "" + UserSession.getCurrentUser().coin + "";
	}

	/**
	 * Fills integers from the first integers.length strings, so the array must not be longer than
	 * the list; a non-numeric entry throws NumberFormatException from Integer.parseInt.
	 */
	private static void parseIntegers(ArrayList<String> strings,
			Integer[] integers) {
		for (int i = 0; i < integers.length; i++) {
			integers[i] = Integer.parseInt(strings.get(i));
			Logger.debug("RechargeOrderActivity","parseArrayToInteger:: "+strings.get(i));
		}
	}

	/**
	 * 充值栏目所对应的按钮事件
	 * 
	 * @param which
	 *            界面对应的充值选项
	 * @param coin
	 *            界面对应的充值金额
	 */
	@SuppressLint("NewApi")
	private void selectPayGrade(int which, long coin) {
		// Clears every highlight before marking the chosen grade, so only one grade looks
		// selected.
		resetGradeViews();
		// Clearing the typed amount runs AmountTextWatcher, which recomputes both amounts from the
		// empty text; the assignments below come after it so the grade's values win.
		amountEditText.setText("");
		gradeViews[which].setBackgroundResource(R.drawable.recharge_list_option_pressed);
		gradeViews[which].setTextColor(-14826895);
		// For example, a grade of 10 gives a payable amount of 60000.
		payableAmount = 6000L * coin;
		amountDisplay.setText(payableAmount + "");
		AppUtils.hideKeyboard(amountEditText, this);
		daiLiNumLayout.hideSoftInput();
		selectedAmount = coin;
		// Brings back the toggle and hides the input, leaving other-amount mode.
		inputToggleView.setVisibility(View.VISIBLE);
		amountEditText.setVisibility(View.GONE);
	}

	/**
	 * Sends the chosen amount by the route phoneType and payType pick. Any phoneType hands over to
	 * PhoneCardRechargeActivity; otherwise "1" and "46" request an order and wait for PayReceiver,
	 * and "2" opens the web recharge. Amounts above 30000 are refused with a toast, and any other
	 * payType does nothing.
	 */
	final void submitPayment() {
		if(phoneType!=null){
			// Reuses the launching intent, so its own extras such as pay_type and phone_type
			// travel along with the ones added here.
			Intent  intent = getIntent();
			intent.setClass(this, PhoneCardRechargeActivity.class);
			intent.putExtra("roomid", roomId);
			intent.putExtra("broadid", broadId);
			intent.putExtra("agent_id", agentId);
			intent.putExtra("mobile_card_payvalue",selectedAmount);
			startActivityForResult(intent, phoneCardRequestCode);
		}else{
			if ("1".equals(payType)) {
				if (selectedAmount > 30000) {
					// 单次充值金额不能超过3万
					ToastUtils.showToast(this, "", true);
				} else {
					boolean isNetworkConnected = AppUtils.isNetworkAvailable(this);
					if (isNetworkConnected) {
						String userId = String.valueOf(UserSession.getUserId());
						String coinCount = String.valueOf(selectedAmount);
						paymentRequester.requestOrder(coinCount, userId, payType, "", "", roomId, broadId,agentId);
						// The loading view stays up until PayReceiver.onEventOrder hides it.
						showLoading(false);
					} else {
						showToast(R.string.error_unaccessible_network);
					}
				}
				// 移动充值
			} else if ("2".equals(payType)) {
				if (selectedAmount > 30000) {
					ToastUtils.showToast(this, "", true);
				} else {
					// Goes straight to the web recharge page, with no network check or order
					// request here.
					DisplayUtil.showWebRecharge(this, String.valueOf(selectedAmount), roomId, broadId,"", "1", String.valueOf(UserSession.getUserId()),agentId);
				}
			} else if ("46".equals(payType)) {
				if (selectedAmount > 30000) {
					ToastUtils.showToast(this, "", true);
				} else {
					boolean isNetworkConnected = AppUtils.isNetworkAvailable(this);
					if (isNetworkConnected) {
						String userId = String.valueOf(UserSession.getUserId());
						String coinCount = String.valueOf(selectedAmount);
						// Differs from the "1" request only by passing "1" as the fourth argument.
						paymentRequester.requestOrder(coinCount, userId, payType, "1","", roomId, broadId,agentId);
						showLoading(false);
					} else {
						showToast(R.string.error_unaccessible_network);
					}
				}
			}

		}
		
	}

	/**
	 * Clears both amounts and all highlights before the user types an amount of their own.
	 */
	final void resetAmount() {
		resetGradeViews();
		amountDisplay.setText("");
		selectedAmount = 0;
		payableAmount = 0;
	}

	/**
	 * Loops only to gradeCount, so only the grades in use are restyled.
	 */
	private void resetGradeViews() {
		for (int i = 0; i < gradeCount; i++) {
			gradeViews[i].setBackgroundResource(R.drawable.recharge_list_option);
			gradeViews[i].setTextColor(getResources().getColor(R.color.ggOrange));
		}
	}

	/** 清除焦点 */
	public void clearFocus(View pView) {
		// Moves focus to the parent of pView by making the parent focusable first; the cast needs
		// that parent to be a ViewGroup.
		if (pView != null) {
			ViewGroup viewGroup = (ViewGroup) pView.getParent();
			viewGroup.setFocusable(true);
			viewGroup.setFocusableInTouchMode(true);
			viewGroup.requestFocus();
		}
	}

	/** 点击屏幕收起键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch down outside the amount input, hides the keyboard and drops focus there.
		// This lets AmountFocusListener swap the toggle back if the input is empty.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			float y = ev.getY();
			Rect rect = new Rect();
			amountEditText.getGlobalVisibleRect(rect);
			if (!rect.contains((int) x, (int) y)) {
				AppUtils.hideKeyboard(amountEditText, this);
				amountEditText.clearFocus();
			}
		}
		// The event is always passed on, so taps still reach their views.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent skips all result handling, including the super call.
		if(data != null)
		{
			// The phone card screen reports failure through its RESULT_CODE and the web screen
			// through its fail extra; either one opens the failure page before the pay_result
			// check below.
			if (requestCode == phoneCardRequestCode
					&& resultCode == PhoneCardRechargeActivity.RESULT_CODE) {
				DisplayUtil.showPayFail(this);
			} else if (webRechargeRequestCode == requestCode
					&& data != null
					&& data.getBooleanExtra(
							WebRechargeActivity.rechargeFailExtra, false)) {
				DisplayUtil.showPayFail(this);
			}
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// pay_result is matched ignoring case; "success" and "cancel" also ask HallApi for
				// a fresh balance.
				String result = bundle.getString("pay_result");
				if(result != null)
				{
					if (result.equalsIgnoreCase("success")) {
						// 跳转到充值成功界面
						DisplayUtil.showPaySuccess(this);
						new HallApi().fetchBalance();
					} else if (result.equalsIgnoreCase("fail")) {
						// 跳转到充值失败界面
						DisplayUtil.showPayFail(this);
					} else if (result.equalsIgnoreCase("cancel")) {
						new HallApi().fetchBalance();
						DisplayUtil.showPayFail(this);
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each grade button passes its own index and the matching value from payValues.
		case R.id.pay_grade_0:
			selectPayGrade(0, payValues[0]);
			break;
		case R.id.pay_grade_1:
			selectPayGrade(1, payValues[1]);
			break;
		case R.id.pay_grade_2:
			selectPayGrade(2, payValues[2]);
			break;
		case R.id.pay_grade_3:
			selectPayGrade(3, payValues[3]);
			break;
		case R.id.pay_grade_4:
			selectPayGrade(4, payValues[4]);
			break;
		case R.id.pay_grade_5:
			selectPayGrade(5, payValues[5]);
			break;
		case R.id.pay_grade_6:
			selectPayGrade(6, payValues[6]);
			break;
		case R.id.pay_grade_7:
			selectPayGrade(7, payValues[7]);
			break;
		case R.id.pay_grade_8:
			selectPayGrade(8, payValues[8]);
			break;
		// Switches to typing: clears any grade, shows and focuses the input, and toggles the
		// keyboard.
		case R.id.other_grade_toggle_view:
			resetAmount();
			inputToggleView.setVisibility(View.GONE);
			amountEditText.setVisibility(View.VISIBLE);
			amountEditText.requestFocus();
			AppUtils.toggleKeyboard(this);
			break;
		// Needs a network and an amount above zero. When an agent number is typed, the agent is
		// verified first, and submitPayment runs only when PayReceiver gets a successful answer.
		case R.id.next_button:
			boolean isNetworkConnected = AppUtils.isNetworkAvailable(this);
			if (isNetworkConnected) {

				if (selectedAmount > 0) {
					String inputText = daiLiNumLayout.getDaiLiNum();
					if(!TextUtils.isEmpty(inputText)){
						showLoading(false);
						paymentRequester.verifyAgent(inputText);
						// Stored before the answer arrives so that submitPayment can send it.
						agentId = inputText;
					}else{
						submitPayment();
					}
					
				} else {
					showToast("");
				}
			} else {
				showToast(R.string.error_unaccessible_network);
			}
			break;
		}
	}

	/**
	 * Builds the screen from the launching intent, in this order: views, intent extras, title and
	 * card layout, grade list, grade buttons and their visibility, then preselection and the
	 * user's balance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_activity);
		SoftInputRl softInputRl = (SoftInputRl) findViewById(R.id.rechargeorder_container);

		daiLiNumLayout = (EditDaiLiNumFL) findViewById(R.id.daili_number_layout);
		softInputRl.setListener(daiLiNumLayout);
		phoneCardLayout = (ViewGroup) findViewById(R.id.card_layout);
		amountDisplay = (TextView) findViewById(R.id.amount_display);
		inputToggleView = findViewById(R.id.other_grade_toggle_view);
		userNameView = (TextView) findViewById(R.id.username);
		userNameView.setText(UserSession.getUserName());
		inputToggleView.setOnClickListener(this);
		amountEditText = (GEditText) findViewById(R.id.other_grade_input);
		amountEditText.addTextChangedListener(new AmountTextWatcher(this));
		balanceView = (TextView) findViewById(R.id.balance);
		identityView = (RechargeIdentityView) findViewById(R.id.identity);
		bannerImage = (RemoteImageView) findViewById(R.id.ad);
		userIdView = (TextView) findViewById(R.id.user_id);
		userIdView.setCompoundDrawablePadding(9);
		userIdView.setText(String.valueOf(UserSession.getUserId()));
		titleHintView = (TextView) findViewById(R.id.title_hint);
		firstHintView = (TextView) findViewById(R.id.first_hint);
		secondHintView = (TextView) findViewById(R.id.second_hint);
		amountEditText.setOnFocusChangeListener(new AmountFocusListener(this));
		findViewById(R.id.next_button).setOnClickListener(this);
		payGradesLayout = (LinearLayout) findViewById(R.id.pay_grades_panel);
		Intent intent = getIntent();
		payType = intent.getStringExtra("pay_type");
		phoneType = intent.getStringExtra("phone_type");
		coinCount = intent.getIntExtra("coin", 0);
		roomId = intent.getStringExtra("roomid");
		broadId = intent.getStringExtra("broadid");
		broadId = String.valueOf(UserSession.getUserId());
		
		// Phone card flow when phoneType is set with pay type "3", mobile recharge with its hints
		// hidden for "46", mobile pay for "2", and the plain recharge title otherwise.
		if (phoneType != null && "3".equals(payType) ) {
			// 从移动直充流程过来的
			setTitle(R.string.recharge_v2_phone_pay);
			phoneCardLayout.setVisibility(View.VISIBLE);
		}else if("46".equals(payType)){
			setTitle(R.string.mobile_recharge);
			phoneCardLayout.setVisibility(View.VISIBLE);
			// 隐藏提示性文字
			titleHintView.setText("");
			firstHintView.setVisibility(View.GONE);
			secondHintView.setVisibility(View.GONE);
		}else if ("2".equals(payType)) {
			setTitle(R.string.mobile_mobile_pay);
			phoneCardLayout.setVisibility(View.GONE);
		} else {
			setTitle(R.string.recharge_v2_title);
			phoneCardLayout.setVisibility(View.GONE);
		}
		// 图片加载
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_recharge_bg, bannerImage,
				displayOptions);
		payReceiver = new PayReceiver(this);
		registerListener(payReceiver);
		// The tag is this activity's toString(), and PayReceiver matches it against each result.
		paymentRequester = new PaymentRequester(toString());
		Logger.debug("RechargeOrderActivity", "begin to initPayGradsView");
		// The phone card flow hides the grade panel and uses one list per card operator, with any
		// phone type other than telecom and union getting the mobile list; "46" uses the mobile
		// recharge list, and everything else uses the general list.
		if (phoneType != null && "3".equals(payType)) {
			payGradesLayout.setVisibility(View.GONE);
			if ("china_telecom".equals(phoneType)) {
				payValues = new Integer[AppConfig.telecomCardGrades
						.size()];
				parseIntegers(
						AppConfig.telecomCardGrades,
						payValues);
			} else if ("china_union".equals(phoneType)) {
				payValues = new Integer[AppConfig.unionCardGrades
						.size()];
				parseIntegers(
						AppConfig.unionCardGrades,
						payValues);
			} else {
				payValues = new Integer[AppConfig.mobileCardGrades
						.size()];
				parseIntegers(
						AppConfig.mobileCardGrades,
						payValues);
			}
		} else if("46".equals(payType)){
			payValues = new Integer[AppConfig.mobileRechargeGrades
					.size()];
			parseIntegers(
					AppConfig.mobileRechargeGrades,
					payValues);
		}else {
			payValues = new Integer[AppConfig.rechargeGrades
					.size()];
			parseIntegers(
					AppConfig.rechargeGrades,
					payValues);
		}

		// From here on, the number of grades comes from the list, not from the layout.
		gradeCount = payValues.length;
		// 更新界面
		for (int i = 0; i < gradeCount; i++) {
			gradeViews[i] = (TextView) findViewById(gradeViewIds[i]);
			gradeViews[i].setOnClickListener(this);
			gradeViews[i].setText(payValues[i] + "");
			Logger.debug("RechargeOrderActivity", payValues[i] + "");
		}
		// With up to 3 grades the unused buttons are left as the layout has them. With 4 to 6,
		// unused buttons among the first six become blank space and the last three are removed;
		// for example, with 5 grades, index 5 is invisible and 6 to 8 are gone. With 7 or more,
		// every unused button stays as blank space.
		if (gradeCount <= 3) {
			for (int i = 0; i < gradeCount; i++) {
				gradeViews[i].setVisibility(View.VISIBLE);
			}
		} else if (gradeCount > 3 && gradeCount <= 6) {
			for (int i = 0; i < gradeViewIds.length; i++) {
				if (i < gradeCount) {
					gradeViews[i].setVisibility(View.VISIBLE);
				} else {
					if (i < 6) {
						findViewById(gradeViewIds[i]).setVisibility(
								View.INVISIBLE);
					} else {
						findViewById(gradeViewIds[i]).setVisibility(View.GONE);
					}
				}
			}

		} else {
			for (int i = 0; i < gradeViewIds.length; i++) {
				if (i < gradeCount) {
					gradeViews[i].setVisibility(View.VISIBLE);
				} else {
					findViewById(gradeViewIds[i]).setVisibility(View.INVISIBLE);
				}
			}
		}
		// Clears any highlight before the preselection below applies one.
		resetGradeViews();
		// A positive coin extra selects its matching grade after 300 ms; otherwise the first grade
		// is selected, so the screen starts with an amount.
		if(coinCount>0){
			handler.postDelayed(new DelayedGradeSelector(this), 300);
		}else if (gradeCount > 0) {
			selectPayGrade(0 ,payValues[0]);
		}
		// 请求vip信息
		new VipInfoRequester(toString()).requestUserInfo();
		// Shows the stored coin value when there is one; otherwise asks HallApi for the balance.
		if (UserSession.getCurrentUser().coin != null && !UserSession.getCurrentUser().coin.equals("")) {

			balanceView.setText(getBalance());

		} else {
			// 如果会员信息不存在，则查询
			new HallApi().fetchBalance();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so it gets no results after the screen
		// is gone.
		unregisterListener(payReceiver);
	}

	@Override
	protected void onPause() {
		// 关闭键盘
		AppUtils.hideKeyboard(amountEditText, this);
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no child view consumed, and shows the current amount.
		showToast("当前充值金额是:" + selectedAmount);
		return super.onTouchEvent(event);
	}

	/** Billing's answers to this screen: an accepted agent number sends the order; a refused order opens the failure page. */
	public static final class PayReceiver {
		private final RechargeOrderActivity activity;

		PayReceiver(RechargeOrderActivity activity) {
			this.activity = activity;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventAgent(PaymentRequester.AgentResult result) {
			// Results tagged for another screen are ignored, because the requester was created
			// with this activity's toString().
			if (!activity.toString().equals(result.getTag())) return;
			activity.hideLoading();
			if (result.isSuccess()) {
				activity.submitPayment();
			} else {
				activity.showToast(result.getMessage());
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventOrder(PaymentRequester.OrderResult result) {
			if (!activity.toString().equals(result.getTag())) return;
			activity.hideLoading();
			if (!result.isSuccess()) {
				// Stores the failure message in the activity's intent as fail_msg before opening
				// the failure page; a successful order needs no action here.
				activity.getIntent().putExtra("fail_msg", result.getMessage());
				DisplayUtil.showPayFail(activity);
			}
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMoney(UserBalance balance) {
			// Unlike the other handlers, balance updates carry no tag, so every successful one is
			// shown.
			if (balance.isSuccess()) {
				activity.balanceView.setText(balance.coins);
			}
		}
	}

	/** A typed amount replaces the grade: it is the amount to pay, shown in coins (6000 per unit). */
	static final class AmountTextWatcher implements TextWatcher {
		private final RechargeOrderActivity activity;

		AmountTextWatcher(RechargeOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Recomputes from the whole text on each change; for example, typing 12 makes
			// selectedAmount 12 and shows 72000, while a zero amount blanks the display.
			activity.selectedAmount = AppUtils.parseLongSafe(s.toString());
			activity.payableAmount = 6000L * activity.selectedAmount;
			activity.amountDisplay.setText(activity.selectedAmount > 0 ? activity.payableAmount + "" : "");
		}
	}

	/** Leaving the amount input empty brings back the "other amount" toggle. */
	static final class AmountFocusListener implements View.OnFocusChangeListener {
		private final RechargeOrderActivity activity;

		AmountFocusListener(RechargeOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only an empty input gives way to the toggle; a typed amount stays visible after
			// focus moves.
			if (!hasFocus && activity.amountEditText.length() == 0) {
				activity.amountEditText.setVisibility(View.GONE);
				activity.inputToggleView.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Selects the grade equal to the coin amount the caller asked for. */
	static final class DelayedGradeSelector implements Runnable {
		private final RechargeOrderActivity activity;

		DelayedGradeSelector(RechargeOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Selects each grade whose value equals coinCount; with no match nothing is selected,
			// because onCreate skipped the first-grade default in this case.
			for (int i = 0; i < activity.gradeCount; i++) {
				if (activity.payValues[i] == activity.coinCount) activity.selectPayGrade(i, activity.coinCount);
			}
		}
	}
}
