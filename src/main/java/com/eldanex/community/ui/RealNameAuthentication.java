/*
 * Registers on the event bus in onCreate and unregisters in onDestroy, so the answers to HallApi's
 * code request and HomeRequest's bind arrive as events on the main thread. Each click checks its
 * field, shows the loading dialog and sends its request. Each answer dismisses the dialog and
 * shows the server's message as a toast, or a fallback text when there is none. A successfully
 * sent code starts a one-second Handler countdown that keeps the code button disabled.
 */
package com.eldanex.community.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldanex.community.R;
import com.eldanex.community.bean.Authentication;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.bean.sc.RealNamePhoneVerficode;
import com.eldanex.live.lib.event.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Real-name (phone binding) screen: sends a bind code to the entered phone, then binds with the
 * entered code. On success the current user is marked phone-verified and the screen closes.
 */
public class RealNameAuthentication extends LiveBaseFragmentActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button confirmButton;
    /**
     * Seconds left before the code button works again.
     */
    private int countdown = 60;
    private HallApi hallApi;
    private HomeRequest homeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        setTitle("实名认证");
        EventBusManager.getInstance().register(this);
        phoneEdit = findViewById(R.id.et_real_name_phone);
        codeEdit = findViewById(R.id.et_real_name_code);
        codeButton = findViewById(R.id.btn_real_name_code);
        confirmButton = findViewById(R.id.btn_real_name_confirm);
        codeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        hallApi = new HallApi();
        homeRequest = new HomeRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_real_name_code:
                // Only emptiness is checked after trimming; the phone number's format is left to
                // the server.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                    return;
                }
                showLoadingDialog();
                hallApi.sendBindCode(phone);
                break;
            case R.id.btn_real_name_confirm:
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                showLoadingDialog();
                // The code sent to the phone is the token that binds it.
                homeRequest.bindPhone(code);
                break;
        }
    }

    /**
     * Ticks once a second from 60 down to 1, then restores the code button.
     */
    Handler countdownHandler = new Handler() {
        // Example: starting at 60, the first message shows (60) and sets the count to 59. After
        // the tick that shows (1) the count is 0, so the next message, a second later, restores
        // the text and enables the button.
        public void handleMessage(Message msg) {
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
    public void onEventBindCode(RealNamePhoneVerficode bean) {
        dismissLoadingDialog();
        if (bean.isSuccess()) {
            showToast("发送验证码成功");
            // The count is reset to 60 before the first message is sent. That message is queued on
            // the main thread, so it runs only after this method has disabled the button.
            countdown = 60;
            countdownHandler.sendEmptyMessage(0);
            codeButton.setEnabled(false);
        } else if (!TextUtils.isEmpty(bean.getMessage())) {
            showToast(bean.getMessage());
        } else {
            showToast("发送验证码失败，请稍后重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindPhone(Authentication bean) {
        dismissLoadingDialog();
        if (bean.isSuccess()) {
            // Updates the in-memory session user directly; nothing is saved here.
            UserSession.getCurrentUser().isConPhone = true;
            showToast("实名认证成功");
            finish();
        } else if (!TextUtils.isEmpty(bean.getMessage())) {
            showToast(bean.getMessage());
        } else {
            showToast("实名认证失败，请稍后重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending ticks, so the handler never touches the button of a destroyed screen.
        countdownHandler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(this);
    }
}
