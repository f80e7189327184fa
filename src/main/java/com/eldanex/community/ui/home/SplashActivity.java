/*
 * Launch screen that first checks privacy consent, then routes the user after a delay of up to
 * about three seconds. Without consent a policy dialog is shown; refusing brings a reminder
 * dialog, and refusing that exits the app. Accepting in either dialog runs the same setup as
 * stored consent. Setup records the device id, then either hands over to an already running task
 * or waits and opens the guide, login or main screen. With stored credentials it starts a login
 * renewal and routes in onEventLoginRs once the LoginResolve event arrives; all pending navigation
 * is posted on one handler that onDestroy clears.
 */
package com.eldanex.community.ui.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.stat.ActivationStatistic;
import com.eldanex.community.storage.FeatureFlags;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.community.widget.ClickableLinkSpan;
import com.eldanex.guagua.util.ImeiCache;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.DeviceIdHelper;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏动画
 *
 */
public class SplashActivity extends FragmentActivity {

    private long startTime;
    /**
     * Absolute end time of the splash, set to the current time plus three times splashDuration;
     * both delay calculations measure against it.
     */
    private long splashEndTime;
    private final int splashDuration = 1000;// 闪屏动画的持续时间
    private ImageView baiduLogo;
    private ImageView logo360;
    private ImageView appLogo;
    /**
     * Used only to post delayed Runnables; onDestroy removes them all, so navigation does not fire
     * after the activity is gone.
     */
    private Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this launch only brought an existing task to the front, the splash closes at once,
        // without registering with the event bus or showing anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Registered before any login request is sent, so the LoginResolve result can reach
        // onEventLoginRs.
        EventBusManager.getInstance().register(this);

        setContentView(R.layout.li_activity_splash);

