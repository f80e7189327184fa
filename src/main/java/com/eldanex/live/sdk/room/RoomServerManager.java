/*
 * Keeps one live connection to a room server and turns its protobuf traffic into application
 * events on the event bus. A Banner event supplies the server address and connectRoomServer
 * supplies the room and user details; once both have arrived, the socket connects and onConnect
 * sends the room entry packet. Decoded packets come back through onMessage, which re-posts them so
 * the typed @Subscribe methods below convert each one into a RoomUpdates event, while other
 * subscribers turn UI events into outgoing packets through RoomPacketBuilder. Heartbeat, login
 * retry, and 15-second give-up timers run as handler messages on a private HandlerThread, and any
 * incoming packet clears the pending timeouts. closeRoom2 takes the whole instance down, so the
 * next getInstance builds a fresh one.
 */
package com.eldanex.live.sdk.room;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.net.tcp.TcpNioSocketClient;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.RoomStates.Idle;
import com.eldanex.live.sdk.room.event.RoomUpdates.Announcement;
import com.eldanex.live.sdk.room.event.RoomUpdates.Audience;
import com.eldanex.live.sdk.room.event.RoomUpdates.AuthorizedMicChannels;
import com.eldanex.live.sdk.room.event.RoomUpdates.Batch;
import com.eldanex.live.sdk.room.event.RoomUpdates.Blank;
import com.eldanex.live.sdk.room.event.RoomUpdates.Bulletin;
import com.eldanex.live.sdk.room.event.RoomUpdates.Cancel;
import com.eldanex.live.sdk.room.event.RoomUpdates.Code;
import com.eldanex.live.sdk.room.event.RoomUpdates.Coordinates;
import com.eldanex.live.sdk.room.event.RoomUpdates.Countdown;
import com.eldanex.live.sdk.room.event.RoomUpdates.Credentials;
import com.eldanex.live.sdk.room.event.RoomUpdates.Delay;
import com.eldanex.live.sdk.room.event.RoomUpdates.Diff;
import com.eldanex.live.sdk.room.event.RoomUpdates.Dimension;
import com.eldanex.live.sdk.room.event.RoomUpdates.Dismiss;
import com.eldanex.live.sdk.room.event.RoomUpdates.Elapsed;
import com.eldanex.live.sdk.room.event.RoomUpdates.Empty;
import com.eldanex.live.sdk.room.event.RoomUpdates.Error;
import com.eldanex.live.sdk.room.event.RoomUpdates.Finish;
import com.eldanex.live.sdk.room.event.RoomUpdates.Gap;
import com.eldanex.live.sdk.room.event.RoomUpdates.GiftTransaction;
import com.eldanex.live.sdk.room.event.RoomUpdates.Guests;
import com.eldanex.live.sdk.room.event.RoomUpdates.Index;
import com.eldanex.live.sdk.room.event.RoomUpdates.Invitation;
import com.eldanex.live.sdk.room.event.RoomUpdates.Keyword;
import com.eldanex.live.sdk.room.event.RoomUpdates.Layout2;
import com.eldanex.live.sdk.room.event.RoomUpdates.Level;
import com.eldanex.live.sdk.room.event.RoomUpdates.Likes;
import com.eldanex.live.sdk.room.event.RoomUpdates.Limit;
import com.eldanex.live.sdk.room.event.RoomUpdates.Link;
import com.eldanex.live.sdk.room.event.RoomUpdates.Marker;
import com.eldanex.live.sdk.room.event.RoomUpdates.MediaUpdate;
import com.eldanex.live.sdk.room.event.RoomUpdates.Mention;
import com.eldanex.live.sdk.room.event.RoomUpdates.Message2;
import com.eldanex.live.sdk.room.event.RoomUpdates.Missing;
import com.eldanex.live.sdk.room.event.RoomUpdates.Order;
import com.eldanex.live.sdk.room.event.RoomUpdates.Payment;
import com.eldanex.live.sdk.room.event.RoomUpdates.Pending;
import com.eldanex.live.sdk.room.event.RoomUpdates.Ping;
import com.eldanex.live.sdk.room.event.RoomUpdates.Placeholder;
import com.eldanex.live.sdk.room.event.RoomUpdates.Playlist;
import com.eldanex.live.sdk.room.event.RoomUpdates.Point2;
import com.eldanex.live.sdk.room.event.RoomUpdates.Progress;
import com.eldanex.live.sdk.room.event.RoomUpdates.Pulse;
import com.eldanex.live.sdk.room.event.RoomUpdates.Range;
import com.eldanex.live.sdk.room.event.RoomUpdates.Rank;
import com.eldanex.live.sdk.room.event.RoomUpdates.Refresh;
import com.eldanex.live.sdk.room.event.RoomUpdates.Reply;
import com.eldanex.live.sdk.room.event.RoomUpdates.Request;
import com.eldanex.live.sdk.room.event.RoomUpdates.Reserved;
import com.eldanex.live.sdk.room.event.RoomUpdates.Resolution;
import com.eldanex.live.sdk.room.event.RoomUpdates.RoomSnapshot;
import com.eldanex.live.sdk.room.event.RoomUpdates.Sample;
import com.eldanex.live.sdk.room.event.RoomUpdates.Score;
import com.eldanex.live.sdk.room.event.RoomUpdates.Seat;
import com.eldanex.live.sdk.room.event.RoomUpdates.Seats;
import com.eldanex.live.sdk.room.event.RoomUpdates.Session;
import com.eldanex.live.sdk.room.event.RoomUpdates.Setting;
import com.eldanex.live.sdk.room.event.RoomUpdates.Slot;
import com.eldanex.live.sdk.room.event.RoomUpdates.SongPlayed;
import com.eldanex.live.sdk.room.event.RoomUpdates.SongQueued;
import com.eldanex.live.sdk.room.event.RoomUpdates.SongSelected;
import com.eldanex.live.sdk.room.event.RoomUpdates.Spacer;
import com.eldanex.live.sdk.room.event.RoomUpdates.Speakers;
import com.eldanex.live.sdk.room.event.RoomUpdates.Stats;
import com.eldanex.live.sdk.room.event.RoomUpdates.Status;
import com.eldanex.live.sdk.room.event.RoomUpdates.Switch;
import com.eldanex.live.sdk.room.event.RoomUpdates.Tag;
import com.eldanex.live.sdk.room.event.RoomUpdates.TagList;
import com.eldanex.live.sdk.room.event.RoomUpdates.Timeout;
import com.eldanex.live.sdk.room.event.RoomUpdates.Timer2;
import com.eldanex.live.sdk.room.event.RoomUpdates.Toggle;
import com.eldanex.live.sdk.room.event.RoomUpdates.Traffic;
import com.eldanex.live.sdk.room.event.RoomUpdates.UserCard;
import com.eldanex.live.sdk.room.event.RoomUpdates.UserList;
import com.eldanex.live.sdk.room.event.RoomUpdates.UserOffline;
import com.eldanex.live.sdk.room.event.RoomUpdates.UserOnline;
import com.eldanex.live.sdk.room.event.RoomUpdates.Viewport;
import com.eldanex.live.sdk.room.event.RoomUpdates.Wait;
import com.eldanex.live.sdk.room.event.RoomMessages.Banner;
import com.eldanex.live.sdk.room.event.RoomMessages.Heartbeat;
import com.eldanex.live.sdk.room.log.RoomLog;
import com.eldanex.live.sdk.room.protobuf.PBPlayer;
import com.eldanex.live.sdk.room.protobuf.SSC000000;
import com.eldanex.live.sdk.room.protobuf.SSC000001;
import com.eldanex.live.sdk.room.protobuf.SSC000002;
import com.eldanex.live.sdk.room.protobuf.SSC000004;
import com.eldanex.live.sdk.room.protobuf.SSC000005;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.room.protobuf.SSC000007;
import com.eldanex.live.sdk.room.protobuf.SSC000009;
import com.eldanex.live.sdk.room.protobuf.SSC000011;
import com.eldanex.live.sdk.room.protobuf.SSC000012;
import com.eldanex.live.sdk.room.protobuf.SSC000013;
import com.eldanex.live.sdk.room.protobuf.SSC000015;
import com.eldanex.live.sdk.room.protobuf.SSC000016;
import com.eldanex.live.sdk.room.protobuf.SSC000017;
import com.eldanex.live.sdk.room.protobuf.SSC000018;
import com.eldanex.live.sdk.room.protobuf.SSC000019;
import com.eldanex.live.sdk.room.protobuf.SSC000020;
import com.eldanex.live.sdk.room.protobuf.SSC000025;
import com.eldanex.live.sdk.room.protobuf.SSC000026;
import com.eldanex.live.sdk.room.protobuf.SSC000027;
import com.eldanex.live.sdk.room.protobuf.SSC000028;
import com.eldanex.live.sdk.room.protobuf.SSC000029;
import com.eldanex.live.sdk.room.protobuf.SSC000030;
import com.eldanex.live.sdk.room.protobuf.SSC000031;
import com.eldanex.live.sdk.room.protobuf.SSC000032;
import com.eldanex.live.sdk.room.protobuf.SSC000033;
import com.eldanex.live.sdk.room.protobuf.SSC000034;
import com.eldanex.live.sdk.room.protobuf.SSC000035;
import com.eldanex.live.sdk.room.protobuf.SSC000036;
import com.eldanex.live.sdk.room.protobuf.SSC000037;
import com.eldanex.live.sdk.room.protobuf.SSC000038;
import com.eldanex.live.sdk.room.protobuf.SSC000039;
import com.eldanex.live.sdk.room.protobuf.SSC000040;
import com.eldanex.live.sdk.room.protobuf.SSC000041;
import com.eldanex.live.sdk.room.protobuf.SSC000042;
import com.eldanex.live.sdk.room.protobuf.SSC000043;
import com.eldanex.live.sdk.room.protobuf.SSC000044;
import com.eldanex.live.sdk.room.protobuf.SSC000045;
import com.eldanex.live.sdk.room.protobuf.SSC000046;
import com.eldanex.live.sdk.room.protobuf.SSC000047;
import com.eldanex.live.sdk.room.protobuf.SSC000048;
import com.eldanex.live.sdk.room.protobuf.SSC000049;
import com.eldanex.live.sdk.room.protobuf.SSC000050;
import com.eldanex.live.sdk.room.protobuf.SSC000051;
import com.eldanex.live.sdk.room.protobuf.SSC000052;
import com.eldanex.live.sdk.room.protobuf.SSC000053;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间服务器管理,建立连接，登录房间，心跳维持(重连管理)
 */
