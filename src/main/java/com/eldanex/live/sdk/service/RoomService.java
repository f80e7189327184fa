/*
 * Keeps a KTV room session alive for a bound KTVRoomActivity. It holds the room parameters, the
 * last login snapshot and capped chat histories, and relays between the room server, the
 * KtvPlayer/RTC engine and the activity. Outgoing actions are wrapped in RoomUpdates events and
 * posted on the EventBus. Room-server results arrive as @Subscribe methods on the main thread,
 * which update RoomUserManager, SongManager and RecentUserManager before calling into the
 * activity. RTC and player callbacks are forwarded to the activity, some through runOnUiThread and
 * some as numbered messages to its message handler. A client binds through LocalBinder and then
 * calls bindRoom; finishRoom tears down event subscriptions and the player.
 */
package com.eldanex.live.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.KtvPlayer;
import com.eldanex.live.sdk.LiveSdk;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.adapter.RoomMessageAdapter;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.GiftIsSuccess;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.BaseManager;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.manager.RecentUserManager;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.room.RoomManager;
import com.eldanex.live.sdk.room.RoomServerManager;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.eldanex.live.sdk.room.log.RoomLog;
import com.eldanex.live.sdk.ui.KTVRoomActivity;

import io.agora.rtc.IRtcEngineEventHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback only so onCreate can build its own handler; handleMessage consumes
 * nothing.
 */
public class RoomService extends Service implements Handler.Callback {
    private static final String TAG = RoomService.class.getSimpleName();
    /**
     * Activity attached by bindRoom; every callback that touches the UI checks it for null first.
     */
    private KTVRoomActivity roomActivity;

    private LocalBinder binder = new LocalBinder();

    /**
     * Parameters of the room in use; bindRoom replaces them, and a different roomId forces
     * closeRoom and a fresh session.
     */
    private RoomParams roomParams;
    private ArrayList<Object> pendingObjects = new ArrayList<>();
    /**
     * Snapshot from the last room login, cached so a re-binding activity gets onRoomLogin replayed
     * without entering again. The media and setting handlers update it in place, and bindRoom
     * clears it when the room changes.
     */
    private RoomUpdates.RoomSnapshot roomLoginInfo;

    /**
     * Held in the service so they outlive the activity; addLimitedMessage caps each list at 100
     * entries.
     */
    private ArrayList<RoomMessageAdapter.MessageItem> privateChatMessages = new ArrayList<>();
    private ArrayList<RoomMessageAdapter.MessageItem> publicChatMessages = new ArrayList<>();

    private Handler handler;

