/*
 * Runs the live-room viewing screen. On creation it reads room parameters from the intent, finds a
 * room server address (from the passed list, or by requesting one for the anchor), connects to the
 * media server and starts playback into a full-screen surface. Event-bus subscribers react to
 * server and media events: mic-link requests and results, follow and block state, play start and
 * timeout, and heartbeat loss. They switch the shared currentMode between NORMAL, where one stream
 * plays, and MIC, where a mixed stream plays across three surfaces. Leaving goes through
 * finishRoom, which resets the speaker config, ends any mic link and closes the channel before the
 * base class tears down; onDestroy detaches the surfaces and the network receiver.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.SystemInfoUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.DiamondFactoryReportShareResult;
import com.eldanex.live.sdk.bean.Follow;
import com.eldanex.live.sdk.bean.FollowState;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.StrangerResolve;
import com.eldanex.live.sdk.room.RoomConnector;
import com.eldanex.live.sdk.room.event.action.ClosePlayRoomEvent;
import com.eldanex.live.sdk.room.event.action.LoginRoomServerSuccessEvent;
import com.eldanex.live.sdk.room.event.action.SendDanmuEvent;
import com.eldanex.live.sdk.room.event.GiftEvents.SendGiftEvent;
import com.eldanex.live.sdk.room.event.media.CmsHeartDeadEvent;
import com.eldanex.live.sdk.room.event.media.OpenAudioFailEvent;
import com.eldanex.live.sdk.room.event.media.OpenCameraFailEvent;
import com.eldanex.live.sdk.room.event.media.ResumeLiveReLoginEvent;
import com.eldanex.live.sdk.room.event.play.PlayStartEvent;
import com.eldanex.live.sdk.room.event.play.PlayTimeoutEvent;
import com.eldanex.live.sdk.room.event.room.AnchorAuthorizedEvent;
import com.eldanex.live.sdk.room.event.room.ConnectMicCallbackEvent;
import com.eldanex.live.sdk.room.event.session.MicDisconnectEvent;
import com.eldanex.live.sdk.room.event.session.RoomNotExistEvent;
import com.eldanex.live.sdk.room.event.room.RoomNoticeEvent;
import com.eldanex.live.sdk.room.event.server.RoomServerAddressEvent;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.model.RoomConnectParams;
import com.eldanex.live.sdk.room.pack.cmsp.CmsRequestSpeakMedia;
import com.eldanex.live.sdk.room.receiver.NetStateListener;
import com.eldanex.live.sdk.room.receiver.NetWorkStateChangeReceiver;
import com.eldanex.live.sdk.room.util.IdGenerator;
import com.eldanex.live.sdk.trace.TraceLog;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpVideoSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomActivity extends RoomBaseActivity implements View.OnClickListener, NetStateListener,
        MicConnectDialog.MicConnectListener {

    /**
     * Room-finished overlay; releaseRoomView fills it with the room parameters and the current
     * follow flag, and attaches it to the root view only once.
     */
    private RoomFinishView roomEndView;
    /**
     * Follow flag for the anchor, updated by the Follow and FollowState replies and shown on the
     * room-finished overlay.
     */
    private boolean followed;
    private RoomUserInfo userInfo;

    private RtpVideoSurfaceView backgroundSurfaceView;

    /**
     * The two tiny surfaces live inside tinyContainer and are always put at index 1 and 2 of
     * surfaceViewList when a mixed stream plays.
     */
    private RtpVideoSurfaceView tinySurfaceA;
    private RtpVideoSurfaceView tinySurfaceB;
    private RtpVideoSurfaceView extraSurfaceView;
    private RelativeLayout tinyContainer;

    // 连麦部分
    private RoomConnectParams roomConnectParams;
    private RoomConnectParams micConnectParams; // 保存连麦发起方提交的参数
    private MicConnectDialog micConnectDialog;
    private NetWorkStateChangeReceiver netStateReceiver;
    /**
     * Finishes the room and shows the "live does not exist" dialog; it runs at once, or 60 s later
     * in MIC mode, where a quick network recovery in onNetStateChanged can cancel it.
     */
    private Runnable roomNotExistTask;

    private AnchorHeadView anchorHeadView;
    /**
     * Time of the last network drop seen in MIC mode; onNetStateChanged uses it to measure how
     * long the outage lasted.
     */
    private long lastDisconnectTime;

    /**
     * Shared stats payload for the gift-click and barrage reports; onEventSendDanMu writes
     * messageContent into it from a background thread, and that value stays in it for later
     * reports.
     */
    private JSONObject statsParams;
    /**
     * The builder is created on the first heartbeat loss in MIC mode and reused; a new dialog is
     * created from it only when none is showing.
     */
    private KtvAlertDialog.AlertBuilder cmsHeartDeadDialogBuilder;
    private KtvAlertDialog cmsHeartDeadDialog;

    // 播放信息
    private boolean hasPlayed = false;
    /**
     * Reset to 0 each time a stream starts playing.
     */
    private int playCounter = 0;
    private int retryCount = 0;
    private boolean likeSent = false;

    /**
     * NORMAL plays the single anchor stream into one surface; MIC plays the mixed stream into all
     * three surfaces in surfaceViewList. Most mic-link handlers switch on this value.
     */
    private MODE currentMode = MODE.NORMAL;
    /**
     * Result byte of the last speak-media reply; only 0 is acted on, as success.
     */
    private byte micResult; // 连麦是否成功
    private short streamChannel = 1;
    /**
     * Holds the parameters passed to startMic; onEventAnchorAuthorized clears it before adding, so
     * it has at most one entry from that path.
     */
    private List<RoomConnectParams> micConnectParamsList = new ArrayList<RoomConnectParams>();

    // 当前视窗
    private RtpVideoSurfaceView previousSurfaceView;
    /**
     * Rebuilt by every switchMode: index 0 is a new full-screen surface, 1 and 2 are the tiny
     * surfaces. The old index-0 surface is kept in previousSurfaceView until it can be removed.
     */
    private List<RtpVideoSurfaceView> surfaceViewList = new ArrayList<RtpVideoSurfaceView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Room parameters must come in the "room_params" intent extra; without them the method
        // returns before any setup is done.
        userInfo = LiveSdkManager.getInstance().getRoomUserInfo();
        roomParams = (RoomParams) getIntent().getSerializableExtra("room_params");
        if (roomParams == null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Fills in a default media server address when none was given; it has to run before
        // startRoomSession, because buildRoomParams reads csHost and csPort.
        preloadGiftImages();

        // 监听网络状态
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Listener registration is static on the receiver class and is undone in onDestroy,
        // together with unregistering the receiver.
        NetWorkStateChangeReceiver.addListener(this);
        netStateReceiver = new NetWorkStateChangeReceiver();
        registerReceiver(netStateReceiver, intentFilter);
        // The first passed server is announced as a RoomServerAddressEvent; with no list, the
        // server list is requested by anchor id instead.
        if (roomParams.servers != null && roomParams.servers.size() > 0) {
            RoomServerAddress roomServerAddress = roomParams.servers.get(0);
            Logger.info("RoomActivity", "传入的服务器地址： " + roomServerAddress.address + " : " + roomServerAddress.port);
            EventBusManager.getInstance().post(new RoomServerAddressEvent(roomServerAddress.address, roomServerAddress.port));
        } else {
            // 得到服务器列表
            RoomConnector.getInstance().requestServers(roomParams.anchorId);
        }
        // 开始超时检测
        roomNetworkManager.startTimeoutCheck();
        // 设置背景根视图的尺寸
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoParent.getLayoutParams();
        // The video parent is sized to the whole screen so the full-screen surfaces added by
        // switchMode fill it.
        params.width = AppUtils.getScreenWidth();
        params.height = AppUtils.getScreenHeight();
        videoParent.setLayoutParams(params);
        backgroundSurfaceView = new RtpVideoSurfaceView(getApplication());
        extraSurfaceView = new RtpVideoSurfaceView(getApplicationContext());
        tinySurfaceA = new RtpVideoSurfaceView(getApplicationContext());
        tinySurfaceB = new RtpVideoSurfaceView(getApplicationContext());
        // Keeps these surfaces below the window's own views instead of drawing on top of the whole
        // window.
        extraSurfaceView.setZOrderOnTop(false);
        tinySurfaceA.setZOrderOnTop(false);
        tinySurfaceB.setZOrderOnTop(false);

        // The tiny surfaces start at 1x1 pixel inside the container.
        tinySurfaceA.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        tinySurfaceB.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));

        tinyContainer = new RelativeLayout(RoomActivity.this);
        tinyContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // B is added before A, so A is drawn above B in the container.
        tinyContainer.addView(tinySurfaceB);
        tinyContainer.addView(tinySurfaceA);

        videoParent.addView(tinyContainer);

        FrameLayout.LayoutParams immutableParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The toggle sits bottom-right, 185 dp above the bottom edge, with the standard right
        // margin.
        immutableParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        immutableParams.bottomMargin = AppUtils.dpToPx(RoomActivity.this, 185);
        immutableParams.rightMargin = (int) getResources().getDimension(R.dimen.right_margin);

        messageToggleButton = new ImageButton(this);
        messageToggleButton.setBackgroundResource(R.drawable.connect_mic_cancel_img);
        messageToggleButton.setLayoutParams(immutableParams);
        roomRootView.addView(messageToggleButton);
        // Hidden until a mic link succeeds; onEventCmspSpeakerChannelChange shows it and the
        // disconnect paths hide it again.
        messageToggleButton.setVisibility(View.GONE);
        messageInputShown = false;
        messageToggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupAtView(messageToggleButton);
            }
        });

        // Registration comes before the session starts, so the subscribers below get the connect
        // and play results.
        EventBusManager.getInstance().register(this);
        roomLogicManager.init();

        micConnectDialog = new MicConnectDialog(this);
        micConnectDialog.setAnchorHeadImageUrl(roomParams);
        micConnectDialog.setMicConnectListener(this);

        // anchorHeadView must exist before startRoomSession, because switchMode sets its
        // visibility.
        anchorHeadView = new AnchorHeadView(this, roomParams.anchorHead);
        // 登录server服务器
        startRoomSession();
        TraceLog.mark("RoomActivity::onCreate");
        Logger.info("RoomActivity", "-----------------------------------------onCreate()------------------------------------");
        initBottomBar();
        roomEndView = new RoomFinishView(this);
        // Inserted at index 1 of the root view, so it stacks above whatever is at index 0.
        roomRootView.addView(anchorHeadView, 1);

        this.stopRoomProxy();
        // Room info, follow state and stranger state are requested only for a positive anchor id;
        // the replies come back as the FollowState and StrangerResolve events handled below.
        if (roomParams.anchorId > 0) {
            roomNetworkManager.requestRoomInfo(roomParams.anchorId);
            roomNetworkManager.requestFollowState(roomParams.anchorId);
            roomNetworkManager.requestStrangerState(roomParams.anchorId);
        }
        likeSent = false;
        statsParams = new JSONObject();
        try {
            statsParams = new JSONObject();
            statsParams.put("anchorId", String.valueOf(roomParams.roomId));
            statsParams.put("nickName", roomParams.anchorName);
            statsParams.put("weight", String.valueOf(roomParams.weight));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built last in onCreate and run or posted later by onEventRoomNotExist.
        roomNotExistTask = new Runnable() {

            @Override
            public void run() {

                finishRoom();
                showFragmentDialog(9, getString(R.string.li_sdk_room_live_no_exist));

            }
        };
    }

    /**
     * When no address or no host was passed, puts a fixed default host and port 9222 into the room
     * parameters; an address that is already set is left alone.
     */
    private void preloadGiftImages() {

        // 没有服务器地址时使用默认地址
        if (roomParams.roomServerAddress == null || roomParams.roomServerAddress.csHost == null) {
            roomParams.roomServerAddress = new RoomServerAddress();
            roomParams.roomServerAddress.csHost = "203.0.113.10";
            roomParams.roomServerAddress.csPort = 9222;
        }
    }

    /**
     * Builds fresh connection keys, connects to the media server, then starts playback in the
     * current mode, which is NORMAL at creation. The port is narrowed to short, so it keeps its
     * value only up to 32767; 9222 passes unchanged.
     */
    private void startRoomSession() {
        buildRoomParams();
        roomLogicManager.connectCms(roomConnectParams.host, (short) roomConnectParams.port, roomConnectParams);
        switchMode(currentMode);
    }

    /**
     * Ignored while a fragment dialog is flagged as shown. In MIC mode the close is delayed 60 s,
     * which leaves time for a network recovery under 55 s in onNetStateChanged to cancel it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomNotExist(RoomNotExistEvent wrNoExist) {
        if (!fragmentDialogShown) {
            if (currentMode == MODE.MIC) {
                handler.postDelayed(roomNotExistTask, 60 * 1000L);
            } else {
                roomNotExistTask.run();
            }
        }
    }

    /**
     * Ends the viewer side of a mic link: resets the dialog if it is open, sends a mic-off request
     * with the session, media and link keys from buildRoomParams, and reports the off state for
     * the server id.
     */
    private void stopMicConnect() {
        if (micConnectDialog.isShowing()) {
            micConnectDialog.dismiss();
            micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);
        }
        roomLogicManager.requestMic(false, roomConnectParams.sessionKey, roomConnectParams.mediaKey,
                roomConnectParams.linkKey);
        roomNetworkManager.reportMicState(roomParams.roomServerAddress.csId, false);
    }

    // 远端回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectMicCallBack(ConnectMicCallbackEvent connectMic) {
        Logger.debug("RoomActivity", "user connect mic callback:" + connectMic.isSelf);
        switch (connectMic.result) {
        case 0:
            if (!connectMic.isSelf) {
                messageToggleButton.setVisibility(View.GONE);
                messageInputShown = false;
                micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);
            }
            break;
        case 1:
            micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);
            if (connectMic.isSelf) {
                micConnectDialog.setTvTitleText("请求连麦人数过多,请稍后");
            }
            break;
        case 2:
            if (connectMic.isSelf) {
                stopMicConnect();
            }
            break;
        case 3:
            ToastUtils.showQuickToast(getApplicationContext(), "等级不足");
            micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);
            break;
        case 4:
            ToastUtils.showQuickToast(getApplicationContext(), "主播等级不足");
            micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);
            break;
        case 5:
            micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);
            break;
        case 6:
            if (connectMic.isSelf) {
                ToastUtils.showQuickToast(getApplicationContext(), "对方使用版本过旧，不支持连麦");
            }
            break;
        default:
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenCameraFailBro(OpenCameraFailEvent bro) {
        showFragmentDialog(10002, getString(R.string.li_sdk_room_allow_camera, getString(R.string.li_app_name)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOpenAudioFailBro(OpenAudioFailEvent bro) {
        showFragmentDialog(10002, getString(R.string.li_sdk_room_allow_mic, getString(R.string.li_app_name)));

    }

    /**
     * Toggles the link state. In MIC mode it only drops back to NORMAL. Otherwise it builds the
     * anchor's link parameters from the event's three keys, announces the link in the room,
     * replaces the single entry in micConnectParamsList, sends command 0, enters MIC mode and
     * reports the link as on. The dialog is dismissed either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorAuthorized(AnchorAuthorizedEvent authorized) {
        Logger.debug("RoomActivity", "user anchor authorized:" + authorized);
        if (currentMode == MODE.MIC) {
            currentMode = MODE.NORMAL;

            micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);
        } else {

            micConnectParams = new RoomConnectParams();
            micConnectParams.userId = roomParams.anchorId;
            micConnectParams.role = 0;
            micConnectParams.channelType = 0;
            micConnectParams.host = roomParams.roomServerAddress.csHost;
            micConnectParams.port = roomParams.roomServerAddress.csPort;
            micConnectParams.sessionKey = authorized.sessionKey;
            micConnectParams.mediaKey = authorized.mediaKey;
            micConnectParams.linkKey = authorized.linkKey;

            EventBusManager.getInstance().post(new RoomNoticeEvent(LiveSdkManager.getInstance().getNickname() + "和主播开始连麦", 2));
            micConnectParamsList.clear();
            micConnectParamsList.add(micConnectParams);
            roomLogicManager.getCmsChannel().sendCommand((byte) 0);

            currentMode = MODE.MIC;
            roomNetworkManager.reportMicState(roomParams.roomServerAddress.csId, true);
        }

        if (micConnectDialog != null && micConnectDialog.isShowing()) {
            micConnectDialog.dismiss();
        }

    }

    // 连麦请求结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCmspSpeakerChannelChange(CmsRequestSpeakMedia channelChange) {
        Logger.debug("RoomActivity", "onEventCmspSpeakerChannelChange :" + channelChange);
        if (channelChange != null) {
            micResult = channelChange.m_byResult;
            if (micResult == 0) {
                // 成功

                micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.CONNECTING);

                switchMode(MODE.MIC);

                roomLogicManager.startMic(micConnectParamsList, (short) 1);
                messageToggleButton.setVisibility(View.VISIBLE);
                messageInputShown = true;

                if (anchorHeadView != null) {
                    anchorHeadView.setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * Sends the room command, then puts the player's speaker info and mixed-video layout back to
     * fixed single-stream values.
     */
    private void resetSpeakerConfig() {
        sendRoomCommand(roomConnectParams);
        RtpMobilePlayer.getInstance().setSpeakerInfo((byte) 0, (short) 1, 0L, 0L, 0L);
        RtpMobilePlayer.getInstance().setMixVideoConfigInfo((byte) 0, 1, 272, 390, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMicDisconnect(MicDisconnectEvent disconnect) {
        Logger.debug("RoomActivity", "user mic disconnect:" + disconnect.reason);

        currentMode = MODE.NORMAL;
        resetSpeakerConfig();
        messageToggleButton.setVisibility(View.GONE);
        messageInputShown = false;
        switchMode(MODE.NORMAL);

        micConnectDialog.setViewStatus(MicConnectDialog.ViewStatus.NORMAL);

        ToastUtils.showQuickToast(RoomActivity.this, "对方已关闭");
        roomNetworkManager.reportMicState(roomParams.roomServerAddress.csId, false);
        dismissPopup();
    }

    /**
     * NORMAL ends the link: it returns to single playback if a link was running, resets the
     * speaker config and sends the mic-off request. REQUESTING sends a mic-on request only when a
     * network is available, otherwise it shows a network error. CONNECTING needs no action.
     */
    @Override
    public void onViewStatusChanged(MicConnectDialog.ViewStatus status) {
        Logger.debug("RoomActivity", "currentMode:" + currentMode);
        if (status == MicConnectDialog.ViewStatus.NORMAL) {
            if (currentMode == MODE.MIC) {

                switchMode(MODE.NORMAL);
            }

            currentMode = MODE.NORMAL;
            resetSpeakerConfig();

            stopMicConnect();

        } else if (status == MicConnectDialog.ViewStatus.REQUESTING) {
            if (AppUtils.isNetworkAvailable((Context) RoomActivity.this)) {
                roomLogicManager.requestMic(true, roomConnectParams.sessionKey, roomConnectParams.mediaKey,
                        roomConnectParams.linkKey);
                micConnectDialog.showWaiting();
            } else {
                ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_net_error);
            }

        } else if (status == MicConnectDialog.ViewStatus.CONNECTING) {
        }
    }

    /**
     * Parameters for this viewer's connection, with role 1 and channel type 1, unlike the role 0
     * and channel type 0 used for the anchor's link parameters. Each call makes three new
     * non-negative keys, which later mic requests reuse.
     */
    private void buildRoomParams() {
        // 组装连接参数

        roomConnectParams = new RoomConnectParams();
        roomConnectParams.roomId = roomParams.roomId;
        roomConnectParams.userId = LiveSdkManager.getInstance().getUid();
        roomConnectParams.role = 1;
        roomConnectParams.channelType = 1;
        roomConnectParams.host = roomParams.roomServerAddress.csHost;
        roomConnectParams.port = roomParams.roomServerAddress.csPort;
        roomConnectParams.extra = "";

        roomConnectParams.sessionKey = Math.abs(IdGenerator.nextId());
        roomConnectParams.mediaKey = Math.abs(IdGenerator.nextId());
        roomConnectParams.linkKey = Math.abs(IdGenerator.nextId());

    }

    /**
     * Each call stops the current play and adds a new full-screen surface at index 0. The old
     * index-0 surface is kept in previousSurfaceView and removed only after the new stream starts.
     * On the first call the list is empty, so nothing is kept. NORMAL plays into the new surface
     * alone; MIC passes all three surfaces for mixed playback.
     */
    private void switchMode(MODE mode) {
        // 停止旧的播放

        roomLogicManager.stopPlay();
        anchorHeadView.setVisibility(View.VISIBLE);
        if (surfaceViewList.size() > 0) {
            previousSurfaceView = surfaceViewList.get(0);
        }

        RtpVideoSurfaceView srufaceViewA = new RtpVideoSurfaceView(RoomActivity.this);
        srufaceViewA.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.getScreenWidth(),
                AppUtils.getScreenHeight()));

        videoParent.addView(srufaceViewA);

        srufaceViewA.setZOrderMediaOverlay(true);

        surfaceViewList.clear();
        surfaceViewList.add(0, srufaceViewA);
        surfaceViewList.add(1, tinySurfaceA);
        surfaceViewList.add(2, tinySurfaceB);

        if (MODE.NORMAL == mode) {
            messageToggleButton.setVisibility(View.GONE);
            messageInputShown = false;

            roomLogicManager.play(srufaceViewA);

        } else {
            roomLogicManager.playMix(roomConnectParams,
                    surfaceViewList.toArray(new RtpVideoSurfaceView[surfaceViewList.size()]));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("RoomActivity", "-----------------------------------------onResume()------------------------------------");
    }

    @Override
    protected void onPause() {
        Logger.info("RoomActivity", "CLASS RoomActivity,FUNC onPause(),RUN...");
        Logger.info("RoomActivity", "-----------------------------------------onPause()------------------------------------");
        super.onPause();

    }

    /**
     * The room logic is released only after the base finish has run.
     */
    @Override
    public void finish() {
        super.finish();
        roomLogicManager.release();
        Logger.info("RoomActivity", "-----------------------------------------finish()------------------------------------");
    }

    private void initBottomBar() {

        setupBottomBarItems();
    }

    /**
     * Tears down the live views: stops animations and the top surface, removes the head view,
     * releases gift displays and closes the open dialogs. It then shows the end overlay and
     * attaches it only if it has no parent, so a second call doesn't add it twice.
     */
    private void releaseRoomView() {
        // 停止所有动画
        clearAllAnim();
        // 停止播放
        if (mTopSurfaceView != null) {
            mTopSurfaceView.stop();
        }

        roomRootView.removeView(anchorHeadView);

        giftShowContainer.release();
        // 关闭所有dialog
        if (giftPanel != null && giftPanel.isShowing()) {
            giftPanel.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (anchorInfoView != null) {
            anchorInfoView.dialog.dismiss();
        }
        // 显示直播结束页面
        roomEndView.show(roomParams, followed);
        if (roomEndView.getParent() == null) {
            roomRootView.addView(roomEndView);
        }

    }

    /**
     * Item ids match the cases in handleBottomBarClick. The mic-connect item appears only when the
     * device level is at least 10.
     */
    private void setupBottomBarItems() {
        ArrayList<RoomBottomBar.BarItem> leftItems = new ArrayList<RoomBottomBar.BarItem>();
        leftItems.add(new RoomBottomBar.BarItem(4, R.drawable.bottom_icon_message));

        ArrayList<RoomBottomBar.BarItem> rightItems = new ArrayList<RoomBottomBar.BarItem>();

        if (SystemInfoUtils.getDeviceLevel(getApplicationContext()) >= 10) {
            rightItems.add(new RoomBottomBar.BarItem(0, R.drawable.mic_connect_icon));
        }
        rightItems.add(new RoomBottomBar.BarItem(7, R.drawable.bottom_icon_recharge));
        rightItems.add(new RoomBottomBar.BarItem(3, R.drawable.bottom_icon_private_chat));
        rightItems.add(new RoomBottomBar.BarItem(2, R.drawable.bottom_icon_share));
        rightItems.add(new RoomBottomBar.BarItem(1, R.drawable.bottom_icon_gift));

        bottomBar.setBarItems(leftItems, rightItems);
    }

    /**
     * Handles mic connect (0), gift (1, reported to stats only when a network is available) and
     * recharge (7). Every other id goes to the base class, and its return value is passed on.
     */
    @Override
    protected boolean handleBottomBarClick(int what) {
        boolean result = true;
        switch (what) {
        case 0:
            // 点击连麦
            micConnectDialog.show();
            break;
        case 1:
            Logger.info("RoomActivity", "CLASS RoomActivity,FUNC onGiftBtnClick(),Run...");

            if (AppUtils.isNetworkAvailable((Context) RoomActivity.this)) {
                statsReporter.report("clickLiveGift", 1, statsParams, null, 0);
            }
            giftPanel.show();
            break;
        case 7:
            openRecharge();
            break;
        default:
            result = super.handleBottomBarClick(what);
            break;
        }
        return result;
    }

    @Override
    public void onClick(View view) {

        // Each tap on the root layout adds a like, but the like chat message is sent only once per
        // activity instance, because likeSent is reset only in onCreate.
        if (view.getId() == R.id.room_root_layout) {
            roomLogicManager.addLike();
            if (!likeSent) {
                roomLogicManager.sendChatMessage(getResources().getString(R.string.message_like));
                likeSent = true;
            }
        } else if (view.getId() == R.id.tvConfirm) {
            // 连麦关闭
            resetSpeakerConfig();
            currentMode = MODE.NORMAL;
            releaseSurfaceView();
            switchMode(MODE.NORMAL);
            stopMicConnect();
            dismissPopup();
            roomLogicManager.getCmsChannel().sendCommand((byte) 1);

        }
        // The base click handling runs for every view, including the two handled above.
        super.onClick(view);
    }

    /**
     * Removes and frees the kept surface and clears the field, so a second call does nothing.
     */
    private void releaseSurfaceView() {
        if (previousSurfaceView != null) {
            videoParent.removeView(previousSurfaceView);
            previousSurfaceView.releaseVideoResource();
            previousSurfaceView = null;
        }
    }

    /**
     * A successful reply updates the follow flag; error code 200300 is reposted as a FollowError
     * event; other failures are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow rspFollow) {
        Logger.error("RecordRequest", "params:" + statsParams.toString());
        if (rspFollow.isSuccess()) {
            followed = rspFollow.isFollow;
        } else if (rspFollow.getErrorCodeID() == 200300) {
            EventBusManager.getInstance().post(new RoomEvents.FollowError());
        }
    }


    /**
     * Replies for any uid other than this room's anchor are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsFollow(FollowState event) {
        if (event.isSuccess() && event.uid == roomParams.anchorId) {
            followed = event.isFollow;

        }
    }

    /**
     * rs 1 (the viewer has blocked the anchor) and rs 2 (the anchor has blocked the viewer) both
     * finish the room and show a blocking message; any other value leaves the room open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsStranger(StrangerResolve event) {
        if (event.isSuccess() && event.rs != 0) {
            if (event.rs == 1) {
                finishRoom();
                showFragmentDialog(9, "该用户已被您拉黑，无法观看TA的直播哦！个人主页-设置-黑名单解除拉黑。");
            } else if (event.rs == 2) {
                finishRoom();
                showFragmentDialog(9, "该用户已把您拉黑，无法观看TA的直播哦！");
            }
        }
    }

    /**
     * Only results tagged with this class's simple name and code 0 are shown. effective 1 means
     * diamonds are available; otherwise content codes 2 to 4 show the server's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShareReport(DiamondFactoryReportShareResult event) {
        if (getClass().getSimpleName().equals(event.tag) && event.getCode() == 0) {
            if (event.effective == 1) {
                ToastUtils.showQuickToastById(getApplicationContext(), R.string.li_task_have_diamond_to_get);
            } else if (event.contentCode == 2 || event.contentCode == 3 || event.contentCode == 4) {
                ToastUtils.showQuickToast(getApplicationContext(), event.contentMsg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendGift(SendGiftEvent event) {
        if (event.receiverId <= 0L) {
            long anchorId = roomParams.anchorId;
        } else {
            long receiverId = event.receiverId;
        }
        Gift gift = event.gift;
        // Runs on a background thread. Integer.parseInt throws NumberFormatException if giftId is
        // not numeric.
        roomLogicManager.sendGift(event.count, Integer.parseInt(event.gift.giftId), AppUtils.intValueOrZero(event.gift.baseGoodId),
                event.sendType);

    }

    /**
     * Delivered on a background thread; the barrage is sent first, and the stats report goes out
     * only when a network is available.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendDanMu(SendDanmuEvent event) {
        // 发送弹幕消息
        roomLogicManager.sendDanmu(event.content);
        try {
            statsParams.put("messageContent", event.content);
        } catch (JSONException e) {
            Logger.error("RoomActivity", "jsonObject", e);
        }
        if (AppUtils.isNetworkAvailable((Context) RoomActivity.this)) {
            statsReporter.report("roomSendBarrage", 1, statsParams, null, 0);
        }
    }

    /**
     * The old main surface is removed 200 ms after the new stream reports it has started, so the
     * old picture stays until the new one is playing. The head and freeze-frame views are hidden
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayStartBro(PlayStartEvent bro) {
        if (previousSurfaceView != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    releaseSurfaceView();
                }
            }, 200L);
        }

        if (anchorHeadView != null && anchorHeadView.getVisibility() == View.VISIBLE) {
            anchorHeadView.setVisibility(View.GONE);
        }
        freezeFrameView.setVisibility(View.GONE);
        playCounter = 0;
    }

    /**
     * A play timeout closes the room without the end overlay, then shows the timeout error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayOvertimeBro(PlayTimeoutEvent bro) {
        onRoomClosed(false);
        showFragmentDialog(10002, getString(R.string.li_sdk_room_live_error_timeout));
    }

    /**
     * With flag true the end overlay is shown and sharing is marked as ignored; with false the
     * views stay as they are. Either way the link dialog is closed and the room is finished.
     */
    private void onRoomClosed(boolean flag) {
        isShareIgnored = flag;
        if (flag) {
            releaseRoomView();
        }

        if (micConnectDialog != null && micConnectDialog.isShowing()) {
            micConnectDialog.dismiss();
        }

        sendRoomCommand(roomConnectParams);
        finishRoom();

    }

    /**
     * Speaker config is reset first. In MIC mode the link is ended and command 1 is sent while the
     * channel is still open; the channel is then closed before the base class finishes the room.
     */
    @Override
    protected void finishRoom() {
        resetSpeakerConfig();
        if (currentMode == MODE.MIC) {
            stopMicConnect();
            roomLogicManager.getCmsChannel().sendCommand((byte) 1);
        }
        roomLogicManager.getCmsChannel().close();
        dismissPopup();
        super.finishRoom();
    }

    /**
     * A server-side room close shows the end overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleClosePlayRoom(ClosePlayRoomEvent closePlayRoomEvent) {
        onRoomClosed(true);
    }

    /**
     * Passes the server's room id on to the anchor info view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleLoginRoomServerSuccess(LoginRoomServerSuccessEvent event) {
        // 设置服务器房间号
        anchorInfoView.setServerRoomId(event.roomId);
    }

    /**
     * Surfaces are removed from their parents and cleared. The tiny container is removed after its
     * two children. The receiver is unregistered at most once, because its field is nulled.
     */
    @Override
    protected void onDestroy() {
        Logger.info("RoomActivity", "CLASS RoomActivity,FUNC onDestroy(),Run...");

        Logger.info("RoomActivity", "-----------------------------------------onDestroy()------------------------------------");

        if (backgroundSurfaceView != null) {
            videoParent.removeView(backgroundSurfaceView);
            backgroundSurfaceView = null;
        }
        if (tinySurfaceA != null) {
            tinyContainer.removeView(tinySurfaceA);
            tinySurfaceA = null;
        }
        if (tinySurfaceB != null) {
            tinyContainer.removeView(tinySurfaceB);
            tinySurfaceB = null;
        }
        if (tinyContainer != null) {
            videoParent.removeView(tinyContainer);
        }
        if (extraSurfaceView != null) {
            videoParent.removeView(extraSurfaceView);
            extraSurfaceView = null;
        }
        // 停止网络监听
        NetWorkStateChangeReceiver.removeListener(this);

        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
            netStateReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Returns true whatever the base class returns, so every message counts as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (super.handleMessage(msg)) {
            return true;
        }
        return true;
    }

    /**
     * Acts only in MIC mode. A drop records the time and sets fragmentDialogShown, which makes
     * onEventRoomNotExist ignore room-gone notices. On recovery the outage is measured in whole
     * seconds: back after 40 s gives 40 < 55, so the pending close is cancelled and the media
     * connection is re-made with command 0; back after 70 s does nothing.
     */
    @Override
    public void onNetStateChanged(NetWorkStateChangeReceiver.NetType newType, boolean wifi) {
        // 网络状态改变提示信息
        if (currentMode == MODE.MIC) {
            if (newType == NetWorkStateChangeReceiver.NetType.DISABLE) {
                ToastUtils.showQuickToast(getApplicationContext(), "网络中断,已关闭");
                lastDisconnectTime = System.currentTimeMillis();
                fragmentDialogShown = true;
            } else if (newType == NetWorkStateChangeReceiver.NetType.ENABLE) {
                long duration = (System.currentTimeMillis() - lastDisconnectTime) / 1000L;
                if (duration < 55L) {
                    // 断开不足55秒，重连
                    handler.removeCallbacks(roomNotExistTask);
                    roomLogicManager.connectCms(roomConnectParams.host, (short) roomConnectParams.port, roomConnectParams);

                    roomLogicManager.getCmsChannel().sendCommand((byte) 0);
                }
            }
        }

    }

    /**
     * Runs on its own async thread and reconnects with the existing connection parameters before
     * sending command 0.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventResumeLiveReLoginCmsServer(ResumeLiveReLoginEvent event) {
        // 重连CMS
        roomLogicManager.connectCms(roomConnectParams.host, (short) roomConnectParams.port, roomConnectParams);
        roomLogicManager.getCmsChannel().sendCommand((byte) 0);
    }

    /**
     * Acts only in MIC mode. A new dialog is shown only when none is showing, so repeated
     * heartbeat losses don't stack dialogs. The positive button reconnects and sends command 0;
     * any other button finishes the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCmsHeartDead(CmsHeartDeadEvent event) {
        if (currentMode == MODE.MIC) {
            if (cmsHeartDeadDialogBuilder == null) {
                cmsHeartDeadDialogBuilder = new KtvAlertDialog.AlertBuilder(this);
                cmsHeartDeadDialogBuilder.setMessage("媒体服务器连接失败,是否重连!");
                cmsHeartDeadDialogBuilder.setPositiveButton("重连");
                cmsHeartDeadDialogBuilder.setNegativeButton("退出房间");
                cmsHeartDeadDialogBuilder.setOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.info("RoomActivity", "onBackPressed(),onClick()");
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            roomLogicManager
                                    .connectCms(roomConnectParams.host, (short) roomConnectParams.port, roomConnectParams);

                            roomLogicManager.getCmsChannel().sendCommand((byte) 0);
                        } else {
                            finishRoom();
                        }
                    }
                });
            }
            if (cmsHeartDeadDialog == null || !cmsHeartDeadDialog.isShowing()) {
                cmsHeartDeadDialog = cmsHeartDeadDialogBuilder.create();
                cmsHeartDeadDialog.show();
            }
        }
    }

}