        appLogo = (ImageView) findViewById(R.id.slogan_guagua);
        baiduLogo = (ImageView) findViewById(R.id.slogan_baidu);
        logo360 = (ImageView) findViewById(R.id.slogan_360);
        // The views must be found first, because stored consent leads straight to showSlogan.
        checkPrivacyConsent();

    }

    /**
     * Reached either from stored consent or from the accept button of either privacy dialog.
     */
    private void initSplash() {
        initDeviceId();
        enterNextScreen();
    }

    private void checkPrivacyConsent() {
        if (SecrecyGrant.isSecrecyGranted()) {
            initSplash();
        } else {
            showPrivacyDialog();
        }
    }

    private void initDeviceId() {

        // The device id is set right here, but the imei is set only when the callback below runs.
        LiveApplication.deviceId = DeviceIdHelper.getDeviceId(BaseApplication.getInstance());
        Logger.debug("SplashActivity", "DEVICE_ID1：" + LiveApplication.deviceId);
        ImeiCache.fetchImei(this, new ImeiCache.ImeiCallback() {
            @Override
            public void onImeiReady(String imei) {
                LiveApplication.imei = imei;

                Logger.debug("SplashActivity", "DEVICE_ID2：" + LiveApplication.imei);
            }
        });
    }

    private void enterNextScreen() {
        // Only the app logo is shown, and the other two slogan images stay hidden.
        showSlogan(0);

        Logger.logIf(Boolean.valueOf(FeatureFlags.logEnabled), "SplashActivity",
                "CLASS SplashActivity,FUNC onCreate(),RUN...");

        // 检查是否是从外部启动本应用,若是,重新打开主Activity, 并结束本Activity
        if (!ActivityStack.isEmpty() && !ActivityStack.getTopActivity().getClass().equals(getClass())) {
            int roomid = getIntent().getIntExtra("roomid", 0);
            int stackCount = ActivityStack.getTopActivity().getTaskId();
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            mActivityManager.moveTaskToFront(stackCount, ActivityManager.MOVE_TASK_WITH_HOME);

            // A nonzero roomid extra is passed to UserSession to open that room; 0 means none was
            // given.
            if (roomid != 0) {
                UserSession.enterPendingRoom(this, roomid);
            }

            finish();
            return;
        }

        // The activity is added only on this normal path, where the splash drives the launch flow.
        ActivityStack.addActivity(this);

        startTime = System.currentTimeMillis();
        splashEndTime = System.currentTimeMillis() + splashDuration * 3;
        // Both stored values must be non-empty for auto login; otherwise the user goes to the
        // guide or the login screen.
        final String meck = PreferenceUtils.getString(LiveApplication.getInstance2(), "jufan", "jufan_meck");
        final String uid = PreferenceUtils.getString(LiveApplication.getInstance2(), "jufan", "jufan_uid");

        // 动画时长判断
        long remaining = remainingDelay();
        // remaining is about 3000 ms at this point, since splashEndTime was just set; this check
        // zeroes it only if more than three seconds have passed since startTime.
        if (System.currentTimeMillis() - startTime > splashDuration * 3) {
            remaining = 0;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(meck) || TextUtils.isEmpty(uid)) {
                    String version_sp = PreferenceUtils.getString(SplashActivity.this, "sp_version", "sp_version");
                    // 比较两个版本号，相同则说明该版本已启动过
                    if (!version_sp.equals(LiveApplication.appVersion)) {
                        Intent activityintent = new Intent(SplashActivity.this, GuideActivity.class);
                        activityintent.putExtra("isLogSuccess", false);
                        PreferenceUtils.putString(SplashActivity.this, "sp_version", "sp_version",
                                LiveApplication.appVersion);
                        startActivity(activityintent);
                        finish();
                    } else {
                        Intent homeintent = new Intent(SplashActivity.this, LoginActivity.class);
                        // The original intent's extras are forwarded, so the login screen receives
                        // the same launch data.
                        homeintent.putExtras(getIntent());
                        startActivity(homeintent);
                        finish();
                    }
                } else {
                    // Nothing navigates from here; routing waits for the LoginResolve event
                    // handled in onEventLoginRs.
                    autoLogin(String.valueOf(uid), meck);
                }

            }
        }, (remaining > 0) ? remaining : 0);

        // Runs right after scheduling, before the delayed navigation fires.
        markActivated();
    }

    /**
     * Shows exactly one of the three logo views for n from 0 to 2; any other value changes
     * nothing.
     */
    public void showSlogan(int n) {
        switch (n) {
            case 0:
                baiduLogo.setVisibility(View.GONE);
                logo360.setVisibility(View.GONE);
                appLogo.setVisibility(View.VISIBLE);
                break;
            case 1:
                baiduLogo.setVisibility(View.VISIBLE);
                logo360.setVisibility(View.GONE);
                appLogo.setVisibility(View.GONE);
                break;
            case 2:
                baiduLogo.setVisibility(View.GONE);
                logo360.setVisibility(View.VISIBLE);
                appLogo.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsUtil.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsUtil.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        // Pending navigation is cleared before unregistering, so neither a posted step nor a late
        // login event reaches a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(this);

        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    private void loginAndEnterMain(LiveUserInfo userInfo) {
        try {
            // 自动登录成功
            UserSession.setLogin(userInfo);
            Intent main = new Intent(SplashActivity.this, MainKTVActivity.class);
            main.putExtras(getIntent());
            startActivity(main);
            finish();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void autoLogin(String uid, String meck) {
        HomeRequest homeRequest = new HomeRequest();
        // Receives the uid and meck read from preferences in enterNextScreen.
        homeRequest.renewLogin(uid, meck);
    }

    /**
     * Delivered on the main thread, so the toast and the handler post below happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginRs(final LoginResolve resolve) {
        Logger.logIf(Boolean.valueOf(FeatureFlags.logEnabled), "SplashActivity",
                "CLASS SplashActivity,FUNC onEventLoginRs(),RUN...");

        // 动画时长判断
        long remaining = remainingDelay();
        if (System.currentTimeMillis() - startTime > splashDuration * 3) {
            remaining = 0;
        }
        // The toast appears at once, before the delay.
        if (resolve.isShowToast()) {
            ToastUtils.showQuickToast(this, resolve.getMessage());
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String version_sp = PreferenceUtils.getString(SplashActivity.this, "sp_version", "sp_version");
                // 比较两个版本号，相同则说明该版本已启动过
                if (!version_sp.equals(LiveApplication.appVersion)) {


                    Intent activityintent = new Intent(SplashActivity.this, GuideActivity.class);
                    // On success the session is stored here before the guide opens, and the guide
                    // learns the outcome through isLogSuccess.
                    if (resolve.isSuccess()) {
                        activityintent.putExtra("isLogSuccess", true);
                        LiveUserInfo userInfo = new LiveUserInfo();
                        userInfo.guagua_id = resolve.uid;
                        userInfo.meck = resolve.meck;
                        userInfo.guagua_name = resolve.nickName;
                        userInfo.isNP = resolve.isNew;
                        userInfo.isAdmin = resolve.isAdmin;
                        userInfo.webToken = resolve.webToken;
                        userInfo.authtoken = resolve.authtoken;
                        userInfo.guagua_authtoken = resolve.guagua_authtoken;

                        // loginType is upper-cased for the sign-in profile, and it is used as both
                        // key and value of the login event's parameters.
                        MobclickAgent.onProfileSignIn(resolve.loginType.toUpperCase(), userInfo.guagua_id + "");
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put(resolve.loginType, resolve.loginType);
                        StatsUtil.recordEventWithParams(SplashActivity.this, "login", paramMap);
                        UserSession.setLogin(userInfo);
                    } else {
                        activityintent.putExtra("isLogSuccess", false);
                    }
                    // Saved in both outcomes, so the guide shows once per version even after a
                    // failed login.
                    PreferenceUtils.putString(SplashActivity.this, "sp_version", "sp_version", LiveApplication.appVersion);
                    startActivity(activityintent);
                    finish();
                } else {
                    if (resolve.isSuccess()) {
                        LiveUserInfo userInfo = new LiveUserInfo();
                        userInfo.guagua_id = resolve.uid;
                        userInfo.meck = resolve.meck;
                        userInfo.guagua_name = resolve.nickName;
                        userInfo.isNP = resolve.isNew;
                        userInfo.isAdmin = resolve.isAdmin;
                        userInfo.webToken = resolve.webToken;
                        userInfo.authtoken = resolve.authtoken;
                        userInfo.guagua_authtoken = resolve.guagua_authtoken;

                        MobclickAgent.onProfileSignIn(resolve.loginType.toUpperCase(), userInfo.guagua_id + "");
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put(resolve.loginType, resolve.loginType);
                        StatsUtil.recordEventWithParams(SplashActivity.this, "login", paramMap);

                        // Records the same profile and event as the guide branch, but the session
                        // is stored inside loginAndEnterMain.
                        loginAndEnterMain(userInfo);
                    } else {
                        // A failed renewal on an already launched version falls back to the login
                        // screen with the launch extras.
                        Intent homeintent = new Intent(SplashActivity.this, LoginActivity.class);
                        homeintent.putExtras(getIntent());
                        startActivity(homeintent);
                        finish();
                    }
                }
            }
        }, (remaining > 0) ? remaining : 0);
    }

    private long remainingDelay() {
        // Negative once the end time has passed, which is why callers clamp it to zero.
        return splashEndTime - System.currentTimeMillis();
    }

    /**
     * the application is start. FOR ActivationStatistic
     */
    private void markActivated() {
        // Any stored value other than 1 starts ActivationStatistic and then stores 1, so later
        // launches skip it.
        int status = PreferenceUtils.getInt(this, "jufan", "activated");
        if (status != 1) {
            ActivationStatistic as = new ActivationStatistic();
            as.start();
            PreferenceUtils.putInt(this, "jufan", "activated", 1);
        }
    }

    private void showPrivacyDialog() {
        SpannableString s = new SpannableString(getString(R.string.live_text_secrecy));
        linkifyPrivacy(s);
        // Refusing leads to the reminder dialog; accepting records consent, runs initNeedAgree on
        // the application, then continues setup.
        KtvAlertDialog dialog = DialogUtils.createConfirmDialog(this, "用户隐私政策概要", s, "同意", "不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // 显示弹窗,说明拒绝后果
                        showReminderDialog();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        SecrecyGrant.setSecrecyGranted();
                        LiveApplication.getInstance2().initNeedAgree();
                        initSplash();
                        break;
                }
            }
        }, false);
        // When no dialog is returned, nothing is shown and setup does not continue.
        if (dialog != null) {
            dialog.show();
        }
    }

    private void showReminderDialog() {
        SpannableString s = new SpannableString(getString(R.string.live_text_secrecy1));
        linkifyPrivacy(s);
        // Accepting here does the same as in the first dialog, while refusing again exits the app.
        KtvAlertDialog dialog = DialogUtils.createConfirmDialog(this, "温馨提示", s, "同意", "仍不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // 退出应用
                        exitApp();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        SecrecyGrant.setSecrecyGranted();
                        LiveApplication.getInstance2().initNeedAgree();
                        initSplash();
                        break;
                }
            }
        }, false);
        if (dialog != null) {
            dialog.show();
        }
    }

    private void linkifyPrivacy(SpannableString s) {
        Pattern pattern = null;
        Matcher matcher;
        try {
            // Every occurrence of the phrase in the policy text gets a clickable span that opens
            // the privacy page in a web view.
            pattern = Pattern.compile("使用条款和隐私政策", Pattern.CASE_INSENSITIVE);
            matcher = pattern.matcher(s.toString());
            while (matcher.find()) {
                ClickableLinkSpan span =
                        new ClickableLinkSpan(this, new ClickableLinkSpan.OnLinkClickListener() {
                            @Override
                            public void onClick(View v) {
                                UiUtils.openWebView(SplashActivity.this, "http://thematic.example/subevent/clause/Privacy.html", true);
                            }
                        });
                // Exclusive bounds keep the link on the matched characters only.
                s.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitApp() {
        finish();
        // finish alone would leave the process running; System.exit ends it.
        System.exit(0);
    }

    /**
     * Holds the activity only weakly and defines no message handling, so it serves only to queue
     * posted Runnables.
     */
    public static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ActivityHandler(Activity act) {
            activityRef = new WeakReference<Activity>(act);
        }
    }
}