public class RoomServerManager implements TcpNioSocketClient.TcpNioListener, PacketDecoder.Listener {

    /**
     * These what codes are the only ones handleMessage acts on, and it ignores every one of them
     * while autoLogin is false.
     */
    private static final int HANDLER_HEART = 0;//心跳
    private static final int HANDLER_HEART_DEAD = 1;//心跳超时或socket链接断开异常退出
    private static final int HANDLER_ABADON_CONNECT = 2;//连接或登录超时 异常退出
    private static final int HANDLER_LOGIN = 3;//登录或重连服务器
    private static final int HANDLER_RELOGIN = 4;//重连房间
    private static final int HANDLER_SERVERADDRESS = 5;//请求房间服务器地址

    /**
     * Tag passed to Logger and RoomLog for every log line this class writes.
     */
    public static final String LOG_TAG = "b";

    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed manager.
     * closeRoom2 resets it to null.
     */
    private static volatile RoomServerManager instance;
    private TcpNioSocketClient socketClient;
    /**
     * Last server time taken from the login reply or from an SSC000000 heartbeat packet. A
     * heartbeat with no time leaves the previous value in place.
     */
    private int serverTime;
    private String serverHost;
    private int serverPort;
    private long roomId;
    private String userName;
    private String userAccount;
    private String loginToken;
    /**
     * The live type, stream id and live mode are kept so that onConnect can rebuild the entry
     * packet on every reconnect. An Announcement event also overwrites streamId.
     */
    int liveType;
    String streamId;
    int liveMode;
    /**
     * Set to true only when a Banner event has supplied the host and port, and reset to false by
     * closeRoom2. connectRoomServer uses it to decide between connecting now and waiting for the
     * address.
     */
    private boolean serverConfigured = false; //获取房间服务器地址是否成功
    /**
     * Master switch for the timer logic. It is true from connectRoomServer until an abandon or a
     * close, and handleMessage drops every message while it is false.
     */
    private boolean autoLogin = false;
    /**
     * Value sent in each heartbeat packet. The shown code only ever sets it to 1, in the
     * constructor and in closeRoom2.
     */
    private volatile int heartState;
    /**
     * Serves both as the source of incoming packet and UI events and as the sink for converted
     * events. It is null after closeRoom2, so the instance must not be used after that.
     */
    private EventBusManager eventBus = EventBusManager.getInstance();
    /**
     * Reassembles raw socket bytes into Wire messages and calls onMessage. It is reset on every
     * new connection and after any decode error.
     */
    private PacketDecoder packetReceiver;
    private RoomPacketBuilder packetBuilder;
    /**
     * Becomes true on the first successful login reply and becomes false again only in closeRoom2.
     * Reconnect entry packets carry it, so only the first entry after construction sends false.
     */
    private boolean loggedIn;//是否当前已在房间

