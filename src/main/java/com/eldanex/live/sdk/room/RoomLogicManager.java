/*
 * Drives one live room from three sides: the room server session (entry, mic requests, chat, gifts
 * and likes go out through RoomSessionManager as packets from RoomPacketBuilder), the CMS media
 * link (CmsChannel writes small fixed-layout packets through PacketSender, with MediaCmdHandler
 * holding the mic-room info), and the RtpMobilePlayer singleton that plays or captures video on
 * RtpVideoSurfaceView surfaces. init(Context, RoomParams) has to run first: it stores the room
 * parameters that later calls read and registers for EventBus, whose room-server-address, CMS
 * timeout and room-notice events drive joining and relaying. The CMS host and port set on connect
 * are shared with play and playMix, so a CMS connect has to come before playback.
 */
package com.eldanex.live.sdk.room;

import android.content.Context;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.room.event.live.CameraLightingNotSupportEvent;
import com.eldanex.live.sdk.room.event.live.LiveControllerEvent;
import com.eldanex.live.sdk.room.event.live.LiveStartEvent;
import com.eldanex.live.sdk.room.event.media.CmsHeartDeadEvent;
import com.eldanex.live.sdk.room.event.media.TimeoutEvent;
import com.eldanex.live.sdk.room.event.play.PlayStartEvent;
import com.eldanex.live.sdk.room.event.room.RoomNoticeEvent;
import com.eldanex.live.sdk.room.event.server.RoomServerAddressEvent;
import com.eldanex.live.sdk.room.model.MicRoomInfo;
import com.eldanex.live.sdk.room.model.RoomConnectParams;
import com.eldanex.live.sdk.room.net.PacketSender;
import com.eldanex.live.sdk.room.session.RoomSessionManager;
import com.eldanex.player.RtpMobilePlayer;
import com.eldanex.player.RtpVideoSurfaceView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The video-live room's connections: the room server session (RoomSessionManager, the KTV room's
 * protobuf frames) and the media server (CMS) link (MediaCmdHandler over PacketSender), and the
 * player the video plays on (RtpMobilePlayer).
 */
public class RoomLogicManager {

    /** The media server link: register (96), speak command (91), live status (99), leave (100). */
    public class CmsChannel {
        /**
         * Captured on connect and written into every packet send builds, until the next connect
         * replaces them.
         */
        private long userId;
        private int roomId;

        /**
         * Stores host and port in the outer cmsHost and cmsPort, which send and the player setup
         * read, hands MediaCmdHandler a MicRoomInfo with user, room and session key, then opens
         * the link through the shared PacketSender. params.roomId is narrowed to int, so an id
         * above Integer.MAX_VALUE wraps to a negative room id.
         */
        void connect(String host, short port, long userId, RoomConnectParams params) {
            this.userId = userId;
            roomId = (int) params.roomId;
            cmsHost = host;
            cmsPort = port;
            MicRoomInfo info = new MicRoomInfo();
            info.userId = userId;
            info.roomId = roomId;
            info.roomKey = params.sessionKey;
            mediaHandler.setCurrentMicRoomInfo(info);
            mediaHandler.connect(sender, host, port);
        }

        /**
         * See send for the packet layout; the command byte is its last field.
         */
        public void sendCommand(byte command) {
            send(91, command);
        }

        public void sendLiveStatus(byte status) {
            send(99, status);
        }

        /**
         * The leave packet goes out through the same sender that close then closes, so it has to
         * be sent first.
         */
        public void disconnect() {
            send(100, (byte) 0);
            close();
        }

        /**
         * Leaves cmsHost and cmsPort as they are; only the handler's flag, its mic-room info and
         * the sender are reset.
         */
        public void close() {
            mediaHandler.running = false;
            mediaHandler.setCurrentMicRoomInfo(null);
            sender.close();
        }

