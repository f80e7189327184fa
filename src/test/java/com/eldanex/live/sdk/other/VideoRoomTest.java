package com.eldanex.live.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.KtvRoomTest;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.room.protobuf.SSC000011;
import com.eldanex.live.sdk.room.protobuf.SSC000012;
import com.eldanex.live.sdk.ui.CreateRoomActivity;
import com.eldanex.live.sdk.ui.RoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.KtvRoomServer;
import stubs.server.LiveCmsServer;
import stubs.server.ProfilePart;
import stubs.server.StandInServers;
import stubs.server.World;

/** The video-live room: a viewer enters an anchor's live room, chats, likes and gives a gift; an anchor starts and stops a live. */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
    private StandInServers servers;
    private KtvRoomServer rooms;
    private LiveCmsServer cms;
    private ActivityController<?> room;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) {
            if (p instanceof KtvRoomServer) rooms = (KtvRoomServer) p;
            if (p instanceof LiveCmsServer) cms = (LiveCmsServer) p;
        }
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
    }

    @After
    public void tearDown() {
        if (room != null && !((Activity) room.get()).isDestroyed()) room.pause().stop().destroy();
    }

    private World.Account signIn(long uid) {
        World.Account a = servers.world.accounts.get(uid);
        LiveSdkManager.getInstance().init(a.uid, a.meck, a.nickname, "", "");
        LiveSdkManager.getInstance().setWebToken(a.webToken);
        LiveUserInfo u = new LiveUserInfo();                              // the shell's signed-in user (its requests' webToken)
        u.guagua_id = a.uid;
        u.meck = a.meck;
        u.webToken = a.webToken;
        UserSession.setLogin(u);
        return a;
    }

    /** The room_params a live list's row hands the room (RoomEnterHelper): the anchor and its room and media servers. */
    private RoomParams params(long anchorId, int roomId) {
        RoomParams p = new RoomParams();
        p.roomId = roomId;
        p.anchorId = anchorId;
        p.anchorName = servers.world.accounts.get(anchorId).nickname;
        p.anchorHead = "";
        p.servers = new ArrayList<RoomServerAddress>();
        RoomServerAddress server = new RoomServerAddress();
        server.address = "liveroom.example";
        server.port = rooms.port;
        p.servers.add(server);
        p.roomServerAddress = new RoomServerAddress();
        p.roomServerAddress.csId = 1;
        p.roomServerAddress.csHost = "cms.example";
        p.roomServerAddress.csPort = cms.port;
        return p;
    }

    @Test
    public void aViewerEntersChatsLikesAndGivesAGift() throws Exception {
        World.Account me = signIn(10000001L);
        me.coins = 100;
        new LiveApi().getUserBalance();                                   // the shell's balance request
        assertTrue(AppRun.idleUntil(5000, () -> String.valueOf(LiveSdkManager.getInstance().getCoin()).startsWith("100")));
        KtvRoomTest.Peer anchor = new KtvRoomTest.Peer(rooms.port, servers.world.accounts.get(10000002L), 80003);
        GiftManager.getInstance().setGifts(null);                         // another test's list may fill the cache: the panel asks for the room's
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("room_params", params(10000002L, 80003));
        room = Robolectric.buildActivity(RoomActivity.class, i).setup();
        RoomActivity viewer = (RoomActivity) room.get();
        assertTrue(AppRun.idleUntil(10000, () -> rooms.clients(80003).size() == 2));

        viewer.findViewById(4).performClick();                            // the bottom bar's message item
        ((EditText) viewer.findViewById(R.id.et_input_message_panel)).setText("晚上好");
        viewer.findViewById(R.id.btn_send_message_panel).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000006.class) != null));
        assertEquals("晚上好", anchor.got(SSC000006.class).chat.content);

        viewer.findViewById(R.id.room_root_layout).performClick();        // a tap on the room is a like
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000011.class) != null));

        viewer.findViewById(1).performClick();                            // the gift item opens the gift panel
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "鲜花") != null));
        AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "鲜花").performClick();
        AppRun.dialog().findViewById(R.id.tv_gift_send).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000012.class) != null));
        assertEquals(90, me.coins);                                       // charged at the gift list's price
        assertTrue(AppRun.idleUntil(5000, () -> LiveSdkManager.getInstance().getCoin().startsWith("90")));
        anchor.socket.close();
    }

    @Test
    public void aViewerTheAnchorBlockedIsTurnedAway() {
        World.Account me = signIn(10000001L);
        profile().blacks.computeIfAbsent(10000002L, k -> ConcurrentHashMap.newKeySet()).add(me.uid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("room_params", params(10000002L, 80003));
        room = Robolectric.buildActivity(RoomActivity.class, i).setup();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "该用户已把您拉黑") != null));
        assertTrue(AppRun.idleUntil(5000, () -> rooms.clients(80003).isEmpty()));
        profile().blacks.get(10000002L).remove(me.uid);
    }

    private ProfilePart profile() {
        for (StandInServers.Part p : servers.parts) if (p instanceof ProfilePart) return (ProfilePart) p;
        return null;
    }

    @Test
    public void anAnchorStartsAndStopsALive() throws Exception {
        World.Account me = signIn(10000002L);
        servers.world.lives.remove(me.uid);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveSdkManager.getInstance().startLive(host, "", null);          // the shell's "go live": the anchor's own room
        room = Robolectric.buildActivity(CreateRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CreateRoomActivity anchor = (CreateRoomActivity) room.get();
        anchor.findViewById(R.id.tv_start_live).performClick();          // the side panel's start
        assertTrue(AppRun.idleUntil(10000, () -> Integer.valueOf((int) me.uid).equals(servers.world.lives.get(me.uid))));

        assertTrue(AppRun.idleUntil(10000, () -> anchor.findViewById(R.id.freeze_frame).getVisibility() == View.GONE));  // the countdown's end
        anchor.onBackPressed();
        ((KtvAlertDialog) AppRun.dialog()).getPositiveButton().performClick();   // "确定要结束直播吗": 确定
        assertTrue(AppRun.idleUntil(5000, () -> !servers.world.lives.containsKey(me.uid)));
        assertTrue(anchor.findViewById(R.id.tv_live_end_room_name).isShown());  // the live's end page
        servers.world.rooms.remove(servers.world.room((int) me.uid));
        servers.world.lives.put(me.uid, 80003);
    }
}
