/*
 * Hosts four bottom tabs (voice, video, channel, mine) and switches among their fragments by
 * hiding every known fragment and showing or adding one per transaction. onCreate builds the tab
 * views, adds all four fragments, then starts background work: version check, user info, polling
 * and config requests, a chat connection with heartbeat and guest login, an hourly sensitive-word
 * update alarm and a gift list fetch. The onEvent methods receive bus events carrying user info,
 * version, phone binding, gift and session data; most copy values into the current UserSession
 * user, open a screen or show a dialog. Tab styling (selectTab) and fragment visibility
 * (showFragment) are separate steps that onClick runs together.
 */
package com.eldanex.community.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.BindBean;
import com.eldanex.community.bean.IsOpenBean;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.RandomRoomBean;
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
import com.eldanex.community.utils.ToastUtils;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.bean.GuaPlayUserInfoBean;
import com.eldanex.guagua.bean.sc.ScGiftList;
import com.eldanex.guagua.chat.ChatManager;
import com.eldanex.guagua.helper.FragmentSwitcher;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.util.RoomLauncher;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.sdk.room.event.RoomEvents.GiftCombo;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * CLASS MainActivity 主界面<br/>
 */
public class MainActivity extends LiveBaseFragmentActivity implements
        View.OnClickListener {
    /**
     * The fragment last shown by showFragment; assigned but not read elsewhere in this class.
     */
    private Fragment currentFragment;
    private FragmentSwitcher fragmentSwitcher;
    private DisplayMetrics displayMetrics;
    private HomeRequest appManager;
    private ChatManager chatManager;
    private String updateVersion;
    /**
     * View id of the last shown tab; saved in onSaveInstanceState and read back in onCreate under
     * the same key.
     */
    private int currentFragmentId;
    private LinearLayout yuyinButton;
    private LinearLayout shipinButton;
    private LinearLayout channelButton;
    private LinearLayout mineButton;
    private ImageView yuyinIcon;
    private ImageView shipinIcon;
    private ImageView channelIcon;
    private ImageView mineIcon;
    private TextView yuyinText;
    private TextView shipinText;
    private TextView channelText;
    private TextView mineText;
    private List<ImageView> iconViews;
    private List<TextView> textViews;
    private YuyinFragment yuyinFragment;
    private ShipinFragment shipinFragment;
    private ChannelFragment channelFragment;
    private PersonalFragment personalFragment;
    /**
     * Holds the view id of the tab last passed to showFragment, not a tab index; onBackPressed
     * compares it with R.id.channel_button.
     */
    private int currentTab = 0;

    // 各个Tab对应的选中（选中）图标
    private int[] selectedIconIds = {R.drawable.icon_voice_selected,
            R.drawable.icon_video_selected, R.drawable.icon_channel_selected,
            R.drawable.my_select};

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Each field is filled only while still null, so the first attached instance of each type
        // is kept; this lets fragments restored by the framework be reused by showFragment instead
        // of being added again.
        if (yuyinFragment == null && fragment instanceof YuyinFragment) {
            yuyinFragment = (YuyinFragment) fragment;
        } else if (shipinFragment == null && fragment instanceof ShipinFragment) {
            shipinFragment = (ShipinFragment) fragment;
        } else if (personalFragment == null && fragment instanceof PersonalFragment) {
            personalFragment = (PersonalFragment) fragment;
        }else if (channelFragment == null && fragment instanceof ChannelFragment) {
            channelFragment = (ChannelFragment) fragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate, which restores saved fragments and triggers
            // onAttachFragment.
            currentFragmentId = savedInstanceState
                    .getInt("mCurrentFragmentId");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        // Views must exist before initTabs collects them into lists, and initTabs must run before
        // initManagers so tab fragments are in place when work starts.
        initViews();
        initTabs();
        initManagers();

    }

    private void initManagers() {

        // Registers before any request is sent, so the onEvent handlers below are in place for the
        // results.
        EventBusManager.getInstance().register(this);
        appManager = new HomeRequest();
        chatManager = new ChatManager();
        appManager.checkVersion();
        appManager.getLiveUserInfo(UserSession.getUserId());
        appManager.requestPolling(UserSession.getUserId());
        appManager.getInitConfig();
        chatManager.connect();
        chatManager.startHeartbeat();
        // Chat setup runs in a fixed sequence: connect, then heartbeat, then guest login.
        chatManager.guestLogin(null);

        // This switcher is created and stored but not used by the tab logic, which goes through
        // showFragment.
        fragmentSwitcher = new FragmentSwitcher(this);
        startSensitiveUpdate();// 敏感词更新
        new HallApi().fetchGiftList(null);
    }

    private void initViews() {
        yuyinButton = (LinearLayout) findViewById(R.id.yuyin_button);
        shipinButton = (LinearLayout) findViewById(R.id.shipin_button);
        channelButton = (LinearLayout) findViewById(R.id.channel_button);
        mineButton = (LinearLayout) findViewById(R.id.mine_button);

        yuyinIcon = (ImageView) findViewById(R.id.yuyin_button_iv);
        shipinIcon = (ImageView) findViewById(R.id.shipin_button_iv);
        channelIcon = (ImageView) findViewById(R.id.channel_button_iv);
        mineIcon = (ImageView) findViewById(R.id.mine_button_iv);

        yuyinText = (TextView) findViewById(R.id.yuyin_button_tv);
        shipinText = (TextView) findViewById(R.id.shipin_button_tv);
        channelText = (TextView) findViewById(R.id.channel_button_tv);
        mineText = (TextView) findViewById(R.id.mine_button_tv);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void initTabs() {
        // 初始化iconImageView集合
        iconViews = new ArrayList<>();
        iconViews.add(yuyinIcon);
        iconViews.add(shipinIcon);
        iconViews.add(channelIcon);
        iconViews.add(mineIcon);

        // 初始化textView集合
        textViews = new ArrayList<>();
        textViews.add(yuyinText);
        textViews.add(shipinText);
        textViews.add(channelText);
        textViews.add(mineText);

        yuyinButton.setOnClickListener(this);
        shipinButton.setOnClickListener(this);
        channelButton.setOnClickListener(this);
        mineButton.setOnClickListener(this);

        // A restored id is kept; a fresh start (0) defaults to the voice tab.
        currentFragmentId = currentFragmentId == 0 ? R.id.yuyin_button : currentFragmentId;


        // 默认选中tab
        selectTab(0);
         // Each call is its own transaction that hides everything already added; the first three
         // calls add the video, channel and mine fragments, and the final voice call adds and
         // leaves visible only the voice fragment.
         showFragment(R.id.shipin_button);
        showFragment(R.id.channel_button);
         showFragment(R.id.mine_button);
        showFragment(R.id.yuyin_button);

    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRandomRoom(RandomRoomBean bean) {
        if (bean.isSuccess()) {
            // A flag of 1 marks a new user, who is sent straight into the returned room with the
            // room id turned into a string and "hall" as the source.
            if (bean.m_byIsNewUser == 1) {
                UserSession.getCurrentUser().isNewUser = true;
                UserSession.getCurrentUser().regTime = bean.m_i64RegTime;
                RoomLauncher.enterRoom(MainActivity.this,
                        bean.m_lRoomID + "", "", "", "", "", "hall");

            } else {
                UserSession.getCurrentUser().isNewUser = false;
                UserSession.getCurrentUser().regTime = bean.m_i64RegTime;

            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(GuaPlayUserInfoBean guaPlayUserInfo) {
        if(guaPlayUserInfo.isSuccess()){
            // The payload is reparsed from the bean's content JSON into a fresh bean, and its
            // receive_status of 1 turns the play switch on; any other value turns it off.
            GuaPlayUserInfoBean bean = new Gson().fromJson(
                    guaPlayUserInfo.getMy_contentJson().toString(),
                    GuaPlayUserInfoBean.class);
            Log.i("http", "-------------开关-----------------"
                    + bean.toString());
            if (bean.getData().getReceive_status() == 1) {
                UserSession.getCurrentUser().isGuaguaPlayOpen = true;
            } else {
                UserSession.getCurrentUser().isGuaguaPlayOpen = false;
            }
        }else {
            // A failed request only shows a toast; the session flag keeps its previous value.
            ToastUtils.showToast(this, "网络异常，请稍后重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(LiveUserInfo userInfo) {
        if (userInfo.isSuccess()) {
            LiveUserInfo info = UserSession.getCurrentUser();
            // With no logged-in user the profile update is dropped rather than creating one.
            if (info == null) {
                return;
            }
            // Only these profile fields are copied onto the session user; other fields of the
            // session object keep their values.
            info.headImgSmall = userInfo.headImgSmall;
            info.headImgMid = userInfo.headImgMid;
            info.headImgBig = userInfo.headImgBig;
            info.level = userInfo.level;
            info.guagua_name = userInfo.guagua_name;
            info.idiograph = userInfo.idiograph;
            info.gender = userInfo.gender;
            info.place = userInfo.place;
            info.follow = userInfo.follow;
            info.follower = userInfo.follower;
            Logger.info("MainActivity", "CLASS MainActivity,FUNC onEventUserInfo(),SUCCESS");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScGiftList(ScGiftList giftList) {
        if (giftList.isSuccess()) {
            RoomManager.getInstance().setGiftMap(giftList.giftMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsOpenState(IsOpenBean isOpenBean) {
        if (isOpenBean.isSuccess()) {
            // When the feature is open the phone binding is queried; when it is closed the user is
            // marked as phone-connected so no binding is needed.
            if (isOpenBean.isOpen) {
                appManager.queryBind(UserSession.getUserId());
            } else {
                if (UserSession.getCurrentUser() != null) {
                    UserSession.getCurrentUser().isConPhone = true;
                }
            }
        } else {
            Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBindState(BindBean bindBean) {
        if (bindBean.isSuccess()) {
            if (UserSession.getCurrentUser() != null) {
                // A null or empty phone string means not bound; any non-empty value marks the user
                // as phone-connected.
                if (bindBean.phone != null
                        && !TextUtils.isEmpty(bindBean.phone)) {
                    UserSession.getCurrentUser().isConPhone = true;
                } else {
                    UserSession.getCurrentUser().isConPhone = false;
                }
            }
        } else {
            Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateVersion(UpdateVersion upDate) {
        if (upDate.isSuccess()) {
            updateVersion = upDate.version;
            int update = upDate.update;
            String url = upDate.url;
            String info = upDate.info;
            // Every successful version response builds and shows a new dialog with the version,
            // update type, url and info it carries.
            UpdateDialog updateDialog = new UpdateDialog(MainActivity.this,
                    updateVersion, update, url, info);
            updateDialog.showDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenWXPayActivity(GiftCombo event) {
        // A GiftCombo event on the bus opens the WeChat pay entry screen.
        startActivity(new Intent(this, WXPayEntryActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExitLogin(Sentinel event) {
        // Clears the local session, signs out of the QQ SDK, opens the login screen and then
        // finishes the activities tracked in ActivityStack.
        UserSession.logout();
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MainActivity.this);
        mTencent.logout(this);
        startActivity(new Intent(this, LoginActivity.class));
        ActivityStack.finishAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenHeadModify(Token event) {
        Logger.debug(FeatureFlags.logEnabled, "MainActivity", "CLASS MainActivity,FUNC onEventOpenHeadModify(),RUN...");
        startActivity(new Intent(this, HeadImgModifyActivity.class));
    }

    @Override
    public void onBackPressed() {
    	//当在频道界面按物理返回键时，侧边栏打开时，返回键是关闭侧边栏而不是退出APP
        if (currentTab == R.id.channel_button && channelFragment != null && channelFragment.drawerLayout != null && channelFragment.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            channelFragment.drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            String title = null;
            String message = getString(R.string.live_home_quit_app_confirm);
            String cancelBtnStr = getString(R.string.li_btn_cancel);
            String confirmBtnStr = getString(R.string.li_btn_ok);
            UiUtils.createAlertDialog(this, title, message, confirmBtnStr, cancelBtnStr,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Only the positive button quits the app; the negative button
                                    // and dismissing do nothing.
                                    LiveApplication.getInstance().exitApp();
                                    break;
                                default:
                                    break;
                            }

                        }
                    }, null, true).show();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info("MainActivity", "onDestroy");
        super.onDestroy();
        // Matches the register in initManagers.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuyin_button:
                // Each tab click runs two steps: selectTab restyles by position, then highlightTab
                // shows the fragment by view id; both mappings must stay in the same tab order.
                selectTab(0);
                 highlightTab(R.id.yuyin_button);
                break;

            case R.id.shipin_button:
                selectTab(1);
                 highlightTab(R.id.shipin_button);
                break;

            case R.id.channel_button:
                selectTab(2);
                highlightTab(R.id.channel_button);
                break;

            case R.id.mine_button:
                selectTab(3);
                 highlightTab(R.id.mine_button);
                break;

            default:
                break;
        }

    }

    private void highlightTab(int id) {
        // Only forwards to showFragment; styling is done separately by selectTab.
        showFragment(id);
    }

    /**
     * 选择指定item,修改选中 item的状态，UI样式
     *
     * @param position
     */
    public void selectTab(int position) {
        // 重置icon和textColor
        resetTabColors();
        // Position must be 0 to 3; the two lists and the drawable array are all indexed by it.
        iconViews.get(position).setImageResource(selectedIconIds[position]);
        textViews.get(position).setTextColor(
                getResources().getColor(
                        R.color.tab_text_color_ele));
    }

    /**
     * 重置icon和textColor
     */
    private void resetTabColors() {
        // Every tab goes back to its normal icon and colour so that exactly one tab looks selected
        // after selectTab.
        yuyinIcon.setImageResource(R.drawable.icon_voice_normal);
        shipinIcon.setImageResource(R.drawable.icon_video_normal);
        channelIcon.setImageResource(R.drawable.icon_channel_normal);
        mineIcon.setImageResource(R.drawable.icon_my_normal);
        yuyinText.setTextColor(getResources()
                .getColor(R.color.tab_text_color));
        shipinText.setTextColor(getResources()
                .getColor(R.color.tab_text_color));
        channelText.setTextColor(getResources()
                .getColor(R.color.tab_text_color));
        mineText.setTextColor(getResources()
                .getColor(R.color.tab_text_color));
    }

    /**
     * 敏感词更新
     */
    private void startSensitiveUpdate() {
        // One hour in milliseconds: 1000 * 60 * 60 = 3,600,000; the last factor is a long, so the
        // product is computed as a long.
        long period = 1000 * 60 * 60L;
        SensitiveUpdateService.setForegroundAlarm(period);
    }
    private void showFragment(int fragmentId) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every known fragment first, so whatever is added or shown below is the only
        // visible one once the transaction commits.
        hideAllFragments(transaction);
        currentTab = fragmentId;
        switch (fragmentId) {
            case R.id.yuyin_button:
                 // The first visit creates the fragment, tags it with a name argument and adds it
                 // to the content container; later visits only show the existing instance.
                 if (yuyinFragment == null) {
                yuyinFragment = new YuyinFragment();
                Bundle b = new Bundle();
                     b.putString("fragName", "语音");
                yuyinFragment.setArguments(b);
                 transaction.add(R.id.content, yuyinFragment);
                } else {
                     transaction.show(yuyinFragment);
                }

                 currentFragmentId = R.id.yuyin_button;
                currentFragment = yuyinFragment;

                if (shipinFragment != null) {

                    // The voice and video fragments get explicit tab-shown and tab-hidden calls in
                    // addition to being hidden, since hide alone does not run these methods.
                    shipinFragment.onTabHidden();
                }

                yuyinFragment.onTabShown();
                break;
            case R.id.shipin_button:
                if (shipinFragment == null) {
                    shipinFragment = new ShipinFragment();
                    Bundle b = new Bundle();
                    b.putString("fragName", "视频");
                    shipinFragment.setArguments(b);
                    transaction.add(R.id.content, shipinFragment);
                } else {
                    transaction.show(shipinFragment);
                }

                currentFragmentId = R.id.shipin_button;
                currentFragment = shipinFragment;

                if (yuyinFragment != null) {

                    yuyinFragment.onTabHidden();
                }

                shipinFragment.onTabShown();

                break;
            case R.id.channel_button:
                if (channelFragment == null) {
                    channelFragment = new ChannelFragment();
                    Bundle b = new Bundle();
                     // The channel fragment is created with a fixed category id argument of 6000.
                     b.putInt("cateId", 6000);
                    channelFragment.setArguments(b);
                    transaction.add(R.id.content, channelFragment);
                } else {
                    transaction.show(channelFragment);
                }
                // Marks the channel fragment visible to the user each time its tab is shown.
                channelFragment.setUserVisibleHint(true);
                 currentFragmentId = R.id.channel_button;
                 currentFragment = channelFragment;

                 if (yuyinFragment != null) {
                    yuyinFragment.onTabHidden();
                 }

                 if (shipinFragment != null) {

                    shipinFragment.onTabHidden();
                 }
                break;
            case R.id.mine_button:
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    // The mine fragment is added without arguments.
                    transaction.add(R.id.content, personalFragment);
                } else {
                    transaction.show(personalFragment);
                }
                currentFragmentId = R.id.mine_button;
                currentFragment = personalFragment;

                if (yuyinFragment != null) {

                    yuyinFragment.onTabHidden();
                }

                if (shipinFragment != null) {

                    shipinFragment.onTabHidden();
                }
                break;
            default:
                break;
        }
        // Allows the commit even after the state has been saved; a change made then is not kept if
        // the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有已添加的Fragment
     *
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Null fragments have not been created yet and are skipped.
        if (yuyinFragment != null) {

            transaction.hide(yuyinFragment);

        }
        if (shipinFragment != null) {

            transaction.hide(shipinFragment);

        }
        if (channelFragment != null) {

            transaction.hide(channelFragment);

        }
        if (personalFragment != null) {

            transaction.hide(personalFragment);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the key that onCreate reads back.
        outState.putInt("mCurrentFragmentId", currentFragmentId);
        super.onSaveInstanceState(outState);
    }

}