    /**
     * Bound to RoomMessageThread's looper, so every timer and reconnect step runs one at a time on
     * that single thread.
     */
    private Handler handler;

    public RoomServerManager() {
        // Registering first makes every @Subscribe method below live as soon as the manager
        // exists.
        eventBus.register(this);
        RoomMessageThread roomMessageThread = new RoomMessageThread();
        roomMessageThread.start();
        // HandlerThread.getLooper blocks until the started thread has prepared its looper. Passing
        // the thread as the callback routes every message into RoomMessageThread.handleMessage.
        handler = new Handler(roomMessageThread.getLooper(), roomMessageThread);
        this.packetReceiver = new PacketDecoder();
        this.packetBuilder = new RoomPacketBuilder();
        // Decoded packets from unpack2 come back into onMessage through this listener.
        this.packetReceiver.setOnReceiveMessage(this);
        heartState = 1;
        new Runnable() {
            @Override
            public void run() {
                com.eldanex.live.lib.util.Logger.error(LOG_TAG, "connect error");
            }
        };
    }

    //双重锁定
    public static RoomServerManager getInstance() {
        Log.i("ray", "*********************getSingleInstance**********************");
        // Double-checked locking. The volatile field is read once into a local, and the lock is
        // taken only when no instance exists yet. The second read inside the lock stops two
        // threads from both creating one.
        RoomServerManager result = instance;
        if (result == null) {
            synchronized (TcpNioSocketClient.class) {
                result = instance;
                if (result == null) {
                    result = new RoomServerManager();
                    instance = result;
                    Log.i("ray", "*********************RoomServerManager**********************");
                }
            }
        }
        return result;

    }

    /**
     * 连接房间业务服务器
     *
     * @param serverHost 服务器host
     * @param serverPort 服务器port
     * @param roomId     房间号
     * @param userName   自己名字
     * @param userHead   自己头像
     */
    protected void connectRoomServer(String serverHost, int serverPort, long roomId, String userName, String userHead, String loginToken,
                                     int liveType, String streamId, int liveMode) {
        // Records everything the entry packet needs, then either connects at once or waits for the
        // server address. The userHead argument is stored in userAccount and is sent in that slot
        // of the entry packet.
        logInfo(getClass(), "#1#连接房间服务器(" + roomId + "," + userName + "," + userHead + "," + serverHost + "," + serverPort + ")");
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.roomId = roomId;
        this.userName = userName;
        this.userAccount = userHead;
        this.loginToken = loginToken;
        this.liveType = liveType;
        this.streamId = streamId;
        this.liveMode = liveMode;
        // Turning autoLogin on is what lets queued handler messages, including one already queued
        // by the Banner handler, take effect.
        autoLogin = true;

        if (serverConfigured) {
            // Drops any pending heartbeat, login or dead timer from an earlier session so that it
            // cannot fire against the fresh connection.
            handler.removeMessages(HANDLER_HEART);
            handler.removeMessages(HANDLER_LOGIN);
            handler.removeMessages(HANDLER_HEART_DEAD);
            Log.i("ray", "---onEventRoomServerAddress------4-----");
            socketClient.connect();
            // The decoder is reset after connect is requested, so no leftover partial packet from
            // the old connection is joined onto the new stream.
            packetReceiver.reset();

        } else {
            // No address is known yet. If the Banner event and a server reply do not arrive within
            // 15 s, HANDLER_ABADON_CONNECT gives up. The Banner handler itself queues the login
            // when autoLogin is already set.
            handler.sendEmptyMessageDelayed(HANDLER_ABADON_CONNECT, 15000);
        }
    }

    /**
     * 关闭房间
     */
    public void closeRoom2() {
        // Tears the manager down for good: it clears the flags, stops the thread, closes the
        // socket and detaches from the bus. Afterwards callers must use getInstance, which builds
        // a new manager with a new thread.
        Logger.debug(LOG_TAG, "closeRoom()");
        long close = SystemClock.currentThreadTimeMillis();
        this.autoLogin = false;
        this.loggedIn = false;
        serverConfigured = false;
        heartState = 1;
        // This packet is sent while the socket is still open, because sendData writes through
        // socketClient, which is closed a few lines later.
        sendData(packetBuilder.buildPingRequest());
        handler.removeCallbacksAndMessages(null);
        // Quitting the looper stops RoomMessageThread. Any message sent to the handler after this
        // point is never delivered.
        handler.getLooper().quit();
        if (socketClient != null) {
            // The listener is detached before close, so any callback the client raises while
            // closing does not reach this manager.
            socketClient.setTcpNioListener(null);
        }
        if (socketClient != null) {
            socketClient.setClosed(true);
            socketClient.close();
        }
        Log.i("zed", "----mTcpNIOSocketClient-----close-----");
        this.packetReceiver.reset();
        close = SystemClock.currentThreadTimeMillis();
        eventBus.unregister(this);
        eventBus = null;
        // With instance null, the next getInstance call creates a fresh manager, which registers
        // itself on the bus again.
        instance = null;
        Log.i("zed", "----roomServerManager----null-----");
    }

