/*
 * Runs a recharge screen that lets the user pick or type an amount and pay it through Alipay or
 * WeChat Pay, then has the server confirm the payment. submitRecharge or a tapped tier leads to
 * beginToPay2, which records the amount, saves the session's current coin value into preCoin and
 * branches on payChannel to request an order from payRequester. The order handlers store orderNo,
 * the field both channels share, and then start the matching SDK. A pay result comes back through
 * resultHandler (Alipay) or onResp (WeChat), and the verify handlers then refresh the balance and
 * record a stats event under the channel's key.
 */
package com.eldanex.community.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldanex.community.R;
import com.eldanex.community.adapter.RechargeGradientAdapter;
import com.eldanex.community.adapter.RechargeImgGradientAdapter;
import com.eldanex.community.request.PayRequest;
import com.eldanex.community.bean.AliPayOrder;
import com.eldanex.community.bean.AliPayOrderVerify;
import com.eldanex.community.bean.PayResult;
import com.eldanex.community.bean.RechargeGradient;
import com.eldanex.community.bean.RechargeImgGradient;
import com.eldanex.community.bean.WChatOrderVerify;
import com.eldanex.community.bean.WChatPayOrder;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.live.sdk.bean.UserBalance;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends LiveBaseFragmentActivity implements View.OnClickListener,RechargeGradientAdapter.OnRechargeItemListener, RechargeImgGradientAdapter.OnRechargeImgItemListener,IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI wxApi;
    /**
     * Stats event key passed to launchRechargePage after a WeChat order is confirmed;
     * alipayMoneyKey plays the same role for Alipay.
     */
    private String wxMoneyKey = "count_wx_money";
    private String alipayMoneyKey = "count_alipay_money";
    /**
     * Set by beginToPay2 for every attempt and read only by the verify-success handlers, so it
     * always reports the amount of the most recent attempt.
     */
    private int rechargeMoney = 0;
    private final int PAY_CHECK_DELAY = 2000;
    /**
     * Shared by both channels: the order handlers write it before the payment starts, and
     * verifyOrder and verifyRunnable read it later to confirm that same order.
     */
    private String orderNo = "";

    private EditText amountInput;
    private TextView rechargeButton, beanCountView, balanceView;
    private String beanText;
    /**
     * Created lazily in fillPayReq and then reused, with every field overwritten, for each later
     * WeChat payment.
     */
    private PayReq payReq;
    private PayRequest payRequester;
    // 1024 = Alipay, 2048 = WeChat Pay
    private int payChannel = 2048;
    private RadioButton wxpayRadio;
    private View alipayIndicator;
    private View wxpayIndicator;
    private HallApi loadingDialog2;
    private String prepayOrder = "";
    private long giftMoney;
    private String giftImage;
    private String giftName;

    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * thread that creates the activity, and onEventAliPayOrder can hand results over from its
     * background thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Alipay result posted from onEventAliPayOrder
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Stays 0 when resultStatus is null or not a number, because valueOf throws
                    // and the catch swallows it; 0 then falls through to the default toast.
                    int status = 0;
                    try {
                        status = Integer.valueOf(resultStatus);
                    } catch (Exception e) {

                    }
                    // 9000, 8000 and 6004 are confirmed with the server
                    switch (status) {
                        case 9000:
                            verifyOrder(orderNo);
                            break;
                        case 8000:
                            verifyOrder(orderNo);
                            break;
                        case 6004:
                            verifyOrder(orderNo);
                            break;
                        case 6001:
                            ToastUtils.showQuickToast(WXPayEntryActivity.this,
                                    "");
                            break;
                        case 6002:
                            ToastUtils.showQuickToast(WXPayEntryActivity.this,
                                    "");
                            break;
                        default:
                            ToastUtils.showQuickToast(WXPayEntryActivity.this,
                                    "");
                            break;
                    }
                    break;
                }
            }
        }
    };
    /**
     * Refuses any new input once the field already holds five or more characters, and refuses a
     * "0" typed into an empty field so the amount cannot start with zero.
     */
    private InputFilter amountFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (dest.length() >= 5)
                return "";
            if (dest.length()==0)
                if (source.toString().equals("0"))
                    return "";
            return source;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android throws, so this line must
        // stay ahead of the layout call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Hands the launch intent to handleIntent, so a WeChat pay result carried by the intent
        // that started this activity reaches onResp.
        registerWxApi();
        // The gift extras are optional: with no bundle, giftName and giftImage stay null and
        // giftMoney stays 0, which selects the plain tier list further down.
        Bundle bundle = getIntent().getBundleExtra("gift_info");
        if(bundle != null){
            giftImage = bundle.getString("gift_img");
            giftName = bundle.getString("gift_name");
            giftMoney = bundle.getLong("gift_money");
        }
        setContentView(R.layout.li_activity_recharge);

        amountInput = findViewById(R.id.et_recharge_pay);
        rechargeButton = findViewById(R.id.btn_recharge_pay);
        beanCountView = findViewById(R.id.tv_recharge_bean);
        rechargeButton.setOnClickListener(this);
        balanceView = findViewById(R.id.txt_balance);
        // Shows the cached session coin value at once; onEventMoney replaces it when a successful
        // UserBalance event arrives.
        if (!TextUtils.isEmpty(UserSession.getCurrentUser().coin)) {
            balanceView.setText(UserSession.getCurrentUser().coin);
        }

        findViewById(R.id.iv_back_zf_activity).setOnClickListener(this);
        wxpayRadio = findViewById(R.id.rb_wxpay);
        alipayIndicator = findViewById(R.id.v_indicator_alipay);
        wxpayIndicator = findViewById(R.id.v_indicator_wxpay);
        //服务条款
        findViewById(R.id.tv_recharge_description).setOnClickListener(this);
        RadioGroup pays = findViewById(R.id.rg_pay);
        // Keeps payChannel and the two indicator views in step with the checked radio button;
        // beginToPay2 reads payChannel to pick the flow.
        pays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_alipay:
                        payChannel = 1024;
                        alipayIndicator.setVisibility(View.VISIBLE);
                        wxpayIndicator.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_wxpay:
                        payChannel = 2048;
                        alipayIndicator.setVisibility(View.INVISIBLE);
                        wxpayIndicator.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        });

        payRequester = new PayRequest();
        loadingDialog2 = new HallApi();
        // Subscribed before asking, so an answer that comes before the window attaches is not lost.
        EventBusManager.getInstance().register(this);
        loadingDialog2.fetchBalance();
        amountInput.setFilters(new InputFilter[]{amountFilter});
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field and shows amount times 6000 with thousands separators. For
                // example, "12" gives 72000, reversed "00027", then "000,27", and reversed again
                // "72,000".
                String amount = amountInput.getText().toString();
                if (amount.equals("")) {
                    beanText = 0 + " " + getString(R.string.li_ju_bean);
                } else {
                    StringBuffer str = new StringBuffer(Long.parseLong(amount) * 6000 + "");

                    // Reversing first lets the regex group digits from the right, putting a comma
                    // after each full group of three.
                    String rstring = str.reverse().toString().replaceAll("\\d{3}", "$0,");//每三位加,
                    rstring = new StringBuffer(rstring).reverse().toString();//放转
                    // A comma is left at the front when the digit count is a multiple of three.
                    // For example, 100 gives 600000, then "000,006," and reversed ",600,000", so
                    // the first character is dropped.
                    if (rstring.startsWith(",")) {
                        rstring = rstring.substring(1);
                    }
                    beanText = rstring + " " + getString(R.string.li_ju_bean);
                }
                beanCountView.setText(beanText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecyclerView rechargeGradientView = findViewById(R.id.listview_recharge_gradient);
        rechargeGradientView.setLayoutManager(new LinearLayoutManager(this));
        // The image tiers appear only when all three gift extras are present and giftMoney is
        // non-zero; otherwise the plain tiers appear.
        if(!TextUtils.isEmpty(giftName) && !TextUtils.isEmpty(giftImage) && giftMoney != 0){
            ArrayList<RechargeImgGradient> rechargeGradients = new ArrayList<>();
            // Each tier pairs an amount with that amount times 6000, the same multiplier the text
            // watcher uses, so a tier and a typed amount show matching totals.
            rechargeGradients.add(new RechargeImgGradient(1, 6000,giftImage,giftMoney,giftName));
            rechargeGradients.add(new RechargeImgGradient(10, 60000,giftImage,giftMoney,giftName));
            rechargeGradients.add(new RechargeImgGradient(50, 300000,giftImage,giftMoney,giftName));
            rechargeGradients.add(new RechargeImgGradient(100, 600000,giftImage,giftMoney,giftName));
            rechargeGradients.add(new RechargeImgGradient(200, 1200000,giftImage,giftMoney,giftName));
            rechargeGradients.add(new RechargeImgGradient(500, 3000000,giftImage,giftMoney,giftName));
            rechargeGradients.add(new RechargeImgGradient(3000, 18000000,giftImage,giftMoney,giftName));
            rechargeGradients.add(new RechargeImgGradient(6000, 36000000,giftImage,giftMoney,giftName));
            RechargeImgGradientAdapter adapter = new RechargeImgGradientAdapter(rechargeGradients);
            adapter.setOnRechargeItemListener(this);
            rechargeGradientView.setAdapter(adapter);
        }else{
            ArrayList<RechargeGradient> rechargeGradients = new ArrayList<>();
            rechargeGradients.add(new RechargeGradient(1, 6000));
            rechargeGradients.add(new RechargeGradient(10, 60000));
            rechargeGradients.add(new RechargeGradient(50, 300000));
            rechargeGradients.add(new RechargeGradient(100, 600000));
            rechargeGradients.add(new RechargeGradient(200, 1200000));
            rechargeGradients.add(new RechargeGradient(500, 3000000));
            rechargeGradients.add(new RechargeGradient(3000, 18000000));
            rechargeGradients.add(new RechargeGradient(6000, 36000000));
            RechargeGradientAdapter adapter = new RechargeGradientAdapter(rechargeGradients);
            adapter.setOnRechargeItemListener(this);
            rechargeGradientView.setAdapter(adapter);
        }
    }
    @Override
    public void onItemClick(RechargeGradient gradient) {
        Logger.info(TAG, "CLASS " + TAG + ",FUNC itemClick(),RUN...");
        beginToPay2(gradient.money + "");
    }
    @Override
    public void onItemClick(RechargeImgGradient gradient) {
        beginToPay2(gradient.money + "");
    }
    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "");
        if (wxApi != null) {
            wxApi.registerApp("");
            wxApi.handleIntent(this.getIntent(), this);
        }
    }

    private void unregisterWxApi() {
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    /**
     * Returns false without a toast if the WeChat API throws. A false result stops startWxPayFlow
     * before any order is requested.
     */
    private boolean checkWxPayAvailable() {
        try {
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showToastById(this, R.string.li_no_install_wchat, true);
                return false;
            }
            // lowest WeChat API level that supports payment
            if (wxApi.getWXAppSupportAPI() >= 553779201) {
                return true;
            }
            ToastUtils.showToastById(this, R.string.li_wchat_dont_support_pay, true);
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Called from onEventWChatPayOrder with the fields of the server's order; it fills the shared
     * PayReq and sends it to WeChat.
     */
    public void startWxPay(String prePayId, String nonceStr, String timeStamp,
                           String sign, String packageValue) {
        fillPayReq(prePayId, nonceStr, timeStamp, sign, packageValue);
        sendPayRequest();
    }

    /**
     * appId and partnerId are fixed here; the prepay id, package, nonce, timestamp and signature
     * are copied unchanged from the order response, because they are the values that sign covers.
     */
    private void fillPayReq(String prePayId, String nonceStr, String timeStamp,
                            String sign, String packageValue) {
        if (payReq == null) {
            payReq = new PayReq();
        }
        payReq.appId = "";
        payReq.partnerId = "";
        payReq.prepayId = prePayId;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
    }

    private void sendPayRequest() {
        // Does nothing if registration produced no API or no request was filled.
        if (wxApi != null && payReq != null) {
            wxApi.sendReq(payReq);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.debug(TAG, "CLASS " + TAG + ",FUNC onResp(),resp:" + resp.getType());
        // Only pay responses are handled. ERR_OK does not credit anything by itself; it only
        // schedules the server check. ERR_COMM produces no message.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:// 0
                    Logger.info(TAG, "CLASS " + TAG + ",FUNC onResp(),case BaseResp.ErrCode.ERR_OK");
                    scheduleOrderVerify();
                    break;
                case BaseResp.ErrCode.ERR_COMM:// -1
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:// -2
                    ToastUtils.showToastById(this, R.string.li_wchat_err_user_cancel, true);
                    // A user cancel sets preCoin to "-1", replacing the coin value that
                    // beginToPay2 saved.
                    UserSession.getCurrentUser().preCoin = "-1";
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:// -3
                    ToastUtils.showToastById(this, R.string.li_wchat_err_sent_failed, true);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:// -4
                    ToastUtils.showToastById(this, R.string.li_wchat_err_auth_denied, true);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:// -5
                    ToastUtils.showToastById(this, R.string.li_wchat_err_unsupport, true);
                    break;
            }
        }
    }

    /**
     * 提交充值
     */
    private void submitRecharge() {
        amountInput.clearFocus();
        String money = amountInput.getText().toString();
        // An empty field stops here with a prompt; other text continues to the channel checks.
        if ("".equals(money)) {
            ToastUtils.showToastById(this, R.string.li_recharge_choice_money, true);
            return;
        }
        try {
            // The 20000 limit applies only while the WeChat radio is checked. Text that cannot be
            // parsed as an int lands in the catch and gets the same over-limit message.
            if (wxpayRadio.isChecked() && Integer.parseInt(money) > 20000) {
                ToastUtils.showQuickToastById(this, R.string.li_recharge_choice_money_over);
                return;
            }
        } catch (Exception e) {
            ToastUtils.showQuickToastById(this, R.string.li_recharge_choice_money_over);
            return;
        }
        beginToPay2(money);
    }

    private void beginToPay2(String money2) {
        // Parsed and stored before branching, so the later verify-success handler can report this
        // amount to stats.
        rechargeMoney = Integer.parseInt(money2.trim());
        Logger.info(TAG, "CLASS " + TAG + ",FUNC beginToPay(),RUN...");
        // preCoin keeps the coin value from before the payment; onResp overwrites it with "-1"
        // when the user cancels in WeChat.
        UserSession.getCurrentUser().preCoin = UserSession.getCurrentUser().coin;
        // Only 1024 and 2048 start a flow; any other value of payChannel does nothing.
        switch (payChannel) {
            case 1024:
                payByAlipay(money2);
                break;
            case 2048:
                startWxPayFlow(money2);
                break;
        }
    }

    /**
     * A loading dialog is shown only when an order request is actually sent; onEventAliPayOrder
     * dismisses it whatever the outcome.
     */
    private void payByAlipay(String money2) {
        if (AppUtils.isNetworkAvailable(this)) {
            showLoadingDialog();
            payRequester.createAliPayOrder(money2);
        } else {
            ToastUtils.showToastById(this, R.string.network_unreachable, true);
        }
    }

    /**
     * The parameter hides the field; both callers pass the field orderNo, set by
     * onEventAliPayOrder.
     */
    private void verifyOrder(String orderNo) {
        payRequester.verifyAliPayOrder(orderNo);
        // A balance refresh is requested together with each Alipay verification, so the label can
        // update even before the verify event arrives.
        loadingDialog2.fetchBalance();
    }

    private void startWxPayFlow(String money2) {
        // The WeChat install and support check runs before the network check, so a missing or
        // outdated WeChat gets its own toast and no loading dialog.
        if (checkWxPayAvailable()) {
            if (AppUtils.isNetworkAvailable(this)) {
                showLoadingDialog();
                payRequester.createWChatPayOrder(money2);
            } else {
                ToastUtils.showToastById(this, R.string.network_unreachable, true);
            }
        }
    }

    private void scheduleOrderVerify() {
        // Posts verifyRunnable once, PAY_CHECK_DELAY (2000 ms) later, on resultHandler's thread;
        // each ERR_OK response from onResp posts one more run.
        resultHandler.postDelayed(verifyRunnable, PAY_CHECK_DELAY);
    }

    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads orderNo when the runnable runs, not when it is posted, so it verifies
            // whichever order onEventWChatPayOrder stored last.
            payRequester.verifyWChatOrder(orderNo);
            loadingDialog2.fetchBalance();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatPayOrder(WChatPayOrder wChatPayOrder) {
        // The dialog opened by startWxPayFlow is dismissed first, so it closes on both success and
        // failure.
        dismissLoadingDialog();
        if (wChatPayOrder.isSuccess()) {
            Logger.info(TAG, "CLASS " + TAG + ",FUNC onEventWChatPayOrder(),SUCCESS!");
            // Stored before the WeChat app opens, so the later verifyRunnable checks this order.
            orderNo = wChatPayOrder.orderNo;
            startWxPay(wChatPayOrder.prepay_id, wChatPayOrder.nonce_str,
                    wChatPayOrder.timestamp, wChatPayOrder.sign, wChatPayOrder.pkg);
        } else {
            ToastUtils.showQuickToast(this, wChatPayOrder.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatOrderVerify(WChatOrderVerify wChatOrderVerify) {
        // On success the balance is requested again and the amount from beginToPay2 is recorded
        // under the WeChat stats key; on failure the server's message is shown.
        if (wChatOrderVerify.isSuccess()) {
            Logger.info(TAG, "CLASS " + TAG + ",FUNC onEventWChatOrderVerify(),SUCCESS!");
            ToastUtils.showQuickToast(this, "");
            loadingDialog2.fetchBalance();
            launchRechargePage(rechargeMoney, wxMoneyKey);
        } else {
            ToastUtils.showQuickToast(this, wChatOrderVerify.getMessage());
            Logger.info(TAG, "CLASS " + TAG + ",FUNC onEventWChatOrderVerify(),ERR,errcode:"+wChatOrderVerify.getErrorCodeID());
            ToastUtils.showQuickToast(this, "");
        }
    }

    // runs on a background thread, so the blocking Alipay call is made directly
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAliPayOrder(final AliPayOrder aliPayOrder) {
        // This handler runs off the UI thread, so dismissing the dialog and the failure toast are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
        if (aliPayOrder.isSuccess()) {
            Logger.info(TAG, "CLASS " + TAG + ",FUNC onEventAliPayOrder(),SUCCESS!");
            // Set before payV2 blocks, so case 1 in resultHandler verifies this order when the
            // result arrives.
            orderNo = aliPayOrder.order_no;
            PayTask alipay = new PayTask(WXPayEntryActivity.this);
            // payV2 blocks this background thread until the Alipay flow ends. Its result map
            // becomes msg.obj with what set to 1, the only case resultHandler handles, where
            // PayResult reads it.
            Map<String, String> result = alipay.payV2(aliPayOrder.orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            resultHandler.sendMessage(msg);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showQuickToast(WXPayEntryActivity.this, aliPayOrder.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAlipayOrderVerify(AliPayOrderVerify verify) {
        // Mirrors the WeChat verify handler: on success it refreshes the balance and records
        // rechargeMoney under the Alipay stats key.
        if (verify.isSuccess()) {
            Logger.info(TAG, "CLASS " + TAG + ",FUNC onEventAlipayOrderVerify(),SUCCESS!");
            ToastUtils.showQuickToast(this, "");
            loadingDialog2.fetchBalance();
            launchRechargePage(rechargeMoney, alipayMoneyKey);
        } else {
            Logger.info(TAG, "CLASS " + TAG + ",FUNC onEventAlipayOrderVerify(),ERR,errcode:"+verify.getErrorCodeID());
            ToastUtils.showQuickToast(this, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMoney(UserBalance userMoney) {
        // Only a successful balance event updates the label; a failed one leaves the shown value
        // in place.
        if (userMoney.isSuccess()) {
            balanceView.setText(userMoney.coins);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WeChat registration made in onCreate.
        unregisterWxApi();
    }

    @Override
    public void onClick(View v) {
        // Any click other than back and the terms link, which in this layout means rechargeButton,
        // submits the typed amount.
        if (v.getId() == R.id.iv_back_zf_activity) {
            finish();
        } else if (v.getId() == R.id.tv_recharge_description) {
            UiUtils.openWebView(this,"https://thematic.app.example/subevent/clause/treaty_message.html ",true);
        } else {
            submitRecharge();
        }
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * Event handling is also tied to the window: registration happens again on attach, and the
     * unregister on detach stops events once the window is gone.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * setIntent makes getIntent return the newest intent, and handleIntent sends a WeChat result
     * that arrives at an existing instance to onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Records the recharge amount as the numeric value of the stats event named by key, with an
     * empty attribute map.
     */
    public void launchRechargePage(int money, String key) {
        StatsUtil.recordEventValue(this, key, new HashMap<String, String>(), money);
    }
}
