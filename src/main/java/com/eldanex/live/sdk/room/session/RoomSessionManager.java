/*
 * Drives the video room's connection to the room server. open stores the login frame and user id
 * and connects the shared socket; onConnect sends that frame; socket bytes go through the
 * PacketDecoder; onMessage turns each decoded protobuf message into an event on the shared bus.
 * The socket and decoder listeners are shared with another room, so attach must reclaim them
 * before this manager gets callbacks. login doubles as an open flag: close clears it, so a connect
 * error after close posts no NetworkErrorEvent.
 */
package com.eldanex.live.sdk.room.session;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.tcp.TcpNioSocketClient;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.PacketDecoder;
import com.eldanex.live.sdk.room.event.action.ClosePlayRoomEvent;
import com.eldanex.live.sdk.room.event.action.LoginRoomServerSuccessEvent;
import com.eldanex.live.sdk.room.event.local.NetworkErrorEvent;
import com.eldanex.live.sdk.room.event.server.ChatMessageBro;
import com.eldanex.live.sdk.room.event.server.DanMuInfo;
import com.eldanex.live.sdk.room.event.server.HotIndexBro;
import com.eldanex.live.sdk.room.event.server.LoginForbiddenEvent;
import com.eldanex.live.sdk.room.event.server.LogicValidateErrorEvent;
import com.eldanex.live.sdk.room.event.server.PraiseBro;
import com.eldanex.live.sdk.room.event.server.SendDanMuCallback;
import com.eldanex.live.sdk.room.event.server.SendGiftBro;
import com.eldanex.live.sdk.room.event.server.SendGiftCallback;
import com.eldanex.live.sdk.room.event.server.SystemMessageBro;
import com.eldanex.live.sdk.room.event.room.AnchorAuthorizedEvent;
import com.eldanex.live.sdk.room.event.room.ConnectMicCallbackEvent;
import com.eldanex.live.sdk.room.event.session.AnchorMicConnectCallbackEvent;
import com.eldanex.live.sdk.room.event.session.AnchorMicConnectMessageEvent;
import com.eldanex.live.sdk.room.event.session.AnchorUserListEvent;
import com.eldanex.live.sdk.room.event.session.MicDisconnectEvent;
import com.eldanex.live.sdk.room.event.session.RoomNotExistEvent;
import com.eldanex.live.sdk.room.event.tagged.DanMuWithTagBro;
import com.eldanex.live.sdk.room.event.tagged.PublicChatWithTagBro;
import com.eldanex.live.sdk.room.event.tagged.UserComeBro;
import com.eldanex.live.sdk.room.event.tagged.UserLevelUpBro;
import com.eldanex.live.sdk.room.protobuf.PBPlayer;
import com.eldanex.live.sdk.room.protobuf.SSC000001;
import com.eldanex.live.sdk.room.protobuf.SSC000002;
import com.eldanex.live.sdk.room.protobuf.SSC000004;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.room.protobuf.SSC000009;
import com.eldanex.live.sdk.room.protobuf.SSC000011;
import com.eldanex.live.sdk.room.protobuf.SSC000012;
import com.eldanex.live.sdk.room.protobuf.SSC000016;
import com.eldanex.live.sdk.room.protobuf.SSC000017;
import com.eldanex.live.sdk.room.protobuf.SSC000018;
import com.eldanex.live.sdk.room.protobuf.SSC000019;
import com.eldanex.live.sdk.room.protobuf.SSC000025;
import com.eldanex.live.sdk.room.protobuf.SSC000026;
import com.eldanex.live.sdk.room.protobuf.SSC000027;
import com.eldanex.live.sdk.room.protobuf.SSC000028;
import com.eldanex.live.sdk.room.protobuf.SSC000029;
import com.eldanex.live.sdk.room.protobuf.SSC000030;
import com.eldanex.live.sdk.room.protobuf.SSC000036;
import com.squareup.wire.Message;

import java.util.ArrayList;

/**
 * The video-live room's session on the room server: the same framed protobuf protocol as the KTV room
 * (RoomPacketBuilder's frames, PacketDecoder's messages) over the shared TcpNioSocketClient. The login
 * frame goes out on connect; the server's messages are posted as the room's events.
 */
public class RoomSessionManager implements TcpNioSocketClient.TcpNioListener, PacketDecoder.Listener {
    private static RoomSessionManager instance;
    private final TcpNioSocketClient socket = TcpNioSocketClient.getInstance();
    private final PacketDecoder decoder = new PacketDecoder();
    private final EventBusManager bus = EventBusManager.getInstance();
    /**
     * The frame onConnect sends; it is null before open and after close.
     */
    private byte[] login;
    /** The logged-in user as the server listed them at login, null until then. */
    public RoomUserInfo self;
    /**
     * Compared against player ids in the login reply to pick out self.
     */
    private long userId;

