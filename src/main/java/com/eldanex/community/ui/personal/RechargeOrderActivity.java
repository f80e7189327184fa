package com.eldanex.community.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.eldanex.community.AppConfig;
import com.eldanex.community.R;
import com.eldanex.community.net.request.PaymentRequester;
import com.eldanex.community.net.request.VipInfoRequester;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.community.util.UserUtils;
import com.eldanex.community.widget.EditDaiLiNumFL;
import com.eldanex.community.widget.RechargeIdentityView;
import com.eldanex.community.widget.RemoteImageView;
import com.eldanex.community.widget.SoftInputRl;
import com.eldanex.modules.util.InputUtil;
import com.eldanex.modules.util.Logger;
import com.eldanex.modules.util.ToastUtil;
import com.eldanex.modules.widget.GEditText;

import java.util.ArrayList;

/**
 * 充值界面。
 */
public class RechargeOrderActivity extends PersonBaseActivity implements
		View.OnClickListener {
	private int gradeCount = 9;
	private int[] gradeViewIds = new int[] { R.id.pay_grade_0, R.id.pay_grade_1,
			R.id.pay_grade_2, R.id.pay_grade_3, R.id.pay_grade_4,
			R.id.pay_grade_5, R.id.pay_grade_6, R.id.pay_grade_7, R.id.pay_grade_8 };
	private TextView[] gradeViews = new TextView[gradeCount];
	/** 按档位换算后的金额 */
	long payableAmount = 0;
	View inputToggleView;
	GEditText amountEditText;
	TextView amountDisplay; 
	/**当前充值金额*/
	long selectedAmount = 0;
	private Handler handler = new Handler();
	long coinCount = 0;
	/**
	 * 图片加载
	 */
	d_2 displayOptions = new e_2()
			.a(R.drawable.default_recharge_bg)
			.b(R.drawable.default_recharge_bg)
			.c(R.drawable.default_recharge_bg)
			.a(true)
			.a()
			.a(
					new com.b.a.b.c.c(
							200))
			.b();

	private TextView firstHintView;

	private TextView secondHintView;

	private TextView userIdView;
	
	/** 充值档次 */
	private Integer[] payValues;
	
	private String payType;
	
	private String phoneType;
	
	private String agentId;
	
	/** 余额 */
	TextView balanceView;
	/** 身份标识 */
	RechargeIdentityView identityView;
	RemoteImageView bannerImage;
	
	private LinearLayout payGradesLayout;
	private PayReceiver payReceiver;
	private ViewGroup phoneCardLayout;
	private PaymentRequester paymentRequester;
	private String roomId;
	private String broadId;
	public static int webRechargeRequestCode = 200;
	private int phoneCardRequestCode = 100;
	private TextView titleHintView;
	private TextView userNameView;
	EditDaiLiNumFL daiLiNumLayout;
	
	static String getUserId(){
		return "" + UserUtils.getUserInfo().balance + "";
	}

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
		resetGradeViews();
		amountEditText.setText("");
		gradeViews[which].setBackgroundResource(R.drawable.recharge_list_option_pressed);
		gradeViews[which].setTextColor(-14826895);
		payableAmount = 6000L * coin;
		amountDisplay.setText(payableAmount + "");
		InputUtil.hideSoftInput(amountEditText, this);
		daiLiNumLayout.reset();
		selectedAmount = coin;
		inputToggleView.setVisibility(View.VISIBLE);
		amountEditText.setVisibility(View.GONE);
	}

	final void submitPayment() {
		if(phoneType!=null){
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
					ToastUtil.showLong(this, "");
				} else {
					boolean isNetworkConnected = InputUtil.isNetworkConnected(this);
					if (isNetworkConnected) {
						String userId = UserUtils.getUserId();
						String coinCount = String.valueOf(selectedAmount);
						paymentRequester.requestOrder(coinCount, userId, payType, "", "", roomId, broadId,agentId);
						showLoading(false);
					} else {
						showToast(R.string.error_unaccessible_network);
					}
				}
				// 移动充值
			} else if ("2".equals(payType)) {
				if (selectedAmount > 30000) {
					ToastUtil.showLong(this, "");
				} else {
					DisplayUtil.startMobilePay(this, String.valueOf(selectedAmount), roomId, broadId,"", "1", UserUtils.getUserId(),agentId);
				}
			} else if ("46".equals(payType)) {
				if (selectedAmount > 30000) {
					ToastUtil.showLong(this, "");
				} else {
					boolean isNetworkConnected = InputUtil.isNetworkConnected(this);
					if (isNetworkConnected) {
						String userId = UserUtils.getUserId();
						String coinCount = String.valueOf(selectedAmount);
						paymentRequester.requestMobileOrder(coinCount, userId, payType, "1","", roomId, broadId,agentId);
						showLoading(false);
					} else {
						showToast(R.string.error_unaccessible_network);
					}
				}
			}

		}
		
	}

	final void resetAmount() {
		resetGradeViews();
		amountDisplay.setText("");
		selectedAmount = 0;
		payableAmount = 0;
	}

	private void resetGradeViews() {
		for (int i = 0; i < gradeCount; i++) {
			gradeViews[i].setBackgroundResource(R.drawable.recharge_list_option);
			gradeViews[i].setTextColor(getResources().getColor(R.color.ggOrange));
		}
	}

	/** 清除焦点 */
	public void clearFocus(View pView) {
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
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			float y = ev.getY();
			Rect rect = new Rect();
			amountEditText.getGlobalVisibleRect(rect);
			if (!rect.contains((int) x, (int) y)) {
				InputUtil.hideSoftInput(amountEditText, this);
				amountEditText.clearFocus();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null)
		{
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
				String result = bundle.getString("pay_result");
				if(result != null)
				{
					if (result.equalsIgnoreCase("success")) {
						// 跳转到充值成功界面
						DisplayUtil.showPaySuccess(this, UserUtils.getUserId(), payableAmount,true);
						paymentRequester.requestBalance();
					} else if (result.equalsIgnoreCase("fail")) {
						// 跳转到充值失败界面
						DisplayUtil.showPayFail(this);
					} else if (result.equalsIgnoreCase("cancel")) {
						paymentRequester.requestBalance();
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
		case R.id.other_grade_toggle_view:
			resetAmount();
			inputToggleView.setVisibility(View.GONE);
			amountEditText.setVisibility(View.VISIBLE);
			amountEditText.requestFocus();
			InputUtil.showSoftInput(this);
			break;
		case R.id.next_button:
			boolean isNetworkConnected = InputUtil.isNetworkConnected(this);
			if (isNetworkConnected) {

				if (selectedAmount > 0) {
					String inputText = daiLiNumLayout.getAgentNumber();
					if(!TextUtils.isEmpty(inputText)){
						showLoading(false);
						paymentRequester.verifyAgent(inputText);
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
		userNameView.setText(UserUtils.getUserName());
		inputToggleView.setOnClickListener(this);
		amountEditText = (GEditText) findViewById(R.id.other_grade_input);
		amountEditText.addTextChangedListener(new AmountTextWatcher(this, (byte) 0));
		balanceView = (TextView) findViewById(R.id.balance);
		identityView = (RechargeIdentityView) findViewById(R.id.identity);
		bannerImage = (RemoteImageView) findViewById(R.id.ad);
		userIdView = (TextView) findViewById(R.id.user_id);
		userIdView.setCompoundDrawablePadding(9);
		userIdView.setText(UserUtils.getUserId());
		titleHintView = (TextView) findViewById(R.id.title_hint);
		firstHintView = (TextView) findViewById(R.id.first_hint);
		secondHintView = (TextView) findViewById(R.id.second_hint);
		amountEditText.setGOnFocusChangeListener(new AmountFocusListener(this));
		findViewById(R.id.next_button).setOnClickListener(this);
		payGradesLayout = (LinearLayout) findViewById(R.id.pay_grades_panel);
		Intent intent = getIntent();
		payType = intent.getStringExtra("pay_type");
		phoneType = intent.getStringExtra("phone_type");
		coinCount = intent.getIntExtra("coin", 0);
		roomId = intent.getStringExtra("roomid");
		broadId = intent.getStringExtra("broadid");
		broadId = UserUtils.getUserId();
		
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
		com.b.a.b.f.a().a("drawable://" + R.drawable.default_recharge_bg, bannerImage,
				displayOptions);
		payReceiver = new PayReceiver(this);
		registerListener(payReceiver);
		paymentRequester = new PaymentRequester(toString());
		Logger.debug("RechargeOrderActivity", "begin to initPayGradsView");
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

		if (payValues.length > 0) {
			gradeCount = payValues.length;
		}
		// 更新界面
		for (int i = 0; i < gradeCount; i++) {
			gradeViews[i] = (TextView) findViewById(gradeViewIds[i]);
			gradeViews[i].setOnClickListener(this);
			gradeViews[i].setText(payValues[i] + "");
			Logger.debug("RechargeOrderActivity", payValues[i] + "");
		}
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
		resetGradeViews();
		if(coinCount>0){
			handler.postDelayed(new DelayedGradeSelector(this), 300);
		}else{
			selectPayGrade(0 ,payValues[0]);
		}
		// 请求vip信息
		new VipInfoRequester(toString()).request();
		if (UserUtils.getUserInfo().balance != null && !UserUtils.getUserInfo().balance.equals("")) {

			balanceView.setText(getUserId());

		} else {
			// 如果会员信息不存在，则查询
			paymentRequester.requestBalance();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener(payReceiver);
	}

	@Override
	protected void onPause() {
		// 关闭键盘
		InputUtil.hideSoftInput(amountEditText, this);
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		showToast("当前充值金额是:" + selectedAmount);
		return super.onTouchEvent(event);
	}

}
