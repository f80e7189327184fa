/*
 * Runs the video-live room screens against the room server (KtvRoomServer) and the CMS server.
 * KtvRoomTest.Peer sockets play the other side: an anchor when the app is a viewer, a viewer when
 * the app is the anchor. Each test signs one account into both the SDK and the shell and opens
 * RoomActivity or CreateRoomActivity through the controller kept in room. It then acts through
 * views and dialogs and checks what the peer received or what the World and ProfilePart records
 * hold. Most steps wait with AppRun.idleUntil because the room answers over sockets. State changed
 * in the shared World, ProfilePart or server is put back by the test itself or by tearDown.
 */
package com.eldanex.live.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.MainActivity2;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.KtvRoomTest;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.sdk.manager.GiftManager;
import com.eldanex.live.sdk.room.protobuf.PBPlayer;
import com.eldanex.live.sdk.room.protobuf.SCS000000;
import com.eldanex.live.sdk.room.protobuf.SCS000006;
import com.eldanex.live.sdk.room.protobuf.SCS000026;
import com.eldanex.live.sdk.room.protobuf.SCS000029;
import com.eldanex.live.sdk.room.protobuf.SSC000000;
import com.eldanex.live.sdk.room.protobuf.SSC000004;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.room.protobuf.SSC000011;
import com.eldanex.live.sdk.room.protobuf.SSC000012;
import com.eldanex.live.sdk.room.protobuf.SSC000017;
import com.eldanex.live.sdk.room.protobuf.SSC000028;
import com.eldanex.live.sdk.room.protobuf.SSC000030;
import com.eldanex.live.sdk.room.protobuf.SSC000036;
import com.eldanex.live.sdk.ui.CreateRoomActivity;
import com.eldanex.live.sdk.ui.RoomActivity;
import com.eldanex.live.sdk.ui.SinaActivity;
import com.eldanex.live.sdk.ui.RoomChatSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Set;
import java.nio.ByteOrder;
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
    /**
     * The activity the current test opened; tearDown closes it if it is still alive so one test's
     * room connection doesn't run into the next.
     */
    private ActivityController<?> room;

    @Before
    public void setUp() throws Exception {
        // Picks the room server and the CMS server out of the shared parts; their ports go into
        // the room parameters.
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
        // Kickouts and silences are kept on the shared room server and would otherwise turn away
        // the next test's viewer.
        rooms.kickouts.clear();
        rooms.silences.clear();
    }

    /**
     * Signs in both layers: the SDK gets uid, meck, nickname and web token, and UserSession gets a
     * LiveUserInfo whose webToken the shell's requests send. Returns the server's account record,
     * which tests read and change directly.
     */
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
        // The server list holds one address on the room server's port, and roomServerAddress
        // points at the CMS server's port with csId 1.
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
        // With the coin set to 0, the 100 later read on the gift panel must come from the server.
        LiveSdkManager.getInstance().setCoin("0");                        // nothing on the shell's path loads it: the panel asks the server
        KtvRoomTest.Peer anchor = new KtvRoomTest.Peer(rooms.port, servers.world.accounts.get(10000002L), 80003);
        // Clearing the cached gift list makes the panel fetch the room's list, so the price
        // charged comes from it.
        GiftManager.getInstance().setGifts(null);                         // another test's list may fill the cache: the panel asks for the room's
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("room_params", params(10000002L, 80003));
        room = Robolectric.buildActivity(RoomActivity.class, i).setup();
        RoomActivity viewer = (RoomActivity) room.get();
        // Two clients in room 80003 means the peer anchor and the app's viewer have both joined;
        // only then can a chat reach the peer.
        assertTrue(AppRun.idleUntil(10000, () -> rooms.clients(80003).size() == 2));

        // Bottom bar items are found by ids 0 to 4; by these tests they are mic, gift, share,
        // private chat and message.
        viewer.findViewById(4).performClick();                            // the bottom bar's message item
        ((EditText) viewer.findViewById(R.id.et_input_message_panel)).setText("晚上好");
        TextView send = viewer.findViewById(R.id.btn_send_message_panel);
        assertTrue(AppRun.idleUntil(3000, () -> send.isShown() && send.getWidth() > 0 && send.getText().length() > 0));   // a word on it
        AppRun.tapCentre(send);
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000006.class) != null));
        assertEquals("晚上好", anchor.got(SSC000006.class).chat.content);

        viewer.findViewById(R.id.room_root_layout).performClick();        // a tap on the room is a like
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000011.class) != null));

        viewer.findViewById(1).performClick();                            // the gift item opens the gift panel
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "鲜花") != null));
        // The panel's balance must match the server account's 100 coins.
        assertTrue(AppRun.idleUntil(5000, () -> "100".equals(((TextView) AppRun.dialog().findViewById(R.id.tv_money)).getText().toString())));
        AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "鲜花").performClick();
        AppRun.dialog().findViewById(R.id.tv_gift_send).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000012.class) != null));
        // 100 coins less the 10-coin flower leaves 90 on the server account; the SDK's coin text
        // then starts with 90.
        assertEquals(90, me.coins);                                       // charged at the gift list's price
        assertTrue(AppRun.idleUntil(5000, () -> LiveSdkManager.getInstance().getCoin().startsWith("90")));
        // The heat label must show the sum of every amount ProfilePart records as received by the
        // anchor, this gift included.
        long total = profile().received.get(10000002L).values().stream().mapToLong(Long::longValue).sum();
        TextView heat = viewer.findViewById(R.id.tv_anchor_info_heat);  // the anchor bar's total, the gift's 10 in it
        assertTrue(AppRun.idleUntil(5000, () -> String.valueOf(total).equals(heat.getText().toString())));

        // The anchor account gets coins before its own batch is sent over the raw socket; the
        // viewer's gift area then shows x5.
        servers.world.accounts.get(10000002L).coins = 100;
        anchor.socket.getOutputStream().write(anchor.buildSeatRequest(101, 101, 5, 0, me.uid));  // the anchor's batch of 5
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(viewer.findViewById(R.id.gift_show_container), "x5") != null));
        anchor.socket.close();
    }

    @Test
    public void aViewerTheAnchorBlockedIsTurnedAway() {
        World.Account me = signIn(10000001L);
        // The block is recorded on the server before entering and removed at the end so later
        // viewers aren't turned away.
        profile().blacks.computeIfAbsent(10000002L, k -> ConcurrentHashMap.newKeySet()).add(me.uid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("room_params", params(10000002L, 80003));
        room = Robolectric.buildActivity(RoomActivity.class, i).setup();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "该用户已把您拉黑") != null));
        // Being blocked drops the app from the room: no client is left in room 80003.
        assertTrue(AppRun.idleUntil(5000, () -> rooms.clients(80003).isEmpty()));
        profile().blacks.get(10000002L).remove(me.uid);
    }

    /** The shell's "go live" (the anchor's own room), then the side panel's start: the anchor is live. */
    private CreateRoomActivity goLive(World.Account me) {
        // Removing any old live entry first means the wait below only sees the one this start
        // writes.
        servers.world.lives.remove(me.uid);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startLive starts an activity from the host; that intent is taken from the host's shadow
        // and built as CreateRoomActivity.
        LiveSdkManager.getInstance().startLive(host, "", null);
        room = Robolectric.buildActivity(CreateRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CreateRoomActivity anchor = (CreateRoomActivity) room.get();
        anchor.findViewById(R.id.tv_start_live).performClick();
        // The live is recorded under the anchor's uid with the uid as room number, so 10000002 is
        // stored as the int 10000002.
        assertTrue(AppRun.idleUntil(10000, () -> Integer.valueOf((int) me.uid).equals(servers.world.lives.get(me.uid))));
        return anchor;
    }

    /** Closing the room ends the live with the anchor's media link; the anchor's room and live are put back. */
    private void endLive(CreateRoomActivity anchor, World.Account me) {
        // Finishing the activity ends the live, and the lives entry goes away.
        anchor.finish();
        assertTrue(AppRun.idleUntil(5000, () -> !servers.world.lives.containsKey(me.uid)));
        // Puts the World back as other tests expect: the anchor's own room removed and its live in
        // room 80003.
        servers.world.rooms.remove(servers.world.room((int) me.uid));
        servers.world.lives.put(me.uid, 80003);
    }

    private ProfilePart profile() {
        // Returns the first ProfilePart among the parts, or null when there is none.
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
        // The loading dialog's window floats, so the form behind it stays in sight.
        assertTrue(AppRun.dialog().getWindow().isFloating());            // the loading spinner floats: the form and its start stay in sight
        anchor.findViewById(R.id.tv_start_live).performClick();          // the side panel's start
        assertTrue(AppRun.idleUntil(10000, () -> Integer.valueOf((int) me.uid).equals(servers.world.lives.get(me.uid))));

        // The freeze frame goes away once the start countdown ends; back is pressed only after
        // that.
        assertTrue(AppRun.idleUntil(10000, () -> anchor.findViewById(R.id.freeze_frame).getVisibility() == View.GONE));  // the countdown's end
        anchor.onBackPressed();
        ((KtvAlertDialog) AppRun.dialog()).getPositiveButton().performClick();   // "确定要结束直播吗": 确定
        assertTrue(AppRun.idleUntil(5000, () -> !servers.world.lives.containsKey(me.uid)));
        // After the confirmed end, the live's end page shows the room name.
        assertTrue(anchor.findViewById(R.id.tv_live_end_room_name).isShown());  // the live's end page
        servers.world.rooms.remove(servers.world.room((int) me.uid));
        servers.world.lives.put(me.uid, 80003);
    }

    /** The device's memory: the room offers the mic link on devices of level 10 (5 GB) and up. */
    private static void bigDevice() {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 8 shifted left by 30 is 8 times 1073741824 bytes, 8 GiB, above the 5 GB the mic link
        // needs.
        mem.totalMem = 8L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
    }

    /** The hang-up button the room shows while a mic link is on (a button without an id on the room's root). */
    private static View hangUp(Activity a) {
        // The button has no id, so it is found as the first ImageButton without one among the
        // root's direct children; null when there is none.
        ViewGroup root = (ViewGroup) a.findViewById(R.id.li_room_root_view);
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof ImageButton && root.getChildAt(i).getId() == View.NO_ID) return root.getChildAt(i);
        return null;
    }

    /** A peer's frame to the room server: body length and command id, then the message. */
    private static void send(KtvRoomTest.Peer p, int cmd, com.squareup.wire.Message<?, ?> m) throws Exception {
        byte[] body = m.encode();
        // A 2-byte body length and a 2-byte command id, both big-endian as ByteBuffer's default,
        // then the encoded body: a 10-byte body makes a 14-byte frame. The length has to fit in a
        // short.
        p.socket.getOutputStream().write(ByteBuffer.allocate(4 + body.length).putShort((short) body.length).putShort((short) cmd).put(body).array());
    }

    @Test
    public void aViewerLinksHisMicWithTheAnchorAndHangsUp() throws Exception {
        World.Account me = signIn(10000001L);
        bigDevice();
        KtvRoomTest.Peer anchor = new KtvRoomTest.Peer(rooms.port, servers.world.accounts.get(10000002L), 80003);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("room_params", params(10000002L, 80003));
        room = Robolectric.buildActivity(RoomActivity.class, i).setup();
        RoomActivity viewer = (RoomActivity) room.get();
        assertTrue(AppRun.idleUntil(10000, () -> rooms.clients(80003).size() == 2));

        viewer.findViewById(0).performClick();                            // the bottom bar's mic item
        AppRun.dialog().findViewById(R.id.iv_mic_action).performClick();   // ask for the link
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000028.class) != null));
        // The first player in the anchor's request list must be this viewer.
        PBPlayer asking = anchor.got(SSC000028.class).player.get(0);      // the anchor's list of requests
        assertEquals(Long.valueOf(me.uid), asking.id);
        send(anchor, 41, new SCS000029(true, me.uid, 11L, 12L, 13L));     // the anchor takes it
        assertTrue(AppRun.idleUntil(5000, () -> hangUp(viewer).isShown()
            && AppRun.findText(viewer.getWindow().getDecorView(), "和主播开始连麦") != null));   // the notice's row is laid out
        // Once the link is on, no dialog is left open.
        assertTrue(AppRun.dialog() == null);

        hangUp(viewer).performClick();
        // The hang-up asks for confirmation in a popup window rather than a dialog; its confirm
        // button ends the link.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000036.class) != null));   // the anchor is told the link ended
        assertTrue(!hangUp(viewer).isShown());
        anchor.socket.close();
    }

    private RoomActivity enterAsViewer() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class).putExtra("room_params", params(10000002L, 80003));
        room = Robolectric.buildActivity(RoomActivity.class, i).setup();
        return (RoomActivity) room.get();
    }

    @Test
    public void theAnchorEndingTheLiveShowsTheViewerTheEndPage() throws Exception {
        signIn(10000001L);
        RoomActivity viewer = enterAsViewer();
        // With no peer here, one client in the room is the app alone.
        assertTrue(AppRun.idleUntil(10000, () -> rooms.clients(80003).size() == 1));
        try (Socket link = new Socket("127.0.0.1", cms.port)) {                // the anchor's CMS link: register, live, end the live
            OutputStream out = link.getOutputStream();
            // A 34-byte little-endian body, 2+8+4+8+4+8 bytes, carrying the anchor's uid and room
            // 80003, sent as frame number 0.
            out.write(StandInServers.frame(ByteBuffer.allocate(34).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 96).putLong(1).putInt(0)
                .putLong(10000002L).putInt(80003).putLong(0).array(), (short) 0, new byte[16]));
            // Two 15-byte bodies, 2+8+4+1 bytes, numbered 1 and 2, carry the anchor's uid, room
            // 80003 and a last byte of 0 and then 1; the viewer's end page must show while the
            // link is still open.
            for (int live = 0; live < 2; live++)
                out.write(StandInServers.frame(ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 99).putLong(10000002L)
                    .putInt(80003).put((byte) live).array(), (short) (live + 1), new byte[16]));
            assertTrue(AppRun.idleUntil(5000, () -> viewer.findViewById(R.id.tv_finish_name) != null && viewer.findViewById(R.id.tv_finish_name).isShown()));
        }
        assertEquals(servers.world.accounts.get(10000002L).nickname, ((TextView) viewer.findViewById(R.id.tv_finish_name)).getText().toString());
        // Puts the anchor's live entry back in room 80003.
        servers.world.lives.put(10000002L, 80003);
    }

    @Test
    public void aViewersDanmuReachesTheRoom() throws Exception {
        signIn(10000001L);
        KtvRoomTest.Peer anchor = new KtvRoomTest.Peer(rooms.port, servers.world.accounts.get(10000002L), 80003);
        RoomActivity viewer = enterAsViewer();
        assertTrue(AppRun.idleUntil(10000, () -> rooms.clients(80003).size() == 2));
        viewer.findViewById(4).performClick();                            // the bottom bar's message item
        // With the fly-message toggle on, the send reaches the peer as SSC000017 rather than as a
        // plain chat line.
        viewer.findViewById(R.id.tb_messagePanel_fly_msg).performClick();   // fly message
        ((EditText) viewer.findViewById(R.id.et_input_message_panel)).setText("飞屏来了");
        viewer.findViewById(R.id.btn_send_message_panel).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000017.class) != null));
        assertEquals("飞屏来了", anchor.got(SSC000017.class).msg.content);
        anchor.socket.close();
    }

    @Test
    public void aGiftAboveTheBalanceOffersRechargeOnTheHostsPayScreen() {
        World.Account me = signIn(10000001L);
        long coins = me.coins;
        // 5 coins is less than the 10-coin flower, so the send must be refused.
        me.coins = 5;
        // The pay screen is started from MainActivity2, so it must be open for the start to show
        // on its shadow.
        ActivityController<MainActivity2> host = Robolectric.buildActivity(MainActivity2.class).setup();   // the live shell opens rooms
        GiftManager.getInstance().setGifts(null);
        RoomActivity viewer = enterAsViewer();
        viewer.findViewById(1).performClick();                            // the gift item
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "鲜花") != null));
        assertTrue(AppRun.idleUntil(5000, () -> "5".equals(((TextView) AppRun.dialog().findViewById(R.id.tv_money)).getText().toString())));
        AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "鲜花").performClick();   // 10 coins
        AppRun.dialog().findViewById(R.id.tv_gift_send).performClick();
        assertTrue(AppRun.dialog() instanceof KtvAlertDialog && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "余额不足") != null);
        ((KtvAlertDialog) AppRun.dialog()).getPositiveButton().performClick();   // 立即充值
        assertTrue(AppRun.idleUntil(5000, () -> shadowOf(host.get()).peekNextStartedActivity() != null));
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        // Nothing was charged; the account's original coins are restored just below.
        assertEquals(5, me.coins);
        host.pause().stop().destroy();
        me.coins = coins;
    }

    @Test
    public void thePrivateChatItemOpensTheChatSelectDialog() {
        signIn(10000001L);
        RoomActivity viewer = enterAsViewer();
        viewer.findViewById(3).performClick();                            // the bottom bar's private chat item
        assertTrue(AppRun.idleUntil(2000, () -> AppRun.dialog() instanceof RoomChatSelectDialog));
        assertTrue(AppRun.dialog().findViewById(R.id.view_pager).isShown());
    }

    @Test
    public void theAnchorTakesAViewersMicRequestUntilTheViewerHangsUp() throws Exception {
        World.Account me = signIn(10000002L);
        bigDevice();
        CreateRoomActivity anchor = goLive(me);
        World.Account fan = servers.world.accounts.get(10000001L);
        KtvRoomTest.Peer viewer = new KtvRoomTest.Peer(rooms.port, fan, me.uid);

        send(viewer, 38, new SCS000026(true, 0L, 0L, 0L));               // the viewer asks for the link
        View micItem = anchor.findViewById(0);
        // The mic item's sibling at index 1 gets a background once a request arrives.
        assertTrue(AppRun.idleUntil(5000, () -> ((ViewGroup) micItem.getParent()).getChildAt(1).getBackground() != null));  // the red dot
        micItem.performClick();                                           // the list of requests
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), fan.nickname) != null));
        // The row is found by the fan's nickname; an item click at position 0 of its list takes
        // the request.
        TextView row = AppRun.findText(AppRun.dialog().getWindow().getDecorView(), fan.nickname);
        ((ListView) row.getParent()).performItemClick(row, 0, 0);         // take it
        assertTrue(AppRun.idleUntil(5000, () -> viewer.got(SSC000030.class) != null));   // the viewer gets the link's channels
        assertTrue(AppRun.idleUntil(5000, () -> hangUp(anchor).isShown()));
        assertTrue(AppRun.dialog() == null);

        send(viewer, 38, new SCS000026(false, 0L, 0L, 0L));              // the viewer hangs up
        assertTrue(AppRun.idleUntil(5000, () -> !hangUp(anchor).isShown()));
        // The viewer's hang-up closes the anchor's link and shows a toast.
        assertTrue(ShadowToast.showedToast("对方已关闭"));
        viewer.socket.close();
        endLive(anchor, me);
    }

    /** The viewer's arrival line opens his card; the anchor's card manages the user (its menu). */
    private void manage(CreateRoomActivity anchor, World.Account fan) {
        // The fan's nickname shows in the message panel once he has entered, and tapping it opens
        // his card.
        View panel = anchor.findViewById(R.id.rv_message_panel);
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(panel, fan.nickname) != null));
        AppRun.findText(panel, fan.nickname).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), fan.nickname) != null));
        AppRun.dialog().findViewById(R.id.report_tv).performClick();
    }

    @Test
    public void theAnchorSilencesAViewerAndPutsHimOutFromHisCard() throws Exception {
        World.Account me = signIn(10000002L);
        CreateRoomActivity anchor = goLive(me);
        World.Account fan = servers.world.accounts.get(10000001L);
        KtvRoomTest.Peer viewer = new KtvRoomTest.Peer(rooms.port, fan, me.uid);
        manage(anchor, fan);
        AppRun.findText(AppRun.dialog().getWindow().getDecorView(), anchor.getString(R.string.li_room_silence)).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> ShadowToast.showedToast(anchor.getString(R.string.li_room_be_silence))));
        send(viewer, 6, new SCS000006(0, "还在吗"));
        // The heartbeat is answered after the chat line is dealt with, so once that answer is in,
        // a missing chat relay proves the line was dropped.
        send(viewer, 0, new SCS000000(0));                               // a heartbeat: answered after the line is dealt with
        assertTrue(AppRun.idleUntil(5000, () -> viewer.got(SSC000000.class) != null));
        assertTrue(viewer.got(SSC000006.class) == null);                  // no one in the room, the viewer too, heard the line

        manage(anchor, fan);
        AppRun.findText(AppRun.dialog().getWindow().getDecorView(), anchor.getString(R.string.li_room_get_out_person)).performClick();
        AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "5分钟").performClick();
        // A 5-minute kick records the fan's uid under "ban" plus the anchor's uid in ProfilePart.
        assertTrue(AppRun.idleUntil(5000, () -> profile().punished.getOrDefault("ban" + me.uid, Set.of()).contains(fan.uid)));
        // Only the app's anchor is left in the room.
        assertTrue(AppRun.idleUntil(5000, () -> rooms.clients((int) me.uid).size() == 1));   // the viewer is put out of the room
        endLive(anchor, me);
        // Both punishment entries are cleared so the fan can come back in later tests.
        profile().punished.remove("ban" + me.uid);
        profile().punished.remove("silence" + me.uid);
        viewer.socket.close();
    }

    @Test
    public void aViewerPutOutOfTheRoomIsToldWhenToComeBack() {
        World.Account me = signIn(10000001L);
        // The kickout lasts until an hour from now, counted in epoch seconds.
        rooms.kickout(80003, me.uid, System.currentTimeMillis() / 1000 + 3600);   // the anchor's 1 hour ban
        enterAsViewer();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "由于您涉嫌违规") != null));
    }

    @Test
    public void aViewerSharesTheLiveToWeiboAndTheRoomHearsIt() throws Exception {
        signIn(10000001L);
        KtvRoomTest.Peer anchor = new KtvRoomTest.Peer(rooms.port, servers.world.accounts.get(10000002L), 80003);
        RoomActivity viewer = enterAsViewer();
        // SSC000004 reaching the peer shows the viewer has entered.
        assertTrue(AppRun.idleUntil(10000, () -> anchor.got(SSC000004.class) != null));   // the viewer is in
        viewer.findViewById(2).performClick();                            // the bottom bar's share item
        AppRun.dialog().findViewById(R.id.tv_share_wb).performClick();
        AppRun.dialog().findViewById(R.id.li_button_ok).performClick();   // the first share asks to open the app
        Intent weibo = shadowOf(viewer).getNextStartedActivity();
        // The share intent carries the anchor's id in its bundle.
        assertEquals(10000002L, weibo.getBundleExtra("bundle").getLong("anchorid"));
        ActivityController<SinaActivity> sina = Robolectric.buildActivity(SinaActivity.class, weibo).setup();
        // The intent SinaActivity started is handed back to it as a new intent, the answer that
        // the share went through.
        sina.newIntent(shadowOf(sina.get()).getNextStartedActivity());    // Weibo's answer: shared
        assertTrue(AppRun.idleUntil(5000, () -> anchor.got(SSC000006.class) != null));
        assertEquals("分享了主播的直播，觉得主播太美啦~", anchor.got(SSC000006.class).chat.content);
        sina.pause().stop().destroy();
        // Passing a saved-state bundle makes this a recreated activity, and it must not start a
        // second share.
        ActivityController<SinaActivity> again = Robolectric.buildActivity(SinaActivity.class, weibo).setup(new android.os.Bundle());
        assertNull(shadowOf(again.get()).getNextStartedActivity());        // recreated while Weibo is open: no second share
        again.pause().stop().destroy();
        anchor.socket.close();
    }
}