    /**
     * synchronized, so concurrent first calls can't create two managers.
     */
    public static synchronized RoomSessionManager getInstance() {
        if (instance == null) instance = new RoomSessionManager();
        return instance;
    }

    /** Takes the shared socket's callbacks back (the KTV room uses the same socket). */
    public void attach() {
        // Both registrations are needed; without the decoder one, decoded messages would reach the
        // other room's listener instead of onMessage.
        socket.setTcpNioListener(this);
        decoder.setOnReceiveMessage(this);
    }

    public void open(String host, int port, long userId, byte[] login) {
        this.userId = userId;
        this.login = login;
        // Cleared so the previous login's user isn't reported before the new login reply arrives.
        self = null;
        attach();
        // Reset before connecting, so decoding of the new connection's bytes starts fresh.
        decoder.reset();
        socket.setAddress(host, port);
        socket.connect();
    }

    public void send(byte[] frame) {
        socket.send(frame);
    }

    public void close() {
        // Clears the open flag before closing, so a connect error raised during or after the close
        // is not reported.
        login = null;
        socket.close();
    }

    @Override
    public void onConnect(TcpNioSocketClient client) {
        // Sends the frame stored by open; this relies on open having run before the socket
        // connects.
        send(login);
    }

    @Override
    public void onSocketData(TcpNioSocketClient client, byte[] bytes) {
        try {
            decoder.unpack2(bytes);
        } catch (Exception e) {
            Logger.error("RoomSessionManager", "unpack", e);
            // Reset after a failure, so the next bytes start a fresh parse.
            decoder.reset();
        }
    }

    @Override
    public void onConnectError(TcpNioSocketClient client, String msg, Throwable throwable) {
        // Reports only while a session is open, so errors after close stay silent.
        if (login != null) bus.post(new NetworkErrorEvent());
    }