        /**
         * Writes a short type, the long user id, the int room id and one value byte, in that
         * order; for example, sendCommand(3) in room 80001 writes 91, the user id, 80001 and 3.
         * Nothing is sent until a connect has set cmsHost.
         */
        private void send(int type, byte value) {
            if (cmsHost == null) return;
            PacketBuffer pack = new PacketBuffer();
            pack.writeShort((short) type);
            pack.writeLong(userId);
            pack.writeInt(roomId);
            pack.writeByte(value);
            sender.send(pack.toByteArray(), cmsHost, cmsPort, true, true);
        }
    }

    /** The room server session as the room sees it: a mic link's channels released, the room left. */
    public class RoomSocket {
        public void connect(RoomConnectParams params) {
            // Builds the mic request with start fixed to false; requestMic is the form where the
            // caller chooses start.
            session.send(builder.buildMicRequest(false, params.audioChannelId, params.videoChannelId, params.mixChannelId));
        }

        public void disconnect(byte reason) {
            // The ping is sent before close, because after close the session would have no socket
            // left to carry it.
            session.send(builder.buildPingRequest());
            session.close();
        }
    }

    private final RoomPacketBuilder builder = new RoomPacketBuilder();
    /**
     * The session is fetched from getInstance once, when this manager is built; clearRoom and
     * RoomSocket.disconnect close that object.
     */
    private final RoomSessionManager session = RoomSessionManager.getInstance();
    private final RoomSocket roomSocket = new RoomSocket();
    private final MediaCmdHandler mediaHandler = new MediaCmdHandler();
    /**
     * PacketSender is built around mediaHandler; CmsChannel uses both, close closes the sender and
     * destroy shuts the handler down.
     */
    private final PacketSender sender = new PacketSender(mediaHandler);
    private final CmsChannel cms = new CmsChannel();
    /**
     * Null until CmsChannel.connect, and while it is null CmsChannel.send sends nothing; play and
     * playMix give both values to the player.
     */
    private String cmsHost;
    /**
     * Kept as a short, so play and playMix widen it with & 0xFFFF: port 40000 is stored as -25536
     * and reaches the player as 40000 again.
     */
    private short cmsPort;
    private RoomParams roomParams;
    private RtpMobilePlayer player;
    /**
     * The camera state starts on the front camera with flash and beauty off; only beautyOn and
     * flashOn are published, through postController.
     */
    private boolean frontCamera = true;
    private boolean flashOn;
    private boolean beautyOn;

    public void init(Context context, RoomParams params) {
        // Stored before registering, because subscriber methods read roomParams as soon as events
        // can arrive; destroy undoes the registration.
        roomParams = params;
        EventBusManager.getInstance().register(this);
    }

    /** Creates the player the room's video plays on. */
    public void init() {
        player = RtpMobilePlayer.getInstance();
        // Every player event code other than 10 is dropped here.
        player.setPlayerStatusListener(new RtpMobilePlayer.PlayerStatuCallBack() {
            @Override
            public void playerStatuCallback(int event, int index, byte type) {
                // 10: the first frame of a speaker is rendered
                if (event == 10) EventBusManager.getInstance().post(new PlayStartEvent());
            }
        });
        // Needs init(Context, RoomParams) first for roomParams; address and ports are left empty
        // or zero here, unlike initLive, which passes params.ip and params.port.
        player.playerCreate(roomParams.roomId, getLoginUserId(), "", "", 0, 0);
    }

