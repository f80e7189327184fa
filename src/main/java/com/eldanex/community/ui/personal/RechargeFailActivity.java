/*
 * Shows the recharge-failure page with options to call the service line, retry, or enter the
 * service room. Each option and the close button record a StatsUtil event naming the action and,
 * through trackClick, the payment method from pay_type. The page only shows the failure message
 * when pay_type is "1". Back and the close button both leave the whole recharge flow through
 * DisplayUtil.exitRecharge.
 */
package com.eldanex.community.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.AppConfig;
import com.eldanex.community.R;
import com.eldanex.community.bean.OrderInfo;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.ClickFilter;

import java.util.HashMap;

public class RechargeFailActivity extends PersonBaseActivity implements
		View.OnClickListener {

	public static String EXTRA_IS_ROOM_OR_OTHER = "isRoom_orOther";
	private ViewGroup callServiceButton;
	private ViewGroup continueRechargeButton;
	private ViewGroup enterServiceRoomButton;
	private TextView failMessageText;
	private final ClickFilter clickFilter = new ClickFilter();

	/**
	 * pay_type "1", "2" and "3" map to a readable source; any other value sends the event without
	 * a from entry.
	 */
	private void trackClick(String actionStr) {
		String payType = getIntent().getStringExtra("pay_type");
		HashMap<String, String> dimension = new HashMap<String, String>();
		if ("1".equals(payType)) {
			dimension.put("from", "支付宝快捷支付");
		} else if ("2".equals(payType)) {
			dimension.put("from", "支付宝网页支付");
		} else if ("3".equals(payType)) {
			dimension.put("from", "手机充值卡");
		}
		dimension.put("action", actionStr);
		StatsUtil.recordEventWithParams(this, "EnchargeFail", dimension);
	}
	
	protected final boolean isLoginRequired() {
		return false;
	}

	protected final void sendFailReport() {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.tag = AppConfig.serviceRoomTag;
		orderInfo.name = AppConfig.serviceRoomName;
		// Opens the service room by its configured id, marking the entry as coming from a failed
		// recharge.
		UiHelper.enterRoom(this, AppConfig.serviceRoomId+"", AppConfig.serviceRoomName, "", "0", null, "Recharge_Fail");
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the close button, so it is tracked and leaves the recharge flow rather
		// than just this page.
		onRightBtnClick(null);
	}

	@Override
	public void onClick(View v) {
		// Repeated fast taps on the three registered views are dropped here before any tracking.
		if (clickFilter.isFastClickView(v))
			return;
		switch (v.getId()) {
		case R.id.enter_service_room:
			trackClick("进入客服房间 点击次数");
			String isRoomExtra = getIntent().getStringExtra(
					EXTRA_IS_ROOM_OR_OTHER);
			// No extra, or an extra naming the service room itself, enters directly; any other
			// value asks first through a confirm dialog.
			if (TextUtils.isEmpty(isRoomExtra) || isRoomExtra.contains("RoomActivity:" + AppConfig.serviceRoomId)) {
				sendFailReport();
			} else {
				DisplayUtil.showConfirmDialog(this, new ServiceDialogListener(this), R.string.tip_ok, R.string.join_service_room,
						R.string.tip_cancel);
			}
			break;
		case R.id.continue_recharge:
			trackClick("继续充值 点击次数");
			Intent intent = new Intent(getApplicationContext(),
					RechargeActivityV2.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing recharge page instead of stacking a
			// new one. The new Intent carries no extras.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.call_service:
			trackClick("拨打客服 点击次数");
			Intent mIntent = new Intent();
			// ACTION_CALL dials directly and needs the CALL_PHONE permission.
			mIntent.setAction(Intent.ACTION_CALL);
			mIntent.setData(Uri.parse("tel:"
					+ getResources().getString(R.string.service_phone_number)));
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payed_failed_main);
		setTitle(R.string.recharge_failed);
		setRightButtonImage(R.drawable.btn_close_selector);
		callServiceButton = (ViewGroup) this.findViewById(R.id.call_service);
		continueRechargeButton = (ViewGroup) this.findViewById(R.id.continue_recharge);
		enterServiceRoomButton = (ViewGroup) this.findViewById(R.id.enter_service_room);
		failMessageText = (TextView) this
				.findViewById(R.id.txt_recharge_fail_message);
		String payType = getIntent().getStringExtra("pay_type");
		// Only pay_type "1" shows fail_msg; other methods keep the message view as the layout sets
		// it.
		if (payType != null && payType.equals("1")) {
			failMessageText.setVisibility(View.VISIBLE);
			String message = getIntent().getStringExtra("fail_msg");
			failMessageText.setText(message);

		}
		callServiceButton.setOnClickListener(this);
		continueRechargeButton.setOnClickListener(this);
		enterServiceRoomButton.setOnClickListener(this);
		// The filter only judges taps on these three views.
		clickFilter.registerViews(callServiceButton, continueRechargeButton, enterServiceRoomButton);
	}

	@Override
	public void onRightBtnClick(View v) {
		trackClick("关闭 点击次数");
		DisplayUtil.exitRecharge(this);
	}

	/** Confirming enters the service room. */
	static final class ServiceDialogListener implements DialogInterface.OnClickListener {
		private final RechargeFailActivity activity;

		ServiceDialogListener(RechargeFailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.sendFailReport();
		}
	}
}
