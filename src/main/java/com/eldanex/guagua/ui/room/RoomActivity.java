/*
 * Runs the screen of a live video room. It lays out up to three mic videos plus a private-mic
 * video in portrait and in landscape, and drives a four-page pager of chat, gift messages and two
 * user lists. It also shows or hides the title, anchor, bottom and tool bars in response to taps,
 * timers and animations. onConfigurationChanged is the hub: it picks one of four layout routines
 * by whether the video now shown large is a private mic. Each routine disables all players, moves
 * VideoItemView instances between containers inside posted runnables, then re-enables players and
 * restreams. Shared flags decide which branch every later call takes: timeoutFlag is set in
 * landscape, kickFlag blocks repeated hiding, and pendingFlag tracks a shrunken root layout.
 */
package com.eldanex.guagua.ui.room;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.GiftType;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.community.widget.ResizeLayout;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.PlayerManager;
import com.eldanex.guagua.bean.BannerModel;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.bean.sc.ScGiftList;
import com.eldanex.guagua.gift.EnterRoomAnimShow;
import com.eldanex.guagua.gift.RoomGiftShowContainer;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.guagua.widget.AnchorView;
import com.eldanex.guagua.widget.FansDialog;
import com.eldanex.guagua.widget.GuaguaMessagePanel;
import com.eldanex.guagua.widget.MessageView;
import com.eldanex.guagua.widget.MicSeatView;
import com.eldanex.guagua.widget.RoomTabBar;
import com.eldanex.guagua.widget.VideoItemView;
import com.eldanex.guagua.widget.VideoViewGroup;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.ClickFilter;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.ui.GImageButton;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseRoomActivity. The views it declares (videoGroup, micView, hintView, bottomBar,
 * toolPanel, messageInput, tabBar, pager and the three morevideo panels) are bound in initViews,
 * and its flags (timeoutFlag, kickFlag, pendingFlag, netRetry, portraitFlag, finishing) are read
 * and written across most methods here. Most methods assume initViews has already run, so these
 * references are not null.
 */
@SuppressLint("NewApi")
public class RoomActivity extends BaseRoomActivity {
    public static boolean isModeSwitching;
    /**
     * Stamped at the start of initViews and read in onResume, so the logged number is the time
     * from binding views to the first resume.
     */
    public static long enterTimeMillis;

    /**
     * NORMAL sizes video_area to getThreeQuarterWidth; THREE_VIDEO scales it to the current player
     * frame's aspect ratio. changeNomalVideosMode switches back to NORMAL, and onMediaConfig and
     * releaseResources check for THREE_VIDEO.
     */
    public enum VideoMode {
        NORMAL, THREE_VIDEO
    }

    /**
     * 横屏三路视频的尺寸
     */
    private class ThreeVideoLayoutSpec {
        /**
         * Zero until updateStatusOffset fills it. In landscape it is the top margin of the large
         * and upper containers and the bottom margin of micView, so the anchor bar lines up with
         * the bottom edge of the large video.
         */
        public int topMarginPx;
        private int screenHeight;
        private int fullWidth;
        private int fullHeight;
        private int smallWidth;
        private int smallHeight;
        private int horizontalGapPx;
        private int verticalGapPx;
        /**
         * Stays zero until the first updateStatusOffset call. Because of that it also marks
         * whether topMarginPx has already been computed.
         */
        private int hideScreenHeight;
        private int gapPx;

        /**
         * Treats screenHeight as the full width of the landscape row: one large video plus one
         * column of small videos. Example with gapPx 15 and screenHeight 1920: smallWidth = 640 -
         * 105/9 = 629, fullWidth = 1258 + 20 = 1278, smallHeight = 471 and fullHeight = 958, all
         * at 4:3.
         */
        private ThreeVideoLayoutSpec(Context context) {
            gapPx = DensityUtil.dip2px(context, 5f);
            screenHeight = UiHelper.getScreenHeight();
            smallWidth = screenHeight / 3 - gapPx * 7 / 9;
            fullWidth = smallWidth * 2 + gapPx * 4 / 3;

            smallHeight = smallWidth * 3 / 4;
            fullHeight = fullWidth * 3 / 4;

            // The leftover space between the large video and the small column, and between the two
            // stacked small videos. In the example, 1920 - 1278 - 629 = 13 and 958 - 2 * 471 = 16,
            // so two small videos plus the vertical gap are exactly as tall as the large one.
            horizontalGapPx = screenHeight - fullWidth - smallWidth;
            verticalGapPx = fullHeight - smallHeight * 2;
        }

        /**
         * Runs its body once, on the first landscape layout, and centres the large video
         * vertically in the screen width minus the status bar. Example: width 1080, status bar 72,
         * fullHeight 958 gives (1080 - 72 - 958) / 2 = 25. If the measured bar height is 0, the
         * guard lets a later call compute it again.
         */
        private void updateStatusOffset() {
            if (hideScreenHeight == 0) {
                hideScreenHeight = getStatusBarHeight();
                topMarginPx = (UiHelper.getScreenWidth() - hideScreenHeight - fullHeight) / 2;
            }
        }

        /**
         * The top of the window's visible display frame, which is the height covered by the status
         * bar. It is only meaningful once the window is attached and laid out.
         */
        private int getStatusBarHeight() {
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return frame.top;
        }
    }

    /**
     * 竖屏三路视频的尺寸
     */
    private class FullscreenLayoutSpec {
        public int gapPx;
        private int screenWidth;
        /**
         * Starts at the 4:3 height of the screen width. switchToThreeVideoLayout then overwrites
         * it with the real height returned by updateVideoAreaHeight, and the swap methods reuse
         * that value.
         */
        private int fullHeight;
        private int fullWidth;
        private int smallWidth;
        private int smallHeight;
        public int topMarginPx;
        public int rightMarginPx;
        public int bottomMarginPx;

        /**
         * Portrait sizes: the large video spans the full width at 4:3, and each small video takes
         * half the width less one and a half gaps. Example: width 1080 and gap 15 give fullHeight
         * 810, smallWidth 540 - 22 = 518 and smallHeight 388.
         */
        private FullscreenLayoutSpec(Context context) {
            gapPx = Math.abs(DensityUtil.dip2px(context, 5f));
            screenWidth = UiHelper.getScreenWidth();
            fullHeight = screenWidth * 3 / 4;
            fullWidth = screenWidth;

            smallWidth = screenWidth / 2 - gapPx * 3 / 2;
            smallHeight = smallWidth * 3 / 4;
            // Margins for bottomBar when it sits to the right of the portrait video area, applied
            // in switchToThreeVideoLayout.
            topMarginPx = DensityUtil.dip2px(context, 36f);
            rightMarginPx = DensityUtil.dip2px(context, 10f);
            bottomMarginPx = DensityUtil.dip2px(context, 48f);
        }
    }

    public ResizeLayout rootLayout;
    /**
     * Created in onCreate with R.id.videoViewItem registered.
     */
    ClickFilter viewIdRegistry;
    LinearLayout landMainContainer;
    LinearLayout landOneContainer;
    LinearLayout landLeftContainer;
    LinearLayout landTopContainer;
    LinearLayout landBottomContainer;

    LinearLayout personalMicListContainer;
    LinearLayout personalMicVideosContainer;

    /**
     * Written only by changeNomalVideosMode in the code shown. The THREE_VIDEO branches elsewhere
     * run only if another class sets this field.
     */
    public VideoMode videoMode = VideoMode.NORMAL;
    ThreeVideoLayoutSpec threeVideoSpec;
    FullscreenLayoutSpec fullscreenSpec;

    public String flowerEventKey = "count_send_flower";

    /**
     * The two portrait layout routines fade toolPanel in only when this is false.
     */
    boolean initialLayout = true;
    /**
     * Set when the portrait branch of onConfigurationChanged starts rebuilding the layout.
     */
    boolean portraitPending = false;
    /**
     * Set once a three-video layout has been built. onConfigurationChanged returns early while it
     * is false, so no rotation relayout happens before the first layout. onMediaConfig also checks
     * it before restoring orientation.
     */
    public boolean isThreeVideoMode = false;
    public boolean isOrientationLocked = false;
    /**
     * Set in onConfigurationChanged when the logged-in account differs from RoomManager's login
     * user. It makes that call take the portrait branch, and restoreOrientation clears it.
     */
    public boolean forcePortrait = false;
    public boolean rotatePending = false;
    /**
     * True for the three seconds after rotateToggleOrientation requests a new orientation. During
     * that window setDefaultOrientation does nothing, so its shorter 500 ms lock does not override
     * the requested rotation.
     */
    public boolean orientationChanging = false;
    public boolean isShowingVideoScreen = false;
    public boolean inRoom = false;

    /**
     * Created lazily and reused by the rotate and tap debouncers, one Handler each.
     */
    Handler delayHandler;
    Handler delayHandler2;
    View videoAreaView;
    private Dialog guideDialog;
    private ImageView backButton;
    private FrameLayout giftSpaceLayout;
    private TextView dateText;

    /**
     * A RoomHandler. Message 1 expands the portrait video list and message 0 collapses it. It must
     * exist before any method calls sendEmptyMessage, so onCreate assigns it before the first
     * possible sender runs.
     */
    protected Handler uiHandler;

    private GImageButton switchScreenButton;
    private GImageButton moreButton;
    private RelativeLayout giftAnimLayout;
    private FrameLayout drivAnimLayout;
    private FrameLayout repeatGiftLayout;

    /**
     * 竖屏三路视频列表展开后的高度
     */
    private static int videoAreaHeight;
    /**
     * Static, so the flag is shared by every RoomActivity instance and outlives a finished one. It
     * is flipped as soon as an animation starts, not when it ends.
     */
    public static boolean isVideoAreaExpanded;
    /**
     * Built on the first expand or collapse with videoAreaHeight as it was at that moment, then
     * reused, so a later change to that height does not reach the animators.
     */
    ValueAnimator expandAnimator;
    ValueAnimator collapseAnimator;

    /**
     * Forwards each message's what value to animateVideoArea. Only a SoftReference to the activity
     * is kept, so a queued message does not hold the activity; if the reference has been cleared,
     * the message is dropped.
     */
    private static class RoomHandler extends Handler {
        private SoftReference<RoomActivity> activityRef;

        /**
         * With a null activity the reference stays null and every message is ignored.
         */
        private RoomHandler(RoomActivity activity) {
            if (activity != null) {
                activityRef = new SoftReference<RoomActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            RoomActivity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            if (activity != null) {
                activity.animateVideoArea(msg.what);
            }
        }
    }

    /**
     * Page 0 of the pager. It wraps chatPanel so the panel's bottom margin leaves room for the
     * input below.
     */
    public FrameLayout chatPanelContainer;

    private FrameLayout contentFrame;
    private ImageView menuSignButton;
    private ImageView menuFansButton;

    /**
     * Index of the selected tab and pager page. The input-hiding code reads it to pick a delay:
     * 100 ms on page 2, 200 ms on page 3. Tabs 0 and 1 keep messageInput shown.
     */
    public int currentTabPosition = 0;

