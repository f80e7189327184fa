/*
 * Runs the home screen shown after login: a header avatar that opens the personal page, a search
 * icon, and a ViewPager with two tabs for hot rooms and the channel list. onCreate registers on
 * the event bus, then sends a batch of requests: device report, user info, config, two gift lists
 * and a version check. Their results arrive as main-thread bus events that update the session
 * user, LiveSdkManager, GiftManager and RoomManager. Other events toggle phone-binding flags, show
 * an update dialog, open the WeChat pay page or log out. A non-zero "roomid" extra makes the
 * screen enter that room at once.
 */
package com.eldanex.community.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.MainKTVFragmentAdapter;
import com.eldanex.community.misc.Tokens.Sentinel;
import com.eldanex.community.misc.Tokens.Token;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.bean.BindBean;
import com.eldanex.community.bean.HeadImgSuccessBean;
import com.eldanex.community.bean.IsOpenBean;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.UpdateVersion;
import com.eldanex.community.storage.FeatureFlags;
import com.eldanex.community.storage.UpdateDialog;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.service.SensitiveUpdateService;
import com.eldanex.community.ui.KTVBaseFragment;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.community.utils.UiUtils;
import com.androidkun.xtablayout.XTabLayout;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.bean.sc.ScGiftList;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.UserBalance;
import com.eldanex.live.sdk.bean.UserInfoError;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.player.RtpMobilePlayer;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainKTVActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private static String TAG = MainKTVActivity.class.getSimpleName();
    /**
     * Read from the "roomid" extra; 0 means no room to enter.
     */
    private int roomId;
    private RelativeLayout headContainer;
    private ImageView searchIcon;
    private SimpleDraweeView headerImage;
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private MainKTVFragmentAdapter pagerAdapter;
    private List<KTVBaseFragment> fragments;
    private List<String> titles;
    private ChannelFragment channelFragment;
    private HallRoomFragment hallRoomFragment;
    /**
     * Sends the home requests; each reply comes back as a bus event handled below.
     */
    private HomeRequest appConfig;
    private LiveApi liveManager;
    private HallApi sdkManager;
    /**
     * Throttles rapid repeated taps in onClick.
     */
    private ClickFilter clickGuard;
    /**
     * The last version string reported by onEventUpdateVersion.
     */
    private String updateVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ktv);
        roomId = getIntent().getIntExtra("roomid", 0);
        // Order matters: initData attaches the adapter to views that initViews looks up, and
        // bindListeners needs those views too.
        initViews();
        initData();
        bindListeners();
        // Runs after initData, which initializes LiveSdkManager when a session user exists.
        if (roomId != 0) {
            LiveSdkManager.getInstance().enterKtvRoom(this, roomId, "", "", 0, 1);
        }
        UserSession.getCurrentUser();
        RtpMobilePlayer.getInstance().printSoVersion();
    }

    private void initViews() {
        headContainer = (RelativeLayout) findViewById(R.id.head_container_ktv_main);
        searchIcon = (ImageView) findViewById(R.id.search_iv_ktv_main);
        headerImage = (SimpleDraweeView) findViewById(R.id.header_iv_ktv_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager_ktv_main);
        tabLayout = (XTabLayout) findViewById(R.id.tabs_ktv_main);
    }

    private void initData() {
        // Registered before the requests below are sent, so their reply events have a subscriber.
        EventBusManager.getInstance().register(this);
        appConfig = new HomeRequest();
        liveManager = new LiveApi();
        clickGuard = new ClickFilter();
        sdkManager = new HallApi();
        appConfig.reportDid();
        appConfig.getLiveUserInfo(UserSession.getUserId());
        appConfig.getOldUserInfo(UserSession.getUserId());
        appConfig.getInitConfig();
        // The reply arrives as ScGiftList, handled by onEventScGiftList.
        sdkManager.fetchGiftList(null);
        // 初始化SDK管理器
        LiveUserInfo liveUserInfo = UserSession.getCurrentUser();
        // The SDK is initialized only when a stored user exists; onEventUserInfoError repeats the
        // same call.
        if (liveUserInfo != null) {
            LiveSdkManager.getInstance().init(liveUserInfo.guagua_id, liveUserInfo.meck, liveUserInfo.guagua_name, UserSession.getOpenId(), UserSession.getAccessToken());
        }
        startSensitiveUpdate();
        // The reply arrives as GiftList, handled by onEventGiftList.
        liveManager.getGiftList(); // 获取礼物列表
        // The reply arrives as UpdateVersion, handled by onEventUpdateVersion.
        appConfig.checkVersion(); // 检查版本
        // The key is per user, for example uid 123 gives "install_timestamp123"; 0 means unset, so
        // only the first launch for a uid writes the current time.
        long sInstallTimestamp = PreferenceUtils.getLong(LiveApplication.getInstance2(), "jufan", "install_timestamp" + LiveSdkManager.getInstance().getUid(), 0);
        if (sInstallTimestamp <= 0) {
            PreferenceUtils.putLong(LiveApplication.getInstance2(), "jufan", "install_timestamp" + LiveSdkManager.getInstance().getUid(), System.currentTimeMillis());
        }
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        channelFragment = new ChannelFragment();
        hallRoomFragment = new HallRoomFragment();
        // Fragments and titles are added in the same order so tab 0 is hot rooms and tab 1 is the
        // channel list.
        fragments.add(hallRoomFragment);
        fragments.add(channelFragment);
        titles.add("热门房间");
        titles.add("频道列表");
        pagerAdapter = new MainKTVFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Labels the tabs from the adapter's titles after linking the tabs to the pager.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    private void bindListeners() {
        searchIcon.setOnClickListener(this);
        headerImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tap is dropped if the filter flags either the same view or the same id as clicked too
        // recently.
        if (clickGuard.isFastClickView(view) || clickGuard.isFastClickId(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.header_iv_ktv_main: {
                Intent intent = new Intent(this, PersonalActivity.class);
                this.startActivity(intent);
            }
            break;
            case R.id.search_iv_ktv_main: {
                Intent intent = new Intent(this, SearchActivity.class);
                this.startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 启动定时更新service
     */
    private void startSensitiveUpdate() {
        // 3600000 ms is one hour.
        SensitiveUpdateService.setForegroundAlarm(3600000L);
    }

    /**
     * 礼物列表请求回调
     *
     * @param giftList
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiftList(GiftList giftList) {
        // A failed or empty list leaves GiftManager's gifts as they were.
        if (giftList.isSuccess()) {
            // 初始化sdk礼物数据
            if (giftList.gifts != null && giftList.gifts.size() > 0) {
                GiftManager.getInstance().setGifts(giftList.gifts);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoError(UserInfoError rs) {
        // When the user-info request fails, the SDK is rebuilt from the stored session instead;
        // all three avatar sizes take the mid-size image.
        LiveUserInfo liveUserInfo = UserSession.getCurrentUser();
        if (liveUserInfo != null) {
            LiveSdkManager.getInstance().init(liveUserInfo.guagua_id, liveUserInfo.meck, liveUserInfo.guagua_name, UserSession.getOpenId(), UserSession.getAccessToken());
            LiveSdkManager.getInstance().getRoomUserInfo().headImgBig = liveUserInfo.headImgMid;
            LiveSdkManager.getInstance().getRoomUserInfo().headImgMid = liveUserInfo.headImgMid;
            LiveSdkManager.getInstance().getRoomUserInfo().headImgSmall = liveUserInfo.headImgMid;
            LiveSdkManager.getInstance().setWebToken(liveUserInfo.webToken);
            LiveSdkManager.getInstance().setAuthToken(liveUserInfo.authtoken);
            Log.i("debug009", "*********onEventUserInfoError***********");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(LiveUserInfo liveUserInfo) {
        // Does nothing without a stored session user. Profile fields are copied onto the session object, and
        // the SDK gets a newly built RoomUserInfo rather than an edited one.
        if (liveUserInfo.isSuccess()) {
            LiveUserInfo current = UserSession.getCurrentUser();
            if (current == null) {
                return;
            }
            current.headImgSmall = liveUserInfo.headImgSmall;
            current.headImgMid = liveUserInfo.headImgMid;
            current.headImgBig = liveUserInfo.headImgBig;
            current.level = liveUserInfo.level;
            current.guagua_name = liveUserInfo.guagua_name;
            current.idiograph = liveUserInfo.idiograph;
            current.gender = liveUserInfo.gender;
            current.place = liveUserInfo.place;
            current.follow = liveUserInfo.follow;
            current.follower = liveUserInfo.follower;
            // The header shows the mid-size avatar.
            AppUtils.loadImage(this, headerImage, liveUserInfo.headImgMid);

            RoomUserInfo roomUserInfo = new RoomUserInfo(current.guagua_id);
            roomUserInfo.headImgSmall = liveUserInfo.headImgSmall;
            roomUserInfo.headImgBig = liveUserInfo.headImgBig;
            roomUserInfo.headImgMid = liveUserInfo.headImgMid;
            roomUserInfo.level = liveUserInfo.level;
            roomUserInfo.idiograph = liveUserInfo.idiograph;
            roomUserInfo.gender = liveUserInfo.gender;
            roomUserInfo.nickname = liveUserInfo.guagua_name;
            roomUserInfo.place = liveUserInfo.place;
            roomUserInfo.follow = liveUserInfo.follow;
            roomUserInfo.follower = liveUserInfo.follower;
            LiveSdkManager.getInstance().setRoomUserInfo(roomUserInfo);
            // The SDK uid is taken from the session, not from the event.
            LiveSdkManager.getInstance().setUid(UserSession.getUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScGiftList(ScGiftList scGiftList) {
        if (scGiftList.isSuccess()) {
            // Stores the map in RoomManager only on success.
            RoomManager.getInstance().setGiftMap(scGiftList.giftMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHeadImgChange(HeadImgSuccessBean rs) {
        // The event only signals success; the new image URL is read from the session user, and the
        // mid size is copied to all three SDK avatar fields.
        if (rs.isSuccess) {
            AppUtils.loadImage(this, headerImage, UserSession.getCurrentUser().headImgMid);
            LiveSdkManager.getInstance().getRoomUserInfo().headImgBig = UserSession.getCurrentUser().headImgMid;
            LiveSdkManager.getInstance().getRoomUserInfo().headImgMid = UserSession.getCurrentUser().headImgMid;
            LiveSdkManager.getInstance().getRoomUserInfo().headImgSmall = UserSession.getCurrentUser().headImgMid;
        }
    }

    /**
     * 获取是否开启绑定手机
     *
     * @param isOpenBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsOpenState(IsOpenBean isOpenBean) {
        if (isOpenBean.isSuccess()) {
            // When binding is enabled, a queryBind request follows and its reply arrives as
            // BindBean; when it is disabled, the user is treated as bound.
            if (isOpenBean.isOpen) {
                // 请求是否绑定
                appConfig.queryBind(UserSession.getUserId());
            } else {
                if (UserSession.getCurrentUser() != null) {
                    UserSession.getCurrentUser().isConPhone = true;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindState(BindBean bindBean) {
        if (bindBean.isSuccess()) {
            if (UserSession.getCurrentUser() != null) {
                // A non-empty phone means bound; an empty or null phone clears the flag.
                if (bindBean.phone != null && !TextUtils.isEmpty(bindBean.phone)) {
                    UserSession.getCurrentUser().isConPhone = true;
                } else {
                    UserSession.getCurrentUser().isConPhone = false;
                }
            }
        }
    }

    /**
     * 版本更新回调
     *
     * @param updateVersion
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateVersion(UpdateVersion updateVersion) {
        if (!updateVersion.isSuccess()) {
            return;
        }
        // The version string is kept in the field; the update flag, URL and info text are passed
        // to the dialog.
        this.updateVersion = updateVersion.version;
        int update = updateVersion.update;
        String url = updateVersion.url;
        String info = updateVersion.info;
        UpdateDialog dialog = new UpdateDialog(this, this.updateVersion, update, url, info);
        dialog.showDialog();
    }


    /**
     * 打开微信支付页面
     *
     * @param combo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenWXPayActivity(RoomEvents.GiftCombo combo) {
        // Without a gift the pay page opens with no extras; otherwise the gift image, name and
        // price go in a Bundle under "gift_info".
        if (combo.gift == null) {
            startActivity(new Intent(this, WXPayEntryActivity.class));
        } else {
            Intent intent = new Intent(this, WXPayEntryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("gift_img", combo.gift.giftSrc);
            bundle.putString("gift_name", combo.gift.name);
            bundle.putLong("gift_money", combo.gift.giftPrice);
            intent.putExtra("gift_info", bundle);
            startActivity(intent);
        }
    }

    /**
     * 退出登录
     *
     * @param sentinel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitLogin(Sentinel sentinel) {
        // Order: clear the session, sign out of QQ, start the login screen, then finish every
        // activity in the stack.
        UserSession.logout();
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mTencent.logout(this);
        startActivity(new Intent(this, LoginActivity.class));
        ActivityStack.finishAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenHeadModify(Token t) {
        // The handler only writes a debug log.
        Logger.debug(FeatureFlags.mainLogEnabled, TAG, "CLASS " + TAG + ",FUNC onEventOpenHeadModify(),RUN...");
    }

    /***
     * 请求修改余额返回接口
     *
     * @param balance
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMoney(UserBalance balance) {
        if (balance.isSuccess()) {
            // Copies the new coin balance onto the session user.
            UserSession.getCurrentUser().coin = balance.coins;
        }
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; the positive button exits the app and the negative one just
        // closes the dialog.
        String message = getString(R.string.live_home_quit_app_confirm);
        String ok = getString(R.string.li_btn_ok);
        String cancel = getString(R.string.li_btn_cancel);
        KtvAlertDialog dialog = UiUtils.createAlertDialog(this, null, message, ok, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // 退出应用
                        LiveApplication.getInstance2().exitApp();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }
            }
        }, null, true);
        // Shown only if the helper returned a dialog.
        if (dialog != null) {
            dialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        Logger.info(TAG, "onDestroy");
        super.onDestroy();
        // Unregistered after the base cleanup, ending delivery of every bus event handled above.
        EventBusManager.getInstance().unregister(this);
    }
}
