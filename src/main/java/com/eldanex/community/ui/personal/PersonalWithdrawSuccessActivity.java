/*
 * Shows the account and amount of a finished withdrawal, received as intent extras from the
 * confirm screen, and closes when the done button is clicked.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;

public class PersonalWithdrawSuccessActivity extends BaseFragmentActivity {

	/** extra：微信帐号 */
	public static final String EXTRA_WCHAT_ACCOUNT = "extra_wchat_account";
	/** extra：提现金额 */
	public static final String EXTRA_RMB_AMT = "extra_rmb_amt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_personal_withdraw_success);
		setTitle("提现成功");
		String wchatAccount = getIntent().getStringExtra(EXTRA_WCHAT_ACCOUNT);
		String rmbAmt = getIntent().getStringExtra(EXTRA_RMB_AMT);
		// Both extras are required; if either is null or empty, the screen closes without filling
		// its views.
		if (TextUtils.isEmpty(wchatAccount) || TextUtils.isEmpty(rmbAmt)) {
			finish();
			return;
		}

		TextView wchatAccountView = (TextView) findViewById(R.id.tv_withdraw_wchat_account);
		TextView rmbAmountView = (TextView) findViewById(R.id.tv_withdraw_rmb_amt);
		wchatAccountView.setText(wchatAccount);
		// The amount is shown as passed with the yuan unit appended, e.g. "50" becomes "50元".
		rmbAmountView.setText(rmbAmt + "元");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdraw_done:
			// Closing is the only action on this screen.
			finish();
			break;
		}
	}

}
