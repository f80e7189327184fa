/*
 * Shows the logged-in user's profile and coin balance and lets them rename themselves or exchange
 * peas. onCreate fills the name and account from stored user info, registers UserInfoListener,
 * sends a user-info request and a balance request, and shows a loading view; the listener counts
 * both answers in requestCount and hides the loading view at the second. The rename row starts
 * ModifyPersonInfoActivity with request code 1000 and stores the returned nickname. The recharge
 * row opens a dialog whose OK button sends an exchange through requestCoins. Answers are accepted
 * only when their tag equals this activity's toString(), the same string both requesters are
 * created with.
 */
package com.eldanex.community.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.VipInfoResolve;
import com.eldanex.community.bean.WalletResolve;
import com.eldanex.community.model.UserInfo;
import com.eldanex.community.net.request.PaymentRequester;
import com.eldanex.community.net.request.VipInfoRequester;
import com.eldanex.community.util.UserUtils;
import com.eldanex.community.widget.IdentityView;
import com.eldanex.live.lib.util.JsonUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends PersonBaseActivity {

	TextView coinsView;

	IdentityView identityView;

	UserInfoListener listener;

	VipInfoRequester profileLoader;
	PaymentRequester walletLoader;

	private TextView nicknameView;
	private TextView accountView;

	int requestCount ;
	boolean loading = false;
	/**
	 * -1 marks values that have not loaded yet; peasCount stays -1 in the exchange dialog's
	 * message until a balance answer is parsed.
	 */
	String coins = "-1";

	String peas = "-1";
	int peasCount =-1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_personal_info);
		setTitle(R.string.personal_info);
		identityView = (IdentityView) findViewById(R.id.mine_identity_id_ttv);
		nicknameView = (TextView) findViewById(R.id.modify_nickname_tv);
		accountView = (TextView) findViewById(R.id.account_tv);

		UserInfo userInfo =  UserUtils.getUserInfo();
		if( userInfo !=null ){
			nicknameView.setText( userInfo.nickname);
			accountView.setText( userInfo.account );
		}

		listener = new UserInfoListener( this );
		registerListener( listener );
		String userInfoJson = getIntent().getStringExtra("userinfo");
		// A null or empty extra skips parsing; applyUserInfo parses the server's answer later.
		if (userInfoJson != null && !userInfoJson.equals(""))
			identityView.parseStatus(userInfoJson);
		profileLoader = new VipInfoRequester(toString() );
		profileLoader.requestUserInfo(); 
		coinsView = (TextView) findViewById(R.id.remain_coins_textview);

		walletLoader = new PaymentRequester(toString());
		walletLoader.requestBalance(); 
		// The indeterminate view stays up until both answers have been counted.
		showLoading( true );
	}

	protected final void requestCoins(int count) {
		getString2(R.string.loading_data);
		// Not indeterminate; the wallet answer with exchange set hides it regardless of the count.
		showLoading(false);
		walletLoader.exchangePeas( String.valueOf(count) );
	}

	public final void applyUserInfo(String s) {
		// The info is saved first, then the face field is set from the JSON. A missing face only
		// logs the exception, and the name and identity still update.
		UserUtils.saveUserInfo(s);
		try {
			JSONObject j = new JSONObject(s);
			UserUtils.getUserInfo().face = j.getString("face");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nicknameView.setText(UserUtils.getNickname());
		identityView.parseStatus(s);
	}

	public final void applyWalletInfo(String s) {
		try {
			JSONObject j = new JSONObject(s);
			// A missing key gives null, and Double.valueOf(null) then throws NullPointerException,
			// caught below, leaving coinsView unchanged. Example: peas "12.7" gives peasCount 12.
			coins = JsonUtils.getStringOrDefault(j, "coins", null);
			peas = JsonUtils.getStringOrDefault(j, "peas", null);
			peasCount = Double.valueOf(peas).intValue();

			coinsView.setText(coins);
			UserUtils.getUserInfo().coins= coins;
		} catch (JSONException | NullPointerException | NumberFormatException e) {
			Logger.printException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1000, the rename screen, updates the name that is shown
		// and stored.
		if( resultCode == RESULT_OK ){
			switch (requestCode) {
			case 1000:
				String nickname = data.getStringExtra("nickname");
				nicknameView.setText(nickname);
				UserUtils.setNickname(nickname);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.modify_nickname_rl:
			Intent intent = new Intent(this, 
					ModifyPersonInfoActivity.class);
			intent.putExtra("nickname", nicknameView.getText().toString());
			startActivityForResult(intent, 1000);
			break;
		case R.id.account_recharge_rl:
			KtvAlertDialog.AlertBuilder builder = new KtvAlertDialog.AlertBuilder(PersonalInfoActivity.this);
			EditText drawEt = (EditText) View.inflate(this, R.layout.layout_draws, null);
			// The message shows the current peasCount, which is still -1 if the balance has not
			// arrived.
			builder.setMessage(getResources().getString(R.string.peas_count_money)
					+String.valueOf(peasCount)+"\n"+getResources().getString(R.string.peas_exchange_tip) );
			builder.setView(drawEt);
			builder.setNegativeButton(getString(2131099652));
			builder.setPositiveButton(getString(2131099651)).setOnClickListener(new PeasExchangeListener(this, drawEt ));
			builder.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// Released when the screen finishes, before the base finish runs.
		identityView.release();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterListener( listener );
	}

	/** OK on the exchange dialog sends the typed count of peas. */
	static final class PeasExchangeListener implements DialogInterface.OnClickListener {
		private final PersonalInfoActivity activity;
		private final EditText countEdit;

		PeasExchangeListener(PersonalInfoActivity activity, EditText countEdit) {
			this.activity = activity;
			this.countEdit = countEdit;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String count = countEdit.getText().toString().trim();
			// Only the positive button with non-empty text sends. For example, " 30 " is trimmed
			// and sends 30.
			if (which == DialogInterface.BUTTON_POSITIVE && !TextUtils.isEmpty(count))
				activity.requestCoins(Integer.parseInt(count));
		}
	}

	/** The answers to this screen's profile, balance and exchange requests; an error is shown. */
	public static final class UserInfoListener {
		private final PersonalInfoActivity activity;

		UserInfoListener(PersonalInfoActivity activity) {
			this.activity = activity;
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventUserInfo(VipInfoResolve resolve) {
			if (!activity.toString().equals(resolve.getTag())) return;
			// The first of the profile and balance answers only increments the count, and the
			// second hides the loading view: profile first gives 1, then balance gives 2.
			if (++activity.requestCount >= 2) activity.hideLoading();
			if (resolve.isSuccess()) activity.applyUserInfo(resolve.json);
			else activity.showToast(resolve.getMessage());
		}

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventWallet(WalletResolve resolve) {
			if (!activity.toString().equals(resolve.getTag())) return;
			// An exchange answer hides the loading view at once, and short-circuiting skips the
			// increment, so exchanges never change the count.
			if (resolve.exchange || ++activity.requestCount >= 2) activity.hideLoading();
			if (resolve.isSuccess()) activity.applyWalletInfo(resolve.json);
			else activity.showToast(resolve.getMessage());
		}
	}
}
