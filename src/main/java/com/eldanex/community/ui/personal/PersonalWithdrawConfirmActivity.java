/*
 * Shows a pending withdrawal (avatar, account name and amount, all passed in as intent extras) and
 * sends the withdrawal request when the confirm button is clicked. onCreate reads the extras,
 * fills the views and registers on the event bus. onClick fires the request and shows a loading
 * dialog. onEventWithdrawConfirm closes that dialog, then either opens
 * PersonalWithdrawSuccessActivity with the same account and amount or shows the returned message.
 * Registration lasts until onDestroy, so a result that arrives while the activity exists still
 * reaches it.
 */
package com.eldanex.community.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.WithdrawConfirmResolve;
import com.eldanex.community.http.WithdrawApi;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalWithdrawConfirmActivity extends LiveBaseFragmentActivity {

    /**
     * extra：微信头像
     */
    private static final String EXTRA_WCHAT_HEAD = "extra_wchat_head";
    /**
     * extra：微信帐号
     */
    private static final String EXTRA_WCHAT_ACCOUNT = "extra_wchat_account";
    /**
     * extra：提现金额
     */
    private static final String EXTRA_RMB_AMT = "extra_rmb_amt";
    /**
     * 请求提现
     */
    private WithdrawApi withdrawApi;
    private String wchatHead;
    /**
     * 微信帐号
     */
    private String wchatAccount;
    /**
     * 提现金额
     */
    private String rmbAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_personal_withdraw_confirm);
        setTitle("确认提现");
        wchatHead = getIntent().getStringExtra(EXTRA_WCHAT_HEAD);
        wchatAccount = getIntent().getStringExtra(EXTRA_WCHAT_ACCOUNT);
        rmbAmt = getIntent().getStringExtra(EXTRA_RMB_AMT);
        // Account and amount are required: if either is null or empty, the screen closes before
        // any view is filled or the bus registration is made. The avatar extra is not checked
        // here.
        if (TextUtils.isEmpty(wchatAccount) || TextUtils.isEmpty(rmbAmt)) {
            finish();
            return;
        }
        SimpleDraweeView wichatHeadView = (SimpleDraweeView) findViewById(R.id.img_withdraw_wchat_head);
        TextView wchatAccountView = (TextView) findViewById(R.id.tv_withdraw_wchat_account);
        TextView rmbAmountView = (TextView) findViewById(R.id.tv_withdraw_rmb_amt);
        wichatHeadView.setImageURI(Uri.parse(wchatHead));
        wchatAccountView.setText(wchatAccount);
        // The amount string is shown as given with the yuan unit appended, e.g. "50" displays as
        // "50元".
        rmbAmountView.setText(rmbAmt + "元");
        withdrawApi = new WithdrawApi();
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw_confirm:
                // The result does not come back from this call; it arrives later as a
                // WithdrawConfirmResolve event handled by onEventWithdrawConfirm, which dismisses
                // the dialog shown next.
                withdrawApi.requestWithdraw();
                showLoadingDialog();
                break;
        }
    }

    /**
     * Delivered on the main thread, so views can be touched and activities started directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWithdrawConfirm(WithdrawConfirmResolve resolve) {
        dismissLoadingDialog();
        if (resolve.isSuccess()) {
            // 进入提现成功页
            Intent intent = new Intent(this, PersonalWithdrawSuccessActivity.class);
            intent.putExtra(PersonalWithdrawSuccessActivity.EXTRA_WCHAT_ACCOUNT, wchatAccount);
            intent.putExtra(PersonalWithdrawSuccessActivity.EXTRA_RMB_AMT, rmbAmt);
            startActivity(intent);
            // Finishing removes the confirm screen, so going back from the success page does not
            // return here.
            finish();
        } else {
            // On failure the screen stays open with the same data, so confirm can be pressed
            // again.
            ToastUtils.showToast(this, resolve.getMessage(), true);
        }
    }
}
