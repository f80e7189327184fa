/*
 * Runs the voice room end to end against the room server (CasServer) and the other servers. The
 * user enters through UiHelper.enterRoom, RoomActivity logs in over TCP, and the tests watch
 * RoomManager, the room's views and the server's log. Peer opens more connections with the app's
 * own socket client and packet buffer. It logs in, takes the session and key from the 1002 answer,
 * then sends chat, mic, queue, gift and flower frames. setUp logs the app in as account 10000001
 * and clears the server log; tearDown closes every peer and leaves the room, so the next test
 * starts outside it.
 */
package com.eldanex.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.ui.home.RoomCateRoomListActivity;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.community.ui.home.richlist.RichListActivity;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.encrypt.CipherType;
import com.eldanex.guagua.adapter.ChatMessageAdapter;
import com.eldanex.guagua.adapter.RoomUserAdapter2;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.RunWayRS;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.guagua.widget.MessageView;
import com.eldanex.live.lib.net.tcp.PacketEncoder;
import com.eldanex.live.lib.net.tcp.TcpListener;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.player.PlayerConstants;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import stubs.server.CasServer;
import stubs.server.HomeShellPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** The voice room: enter through the directory and the room server, chat, audience, gifts. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private StandInServers servers;
    private CasServer cas;
    private World.Account me;
    /**
     * Set by enter; tearDown uses it to leave the room, and it stays null in a test that never
     * enters one.
     */
    private ActivityController<RoomActivity> roomController;
    /**
     * Every Peer adds itself in its constructor so tearDown can close all sockets; copy-on-write
     * because peers are added during a test and walked afterwards.
     */
    private final List<Peer> peers = new CopyOnWriteArrayList<Peer>();

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        // Picks the CasServer part, whose log, rules, media host, odds and sign-ins the tests read
        // and change.
        for (StandInServers.Part p : servers.parts) if (p instanceof CasServer) cas = (CasServer) p;
        // The log lives across tests, so it is cleared before any entry is searched for.
        cas.log.clear();
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        // Account 10000001 is the app's user A; 10000002 and 10000003 serve as peers, and
        // addAccount makes extra ones.
        me = servers.world.accounts.get(10000001L);
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = me.uid;
        u.meck = me.meck;
        u.guagua_name = me.nickname;
        u.webToken = me.webToken;
        u.authtoken = me.authToken;
        // Unlike PersonalRun.login, this marks the session phone-bound and leaves guagua_authtoken
        // unset.
        u.isConPhone = true;
        UserSession.setLogin(u);
    }

    @After
    public void tearDown() {
        for (Peer p : peers) p.socket.close();
        // Skipped when no room was entered, or when the test already destroyed the room.
        if (roomController != null && !roomController.get().isDestroyed()) {
            if (!roomController.get().isFinishing()) roomController.get().finish();   // leaves the room (a destroy alone keeps it)
            roomController.pause().stop().destroy();
        }
    }

    /**
     * Starts the room from a throwaway host activity, with the room's name taken from the server
     * world, then opens what the host started.
     */
    private RoomActivity enter(int roomId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.enterRoom(host, String.valueOf(roomId), servers.world.room(roomId).name, "", "", "", "hall");
        return enter(host);
    }

    /** Opens the room that the screen started. */
    private RoomActivity enter(Activity host) {
        // Requires the host's next start to be RoomActivity, and builds the room from that exact
        // Intent so its extras carry over.
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), i.getComponent().getClassName());
        roomController = Robolectric.buildActivity(RoomActivity.class, i).setup();
        RoomActivity room = roomController.get();
        KtvAlertDialog net = (KtvAlertDialog) AppRun.dialog();        // on a mobile network: "auto" or "video"
        if (net != null) net.getPositiveButton().performClick();
        return room;
    }

    @Test
    public void enteringLogsInAndShowsTheRoom() {
        RoomActivity room = enter(80001);
        // The server log is the failure message, so a timeout shows what the room server received;
        // the join counts once RoomManager lists A.
        assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        // The server logs frames as uid:cmd, and A's 1003 entry is what the test takes as the room
        // login.
        assertTrue(cas.log.toString(), cas.log.contains(me.uid + ":1003"));
        assertNotNull(AppRun.findText(room.getWindow().getDecorView(), "Pop Party Room"));
    }

    @Test
    public void aSessionTheRoomRefusesAsksToSignInAgain() {
        LiveUserInfo stale = UserSession.getCurrentUser();
        // Reversing the meck keeps its length but no longer matches the server's value, so the
        // room refuses the login and the app asks to sign in.
        stale.meck = new StringBuilder(me.meck).reverse().toString();   // signed in elsewhere since
        UserSession.setLogin(stale);
        enter(80001);
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "请先登录") != null));
    }

    /**
     * Depth-first search for the first EditText under a view, used for the password field of the
     * room's dialogs; returns null when there is none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Whether the view tree shows a chat row bound to a message whose text contains the part. */
    private static boolean shows(View v, String part) {
        Object t = v.getTag();
        // A matching chat row counts only while its view is shown, so a message bound to a hidden
        // panel is not found; only ViewGroups have their children visited.
        if (t instanceof ChatMessageAdapter.ChatMessage && String.valueOf(((ChatMessageAdapter.ChatMessage) t).content).contains(part)) return v.isShown();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }

    /** A second client at the protocol level, on the app's own socket, codec and packet buffer. */
    class Peer implements TcpListener {
        final World.Account a;
        final int roomId;
        /**
         * Connects to the room server's port with its starting key; onData swaps in a codec built
         * from the key in the 1002 answer.
         */
        final TcpSocketClient socket = new TcpSocketClient("127.0.0.1", cas.port, CasServer.KEY);
        final List<String> got = new CopyOnWriteArrayList<String>();       // "cmd:body read as GB2312"
        /**
         * Zero until the 1002 answer arrives; tests wait for it to be nonzero before sending, and
         * every head carries it. Volatile because onData writes it while the test's waits read it.
         */
        volatile int session;

        Peer(World.Account a, int roomId) throws Exception {
            this.a = a;
            this.roomId = roomId;
            // Registered before anything is sent, so tearDown closes the socket even if the test
            // fails later.
            peers.add(this);
            socket.setTcpListener(this);
            // The 1039 login frame, which the server answers with 1002: the room, a 1, no
            // password, the 32-byte form of the account's meck, then 8, a zero long and the uid,
            // in that order.
            PacketBuffer b = new PacketBuffer();
            b.writeShort((short) 1039);
            b.writeInt(roomId);
            b.writeShort((short) 1);
            b.writeShort((short) 0);                                        // no room password
            b.writeBytes(RoomUser.meck32Bit(a.meck), 0, 32);
            b.writeShort((short) 8);
            b.writeLong(0);
            b.writeLong(a.uid);
            socket.send(b.toByteArray());
        }

        /**
         * Common header for every command after login: the command, the room, the peer's uid and
         * the session from 1002; a frame built before the session arrives carries 0.
         */
        PacketBuffer head(int cmd) {
            PacketBuffer b = new PacketBuffer();
            b.writeShort((short) cmd);
            b.writeInt(roomId);
            b.writeLong(a.uid);
            b.writeInt(session);
            return b;
        }

        /**
         * Puts this peer on the mic at index, where 0 is mic 1, matching how the tests read
         * getMicStates()[index].
         */
        void mic(int index) throws Exception {
            PacketBuffer up = head(1010);
            up.writeByte((byte) 5);
            up.writeLong(a.uid);
            up.writeInt(index);
            socket.send(up.toByteArray());
        }

        /** Joins (or leaves) the mic queue, as UserListView.toggleMic does through sendStatus. */
        void queue(boolean join) throws Exception {
            PacketBuffer b = head(1027);
            b.writeByte((byte) 4);
            // 1 joins and 0 leaves; with a free mic, joining seats the peer at once, as the queue
            // test shows.
            b.writeInt(join ? 1 : 0);
            socket.send(b.toByteArray());
        }

        /** Asks its flower count (1029 type 17): the answer comes after what the connection sent before it is dealt with. */
        void askFlowers() throws Exception {
            PacketBuffer b = head(1029);
            b.writeLong(0);
            b.writeByte((byte) 17);
            b.writeInt(0);
            socket.send(b.toByteArray());
        }

        /** Gives a count of the catalogue's gift to a user in the room (1045). */
        void gift(long dst, int giftId, int count) throws Exception {
            PacketBuffer b = head(1045);
            b.writeLong(dst);
            b.writeByte((byte) 0);
            b.writeInt(giftId);
            b.writeInt(giftId);
            b.writeInt(count);
            socket.send(b.toByteArray());
        }

        /** A chat line (public when dst is 0), framed as RoomDataWriter.sendUserOp frames the app's. */
        void say(long dst, String text) throws Exception {
            // The chat frame has an outer header and a separately built inner block, written with
            // its byte length in front. The inner block holds a short, an int, a 12, an int, then
            // the fixed string 宋 and the text, each led by its byte length.
            PacketBuffer b = head(1007), in = new PacketBuffer();
            b.writeLong(dst);
            // Type 0 is public and 1 private, chosen by whether dst is 0.
            b.writeByte((byte) (dst == 0 ? 0 : 1));
            in.writeShort((short) 0);
            in.writeInt(0);
            in.writeShort((short) 12);
            in.writeInt(0);
            for (String s : new String[] {"宋", text}) {
                // GB2312 matches how got decodes frames; characters it cannot encode become "?".
                byte[] x = s.getBytes("GB2312");
                in.writeShort((short) x.length);
                in.writeBytes(x, 0, x.length);
            }
            byte[] x = in.toByteArray();
            b.writeShort((short) x.length);
            b.writeBytes(x, 0, x.length);
            socket.send(b.toByteArray());
        }

        @Override
        public void onData(byte[] d) {
            try {
                PacketBuffer b = new PacketBuffer(d);
                short cmd = b.readShort();
                // Only 1002 is parsed: the fields before the session are read and dropped, then
                // the session int and a length-prefixed key are taken.
                if (cmd == 1002) {                                          // the session and the new key
                    b.readLong();
                    b.readInt();
                    b.readSignedByte();
                    PacketBuffer.readString(b);
                    int s = b.readInt();
                    byte[] k = new byte[b.readShort()];
                    b.readBytes(k, 0, k.length);
                    // The codec is swapped before the session is published, so a test that sees a
                    // nonzero session sends with the new key.
                    socket.packetCodec = PacketEncoder.newInstance(k, CipherType.AES_C);
                    session = s;
                }
                // Every frame, 1002 included, is recorded as its command plus the whole decoded
                // frame, header bytes too; tests match on the prefix and on contained text.
                got.add(cmd + ":" + new String(d, "GB2312"));
            } catch (Exception e) {
                // Rethrown unchecked because the listener method declares no exceptions.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onError(int code, String message) {
        }
    }

    @Test
    public void chatReachesTheOtherClientBothWays() throws Exception {
        RoomActivity room = enter(80001);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        Peer peer = new Peer(servers.world.accounts.get(10000002L), 80001);
        // Waits for B's session and for B's name in A's chat panel, so both ends are ready before
        // A sends.
        assertTrue(AppRun.idleUntil(10000, () -> peer.session != 0 && AppRun.findText(room.chatPanel, "Nightsinger") != null));
        ((EditText) room.messageInput.findViewById(R.id.txtMsg)).setText("hello from A");
        room.messageInput.findViewById(R.id.btnSendMsg).performClick();
        // A's line reaches B as a 1173 frame holding the text.
        assertTrue(AppRun.idleUntil(10000, () -> peer.got.stream().anyMatch(m -> m.startsWith("1173:") && m.contains("hello from A"))));
        peer.say(0, "hi from B");
        assertTrue(AppRun.idleUntil(10000, () -> shows(room.chatPanel, "hi from B")));
        // Cleared so that only a message logged after B's leave can satisfy the last wait.
        ShadowLog.clear();
        // A bare 1035 header is the same command that A's own leaving sends, as the logout test
        // checks.
        peer.socket.send(peer.head(1035).toByteArray());                   // B leaves: the leave line still knows B
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(peer.a.uid) == null));
        assertTrue(AppRun.idleUntil(5000, () -> ShadowLog.getLogsForTag("GuaguaMessagePanel").stream().anyMatch(l -> l.msg.startsWith("showRoomMessage"))));
    }

    @Test
    public void aPrivateMessageWithAFaceReachesTheOtherClientBothWays() throws Exception {
        RoomActivity room = enter(80002);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        Peer peer = new Peer(servers.world.accounts.get(10000002L), 80002);
        assertTrue(AppRun.idleUntil(10000, () -> peer.session != 0 && RoomManager.getInstance().findUser(peer.a.uid) != null));
        peer.mic(1);                                                       // B on mic 2: the choose-user list holds B
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().getMicStates()[1].m_i64SpeakUserID == peer.a.uid));
        MessageView mv = room.messageInput;
        mv.findViewById(R.id.txtChooseUser).performClick();
        // The choose-user list sits in a popup, so its items must be populated before tap can find
        // B's name.
        ListView users = (ListView) mv.getChooseUserView().popupView.findViewById(R.id.userListView);
        shadowOf(users).populateItems();
        tap(users, peer.a.nickname);
        mv.findViewById(R.id.btnChangeType).performClick();                // whisper
        mv.findViewById(R.id.btnFace).performClick();
        // The face panel opens in a window of its own; the last view the window manager holds is
        // taken as that panel.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(room.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ViewPager faces = (ViewPager) windows.get(windows.size() - 1).findViewById(R.id.faceViewPager);
        assertTrue(AppRun.idleUntil(3000, () -> faces.getChildCount() > 0));   // its pages come with the layout
        GridView page = (GridView) faces.getChildAt(0);
        shadowOf(page).populateItems();
        page.getChildAt(0).findViewById(R.id.faceImg).performClick();       // the first face of page 1
        EditText input = (EditText) mv.findViewById(R.id.txtMsg);
        input.append(" psst");
        // The face inserts text of its own, so the sent string is read back from the field instead
        // of being built by the test.
        String sent = input.getText().toString();
        mv.findViewById(R.id.btnSendMsg).performClick();
        assertTrue(AppRun.idleUntil(10000, () -> peer.got.stream().anyMatch(m -> m.startsWith("1173:") && m.contains(sent))));
        peer.say(me.uid, "psst back");
        // A private line lands in the gift panel and not in the public chat panel; both halves are
        // required.
        assertTrue(AppRun.idleUntil(10000, () -> shows(room.giftPanel, "psst back") && !shows(room.chatPanel, "psst back")));
    }

    /** The shown name view bound to the user (chat lines tag their names with the uid). */
    private static View name(View v, long uid) {
        // A chat line's name view carries the uid as a Long tag and has a click listener; both,
        // plus being shown, mark it.
        if (Long.valueOf(uid).equals(v.getTag()) && v.hasOnClickListeners() && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View n = name(((ViewGroup) v).getChildAt(i), uid);
            if (n != null) return n;
        }
        return null;
    }

    /** A finger's first tap on the chat while the overlays are up puts them away (the room's own rule), showing the back button. */
    private static void overlaysAway(RoomActivity room) {
        // Taps the centre of the content pager; waiting for the back button confirms the overlays
        // went away before the next tap.
        AppRun.tapCentre(room.findViewById(R.id.contentViewPager));
        assertTrue(AppRun.idleUntil(5000, () -> room.findViewById(R.id.back_out).isShown()));
    }

    private static String tabText(RoomActivity room, int tab) {
        // Tab labels carry counts in parentheses, such as (3) for three users, which the tests
        // match.
        return ((TextView) room.tabBar.tabViews[tab].findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void theQueueAndTheAudienceShowAndAManagerHandsAQueuedUserAMic() throws Exception {
        // The rule gives A rank 100 in room 80001; it is removed in finally so other tests enter
        // as a plain user.
        cas.rules.put(80001, Collections.singletonMap(me.uid, 100));       // A manages the room
        try {
            RoomActivity room = enter(80001);
            assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
            Peer b = new Peer(servers.world.accounts.get(10000002L), 80001);
            assertTrue(AppRun.idleUntil(10000, () -> b.session != 0));
            b.queue(true);                                                 // B queues, mic 1 is free: B speaks
            assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().getMicStates()[0].m_i64SpeakUserID == b.a.uid));
            Peer c = new Peer(servers.world.addAccount("1", "Queue guest"), 80001);
            assertTrue(AppRun.idleUntil(10000, () -> c.session != 0 && name(room.chatPanel, c.a.uid) != null));
            RoomUserAdapter2 audience = (RoomUserAdapter2) ((RecyclerView) room.leftUserList.findViewById(R.id.recycler_view)).getAdapter();
            // Tab 2 counts A, B and C, so it shows (3); C must also be in the audience adapter's
            // list.
            assertTrue(AppRun.idleUntil(3000, () -> tabText(room, 2).contains("(3)") && audience.getUserList().stream().anyMatch(u -> u.uid == c.a.uid)));   // C is listed and counted
            c.queue(true);                                                 // C waits in the queue
            // After C queues, tab 3 shows (2), B on the mic and C waiting, while tab 2 stays at
            // three.
            assertTrue(AppRun.idleUntil(10000, () -> tabText(room, 2).contains("(3)") && tabText(room, 3).contains("(2)")));
            RecyclerView queue = room.rightUserList.findViewById(R.id.recycler_view);
            queue.scrollToPosition(queue.getAdapter().getItemCount() - 1);   // the list scrolls above 我要上麦
            assertTrue(AppRun.idleUntil(3000, () -> AppRun.findText(room.rightUserList, "Queue guest") != null));
            name(room.chatPanel, c.a.uid).performClick();                  // C's card from the "entered" line
            assertTrue(AppRun.idleUntil(3000, () -> room.giftPopup != null && room.giftPopup.isShowing()
                && room.giftPopup.findViewById(R.id.give_mic_layout_dialog).getHeight() > 0));   // the card's actions have room
            // Giving the mic from C's card seats C on mic 2, index 1, because B already holds mic
            // 1.
            room.giftPopup.findViewById(R.id.give_mic_layout_dialog).performClick();
            assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().getMicStates()[1].m_i64SpeakUserID == c.a.uid));
            name(room.chatPanel, c.a.uid).performClick();
            assertTrue(AppRun.idleUntil(3000, () -> room.giftPopup.isShowing()));
            room.giftPopup.findViewById(R.id.room_layout_send_msg_dialog).performClick();   // private chat from the card
            ((EditText) room.messageInput.findViewById(R.id.txtMsg)).setText("for C only");
            room.messageInput.findViewById(R.id.btnSendMsg).performClick();
            // The private line from C's card arrives at C as 1173, while none of B's frames
            // contains it.
            assertTrue(AppRun.idleUntil(10000, () -> c.got.stream().anyMatch(m -> m.startsWith("1173:") && m.contains("for C only"))));
            assertTrue(b.got.stream().noneMatch(m -> m.contains("for C only")));
        } finally {
            cas.rules.remove(80001);
        }
    }

    @Test
    public void aManagerSilencesAUserAndPutsHimOutFromHisCard() throws Exception {
        cas.rules.put(80001, Collections.singletonMap(me.uid, 100));       // A manages the room
        try {
            RoomActivity room = enter(80001);
            assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
            Peer c = new Peer(servers.world.accounts.get(10000002L), 80001);
            assertTrue(AppRun.idleUntil(10000, () -> c.session != 0));
            Peer b = new Peer(servers.world.addAccount("1", "Noisy guest"), 80001);
            assertTrue(AppRun.idleUntil(10000, () -> b.session != 0 && name(room.chatPanel, b.a.uid) != null));
            // The overlays are put away first so the following taps reach the name and the card,
            // not the overlay rule.
            overlaysAway(room);
            AppRun.tapCentre(name(room.chatPanel, b.a.uid));               // B's card from the "entered" line
            assertTrue(AppRun.idleUntil(3000, () -> room.giftPopup != null && room.giftPopup.isShowing()));
            AppRun.tapCentre(room.giftPopup.findViewById(R.id.room_layout_disable_speak_dialog));   // 禁言
            // The silencing counts once RoomManager marks B as forbidden to text and a dialog
            // reports success.
            assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(b.a.uid).isForbidText()
                && AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "禁止文本聊天成功") != null));
            // B sends a line, then B and C each ask their flower count. A 1030 answer reaches C
            // only after everything relayed to C before it, so C having its answer but no "still
            // talking" shows that the silenced line was not passed on.
            b.say(0, "still talking");
            b.askFlowers();
            assertTrue(AppRun.idleUntil(10000, () -> b.got.stream().anyMatch(m -> m.startsWith("1030:"))));
            c.askFlowers();                                                // C's answer follows anything relayed to C before it
            assertTrue(AppRun.idleUntil(10000, () -> c.got.stream().anyMatch(m -> m.startsWith("1030:"))));
            assertTrue(c.got.stream().noneMatch(m -> m.contains("still talking")));
            // The success dialog is closed before B's card is opened again.
            AppRun.tapCentre(((KtvAlertDialog) AppRun.dialog()).getPositiveButton());
            AppRun.tapCentre(name(room.chatPanel, b.a.uid));
            assertTrue(AppRun.idleUntil(3000, () -> room.giftPopup.isShowing()));
            AppRun.tapCentre(room.giftPopup.findViewById(R.id.room_layout_throw_out_dialog));       // 踢出房间
            // The kick counts when A's list drops B, B gets a 1011 frame and C a 1006 frame; the
            // server must also hold no record of B in the room.
            assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(b.a.uid) == null
                && b.got.stream().anyMatch(m -> m.startsWith("1011:")) && c.got.stream().anyMatch(m -> m.startsWith("1006:"))));
            assertTrue(cas.find(80001, b.a.uid) == null);
            assertTrue(tabText(room, 2), AppRun.idleUntil(10000, () -> tabText(room, 2).contains("(2)")));   // A and C
        } finally {
            cas.rules.remove(80001);
        }
    }

    /**
     * Sets both connection state and availability of every network the connectivity service lists.
     */
    private static void network(Context c, boolean up) {
        for (NetworkInfo n : ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(n).setConnectionStatus(up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(n).setAvailableStatus(up);
        }
    }

    @Test
    public void aNetworkErrorShowsTheReconnectDialogAndRetryLogsInAgain() throws Exception {
        RoomActivity room = enter(80001);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        // The network is marked down first, so when the server ends A's connection the room shows
        // the network failure dialog.
        network(room, false);
        Peer elsewhere = new Peer(me, 80001);                              // the same account logs in elsewhere: the server ends A's connection
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "网络连接失败") != null));
        // The second login is closed and the network restored before the retry, so the new login
        // is not ended again.
        elsewhere.socket.close();
        network(room, true);
        // Cleared so that only a login sent by the retry satisfies the wait.
        cas.log.clear();
        ((KtvAlertDialog) AppRun.dialog()).getPositiveButton().performClick();   // 重试 (on a mobile network: confirm once more)
        KtvAlertDialog mobile = (KtvAlertDialog) AppRun.dialog();
        if (mobile != null && mobile.isShowing()) mobile.getPositiveButton().performClick();
        assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> cas.log.contains(me.uid + ":1003")
            && RoomManager.getInstance().findUser(me.uid) != null));
        overlaysAway(room);                                                // entered again: a portrait room, whatever its dialogs set
    }

    @Test
    public void aSpeakersTileShowsThePlayersStateAndTheAnchor() throws Exception {
        RoomActivity room = enter(80002);
        // Three video items appear when the room has a media server; compare the test with an
        // empty media host, which keeps one.
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null && room.videoGroup.items.size() == 3));
        Peer b = new Peer(servers.world.accounts.get(10000002L), 80002);
        assertTrue(AppRun.idleUntil(10000, () -> b.session != 0));
        b.mic(0);                                                          // B speaks on mic 1: the engine renders B's first frame
        assertTrue(AppRun.idleUntil(10000, () -> room.videoGroup.items.get(0).playerState == 4 && AppRun.findText(room.findViewById(R.id.anchorView), "Night singer") != null));
        // Mic 2 is empty, so its item stays in the no-anchor state.
        assertEquals(PlayerConstants.GGSP_STATE_NO_ANCHOR, room.videoGroup.items.get(1).playerState);
        b.queue(false);                                                    // B leaves the mic: no anchor any more
        assertTrue(AppRun.idleUntil(10000, () -> room.videoGroup.items.get(0).playerState == PlayerConstants.GGSP_STATE_NO_ANCHOR));
    }

    @Test
    public void takingTheMicFromTheQueueSpeaksAndTheOthersGetTheChannels() throws Exception {
        // Camera and audio are granted up front so taking the mic goes on without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RoomActivity room = enter(80003);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        Peer b = new Peer(servers.world.accounts.get(10000002L), 80003);
        assertTrue(AppRun.idleUntil(10000, () -> b.session != 0 && RoomManager.getInstance().findUser(b.a.uid) != null));
        overlaysAway(room);
        AppRun.tapCentre(room.tabBar.tabViews[3]);                         // the 麦序 page
        TextView micButton = room.rightUserList.findViewById(R.id.add_mic_tv);
        AppRun.tapCentre(micButton);                                       // 我要上麦: the queue seats A on the free mic 1
        // The mic counts as taken once the player speaks on mic 0, its item reaches state 4 and
        // the button's label changes.
        assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> PlayerManager.getInstance().isSpeakingMic(0)
            && room.videoGroup.items.get(0).playerState == 4 && "放麦".equals(micButton.getText().toString())));
        // B learns of the new mic list through a 1026 frame.
        assertTrue(AppRun.idleUntil(10000, () -> b.got.stream().anyMatch(m -> m.startsWith("1026:"))));
        View page = room.findViewById(R.id.contentViewPager);              // the new mic list brings the three tiles up over a short page
        assertTrue(AppRun.idleUntil(5000, () -> room.findViewById(R.id.layout_list_video).getHeight() > 0 && page.getHeight() < 100));
        int[] pageAt = new int[2], buttonAt = new int[2];
        page.getLocationInWindow(pageAt);
        micButton.getLocationInWindow(buttonAt);
        // The button must be shown, at least 40 px high and end inside the page, so a real tap
        // could reach it.
        assertTrue(micButton.isShown() && micButton.getHeight() >= 40 && buttonAt[1] + micButton.getHeight() <= pageAt[1] + page.getHeight());
        for (int i = 0; i < 2 && PlayerManager.getInstance().isSpeaking(); i++) {   // 放麦: a first tap may go to putting the overlays away
            AppRun.tapCentre(micButton);
            // The wait's result is ignored; the loop condition decides whether a second tap is
            // needed.
            AppRun.idleUntil(3000, () -> !PlayerManager.getInstance().isSpeaking() || !room.findViewById(R.id.titleView).isShown());
        }
        assertTrue(AppRun.idleUntil(10000, () -> !PlayerManager.getInstance().isSpeaking() && RoomManager.getInstance().getMicStates()[0].m_i64SpeakUserID == 0));
    }

    @Test
    public void aRoomWithoutAMediaServerStillTakesItsMicList() {
        cas.mediaHost = "";                                                // no player: the video group keeps one item
        try {
            RoomActivity room = enter(80002);
            // The room logs "room end init" under BaseRoomActivity when its setup ends; the items
            // are counted only after that.
            assertTrue(AppRun.idleUntil(10000, () -> ShadowLog.getLogsForTag("BaseRoomActivity").stream().anyMatch(l -> l.msg.contains("room end init"))));
            assertEquals(1, room.videoGroup.items.size());
        } finally {
            // Restored so later tests get their three video items.
            cas.mediaHost = "127.0.0.1";
        }
    }

    @Test
    public void leavingSendsLogoutBeforeTheSocketCloses() {
        RoomActivity room = enter(80001);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        overlaysAway(room);
        AppRun.tapCentre(room.findViewById(R.id.back_out));               // under the danmaku layer
        // The tap finishes the room at once, while the logout reaches the server's log a little
        // later.
        assertTrue(room.isFinishing());
        assertTrue(cas.log.toString(), AppRun.idleUntil(3000, () -> cas.log.contains(me.uid + ":1035")));
    }

    @Test
    public void aLockedRoomAsksForItsPasswordAWrongOneAsksAgainAndOnceInTheBackKeyLeaves() {
        World.Room locked = servers.world.room(80002);
        // The room is locked with a password in the server world for this test only; finally
        // unlocks it.
        locked.locked = true;
        locked.password = "2468";
        try {
            RoomActivity room = enter(80002);
            assertTrue(AppRun.idleUntil(10000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "请输入房间密码") != null));
            KtvAlertDialog ask = (KtvAlertDialog) AppRun.dialog();
            edit(ask.getWindow().getDecorView()).setText("1111");
            ask.getPositiveButton().performClick();
            // A new dialog instance, not the first one, must show the retry prompt.
            assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> AppRun.dialog() != null && AppRun.dialog() != ask
                && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "密码错误，请重新输入") != null));
            // The log holds 0:1039 from the refused attempt, and A is not in the room after the
            // wrong password.
            assertTrue(cas.log.contains("0:1039") && RoomManager.getInstance().findUser(me.uid) == null);
            KtvAlertDialog again = (KtvAlertDialog) AppRun.dialog();
            edit(again.getWindow().getDecorView()).setText("2468");
            again.getPositiveButton().performClick();
            assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
            // A down and then an up of the back key, as a real press sends them.
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) room.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            assertTrue(room.isFinishing());
            assertTrue(cas.log.toString(), AppRun.idleUntil(3000, () -> cas.log.contains(me.uid + ":1035")));
        } finally {
            locked.locked = false;
            locked.password = "";
        }
    }

    @Test
    public void aLockedRoomFromALoadedRoomListAsksForItsPasswordTheRightOneEntersAndBackOutLeaves() {
        World.Room locked = servers.world.room(80003);
        locked.locked = true;
        locked.password = "2468";
        Intent chat = new Intent().putExtra("cateId", 6002);                // the list's reply fills the room cache
        ActivityController<RoomCateRoomListActivity> screen = Robolectric.buildActivity(RoomCateRoomListActivity.class, chat).setup();
        RoomCateRoomListActivity list = screen.get();
        try {
            assertTrue(AppRun.idleUntil(10000, () -> AppRun.findText(list.getWindow().getDecorView(), "Late Night Chat") != null));
            tap(list.getWindow().getDecorView(), "Late Night Chat");
            BaseRoomActivity.netDialogShown = true;                          // as for a second room: the room joins in onCreate
            // The room is opened from the list screen's own start, not from a fresh host.
            RoomActivity room = enter(list);
            assertTrue(AppRun.idleUntil(10000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "请输入房间密码") != null));
            KtvAlertDialog ask = (KtvAlertDialog) AppRun.dialog();
            edit(ask.getWindow().getDecorView()).setText("2468");
            ask.getPositiveButton().performClick();
            assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
            overlaysAway(room);
            AppRun.tapCentre(room.findViewById(R.id.back_out));
            assertTrue(cas.log.toString(), room.isFinishing() && AppRun.idleUntil(3000, () -> cas.log.contains(me.uid + ":1035")));
        } finally {
            // Only the list screen is torn down here; the room itself is left to tearDown.
            screen.pause().stop().destroy();
            locked.locked = false;
            locked.password = "";
        }
    }

    /** Clicks the shown item holding the text (the nearest clickable ancestor, as a tap would). */
    private static void tap(View root, String text) {
        View v = AppRun.findText(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        // An AdapterView item gets an item click at its position, as a real tap would, instead of
        // a plain performClick.
        if (v.getParent() instanceof AdapterView) ((AdapterView<?>) v.getParent()).performItemClick(v, ((AdapterView<?>) v.getParent()).getPositionForView(v), 0);
        else v.performClick();
    }

    @Test
    public void aLuxuryGiftInAnotherRoomCrossesThisOneWithItsPictureAndYesGoesThereWhereItGoesNowhere() throws Exception {
        RoomActivity room = enter(80001);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        overlaysAway(room);
        // Both peers join room 80002 while A stays in 80001, so the gifts happen in another room.
        Peer giver = new Peer(servers.world.accounts.get(10000002L), 80002), taker = new Peer(servers.world.accounts.get(10000003L), 80002);
        assertTrue(AppRun.idleUntil(10000, () -> giver.session != 0 && taker.session != 0));
        // The giver's coins are set before gifting so the server can charge both gifts.
        giver.a.coins = 10020;
        // The send time is noted so that the runway date may match either the send day or today,
        // which covers a send just before midnight.
        long given = System.currentTimeMillis();
        giver.gift(taker.a.uid, 102, 1);                                   // 掌声: no runway news
        giver.gift(taker.a.uid, 201, 1);                                   // 跑车: the directory's runway news (4010)
        View layer = room.findViewById(R.id.sv_danmaku);
        float[] at = new float[2];
        assertTrue(AppRun.idleUntil(20000, () -> runwayOnScreen(layer, at) != null));  // on the room's 8 s runway timer
        assertTrue(room.runwayQueue.isEmpty());                            // the 跑车's news was the only one
        // The shadow canvas description lists the draw calls; a Bitmap entry means the gift's
        // picture was drawn.
        assertTrue(runwayOnScreen(layer, at).getDescription().contains("Bitmap ("));   // the gift's picture, between the runway's two ends
        SimpleDateFormat day = new SimpleDateFormat("MM.dd");              // the item's date, as formatTime shows it: today's
        // Reads the private lastRunway field for the shown item's send time.
        String shown = day.format(new Date(ReflectionHelpers.<RunWayRS>getField(room, "lastRunway").sendTime));
        assertTrue(shown, shown.equals(day.format(new Date(given))) || shown.equals(day.format(new Date())));
        // Taps the middle of the band that runwayOnScreen stored in at.
        AppRun.tap(layer, at[0], at[1]);
        assertTrue(AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "进入[Folk Corner]房间") != null);
        AppRun.tapCentre(((KtvAlertDialog) AppRun.dialog()).getPositiveButton());
        // Yes moves A into 80002, which the server records.
        assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> cas.find(80002, me.uid) != null));
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(giver.a.uid) != null));
        overlaysAway(room);
        // A is now in 80002, so this runway comes from A's own room.
        giver.gift(taker.a.uid, 201, 1);                                   // in the room that the user is in now
        assertTrue(AppRun.idleUntil(20000, () -> runwayOnScreen(layer, at) != null));
        AppRun.tap(layer, at[0], at[1]);
        // For a runway of the room A is already in, the tap only shows a toast.
        assertTrue(AppRun.idleUntil(3000, () -> ShadowToast.showedToast("已在本房间，无需跳转")));
    }

    /** Draws a frame of the layer as the screen does; what it drew, with the middle of the band that the room paints along a runway item, when that lies on screen; else null. */
    private static ShadowCanvas runwayOnScreen(View layer, float[] at) {
        // A fresh canvas whose shadow records every draw call of one frame; the runway bands show
        // up among the drawn rectangles.
        Canvas frame = new Canvas();
        layer.draw(frame);
        ShadowCanvas drawn = Shadow.extract(frame);
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent band = drawn.getDrawnRect(i);
            // at takes the middle of each rectangle in turn and stays at the first whose centre is
            // more than 10 px from both edges. On a 1080 px layer, a band centred at 540 qualifies
            // and one at 5 does not. When none qualifies, at keeps the last one tried and null is
            // returned.
            at[0] = (band.left + band.right) / 2;
            at[1] = (band.top + band.bottom) / 2;
            if (at[0] > 10 && at[0] < layer.getWidth() - 10) return drawn;
        }
        return null;
    }

    @Test
    public void aGiftIsChargedAndShownAndTooLittleMoneyOffersRecharge() throws Exception {
        RoomActivity room = enter(80003);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        Peer peer = new Peer(servers.world.accounts.get(10000002L), 80003);
        assertTrue(AppRun.idleUntil(10000, () -> peer.session != 0 && room.videoGroup.items.size() == 3));
        peer.mic(0);                                                       // B takes mic 1: the dialog's default recipient
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().getMicStates()[0].m_i64SpeakUserID == peer.a.uid));
        // A's coins are set to 1000 so the dialog shows 1000 and the price of the sent gifts can
        // be read from the drop.
        me.coins = 1000;
        HomeShellPart home = null;
        // Finds the home part to read what it has already counted as given by A.
        for (StandInServers.Part p : servers.parts) if (p instanceof HomeShellPart) home = (HomeShellPart) p;
        // A's earlier rich-list total, read before the gift so the final check adds only this
        // gift's 90.
        long before = home.given.containsKey(me.uid) ? home.given.get(me.uid)[0] : 0;
        room.messageInput.findViewById(R.id.btnPopGift).performClick();
        GiftDialog d = room.userChooser;
        View w = d.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(10000, () -> d.isShowing() && "1000".equals(d.coinValueText.getText().toString()) && AppRun.findText(w, "鲜花") != null));
        assertNotNull(AppRun.findText(w, "Night singer"));
        tap(w, "鲜花");
        w.findViewById(R.id.gift_number_choose).performClick();
        assertTrue(AppRun.idleUntil(3000, () -> AppRun.findText(w, "干杯") != null));
        tap(w, "干杯");                                                     // 9 of them
        w.findViewById(R.id.btnSendGift).performClick();
        // Nine flowers cost 90: 1000 − 90 = 910, shown in the dialog and kept by the server.
        assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> "910".equals(d.coinValueText.getText().toString())));
        assertEquals(910, me.coins);
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.findText(room.giftShowContainer, me.nickname) != null   // sender, receiver cut at 11
            && AppRun.findText(room.giftShowContainer, "Night singe...") != null));
        String strip = "http://images.example/pic17/101_20.gif" + BaseRoomActivity.urlQuerySuffix;
        String icon = "http://img.hummingbird.example/pic17/101_10.png" + BaseRoomActivity.urlQuerySuffix;
        // A shown image view must load the gift strip, and another the chat icon; both URLs carry
        // the suffix that the room appends.
        assertTrue(AppRun.idleUntil(10000, () -> names(room.giftShowContainer, strip) && names(room.chatPanel, icon)));
        for (String picture : new String[] {strip, icon}) assertNotNull(picture, ImageIO.read(new URL(picture)));   // served, through the proxy setting
        UserSession.getCurrentUser().coin = "";                            // as before the home fetches it
        tap(w, "跑车");
        w.findViewById(R.id.btnSendGift).performClick();
        // 910 coins do not cover the 跑车, so a different dialog offering to recharge appears and
        // the coins stay at 910.
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.dialog() != d && AppRun.dialog() != null
            && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "立即充值") != null));
        assertEquals(910, me.coins);
        RichListActivity rich = Robolectric.buildActivity(RichListActivity.class).setup().get();   // the gift counts into the week's rich list
        // HallTest.waitText waits for A's nickname in the list; its parent is the row holding the
        // count.
        View row = (View) HallTest.waitText(rich, me.nickname).getParent();
        // The rich list shows the earlier total plus 90; for a first gift that is 0 + 90 = 90.
        assertTrue(AppRun.idleUntil(8000, () -> String.valueOf(before + 90).equals(((TextView) row.findViewById(R.id.tv_rich_count)).getText().toString())));
    }

    /** Whether an image view under the root that shows loads the picture. */
    private static boolean names(View v, String picture) {
        // Matches on the controller's string form containing uri= followed by the picture URL.
        if (v instanceof SimpleDraweeView && v.isShown() && String.valueOf(((SimpleDraweeView) v).getController()).contains("uri=" + picture)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (names(((ViewGroup) v).getChildAt(i), picture)) return true;
        return false;
    }

    private static boolean toasted(String part) {
        // Looks inside each shown toast's view for the text, so toasts with a custom view are
        // matched; toasts without a view are skipped.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) if (t.getView() != null && AppRun.findText(t.getView(), part) != null) return true;
        return false;
    }

    @Test
    public void theMenuSignsInOnceADayAndListsTheRoomsTopGivers() throws Exception {
        RoomActivity room = enter(80003);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        Peer b = new Peer(servers.world.accounts.get(10000002L), 80003), c = new Peer(servers.world.addAccount("1", "Second giver"), 80003);
        assertTrue(AppRun.idleUntil(10000, () -> b.session != 0 && c.session != 0));
        for (Peer p : new Peer[] {b, c}) {
            p.a.coins = 100;
            // Each peer sends a raw 1045 to A with gift 102 written twice and a count of 3.
            PacketBuffer gift = p.head(1045);                              // B and C each give A three 掌声
            gift.writeLong(me.uid);
            gift.writeByte((byte) 0);
            for (int x : new int[] {102, 102, 3}) gift.writeInt(x);
            p.socket.send(gift.toByteArray());
        }
        // Sign-ins are cleared so the first sign-in of this test reports a count of one.
        cas.signIns.clear();
        overlaysAway(room);
        AppRun.tapCentre(room.findViewById(R.id.room_menu));               // the side menu
        AppRun.tapCentre(room.findViewById(R.id.room_menu_sign));
        assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> toasted("今日签到人数:1")));
        AppRun.tapCentre(room.findViewById(R.id.room_menu));               // the menu closed on signing: open it again
        AppRun.tapCentre(room.findViewById(R.id.room_menu_sign));
        assertTrue(AppRun.idleUntil(10000, () -> toasted("今日已签到")));
        AppRun.tapCentre(room.findViewById(R.id.room_menu));
        AppRun.tapCentre(room.findViewById(R.id.room_menu_fans));
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "Night singer") != null
            && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "Second giver") != null));
        ViewGroup top = AppRun.dialog().findViewById(R.id.day_fans_listview);
        // Both rows must fit inside the list's height, and the second row's figure must read 60.
        assertTrue(AppRun.idleUntil(3000, () -> top.getChildCount() == 2 && top.getChildAt(1).getBottom() <= top.getHeight()   // both rows fit
            && "60".equals(((TextView) top.getChildAt(1).findViewById(R.id.fans_ggbi)).getText().toString())));
    }

    @Test
    public void aFlowerFliesToTheSpeakerAndALuckyGiftsWinShowsItsToast() throws Exception {
        RoomActivity room = enter(80002);
        assertTrue(AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        Peer b = new Peer(servers.world.accounts.get(10000002L), 80002);
        assertTrue(AppRun.idleUntil(10000, () -> b.session != 0 && room.videoGroup.items.size() == 3));
        b.mic(0);
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.findText(room.findViewById(R.id.anchorView), "Night singer") != null && "1".equals(room.goldText.getText().toString())));
        ViewGroup root = room.findViewById(R.id.room_root_layout);
        List<View> flown = new CopyOnWriteArrayList<View>();               // the flower's view leaves when its flight ends
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
            }

            public void onChildViewRemoved(View parent, View child) {
                // Only children removed while an animation is still attached count as a flown
                // flower.
                if (child.getAnimation() != null) flown.add(child);
            }
        });
        overlaysAway(room);
        AppRun.tapCentre(room.findViewById(R.id.btnSendFlower));           // A's one flower to B on mic 1
        // The flower counts as sent when one animated view left the root, B got a 1183 frame and
        // A's gold text dropped from 1 to 0.
        assertTrue(AppRun.idleUntil(10000, () -> flown.size() == 1 && b.got.stream().anyMatch(m -> m.startsWith("1183:"))
            && "0".equals(room.goldText.getText().toString())));
        // Set to 1 so the next gift wins, as the toast check shows; it goes back to 0 in finally.
        cas.lotteryOdds = 1;
        try {
            me.coins = 1000;
            room.messageInput.findViewById(R.id.btnPopGift).performClick();
            View w = room.userChooser.getWindow().getDecorView();
            assertTrue(AppRun.idleUntil(10000, () -> room.userChooser.isShowing() && AppRun.findText(w, "鲜花") != null));
            tap(w, "鲜花");
            w.findViewById(R.id.btnSendGift).performClick();
            assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> toasted("共计" + 10 * CasServer.LOTTERY_MULTIPLE + "呱元")));
            // One 鲜花 costs 10 and the win pays 10 × LOTTERY_MULTIPLE, so the coins end at 1000 −
            // 10 + 10 × LOTTERY_MULTIPLE.
            assertEquals(1000 - 10 + 10 * CasServer.LOTTERY_MULTIPLE, me.coins);
        } finally {
            cas.lotteryOdds = 0;
        }
    }
}
