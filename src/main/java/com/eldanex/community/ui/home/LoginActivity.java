/*
 * Runs the login screen, which offers QQ, WeChat, account login and registration entries; all four
 * are blocked until the user ticks the terms-agreement icon. A QQ result comes back through
 * onActivityResult into QqLoginListener, which sends the openid and access token to the server. A
 * WeChat result arrives as a BaseResp event on the event bus, and its auth code is sent to the
 * server. The server's reply comes back as a LoginResolve event; on success the session is stored,
 * MainKTVActivity is started and this screen finishes. Event bus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.bean.ThirdUserInfo;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.FeatureFlags;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.personal.RegisterActivity;
import com.eldanex.community.ui.personal.OpenPlatFormActivity;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * 微信平台相关
     */
    private static IWXAPI wxApi;
    /**
     * Replaced by each showLoadingDialog call, so dismissLoadingDialog can only close the most
     * recently shown dialog.
     */
    KtvAlertDialog loadingDialog;
    /**
     * 腾讯授权相关
     */
    private Tencent tencent;
    /**
     * Created on the first QQ tap and reused for later taps; onActivityResult passes its own new
     * listener instead.
     */
    private QqLoginListener qqListener = null;
    private View loginBackground;
    private TextView serviceClauseView;
    private TextView privacyClauseView;
    private ImageView agreeIcon;
    /**
     * Pixel padding values computed once in onCreate: 3.5dp when agreed and 2dp when not.
     */
    private int selectedPadding;
    private int normalPadding;
    /**
     * Starts false, so each gated login path needs the agreement icon tapped first.
     */
    private boolean agreed = false;

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(FeatureFlags.loginLogEnabled, LoginActivity.class.getSimpleName(), "CLASS LoginActivity,FUNC onCreate(),RUN...");
        // Needed so onEventWChatResp and onEventLoginRs receive bus events.
        EventBusManager.getInstance().register(this);
        ActivityStack.addActivity(this);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_activity_login);
        loginBackground = findViewById(R.id.qiqi_rl_login_bg);
        serviceClauseView = (TextView) findViewById(R.id.tv_login_description); // 服务条款点击
        privacyClauseView = (TextView) findViewById(R.id.tv_login_description2); // 隐私点击
        findViewById(R.id.li_icon_login_qq).setOnClickListener(this);
        findViewById(R.id.li_icon_login_wx).setOnClickListener(this);
        findViewById(R.id.tv_login_gg).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        agreeIcon = (ImageView) findViewById(R.id.iv_login_tip); // 是否同意服务/隐私条款
        agreeIcon.setOnClickListener(this);
        selectedPadding = AppUtils.dpToPx(this, 3.5f);
        normalPadding = AppUtils.dpToPx(this, 2f);
        serviceClauseView.setOnClickListener(this);
        privacyClauseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_tip:
                // The icon image and its padding are swapped together so the view always matches
                // the flag; a second tap reverts both.
                agreed = !agreed;
                agreeIcon.setImageResource(agreed ? R.drawable.icon_selected_red : R.drawable.icon_login_select_normal);
                if (agreed) {
                    agreeIcon.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
                } else {
                    agreeIcon.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
                }
                break;
            case R.id.li_icon_login_qq:
                // Each login branch checks agreement before anything else, and the QQ and WeChat
                // branches then check connectivity before touching their SDKs.
                if (!agreed) {
                    // 用户协议没有同意
                    ToastUtils.showQuickToastById(LiveApplication.getInstance2(), R.string.login_check_tip_toast);
                    return;
                }
                if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2().getString(R.string.li_sdk_create_room_network_error));
                    return;
                }
                if (qqListener == null) {
                    qqListener = new QqLoginListener();
                }
                if (tencent == null) {
                    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                }
                // Logging out first makes the SDK start this login from a signed-out state.
                tencent.logout(this);
                // The result returns through onActivityResult, which hands it to
                // Tencent.onActivityResultData.
                tencent.login(this, "all", qqListener);
                break;
            case R.id.li_icon_login_wx:
                if (!agreed) {
                    // 用户协议没有同意
                    ToastUtils.showQuickToastById(LiveApplication.getInstance2(), R.string.login_check_tip_toast);
                    return;
                }
                if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance2())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance2(), LiveApplication.getInstance2().getString(R.string.li_sdk_create_room_network_error));
                    return;
                }
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
                }
                // Registration is repeated on every tap, not only when the API object is first
                // created.
                wxApi.registerApp("YOUR_WX_APP_ID");
                // Stops before any auth request is sent if WeChat is missing.
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(this, "请先安装或者升级微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                // send oauth request
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                // The reply comes back as a BaseResp event, handled in onEventWChatResp.
                wxApi.sendReq(req);
                break;
            case R.id.tv_login_gg:
                if (!agreed) {
                    // 用户协议没有同意
                    ToastUtils.showQuickToastById(LiveApplication.getInstance2(), R.string.login_check_tip_toast);
                    return;
                }
                startActivity(new Intent(LoginActivity.this, GuaGuaLoginActivity.class));
                break;
            case R.id.tv_login_register:
                if (!agreed) {
                    // 用户协议没有同意
                    ToastUtils.showQuickToastById(LiveApplication.getInstance2(), R.string.login_check_tip_toast);
                    return;
                }
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.tv_login_description:
                // The clause pages open whether or not the user has agreed.
                UiUtils.openWebView(this, "http://thematic.example/subevent/clause/service.html", true);
                break;
            case R.id.tv_login_description2:
                UiUtils.openWebView(this, "http://thematic.example/subevent/clause/Privacy.html", true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped, including QQ results, so a cancelled QQ screen
        // produces no callback here.
        if (resultCode == Activity.RESULT_OK) {
            // Code 1000 marks the open-platform screen; its Intent carries a serialized Cookie.
            if (requestCode == 1000) {
                //处理开放平台返回的登录信息
                handleOpenPlatformResult(data);
                return;
            }
            // Any other OK result goes to the QQ SDK with a new listener, whose onComplete calls
            // loginWithToken.
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqLoginListener());
        }
    }

    /**
     * Shows the progress dialog, then sends the request; the answer arrives as a LoginResolve
     * event, and onEventLoginRs dismisses the dialog.
     */
    private void loginWithToken(String oType, String openId, String accessToken) {
        showLoadingDialog();
        new HomeRequest().loginByOpenId(oType, openId, accessToken);
    }

    /**
     * Same flow as loginWithToken, but the server exchanges the WeChat auth code itself.
     */
    private void loginWithCode(String strCode, String oType) {
        showLoadingDialog();
        new HomeRequest().loginByCode(strCode, oType);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWChatResp(BaseResp event) {
        // Only cancel and send-failure codes are singled out; any other response that is a
        // SendAuth.Resp has its code sent with type "wechat".
        if (event.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) { // 用户取消
            ToastUtils.showToastById(this, R.string.live_login_qq_cancel, true);
        } else {
            if (event.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) { // 发送失败
                ToastUtils.showToastById(this, R.string.live_login_error, true);
                return;
            }
            if (event instanceof SendAuth.Resp) {
                SendAuth.Resp resp = (SendAuth.Resp) event;
                loginWithCode(resp.code, "wechat");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRs(LoginResolve rs) {
        // Dismissed first so the dialog closes on both success and failure.
        dismissLoadingDialog();
        Logger.debug(FeatureFlags.loginLogEnabled, LoginActivity.class.getSimpleName(), "CLASS LoginActivity,FUNC onEventLoginRs(),RUN...");
        if (rs.isSuccess()) {
            LiveUserInfo liveUserInfo = new LiveUserInfo();
            // A "register" login always marks the user as new; other login types take the server's
            // isNew flag.
            if ("register".equals(rs.loginType)) {
                liveUserInfo.isNP = true;
            } else {
                liveUserInfo.isNP = rs.isNew;
            }
            liveUserInfo.guagua_id = rs.uid;
            liveUserInfo.meck = rs.meck;
            liveUserInfo.guagua_name = rs.nickName;
            liveUserInfo.isAdmin = rs.isAdmin;
            liveUserInfo.webToken = rs.webToken;
            liveUserInfo.authtoken = rs.authtoken;
            liveUserInfo.guagua_authtoken = rs.guagua_authtoken;
            // The login type is uppercased as the analytics provider, for example "qq" becomes
            // "QQ"; appending "" turns the numeric id into a String.
            MobclickAgent.onProfileSignIn(rs.loginType.toUpperCase(), liveUserInfo.guagua_id + "");
            HashMap<String, String> extend = new HashMap<>();
            // Key and value are both the login type, for example {"wechat": "wechat"}.
            extend.put(rs.loginType, rs.loginType);
            StatsUtil.recordEventWithParams(this, "login", extend);
            onLoginSuccess(liveUserInfo, true);
        } else {
            // 登录失败 Toast提示
            if (rs.isShowToast()) {
                ToastUtils.showQuickToast(this, rs.getMessage());
            } else {
                ToastUtils.showToastById(this, R.string.live_login_error, true);
            }
        }
    }

    /**
     * 登录成功的处理
     *
     * @param user
     * @param thirdPlatLogin
     */
    private void onLoginSuccess(LiveUserInfo user, boolean thirdPlatLogin) {
        // A null user is ignored. If storing the session or starting the activity throws, the
        // exception is logged and this screen stays open.
        if (user != null) {
            try {
                UserSession.setLogin(user);
                Intent intent = new Intent(LoginActivity.this, MainKTVActivity.class);
                // Copies this screen's launch extras onto the new Intent, so a "roomid" extra
                // given here reaches MainKTVActivity, which then enters that room.
                intent.putExtras(getIntent());
                startActivity(intent);
                // Result code 10001 is set before finish so a caller that used
                // startActivityForResult sees it.
                setResult(10001);
                finish();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 显示登录Dialog
     */
    protected void showLoadingDialog() {
        // Builds and shows a new dialog on every call without closing an earlier one.
        loadingDialog = new KtvAlertDialog.AlertBuilder(this)
                .setMessage(getResources().getString(R.string.text_login_ing))
                .show();
    }

    /**
     * 取消Dialog
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole app instead of returning to a previous screen.
        LiveApplication.getInstance2().exitApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the warning repeats each time the screen returns while offline.
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastById(this, R.string.network_unreachable, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        if (loginBackground != null) {
            // Drops the background drawable reference before asking the VM to collect garbage.
            loginBackground.setBackgroundResource(0);
            System.gc();
        }
        ActivityStack.removeActivity(this);
        if (wxApi != null) {
            // The static API object is cleared so the next instance creates and registers a new
            // one.
            wxApi.unregisterApp();
            wxApi = null;
        }
        if (tencent != null) {
            // Signs QQ out when the screen goes away, matching the logout-before-login in onClick.
            tencent.logout(this);
            tencent = null;
        }
        super.onDestroy();
    }


    /********************
     * QQ 第三方登录Listener
     *****************/
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject; a response without "openid" is ignored, with no
            // toast and no dialog.
            JSONObject jsonRes = (JSONObject) response;
            if (jsonRes.has("openid")) {
                // Clears any stored session before the QQ credentials are saved and the server
                // login starts.
                UserSession.logout();
                ThirdUserInfo.QQUserInfo qqUserInfo = new ThirdUserInfo().new QQUserInfo(jsonRes);
                qqUserInfo.saveQQUserInfo();
                loginWithToken("qq", qqUserInfo.openid, qqUserInfo.access_token);
            }
        }

        @Override
        public void onCancel() {
            ToastUtils.showToastById(LoginActivity.this, R.string.live_login_qq_cancel, true);
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showToastById(LoginActivity.this, R.string.live_login_error, true);
        }

        @Override
        public void onWarning(int i) {
        }
    }


    /**
     * login  open page
     *
     * @param data
     */
    private void handleOpenPlatformResult(Intent data) {
        // Reads the Serializable "cookie" extra and asks the server to renew the login with its id
        // and auth token; no loading dialog is shown on this path.
        OpenPlatFormActivity.Cookie cookie = (OpenPlatFormActivity.Cookie) data.getSerializableExtra("cookie");
        String guagua_id = cookie.guagua_id;
        new HomeRequest().renewLogin(guagua_id, cookie.loginAuthToken);
    }
}