    /**
     * Maps tabs to content. Tabs 0 and 1 keep the message input visible, and only tab 0 shows the
     * gift show container. Tabs 2 and 3 hide both. Tab 1 also clears the tab bar's message tip.
     */
    protected RoomTabBar.OnRoomTabBarListener tabBarListener = new RoomTabBar.OnRoomTabBarListener() {
        @Override
        public void onTabSelected(int position) {
            switch (position) {
                case 0:
                    updateMessageViewVisibility(View.VISIBLE);
                    if (giftShowContainer.getVisibility() == View.GONE) {
                        giftShowContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    tabBar.setMessageTip(false);
                    updateMessageViewVisibility(View.VISIBLE);
                    giftShowContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    updateMessageViewVisibility(View.GONE);
                    giftShowContainer.setVisibility(View.GONE);
                    // Loads the first user list only when roomDetail is null.
                    if (roomDetail == null) {
                        leftUserList.loadUsers();
                    }
                    break;
                case 3:
                    updateMessageViewVisibility(View.GONE);
                    giftShowContainer.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // setCurrentItem is skipped while tabBar.fromUser is set. onPageSelected calls
            // selectTab with true, and this guard stops the pager and the tab bar from setting
            // each other again.
            if (!tabBar.fromUser) {
                pager.setCurrentItem(position, false);
            }
            currentTabPosition = position;
        }
    };

    /**
     * Order matters here. The layout specs are built after setPortrait, the pager is built before
     * enterRoom, and uiHandler is assigned before the first expand or collapse message can be
     * sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a room description there is nothing to show, so the activity finishes before
        // registering for events or building any layout.
        if (roomDetail == null) {
            finish();
            return;
        }
        // Registers the event methods onEventResetSize and onEventScGiftList. onDestroy
        // unregisters them.
        EventBusManager.getInstance().register(this);
        inRoom = true;
        // 保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Turns alternate send on before switchVideoAudioMode reads it below, so the room opens
        // through the video branch: players resumed and a toast for video mode.
        RoomManager.getInstance().getRoomConnector().useAlternateSend = true;
        setPortrait();
        // Both specs read screen metrics once, here, so they keep the sizes of the moment the room
        // opened.
        threeVideoSpec = new ThreeVideoLayoutSpec(this);
        fullscreenSpec = new FullscreenLayoutSpec(this);
        updateVideoAreaHeight(VideoMode.NORMAL);
        videoGroup.setOnClickListener(this);
        tabBar.setOnRoomTabBarListener(tabBarListener);
        soundIcon.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());// 设置日期格式
        dateText.setText(df.format(new Date(System.currentTimeMillis())));

        micButton.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);

        long start = System.currentTimeMillis();
        Logger.info("useTime", "初始化dialog  " + (System.currentTimeMillis() - start));
        roomAdapter = new FlowerAnimator();

        long t = System.currentTimeMillis();
        initViewPager(roomDetail);
        Logger.info("useTime", "initVp " + (System.currentTimeMillis() - t));

        roomNameView.setText(roomDetail.room_name);
        enterRoom(this, roomDetail, anchorId);
        // Reads the flag set above, so the room always starts in video mode with the more button's
        // image set.
        switchVideoAudioMode(RoomManager.getInstance().getRoomConnector().useAlternateSend);
        if (referKey != null && referKey.contains("Recharge_Fail")) {
            // 充值之后进入房间
            messageInput.micIndex = 2;
        }
        // Registers the id of the video item views with the click filter.
        viewIdRegistry = new ClickFilter();
        viewIdRegistry.registerIds(new int[]{R.id.videoViewItem});
        contentFrame.setVisibility(View.GONE);
        // The answer arrives as an ScGiftList event in onEventScGiftList, which retries every 10
        // seconds until a request succeeds.
        roomManager.fetchGiftList(null);
        uiHandler = new RoomHandler(this);
        int gap = Math.abs(DensityUtil.dip2px(this, 5f));
        // The expanded list height is one small portrait video plus two gaps. Example: width 1080,
        // gap 15: (540 - 22) * 3 / 4 + 30 = 388 + 30 = 418 px. The expand and collapse animators
        // run between 0 and this value.
        videoAreaHeight = (UiHelper.getScreenWidth() / 2 - gap * 3 / 2) * 3 / 4 + gap * 2;
        userChooser = new GiftDialog(this);
        userChooser.setVoiceRoom(false);
        chatPanel.showFunMessage(1);

        // The second fun message is shown once per activity: guestFlag is set here, so the
        // condition fails from then on.
        if (!guestFlag && loginFlag) {
            guestFlag = true;
            chatPanel.showFunMessage(2);
        }

    }



    /**
     * Called by the base class to bind views. Every field bound here is used without null checks
     * by the layout and touch code later on.
     */
    @Override
    protected void initViews() {
        enterTimeMillis=System.currentTimeMillis();

        long time = System.currentTimeMillis();
        // The timing log measures only the inflation of the room layout.
        setContentView(R.layout.gg_activity_room);
        Logger.debug("RoomActivity", "start roomActivity setContentView use time:" + (System.currentTimeMillis() - time));
        drivAnimLayout = (FrameLayout) findViewById(R.id.fl_driv_anim);
        videoGroup = (VideoViewGroup) findViewById(R.id.videoViewGroup);
        hintView = findViewById(R.id.titleView);
        roomNameView = (TextView) findViewById(R.id.txtTitle);


        messageInput = (MessageView) findViewById(R.id.messageView);
        messageInput.setMessageType(false);
        messageInput.setActivity(this);


        micView = (AnchorView) findViewById(R.id.anchorView);


        bottomBar = (LinearLayout) findViewById(R.id.ll_video_screen);




        rootLayout = (ResizeLayout) findViewById(R.id.room_root_layout);
        // The listener compares old and new root heights to set pendingFlag and to tidy the input.
        rootLayout.setOnResizeListener(new ResizeListener());


        tabBar = ((RoomTabBar) findViewById(R.id.roomTabBar));
        toolPanel = (LinearLayout) findViewById(R.id.sendFlowerAndPacageGiftLayout);


        goldText = (TextView) findViewById(R.id.txt_flower_count);
        landMainContainer = (LinearLayout) findViewById(R.id.landThreeVideo_main);
        landOneContainer = (LinearLayout) findViewById(R.id.landThreeVideo_one);
        landLeftContainer = (LinearLayout) findViewById(R.id.landThreeVideo_left);
        landTopContainer = (LinearLayout) findViewById(R.id.landThreeVideo_top);
        landBottomContainer = (LinearLayout) findViewById(R.id.landThreeVideo_bottom);

        personalMicListContainer = (LinearLayout) findViewById(R.id.personal_mic_list);
        moreButton = (GImageButton) findViewById(R.id.btnMore);
        switchScreenButton = (GImageButton) findViewById(R.id.bt_swith_screen);
        soundIcon = (ImageView) findViewById(R.id.room_menu);
        backButton = (ImageView) findViewById(R.id.back_out);
        backButton.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.tv_date);

        micButton= (GImageButton) findViewById(R.id.lv_se_han_wei);
        giftButton= (GImageButton) findViewById(R.id.lv_se_han_wei2);

        giftSpaceLayout = (FrameLayout) findViewById(R.id.giftspace);
        giftAnimLayout = (RelativeLayout) findViewById(R.id.giftAnimLayout);
        repeatGiftLayout = (FrameLayout) findViewById(R.id.flRepeatGift);
        contentFrame = (FrameLayout) findViewById(R.id.layout_list_video);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_listview);

        leftPanel = (LinearLayout) findViewById(R.id.ll_morevideos0);
        middlePanel = (LinearLayout) findViewById(R.id.ll_morevideos1);
        rightPanel = (LinearLayout) findViewById(R.id.ll_morevideos2);
        personalMicVideosContainer = (LinearLayout) findViewById(R.id.personal_mic_videos);

        giftShowContainer = (RoomGiftShowContainer) findViewById(R.id.gg_gift_show_container);
        enterRoomAnim = (EnterRoomAnimShow) findViewById(R.id.gg_enter_room_show);

        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);

        sideBar = (LinearLayout) findViewById(R.id.room_menu_contanier);
        menuSignButton = (ImageView) findViewById(R.id.room_menu_sign);
        menuFansButton = (ImageView) findViewById(R.id.room_menu_fans);

        menuSignButton.setOnClickListener(this);
        menuFansButton.setOnClickListener(this);

        // finishing takes roomDetail.isAQRoom. When true, onRoomEnded only shows the back button,
        // restoreOrientation does nothing, setDefaultOrientation never asks for landscape, and the
        // message panels and user lists are built with it.
        finishing = roomDetail.isAQRoom;
    }



    /**
     * 暂存第二、三路视频控件并从布局中移除
     */
    private void stashMorevideoViews() {
        // Keeps each panel's first child in a field before emptying the panel, so
        // restoreStashedVideos can put the same views back. The cast expects that child to be a
        // VideoItemView or null. Called when entering landscape and at the end of the collapse
        // animation.
        if (middlePanel != null) {
            savedLeftVideo = (VideoItemView) middlePanel.getChildAt(0);
            middlePanel.removeAllViews();
            middlePanel.postInvalidate();
        }
        if (rightPanel != null) {
            savedRightVideo = (VideoItemView) rightPanel.getChildAt(0);
            rightPanel.removeAllViews();
            rightPanel.postInvalidate();
        }
    }

    /**
     * Hold the video views last taken from middlePanel and rightPanel.
     */
    private VideoItemView savedLeftVideo;
    private VideoItemView savedRightVideo;

    /**
     * 恢复被stashMorevideoViews方法暂存的控件 重新add到布局里面
     */
    private void restoreStashedVideos() {
        // Re-adds a stashed view only when its panel is empty and the view has no parent, because
        // ViewGroup.addView throws for a child that is still attached elsewhere. If a layout
        // routine has already moved the view, the stash is left alone.
        if (middlePanel.getChildCount() == 0 && savedLeftVideo != null && savedLeftVideo.getParent() == null) {
            middlePanel.addView(savedLeftVideo);
            middlePanel.postInvalidate();
        }
        if (rightPanel.getChildCount() == 0 && savedRightVideo != null && savedRightVideo.getParent() == null) {
            rightPanel.addView(savedRightVideo);
            rightPanel.postInvalidate();
        }
    }


    /**
     * Bound to the thread that created the activity. finish uses it to defer releaseResources, and
     * onMediaConfig uses it for a delayed orientation restore.
     */
    private Handler handler = new Handler();

    /**
     * rotateVideo为true时礼物展示区靠上，否则恢复到下方位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResetSize(Boolean rotateVideo) {
        // A true event moves the gift show container to 80 dp from the top; false puts it back at
        // 370 dp, the same margin used for portrait in onConfigurationChanged.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (rotateVideo) {
            layoutParams.setMargins(0, DensityUtil.dip2px(this, 80f), 0, 0);

        } else {
            layoutParams.setMargins(0, DensityUtil.dip2px(this, 370f), 0, 0);
        }
        giftShowContainer.setLayoutParams(layoutParams);
    }

    /**
     * 获取礼物列表后及时更新数据，选择礼物Dialog 初始化礼物列表的显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventScGiftList(ScGiftList data) {
        // A successful list replaces the gift data only when it is non-empty, but the gift map is
        // always handed to RoomManager and to the gift dialog. The dialog must already exist,
        // since loadGiftData is called without a check.
        if (data.isSuccess()) {
            ArrayList<GiftType> giftTypeArrayList = data.getDataSource();
            if (giftTypeArrayList != null && giftTypeArrayList.size() > 0) {
                setDataSource(giftTypeArrayList);
            }
            if (data.indexName != null && data.indexName.size() > 0) {
                setIndexName(data.indexName);
            }
            RoomManager.getInstance().setGiftMap(data.giftMap);
            giftMap = data.giftMap;
            userChooser.loadGiftData();
        } else {
            // A failed response schedules another fetch 10 seconds later, and each new failure
            // schedules the next one. The loop stops only on a success.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roomManager.fetchGiftList(null);
                }
            }, 10000);
        }
    }

    private int updateVideoAreaHeight(VideoMode videoMode) {
        // Also refreshes the videoAreaView field, which the layout routines post their runnables
        // to. The returned height is stored by callers such as switchToThreeVideoLayout.
        videoAreaView = findViewById(R.id.video_area);
        ViewGroup.LayoutParams layoutParams = videoAreaView.getLayoutParams();
        // In NORMAL mode the height is three quarters of the screen width, for example 810 px on a
        // 1080 px wide screen.
        if (videoMode == VideoMode.NORMAL) {
            layoutParams.height = UiHelper.getThreeQuarterWidth();
        } else if (videoMode == VideoMode.THREE_VIDEO) {
            // 3路隐藏让video_area高度等与录播的高度
            int targetIndex = videoGroup.getCurrentItem();
            int videoWidth = PlayerManager.getInstance().getFrameWidth(targetIndex);
            int videoHeight = PlayerManager.getInstance().getFrameHeight(targetIndex);
            // The frame height is scaled to a width of two thirds of the screen. Example: a
            // 640x480 frame on a 1080 px wide screen gives 480 * 720 / 640 = 540. With no frame
            // width yet, the height stays as it is.
            if (videoWidth != 0) {
                layoutParams.height = (videoHeight * (UiHelper.getScreenWidth() * 2 / 3)) / videoWidth;
            }
        }
        videoAreaView.setLayoutParams(layoutParams);
        return layoutParams.height;
    }

    private void showGuideDialog() {
        guideDialog = new GuideDialog(this, R.style.DialogFullscreen);
        guideDialog.show();
    }

    /**
     * Does something only while the application's agreedToTerms flag is set. It records a
     * preference, clears the flag and then shows the full-screen guide, so each setting of the
     * flag yields one guide.
     */
    private void showLandscapeGuideOnce() {
        if (LiveApplication.getInstance2().agreedToTerms) {
            PreferenceUtils.putInt(this, "guagua", "IsShowGuideInLandScape", 1);
            LiveApplication.getInstance2().agreedToTerms = false;
            showGuideDialog();
        }
    }

    /**
     * Runs in place of a restart when the orientation changes. It hides dialogs, puts the last
     * main video back as current, hides the overlays, then rebuilds the layout for the new
     * orientation and briefly locks it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If a different account is logged in than the one RoomManager entered with, the activity
        // is pushed back to portrait.
        if (UserSession.isLoggedIn()) {
            LiveUserInfo user = UserSession.getCurrentUser();
            RoomUser first = RoomManager.getInstance().loginUser;
            if (first != null && user.guagua_id != first.uid) {
                forcePortrait = true;
            }
        }
        // Resets the overlay buttons and rewrites the orientation in newConfig, so the rest of
        // this method takes the portrait branch whatever the sensor reported.
        if (forcePortrait) {
            reLogin();
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        // Until a three-video layout exists, there are no containers to rearrange.
        if (!isThreeVideoMode) {
            return;
        }
        // Dialogs are only hidden here, not dismissed, so currentDialog can be shown again by the
        // layout routines; the guide dialog is dismissed and dropped.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.hide();
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }

        // lastPlayIndex holds the mic last shown large, so the same stream stays in focus across
        // the rotation.
        videoGroup.setCurrentItem(lastPlayIndex);
        hideTitleAndAnchorAll();
        // With alternate send off, each item's background image is refreshed after the rotation.
        if (!RoomManager.getInstance().getRoomConnector().useAlternateSend) {
            resumeAllVideoPlayback();
        }
        // Landscape: the portrait bottom panels are stashed and hidden, the gift layers are
        // hidden, and the large video moves into landOneContainer.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 100 here is raw pixels, unlike the dp-based margins used elsewhere for this
            // container.
            layoutParams.setMargins(0, 100, 0, 0);
            giftShowContainer.setLayoutParams(layoutParams);
            soundIcon.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
            // The portrait small videos are taken out of their panels before the landscape
            // containers take them.
            stashMorevideoViews();
            setBottomPanelVisibility(false);
            clearLayout(personalMicVideosContainer);
            View childView = videoGroup.getChildAt(0);
            // With nothing in videoGroup there is no main video to lay out, and the method returns
            // without locking orientation.
            if (childView == null) {
                return;
            }
            VideoItemView targetVideo = (VideoItemView) childView;
            showLandscapeGuideOnce();
            // From here on timeoutFlag marks landscape. Back presses rotate instead of leaving,
            // taps are not treated as hide gestures, and the layout routines check it first.
            timeoutFlag = true;

            landMainContainer.setVisibility(View.VISIBLE);
            contentFrame.setVisibility(View.GONE);
            if (userChooser != null && userChooser.isShowing()) {
                userChooser.dismiss();
            }

            setPanelVisibility(View.GONE);
            // A regular mic in videoGroup gives the standard three-way landscape layout; a private
            // mic there becomes the large video with the three mics beside it.
            if (!targetVideo.getIsPersonalMic()) {
                switchToLandscapePersonal();
            } else if (targetVideo.getIsPersonalMic()) {
                switchToLandscapeMainVideo(targetVideo);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DensityUtil.dip2px(this, 370f), 0, 0);
            giftShowContainer.setLayoutParams(layoutParams);
            soundIcon.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            micButton.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.GONE);

            clearLayout(personalMicListContainer);
            // If landOneContainer holds no VideoItemView, the method returns before any flag below
            // is changed.
            View childView = landOneContainer.getChildAt(0);
            if (!(childView instanceof VideoItemView)) {
                return;
            }
            VideoItemView targetVideo = (VideoItemView) childView;
            // Clearing isVerticalLayoutReady makes the next portrait routine send one collapse
            // message, so the bottom list starts closed after rotating back.
            timeoutFlag = false;
            portraitPending = true;
            isVerticalLayoutReady = false;

            landMainContainer.setVisibility(View.GONE);
            contentFrame.setVisibility(View.VISIBLE);
            toolPanel.setVisibility(View.VISIBLE);
            setPanelVisibility(View.VISIBLE);
            // The message input comes back only on the chat and gift tabs, matching the tab
            // listener.
            if (currentTabPosition <= 1) {
                messageInput.setVisibility(View.VISIBLE);
            }
            if (!targetVideo.getIsPersonalMic()) {
                switchToThreeVideoLayout();
            } else {
                switchToThreeVideoScreen(targetVideo);
            }
        }
        // Holds the current orientation for 500 ms and then hands control back to
        // restoreOrientation.
        setDefaultOrientation();
    }

    @Override
    @SuppressLint("NewApi")
    public void onRoomEnded() {
        if (!finishing) {
            if (hintView.getVisibility() == View.GONE) {
                scheduleInitCheck();
                initRoomData();
                showVideoList();
                micView.show();
                micView.updateMicView();
                checkNetworkAndRequest();
            }
            // The tool panel is hidden first and then faded from 1 to 0, so it ends up gone even
            // though the fade plays.
            if (toolPanel.getVisibility() == View.VISIBLE) {
                toolPanel.setVisibility(View.GONE);
                AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(500);
                toolPanel.startAnimation(anim);
            }
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the anchor view and bottom bar, and fades out the tool panel, when the anchor view is
     * hidden. It is used in landscape, where the title and video list stay hidden.
     */
    public void showNetErrorDialog() {
        Logger.info("RoomActivity", "showLandAnchorView");
        if (micView.getVisibility() == View.GONE) {
            scheduleInitCheck();
            micView.show();
            checkNetworkAndRequest();
            // Attaches the shared end listener to the animation micView now holds, so micView is
            // hidden at the end of that animation unless its shown flag is set.
            micView.getAnimation().setAnimationListener(animationEndListener);
            micView.updateMicView();
        }
        if (toolPanel.getVisibility() == View.VISIBLE) {
            toolPanel.setVisibility(View.GONE);
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(500);
            toolPanel.startAnimation(anim);
        }

    }