    /**
     * Starts as idle, so an initial idle report from the telephony listener counts as no change
     * and is ignored.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;//当前通话状态
    /**
     * False until the first login snapshot is handled; it decides whether the RTC channel is
     * joined and is passed to the activity so it can tell a first login from a repeat.
     */
    private boolean loggedIn;
    /**
     * Taken from the login snapshot's notice field and reused by rejoinKtvChannel.
     */
    private String channelToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // Manager singletons are created, and all managers plus this service are registered for
        // events, before any room result can be posted.
        handler = new Handler(this);
        RoomUserManager.getInstance();
        SongManager.getInstance();
        RecentUserManager.getInstance();
        BaseManager.registerAll();
        EventBusManager.getInstance().register(this);
        RoomServerManager.getInstance();
        registerPhoneListener();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        assert audioManager != null;
        // Communication mode is also set again each time an RTC channel join succeeds.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        int MAX = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取系统最大音量
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
        // Computed once from the music-stream maximum; onJoinChannelSuccess multiplies the current
        // stream volume by it to get the KtvPlayer volume.
        volumeRatio = (float) (200 / MAX);
        // The RTC handler and player listener are field initializers, so they already exist here.
        // Player volume starts at 0 and is raised only after a channel join succeeds.
        KtvPlayer.getInstance().initPlayer(rtcEventHandler, LiveSdkManager.getInstance().getUid());
        KtvPlayer.getInstance().setVolume(0);
        KtvPlayer.getInstance().setmPlayerListener(playerListener);
        KtvPlayer.getInstance().persionVol(1);
        KtvPlayer.getInstance().musicVol(1f);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same LocalBinder is returned to every client, so all bound clients share this one
        // service instance.
        return binder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests are only logged; the return value is whatever the base Service gives.
        int command = super.onStartCommand(intent, flags, startId);
        Logger.log(TAG, "onStartCommand ");
        return command;
    }

    @Override
    public void onDestroy() {
        // Unregisters managers, this subscriber and the phone listener; leaving the channel and
        // destroying the player happen only in finishRoom.
        BaseManager.unregisterAll();
        EventBusManager.getInstance().unregister(this);
        unregisterPhoneListener();
        super.onDestroy();
    }

    private void registerPhoneListener() {
        // Call state is read through the application's telephony service; if it is unavailable,
        // calls are simply not tracked.
        TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(
                Service.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void unregisterPhoneListener() {
        TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(
                Service.TELEPHONY_SERVICE);
        if (tm != null) {
            // LISTEN_NONE with the same listener object stops the updates registered above.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            // A repeated report of the same state does nothing. A ringing or active call pauses
            // the MV through the activity; returning to idle does not resume it.
            if (callState == state) {
                return;
            }
            callState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (roomActivity != null) {
                        roomActivity.pauseMvIfPlaying();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        }
    };

    /**
     * A null params keeps the current room. Switching to a different roomId runs closeRoom first,
     * which unregisters this service and all managers. They are registered again right after, and
     * the snapshot and login flag are cleared so a fresh login follows. With a null activity only
     * the parameters change. Otherwise a cached snapshot is replayed, or room entry starts.
     */
    public void bindRoom(KTVRoomActivity activity, RoomParams params) {
        if (params != null) {
            if (roomParams != null) {
                if (roomParams.roomId != params.roomId) {
                    //有房间在进行，先关闭
                    closeRoom();
                    roomLoginInfo = null;
                    loggedIn = false;
                    BaseManager.registerAll();
                    EventBusManager.getInstance().register(this);
                }
            }
            this.roomParams = params;
            // setSelfId receives the room id as it stands.
            RoomUserManager.getInstance().setSelfId(roomParams.roomId);
        }

        roomActivity = activity;
        if (roomActivity == null)
            return;

        if (roomLoginInfo != null) {
            roomActivity.onRoomLogin(roomLoginInfo, roomLoginInfo.mediaSettings, loggedIn);
        } else {
            requestRoomEntry();
        }
    }

    public float getVolumeRatio() {
        return volumeRatio;
    }

    private float volumeRatio;

    /**
     * Nothing happens for parameters marked isCreatRoom. A lockStatus of 2 asks the activity for a
     * password, and nothing happens without an activity. Every other status joins through
     * RoomManager with isNetwork true.
     */
    private void requestRoomEntry() {
        if (roomParams.isCreatRoom == true) {
            return;
        }
        if (roomParams.lockStatus == 2) {
            if (roomActivity != null)
                roomActivity.showPasswordInput("请输入房间密码", true);
        } else {
            loginRoomServer(true);
        }
    }

    private String password;

    /**
     * Set from the password prompt or from room-setting updates; sent inside the Bulletin and
     * Announcement events.
     */
    public void setPassword(String pa) {
        password = pa;
    }

    public String getPassword() {
        return password;
    }

    /**
     * getService hands back this service instance so a bound activity can call its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public RoomService getService() {
            return RoomService.this;
        }
    }

    /**
     * Idle is posted while this service is still registered, then this service and every manager
     * stop receiving events. The player and RTC channel stay up; bindRoom re-registers after
     * calling this.
     */
    public void closeRoom() {
        Log.i(TAG, "------------closeRoom--------------");
        EventBusManager.getInstance().post(new RoomStates.Idle());
        EventBusManager.getInstance().unregister(this);
        BaseManager.unregisterAll();
    }

    /**
     * Full teardown in order: closeRoom, pending handler work dropped, MV closed, channel left,
     * player destroyed. Used for kicks, bans, server closes and system messages with count 1.
     */
    public void finishRoom() {
        closeRoom();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RoomLog.info(TAG, getClass(), "finishRoom", "over");
        KtvPlayer.getInstance().closeMv();
        KtvPlayer.getInstance().leaveChannel();
        KtvPlayer.getInstance().onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomServerAddress(RoomMessages.Heartbeat event) {
        // The web token comes from LiveSdkManager or, when empty, from the "jufan" preferences,
        // and is cached back. Without a token nothing is sent; otherwise a Bulletin carries the
        // room parameters, app version and current password.
        String webToken = LiveSdkManager.getInstance().getWebToken();
        if (TextUtils.isEmpty(webToken)) {
            webToken = PreferenceUtils.getString(LiveSdkManager.getInstance().getApplication(), "jufan", "jufan_web_token");
            LiveSdkManager.getInstance().setWebToken(webToken);
        }

        Logger.info(TAG, "liveRoomServer(),TextUtils.isEmpty(webToken):" + TextUtils.isEmpty(webToken));
        if (TextUtils.isEmpty(webToken)) {
            return;
        }
        Log.i(TAG, "---onEventRoomServerAddress------666666666666666666666-----");
        EventBusManager.getInstance().post(new RoomUpdates.Bulletin(webToken, LiveSdk.sdkCode, roomParams.roomId, roomParams.roomName, AppUtils.getAppVersionName(this), roomParams.lockStatus, password, roomParams.userRole));
    }

    public void loginRoomServer(boolean isNetwork) {
        // True joins through RoomManager with only the room id. False repeats the heartbeat's
        // token lookup and posts an Announcement instead.
        if (isNetwork) {
            RoomManager.getInstance().joinRoom(roomParams.roomId);
        } else {
            String webToken = LiveSdkManager.getInstance().getWebToken();
            if (TextUtils.isEmpty(webToken)) {
                webToken = PreferenceUtils.getString(LiveSdkManager.getInstance().getApplication(), "jufan", "jufan_web_token");
                LiveSdkManager.getInstance().setWebToken(webToken);
            }

            Logger.info(TAG, "loginRoomServer(),TextUtils.isEmpty(webToken):" + TextUtils.isEmpty(webToken));
            if (TextUtils.isEmpty(webToken)) {
                return;
            }
            EventBusManager.getInstance().post(new RoomUpdates.Announcement(webToken, LiveSdk.sdkCode, roomParams.roomId, roomParams.roomName, AppUtils.getAppVersionName(this), roomParams.lockStatus, password, roomParams.userRole));
        }
    }

    /**
     * These send methods only wrap their arguments in RoomUpdates events and post them; they
     * return at once and report no result.
     */
    public void sendUserAction(int op, long id) {
        EventBusManager.getInstance().post(new RoomUpdates.Countdown(op, id));
    }

    public void sendChatMessage(int type, String content, int flag, int mode) {
        EventBusManager.getInstance().post(new RoomUpdates.Rank(type, content, flag, mode));
    }

    public void sendSeatAction(int seatId, int op) {
        EventBusManager.getInstance().post(new RoomUpdates.Range(seatId, op));
    }

    public void sendRoomAction(long roomId) {
        EventBusManager.getInstance().post(new RoomUpdates.Pulse(roomId, 1));
    }

    public void sendMediaAction(int type, int value, float x, float y) {
        EventBusManager.getInstance().post(new RoomUpdates.Viewport(type, value, x, y));
    }

    /**
     * Appends, then trims from the front, so the list keeps the newest 100 items: adding a 101st
     * removes index 0, the oldest.
     */
    private void addLimitedMessage(ArrayList<RoomMessageAdapter.MessageItem> list,
                                   RoomMessageAdapter.MessageItem item) {
        list.add(item);
        while (list.size() > 100) {
            list.remove(0);
        }
    }

    /**
     * Drops pending handler work, closes the MV, leaves, then rejoins with roomParams.roomId and
     * the saved channelToken. Unlike finishRoom, the player is not destroyed. Called when the
     * outgoing song belonged to this user.
     */
    public void rejoinKtvChannel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        KtvPlayer.getInstance().closeMv();
        KtvPlayer.getInstance().leaveChannel();
        KtvPlayer.getInstance().joinKtvChannel(roomParams.roomId, channelToken);
    }

    /**
     * Callbacks that change views hop to the activity's UI thread with runOnUiThread; volume
     * indication and network quality go to the activity directly. Most of the rest only log and
     * call super.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            int current = am.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
            // Example: a current volume of 10 with a ratio of 13.0 sets the player volume to 130.
            KtvPlayer.getInstance().setVolume((int) (current * volumeRatio));

        }


        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {

            Log.i("0ktv", "-------------onFirstRemoteVideoDecoded------uid = "
                    + uid + ", width = " + width + ", height = " + height);
            if (roomActivity == null) {
                return;
            }
            // The remote view for this uid is set up on the activity's UI thread.
            roomActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    roomActivity.setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            Log.i("0ktv", "-------------onFirstLocalVideoFrame-------------");
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            Log.i("0ktv", "-------------onFirstRemoteVideoFrame-------------");
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            Log.i("0ktv", "-------------onStreamMessage-------------");
            super.onStreamMessage(uid, streamId, data);
        }

        @Override
        public void onWarning(int err) {
            Log.i("0ktv", "-------------onWarning-------------" + err);
            super.onWarning(err);
        }


        @Override
        public void onAudioMixingFinished() {
            Log.i("0ktv", "-------------onAudioMixingFinished-------------");
            super.onAudioMixingFinished();
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            Log.i("0ktv", "-------------onClientRoleChanged-------------");
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            Log.i("0ktv", "-------------onAudioEffectFinished-------------");
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            Log.i("00ktv", "-------------onUserOffline-------------" + uid);

            if (roomActivity == null) {
                return;
            }
            // When a user leaves the channel, that uid's remote view is handed to
            // setRemoteVideoView.
            roomActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    roomActivity.setRemoteVideoView(uid);
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            Log.i("0ktv", "-------------onUserMuteVideo-------------");
            if (roomActivity == null) {
                return;
            }
            roomActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The muted flag is passed as it stands to setUserVideoEnabled.
                    roomActivity.setUserVideoEnabled(uid, muted);
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            if (roomActivity == null) {
                return;
            }
            // Forwarded without a thread switch, on whatever thread the engine calls back on.
            roomActivity.onAudioVolumeIndication(speakers, totalVolume);
        }

        @Override
        public void onError(int err) {
            Log.i("0ktv", "-------------onError-------------" + err);
            super.onError(err);
        }


        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);


            if (roomActivity == null) {
                return;
            }
            // Uplink and downlink quality go to the activity's audio-status display unchanged.
            roomActivity.onAudioStatusChanged(uid, txQuality, rxQuality);
        }

        @Override
        public void onConnectionInterrupted() {
            Log.i("0ktv", "-------------onConnectionInterrupted-------------");
            super.onConnectionInterrupted();
        }

        @Override
        public void onConnectionLost() {
            Log.i("0ktv", "-------------onConnectionLost-------------");
            super.onConnectionLost();
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            Log.i("0ktv", "-------------onStreamMessageError-------------");
            super.onStreamMessageError(uid, streamId, error, missed, cached);
        }

        @Override
        public void onRequestToken() {
            Log.i("0ktv", "-------------onRequestToken-------------");
            super.onRequestToken();
        }

        @Override
        public void onStreamPublished(String url, int error) {
            Log.i("0ktv", "-------------onStreamPublished-------------");
            super.onStreamPublished(url, error);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state) {
            // Only logs; super is not called.
            Logger.log(TAG, "onRemoteVideoStateChanged state = " + state);
        }

    };


    /**
     * Each event reaches the activity only when it and its message handler exist. Most arrive as
     * message codes: 6 for the open result (Boolean obj), 2 for render start, 3 for play end, 4
     * and 5 for buffering status 1 and 2, and 7 for progress (Float obj).
     */
    private KtvPlayer.PlayerListener playerListener = new KtvPlayer.PlayerListener() {
        @Override
        public void onOpenResult(boolean result) {

            if (roomActivity != null && roomActivity.getMessageHandler() != null) {
                // The service's handler only supplies a pooled Message. Sending it through the
                // activity's handler retargets it, so the activity handles it, not handleMessage
                // here.
                Message msg = handler.obtainMessage(6, result);
                roomActivity.getMessageHandler().sendMessage(msg);
            }
        }

        @Override
        public void onRenderStarted() {

            Log.i("0ktv", "----------onRenderStarted-----------------");
            int sampleRate = KtvPlayer.getInstance().getAudioSampleRate();
            int channles = KtvPlayer.getInstance().getAudioChannels();
            // Samples per tenth-of-a-second hundredth: for example, 44100 Hz stereo gives 44100 *
            // 2 / 100 = 882, which is 10 ms of audio per recording callback.
            int samplePerCall = sampleRate * channles / 100;

            Log.i("MainActivity", "onRenderStarted sampleRate = " + sampleRate + ", channles = " + channles + ", samplesPerCall = " + samplePerCall);
            KtvPlayer.getInstance().getmRtcEngine().setRecordingAudioFrameParameters(sampleRate, channles, 2, samplePerCall);
            if (roomActivity != null && roomActivity.getMessageHandler() != null) {
                roomActivity.startCountDown();
                roomActivity.getMessageHandler().sendEmptyMessage(2);
                // The duration is divided by 1000 and truncated, so 215430 becomes 215.
                roomActivity.songDuration = (int) (KtvPlayer.getInstance().getDuration() / 1000);
                Log.i("ktv233", "-*********************openMv**成功**************----");

                // The playing flag is set and MV audio switched on before the activity decides
                // whether to pause.
                roomActivity.isSongPlaying = true;
                KtvPlayer.getInstance().changeMvAudio(true);
                roomActivity.pauseSongIfAllowed();
            }
        }

        @Override
        public void onPlayEnd() {

            Log.i("0ktv", "---------onPlayEnd--------------");
            if (roomActivity != null && roomActivity.getMessageHandler() != null) {
                roomActivity.stopCountDown();
                roomActivity.getMessageHandler().sendEmptyMessage(3);
            }
        }

        @Override
        public void onBuffering(int status) {

            if (roomActivity != null && roomActivity.getMessageHandler() != null) {
                // Buffering status values other than 1 and 2 are dropped.
                if (status == 1) {
                    roomActivity.getMessageHandler().sendEmptyMessage(4);
                } else if (status == 2) {
                    roomActivity.getMessageHandler().sendEmptyMessage(5);
                }
            }
        }

        @Override
        public void onProgress(float progress) {

            if (roomActivity != null && roomActivity.getMessageHandler() != null) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = progress;
                roomActivity.getMessageHandler().sendMessage(msg);
            }
        }
    };

    /**
     * Caches the snapshot and copies its fields into RoomUserManager as they stand. It adds the
     * users, restores the playing song, sets the host and then refreshes users and the song list
     * from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomServerLoginSuccess(RoomUpdates.RoomSnapshot event) {

        roomLoginInfo = event;
        RoomUserManager.getInstance().masterMode = event.maxUsers;
        RoomUserManager.getInstance().superAdminMode = event.seatCount;
        for (int i = 0; i < event.users.size(); i++) {
            Log.i(TAG, "------onEventRoomServerLoginSuccess--------------" + event.users.get(i).toString());
        }
        Logger.info(TAG, "onEventRoomServerLoginSuccess()," + event.toString());
        Logger.info(TAG, "onEventRoomServerLoginSuccess(),登录成功");
        RoomUserManager.getInstance().silenceUntil = event.version;
        RoomUserManager.getInstance().addRoomUsers(event.users);
        // The song is restored only when the song, its songMark and its userId are all present.
        if (event.currentSong != null
                && event.currentSong.songMark != null
                && event.currentSong.userId != null)
            SongManager.getInstance().setPlayingSong(event.currentSong);
        RoomUserManager.getInstance().setHostId(event.createTime);
        RoomUserManager.getInstance().pullRoomUsers();
        SongManager.getInstance().requestSongList();
        channelToken = event.notice;
        // Only the first login joins the RTC channel, with the mic closed; later snapshots only
        // refresh state. loggedIn becomes true after the activity callback, so the activity sees
        // false on the first login.
        if (!loggedIn) {
            KtvPlayer.getInstance().joinKtvChannel(event.updateTime, channelToken);
            KtvPlayer.getInstance().isOpenMic(false);
        }
        if (roomActivity != null) {
            roomActivity.onRoomLogin(event, event.mediaSettings, loggedIn);
        }
        loggedIn = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomMediaSetCallBack(RoomUpdates.MediaUpdate mediaSetUpdting) {
        // Assumes a login snapshot is already cached; its media settings are replaced by a builder
        // from the update and passed on with the update's timestamp.
        roomLoginInfo.mediaSettings = mediaSetUpdting.mediaSet.newBuilder();
        if (roomActivity != null) {
            roomActivity.setMediaControl(roomLoginInfo.mediaSettings, mediaSetUpdting.timestamp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventResportMVRecore(BaseBean baseBean) {
        baseBean.isSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTiRen(RoomUpdates.Payment event) {
        // When event.amount equals this user's uid, the room is torn down before the error dialog
        // is shown.
        if (LiveSdkManager.getInstance().getUid() == event.amount) {
            finishRoom();
            if (roomActivity != null) {
                roomActivity.showErrorDialog("您被踢出了房间!");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSocketTimeOut(RoomUpdates.Refresh event) {
        // Turns a Refresh event into a Missing event with a fixed timeout text and posts it again.
        RoomUpdates.Missing roomMessages = new RoomUpdates.Missing();
        roomMessages.text = "服务连接超时，请稍后重试";
        EventBusManager.getInstance().post(roomMessages);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomPrivateChat(RoomUpdates.Invitation event) {
        // Status 1 makes the activity play the song for the inviter, and status 2 shows a dialog;
        // both are skipped when this user is the inviter. Any other status is a private chat
        // message.
        if (event.status == 1) {
            if (roomActivity != null && event.inviter.uid != LiveSdkManager.getInstance().getUid()) {
                roomActivity.sendPlaySong(event.inviter.uid);
            }
        } else if (event.status == 2) {
            if (roomActivity != null && event.inviter.uid != LiveSdkManager.getInstance().getUid()) {
                roomActivity.showMessageDialog("演唱者处于后台，无法播放");
            }
        } else {
            // Empty or sensitive text is dropped. A timeout of 1 shows a toast and the message is
            // not stored.
            if (TextUtils.isEmpty(event.reason)) return;
            if(LiveSdkManager.getInstance().getSensitiveWordFilter().isSensitive(event.reason))return;
            if (event.timeout == 1) {
                showToast("消息发送失败，对方已退出房间");
                return;
            }
            RoomMessageAdapter.MessageItem messageItem = new RoomMessageAdapter.MessageItem();
            messageItem.content = event.reason.trim();
            messageItem.sender = event.inviter;
            messageItem.target = event.invitee;
            messageItem.type = 4;
            addLimitedMessage(privateChatMessages, messageItem);
            // Recent users are tracked from this user's side: the peer is added when this user
            // sends, and the count update plus the sender are applied when this user receives. A
            // message to oneself hits both branches.
            if (event.inviter.uid == LiveSdkManager.getInstance().getUid()) {
                RecentUserManager.getInstance().addRecentUser(event.invitee);
            }
            if (event.invitee.uid == LiveSdkManager.getInstance().getUid()) {
                RecentUserManager.getInstance().updateCount(false);
                RecentUserManager.getInstance().addRecentUser(event.inviter);
            }
            if (roomActivity != null) {
                roomActivity.addPrivateMessage(messageItem);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomSendPublicChatWithTagBro(RoomUpdates.Request event) {
        Log.i("ktv", "-------onEventRoomSendPublicChatWithTagBro------- type = " + event.status);
        // Empty, sensitive or status-3 messages are dropped before an item is built.
        if (TextUtils.isEmpty(event.reason)) return;
        if(LiveSdkManager.getInstance().getSensitiveWordFilter().isSensitive(event.reason))return;
        if (event.status == 3) {
            return;
        }

        RoomMessageAdapter.MessageItem item = new RoomMessageAdapter.MessageItem();
        item.content = event.reason.trim();
        item.sender = event.user;
        item.target = null;
        // Status 1 maps to item type 6, status 2 to type 1, and any other status to type 4.
        if (event.status == 1) {
            item.type = 6;
        } else if (event.status == 2) {
            item.type = 1;
        } else {
            item.type = 4;
        }

        addLimitedMessage(publicChatMessages, item);

        if (roomActivity != null) {
            roomActivity.addPublicMessage(item);
        }
        Logger.log("room_chat_message", event.user.toString() + " content:" + event.reason + " head: " + event.user.headImgSmall);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomSendGiftBro(RoomUpdates.GiftTransaction event) {
        // A null gift means the id is not in the local gift list.
        Gift gift = GiftManager.getInstance().getGift2(event.gift.giftId);
        Logger.debug(TAG, "onEventRoomSendGiftBro(),gift == null:" + gift);
        RoomUserInfo sender = event.sender;
        // Only this user's own sends of a known gift reduce the local balance and post
        // GiftIsSuccess.
        if (gift != null && LiveSdkManager.getInstance().getUid() == event.sender.uid) {
            DecimalFormat df = new DecimalFormat("#.00");
            double coin = Double.parseDouble(LiveSdkManager.getInstance().getCoin());
            // Example: a balance of 10, price 2.5 and 4 sent gives 0, which "#.00" formats as
            // ".00", so "0.0" is stored instead. A balance of 12.5 gives "2.50".
            String result = df.format(coin - gift.giftPrice * event.gift.sendNumber);
            if (result.equals(".00")) {
                LiveSdkManager.getInstance().setCoin("0.0");
            } else {
                LiveSdkManager.getInstance().setCoin("" + result);
            }
            GiftIsSuccess is = new GiftIsSuccess();
            is.result = true;
            EventBusManager.getInstance().post(is);
        }
        RoomMessageAdapter.MessageItem messageItem = new RoomMessageAdapter.MessageItem();
        // An unknown gift adds a placeholder line with no sender straight to the activity. A known
        // gift is shown through showGiftAnimation instead; both items go into the public history.
        if (gift == null) {
            messageItem.type = 3;
            messageItem.content = "送了1个新礼物（更新才能看礼物效果哦）！";
            if (roomActivity != null) {
                roomActivity.addPublicMessage(messageItem);
            }
        } else {
            Logger.debug(TAG, "onEventRoomSendGiftBro(),gift.name:" + gift.name);
            messageItem.sender = event.sender;
            messageItem.target = event.receiver;
            messageItem.content = "送给";
            messageItem.imageUrl = gift.giftSrc;
            messageItem.count = 1;
            messageItem.type = 3;
            if (roomActivity != null) {
                roomActivity.showGiftAnimation(event, gift);
            }
        }
        addLimitedMessage(publicChatMessages, messageItem);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUserComeBro(RoomStates.UserState event) {
        // Each joining user becomes a type-6 public line with no target.
        Log.i("onEventRoomUserComeBro", event.user.toString() + "来了");
        RoomUserInfo user = event.user;
        RoomMessageAdapter.MessageItem item = new RoomMessageAdapter.MessageItem();
        item.content = "来啦~";
        item.sender = event.user;
        item.target = null;
        item.type = 6;
        addLimitedMessage(publicChatMessages, item);
        if (roomActivity != null) {
            roomActivity.addPublicMessage(item);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomSystemMessageBro(RoomUpdates.TagList event) {
        // Count 1 is a fatal system message: the room is finished, the text shown and MicApply
        // posted. Count 0 lists plain system lines, and any other count is ignored.
        if (event.count == 1) {
            String content = "";
            if (event.tags.size() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(event.tags.get(0));
                    // Expects the first tag to be JSON with a "date" object holding "msg". On a
                    // JSONException the content stays empty, yet the room is still finished.
                    content = (String) ((JSONObject) jsonObject.get("date")).get("msg");
                    Logger.log(TAG, TAG + "content = " + jsonObject + "------------");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            finishRoom();
            if (roomActivity != null) {
                roomActivity.showErrorDialog(content);
            }
            EventBusManager.getInstance().post(new RoomEvents.MicApply());
        } else if (event.count == 0) {
            // Each tag becomes its own type-1 public line with no sender.
            for (int i = 0, count = event.tags.size(); i < count; i++) {
                RoomMessageAdapter.MessageItem item = new RoomMessageAdapter.MessageItem();
                item.content = event.tags.get(i);
                item.sender = null;
                item.target = null;
                item.type = 1;
                addLimitedMessage(publicChatMessages, item);
                if (roomActivity != null) {
                    roomActivity.addPublicMessage(item);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomServerCloseRoom(RoomUpdates.Keyword event) {
        // The dialog is shown only for non-empty text; the room is finished either way.
        if (roomActivity != null && !TextUtils.isEmpty(event.text)) {
            roomActivity.showErrorDialog(event.text);
        }
        finishRoom();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler fall back to its own default handling; this service's
        // messages are never processed here.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloureUser(RoomUpdates.UserOnline event) {
        // Compares the affected user with roomParams.uid; on a match, the room is finished before
        // the dialog appears.
        if (event.user.uid == roomParams.uid) {
            finishRoom();
            if (roomActivity != null) {
                roomActivity.showErrorDialog("您涉嫌违规操作，已被管理员封停");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomSettingCallBack(RoomUpdates.Message2 event) {
        // Fields are copied as they stand: type into memberCount, text as the password, and code
        // into status, which also picks the room background. Assumes a login snapshot is cached.
        roomLoginInfo.memberCount = event.type;
        setPassword(event.text);
        roomLoginInfo.status = event.code;
        if (roomActivity != null) {
            roomActivity.setRoomBackground(roomLoginInfo.status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNextSongCallBack(RoomUpdates.SongQueued event) {
        Log.i("ktv233", "-*************currentTimeMillis**111*******----" + System.currentTimeMillis());
        // Checked before the playing song is replaced, so this refers to the outgoing song; if it
        // was this user's, the channel is rejoined.
        if (SongManager.getInstance().isMyPlayingSong()) {
            rejoinKtvChannel();
        }
        if (SongManager.getInstance().getPlayingSong() != null) {
            RoomUserInfo cusinger = RoomUserManager.getInstance().getRoomUser(Long.parseLong(SongManager.getInstance().getPlayingSong().userId));
            if (cusinger != null) {
                cusinger.isSinger = false;
                // The outgoing singer loses the singer flag; weight becomes 10000 when master is
                // 0, otherwise 0.
                if (cusinger.master == 0)
                    cusinger.weight = 10000;
                else
                    cusinger.weight = 0;
            }
            // The outgoing song's record is saved only when it was this user's song.
            if (SongManager.getInstance().isMyPlayingSong() && roomActivity != null)
                roomActivity.saveRecord(1);
        }
        // Position 1 leaves no song playing. Otherwise the new singer is marked with weight 10000
        // when master is 0, else 100, or a toast appears if that user is unknown.
        if (event.position == 1) {
            SongManager.getInstance().setPlayingSong(null);
        } else {
            SongManager.getInstance().setPlayingSong(event.song);
            RoomUserInfo user = RoomUserManager.getInstance().getRoomUser(Long.parseLong(event.song.userId));
            if (user == null) {
                showToast("服务错误，请重新进入房间");
            } else {
                user.isSinger = true;
                if (user.master == 0) {
                    user.weight = 10000;
                } else {
                    user.weight = 100;
                }
            }
        }
        // The sorted user count is reposted after the weight changes, then the activity gets the
        // queue result.
        EventBusManager.getInstance().post(new RoomStates.Count(RoomUserManager.getInstance().getSortedUsers().size()));
        if (roomActivity != null) {
            roomActivity.onNextSongResult(event);
        }

    }

}
