/*
 * Hosts the app's main screen: a home tab (LiveFragment), a personal tab, and a button that starts
 * a live broadcast. onCreate calls findViews, initTabs and initData in that order. initTabs needs
 * the views found first, and initData starts the network requests. Those requests answer as
 * EventBus events on the main thread: user info is merged into the session user and the SDK's room
 * user, a version reply shows an update dialog, and live settings start the broadcast. Tabs are
 * switched in one fragment transaction that hides both fragments and shows the chosen one, so both
 * keep their state once added. Intent extras can forward straight into a room, a profile page or a
 * web view.
 */
package com.eldanex.community.ui.home;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.UpdateVersion;
import com.eldanex.community.misc.Tokens.Sentinel;
import com.eldanex.community.misc.Tokens.Token;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.FeatureFlags;
import com.eldanex.community.storage.UpdateDialog;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.service.SensitiveUpdateService;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.ui.personal.HeadImgModifyActivity;
import com.eldanex.community.utils.EventReporter;
import com.eldanex.community.utils.RoomEnterHelper;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.api.LiveSettingsApi;
import com.eldanex.live.sdk.api.RoomControlApi;
import com.eldanex.live.sdk.proxy.RoomControlProxy;
import com.eldanex.live.sdk.bean.LiveSettings;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.chat.ChatSelfEvent;
import com.eldanex.live.sdk.room.event.chat.ChatUserEvent;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.live.sdk.room.event.RoomEvents.GiftCombo;
import com.eldanex.live.sdk.service.DownloadGiftService;
import com.eldanex.live.sdk.ui.PersonalMainActivity;
import com.eldanex.live.sdk.ui.RoomActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity2 extends LiveBaseFragmentActivity implements View.OnClickListener {
    private LinearLayout homeButton, mineButton;
    private ImageView homeIcon, mineIcon;
    private TextView homeLabel, mineLabel;
    private Dialog loadingDialog;
    /**
     * Neither this field nor touchStartX or touchStartY is read anywhere in this class.
     */
    private boolean initialized = false;
    private float touchStartX = 0;
    private float touchStartY = 0;

    private HomeRequest httpHelper;

    private List<ImageView> tabIcons;
    private List<TextView> tabLabels;

    /**
     * Built in initData but not used by any method here.
     */
    private RoomControlApi liveManager;
    private LiveSettingsApi liveController;

    private DisplayMetrics displayMetrics;
    private String latestVersion;
    private EventReporter statReporter = new EventReporter();

    private ImageView createRoomButton;
    /**
     * Together with currentFragmentId, records the tab last switched to. The id is saved in
     * onSaveInstanceState and read back in onCreate.
     */
    private Fragment currentFragment;

    private boolean exitRequested = false;
    private int currentFragmentId;
    /**
     * Order matches tabIcons and tabLabels: index 0 is home, index 1 is mine. selectTab depends on
     * that order.
     */
    private int[] tabIconResIds = {R.drawable.live_select, R.drawable.my_select};

    private LiveFragment liveFragment;
    private PersonalFragment personalFragment;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // When the activity is recreated, the fragment manager reattaches the earlier fragments
        // during super.onCreate. Catching them here lets switchFragment show them instead of
        // adding second copies to R.id.content.
        if (liveFragment == null && fragment instanceof LiveFragment) {
            liveFragment = (LiveFragment) fragment;
        } else if (personalFragment == null && fragment instanceof PersonalFragment) {
            personalFragment = (PersonalFragment) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate; initTabs then falls back to the home id when this is 0.
            currentFragmentId = savedInstanceState.getInt("mCurrentFragmentId");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_layout);
        findViews();
        initTabs();
        initData();
    }

    private void initData() {
        // The gift download starts only when no download is already running, so recreating the
        // activity does not start a second one.
        if (!DownloadGiftService.isDownloading) {
            LiveSdkManager.getInstance().startGiftDownload();
        }
        HomeAdvertiseManager.getInstance().fetch();
        EventBusManager.getInstance().register(this);
        httpHelper = new HomeRequest();
        liveManager = new RoomControlProxy();
        httpHelper.getInitConfig();
        // The result arrives in onEventUserInfo.
        httpHelper.getLiveUserInfo(UserSession.getUserId());
        LiveSdkManager.getInstance().setUid(UserSession.getUserId());
        //开启获取敏感词数据的定时服务
        scheduleSensitiveUpdate();
        // The room state is also reset each time fragments resume, in onResumeFragments.
        RoomManager.getInstance().resetRoom();
        // When the launching intent carries room params, the room opens on top of this screen
        // right away.
        RoomParams room = (RoomParams) getIntent().getSerializableExtra("room_params");
        if (room != null) {
            Intent intent = new Intent(this, RoomActivity.class);
            intent.putExtra("room_params", room);
            startActivity(intent);
        }
        // The answer comes back to onEventUpdateVersion.
        httpHelper.checkVersion();
        long t = PreferenceUtils.getLong(LiveApplication.getInstance(), "jufan", "install_timestamp" + LiveSdkManager.getInstance().getAppVersion(), 0L);
        // The key includes the app version, so a timestamp is stored once per version, only when
        // none exists yet (the 0 default means none was saved).
        if (t <= 0) {
            PreferenceUtils.putLong(LiveApplication.getInstance(), "jufan", "install_timestamp" + LiveSdkManager.getInstance().getAppVersion(), System
                    .currentTimeMillis());
        }
        //处理页面跳转
        Intent intent = getIntent();
        // Only two command values are acted on; any other value, and a missing extra, is ignored.
        if (intent != null && intent.hasExtra("cmd_go_to")) {
            int op = intent.getIntExtra("cmd_go_to", 0);
            switch (op) {
                case 1000:
                    long otherUid = intent.getLongExtra("other_uid", -1);
                    // The default of -1 and any other non-positive id skip the profile screen.
                    if (otherUid > 0) {
                        Intent gotoPersonalIntent = new Intent(this, PersonalMainActivity.class);
                        gotoPersonalIntent.putExtra("userId", otherUid);
                        startActivity(gotoPersonalIntent);
                    }
                    break;
                case 1002:
                    if (intent.hasExtra("web_url")) {
                        String url = intent.getStringExtra("web_url");
                        // A missing or empty URL opens nothing.
                        if (!TextUtils.isEmpty(url)) {
                            UiUtils.openWebView(this, url, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void findViews() {
        homeButton = (LinearLayout) findViewById(R.id.home_button);
        mineButton = (LinearLayout) findViewById(R.id.mine_button);
        homeIcon = (ImageView) findViewById(R.id.home_button_iv);
        mineIcon = (ImageView) findViewById(R.id.mine_button_iv);

        homeLabel = (TextView) findViewById(R.id.home_button_tv);
        mineLabel = (TextView) findViewById(R.id.mine_button_tv);

        createRoomButton = (ImageView) findViewById(R.id.btn_main_create_room);

        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }


    private void initTabs() {
        tabIcons = new ArrayList<ImageView>();
        tabIcons.add(homeIcon);
        tabIcons.add(mineIcon);
        tabLabels = new ArrayList<TextView>();
        tabLabels.add(homeLabel);
        tabLabels.add(mineLabel);
        // The settings request is sent from onClick; its reply is handled in onEventLiveSettings.
        liveController = new LiveSettingsApi();
        createRoomButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);

        // When there is no saved state the id is 0, so it falls back to the home tab.
        currentFragmentId = (currentFragmentId == 0 ? R.id.home_button : currentFragmentId);
        // The first screen always shows the home tab and its icon highlighted.
        selectTab(0);
        switchFragment(R.id.home_button);
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onResumeFragments() {
        // Resets the room state each time this screen's fragments resume, for example on returning
        // from RoomActivity.
        RoomManager.getInstance().resetRoom();
        Logger.info("MainActivity", "onResumeFragments");
        super.onResumeFragments();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info("MainActivity", "onNewIntent");
        super.onNewIntent(intent);
        // Unlike initData, only the room_params extra is acted on here; cmd_go_to is not read.
        RoomParams room = (RoomParams) intent.getSerializableExtra("room_params");
        if (room != null) {
            Intent roomIntent = new Intent(this, RoomActivity.class);
            roomIntent.putExtra("room_params", room);
            startActivity(roomIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(LiveUserInfo info) {
        //用户信息接口
        if (info.isSuccess()) {
            // The incoming fields are copied onto the existing session user object, so other
            // holders of that object see the changes. Without a logged-in user nothing is updated,
            // not even the SDK copy.
            LiveUserInfo user = UserSession.getCurrentUser();
            if (user == null) {
                return;
            }
            user.headImgSmall = info.headImgSmall;
            user.headImgMid = info.headImgMid;
            user.headImgBig = info.headImgBig;
            user.level = info.level;
            user.guagua_name = info.guagua_name;
            user.idiograph = info.idiograph;
            user.gender = info.gender;
            user.place = info.place;
            user.follow = info.follow;
            user.follower = info.follower;

            Logger.info("MainActivity", "CLASS MainActivity,FUNC onEventUserInfo(),SUCCESS");

            // The SDK gets its own user object, keyed by guagua_id, with guagua_name mapped to
            // nickname.
            RoomUserInfo roomUser = new RoomUserInfo(user.guagua_id);
            roomUser.headImgSmall = info.headImgSmall;
            roomUser.headImgBig = info.headImgBig;
            roomUser.headImgMid = info.headImgMid;
            roomUser.level = info.level;
            roomUser.idiograph = info.idiograph;
            roomUser.gender = info.gender;
            roomUser.nickname = info.guagua_name;
            roomUser.place = info.place;
            roomUser.follow = info.follow;
            roomUser.follower = info.follower;
            LiveSdkManager.getInstance().setRoomUserInfo(roomUser);

            // The level is also saved to preferences.
            PreferenceUtils.saveLevel(this.getApplication(), roomUser.level);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateVersion(UpdateVersion event) {
        if (event.isSuccess()) {
            latestVersion = event.version;
            int update = event.update;
            String url = event.url;
            String info = event.info;
            // The dialog receives the update flag as given; how it uses that flag is decided
            // inside UpdateDialog.
            UpdateDialog updateDialog = new UpdateDialog(this, latestVersion, update, url, info);
            updateDialog.showDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenPrivateChatSelect(ChatSelfEvent selectEvent) {
        Logger.info("MainActivity", "CLASS MainActivity,FUNC onEventOpenPrivateChatSelect(),RUN...");
        RoomEnterHelper.openPrivateChatSelect(MainActivity2.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenPrivateChat(ChatUserEvent enterEvent) {
        RoomEnterHelper.openPrivateChat(MainActivity2.this, String.valueOf(enterEvent.userId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenWXPayActivity(GiftCombo enterEvent) {
        startActivity(new Intent(MainActivity2.this, WXPayEntryActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitLogin(Sentinel selectEvent) {
        // 调用Util退出方法
        UserSession.logout();
        Tencent mTencent = Tencent.createInstance("", MainActivity2.this);
        mTencent.logout(MainActivity2.this);
        startActivity(new Intent(MainActivity2.this, LoginActivity.class));
        ActivityStack.finishAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenHeadModify(Token selectEvent) {
        Logger.log(FeatureFlags.logEnabled, "MainActivity", "CLASS MainActivity,FUNC onEventOpenHeadModify(),RUN...");
        startActivity(new Intent(MainActivity2.this, HeadImgModifyActivity.class));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this activity directly. It only shows a
        // confirm dialog, and only the positive button exits the app; cancel passes a null
        // listener.
        String title = getString(R.string.live_home_quit_app_confirm);
        String cancelBtn = getString(R.string.li_btn_cancel);
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        LiveApplication.getInstance().exitApp();
                        break;
                }
            }
        };
        UiUtils.createAlertDialog(MainActivity2.this, null, title, getString(R.string.li_btn_ok), cancelBtn, ok, null, true).show();
    }

    @Override
    protected void onDestroy() {
        Logger.info("MainActivity", "onDestroy");
        super.onDestroy();
        // The EventBus unregister comes after super.onDestroy, so events posted until then can
        // still reach this activity.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_button:
                // Each tab button first sets the highlight for its index, then switches the
                // fragment.
                selectTab(0);
                showFragment(R.id.home_button);
                break;
            case R.id.mine_button:
                selectTab(1);
                showFragment(R.id.mine_button);
                break;

            case R.id.btn_main_create_room:
                // Checked in this order: network first, then the avatar, and only then is the live
                // settings request sent.
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastUtils.showQuickToast(this, this.getString(R.string.li_sdk_create_room_network_error));
                    return;
                }
                // A user without a large avatar is sent to avatar editing instead of starting a
                // broadcast.
                if (TextUtils.isEmpty(UserSession.getCurrentUser().headImgBig)) {
                    startActivity(new Intent(MainActivity2.this, HeadImgModifyActivity.class));
                    return;
                }
                liveController.requestLiveSettings();
                statReporter.report("clickLive", 1, null, null, null, 0);
                // This loading dialog is closed in onEventLiveSettings, on both the success and
                // the failure path.
                loadingDialog = UiUtils.showLoadingDialog(MainActivity2.this, "", false, false);
                break;
            default:
                break;
        }
    }

    private void showFragment(int fragmentId) {
        switchFragment(fragmentId);
    }

    public void selectTab(int page) {
        // All tabs are reset before the chosen one is highlighted, so exactly one tab shows the
        // selected state. The page must be 0 or 1, the sizes of the lists built in initTabs.
        resetTabColors();
        tabIcons.get(page).setImageResource(tabIconResIds[page]);
        tabLabels.get(page).setTextColor(getResources().getColor(R.color.tab_text_color_ele));
    }

    private void resetTabColors() {
        homeIcon.setImageResource(R.drawable.live_normal);
        mineIcon.setImageResource(R.drawable.my);
        homeLabel.setTextColor(getResources().getColor(R.color.tab_text_color));
        mineLabel.setTextColor(getResources().getColor(R.color.tab_text_color));
    }

    private void scheduleSensitiveUpdate() {
        // Requests the sensitive-word refresh at the platform's one-hour alarm interval.
        SensitiveUpdateService.setForegroundAlarm(AlarmManager.INTERVAL_HOUR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLiveSettings(LiveSettings setting) {
        // The dialog is dismissed before the result is checked, so it closes whether the request
        // succeeded or failed.
        UiUtils.dismissLoadingDialog(loadingDialog);
        if (setting.isSuccess()) {
            String liveURL = setting.liveURL;
            LiveSdkManager manager = LiveSdkManager.getInstance();
            manager.startLive(this, liveURL, setting);
        } else {
            KtvAlertDialog.AlertBuilder errorDialog = new KtvAlertDialog.AlertBuilder(this);
            errorDialog.setMessage(getString(R.string.li_sdk_room_live_error_timeout));
            errorDialog.setTitle("");
            errorDialog.show();
        }
    }


    private void switchFragment(int fragmentId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding both fragments first means the one shown or added next is the only one visible.
        hideFragments(fragmentTransaction);
        switch (fragmentId) {
            case R.id.home_button:
                // A fragment is added only the first time its tab is chosen; after that it is just
                // shown again, keeping its state.
                if (liveFragment == null) {
                    liveFragment = new LiveFragment();
                    fragmentTransaction.add(R.id.content, liveFragment);
                } else {
                    fragmentTransaction.show(liveFragment);
                }
                currentFragmentId = R.id.home_button;
                currentFragment = liveFragment;
                break;
            case R.id.mine_button:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    fragmentTransaction.add(R.id.content, personalFragment);
                } else {
                    fragmentTransaction.show(personalFragment);
                }
                currentFragmentId = R.id.mine_button;
                currentFragment = personalFragment;
                break;
        }
        // Allowing state loss means a switch that happens after onSaveInstanceState does not
        // throw; the cost is that such a change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (liveFragment != null) {
            fragmentTransaction.hide(liveFragment);
        }
        if (personalFragment != null) {
            fragmentTransaction.hide(personalFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putInt("mCurrentFragmentId", currentFragmentId);
        super.onSaveInstanceState(outState);
    }
}
