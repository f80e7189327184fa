/*
 * Walks the login flows from LoginActivity against the servers from AppRun.servers(). Each test
 * starts with a fresh account, consent granted, no session and an empty activity stack, then waits
 * for MainKTVActivity or LoginActivity to be started. Robolectric records started activities in
 * one queue, so started() takes the head and lands() only peeks at it. That lets the result be
 * read through the first screen even when a later screen started it. Third-party logins go through
 * Tencent.loginResult and the WeChat SDK's message channel, and the splash tests seed the stored
 * session before the splash starts.
 */
package com.eldanex.community.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.personal.RegisterActivity;
import com.eldanex.community.widget.SmsSendDialog;
import com.eldanex.community.wxapi.WXEntryActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AccountApi;
import stubs.server.StandInServers;
import stubs.server.World;

/** Login: agreement gate, account login, find password, QQ / WeChat, auto-login from the splash. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServers servers;
    /**
     * Found by type among the server parts; used for the reset SMS and for WeChat codes.
     */
    private AccountApi api;
    private World.Account user;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) if (p instanceof AccountApi) api = (AccountApi) p;
        // The nanoTime suffix gives each test its own password, so no test can log in with another
        // test's account.
        user = servers.world.addAccount("pw" + System.nanoTime(), "测试用户");
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        // Starts logged out, so a session left by an earlier test cannot skip the login screen.
        UserSession.logout();
        // Cleared so that screens from earlier tests do not stay in the app's stack.
        ActivityStack.activities.clear();
        // Reset so that only the QQ test has a QQ result ready.
        Tencent.loginResult = null;
    }

    private LoginActivity agreedLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ticks the agreement, which gates account login and register.
        login.findViewById(R.id.iv_login_tip).performClick();
        return login;
    }

    private String started(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started, so a gated click can be checked with assertNull.
        return next == null ? null : next.getComponent().getClassName();
    }

    private boolean lands(android.app.Activity from, Class<?> on) {
        return AppRun.idleUntil(8000, () -> {
            // Peeks and leaves the intent queued; an older unchecked intent at the head would make
            // this wait time out, which is why each test takes every intent it checks.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(on.getName());
        });
    }

    @Test
    public void agreementGatesLoginAndRegisterButNotTheClauses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_gg).performClick();
        // Before agreeing, account login only shows a toast, which is there straight after the
        // click, and starts nothing.
        assertEquals("请先阅读并同意服务条款和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
        // The privacy clause is not gated: it opens before agreeing, and its address must answer
        // HTTP 200.
        login.findViewById(R.id.tv_login_description2).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://thematic.example/subevent/clause/Privacy.html", web.getStringExtra("url"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(web.getStringExtra("url")).openConnection()).getResponseCode());
        login.findViewById(R.id.iv_login_tip).performClick();
        login.findViewById(R.id.tv_login_register).performClick();
        assertEquals(RegisterActivity.class.getName(), started(login));
    }

    @Test
    public void accountLoginChecksFieldsAndPasswordThenOpensTheMainScreen() {
        LoginActivity login = agreedLogin();
        login.findViewById(R.id.tv_login_gg).performClick();
        // Built from the intent the login screen started, which also empties the queue for
        // lands().
        GuaGuaLoginActivity gg = Robolectric.buildActivity(GuaGuaLoginActivity.class,
            shadowOf(login).getNextStartedActivity()).setup().get();
        EditText id = gg.findViewById(R.id.et_username), pw = gg.findViewById(R.id.et_passcode);
        pw.setText("x");
        // The password field's action key also submits; with the id field empty, the check fails
        // before any request is made.
        pw.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入瓜瓜号", ShadowToast.getTextOfLatestToast());
        id.setText(String.valueOf(user.uid));
        gg.findViewById(R.id.btn_login).performClick();
        // The server rejects the wrong password, and the screen stays open for another try.
        assertTrue(AppRun.idleUntil(8000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(gg.isFinishing());
        pw.setText(user.password);
        gg.findViewById(R.id.btn_login).performClick();
        // On success the main screen starts and this screen closes; the session then holds the
        // account's uid and meck.
        assertTrue(lands(login, MainKTVActivity.class));
        assertTrue(gg.isFinishing());
        assertEquals(user.uid, UserSession.getUserId());
        assertEquals(user.meck, UserSession.getMeck());
    }

    @Test
    public void findPasswordSendsTheResetSmsThatTheServiceNumberAnswers() {
        LoginActivity login = agreedLogin();
        login.findViewById(R.id.tv_login_gg).performClick();
        GuaGuaLoginActivity gg = Robolectric.buildActivity(GuaGuaLoginActivity.class,
            shadowOf(login).getNextStartedActivity()).setup().get();
        gg.findViewById(R.id.find_password).performClick();
        SmsSendDialog dialog = (SmsSendDialog) AppRun.dialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_send).performClick();
        // The send button starts an ACTION_SENDTO intent, which is recorded on the application.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        user.phone = "13800000001";
        // Answers as if from the account's phone: to the number in the intent's URI, with the body
        // the app prepared followed by the new password.
        assertEquals("密码已修改", api.sms(user.phone, sms.getData().getSchemeSpecificPart(),
            sms.getStringExtra("sms_body") + "newpass1"));
        ((EditText) gg.findViewById(R.id.et_username)).setText(String.valueOf(user.uid));
        ((EditText) gg.findViewById(R.id.et_passcode)).setText("newpass1");
        gg.findViewById(R.id.btn_login).performClick();
        // The password set by the SMS now logs in.
        assertTrue(lands(login, MainKTVActivity.class));
    }

    @Test
    public void qqLoginGoesThroughTheThirdPartyLogin() throws Exception {
        // Seeds Tencent.loginResult with a new openid and a token before the QQ icon is tapped, so
        // each run makes a new QQ user.
        Tencent.loginResult = new JSONObject().put("openid", "qq" + System.nanoTime()).put("access_token", "t1");
        LoginActivity login = agreedLogin();
        login.findViewById(R.id.li_icon_login_qq).performClick();
        assertTrue(lands(login, MainKTVActivity.class));
        assertEquals("QQ用户", UserSession.getUserName());
        // The request log shows that the session came from the third-party login with
        // loginType=qq.
        assertTrue(servers.requestLog.toString().contains("loginType=qq"));
    }

    @Test
    public void wechatAnswerThroughWxEntryActivityLogsIn() {
        LoginActivity login = agreedLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code comes from the account API for a new WeChat user id.
        resp.code = api.wechatCode("wx-user-" + System.nanoTime());
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Packs the auth response the way the WeChat SDK's channel carries it: target package,
        // sendresp content, the response in the bundle and the token key.
        args.targetPkgName = login.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send() starts an activity addressed to the app, which must resolve to WXEntryActivity;
        // building that screen from the intent lets it handle the response and log in.
        MMessageActV2.send(login, args);
        Intent fromWeChat = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        assertTrue(lands(login, MainKTVActivity.class));
        assertEquals("微信用户", UserSession.getUserName());
    }

    private SplashActivity splashWith(String uid, String meck) {
        LiveApplication app = LiveApplication.getInstance2();
        // Writes the uid and meck that the splash reads as a stored session.
        PreferenceUtils.putString(app, "jufan", "jufan_uid", uid);
        PreferenceUtils.putString(app, "jufan", "jufan_meck", meck);
        // Stores the running app version under sp_version as well, before the splash starts.
        PreferenceUtils.putString(app, "sp_version", "sp_version", LiveApplication.appVersion);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void storedSessionRenewsAndOpensTheMainScreen() {
        SplashActivity splash = splashWith(String.valueOf(user.uid), user.meck);
        assertTrue(lands(splash, MainKTVActivity.class));
        assertEquals(user.uid, UserSession.getUserId());
    }

    @Test
    public void refusedSessionOpensLogin() {
        // A meck the server does not accept sends the splash to the login screen instead.
        SplashActivity splash = splashWith(String.valueOf(user.uid), "stale");
        assertTrue(lands(splash, LoginActivity.class));
    }
}