    @Override
    public void onMessage(Message m) {
        if (m instanceof SSC000001) {
            SSC000001 r = (SSC000001) m;
            // A missing result counts as -1, which lands in the generic LogicValidateErrorEvent
            // branch.
            int result = r.result == null ? -1 : r.result;
            // Results 0 and 4 both post success; 2 posts room-not-exist, 3 posts a login ban with
            // its kickout time, and anything else posts a validation error.
            if (result == 0 || result == 4) {
                // Scans every listed player for userId; with no match, self stays null, and with
                // duplicates the last match wins.
                for (PBPlayer p : r.players) if (p.id != null && p.id == userId) self = user(p);
                LoginRoomServerSuccessEvent e = new LoginRoomServerSuccessEvent();
                // A missing room id is posted as 0.
                e.roomId = r.roomId == null ? 0 : r.roomId;
                bus.post(e);
            } else if (result == 2) {
                bus.post(new RoomNotExistEvent());
            } else if (result == 3) {
                LoginForbiddenEvent e = new LoginForbiddenEvent();
                // A missing kickout time is posted as 0.
                e.expireTime = r.kickoutTime == null ? 0 : r.kickoutTime;
                bus.post(e);
            } else {
                bus.post(new LogicValidateErrorEvent());
            }
        } else if (m instanceof SSC000002) {
            bus.post(new ClosePlayRoomEvent());
        } else if (m instanceof SSC000004) {
            // Posts one UserComeBro per listed player and leaves type at 0; an empty list posts
            // nothing.
            for (PBPlayer p : ((SSC000004) m).player) {
                UserComeBro e = new UserComeBro();
                e.userInfo = user(p);
                bus.post(e);
            }
        } else if (m instanceof SSC000006) {
            SSC000006 s = (SSC000006) m;
            PublicChatWithTagBro e = new PublicChatWithTagBro();
            e.chat = new ChatMessageBro();
            // A missing chat type becomes 0; the tag field is left at 0.
            e.chat.type = s.chat.type == null ? 0 : s.chat.type;
            e.chat.content = s.chat.content;
            e.chat.userInfo = user(s.player);
            bus.post(e);
        } else if (m instanceof SSC000009) {
            SendGiftCallback e = new SendGiftCallback();
            // A missing code is posted as 0, and the same default applies to the danmu callback
            // below.
            e.code = ((SSC000009) m).code == null ? 0 : ((SSC000009) m).code;
            e.message = ((SSC000009) m).msg;
            bus.post(e);
        } else if (m instanceof SSC000011) {
            PraiseBro e = new PraiseBro();
            e.likes = ((SSC000011) m).dl;
            bus.post(e);
        } else if (m instanceof SSC000012) {
            SSC000012 s = (SSC000012) m;
            SendGiftBro e = new SendGiftBro();
            e.sendInfo = new Gift();
            e.sendInfo.giftId = String.valueOf(s.presentGift.goods_id);
            // A missing count means one gift, whereas the other absent numbers in this method
            // default to 0.
            e.sendInfo.sendNumber = s.presentGift.goods_count == null ? 1 : s.presentGift.goods_count;
            e.userInfo = user(s.player);
            bus.post(e);
        } else if (m instanceof SSC000016) {
            SendDanMuCallback e = new SendDanMuCallback();
            e.code = ((SSC000016) m).code == null ? 0 : ((SSC000016) m).code;
            e.message = ((SSC000016) m).msg;
            bus.post(e);
        } else if (m instanceof SSC000017) {
            SSC000017 s = (SSC000017) m;
            DanMuWithTagBro e = new DanMuWithTagBro();
            e.danMu = new DanMuInfo();
            e.danMu.content = s.msg.content;
            // Heat comes from judous and is 0 when that field is absent.
            e.danMu.heat = s.judous == null ? 0 : s.judous;
            e.danMu.userInfo = user(s.player);
            bus.post(e);
        } else if (m instanceof SSC000018) {
            SystemMessageBro e = new SystemMessageBro();
            e.type = ((SSC000018) m).type == null ? 0 : ((SSC000018) m).type;
            e.messages = ((SSC000018) m).content;
            bus.post(e);
        } else if (m instanceof SSC000019) {
            UserLevelUpBro e = new UserLevelUpBro();
            e.userInfo = user(((SSC000019) m).player);
            bus.post(e);
        } else if (m instanceof SSC000026) {
            ConnectMicCallbackEvent e = new ConnectMicCallbackEvent();
            e.result = ((SSC000026) m).result == null ? 0 : ((SSC000026) m).result;
            // Every SSC000026 is posted with isSelf true.
            e.isSelf = true;
            bus.post(e);
        } else if (m instanceof SSC000027) {
            AnchorMicConnectMessageEvent e = new AnchorMicConnectMessageEvent();
            // The message's num field becomes the event's status, and is 0 when absent.
            e.status = ((SSC000027) m).num == null ? 0 : ((SSC000027) m).num;
            bus.post(e);
        } else if (m instanceof SSC000028) {
            AnchorUserListEvent e = new AnchorUserListEvent();
            e.users = new ArrayList<RoomUserInfo>();
            // Keeps the server's order; an empty player list yields an empty, non-null list.
            for (PBPlayer p : ((SSC000028) m).player) e.users.add(user(p));
            bus.post(e);
        } else if (m instanceof SSC000029) {
            AnchorMicConnectCallbackEvent e = new AnchorMicConnectCallbackEvent();
            // Success requires an explicit result of 0; a missing result counts as failure, unlike
            // the 0 defaults elsewhere.
            e.success = Integer.valueOf(0).equals(((SSC000029) m).result);
            // isStart true maps to type 0; false or missing maps to 1.
            e.type = Boolean.TRUE.equals(((SSC000029) m).isStart) ? 0 : 1;
            bus.post(e);
        } else if (m instanceof SSC000030) {
            SSC000030 s = (SSC000030) m;
            AnchorAuthorizedEvent e = new AnchorAuthorizedEvent();
            // The audio channel id goes out as sessionKey, video as mediaKey and max as linkKey,
            // each 0 when absent.
            e.sessionKey = s.audioChannelId == null ? 0 : s.audioChannelId;
            e.mediaKey = s.videoChannelId == null ? 0 : s.videoChannelId;
            e.linkKey = s.maxChannelId == null ? 0 : s.maxChannelId;
            bus.post(e);
        } else if (m instanceof SSC000036) {
            MicDisconnectEvent e = new MicDisconnectEvent();
            // result becomes code and resultType becomes reason, each 0 when absent.
            e.code = ((SSC000036) m).result == null ? 0 : ((SSC000036) m).result;
            e.reason = ((SSC000036) m).resultType == null ? 0 : ((SSC000036) m).resultType;
            bus.post(e);
        } else if (m instanceof SSC000025) {
            HotIndexBro e = new HotIndexBro();
            e.hotIndex = ((SSC000025) m).hotHallIndex == null ? 0 : ((SSC000025) m).hotHallIndex;
            bus.post(e);
        }
    }

    /**
     * Never returns null: a missing player yields a blank RoomUserInfo, so event consumers can
     * read userInfo without a null check.
     */
    private static RoomUserInfo user(PBPlayer p) {
        RoomUserInfo u = new RoomUserInfo();
        if (p != null) u.inject(p);
        return u;
    }
}