    /**
     * Hides the title, anchor view, bottom bar and tool panel at once, with no animation, before a
     * landscape layout is built.
     */
    protected void refreshMicUsers() {
        hintView.setVisibility(View.GONE);
        micView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        toolPanel.setVisibility(View.GONE);

    }

    /**
     * netRetry set to true tells animationEndListener to leave hintView visible when this slide-in
     * ends.
     */
    public void initRoomData() {
        netRetry = true;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.gg_bg_slide_down_in);
        anim.setAnimationListener(animationEndListener);
        anim.setDuration(500);
        hintView.setVisibility(View.VISIBLE);
        hintView.startAnimation(anim);
    }

    /**
     * The index must be a valid position in videoGroup.items. The item loses its state and loading
     * masks.
     */
    @Override
    public void onMicChanged(int micIndex) {
        VideoItemView videoItemView = videoGroup.items.get(micIndex);
        videoItemView.clearStateMask();
        videoItemView.hideLoadingMask();
        videoItemView.removeStateMask();
    }

    /**
     * Shared end handler for every overlay animation. It resets kickFlag, which lets onRoomReady
     * hide the overlays again. It hides hintView unless netRetry is set, and hides micView unless
     * micView.shown is set.
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            kickFlag = false;
            if (!netRetry) {
                hintView.setVisibility(View.GONE);
            }
            // micView stays up while shown is set.
            if (!micView.shown) {
                micView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    /**
     * Fades the bottom bar in and hides the corner buttons. The gift button is hidden only in
     * landscape, because portrait already keeps it gone.
     */
    public void checkNetworkAndRequest() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.gg_alpha_show);
        anim.setAnimationListener(animationEndListener);
        anim.setDuration(500);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.startAnimation(anim);
        soundIcon.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        micButton.setVisibility(View.GONE);
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
            {giftButton.setVisibility(View.GONE);}
        }

    /**
     * The reverse of checkNetworkAndRequest: the bottom bar fades out and the corner buttons come
     * back.
     */
    protected void reLogin() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.gg_alpha_hide);
        anim.setAnimationListener(animationEndListener);
        anim.setDuration(500);
        bottomBar.startAnimation(anim);
        bottomBar.setVisibility(View.GONE);
        soundIcon.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        micButton.setVisibility(View.VISIBLE);
        // In landscape the gift button appears 500 ms later, the same length as the fade-out.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
        	mainHandler.postDelayed(new Runnable() {

    			@Override
    			public void run() {
    				giftButton.setVisibility(View.VISIBLE);
    			}
    		}, 500);}

    }

    /**
     * Hides every overlay that is up: the title slides out, the anchor view hides and the bar
     * fades out, the list collapses, and the tool panel fades back in. Called from onRoomReady
     * after the guard checks.
     */
    @SuppressLint("NewApi")
    public void postInitTimeout() {
        if (hintView.getVisibility() == View.VISIBLE) {
            hideTitleBar();
        }
        // The listener is attached after hide() so that micView is made gone when its hide
        // animation ends.
        if (micView.getVisibility() == View.VISIBLE) {
            micView.hide();
            reLogin();
            micView.getAnimation().setAnimationListener(animationEndListener);// 为隐藏view添加动画结束监听

        }

        // Sends message 0; animateVideoArea ignores it if the list is already collapsed.
        resetVideoListHeight();
        if (toolPanel.getVisibility() == View.GONE) {
            toolPanel.setVisibility(View.VISIBLE);
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(500);
            toolPanel.startAnimation(anim);
        }
    }

    /**
     * Hides the title, anchor view and bottom bar with no animation and collapses the list. Used
     * right before a rotation relayout.
     */
    private void hideTitleAndAnchorAll() {
        hintView.setVisibility(View.GONE);
        micView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // Sending message 0 needs uiHandler, which onCreate creates.
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * 隐藏标题栏
     */
    private void hideTitleBar() {
        // netRetry set to false lets the end listener make the title gone after it slides up.
        netRetry = false;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.gg_bg_slide_up_out);
        anim.setAnimationListener(animationEndListener);
        anim.setDuration(500);
        hintView.startAnimation(anim);
    }

    @SuppressLint("NewApi")
    protected void showVideoList() {
        contentFrame.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * 收起video列表
     */
    protected void resetVideoListHeight() {
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Play index of the video last placed in the large slot. It is set by the layout and swap
     * routines and read in onConfigurationChanged to restore that video as current.
     */
    private int lastPlayIndex;

    /**
     * what 1 expands contentFrame from 0 to videoAreaHeight over 500 ms; any other value collapses
     * it. The static isVideoAreaExpanded flag makes a repeated request a no-op.
     */
    private void animateVideoArea(int what) {
        if (what == 1) {

            // The small panels become visible even when the list is already open, before the early
            // return.
            setBottomPanelVisibility(true);
            if (isVideoAreaExpanded) {
                return;
            }
            // Built once with fixed bounds, so a later change to videoAreaHeight is not picked up.
            if (expandAnimator == null) {
                expandAnimator = ValueAnimator.ofInt(0, videoAreaHeight);
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        // Each frame writes the animated height into contentFrame's layout params
                        // and asks for a new layout, so the list grows in steps, for example
                        // through 0, 209 and 418 px.
                        int height = (Integer) animation.getAnimatedValue();
                        contentFrame.getLayoutParams().height = height;
                        contentFrame.requestLayout();

                    }
                });
                expandAnimator.setDuration(500);

                expandAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {
                        // Stashed small videos go back into their panels as the list starts to
                        // grow, so they are visible while it opens.
                        restoreStashedVideos();
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }

                });
            }
            // A running expand is not restarted, but the flag below is still set.
            if (!expandAnimator.isRunning()) {
                expandAnimator.start();
            }
            // Set when the animation starts, not when it ends, so a collapse that arrives
            // mid-animation goes ahead.
            isVideoAreaExpanded = true;
        } else {
            // Nothing to collapse if the list was never opened or is already closed.
            if (!isVideoAreaExpanded) {
                return;
            }
            if (collapseAnimator == null) {
                collapseAnimator = ValueAnimator.ofInt(videoAreaHeight, 0);
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (Integer) animation.getAnimatedValue();
                        contentFrame.getLayoutParams().height = height;
                        contentFrame.requestLayout();
                    }
                });
                collapseAnimator.setDuration(500);
                collapseAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        // On API 18 and lower, on the chat or gift tab, the end of the collapse
                        // injects a short upward swipe near the bottom of the screen. Example:
                        // screen height 1920, 88 dp = 264 px: the swipe goes from y 1606 to 1556
                        // at x 10.
                        if (Build.VERSION.SDK_INT <= 18) {
                            if (currentTabPosition == 0) {
                                final int downY = UiHelper.getScreenHeight() - DensityUtil.dip2px(RoomActivity.this, 88f) - 50;
                                simulateSwipeUp(10, downY);

                            } else if (currentTabPosition == 1) {
                                final int downY = UiHelper.getScreenHeight() - DensityUtil.dip2px(RoomActivity.this, 88f) - 50;
                                simulateSwipeUp(10, downY);

                            }

                        }
                        // The small videos are taken out of their panels only after the list has
                        // closed.
                        stashMorevideoViews();

                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }
                });

            }

            if (!collapseAnimator.isRunning()) {

                collapseAnimator.start();
            }
            isVideoAreaExpanded = false;
        }
    }

    // 设置底部面板是否可见
    protected void setBottomPanelVisibility(boolean b) {
        if (middlePanel == null) {
            return;
        }
        if (b) {
            middlePanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.VISIBLE);

        } else {
            middlePanel.setVisibility(View.INVISIBLE);
            rightPanel.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Refreshes each item's background image. Called when alternate send is off, on resume and
     * after rotation.
     */
    private void resumeAllVideoPlayback() {
        for (VideoItemView videoItem : videoGroup.items) {
        	videoItem.refreshBackgroundImage();
        }
    }

    public void onMicChanged2Placeholder() {
    }

    /**
     * Locks to the current orientation, or follows the sensor if system auto-rotate is on. It also
     * clears portraitFlag and forcePortrait and marks the orientation as locked. Skipped when the
     * room is finishing.
     */
    public void restoreOrientation() {
        if (!finishing) {

    		// A value of 1 from the system setting means auto-rotate is on.
    		if (getAccelerometerRotation() == 1) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	        } else {
	            Configuration configuration = getResources().getConfiguration();
	            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
	                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            }
	        }
            // Clearing portraitFlag lets rotateToggleOrientation and setDefaultOrientation act
            // again.
            portraitFlag = false;
            isOrientationLocked = true;
            forcePortrait = false;
        }
    }

    /**
     * 系统自动旋转开关，1为开启
     */
    public int getAccelerometerRotation() {
        int rotation;
        try {
            rotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            rotation = 0;
        }
        return rotation;
    }

    /**
     * Shows or hides the four gift and entry animation layers together; landscape hides them and
     * portrait shows them.
     */
    private void setPanelVisibility(int visible) {
        drivAnimLayout.setVisibility(visible);
        giftAnimLayout.setVisibility(visible);
        repeatGiftLayout.setVisibility(visible);
        giftSpaceLayout.setVisibility(visible);

    }

    /**
     * Applies the flag the more button toggles. Video mode brings players back, and audio mode
     * releases every surface and shows backgrounds.
     */
    public void switchVideoAudioMode(boolean isVideoMode) {
        if (isVideoMode) {
            moreButton.setImageResource(R.drawable.gg_video_pease_pressed);
        } else {
            moreButton.setImageResource(R.drawable.gg_video_pease_pressed);
        }
        // For each item with a speaker on its mic, the masks are cleared and the stream restarted.
        // If someone else is speaking, the loading mask and background show until the stream
        // arrives.
        if (isVideoMode) {
            for (VideoItemView item : videoGroup.items) {
                item.resumePlayer();
                if (micView != null && micView.hasSpeaker(item.getPlayIndex())) {
                    item.clearStateMask();
                    if (item.isOtherSpeaking()) {
                        item.showLoadingMask();
                        item.showBackgroundImage();
                    }
                    item.restreamPlayer();
                }
            }
            showToast("进入视频模式");
        } else {
            // Audio mode keeps the items but releases their surfaces, shows their backgrounds and
            // drops loading masks.
            for (VideoItemView item : videoGroup.items) {
                item.releaseSurface();
                item.showBackgroundImage();
                item.hideLoadingMask();
            }
            showToast("进入音频模式");
        }
    }

    /**
     * Builds the four pager pages: chat, gift messages, and two user lists. Selection is
     * synchronised with the tab bar in both directions.
     */
    private void initViewPager(RoomDetailInfo detail) {
        pager = (ViewPager) findViewById(R.id.contentViewPager);
        // A limit of 3 on each side keeps all four pages alive, so switching tabs never rebuilds a
        // page.
        pager.setOffscreenPageLimit(3);
        pageViews = new ArrayList<>();
        chatPanelContainer = new FrameLayout(this);
        chatPanel = new GuaguaMessagePanel(this, finishing, true, false);
        // One params object is shared by both panels; the 48 dp bottom margin leaves room for the
        // input bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dip2px(this, 48f);
        chatPanel.setLayoutParams(params);
        chatPanelContainer.addView(chatPanel);
        FrameLayout secondContainer = new FrameLayout(this);
        giftPanel = new GuaguaMessagePanel(this, finishing, true, true);
        giftPanel.setLayoutParams(params);
        secondContainer.addView(giftPanel);
        leftUserList = new UserListView(this, true, false, finishing);
        rightUserList = new UserListView(this, false, false, finishing);
        pageViews.add(chatPanelContainer);
        pageViews.add(secondContainer);
        pageViews.add(leftUserList);
        pageViews.add(rightUserList);
        // Serves fixed views from pageViews. A view is added on instantiation only if it has no
        // parent, and is removed on destroy.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViews.get(position);
                // Pages are held in pageViews and reused. A view still attached to a parent is
                // returned as it is, so it is never added twice.
                if (view.getParent() == null) {
                    try {
                        ((ViewPager) container).addView(view);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removal matters because instantiateItem adds a page only when it has no parent;
                // a page still attached would never be re-added.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passing true marks the change as coming from the pager, so the tab listener
                // skips setCurrentItem and the two views do not loop.
                tabBar.onTabClick(tabBar.tabViews[position], true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        pager.setCurrentItem(0);
    }

    /**
     * Only GONE hides the input, after 100 ms, and only if it is currently visible. VISIBLE shows
     * it only if it is GONE; INVISIBLE leaves it unchanged.
     */
    private void updateMessageViewVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            if (visibility == View.GONE && messageInput.getVisibility() == View.VISIBLE) {
                messageInput.hideInput(100);
            }
        } else if (messageInput.getVisibility() == View.GONE) {
            messageInput.showInput(null, null, false, false);
        }
    }

    private long lastBackPressTime = 0;

    /**
     * A back press is dropped if it comes within one second of the last one that was handled.
     * Otherwise it closes the emoji popup first, or in landscape rotates to portrait, and only
     * then reaches the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // The timestamp is updated only for presses that get through. Example: presses at 0,
            // 800 and 1200 ms give handled, dropped, handled.
            if (currentTime - lastBackPressTime < 1000) {
                return true;
            }
            lastBackPressTime = currentTime;
            // An open emoji popup takes the back press before any rotation or exit.
            if (messageInput.isPopupShowing()) {
                messageInput.resetFaceState();
                return true;
            }
            // In landscape, back returns to portrait instead of leaving the room.
            if (timeoutFlag) {
                rotateToggleOrientation();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cleared for one second after a rotate tap; rotateScreenDebounced ignores taps while it is
     * false.
     */
    private boolean isRotateAllowed = true;


    /**
     * 切换横竖屏
     */
    private void rotateToggleOrientation() {
        // Requests the opposite orientation using the sensor, then after three seconds clears
        // orientationChanging and calls restoreOrientation. Nothing happens while portraitFlag is
        // set.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.hide();
        }



        // The dialog is hidden before this check, so a set portraitFlag still hides it.
        if (portraitFlag) {
            return;
        }
        // Keeps setDefaultOrientation from imposing its own 500 ms lock in the middle of this
        // rotation.
        orientationChanging = true;
        if (!timeoutFlag) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // A new Handler is created for each toggle, so overlapping toggles each run their own
        // restore.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                orientationChanging = false;
                restoreOrientation();
            }
        }, 3 * 1000);
    }

    /**
     * 按当前横竖屏状态暂时锁定方向，稍后恢复
     */
    private void setDefaultOrientation() {
        // Called at the end of each orientation change. It briefly requests the sensor variant of
        // the current layout's orientation, then calls restoreOrientation after 500 ms.
        if (portraitFlag) {
            return;
        }
        if (orientationChanging) {
            return;
        }
            // Landscape is requested only when the room is not finishing; portrait is always
            // requested in the portrait state.
            if (timeoutFlag) {
                if (!finishing) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            // The 500 ms delay gives the new configuration time to settle before the final lock.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreOrientation();
                }
            }, 500);

    }



    @Override
    public void finish() {
        Logger.debug("RoomActivity", "RoomActivity finish");
        // Logout goes out while the socket is still open. Errors from closing the room or
        // stopping players are logged, so super.finish still runs.
        RoomManager.getInstance().getRoomConnector().logout();// 离开房间
        try {
            RoomManager.getInstance().closeRoom(true);
            PlayerManager.getInstance().stopAllPlayers(true, LiveApplication.getInstance2());
        } catch (Exception e) {
            Logger.logException(e);
        }
        // With a single mic and a qualifying new-mission task, the time since onMediaConfig
        // stamped startTime is added to endTime.
        if (PlayerManager.getInstance().getMicCount() == 1 && BannerModel.isNewMissionQualify()) {
            PlatformConfig.endTime += System.currentTimeMillis() - PlatformConfig.startTime;
        }
        super.finish();
        // releaseResources runs on a later turn of the main looper, after super.finish has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                releaseResources();
            }
        });
        // The mission task is cleared and the enter-room counter raised on every finish.
        BannerModel.taskFromNewMissionClear();
        BannerModel.addEnterRoomCounter();

    }

    /**
     * 释放视频资源
     */
    private void releaseResources() {
        // Stops all players and clears queued gift shows. videoGroup is emptied first only in
        // THREE_VIDEO mode, and an error there is logged so the players still stop.
        try {
            if (videoMode == VideoMode.THREE_VIDEO) {
                videoGroup.removeAllViews();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        PlayerManager.getInstance().stopAllPlayers(true, LiveApplication.getInstance2());
        if (giftShowContainer != null) {
            giftShowContainer.clearWaiting();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug("RoomActivity", "RoomActivity onDestroy");
        // Balances the register call in onCreate and stops the overlay hide timer.
        EventBusManager.getInstance().unregister(this);
        cancelInitCheck();
        super.onDestroy();
    }

    /**
     * 创建粉丝dialog
     */
    private void initFansDialog() {
        // A new fans dialog is built and loaded for the current room on every tap.
        chatMessagePanel = new FansDialog(this);
        chatMessagePanel.loadFans(this, roomId);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("RoomActivity", "onClick " + v.getId());
        // Dispatches clicks by view id. Many cases also hide the side menu and, when pendingFlag
        // is set, hide the soft input first.
        switch (v.getId()) {
            case R.id.back_out:
                this.finish();
                break;
            case R.id.room_menu: {
                toggleMenuPanel();
                break;
            }
            case R.id.room_menu_sign: {
                // After signing, any pending message 1 on mainHandler is dropped and a new one is
                // queued for 10 seconds later, so repeated taps restart the same timer.
                RoomManager.getInstance().getRoomConnector().sign();
                mainHandler.removeMessages(1);
                mainHandler.sendEmptyMessageDelayed(1, 10000);
                hideMenuPanel();
                HashMap<String,String> eventParams=new HashMap<String,String>();
                eventParams.put("resources", "video");
                StatsUtil.recordEventWithParams(this, "count_sign", eventParams);
                break;
            }
            case R.id.room_menu_fans: {
                initFansDialog();
                chatMessagePanel.show();
                hideMenuPanel();
                break;
            }

            case R.id.bt_swith_screen:
                rotateScreenDebounced();
                break;
            case R.id.btnMore:
                // Toggles alternate send, applies the change to every item, and sends the new mode
                // to the room server.
                RoomManager.getInstance().getRoomConnector().useAlternateSend = !RoomManager.getInstance().getRoomConnector().useAlternateSend;
                switchVideoAudioMode(RoomManager.getInstance().getRoomConnector().useAlternateSend);
                RoomManager.getInstance().getRoomConnector().sendModeInfo(); // 发起切换模式请求
                netDialogShown = true;
                hideMenuPanel();
                break;
            case R.id.videoViewItem:
                // If the input is active, the soft keyboard is hidden and focus cleared before the
                // tap is treated as a video selection.
                if (pendingFlag) {
                    DensityUtil.hideSoftInput(messageInput.getEditView(), this);
                    messageInput.clearFocus();
                }
                handleVideoClick(v);
                break;
            case R.id.videoViewPersonalItem:
                // The seat's parent container becomes the slot the swapped-out video will occupy.
                if (v instanceof MicSeatView) {
                    int playIndex = ((MicSeatView) v).getMicIndex();
                    LinearLayout containerView = (LinearLayout) v.getParent();
                    // Portrait moves the private mic into videoGroup; landscape moves it into
                    // landOneContainer.
                    if (!timeoutFlag) {
                        // 竖屏3路视频
                        View childView = videoGroup.getChildAt(0);
                        VideoItemView videoItemView = (VideoItemView) childView;
                        if (!videoItemView.getIsPersonalMic()) {
                            moveVideoToPersonalLayout(containerView, (MicSeatView) v, videoItemView);
                        } else if (videoItemView.getIsPersonalMic()) {
                            moveVideoToPersonalLayout(containerView, (MicSeatView) v, videoItemView);
                        }
                    } else {
                        VideoItemView childView = (VideoItemView) landOneContainer.getChildAt(0);
                        moveToPersonalMicLayout(containerView, (MicSeatView) v, childView);
                    }
                    // The number shown is one-based.
                    Toast.makeText(this, "点击了第" + (playIndex + 1) + "个私麦", Toast.LENGTH_SHORT).show();
                }
                break;
            // Shows the gift dialog with no preselected user. When the input is active, the
            // keyboard is hidden first and the dialog waits 200 ms; on page 2 the input bar also
            // goes away.
            case R.id.btnPopGift:
                Logger.debug("RoomActivity", "btnPopSendGoods click");
                hideMenuPanel();
                if (messageInput.isPopupShowing()) {
                    messageInput.resetFaceState();
                }
                // The 200 ms delay lets the keyboard close before the dialog opens.
                if (pendingFlag) {
                    DensityUtil.hideSoftInput(messageInput.getEditView(), this);
                    messageInput.clearFocus();
                    if (currentTabPosition == 2) {
                        messageInput.hideInput(200);
                    }
                    messageInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userChooser.showForUser(null, null, false);
                            Logger.debug("RoomActivity", "btnPopSendGoods giftDialog show delayed");
                        }
                    }, 200);

                } else {
                    userChooser.showForUser(null, null, false);
                    Logger.debug("RoomActivity", "btnPopSendGoods giftDialog show");
                }
                break;
            case R.id.btnSendFlower:
                // The counter text is parsed into a number; a value of zero or less gives the
                // shortage toast instead of sending.
                String counterText = goldText.getText().toString();
                int flowercount = DensityUtil.parseInt(counterText);

                if (flowercount > 0) {// 当有送花次数时
                    STRU_MIC_STATE_INFO current = micView.getCurrentMic();
                    // Needs a speaker with a positive user id on the current mic, and the speaker
                    // may not be the sender. Either failure returns from onClick with a toast.
                    if (current == null || current.m_i64SpeakUserID <= 0) {
                        Toast.makeText(this, "当前麦上没有主播,无法发送鲜花", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (current.m_i64SpeakUserID == UserSession.getUserId()) {
                        Toast.makeText(this, "不能给自己送花", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        try {
                            Logger.debug("RoomActivity", "send flower..........");
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("room_id", "" + RoomManager.getInstance().currentRoom.m_szRoomId);
                            StatsUtil.recordEventWithParams(this, flowerEventKey, params);
                            RoomManager.getInstance().getRoomConnector().sendAction(current.m_i64SpeakUserID,1);

                        } catch (Exception e) {
                            Logger.error("RoomActivity", e.toString());
                        }
                    }
                } else {// 当没有送花次数时，弹窗提示
                    Toast.makeText(this, "鲜花数不足，60秒后您将获得新的鲜花。", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both buttons open the same page in the app's web view.
            case R.id.lv_se_han_wei:
                UiUtils.openWebView(this, "http://mhall.live.example/appPage/green/", true);
            	break;
            case R.id.lv_se_han_wei2:
                UiUtils.openWebView(this, "http://mhall.live.example/appPage/green/", true);
            	break;
            default:
                break;
        }
    }

    /**
     * Toggles the side menu between shown and gone; hideMenuPanel only hides it.
     */
    private void toggleMenuPanel() {
        if (sideBar.getVisibility() == View.VISIBLE) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideMenuPanel() {
        if (sideBar.getVisibility() == View.VISIBLE) {
            sideBar.setVisibility(View.GONE);
        }
    }


    /**
     * 用户在点击某个三路的时候
     *
     * @param v 被点击的视频
     */
    private void onVideoSelect(View v) {
        // Portrait and landscape are handled separately. A tap on a regular mic in three-video
        // mode swaps videos; a tap on a private mic toggles the overlays.
        if (!timeoutFlag) {
            // 竖屏3路视频
            restoreStashedVideos();
            VideoItemView videoItemView = (VideoItemView) v;

            // In portrait three-video mode a tap on a regular mic goes to switchPersonalMicScreen.
            // Outside three-video mode the tap only slides the title in.
            if (!videoItemView.getIsPersonalMic() && isThreeVideoMode) {
                switchPersonalMicScreen(videoItemView);
            } else if (videoItemView.getIsPersonalMic()) {
                // onRoomEnded shows the overlays when the list is closed; onRoomReady hides them
                // when it is open.
                if (!isVideoAreaExpanded) {
                    onRoomEnded();
                } else {
                    onRoomReady();
                }

            } else if (!isThreeVideoMode) {
                initRoomData();
            }

        } else {
            // In landscape a regular mic is swapped into the large slot. A private mic toggles the
            // overlays by whether the anchor view is visible.
            VideoItemView videoItemView = (VideoItemView) v;
            if (!videoItemView.getIsPersonalMic()) {
                handleLandscapeVideoClick(videoItemView);
            } else {
                if (micView.getVisibility() == View.GONE) {
                    showNetErrorDialog();
                } else {
                    onRoomReady();
                }
            }
        }
    }


    // 防止快速重复切换横竖屏
    private void rotateScreenDebounced() {
        // Lets at most one rotation through per second; extra taps are dropped, not queued.
        if (!isRotateAllowed) {
            return;
        }
        isRotateAllowed = false;
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRotateAllowed = true;
            }
        }, 1000);
        rotateToggleOrientation();
    }

    private boolean isFirstClickAllowed = true;

    // 防止快速重复点击麦位
    private void handleVideoClick(View v) {

        // The side menu is hidden even when the tap itself is dropped. Taps within 500 ms of an
        // accepted one are ignored.
        hideMenuPanel();
        if (!isFirstClickAllowed) {
            return;
        }
        isFirstClickAllowed = false;
        if (delayHandler2 == null) {
            delayHandler2 = new Handler();
        }
        delayHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirstClickAllowed = true;
            }
        }, 500);
        onVideoSelect(v);

    }


    /**
     * Starts at -1 and holds the screen slot (0, 1 or 2) the last swapped-in video came from. The
     * replaced video is given that slot.
     */
    private int lastScreenIndex = -1;

    /**
     * 切换回普通视频模式
     *
     * @param v 被点击的视频
     */

    public void changeNomalVideosMode(final View v) {
        // Covers video_area with a loading mask, shrinks it back to the NORMAL height, empties the
        // landscape containers, then re-enables players step by step. A null v selects item 0.
        videoMode = VideoMode.NORMAL;

        LayoutInflater layoutInfater = LayoutInflater.from(this);
        // The mask is inflated without a parent and added to videoAreaView, which must be a
        // FrameLayout.
        final View maskView = layoutInfater.inflate(R.layout.gg_video_mask_state, null);
        ((ImageView) maskView.findViewById(R.id.iv_state_img)).setImageResource(R.drawable.gg_video_state_loading);
        maskView.setOnClickListener(this); // 加载过程中点击不做任何处理

        ((FrameLayout) videoAreaView).addView(maskView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final PlayerManager manager = PlayerManager.getInstance();
        // Players stay off until the new surface sizes are applied, then come back 500 ms later.
        manager.enableAllPlayers(false);
        landOneContainer.removeAllViews();
        landTopContainer.removeAllViews();
        landBottomContainer.removeAllViews();
        // A view that is not a VideoItemView, including null from onMediaConfig, falls back to
        // item 0.
        final int targetIndex = v instanceof VideoItemView ? ((VideoItemView) v).getPlayIndex() : 0;
        updateVideoAreaHeight(VideoMode.NORMAL);
        // Each nested post waits for a later message on the UI queue, so the size change has been
        // laid out before the surfaces are resized.
        videoAreaView.post(new Runnable() {
            @Override
            public void run() {

                videoGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        videoGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                for (View videoItem : videoGroup.items) {
                                    ((VideoItemView) videoItem).refreshSurfaceSize();
                                }

                                // 500 ms after the surface refresh the target item becomes current
                                // and players restart; 1000 ms after that the mask is removed.
                                videoGroup.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        videoGroup.setCurrentItem(targetIndex);

                                        manager.enableAllPlayers(true);
                                        videoGroup.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (maskView != null) {
                                                    ((FrameLayout) videoAreaView).removeView(maskView);
                                                }
                                                if (toolPanel != null){
                                                    toolPanel.setVisibility(View.VISIBLE);
                                                }
                                                // If no one is speaking on the chosen mic, the view
                                                // scrolls to a mic.
                                                if (!isMicSpeaking(targetIndex)) {
                                                    scrollToMic();
                                                }
                                            }
                                        }, 1000);
                                    }
                                }, 500);
                            }
                        });
                    }
                });

            }
        });
    }

    private boolean isVerticalLayoutReady = true;

    /**
     * 竖屏状态切换到竖屏三路
     */
    public void switchToThreeVideoLayout() {

        // Portrait only. The current mic becomes the large video in videoGroup and the other two
        // go into the middle and right panels. The layout is built only when videoGroup has
        // exactly three items.
        if (timeoutFlag) {
            return;
        }
        isShowingVideoScreen = true;
        // The tool panel fades in only after the initial layout.
        if (!initialLayout) {
            toolPanel.setVisibility(View.VISIBLE);
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(500);
            toolPanel.startAnimation(anim);
        }

        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.show();
        }

        final PlayerManager manager = PlayerManager.getInstance();
        manager.enableAllPlayers(false);
        // Stores the real video_area height so later swaps size the large surface to match.
        fullscreenSpec.fullHeight = updateVideoAreaHeight(VideoMode.NORMAL);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int marginRight = fullscreenSpec.rightMarginPx;
        // bottomBar sits at the right, clear of the title area above and the input bar below.
        layoutParams.setMargins(0, fullscreenSpec.topMarginPx, marginRight, fullscreenSpec.bottomMarginPx);
        layoutParams.gravity = Gravity.RIGHT;
        bottomBar.setLayoutParams(layoutParams);

        switchScreenButton.setImageResource(R.drawable.gg_full_screen_pressed);
        videoAreaView.post(new Runnable() {
            @Override
            public void run() {
                // With fewer or more than three items nothing is moved and isThreeVideoMode stays
                // unchanged.
                if (videoGroup.items.size() == 3) {
                    int playIndex = videoGroup.getCurrentItem();
                    lastPlayIndex = playIndex;
                    VideoItemView maiVideoItemView = videoGroup.items.get(playIndex);
                    VideoItemView secondVideoItemView = null;
                    VideoItemView threeVideoItemView = null;

                    // The current item goes large and the other two keep their order. Example:
                    // playIndex 1 gives large item 1, middle item 0 and right item 2.
                    if (playIndex == 0) {
                        secondVideoItemView = videoGroup.items.get(1);
                        threeVideoItemView = videoGroup.items.get(2);

                    } else if (playIndex == 1) {
                        secondVideoItemView = videoGroup.items.get(0);
                        threeVideoItemView = videoGroup.items.get(2);

                    } else {
                        secondVideoItemView = videoGroup.items.get(0);
                        threeVideoItemView = videoGroup.items.get(1);

                    }
                    // Surfaces and views get matching sizes, and screen slots 0, 1 and 2 are
                    // recorded for the tap logic.
                    maiVideoItemView.setSurfaceSize(fullscreenSpec.fullWidth, fullscreenSpec.fullHeight);
                    secondVideoItemView.setSurfaceSize(fullscreenSpec.smallWidth, fullscreenSpec.smallHeight);
                    threeVideoItemView.setSurfaceSize(fullscreenSpec.smallWidth, fullscreenSpec.smallHeight);
                    maiVideoItemView.setIsScreenIndex(0);
                    secondVideoItemView.setIsScreenIndex(1);
                    threeVideoItemView.setIsScreenIndex(2);
                    setViewSize(maiVideoItemView, fullscreenSpec.fullWidth, fullscreenSpec.fullHeight);
                    setViewSize(secondVideoItemView, fullscreenSpec.smallWidth, fullscreenSpec.smallHeight);
                    setViewSize(threeVideoItemView, fullscreenSpec.smallWidth, fullscreenSpec.smallHeight);
                    // The middle panel has no right margin; the right panel adds one, so both
                    // small videos fit inside the width.
                    setViewLayout(middlePanel, fullscreenSpec.smallWidth, fullscreenSpec.smallHeight, fullscreenSpec.gapPx, fullscreenSpec.gapPx, 0,
                            fullscreenSpec.gapPx);
                    setViewLayout(rightPanel, fullscreenSpec.smallWidth, fullscreenSpec.smallHeight, fullscreenSpec.gapPx, fullscreenSpec.gapPx,
                            fullscreenSpec.gapPx, fullscreenSpec.gapPx);

                    // Each video's old parent is emptied; if that throws, all portrait containers
                    // are cleared instead.
                    try {
                        detachVideoViews(maiVideoItemView, secondVideoItemView, threeVideoItemView);

                    } catch (Exception e) {
                        videoGroup.removeAllViews();
                        leftPanel.removeAllViews();
                        middlePanel.removeAllViews();
                        rightPanel.removeAllViews();

                    }

                    if (videoGroup != null) {
                        videoGroup.removeAllViews();
                    }

                    // Only the large video goes into videoGroup; all three panels are emptied
                    // first so the small ones can be added without an attached-parent error.
                    videoGroup.addView(maiVideoItemView);


                    if(leftPanel!=null){
                    leftPanel.removeAllViews();}
                    if(middlePanel!=null){
                    middlePanel.removeAllViews();}
                    if(rightPanel!=null){
                    rightPanel.removeAllViews();}

                    // Sends one collapse after a rotation back to portrait, then marks the
                    // portrait layout as ready.
                    if (!isVerticalLayoutReady) {
                        Logger.info("test", "verticalThreeVideo");
                        resetVideoListHeight();
                        isVerticalLayoutReady = true;
                    }

                    middlePanel.addView(secondVideoItemView);
                    rightPanel.addView(threeVideoItemView);

                    // The large video's surface is placed above the others so the small surfaces
                    // do not cover it.
                    maiVideoItemView.setZorder(true);
                    secondVideoItemView.setZorder(false);
                    threeVideoItemView.setZorder(false);

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM;
                    micView.setLayoutParams(lp);

                    // The anchor view follows the mic now shown large.
                    micView.setMicIndex(maiVideoItemView.getPlayIndex());
                    micView.updateMicView();

                    manager.enableAllPlayers(true);
                    maiVideoItemView.restreamPlayer();
                    secondVideoItemView.restreamPlayer();
                    threeVideoItemView.restreamPlayer();

                    isThreeVideoMode = true;
                }
            }
        });
        // An open currentDialog is shown again both before and after the layout work is queued.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.show();
        }
    }

    /**
     * 竖屏私麦显示在主窗口，三路视频排在下方
     *
     * @param personalVideoItemView 私麦视频
     */

    public void switchToThreeVideoScreen(final VideoItemView personalVideoItemView) {

        // Portrait layout with a private mic as the large video and all three regular mics in the
        // left, middle and right panels. isThreeVideoMode is set at once, before the posted layout
        // runs.
        isShowingVideoScreen = true;
        isThreeVideoMode = true;
        if (!initialLayout) {
            toolPanel.setVisibility(View.VISIBLE);
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(500);
            toolPanel.startAnimation(anim);
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.show();
        }

        final PlayerManager manager = PlayerManager.getInstance();
        manager.enableAllPlayers(false);
        // The same sizes as FullscreenLayoutSpec, but computed here; the large height comes from
        // video_area.
        final int gap = Math.abs(DensityUtil.dip2px(this, 5.0f));
        final int screenWidth = UiHelper.getScreenWidth();
        final int videoHeight = updateVideoAreaHeight(VideoMode.NORMAL);
        final int smallWidth = screenWidth / 2 - gap * 3 / 2;
        final int smallHeight = smallWidth * 3 / 4;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, DensityUtil.dip2px(this, 36f), DensityUtil.dip2px(this, 10f), DensityUtil.dip2px(this, 48f));

        layoutParams.gravity = Gravity.RIGHT;
        bottomBar.setLayoutParams(layoutParams);

        switchScreenButton.setImageResource(R.drawable.gg_full_screen_pressed);
        videoAreaView.post(new Runnable() {
            @Override
            public void run() {
                videoGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only with exactly three regular items; otherwise the private video
                        // is not moved.
                        if (videoGroup.items.size() == 3) {
                            VideoItemView firstVideoItemView = videoGroup.items.get(0);
                            VideoItemView secondVideoItemView = videoGroup.items.get(1);
                            VideoItemView threeVideoItemView = videoGroup.items.get(2);
                            // Each of the three regular mics takes a 4:3 small size; slots 0, 1
                            // and 2 follow item order.
                            personalVideoItemView.setSurfaceSize(screenWidth, videoHeight);
                            firstVideoItemView.setSurfaceSize(smallWidth, smallHeight);
                            secondVideoItemView.setSurfaceSize(smallWidth, smallHeight);
                            threeVideoItemView.setSurfaceSize(smallWidth, smallHeight);
                            firstVideoItemView.setIsScreenIndex(0);
                            secondVideoItemView.setIsScreenIndex(1);
                            threeVideoItemView.setIsScreenIndex(2);
                            setViewSize(personalVideoItemView, screenWidth, videoHeight);
                            setViewSize(firstVideoItemView, smallWidth, smallHeight);
                            setViewSize(secondVideoItemView, smallWidth, smallHeight);
                            setViewSize(threeVideoItemView, smallWidth, smallHeight);
                            // The left and middle panels have no right margin; the right panel
                            // adds one.
                            setViewLayout(leftPanel, smallWidth, smallHeight, gap, gap, 0, gap);
                            setViewLayout(middlePanel, smallWidth, smallHeight, gap, gap, 0, gap);
                            setViewLayout(rightPanel, smallWidth, smallHeight, gap, gap, gap, gap);

                            try {
                                detachVideoViews(firstVideoItemView, secondVideoItemView, threeVideoItemView);
                                // The private video is detached from its seat container, so the
                                // seat container is emptied too.
                                detachFromParent(personalVideoItemView);

                            } catch (Exception e) {
                                landOneContainer.removeAllViews();
                                landLeftContainer.removeAllViews();
                                landTopContainer.removeAllViews();
                                landBottomContainer.removeAllViews();

                            }
                            if (videoGroup != null) {
                                videoGroup.removeAllViews();
                            }
                            // videoGroup is emptied first, then the private video becomes its only
                            // child.
                            videoGroup.addView(personalVideoItemView);


                            if(leftPanel!=null){
                                leftPanel.removeAllViews();}
                            if(middlePanel!=null){
                                middlePanel.removeAllViews();}
                            if(rightPanel!=null){
                                rightPanel.removeAllViews();}

                            if (!isVerticalLayoutReady) {
                                Logger.info("test", "verticalThreeVideoPersonal");
                                resetVideoListHeight();
                                isVerticalLayoutReady = true;
                            }

                            leftPanel.addView(firstVideoItemView);
                            middlePanel.addView(secondVideoItemView);
                            rightPanel.addView(threeVideoItemView);

                            firstVideoItemView.setZorder(false);
                            secondVideoItemView.setZorder(false);
                            threeVideoItemView.setZorder(false);

                            // The private-mic video row is cleared because its video now lives in
                            // videoGroup.
                            clearLayout(personalMicVideosContainer);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.BOTTOM;
                            micView.setLayoutParams(lp);

                            micView.setMicIndex(firstVideoItemView.getPlayIndex());
                            micView.updateMicView();

                            manager.enableAllPlayers(true);
                            firstVideoItemView.restreamPlayer();
                            secondVideoItemView.restreamPlayer();
                            threeVideoItemView.restreamPlayer();

                        }
                    }
                });

            }
        });
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.show();
        }
    }

    // 私麦三路刷新
    private void switchPersonalMicScreen(VideoItemView v) {
        // Decides what a portrait tap on a video does, based on whether the large video is a
        // private mic and which slot the tapped video sits in.
        View childView = videoGroup.getChildAt(0);
        if (!(childView instanceof VideoItemView)) {
            return;
        }
        VideoItemView targetVideo = (VideoItemView) childView;
        // Tapping the large regular video toggles the overlays.
        if (!targetVideo.getIsPersonalMic() && v.getIsScreenIndex() == 0) {

            if (isVideoAreaExpanded) {
                onRoomReady();
            } else {
                onRoomEnded();
            }
        } else if (targetVideo.getIsPersonalMic() && v.getIsScreenIndex() == 0) {
            swapVideoViews(v, targetVideo);
        } else if (v.getIsScreenIndex() != -1) {
            swapVideoViews(v, targetVideo);
        } else if (v.getIsScreenIndex() == -1) {
            if (isShowingVideoScreen) {
                if (isVideoAreaExpanded) {
                    onRoomReady();
                } else {
                    showVideoList();
                }
            } else if (videoGroup.items.size() >= 3) {
                switchToThreeVideoLayout();
                onRoomEnded();
            }
        }
    }

    /**
     * 竖屏主麦与3路（或者从私麦主麦）点击麦位后切换麦位：
     *
     * @param personalVideoItemView（竖屏主麦或者竖屏3路中需要展现的私麦）
     * @param maiVideoItemView           （竖屏主麦或者竖屏3路中正在展现的私麦）
     */
    private void swapVideoViews(final VideoItemView personalVideoItemView, final VideoItemView maiVideoItemView) {


        // Swaps the tapped video into the large slot. If the large one is a regular mic, it takes
        // the tapped video's panel; if it is a private mic, it is dropped and the panel is
        // emptied. videoGroup's current item follows the tapped video.
        lastPlayIndex = personalVideoItemView.getPlayIndex();
        final PlayerManager manager = PlayerManager.getInstance();
        // The panel of the tapped video is where the large video goes.
        final LinearLayout localParent = (LinearLayout) personalVideoItemView.getParent();// 前一个麦
        if (personalVideoItemView.getIsScreenIndex() == 1) {
            lastScreenIndex = 1;
        } else if (personalVideoItemView.getIsScreenIndex() == 2) {
            lastScreenIndex = 2;
        } else if (personalVideoItemView.getIsScreenIndex() == 0) {
            lastScreenIndex = 0;
        }
        Logger.debug("RoomActivity", "change_mic is change");
        StatsUtil.recordEvent(this, "change_mic");
        // Regular large video: both videos are refreshed when they have speakers, and the exchange
        // runs 100 ms later.
        if (!maiVideoItemView.getIsPersonalMic()) { // 主麦位
            if (micView.hasSpeaker(personalVideoItemView.getPlayIndex())) {
                personalVideoItemView.refreshState();
            }
            if (micView.hasSpeaker(maiVideoItemView.getPlayIndex())) {
                maiVideoItemView.refreshState();
            }
            // After the delay, sizes, slots, anchor view and chat target are swapped, then each
            // video is placed in the other's parent.
            videoAreaView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    personalVideoItemView.setSurfaceSize(fullscreenSpec.fullWidth, fullscreenSpec.fullHeight);
                    maiVideoItemView.setSurfaceSize(fullscreenSpec.smallWidth, fullscreenSpec.smallHeight);
                    personalVideoItemView.setIsScreenIndex(0);// 设置3路视频位置信息
                    maiVideoItemView.setIsScreenIndex(lastScreenIndex);
                    micView.setMicIndex(personalVideoItemView.getPlayIndex());
                    micView.updateMicView();
                    STRU_MIC_STATE_INFO currentMic = micView.getCurrentMic();
                    // The chat target is the anchor on the new mic if there is one and it is not
                    // the current user; otherwise the input addresses everyone with id 0.
                    if (currentMic.m_sMicIndex >= 0 && currentMic.anchor != null
                            && currentMic.anchor.guagua_id != UserSession.getUserId()) {
                        // 当前麦上有人且不是自己时，选中该主播
                        RoomUser currentAnchor = RoomManager.getInstance().findUser(currentMic.anchor.guagua_id);
                        messageInput.getChooseUserView().setSelectedUser(currentAnchor);
                    } else {
                        messageInput.getChooseUserView().setUserText("大家", 0L);
                    }
                    setViewSize(personalVideoItemView, fullscreenSpec.fullWidth, fullscreenSpec.fullHeight);
                    setViewSize(maiVideoItemView, fullscreenSpec.smallWidth, fullscreenSpec.smallHeight);
                    // Both videos are taken out of their parents before being added to their new
                    // ones.
                    if (videoGroup != null) {
                        videoGroup.removeView(maiVideoItemView);
                        videoGroup.removeAllViews();
                    }
                    if (localParent != null) {
                        localParent.removeAllViews();
                    }

                    videoGroup.addView(personalVideoItemView);
                    localParent.addView(maiVideoItemView);
                    personalVideoItemView.setZorder(true);
                    maiVideoItemView.setZorder(false);
                    manager.enableAllPlayers(true);
                    for (VideoItemView videoItem : videoGroup.items) {
                        videoItem.restreamPlayer();
                    }
                }
            }, 100);

        } else if (maiVideoItemView.getIsPersonalMic()) {
            // 私麦位
            for (int i = 0; i < videoGroup.items.size(); i++) {
                // When the large video is a private mic, the regular item marked as slot 0 takes
                // the tapped video's slot 1 or 2, and the tapped video becomes slot 0.
                VideoItemView childView = videoGroup.items.get(i);
                if (childView != personalVideoItemView) {// 其他视频窗还原原模样
                    if (lastScreenIndex == 1) {
                        if (videoGroup.items.get(i).getIsScreenIndex() == 0) {
                            videoGroup.items.get(i).setIsScreenIndex(lastScreenIndex);
                            personalVideoItemView.setIsScreenIndex(0);
                        }
                    } else if (lastScreenIndex == 2) {
                        if (videoGroup.items.get(i).getIsScreenIndex() == 0) {
                            videoGroup.items.get(i).setIsScreenIndex(lastScreenIndex);
                            personalVideoItemView.setIsScreenIndex(0);
                        }
                    }
                }
            }
            // The private video is dropped from videoGroup, the tapped video takes its place, and
            // the tapped video's old panel is left empty.
            videoAreaView.post(new Runnable() {
                @Override
                public void run() {
                    videoGroup.post(new Runnable() {
                        @Override
                        public void run() {

                            personalVideoItemView.setSurfaceSize(fullscreenSpec.fullWidth, fullscreenSpec.fullHeight);
                            micView.setMicIndex(personalVideoItemView.getPlayIndex());
                            micView.updateMicView();
                            STRU_MIC_STATE_INFO currentMic = micView.getCurrentMic();
                            if (currentMic.m_sMicIndex >= 0 && currentMic.anchor != null
                                    && currentMic.anchor.guagua_id != UserSession.getUserId()) {
                                // 当前麦上有人且不是自己时，选中该主播
                                RoomUser currentAnchor = RoomManager.getInstance().findUser(currentMic.anchor.guagua_id);
                                messageInput.getChooseUserView().setSelectedUser(currentAnchor);
                            } else {
                                messageInput.getChooseUserView().setUserText("大家", 0L);
                            }
                            if (micView.hasSpeaker(personalVideoItemView.getPlayIndex())) {
                                personalVideoItemView.refreshState();
                            }
                            setViewSize(personalVideoItemView, fullscreenSpec.fullWidth, fullscreenSpec.fullHeight);
                            if (videoGroup != null) {
                                videoGroup.removeAllViews();
                            }
                            if (localParent != null) {
                                localParent.removeAllViews();
                            }
                            setViewLayout(localParent, 0, 0, 0, 0, 0, 0);// 控件重用，恢复默认值
                            // The replaced private video is not added to any container here.
                            videoGroup.addView(personalVideoItemView);
                            personalVideoItemView.setZorder(true);
                            maiVideoItemView.setZorder(false);
                            manager.enableAllPlayers(true);
                            personalVideoItemView.restreamPlayer();
                        }
                    });
                }
            });

        }
        // Runs at once, before the posted runnables, so the current item changes before the views
        // move.
        videoGroup.setCurrentItem(lastPlayIndex);
    }

    /**
     * 竖屏点击私麦后将私麦视频放到主窗口
     */
    private void moveVideoToPersonalLayout(LinearLayout localParent, MicSeatView mic, final VideoItemView videoItemView) {
        // The first secondary item of videoGroup is the private-mic video; the list must not be
        // empty.
        final VideoItemView maiVideoItemView = videoGroup.secondaryItems.get(0);
        final PlayerManager manager = PlayerManager.getInstance();
        final int gap = Math.abs(DensityUtil.dip2px(this, 5.0f));
        final int screenWidth = UiHelper.getScreenWidth();
        final int videoHeight = updateVideoAreaHeight(VideoMode.NORMAL);
        final int smallWidth = screenWidth / 2 - gap * 3 / 2;
        final int smallHeight = smallWidth * 3 / 4;
        // If a regular mic is large, the private video takes videoGroup and the three regular mics
        // go to the left, middle and right panels.
        if (!videoItemView.getIsPersonalMic()) {
            videoAreaView.post(new Runnable() {
                @Override
                public void run() {
                    videoGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            maiVideoItemView.setSurfaceSize(screenWidth, videoHeight);
                            videoItemView.setSurfaceSize(smallWidth, smallHeight);
                            if (micView.hasSpeaker(videoItemView.getPlayIndex())) {
                                videoItemView.refreshState();
                            }
                            setViewSize(videoItemView, smallWidth, smallHeight);
                            setViewSize(maiVideoItemView, screenWidth, videoHeight);
                            setViewLayout(leftPanel, smallWidth, smallHeight, gap, gap, 0, gap);
                            if (videoGroup != null) {
                                videoGroup.removeAllViews();
                            }
                            // The private video leaves its seat container, and the regular items
                            // leave their parents before being added back.
                            detachFromParent(maiVideoItemView);
                            try {
                                for (int i = 0; i < videoGroup.items.size(); i++) {
                                    detachFromParent(videoGroup.items.get(i));
                                }
                            } catch (Exception e) {
                                videoGroup.removeAllViews();
                                leftPanel.removeAllViews();
                                middlePanel.removeAllViews();
                                rightPanel.removeAllViews();
                            }
                            videoGroup.addView(maiVideoItemView);
                            leftPanel.addView(videoGroup.items.get(0));
                            middlePanel.addView(videoGroup.items.get(1));
                            rightPanel.addView(videoGroup.items.get(2));
                            maiVideoItemView.setZorder(true);
                            manager.enableAllPlayers(true);
                            videoItemView.restreamPlayer();
                            maiVideoItemView.restreamPlayer();
                        }
                    });
                }
            });
        } else if (videoItemView.getIsPersonalMic()) {
            // If the large video is already private, the private video is refreshed and put back
            // into videoGroup.
            videoAreaView.post(new Runnable() {
                @Override
                public void run() {
                    videoGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            maiVideoItemView.setSurfaceSize(screenWidth, videoHeight);
                            if (micView.hasSpeaker(maiVideoItemView.getPlayIndex())) {
                                maiVideoItemView.refreshState();
                            }
                            setViewSize(maiVideoItemView, screenWidth, videoHeight);
                            if (videoGroup != null) {
                                videoGroup.removeAllViews();
                            }
                            try {
                                for (VideoItemView videoItem : videoGroup.items) {
                                    videoItem.setZorder(false);
                                }
                            } catch (Exception e) {
                                leftPanel.removeAllViews();
                                middlePanel.removeAllViews();
                                rightPanel.removeAllViews();
                                leftPanel.addView(videoGroup.items.get(0));
                                middlePanel.addView(videoGroup.items.get(1));
                                rightPanel.addView(videoGroup.items.get(2));
                            }
                            if (videoGroup != null) {
                                videoGroup.removeAllViews();
                            }
                            videoGroup.addView(maiVideoItemView);
                            maiVideoItemView.setZorder(true);
                            manager.enableAllPlayers(true);
                            maiVideoItemView.restreamPlayer();
                        }
                    });
                }
            });
        }
        // Runs right away, before the posted swap, and hides the overlays if any are shown.
        onRoomReady();
    }

    /**
     * Empties the container only when it has children.
     */
    private void clearLayout(LinearLayout layout) {
        if (layout.getChildCount() != 0) {
            layout.removeAllViews();
        }
    }

    /**
     * Uses FrameLayout params, sized to the given frame width and height.
     */
    private void setViewSize(View v, int frameWidth, int frameHeight) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frameWidth, frameHeight);
        v.setLayoutParams(layoutParams);
    }

    // 设置view属性
    private void setViewLayout(View v, int width, int height, int left, int top, int right, int bottom) {
        // Gives the view fixed size and margins as LinearLayout params; all zeros collapse a
        // reused container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, right, bottom);
        v.setLayoutParams(layoutParams);

    }

    /**
     * 清空三个视频各自的父布局
     */
    private void detachVideoViews(VideoItemView firstVideoItemView, VideoItemView secondVideoItemView, VideoItemView threeVideoItemView) {
        // Empties each video's parent, which removes every child of that parent, not only the
        // video. A video with no parent is skipped.
        ViewGroup groupView1 = (ViewGroup) firstVideoItemView.getParent();
        ViewGroup groupView2 = (ViewGroup) secondVideoItemView.getParent();
        ViewGroup groupView3 = (ViewGroup) threeVideoItemView.getParent();

            if (groupView1 != null) {
                groupView1.removeAllViews();
            }

            if (groupView2 != null) {
                groupView2.removeAllViews();
            }

            if (groupView3 != null) {
                groupView3.removeAllViews();
            }


    }

    /**
     * Empties the parent if there is one; siblings are removed with the video.
     */
    private void detachFromParent(VideoItemView videoItemView) {
        ViewGroup v2 = (ViewGroup) videoItemView.getParent();
        if (v2 != null) {
            v2.removeAllViews();
        }

    }

    /**
     * 横屏三路视频布局
     */
    @SuppressLint("NewApi")
    private void switchToLandscapePersonal() {
        // Landscape only. The current mic goes large in landOneContainer, and the other two stack
        // in landTopContainer and landBottomContainer.
        if (!timeoutFlag) {
            return;
        }
        // The overlays are hidden at once, without animation, before the rebuild.
        refreshMicUsers();
        messageInput.setVisibility(View.GONE);
        final PlayerManager manager = PlayerManager.getInstance();
        manager.enableAllPlayers(false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // bottomBar starts 10 dp short of the large video's right edge, so it sits on top of that
        // video. Example: 1278 - 30 - 150 = 1098 px for a 150 px bar. Its width is 0 if it has not
        // been laid out yet.
        layoutParams.setMargins(threeVideoSpec.fullWidth - DensityUtil.dip2px(this, 10f) - bottomBar.getWidth(), 0, 0, 0);
        layoutParams.gravity = Gravity.LEFT;
        bottomBar.setLayoutParams(layoutParams);
        switchScreenButton.setImageResource(R.drawable.gg_exit_screen_pressed);
        // Computes the vertical centring margin once, now that the window is in landscape.
        threeVideoSpec.updateStatusOffset();
        videoAreaView = findViewById(R.id.video_area);
        ViewGroup.LayoutParams lp = videoAreaView.getLayoutParams();
        // In landscape the spec's screenHeight is the row width used for video_area.
        lp.height = threeVideoSpec.screenHeight;
        videoAreaView.setLayoutParams(lp);
        // The left container is used only by switchToLandscapeMainVideo, so it is collapsed here.
        setViewLayout(landLeftContainer, 0, 0, 0, 0, 0, 0);
        videoAreaView.post(new Runnable() {
            @Override
            public void run() {
                videoGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        int playIndex = videoGroup.getCurrentItem();
                        VideoItemView maiVideoItemView = videoGroup.items.get(playIndex);

                        VideoItemView secondVideoItemView = null;
                        VideoItemView threeVideoItemView = null;
                        if (playIndex == 0) {
                            secondVideoItemView = videoGroup.items.get(1);
                            threeVideoItemView = videoGroup.items.get(2);
                        } else if (playIndex == 1) {
                            secondVideoItemView = videoGroup.items.get(0);
                            threeVideoItemView = videoGroup.items.get(2);
                        } else {
                            secondVideoItemView = videoGroup.items.get(0);
                            threeVideoItemView = videoGroup.items.get(1);
                        }
                        // Videos with a speaker on their mic are refreshed before resizing.
                        if (micView != null && micView.hasSpeaker(maiVideoItemView.getPlayIndex())) {
                            maiVideoItemView.refreshState();
                        }
                        if (micView != null && micView.hasSpeaker(secondVideoItemView.getPlayIndex())) {
                            secondVideoItemView.refreshState();
                        }
                        if (micView != null && micView.hasSpeaker(threeVideoItemView.getPlayIndex())) {
                            threeVideoItemView.refreshState();
                        }
                        maiVideoItemView.setSurfaceSize(threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                        secondVideoItemView.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        threeVideoItemView.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        maiVideoItemView.setIsScreenIndex(0);
                        secondVideoItemView.setIsScreenIndex(1);
                        threeVideoItemView.setIsScreenIndex(2);
                        // The anchor bar spans the large video and ends at its bottom edge, using
                        // the same margin as above.
                        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(threeVideoSpec.fullWidth,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp2.gravity = Gravity.BOTTOM;
                        lp2.setMargins(0, 0, 0, threeVideoSpec.topMarginPx);
                        micView.setLayoutParams(lp2);
                        setViewSize(maiVideoItemView, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                        setViewSize(secondVideoItemView, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        setViewSize(threeVideoItemView, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        // The large container is offset from the top by the centring margin, with
                        // horizontalGapPx to its right before the small column.
                        setViewLayout(landOneContainer, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight, 0, threeVideoSpec.topMarginPx, threeVideoSpec.horizontalGapPx, 0);
                        // The upper small video has verticalGapPx below it. Example: 471 + 16 +
                        // 471 = 958, the large video's height.
                        setViewLayout(landTopContainer, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight, 0, threeVideoSpec.topMarginPx, 0, threeVideoSpec.verticalGapPx);

                        setViewLayout(landBottomContainer, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight, 0, 0, 0, 0);
                        // The three videos leave their current parents; on failure all three
                        // landscape containers are cleared.
                        try {
                            detachVideoViews(maiVideoItemView, secondVideoItemView, threeVideoItemView);
                        } catch (Exception e) {
                            landOneContainer.removeAllViews();
                            landTopContainer.removeAllViews();
                            landBottomContainer.removeAllViews();
                        }
                        landOneContainer.addView(maiVideoItemView);
                        landTopContainer.addView(secondVideoItemView);
                        landBottomContainer.addView(threeVideoItemView);
                        maiVideoItemView.setZorder(true);
                        secondVideoItemView.setZorder(false);
                        threeVideoItemView.setZorder(false);
                        manager.enableAllPlayers(true);
                        maiVideoItemView.restreamPlayer();
                        secondVideoItemView.restreamPlayer();
                        threeVideoItemView.restreamPlayer();
                    }
                });

            }
        });
        // Unlike the portrait routines, this path dismisses an open dialog.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Landscape with a private mic large in landOneContainer and the three regular mics in the
     * left, top and bottom containers.
     */
    private void switchToLandscapeMainVideo(final VideoItemView v) {
        refreshMicUsers();

        messageInput.setVisibility(View.GONE);
        final PlayerManager manager = PlayerManager.getInstance();
        manager.enableAllPlayers(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Uses setMarginStart, unlike the sibling method, which sets the left margin.
        layoutParams.setMarginStart(threeVideoSpec.fullWidth - DensityUtil.dip2px(this, 10f) - bottomBar.getWidth());
        layoutParams.gravity = Gravity.LEFT;
        bottomBar.setLayoutParams(layoutParams);
        switchScreenButton.setImageResource(R.drawable.gg_exit_screen_pressed);
        threeVideoSpec.updateStatusOffset();
        videoAreaView = findViewById(R.id.video_area);
        ViewGroup.LayoutParams lp = videoAreaView.getLayoutParams();
        lp.height = threeVideoSpec.screenHeight;
        videoAreaView.setLayoutParams(lp);
        videoAreaView.post(new Runnable() {
            @Override
            public void run() {
                videoGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        // The three regular mics all take the small size with slots 0, 1 and 2;
                        // the private video v takes the large size.
                        VideoItemView maiVideoItemView = videoGroup.items.get(0);
                        VideoItemView secondVideoItemView = videoGroup.items.get(1);
                        VideoItemView threeVideoItemView = videoGroup.items.get(2);
                        maiVideoItemView.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        secondVideoItemView.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        threeVideoItemView.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        v.setSurfaceSize(threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);

                        maiVideoItemView.setIsScreenIndex(0);
                        secondVideoItemView.setIsScreenIndex(1);
                        threeVideoItemView.setIsScreenIndex(2);

                        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(threeVideoSpec.fullWidth,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        lp2.gravity = Gravity.BOTTOM;
                        lp2.setMargins(0, 0, 0, threeVideoSpec.topMarginPx);
                        micView.setLayoutParams(lp2);
                        setViewSize(maiVideoItemView, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        setViewSize(secondVideoItemView, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        setViewSize(threeVideoItemView, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                        setViewSize(v, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                        // Here the large container's right margin uses verticalGapPx, and the top
                        // container's margins use horizontalGapPx.
                        setViewLayout(landOneContainer, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight, 0, threeVideoSpec.topMarginPx, threeVideoSpec.verticalGapPx, 0);
                        setViewLayout(landLeftContainer, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight, 0, threeVideoSpec.topMarginPx, 0, 0);
                        setViewLayout(landTopContainer, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight, 0, threeVideoSpec.horizontalGapPx, 0, threeVideoSpec.horizontalGapPx);
                        setViewLayout(landBottomContainer, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight, 0, 0, 0, 0);
                        try {
                            detachVideoViews(maiVideoItemView, secondVideoItemView, threeVideoItemView);
                            ViewGroup view = (ViewGroup) v.getParent();
                            if (view != null) {
                                view.removeAllViews();
                            }
                        } catch (Exception e) {
                            landOneContainer.removeAllViews();
                            landLeftContainer.removeAllViews();
                            landTopContainer.removeAllViews();
                            landBottomContainer.removeAllViews();
                        }
                        // v goes large; the regular items fill the left, top and bottom containers
                        // in item order.
                        landOneContainer.addView(v);
                        landLeftContainer.addView(maiVideoItemView);
                        landTopContainer.addView(secondVideoItemView);
                        landBottomContainer.addView(threeVideoItemView);

                        manager.enableAllPlayers(true);
                        maiVideoItemView.restreamPlayer();
                        secondVideoItemView.restreamPlayer();
                        threeVideoItemView.restreamPlayer();
                    }
                });

            }
        });
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.show();
        }
    }

    /**
     * Handles a landscape tap. The large regular video toggles the overlays; other placed videos
     * swap into the large slot.
     */
    private void handleLandscapeVideoClick(final VideoItemView v) {
        Logger.debug("RoomActivity", "change_mic is change");
        StatsUtil.recordEvent(this, "change_mic");
        final VideoItemView childView = (VideoItemView) landOneContainer.getChildAt(0);
        if (childView == null) {
            return;
        }
        // A tap on the large regular video shows or hides the overlays depending on whether the
        // anchor view is visible.
        if (!childView.getIsPersonalMic() && v.getIsScreenIndex() == 0) {
            if (micView.getVisibility() == View.GONE) {
                showNetErrorDialog();
            } else {
                onRoomReady();
            }

        } else if ((!childView.getIsPersonalMic() || v.getIsScreenIndex() != 0) && v.getIsScreenIndex() != -1) {
            // Reached when the tapped video has a slot other than -1, and either it is not slot 0
            // or the large video is private. A private large video tapped at slot 0 does nothing.
            swapVideoWithScreen(v, childView);
        }
    }

    /**
     * 切换横屏两个视频的显示的位置
     * @param v2 目标
     * @param firstV 当前
     */
    private void swapVideoWithScreen(final VideoItemView v2, final VideoItemView firstV) {
        // Swaps v2 into landOneContainer. A regular large video takes v2's place; a private one is
        // removed and v2's container is emptied.
        lastPlayIndex = v2.getPlayIndex();

        final PlayerManager manager = PlayerManager.getInstance();
        // v2's container receives the old large video.
        final LinearLayout localParent = (LinearLayout) v2.getParent();

        // Any slot other than 1 or 2 is treated as slot 0.
        int lastScreenIndex2 = 0;
        if (v2.getIsScreenIndex() == 1) {
            lastScreenIndex2 = 1;
        } else if (v2.getIsScreenIndex() == 2) {
            lastScreenIndex2 = 2;
        }
        showLandscapeGuideOnce();
        // Regular large video: 100 ms later, sizes and slots are exchanged, and the two views
        // change containers.
        if (!firstV.getIsPersonalMic()) {
            if (micView != null && micView.hasSpeaker(v2.getPlayIndex())) {
                v2.refreshState();
            }
            if (micView != null && micView.hasSpeaker(firstV.getPlayIndex())) {
                firstV.refreshState();
            }
            final int s = lastScreenIndex2;// 获取前一个麦的屏条索引位置
            // firstV takes v2's old slot; v2 becomes slot 0 and the anchor view follows it.
            videoAreaView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    v2.setIsScreenIndex(0);
                    firstV.setIsScreenIndex(s);
                    micView.setMicIndex(v2.getPlayIndex());
                    micView.updateMicView();
                    v2.setSurfaceSize(threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                    firstV.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                    setViewSize(v2, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                    setViewSize(firstV, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);

                    // Each view is removed from its parent before being added to the other parent.
                    localParent.removeView(v2);
                    landOneContainer.removeView(firstV);
                    landOneContainer.addView(v2);
                    localParent.addView(firstV);
                    v2.setZorder(true);
                    firstV.setZorder(false);
                    landOneContainer.invalidate();
                    localParent.invalidate();
                    manager.enableAllPlayers(true);
                    v2.restreamPlayer();
                    firstV.restreamPlayer();

                }
            }, 100);

        } else if (firstV.isPersonalMic) {
            // 私麦位
            for (int i = 0; i < videoGroup.items.size(); i++) {
                // With a private large video, the regular item marked as slot 0 takes v2's slot 1
                // or 2, and v2 becomes slot 0.
                VideoItemView childView = videoGroup.items.get(i);
                if (childView != v2) {
                    // 其他视频窗还原原模样
                    if (lastScreenIndex2 == 1) {
                        if (childView.getIsScreenIndex() == 0) {
                            childView.setIsScreenIndex(lastScreenIndex2);
                            v2.setIsScreenIndex(0);
                        }
                    } else if (lastScreenIndex2 == 2) {
                        if (childView.getIsScreenIndex() == 0) {
                            childView.setIsScreenIndex(lastScreenIndex2);
                            v2.setIsScreenIndex(0);
                        }
                    }
                }
            }
            videoAreaView.post(new Runnable() {
                @Override
                public void run() {
                    if (micView != null && micView.hasSpeaker(v2.getPlayIndex())) {
                        v2.refreshState();
                    }
                    if (micView != null && micView.hasSpeaker(firstV.getPlayIndex())) {
                        firstV.refreshState();
                    }

                    micView.setMicIndex(v2.getPlayIndex());
                    micView.updateMicView();
                    v2.setSurfaceSize(threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                    firstV.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                    setViewSize(v2, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                    setViewSize(firstV, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                    // The private video is removed from the large slot and not added elsewhere;
                    // v2's container is collapsed to zero size.
                    localParent.removeView(v2);
                    landOneContainer.removeView(firstV);
                    landOneContainer.addView(v2);
                    setViewLayout(localParent, 0,    0,    0,    0,     0,   0);

                    landOneContainer.invalidate();
                    localParent.invalidate();

                    manager.enableAllPlayers(true);
                    v2.restreamPlayer();
                }
            });
        }

    }

    /**
     * 横屏点击私麦后将私麦视频放到主窗口
     */
    public void moveToPersonalMicLayout(final LinearLayout localParent, final MicSeatView mic, final VideoItemView videoItemView) {
        // Landscape version of moveVideoToPersonalLayout, using the first secondary item as the
        // private video.
        final VideoItemView maiVideoItemView = videoGroup.secondaryItems.get(0);
        final PlayerManager manager = PlayerManager.getInstance();
        showLandscapeGuideOnce();
        // If a regular mic is large, the private video takes landOneContainer and the three
        // regular mics fill the left, top and bottom containers.
        if (!videoItemView.getIsPersonalMic()) {

            videoAreaView.post(new Runnable() {
                @Override
                public void run() {
                    videoGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            maiVideoItemView.setSurfaceSize(threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                            videoItemView.setSurfaceSize(threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                            if (micView.hasSpeaker(videoItemView.getPlayIndex())) {
                                videoItemView.refreshState();
                            }
                            setViewSize(videoItemView, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight);
                            setViewSize(maiVideoItemView, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                            setViewLayout(landLeftContainer, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight, 0, threeVideoSpec.topMarginPx, 0, 0);
                            setViewLayout(landTopContainer, threeVideoSpec.smallWidth, threeVideoSpec.smallHeight, 0, threeVideoSpec.horizontalGapPx, 0, threeVideoSpec.horizontalGapPx);
                            if (landOneContainer != null) {
                                landOneContainer.removeAllViews();
                            }
                            detachFromParent(maiVideoItemView);
                            try {
                                for (int i = 0; i < videoGroup.items.size(); i++) {
                                    detachFromParent(videoGroup.items.get(i));
                                }
                            } catch (Exception e) {
                                landOneContainer.removeAllViews();
                                landLeftContainer.removeAllViews();
                                landTopContainer.removeAllViews();
                                landBottomContainer.removeAllViews();

                            }
                            // All containers are emptied before adding, so no view is added while
                            // it still has a parent.
                            landOneContainer.addView(maiVideoItemView);
                            landLeftContainer.addView(videoGroup.items.get(0));
                            landTopContainer.addView(videoGroup.items.get(1));
                            landBottomContainer.addView(videoGroup.items.get(2));
                            manager.enableAllPlayers(true);
                            videoItemView.restreamPlayer();
                            maiVideoItemView.restreamPlayer();

                        }
                    });
                }
            });

        } else {

            videoAreaView.post(new Runnable() {
                @Override
                public void run() {
                    videoGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            // If a private video is already large, it is refreshed and put back
                            // into landOneContainer.
                            maiVideoItemView.setSurfaceSize(threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                            if (micView.hasSpeaker(maiVideoItemView.getPlayIndex())) {
                                maiVideoItemView.refreshState();
                            }
                            setViewSize(maiVideoItemView, threeVideoSpec.fullWidth, threeVideoSpec.fullHeight);
                            if (landOneContainer != null) {
                                landOneContainer.removeAllViews();
                            }
                            detachFromParent(maiVideoItemView);
                            landOneContainer.addView(maiVideoItemView);
                            manager.enableAllPlayers(true);
                            maiVideoItemView.restreamPlayer();

                        }
                    });

                }
            });
        }

    }

    /**
     * Feeds a down, a move 50 px up and an up event through this activity's own
     * dispatchTouchEvent, so the tap and overlay logic sees the events too.
     */
    public void simulateSwipeUp(float startX, float startY) {
        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, startX, startY, 0);
        dispatchTouchEvent(downEvent); // 发送按下事件

        // The events are 30 ms apart; all three use the same x.
        long moveTime = downTime + 30;
        MotionEvent moveEvent = MotionEvent.obtain(moveTime, moveTime, MotionEvent.ACTION_MOVE, startX, startY - 50, 0);
        dispatchTouchEvent(moveEvent); // 发送滑动事件

        long upTime = moveTime + 30;
        MotionEvent upEvent = MotionEvent.obtain(upTime, upTime, MotionEvent.ACTION_UP, startX, startY - 50, 0);
        dispatchTouchEvent(upEvent); // 发送抬起事件

    }

    /**
     * Lists the overlays currently shown: title, anchor view and open list. Returns null when none
     * is shown. A visible title also hides the three corner buttons as a side effect.
     */
    private ArrayList<View> getTouchViews() {
        ArrayList<View> viewList = new ArrayList<View>();

        // This runs on every call, including calls from the tap path.
        if (hintView.getVisibility() == View.VISIBLE) {
            soundIcon.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            micButton.setVisibility(View.GONE);
            viewList.add(hintView);// 标题
        }
        if (micView.getVisibility() == View.VISIBLE) {
            viewList.add(micView);
        }
		if (isVideoAreaExpanded) {
			viewList.add(bottomLayout);
		}
        // Callers check for null rather than for an empty list.
        if (viewList.size() == 0) {
            viewList = null;
        }
        return viewList;
    }

    /**
     * Order matters: shouldAutoHideOnTouch reads index 0 as the video area and index 1 as the
     * list.
     */
    private ArrayList<View> getProtectViews() {
        ArrayList<View> list = new ArrayList<View>();
        list.add(videoGroup);
        list.add(bottomLayout);
        return list;
    }

    /**
     * Screen rectangles keyed by view, refreshed on every touch event and compared with raw touch
     * coordinates.
     */
    Map<View, Rect> visibleRects = new HashMap<View, Rect>();
    Map<View, Rect> protectedRects = new HashMap<View, Rect>();

    /**
     * The Rect objects are created once and then refilled on each event with the view's visible
     * area in screen coordinates.
     */
    private void updateProtectRects() {
        if (protectedRects.size() == 0) {
            Rect maiRect = new Rect();
            Rect messageRect = new Rect();
            Rect listviewRect = new Rect();

            protectedRects.put(videoGroup, maiRect);
            protectedRects.put(messageInput, messageRect);
            protectedRects.put(bottomLayout, listviewRect);
        }
        // A view that is not visible on screen gets an unchanged or empty rect, which contains no
        // point.
        videoGroup.getGlobalVisibleRect(protectedRects.get(videoGroup));
        messageInput.getGlobalVisibleRect(protectedRects.get(messageInput));
        bottomLayout.getGlobalVisibleRect(protectedRects.get(bottomLayout));

    }

    /**
     * Same pattern for the overlay views and the input; these rects decide whether a tap landed on
     * an overlay.
     */
    private void updateVisiableRects() {
        if (visibleRects.size() == 0) {
            Rect titleRect = new Rect();
            Rect audioRect = new Rect();
            Rect messageRect = new Rect();
            Rect listviewRect = new Rect();
            visibleRects.put(hintView, titleRect);
            visibleRects.put(micView, audioRect);
            visibleRects.put(messageInput, messageRect);
            visibleRects.put(bottomLayout, listviewRect);
        }
        hintView.getGlobalVisibleRect(visibleRects.get(hintView));
        micView.getGlobalVisibleRect(visibleRects.get(micView));
        messageInput.getGlobalVisibleRect(visibleRects.get(messageInput));
        bottomLayout.getGlobalVisibleRect(visibleRects.get(bottomLayout));

    }

	/**
	 * A tap is a release within 30 px of the press on at least one axis.
	 */
	final int scrollThresholdPx = 30;
	int touchDownY, touchDownX, touchUpX, touchUpY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        updateVisiableRects();
        updateProtectRects();
        // Masking drops the pointer index, so secondary pointer actions fall into default.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                touchDownX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // Distances are press minus release, so moving up gives a positive distanceY.
                int distanceY = touchDownY - (int) ev.getRawY();
                int distanceX = touchDownX - (int) ev.getRawX();
                touchUpY = (int) ev.getRawY();
                touchUpX = (int) ev.getRawX();
                Logger.debug("RoomActivity", "dispatchTouchEvent distanceY:" + distanceY + " distanceX:" + distanceX);
                // Only one axis has to stay within 30 px. Example: press (500, 900), release (560,
                // 910): dx = -60, dy = -10, so it counts as a tap.
                if (((distanceY > -scrollThresholdPx && distanceY < scrollThresholdPx) || (distanceX > -scrollThresholdPx && distanceX < scrollThresholdPx)) && !timeoutFlag) {
                    ArrayList<View> touchViews = getTouchViews();
                    if (dispatchTouchEventDetail(touchViews, ev)) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // Everything not consumed above reaches the views as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks in order: input active, emoji popup open, then overlays. Returns true when the tap
     * was used up.
     */
    private boolean dispatchTouchEventDetail(ArrayList<View> touchViews, MotionEvent ev) {
        // A tap outside the input while it is active hides the soft input and consumes the tap; on
        // page 2 or 3 the input bar also closes, after 100 or 200 ms.
        if (pendingFlag) {
            Logger.debug("RoomActivity", "dispatchTouchEvent hideSoftInput");
            if (!protectedRects.get(messageInput).contains((int) ev.getRawX(), (int) ev.getRawY())) {
                DensityUtil.hideSoftInput(messageInput.getEditView(), this);
                messageInput.clearFocus();
                if (currentTabPosition == 2) {
                    messageInput.hideInput(100);
                }
                if (currentTabPosition == 3) {
                    messageInput.hideInput(200);
                }
                return true;
            }
        }

        // A tap outside the input with emoji open closes the popup.
        if (messageInput.isPopupShowing()) {
            if (!protectedRects.get(messageInput).contains((int) ev.getRawX(), (int) ev.getRawY())) {
                messageInput.resetFaceState();
                return true;
            }
        }

        // A tap inside any shown overlay keeps the overlays. A tap outside all of them may hide
        // them.
        if (touchViews != null) {
            boolean overrideTouch = false;
            for (int j = 0; j < touchViews.size(); j++) {
                View view = touchViews.get(j);
                Rect viewRect = visibleRects.get(view);
                if (viewRect != null && viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    overrideTouch = true;
                    break;
                }
            }
            // When several overlays are up, a tap on one restarts the hide timer.
            if (overrideTouch && touchViews.size() > 1) {// 放开任意view都需要重新定时
                scheduleInitCheck();
            }
            // A tap outside every overlay asks shouldAutoHideOnTouch whether to hide them.
            if (!overrideTouch && shouldAutoHideOnTouch(ev)) {
                Logger.debug("RoomActivity", "dispatchTouchEvent isHandler");
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether a tap outside the overlays should hide them.
     */
    private boolean shouldAutoHideOnTouch(MotionEvent ev) {
        boolean isHandler = false;
        ArrayList<View> touchViews = getTouchViews();
        if (touchViews != null) {
            // With several overlays up, only a tap outside both the video group and the list hides
            // them, so taps on those keep the overlays.
            if (touchViews.size() > 1) {
                ArrayList<View> protectViews = getProtectViews();
                View videoArea = protectViews.get(0);
                Rect protectRect = protectedRects.get(videoArea);
                View sendLayout = protectViews.get(1);
                Rect messageRect = protectedRects.get(sendLayout);
                if (!protectRect.contains((int) ev.getRawX(), (int) ev.getRawY()) && !messageRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    Logger.info("RoomActivity", "hideTitleAndAnchorView from autoHide" + touchViews.size());
                    onRoomReady();
                    isHandler = true;
                }
            } else {
                // With one overlay, only the title triggers hiding; a lone anchor view or list
                // stays up.
                View view = touchViews.get(0);
                if (view == hintView) {
                    onRoomReady();
                    isHandler = true;
                    Logger.info("RoomActivity", "hideTitleAndAnchorView from autoHide");
                }
            }
        }
        return isHandler;
    }

    @Override
    protected void onRoomReady() {
        if (kickFlag) { // 防止重复触发
            return;
        }
        // Nothing to do when both the title and the anchor view are already gone.
        if (hintView.getVisibility() == View.GONE && micView.getVisibility() == View.GONE) {
            return;
        }
        soundIcon.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        micButton.setVisibility(View.VISIBLE);
        cancelInitCheck();
        // Set before postInitTimeout starts the hide animations; their end listener clears it.
        kickFlag = true;
        postInitTimeout();
    }

    @Override
    protected void onVideoReady() {
        switchToThreeVideoLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 2300 with an OK result and a logged-in user, the gift dialog reloads
        // the balance.
        if (2300 == requestCode && Activity.RESULT_OK == resultCode) {
            if (UserSession.isLoggedIn()) {
                userChooser.requestBalance();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {

        // Logs the time from initViews to this resume.
        Logger.info("useTime", "跳转-》视频页面 " + (System.currentTimeMillis() - enterTimeMillis));

        if (messageInput != null) {
            messageInput.showGiftIfNeeded();
        }
        if (micView != null) {
            // Pairs with release in onPause.
            micView.reset();
        }
        // With alternate send off, backgrounds are refreshed on resume.
        if (!RoomManager.getInstance().getRoomConnector().useAlternateSend) {
            resumeAllVideoPlayback();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The anchor view is released and the overlays hidden before pausing.
        if (micView != null) {
            micView.release();
        }
        // The second call returns at once if the first set kickFlag.
        onRoomReady();
        Logger.error("RoomActivity", "onPause");
        onRoomReady();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.info("RoomActivity", "onNewIntent");
        super.onNewIntent(intent);
        // A new intent with a recharge-failure key sets micIndex 2, as onCreate does.
        String referKey = intent.getStringExtra("referKey");
        if (referKey != null && referKey.contains("Recharge_Fail")) {
            RoomDetailInfo detail = new RoomDetailInfo();
            detail.room_id = PlatformConfig.serviceProductId;
            detail.room_name = PlatformConfig.serviceName;
            messageInput.micIndex = 2;
        }
    }

    @Override
    protected void onMediaConfig(STRU_CL_CAS_MEDIA_CONFIG_ID pkt) {
        // New media config resets THREE_VIDEO back to normal, with item 0 current.
        if (videoMode == VideoMode.THREE_VIDEO) {
            changeNomalVideosMode(null);
        }
        // A single mic with a qualifying task stamps startTime; finish adds the elapsed time to
        // endTime.
        if (pkt.m_byMicCount == 1) { // 单播开始统计直播时长
            if (BannerModel.isNewMissionQualify()) {
                PlatformConfig.startTime = System.currentTimeMillis();
            }
        }
        // Three seconds later the orientation is restored if the three-video layout exists.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isThreeVideoMode) {
                    restoreOrientation();
                }
            }
        }, 3 * 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The gift show container runs between onStart and onStop.
        giftShowContainer.setStateStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The gift show container hides while the activity is stopped.
        giftShowContainer.setStateHide();
    }

	/**
	 * Turns a tap on the barrage layer into a video tap. In landscape the side of the tap picks
	 * the video; in portrait it is the large video in videoGroup.
	 */
	@Override public void onDanmakuViewTap() {
		super.onDanmakuViewTap();
		VideoItemView videoItemView;
		if (timeoutFlag) {
			// touchUpX is the x of the last release seen by dispatchTouchEvent; the distance from
			// the right edge is converted to dp.
			int mRightMargin = AppUtils.pxToDp(this, getWindowManager().getDefaultDisplay().getWidth() - touchUpX);
			// Within 225 dp of the right edge, the tap goes to the upper small video. Example:
			// width 1920, density 3, touchUpX 1500 gives 420 px = 140 dp, so the top container.
			if (mRightMargin < 225) {
				videoItemView = (VideoItemView) landTopContainer.getChildAt(0);
				handleVideoClick(videoItemView);
				return;
			} else
				videoItemView = (VideoItemView) landOneContainer.getChildAt(0);
		} else {
			videoItemView = (VideoItemView) videoGroup.getChildAt(0);
		}
		if (videoItemView == null)
			return;
		if (pendingFlag) {
			DensityUtil.hideSoftInput(messageInput.getEditView(), this);
			messageInput.clearFocus();
		}
		handleVideoClick(videoItemView);
	}

	/**
	 * Tracks large changes of the root layout height to decide whether the input should be in its
	 * active state.
	 */
	private class ResizeListener implements ResizeLayout.OnResizeListener {
        /**
         * Height changes below 150 px are ignored.
         */
        private static final int CHANGED_THRESHOLD = 150;

        @Override
        public void onResize(int w, int h, int oldw, int oldh) {
            // A zero or negative height is ignored.
            if (h <= 0) {
                return;
            }
            if (Math.abs(h - oldh) < CHANGED_THRESHOLD) {
                return;
            }
            // Growing by 150 px or more clears pendingFlag. The user chooser is dismissed, the
            // input returns to one line and loses focus, emoji closes, and on pages 2 or 3 the
            // input bar hides after 100 or 200 ms.
            if (oldh < h) {
                pendingFlag = false;
                if (messageInput.getChooseUserView() != null && messageInput.getChooseUserView().isShowing()) {
                    messageInput.getChooseUserView().dismiss();
                }
                messageInput.getEditView().setMaxLines(1);
                messageInput.getEditView().clearFocus();
                if (currentTabPosition == 2) {
                    messageInput.hideInput(100);
                }
                if (currentTabPosition == 3) {
                    messageInput.hideInput(200);
                }
                messageInput.hideFacePopup();
            } else {
                Logger.debug("dddd", "true oldh:" + oldh + "   h:" + h);
                // Shrinking by 150 px or more sets pendingFlag, allows two lines and hides the
                // side menu. Example: 1800 to 1100 px.
                pendingFlag = true;
                messageInput.getEditView().setMaxLines(2);
                hideMenuPanel();
            }
        }
    }

}