    /**
     * socket通道建立回调，发送登录房间包
     */
    @Override
    public void onConnect(TcpNioSocketClient socketClient) {
        // Called on every socket connect, including the reconnects made by HANDLER_LOGIN, so the
        // room entry is sent again each time from the stored fields.
        Logger.debug(LOG_TAG, "onConnect(),#2#onSocketConnectSuccess,Send Login packet ");
        sendData(packetBuilder.buildRoomEntryRequest(serverHost, serverPort, roomId, userName, userAccount,
                loggedIn, loginToken, liveType, streamId, liveMode));
    }

    @Override
    public void onSocketData(TcpNioSocketClient socketClient, byte[] bytes) {
        try {
            // Bytes can hold part of a packet or several packets. Each complete message the
            // decoder finishes goes to onMessage.
            packetReceiver.unpack2(bytes);              //解析数据包
        } catch (Exception e1) {
            logError(getClass(), e1);
            // After any decode failure the decoder is reset, so the following bytes are parsed
            // from a clean state and are not mixed with the bad data.
            packetReceiver.reset();
        }
    }

    @Override
    public void onConnectError(TcpNioSocketClient socketClient, String msg, Throwable throwable) {
        Logger.info(LOG_TAG, "onConnectError(),message:" + msg, throwable);
        packetReceiver.reset();
        // A connect failure is reported at once as HANDLER_HEART_DEAD, which posts Cancel, but
        // only while autoLogin is on.
        handler.sendEmptyMessage(HANDLER_HEART_DEAD);
    }

    /*统一的数据处理
     */
    @Override
    public void onMessage(Message message) {
        // Any decoded packet counts as proof that the server is alive.
        Logger.debug(LOG_TAG, "onReceive(),处理数据： " + message);
        // Clearing these four timers means a server that keeps talking never reaches the login
        // retry, the give-up, the dead or the address check. For example, a packet at 14 s cancels
        // a give-up that was due at 15 s.
        handler.removeMessages(HANDLER_LOGIN);
        handler.removeMessages(HANDLER_ABADON_CONNECT);
        handler.removeMessages(HANDLER_HEART_DEAD);
        handler.removeMessages(HANDLER_SERVERADDRESS);
        if (message != null) {
            // The bus delivers by runtime type, so each SSC packet lands in the matching
            // @Subscribe method below. A null message only clears the timers.
            eventBus.post(message);
        }
    }

    /**
     * 发送数据包
     */
    protected void sendData(byte[] bytes) {
        // Until a Banner event has created socketClient, outgoing requests are dropped without
        // error.
        if (socketClient != null) {
            socketClient.send(bytes);
        }
    }