    /** Joins the room on the room server named by the address (domain when given, else ip). */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomServerAddress(RoomServerAddressEvent event) {
        // Whenever domain is non-null, both the domain and domainPort are used; ip and port are
        // used only when domain is null.
        String host = event.domain != null ? event.domain : event.ip;
        int port = event.domain != null ? event.domainPort : event.port;
        LiveSdkManager user = LiveSdkManager.getInstance();
        // The entry request rides on the open call, so joining happens in the same step as
        // connecting; token, uid and nickname come from the SDK login, room id and role from
        // roomParams.
        session.open(host, port, user.getUid(), builder.buildRoomEntryRequest(user.getWebToken(), 0, roomParams.roomId,
                user.getNickname(), "", false, "", 0, "", roomParams.userRole));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventCmsTimeout(TimeoutEvent event) {
        // Only relays the timeout as CmsHeartDeadEvent; nothing here closes the CMS link.
        EventBusManager.getInstance().post(new CmsHeartDeadEvent());
    }

    public void connectCms(String host, short port, RoomConnectParams params) {
        // Identifies the user by params.userId; loginCmsServer uses params.uid instead. Both write
        // the one CmsChannel, so the later call replaces host, port and mic-room info.
        cms.connect(host, port, params.userId, params);
    }

    public void loginCmsServer(String ip, short port, RoomConnectParams params) {
        cms.connect(ip, port, params.uid, params);
    }

    public CmsChannel getCmsChannel() {
        return cms;
    }

    public CmsChannel getCmsManager() {
        return cms;
    }

    public RoomSocket getRoomSocket() {
        return roomSocket;
    }

    public void play(RtpVideoSurfaceView view) {
        // Needs init() to have created the player and a CMS connect to have set cmsHost; the room
        // id goes where playMix passes the session key.
        player.initPlayer((byte) 0, (short) 0, cmsHost, cmsPort & 0xFFFF, roomParams.roomId, new byte[0]);
        view.setStreamingPlayer(0, player, view.getWidth(), view.getHeight(), 0);
        player.playerPlay();
        // Slot 0 is bound to the anchor once playback has started; startMic may later rebind it.
        player.setSpeakerInfo((byte) 0, (short) 0, roomParams.anchorId, 0L, 0L);
    }

    public void playMix(RoomConnectParams params, RtpVideoSurfaceView[] views) {
        player.initPlayer((byte) 0, (short) 0, cmsHost, cmsPort & 0xFFFF, params.sessionKey, new byte[0]);
        // Surface i is bound to player slot i, so the order of views decides which view shows
        // which slot.
        for (int i = 0; i < views.length; i++) views[i].setStreamingPlayer(i, player, views[i].getWidth(), views[i].getHeight(), 0);
        player.playerPlay();
        player.setSpeakerInfo((byte) 0, (short) 0, roomParams.anchorId, 0L, 0L);
    }

    public void stopPlay() {
        if (player != null) player.playerPause();
    }

    /** Puts each peer of a mic link on its own speaker slot of the player. */
    public void startMic(List<RoomConnectParams> peers, short count) {
        // count goes to the player as given and is not checked against peers.size(); peer i takes
        // slot i. A peer whose userId is 0 is placed by uid, so userId 0 with uid 42 puts 42 in
        // that slot.
        player.setMicCount((byte) 0, count);
        for (int i = 0; i < peers.size(); i++) {
            RoomConnectParams p = peers.get(i);
            player.setSpeakerInfo((byte) 0, (short) i, p.userId != 0 ? p.userId : p.uid, 0L, 0L);
        }
    }

    public void startPlayMicUsers(List<RoomConnectParams> peers, short count) {
        startMic(peers, count);
    }

    public void requestMic(boolean start, long sessionKey, long mediaKey, long linkKey) {
        session.send(builder.buildMicRequest(start, sessionKey, mediaKey, linkKey));
    }

    public void sendMicConnectRequest(boolean connect, long uid, long audioChannelId, long videoChannelId, long mixChannelId) {
        session.send(builder.buildMicStateRequest(connect, uid, audioChannelId, videoChannelId, mixChannelId));
    }

    public void clearMicRequest() {
    }

    /** The anchor's capture is set up on the surfaces; the live starts once it is (LiveStartEvent). */
    public void initLive(RoomConnectParams params, RtpVideoSurfaceView[] views) {
        // Capture takes its own playerCreate with the address and port from params, then posts
        // LiveStartEvent right after binding the surfaces, without waiting for any player
        // callback.
        player = RtpMobilePlayer.getInstance();
        player.playerCreate(params.roomId, params.uid, params.ip, "", params.port, 0);
        for (int i = 0; i < views.length; i++) views[i].setStreamingPlayer(i, player, views[i].getWidth(), views[i].getHeight(), 0);
        EventBusManager.getInstance().post(new LiveStartEvent());
    }

    public void startPublish() {
        player.beginSpeak(0, 0, 44100, 1);
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        // Returning to the front camera forces the flash off, matching switchFlashLight, which
        // refuses the flash there.
        if (frontCamera) flashOn = false;
        postController();
    }

    public void switchFlashLight() {
        // On the front camera the toggle is refused and announced, and flashOn stays as it is; it
        // only changes on the back camera.
        if (frontCamera) {
            EventBusManager.getInstance().post(new CameraLightingNotSupportEvent());
            return;
        }
        flashOn = !flashOn;
        postController();
    }

    public void switchBeauty() {
        beautyOn = !beautyOn;
        postController();
    }

    private void postController() {
        // Each event carries the full current beauty and flash state, not just the toggled value,
        // so a listener can redraw from one event.
        LiveControllerEvent event = new LiveControllerEvent();
        event.beautyOn = beautyOn;
        event.flashOn = flashOn;
        EventBusManager.getInstance().post(event);
    }

    public void sendPublicChat(String content) {
        sendPublicChat(content, 0);
    }

    public void sendPublicChat(String content, int chatType) {
        // chatType goes to the builder unchanged; sendPublicChat(String) and sendChatMessage both
        // pass 0.
        session.send(builder.buildMessageRequest(content, chatType));
    }

    public void sendChatMessage(String content) {
        sendPublicChat(content, 0);
    }

    /** A system line to the room (type 3 lines are not shown to the room's owner). */
    public void addSystemMessage(String content, int type) {
        sendPublicChat(content, type);
    }

    /** A notice to the room (a viewer's mic link starting): a chat line of its type. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomNotice(RoomNoticeEvent event) {
        // Runs on an EventBus background thread and sends the notice back out as a chat line of
        // the event's type.
        sendPublicChat(event.content, event.type);
    }

    public void sendGift(int count, int giftId, int baseGoodId, int sendType) {
        // The anchor from roomParams is always the recipient; the arguments reach the builder as
        // giftId, baseGoodId, count, sendType.
        session.send(builder.buildSeatRequest(giftId, baseGoodId, count, sendType, roomParams.anchorId));
    }

    public void sendDanmu(String content) {
        session.send(builder.buildNameRequest(content));
    }

    public void addLike() {
        session.send(builder.buildLikeRequest());
    }

    public long getLoginUserId() {
        return LiveSdkManager.getInstance().getUid();
    }

    /** The live room is its anchor's. */
    public boolean isOwner() {
        // Needs init(Context, RoomParams) first; compares the SDK's logged-in uid with the anchor
        // id.
        return getLoginUserId() == roomParams.anchorId;
    }

    public boolean isAdmin() {
        // False while the session has no self entry; otherwise true only when isAdministrators is
        // 0.
        return session.self != null && session.self.isAdministrators == 0;
    }

    /** The room server marks owners and admins only. */
    public boolean isSuperAdmin() {
        return false;
    }

    public void start() {
        session.attach();
    }

    public void resume() {
        if (player != null) player.playerPlay();
    }

    public void pause() {
        if (player != null) player.playerPause();
    }

    public void stop() {
    }

    public void release() {
        // The player is closed but the field keeps it, so resume and pause still find a non-null
        // player.
        if (player != null) player.closePlayer();
    }

    public void clearRoom() {
        // Order: pause playback, close the CMS link, then close the room session; the player
        // itself stays open until release.
        stopPlay();
        cms.close();
        session.close();
    }

    public void destroy() {
        // Unregistering first keeps event handlers from running while the media handler and player
        // are torn down.
        EventBusManager.getInstance().unregister(this);
        mediaHandler.shutdown();
        release();
    }
}
