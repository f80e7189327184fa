/*
 * Offers the recharge methods and starts the chosen one, either through an amount-selection page
 * or, when the caller passed a preset amount, by requesting an order here. The method code is
 * written into this activity's own Intent as pay_type, and an order failure adds fail_msg the same
 * way before the failure page opens. Results from payment pages come back through
 * onActivityResult, which shows success or failure and refreshes the balance. BalanceObserver is
 * registered only when an amount is preset and only accepts order results tagged with this
 * activity's toString().
 */
package com.eldanex.community.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.community.R;
import com.eldanex.community.net.request.PaymentRequester;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivityV2 extends PersonBaseActivity implements
		View.OnClickListener {

	PaymentRequester rechargeRequest;
	private String roomId;
	private String broadId;
	int coin;
	String rechargeType;
	String payedUserId;
	private String goodsId;
	private BalanceObserver balanceObserver;
	private boolean hasMoney = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent does nothing at all, not even the call to super.
		boolean isRechargeFail = false;
		if (data != null) {
			if (data != null)
				isRechargeFail = data.getBooleanExtra(
						WebRechargeActivity.rechargeFailExtra, false);
			// A web recharge that reports failure, from either request code, shows the failure
			// page even before pay_result is read.
			if (isRechargeFail
					&& (requestCode == RechargeOrderActivity.webRechargeRequestCode || requestCode == 2300)) {
				// 如果来自网页的充值，并且失败，则弹出充值失败窗口
				DisplayUtil.showPayFail(this);
			}
			Bundle bundle = data.getExtras();
			// pay_result is read from the extras; when it is missing, only the web failure check
			// above applies.
			String length = bundle.getString("pay_result");
			if (length != null) {
				// Types "2" and "1" react the same: success refreshes the balance and shows
				// success, fail shows failure, and cancel refreshes the balance and shows failure.
				// Any other type ignores pay_result.
				if ("2".equals(rechargeType)) {
					if (length.equalsIgnoreCase("success")) {
						new HallApi().fetchBalance();
						DisplayUtil.showPaySuccess(this);

					} else if (length.equalsIgnoreCase("fail")) {
						DisplayUtil.showPayFail(this);

					} else if (length.equalsIgnoreCase("cancel")) {
						new HallApi().fetchBalance();
						DisplayUtil.showPayFail(this);
					}
				} else if ("1".equals(rechargeType)) {
					if (length.equalsIgnoreCase("success")) {
						new HallApi().fetchBalance();
						DisplayUtil.showPaySuccess(this);
					} else if (length.equalsIgnoreCase("fail")) {
						DisplayUtil.showPayFail(this);
					} else if (length.equalsIgnoreCase("cancel")) {
						new HallApi().fetchBalance();
						DisplayUtil.showPayFail(this);
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// With no network no method starts, not even the amount-selection page.
		if (!AppUtils.isNetworkAvailable(this)) {
			showToast(R.string.network_unavailable);
			return;
		}
		switch (v.getId()) {
		// Method codes sent on: "1" quick Alipay, "3" phone card, "2" web Alipay, "46" UnionPay.
		case R.id.btn_pay_by_alipay_version2:
			Logger.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
			MobclickAgent.onEvent(this, "EnchargeType", "支付宝快捷支付");
			// Without a preset amount the selection page opens and pay_type is not written here;
			// with one, the order is requested at once and BalanceObserver hides the loading.
			if (!hasMoney) {
				DisplayUtil.showSelectMoney(this, "1", null, coin, roomId,
						broadId);
			} else {
				getIntent().putExtra("pay_type", "1");
				rechargeRequest.requestOrder(String.valueOf(coin),
						payedUserId, "1", rechargeType, goodsId, roomId, broadId, null);
				showLoading(false);
			}
			break;
		case R.id.btn_pay_by_mobile_card_version2:
			getIntent().putExtra("pay_type", "3");
			MobclickAgent.onEvent(this, "EnchargeType", "手机卡充值");
			DisplayUtil.showPhoneCardRecharge(this, roomId, broadId);
			break;
		case R.id.btn_cost_pay_by_alipay:
			// Web Alipay writes pay_type before either branch, unlike the quick Alipay and
			// UnionPay paths.
			getIntent().putExtra("pay_type", "2");
			MobclickAgent.onEvent(this, "EnchargeType", "支付宝网页支付");
			if (!hasMoney) {
			DisplayUtil.showSelectMoney(this, "2", null, coin, roomId,
					broadId);
			} else {
				DisplayUtil.showWebRecharge(this, String.valueOf(coin), roomId,
						broadId, goodsId, rechargeType, payedUserId, null);
			}
			break;
		case R.id.btn_pay_by_unionpay_version2:
			Logger.debug("RechargeActivityV2", "isSkipSelectMoney: " + hasMoney);
			MobclickAgent.onEvent(this, "EnchargeType", "银联卡充值");
			//银联卡
			if (!hasMoney) {
				DisplayUtil.showSelectMoney(this, "46", null, coin, roomId,
						broadId);
			} else {
				getIntent().putExtra("pay_type", "46");
				rechargeRequest.requestOrder(String.valueOf(coin),
						payedUserId, "46", rechargeType, goodsId, roomId,broadId, null);
				showLoading(false);
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch with needFinish closes the page before any layout or listener is set up, so
		// onDestroy finds balanceObserver null.
		if (getIntent().getBooleanExtra("needFinish", false)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_recharge_version2_main);
		setTitle(R.string.recharge);
		roomId = getIntent().getStringExtra("roomid");
		broadId = getIntent().getStringExtra("broadid");
		coin = getIntent().getIntExtra("coin", 0);
		rechargeType = getIntent().getStringExtra("type");
		goodsId = getIntent().getStringExtra("goodsId");
		hasMoney = getIntent().getBooleanExtra("hasMoney", false);
		payedUserId = getIntent().getStringExtra("payedUserId");
		// A positive coin amount hides both the phone-card row and its button.
		if (coin > 0) {
			View phoneCardItemView = findViewById(R.id.layout_pay_by_mobile_card_version2);
			phoneCardItemView.setVisibility(View.GONE);
			View phoneCardView = findViewById(R.id.btn_pay_by_mobile_card_version2);
			phoneCardView.setVisibility(View.GONE);
		}
		// The observer exists only with a preset amount, since only then does this page send
		// orders itself.
		if (hasMoney) {	
		 balanceObserver = new BalanceObserver(this);
			EventBusManager.getInstance().register(balanceObserver);
		}
		// The requester is tagged with toString(), which BalanceObserver compares against each
		// result.
		rechargeRequest = new PaymentRequester(toString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers launches without a preset amount and those closed by needFinish.
		if(balanceObserver != null) {
			EventBusManager.getInstance().unregister(balanceObserver);
			balanceObserver = null;
		}
	}

	/** With a preset amount the order is sent from here: a refused order opens the failure page. */
	public static final class BalanceObserver {
		private final RechargeActivityV2 activity;

		BalanceObserver(RechargeActivityV2 activity) {
			this.activity = activity;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventOrder(PaymentRequester.OrderResult result) {
			// Results tagged for other pages are ignored. A success only hides the loading; a
			// failure stores the server message in fail_msg and opens the failure page.
			if (!activity.toString().equals(result.getTag())) return;
			activity.hideLoading();
			if (!result.isSuccess()) {
				activity.getIntent().putExtra("fail_msg", result.getMessage());
				DisplayUtil.showPayFail(activity);
			}
		}
	}
}