    //心跳包广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHeart(SSC000000 ssc) {
        // A heartbeat without a server time is ignored, and the last known serverTime is kept.
        if (ssc.serverTime == null) {
            return;
        }
        serverTime = ssc.serverTime;
        Logger.debug(LOG_TAG, "onEventHeart(),heart beat server time " + serverTime);
    }

    //关闭房间
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomClose(SSC000002 ssc) {
        // The server's close notice is forwarded as Keyword with its message.
        // HANDLER_ABADON_CONNECT posts the same type with null, so listeners handle both cases the
        // same way.
        eventBus.post(new Keyword(ssc.msg));
    }

    //登录房间返回
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLoginRoomServer(SSC000001 ssc) {
        Log.i("ray", "-----------ssc000001------" + ssc.toString());
        // Wiping every queued message cancels the give-up, address-check, login and old heartbeat
        // timers. Then the heartbeat starts at once, whatever the result code says.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(HANDLER_HEART);

        // Results 0 and 4 both count as a successful entry. Results 1, 2, 3, 5, 6 and 7 each map
        // to their own event, and any other value posts nothing.
        if (ssc.result == 0 || ssc.result == 4) {
            Logger.debug(LOG_TAG, "onEventLoginRoomServer(),#3# login back，login success！");
            loggedIn = true;
            // The room id from the server replaces the one requested, and HANDLER_RELOGIN later
            // rejoins with it.
            serverTime = ssc.serverTime == null ? 0 : ssc.serverTime;
            roomId = ssc.roomId;

            // A null forbid_speak becomes 0 before the snapshot is built. The player list is
            // converted with toRoomUserInfos, which returns an empty list when there are no
            // players.
            eventBus.post(new RoomSnapshot(ssc.forbid_speak != null ? ssc.forbid_speak : 0, toRoomUserInfos(ssc.players), ssc.roomName, ssc.masterId, ssc.masterheadImg, ssc.roomBackground, ssc.roomId, ssc.currSong, ssc.media, ssc.roomSet, ssc.agoraToken, ssc.masterVoiceSet, ssc.superAdminVoiceSet, ssc.roomuuid, ssc.lockRoomNum));

        } else if (ssc.result == 2) {
            eventBus.post(new Missing());

        } else if (ssc.result == 1) {
            eventBus.post(new Placeholder());

        } else if (ssc.result == 3) {
            eventBus.post(new Timeout(ssc.kickoutTime));

        } else if (ssc.result == 5) {
            eventBus.post(new Gap());

        } else if (ssc.result == 6) {
            eventBus.post(new Spacer());

        } else if (ssc.result == 7) {
            eventBus.post(new Marker());
        }
    }

    //用户列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUsers(SSC000007 ssc) {
        // Forwards one slice of the user list, bounded by start and end, as a Seats event.
        Seats seats = new Seats(ssc.start, ssc.end, toRoomUserInfos(ssc.players));
        eventBus.post(seats);
    }

    //收到用户进房广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserComein(SSC000004 ssc) {
        Log.i("ray", "----------------------------********************************SSC000004*_--------------------------");
        // A join broadcast carries two player lists, which are converted separately, and the
        // current count.
        eventBus.post(new Diff(toRoomUserInfos(ssc.players), toRoomUserInfos(ssc.player), ssc.count));
    }

    //收到用户离开广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserLeave(SSC000005 ssc) {
        // A leave broadcast carries the leaving player's id, the remaining player list and the
        // count.
        eventBus.post(new Batch(ssc.player_id, toRoomUserInfos(ssc.players), ssc.count));
    }

    //送礼结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGiftCallBack(SSC000009 ssc) {
        // The gift send result is forwarded as an Error event carrying the server's code and
        // message.
        eventBus.post(new Error(ssc.code, ssc.msg));
    }

    //收到聊天信息广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMsg(SSC000006 ssc) {
        RoomUserInfo playerInfo = new RoomUserInfo();
        playerInfo.inject(ssc.player);
        // A missing chat type is sent as 0.
        eventBus.post(new Request(ssc.chat.content, playerInfo, ssc.chat.type == null ? 0 : ssc.chat.type));
    }

    //收到私聊消息
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPrivateMsg(SSC000046 ssc) {
        RoomUserInfo playerInfo = new RoomUserInfo();
        RoomUserInfo receivePlayer = new RoomUserInfo();
        playerInfo.inject(ssc.player);
        // The receiver is filled only when resultType is 0. For any other result the event carries
        // an empty RoomUserInfo as the receiver.
        if (ssc.resultType == 0) {
            receivePlayer.inject(ssc.receiveplayer);
        }
        Invitation errorMessage = new Invitation(ssc.chat.content,
                playerInfo, receivePlayer, ssc.chat.type == null ? 0 : ssc.chat.type, ssc.resultType);

        eventBus.post(errorMessage);
    }

    //收到踢人口令广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventTiRen(SSC000013 ssc) {

        // A missing manager id or player id is sent as 0, so the event never carries a null id.
        eventBus.post(new Payment(ssc.roomId, ssc.managerId == null ? 0 : ssc.managerId, ssc.managerName, ssc.playerId == null ? 0 : ssc.playerId, ssc.playerName));
    }

    //收到禁言广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSilence(SSC000015 ssc) {

        // Same defaulting as the kick broadcast, and a missing times value also becomes 0.
        eventBus.post(new Order(ssc.roomId, ssc.managerId == null ? 0 : ssc.managerId, ssc.managerName, ssc.playerId == null ? 0 : ssc.playerId, ssc.playerName, ssc.times == null ? 0 : ssc.times));
    }

    //收到点赞消息广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPrise(SSC000011 ssc) {

        eventBus.post(new Likes(ssc.dl));
    }

    //收到礼物消息广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGift(SSC000012 ssc) {
        RoomUserInfo playerInfo = new RoomUserInfo();
        RoomUserInfo receivePlayer = new RoomUserInfo();
        playerInfo.inject(ssc.player);
        receivePlayer.inject(ssc.receiveplayer);
        Gift gift = new Gift();
        // The numeric goods id becomes the gift's id through String.valueOf. The count is copied
        // as is, and goods_index supplies the type passed to GiftTransaction.
        gift.giftId = String.valueOf(ssc.presentGift.goods_id);
        gift.sendNumber = ssc.presentGift.goods_count;
        int type = AppUtils.intValueOrZero(ssc.presentGift.goods_index);
        eventBus.post(new GiftTransaction(gift, playerInfo, receivePlayer, type));
    }

    //弹幕发送结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDanmuCallBack(SSC000016 ssc) {
        eventBus.post(new Reply(ssc.code, ssc.msg));
    }

    //收到弹幕广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDanmuBro(SSC000017 ssc) {
        RoomUserInfo playerInfo = new RoomUserInfo();
        playerInfo.inject(ssc.player);
        // The sender, the message content and the judous field are forwarded as a Mention event.
        eventBus.post(new Mention(playerInfo, ssc.msg.content, ssc.judous));
    }

    //收到系统消息
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSystemMessage(SSC000018 ssc) {

        // The system message type goes through AppUtils.intValueOrZero before the TagList event is
        // built.
        eventBus.post(new TagList(AppUtils.intValueOrZero(ssc.type), ssc.content));
    }

    //收到级别提升广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLevelUp(SSC000019 ssc) {
        RoomUserInfo playerInfo = new RoomUserInfo();
        playerInfo.inject(ssc.player);
        eventBus.post(new UserCard(playerInfo));
    }

    //收到榜首广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBangShou(SSC000020 ssc) {
        // The id, type and top fields are forwarded unchanged as a Sample event.
        Sample error = new Sample(ssc.id, ssc.type, ssc.top);
        eventBus.post(error);
    }

    //热门大厅
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomHotIndex(SSC000025 ssc) {
        Slot error = new Slot(ssc.hotHallIndex);
        eventBus.post(error);
    }

    //获取房间服务器地址
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomServerConfig(Banner ssc) {
        // In a Banner, content carries the host and level carries the port.
        Log.i("ray", "---onEventRoomServerAddress------3-----" + ssc.content);
        String serverHost = ssc.content;
        int serverPort = ssc.level;
        // The shared TcpNioSocketClient instance is taken over here and pointed at the new
        // address. Connecting happens later, in HANDLER_LOGIN or connectRoomServer.
        socketClient = TcpNioSocketClient.getInstance();
        socketClient.setTcpNioListener(this);
        socketClient.setAddress(serverHost, serverPort);
        // At most one address check is queued. If the socket is still not connected 15 s later and
        // autoLogin is on, Refresh is posted. Any packet cancels the check through onMessage.
        if (!handler.hasMessages(HANDLER_SERVERADDRESS)) {
            handler.sendEmptyMessageDelayed(HANDLER_SERVERADDRESS, 15000);
        }

        Logger.debug(LOG_TAG, "onEventRoomServerConfig(),获取服务器地址" + serverHost + ":" + serverPort);
        // From here on, connectRoomServer connects directly instead of waiting.
        serverConfigured = true;
        Logger.debug(LOG_TAG, "onEventRoomServerConfig(),isAutoLogin:" + autoLogin);
        //如果是需要重连房间则发送HANDLE_LOGIN
        if (autoLogin) {
            // A room was already requested, so the login runs now and a 15 s give-up timer is set,
            // which the login reply or any other packet cancels.
            handler.sendEmptyMessage(HANDLER_LOGIN);
            handler.sendEmptyMessageDelayed(HANDLER_ABADON_CONNECT, 15000);
        }

        // Heartbeat is posted whether or not a login was triggered, to tell other listeners that
        // the address is known.
        eventBus.post(new Heartbeat());
    }

    //点赞
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPrise(Pending ssc) {
        // From here, most subscribers either turn a UI event into a request packet through
        // sendData or turn an incoming SSC packet into an event.
        sendData(packetBuilder.buildLikeRequest());
    }

    //弹幕
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventDanMu(Link ssc) {
        sendData(packetBuilder.buildNameRequest(ssc.url));
    }

    //发送聊天消息
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendMessage(Setting ssc) {
        if (ssc.enabled) {
            // A set enabled flag selects the private-message packet, which also carries the
            // timeout field. Otherwise a plain message with name and level is sent.
            sendData(packetBuilder.buildPrivateMessageRequest(ssc.name, ssc.level, ssc.timeout));
        } else {
            sendData(packetBuilder.buildMessageRequest(ssc.name, ssc.level));
        }
    }

    //上座
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSendMessage(Layout2 ssc) {
        // The fields go to buildSeatRequest in the order y, height, x, width, timestamp.
        sendData(packetBuilder.buildSeatRequest(ssc.y, ssc.height, ssc.x, ssc.width, ssc.timestamp));
    }

    //关闭房间
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCloseRoom(Idle ssc) {
        // A close request arriving on the bus runs the full teardown on the bus's background
        // thread.
        closeRoom2();
    }



    //开播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLive(Bulletin ssc) {
        Log.i("ray", "---HandleLive------777777777777777----");
        // Bulletin fields map in order to host, port, roomId, userName, userHead, loginToken,
        // liveType, streamId and liveMode.
        connectRoomServer(ssc.title, ssc.type, ssc.time, ssc.subtitle, ssc.remark, ssc.icon, ssc.count, ssc.url, ssc.status);
    }

    //进入房间
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventLive(Announcement ssc) {
        // The entry packet is sent on the existing connection without reconnecting, with loggedIn
        // forced to false. Only streamId is kept, and the other stored fields are left unchanged.
        streamId = ssc.url;
        sendData(packetBuilder.buildRoomEntryRequest(ssc.title, ssc.type, ssc.time, ssc.subtitle, ssc.remark, false,
                ssc.icon, ssc.count, ssc.url, ssc.status));
    }

    //获取用户列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGetUsers(Coordinates ssc) {
        // The x and y fields are passed to buildStatusRequest.
        sendData(packetBuilder.buildStatusRequest(ssc.x, ssc.y));
    }

    //用户上麦请求
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventUserMicConnectRequest(Traffic ssc) {
        // The four Traffic fields are passed straight to buildMicRequest.
        sendData(packetBuilder.buildMicRequest(ssc.enabled, ssc.duration, ssc.bytesDown, ssc.bytesUp));
    }

    //获取上麦列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGetMicUserList(Empty ssc) {
        // An Empty event produces buildStartRequest with no parameters.
        sendData(packetBuilder.buildStartRequest());
    }

    //更新连麦状态
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAnchorMicConnect(Stats ssc) {
        // The five Stats fields are passed in order to buildMicStateRequest.
        sendData(packetBuilder.buildMicStateRequest(ssc.active, ssc.startTime, ssc.packets, ssc.bytes, ssc.endTime));
    }

    //对麦上用户开启麦克风
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000026(SSC000026 ssc) {

        // The result and isStart fields are forwarded unchanged as Toggle.
        eventBus.post(new Toggle(ssc.result, ssc.isStart));
    }

    //获取麦上人数
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000027(SSC000027 ssc) {

        // The num field is forwarded as a Limit event.
        eventBus.post(new Limit(ssc.num));
    }

    //获取麦上人数列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000028(SSC000028 ssc) {

        // The player list is converted with toRoomUserInfos, so a missing list arrives as an empty
        // Speakers list.
        eventBus.post(new Speakers(toRoomUserInfos(ssc.player)));
    }

    //广播麦上用户正在说话状态
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000029(SSC000029 ssc) {
        // Carries the same two fields as SSC000026 but is posted as Seat, so listeners can tell
        // the two apart by event type.
        eventBus.post(new Seat(ssc.result, ssc.isStart));
    }

    //下发给用户所授权推流/拉流的channelId
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000030(SSC000030 ssc) {

        // All three channel ids are forwarded together in one event.
        eventBus.post(new AuthorizedMicChannels(ssc.audioChannelId, ssc.videoChannelId, ssc.maxChannelId));
    }

    //广播延迟值
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000031(SSC000031 ssc) {

        // The id field is forwarded as a Delay event.
        eventBus.post(new Delay(ssc.id));
    }

    //用户申请/取消上下麦
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventReqUpdownMic(Switch ssc) {

        // Only the on flag goes into the packet.
        sendData(packetBuilder.buildMicSwitchRequest(ssc.on));
    }

    //管理员控制用户麦上状态
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000036(SSC000036 ssc) {

        // The result and resultType fields are forwarded as a Dimension event.
        eventBus.post(new Dimension(ssc.result,ssc.resultType));
    }

    //广播连麦用户（主持人 and 麦上游客）变更列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000041(SSC000041 ssc) {

        // The player list is converted to RoomUserInfo objects, with an empty list when the packet
        // has none.
        eventBus.post(new Guests(toRoomUserInfos(ssc.players)));
    }

    //管理员同意用户上麦
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventReqAgreeRejustMic(Session ssc) {
        // The startTime and active fields are passed to buildMicUserRequest in that order.
        sendData(packetBuilder.buildMicUserRequest(ssc.startTime, ssc.active));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000037(SSC000037 ssc) {

        // The result field is forwarded alone as Score.
        eventBus.post(new Score(ssc.result));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000042(SSC000042 ssc) {

        // The opType field is forwarded as a Resolution event.
        eventBus.post(new Resolution(ssc.opType));
    }


    //广播麦上用户（主持人 and 麦上游客）
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSSC000038(SSC000038 ssc) {

        // The converted player list and inMicType are posted together as UserList.
        eventBus.post(new UserList(toRoomUserInfos(ssc.players),ssc.inMicType));
    }

    //申请上麦
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPutMic(Reserved ssc) {
        // A Reserved event produces buildMicQueryRequest with no parameters.
        sendData(packetBuilder.buildMicQueryRequest());
    }

    //申请上麦返回码
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPutMicCallBack(SSC000039 ssc) {

        // The apply result code is forwarded as a Status event.
        eventBus.post(new Status(ssc.result));
    }

    //点歌
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPickSong(Credentials ssc) {
        Logger.debug(LOG_TAG, "点歌发送的包");
        // The appId, token, channel and expireAt fields are passed to buildConnectRequest.
        sendData(packetBuilder.buildConnectRequest(ssc.appId, ssc.token, ssc.channel, ssc.expireAt));
    }

    //点歌结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventPickSongCallBack(SSC000032 ssc) {

        // The result field is forwarded as an Index event.
        eventBus.post(new Index(ssc.result));
    }

    //获取点歌列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventGetSongList(Blank ssc) {
        Logger.debug(LOG_TAG, "点歌发送的包");
        // A Blank event produces buildDisconnectRequest with no parameters.
        sendData(packetBuilder.buildDisconnectRequest());
    }

    //歌曲列表返回
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSongListCallBack(SSC000033 ssc) {

        // The songs list and result code are forwarded together in a Playlist event.
        eventBus.post(new Playlist(ssc.songs, ssc.result));
    }

    //下一首
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventNextSongCallBack(SSC000035 ssc) {

        // The songs list and isEnd flag are forwarded in a SongQueued event.
        eventBus.post(new SongQueued(ssc.songs, ssc.isEnd));
    }

    //下一首

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventNextSong(Elapsed ssc) {

        // Only the millis field goes into buildUserRequest.
        sendData(packetBuilder.buildUserRequest(ssc.millis));
    }

    //获取排麦列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventQueueMicList(Wait ssc) {
        // A Wait event produces buildLeaveMicRequest with no parameters.
        sendData(packetBuilder.buildLeaveMicRequest());
    }

    //获取在线人员列表
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventOnlineMicList(Finish ssc) {
        // A Finish event produces buildCloseMicRequest with no parameters.
        sendData(packetBuilder.buildCloseMicRequest());
    }

    //在线人员列表返回
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventOnlineMicListCallBack(SSC000040 ssc) {

        // The online player list is converted and posted as Audience.
        eventBus.post(new Audience(toRoomUserInfos(ssc.players)));
    }

    //操作歌曲
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventOptionSong(Progress ssc) {
        // The percent, current and total fields are passed to buildSwitchRequest.
        sendData(packetBuilder.buildSwitchRequest(ssc.percent, ssc.current, ssc.total));
    }

    // 操作歌曲结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventOptionSongCallBack(SSC000034 ssc) {

        // The opResult field is forwarded as a Code event.
        eventBus.post(new Code(ssc.opResult));
    }

    // 操作麦位
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventOptionMic(Countdown ssc) {
        // The remaining and startTime fields are passed to buildAssignRequest.
        sendData(packetBuilder.buildAssignRequest(ssc.remaining, ssc.startTime));
    }

    // 操作麦位回调
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventOptionMicCallBack(SSC000043 ssc) {

        // The result and opUserId fields are forwarded as Timer2.
        eventBus.post(new Timer2(ssc.result, ssc.opUserId));
    }

    // 房间设置
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomSet(Rank ssc) {
        // The rank, name, score and change fields are passed to buildRoomSetRequest.
        sendData(packetBuilder.buildRoomSetRequest(ssc.rank, ssc.name, ssc.score, ssc.change));
    }

    // 重唱
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventReSing(SongPlayed ssc) {
        // The song field is passed to buildSongListRequest.
        sendData(packetBuilder.buildSongListRequest(ssc.song));
    }

    // 设置歌曲暂停/继续
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventKtvPause(Range ssc) {
        // The start and end fields are passed to buildSongOrderRequest.
        sendData(packetBuilder.buildSongOrderRequest(ssc.start, ssc.end));
    }

    // 房间设置结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomSetCallBack(SSC000045 ssc) {

        // The result field is forwarded as a Level event.
        eventBus.post(new Level(ssc.result));
    }

    //设置房间媒体信息
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMediaSet(Viewport ssc) {
        // The x, y, scaleX and scaleY fields are passed to buildSongPlayRequest.
        sendData(packetBuilder.buildSongPlayRequest(ssc.x, ssc.y, ssc.scaleX, ssc.scaleY));
    }

    //设置房间媒体信息结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMediaSetCallBack(SSC000044 ssc) {

        // A missing opUserId is sent as 0. The media field is forwarded unchanged.
        eventBus.post(new MediaUpdate(ssc.media, ssc.opUserId == null ? 0 : ssc.opUserId));
    }

    //转让房主
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangeRoomOwner(Pulse ssc) {
        // The timestamp and sequence fields are passed to buildChangeOwnerRequest.
        sendData(packetBuilder.buildChangeOwnerRequest(ssc.timestamp, ssc.sequence));
    }

    //房主变更结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChangeRoomOwnerCallBack(SSC000047 ssc) {
        RoomUserInfo fpp = new RoomUserInfo();
        fpp.inject(ssc.player);
        // The single player in the reply is converted and posted as UserOffline.
        eventBus.post(new UserOffline(fpp));
    }

    //封禁用户结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventClosureUserCallBack(SSC000048 ssc) {
        RoomUserInfo fpp = new RoomUserInfo();
        fpp.inject(ssc.player);
        // The single player in the reply is converted and posted as UserOnline.
        eventBus.post(new UserOnline(fpp));
    }

    //封禁房间结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventClosureRoomCallBack(SSC000049 ssc) {
        // None of the packet's fields are read. Only an empty Ping event is posted.
        eventBus.post(new Ping());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventSongOptionCallBack(SSC000050 ssc) {

        // The song name and operation type are forwarded in a Tag event.
        eventBus.post(new Tag(ssc.songName, ssc.optType));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomSettingCallBack(SSC000051 ssc) {

        // The background, room settings and current lock number are forwarded together as
        // Message2.
        eventBus.post(new Message2(ssc.roomBackground, ssc.roomSet, ssc.curlockRoomNum));
    }

    //点歌列表广播
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomSettingCallBack(SSC000052 ssc) {

        // The songs list is forwarded as a SongSelected event.
        eventBus.post(new SongSelected(ssc.songs));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomPlayCallBack(SSC000053 ssc) {

        // The type and result fields are forwarded as Point2.
        eventBus.post(new Point2(ssc.type, ssc.result));
    }


    //*************tool*******************

    public static void logInfo(Class<?> clazz, String functon) {
        // Every info line is written under the fixed label liveOrRoom, whatever the caller.
        RoomLog.info(LOG_TAG, clazz, "liveOrRoom", functon);
    }

    public static void logError(Class<?> clazz, Throwable throwable) {
        // The method label is always onSocketData, so errors logged from other places show up
        // under that name too.
        RoomLog.error(LOG_TAG, clazz, "onSocketData", "onSocketData error ", throwable);
    }

    public static List<RoomUserInfo> toRoomUserInfos(List<PBPlayer> pbPlayers) {
        // The result is never null. A null or empty input gives a new empty list, and otherwise
        // each PBPlayer is converted in order into its own RoomUserInfo.
        List<RoomUserInfo> roomUserInfoList = new ArrayList<RoomUserInfo>();
        if (pbPlayers == null || pbPlayers.size() == 0) {
            return roomUserInfoList;
        }
        for (int i = 0, len = pbPlayers.size(); i < len; i++) {
            RoomUserInfo roomUserInfo = new RoomUserInfo();
            roomUserInfo.inject(pbPlayers.get(i));
            roomUserInfoList.add(roomUserInfo);
        }
        return roomUserInfoList;
    }

    //*********************handler*****************
    private class RoomMessageThread extends HandlerThread implements Handler.Callback {

        public RoomMessageThread() {
            // The thread name shows up in thread dumps and in the system's thread list.
            super("roomServerManager");
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            // Consuming and dropping every message while autoLogin is false stops stale timers
            // from acting after an abandon, a close, or before any room was requested.
            if (!autoLogin) {
                return true;
            }
            switch (msg.what) {
                case HANDLER_HEART:

                    Logger.debug(LOG_TAG, "handleMessage(),HANDLER_HEART");
                    // Each beat sends heartState, queues the next beat in 3 s and queues a dead
                    // check in 15 s. Because onMessage clears every pending dead check, the first
                    // one to fire comes 15 s after the first beat that followed the last received
                    // packet. For example, a last packet at 0 s and a beat at 1 s gives a dead
                    // check at 16 s.
                    sendData(packetBuilder.buildIdRequest(heartState));
                    // The duplicate heartbeat and login messages are removed first, so only one
                    // heartbeat chain runs at a time.
                    handler.removeMessages(HANDLER_HEART);
                    handler.removeMessages(HANDLER_LOGIN);
                    handler.sendEmptyMessageDelayed(HANDLER_HEART, 3000L);
                    handler.sendEmptyMessageDelayed(HANDLER_HEART_DEAD, 15000L);
                    break;

                case HANDLER_HEART_DEAD:
                    // Nothing reconnects here. Cancel is posted and the listeners of that event
                    // decide what to do.
                    eventBus.post(new Cancel());
                    Logger.debug(LOG_TAG, "handleMessage(),HANDLER_HEART_DEAD,10秒后重连");
                    break;

                case HANDLER_ABADON_CONNECT:
                    Logger.debug(LOG_TAG, "handleMessage(),HANDLER_ABADON_CONNECT 服务器连接失败，关闭连接，发送关闭房间广播");
                    // Giving up clears every queued timer and turns autoLogin off, so nothing else
                    // fires afterwards. Keyword with a null message then tells listeners that the
                    // room is gone.
                    handler.removeCallbacksAndMessages(null);
                    autoLogin = false;
                    eventBus.post(new Keyword(null));
                    break;
                case HANDLER_LOGIN:

                    Logger.debug(LOG_TAG, "handleMessage(),HANDLER_LOGIN");
                    // The heartbeat stops during a reconnect and starts again only when the next
                    // login reply arrives.
                    handler.removeMessages(HANDLER_HEART);
                    handler.removeMessages(HANDLER_LOGIN);
                    // The socket is dropped and reopened in that order. onConnect then sends the
                    // entry packet, and resetting the decoder discards any bytes left over from
                    // the old connection.
                    socketClient.disconnect();
                    Log.i("ray", "---onEventRoomServerAddress------5-----");
                    socketClient.connect();

                    packetReceiver.reset();
                    break;

                case HANDLER_RELOGIN:
                    //请求房间服务器重连房间
                    Logger.debug(LOG_TAG, "handleMessage(),HANDLER_RELOGIN,reconnect server,req room server address.");
                    handler.removeMessages(HANDLER_HEART);
                    handler.removeMessages(HANDLER_RELOGIN);
                    handler.removeMessages(HANDLER_LOGIN);
                    // A rejoin goes through RoomManager.joinRoom using the room id from the last
                    // login. Without a network, Dismiss is posted instead.
                    if (AppUtils.isNetworkAvailable(LiveSdkManager.getInstance().getApplication()))
                        RoomManager.getInstance().joinRoom(roomId);
                    else
                        eventBus.post(new Dismiss());

                    break;
                case HANDLER_SERVERADDRESS:
                    // The check runs 15 s after the address arrived. Refresh is posted only if the
                    // socket never connected in that time.
                    if (!socketClient.isConnected())
                        com.eldanex.live.lib.event.EventBusManager.getInstance().post(new Refresh());

                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and since this
            // handler is a plain Handler, nothing more happens.
            return false;
        }
    }
}
