/*
 * Covers entering a KTV room end to end against the local room server: a normal login, a refused
 * token, a locked room's password prompt, a server that stops answering, leaving, and public chat.
 * Each test enters through LiveSdkManager.enterKtvRoom and builds KTVRoomActivity from the intent
 * that call started, with RoomService created in setUp and bound through the shadow application.
 * Peer is a raw socket client that builds packets with RoomPacketBuilder and decodes replies with
 * PacketDecoder on a daemon thread, collecting every message; the people and stage tests reuse it.
 * Rooms a test adds to the world are removed by that test, so the others see only the usual list.
 */
package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.sdk.room.PacketDecoder;
import com.eldanex.live.sdk.room.RoomPacketBuilder;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.adapter.RoomMessageAdapter;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.protobuf.SSC000001;
import com.eldanex.live.sdk.room.protobuf.SSC000005;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.squareup.wire.Message;
import com.eldanex.live.sdk.service.RoomService;
import com.eldanex.live.sdk.ui.KTVRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.KtvRoomServer;
import stubs.server.StandInServers;
import stubs.server.World;

/** The KTV room: enter through getRoomServer and the room server, a refused login, a locked room, a silent server, leave, public chat. */
@RunWith(RobolectricTestRunner.class)
public class KtvRoomTest {
    private StandInServers servers;
    private KtvRoomServer ktv;
    private World.Account me;
    private ServiceController<RoomService> service;
    private ActivityController<KTVRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        // ktv stays null if no part is a KtvRoomServer; the tests that read ktv would then throw.
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvRoomServer) ktv = (KtvRoomServer) p;
        SecrecyGrant.setSecrecyGranted();                  // a user who has agreed and logged in
        LiveApplication.getInstance2().initNeedAgree();
        // Only the SDK is given my tokens here; the app's UserSession is left as it is.
        me = servers.world.accounts.get(10000001L);
        LiveSdkManager.getInstance().init(me.uid, me.meck, me.nickname, "", "");
        LiveSdkManager.getInstance().setWebToken(me.webToken);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        service = Robolectric.buildService(RoomService.class).create();
        // Registers the created service's binder for its ComponentName, so the room's bindService
        // gets this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoomService.class), service.get().onBind(null));
    }

    /** What Android does when the room screen is gone: both are destroyed (EventBus outlives a test). */
    @After
    public void tearDown() {
        EventBusManager.getInstance().post(new RoomStates.Idle());              // the room's closeRoom
        // The condition is always false: a one-second wait for the posted state to be handled.
        AppRun.idleUntil(1000, () -> false);
        // Skipped when no room was built or it is already destroyed.
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        service.destroy();
    }

    private KTVRoomActivity enter(Activity host, int roomId) {
        LiveSdkManager.enterKtvRoom(host, roomId, servers.world.room(roomId).name, "", 0, 1);
        Intent i = shadowOf(host).getNextStartedActivity();
        // Fails at once if the started activity is not the room, before it would be built from the
        // wrong intent.
        assertEquals(KTVRoomActivity.class.getName(), i.getComponent().getClassName());
        room = Robolectric.buildActivity(KTVRoomActivity.class, i).setup();
        return room.get();
    }

    @Test
    public void enteringLogsInAndShowsTheRoom() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KTVRoomActivity room = enter(host, 80002);
        assertTrue(AppRun.idleUntil(10000, () -> online(room, "1")));
        List<String> texts = AppRun.texts(room.getWindow().getDecorView());
        // The screen's texts must include the room's name and its number; the full list is the
        // failure message.
        assertTrue(texts.toString(), texts.contains("Folk Corner") && texts.contains("80002"));
        assertEquals(me.uid, RoomUserManager.getInstance().getHostId());      // the first to enter owns it
    }

    @Test
    public void aRefusedLoginClosesTheRoomWithItsMessage() {
        // The server refuses this token at login.
        LiveSdkManager.getInstance().setWebToken("not-a-token");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KTVRoomActivity room = enter(host, 80002);
        // The refusal shows a dialog with its message; the room stays open until it is confirmed.
        assertTrue(AppRun.idleUntil(10000, () -> shown("登录验证失败") != null));
        AppRun.findText(shown("登录验证失败"), "确定").performClick();
        // Confirming the message finishes the room.
        assertTrue(AppRun.idleUntil(2000, room::isFinishing));
    }

    @Test
    public void aLockedRoomAsksForItsPasswordUntilItIsRight() {
        // A room locked with a password is added to the world for this test only and removed at
        // its end.
        World.Room locked = new World.Room(80071, "Locked Room", 600101);
        locked.locked = true;
        locked.password = "2580";
        servers.world.rooms.add(locked);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveSdkManager.enterKtvRoom(host, 80071, locked.name, "", 2, 1);        // the hall row's lock state
        // Built directly from the started intent, the same way enter() builds it.
        room = Robolectric.buildActivity(KTVRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The first prompt gets a wrong password.
        password("请输入房间密码", "1111");
        // The wrong password brings a retry prompt with a new message; the right password is typed
        // there.
        password("密码错误，请重新输入", "2580");
        // Only the right password brings the count to 1.
        assertTrue(AppRun.idleUntil(10000, () -> online(room.get(), "1")));
        servers.world.rooms.remove(locked);
    }

    /** The password dialog with its prompt: types the password and confirms. */
    private static void password(String prompt, String typed) {
        // Waits for the prompt, then takes the decor view of the dialog showing it.
        assertTrue(AppRun.idleUntil(5000, () -> shown(prompt) != null));
        View d = shown(prompt);
        ((EditText) ((ViewGroup) d.findViewById(R.id.frame_view)).getChildAt(0)).setText(typed);
        // The confirm button of this dialog, not of any other.
        AppRun.findText(d, "确定").performClick();
    }

    @Test
    public void fifteenSecondsWithoutFramesCloseTheRoomWithItsMessage() throws Exception {
        // A room of its own, so no other client shares the connection held below.
        servers.world.rooms.add(new World.Room(80072, "Quiet Room", 600101));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KTVRoomActivity room = enter(host, 80072);
        assertTrue(AppRun.idleUntil(10000, () -> online(room, "1")));
        synchronized (ktv.clients(80072).get(0)) {      // the server's replies wait: the hearts go unanswered
            // Up to 40 one-second steps of the main looper, each with 50 ms of real time for the
            // room's timer thread; the test expects the dialog after about fifteen steps.
            for (int s = 0; s < 40 && shown("网路已断开，请检查网络") == null; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the room's timer thread keeps pace
                Thread.sleep(50);
            }
            // Asserted while still holding the lock, so the server stays blocked until the message
            // shows.
            assertTrue(shown("网路已断开，请检查网络") != null);
        }
        // Confirmed after the lock is released.
        AppRun.findText(shown("网路已断开，请检查网络"), "确定").performClick();
        assertTrue(AppRun.idleUntil(2000, room::isFinishing));
        // Removes the added room from the world.
        servers.world.rooms.remove(servers.world.room(80072));
    }

    @Test
    public void leavingReturnsAndTellsTheOthers() throws Exception {
        // The peer joins first, so it can see me both arrive and leave.
        Peer peer = new Peer(ktv.port, servers.world.accounts.get(10000002L), 80003);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KTVRoomActivity room = enter(host, 80003);
        assertTrue(AppRun.idleUntil(10000, () -> online(room, "2")));
        // The close button leaves the room.
        room.findViewById(R.id.close_im).performClick();
        // The room finishes and the server keeps only the peer's connection.
        assertTrue(AppRun.idleUntil(5000, () -> room.isFinishing() && ktv.clients(80003).size() == 1));
        // The peer is told of my leaving: SSC000005 lists my uid.
        assertTrue(AppRun.idleUntil(5000, () -> peer.got(SSC000005.class) != null));
        assertEquals(me.uid, (long) peer.got(SSC000005.class).player_id.get(0));
        // Leaving finishes only the room; the screen it was entered from stays.
        assertTrue(!host.isFinishing());
        peer.socket.close();
    }

    @Test
    public void publicChatReachesTheOtherClientAndThePanel() throws Exception {
        Peer peer = new Peer(ktv.port, servers.world.accounts.get(10000002L), 80001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KTVRoomActivity room = enter(host, 80001);
        assertTrue(AppRun.idleUntil(10000, () -> online(room, "2")));
        // Opens the public-chat input dialog.
        room.findViewById(R.id.pub_message_tv).performClick();
        Dialog input = AppRun.dialog();
        ((EditText) input.findViewById(R.id.et_input_message_panel)).setText("晚上好");
        input.findViewById(R.id.btn_send_message_panel).performClick();
        // The peer must receive the chat as SSC000006.
        assertTrue(AppRun.idleUntil(5000, () -> peer.got(SSC000006.class) != null));
        SSC000006 chat = peer.got(SSC000006.class);
        // The received chat carries the typed text and me as its player.
        assertEquals("晚上好", chat.chat.content);
        assertEquals(me.uid, (long) chat.player.id);
        // The room's public panel list, not the input dialog's.
        ViewGroup list = room.findViewById(R.id.public_panel).findViewById(R.id.rv_message_panel);
        assertTrue(AppRun.idleUntil(5000, () -> shows(list, "晚上好")));
        peer.socket.close();
    }

    /** The message rows draw their text (PicAndTextView); each row's item is its tag. */
    private static boolean shows(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);                        // the rows as the user's screen lays them out
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's MessageItem is read from pic_text's tag; rows with another tag are passed
            // over.
            Object item = list.getChildAt(i).findViewById(R.id.pic_text).getTag();
            if (item instanceof RoomMessageAdapter.MessageItem && text.equals(((RoomMessageAdapter.MessageItem) item).content)) return true;
        }
        return false;
    }

    /** A shown dialog with the text (a later dialog may be on top of it). */
    private static View shown(String text) {
        // Every dialog shown so far is checked, and only one still showing counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppRun.findText(d.getWindow().getDecorView(), text) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    private static boolean online(KTVRoomActivity room, String count) {
        // An exact text match on the online count.
        return count.equals(((TextView) room.findViewById(R.id.online_count)).getText().toString());
    }

    /** A second client of the room, speaking through the app's own packet builder and decoder. */
    public static class Peer extends RoomPacketBuilder {
        public final Socket socket;
        /**
         * A CopyOnWriteArrayList, because the reader thread adds while the test thread iterates.
         */
        final List<Message> messages = new CopyOnWriteArrayList<Message>();

        public Peer(int port, World.Account a, long roomId) throws Exception {
            // Connects over loopback to the given port.
            socket = new Socket("127.0.0.1", port);
            PacketDecoder decoder = new PacketDecoder();
            // Every decoded message is appended in arrival order.
            decoder.setOnReceiveMessage(messages::add);
            // The reader passes each chunk to unpack2 as a copy of exactly the n bytes read; it
            // stops at end of stream, and an exception from the closed socket ends it quietly.
            Thread reader = new Thread(() -> {
                byte[] b = new byte[8192];
                try {
                    InputStream in = socket.getInputStream();
                    for (int n; (n = in.read(b)) > 0; ) decoder.unpack2(Arrays.copyOf(b, n));
                } catch (Exception e) {
                    // closed
                }
            });
            // A daemon, so an open socket does not keep the test JVM alive.
            reader.setDaemon(true);
            reader.start();
            // The entry request carries the account's webToken and the room id.
            socket.getOutputStream().write(buildRoomEntryRequest(a.webToken, 53, roomId, "", "", false, "1", 0, "", 0));
            // Polls every 20 ms for up to 5 seconds for the entry reply; if none comes, got()
            // returns null and the next line throws, failing the constructor.
            long end = System.currentTimeMillis() + 5000;
            while (got(SSC000001.class) == null && System.currentTimeMillis() < end) Thread.sleep(20);
            // A result of 0 is the accepted entry every test builds on.
            assertEquals(Integer.valueOf(0), got(SSC000001.class).result);
        }

        /**
         * Returns the first message of the type; a type that arrives again is not updated.
         */
        public <T> T got(Class<T> type) {
            for (Message m : messages) if (type.isInstance(m)) return type.cast(m);
            return null;
        }
    }
}
