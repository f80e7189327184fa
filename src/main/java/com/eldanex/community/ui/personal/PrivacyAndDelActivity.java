/*
 * Lets a user apply to cancel their account: they enter a phone number, ask for an SMS code, then
 * submit the number and the code. Both requests go out through a HomeRequest. Their replies come
 * back as EventBus events (SendLogoutCodeBean, ApplyLogoutBean) handled on the main thread, so the
 * activity stays registered from onCreate until onDestroy. A code sent successfully starts a
 * 60-second countdown, driven by a Handler, that relabels the code button each second. A
 * cancellation the server accepts clears the local session and returns to the login screen.
 */
package com.eldanex.community.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldanex.community.R;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.bean.ApplyLogoutBean;
import com.eldanex.community.bean.SendLogoutCodeBean;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivacyAndDelActivity extends LiveBaseFragmentActivity implements View.OnClickListener{

    private ImageView backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button requestButton;
    /**
     * Seconds left before the code button is enabled again; reset to 60 on each successful send
     * and counted down by countdownHandler.
     */
    private int countdown = 60;
    /**
     * Sends both network requests; replies arrive only through the EventBus subscribers below, not
     * as return values.
     */
    private HomeRequest logoutManager;
    /**
     * Number for which the last code was requested; the cancellation submit reads the edit field
     * again instead of this field.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_privacy_del);
        backButton = findViewById(R.id.iv_back_del);
        backButton.setOnClickListener(this);
        // Registered before any request can be sent so no reply event is missed; paired with the
        // unregister in onDestroy.
        EventBusManager.getInstance().register(this);
        phoneEdit = findViewById(R.id.et_phone_phone);
        codeEdit = findViewById(R.id.et_phone_code);
        codeButton = findViewById(R.id.btn_phone_code);
        requestButton = findViewById(R.id.btn_request);
        codeButton.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        logoutManager = new HomeRequest();

    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_del:
                finish();
                break;
            case R.id.btn_phone_code:
                phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    showToast("请输入手机号码");
                    return;
                }
                // The loading dialog stays up until onEventSendLogoutCode dismisses it.
                showLoadingDialog();
                logoutManager.cancelLogoutSms(phone);
                break;
            case R.id.btn_request:
                String pCode = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(pCode)){
                    showToast("请输入手机号码");
                    return;
                }
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(code)){
                    showToast("请输入验证码");
                    return;
                }
                showLoadingDialog();
                // The result comes back as an ApplyLogoutBean to onEventApplyLogout, which
                // dismisses the loading dialog.
                logoutManager.applyAccountCancel(pCode,code);
                break;
        }
    }

    /**
     * Counts down by re-posting itself every second. With countdown at 60 the label shows 60, then
     * 59 and so on down to 1. The message after that finds 0, restores the plain label and
     * re-enables the button, so the wait lasts about 60 seconds.
     */
    Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdown <= 0) {
                codeButton.setText("获取验证码");
                codeButton.setEnabled(true);
                return;
            }
            codeButton.setText(String.format("获取验证码(%d)", countdown));
            countdown--;
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendLogoutCode(SendLogoutCodeBean bean){
        dismissLoadingDialog();
        String message = bean.getMessage();
        if (bean.isSuccess()){
            showToast("发送验证码成功");
            countdown = 60;
            // The message is handled on a later loop pass, so the disable on the next line runs
            // first; only the handler re-enables the button, once countdown reaches 0.
            countdownHandler.sendEmptyMessage(0);
            codeButton.setEnabled(false);
        }else if(!TextUtils.isEmpty(message)){
            showToast(bean.getMessage());
        }else{
            showToast("发送验证码失败，请稍后重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventApplyLogout(ApplyLogoutBean bean){
        dismissLoadingDialog();
        String message = bean.getMessage();
        if (bean.isSuccess()){
            showToast("注销提交成功");
            // Only a successful application signs the user out; a failure leaves the session
            // intact so the user can retry.
            logout2();
        }else if(!TextUtils.isEmpty(message)){
            showToast(bean.getMessage());
        }else{
            showToast("申请注销失败，请稍后重试");
        }
    }

    /**
     * Clears the stored user level and the session, and signs out of the Tencent SDK. It then
     * opens the login screen before calling ActivityStack.finishAll().
     */
    private void logout2(){
        PreferenceUtils.clearUserLevel(getApplicationContext());
        UserSession.logout();
        Tencent.createInstance("YOUR_QQ_APP_ID", this).logout(this);
        startActivity(new Intent(this, LoginActivity.class));
        ActivityStack.finishAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown message so the handler can't touch the button after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(PrivacyAndDelActivity.this);
    }
}
