/*
 * Drives the KTV room screen under Robolectric against the local room server, with a second socket
 * client (Peer) already in the same room, and checks what users do with each other: private chat
 * with an emoji, the user strip and the user list with its card, gift and kick actions, the
 * speaking mark, and gift charging with the recharge offer. setUp logs the same account into both
 * the SDK and the app's UserSession, and binds RoomService so the room's bind reaches the instance
 * created here. Each test enters through LiveSdkManager.enterKtvRoom and builds KTVRoomActivity
 * from the intent that call started. Helpers lay views out at 480 by 800 before reading them,
 * because list rows exist only after layout.
 */
package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.MainKTVActivity;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.adapter.RoomMessageAdapter;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.protobuf.SSC000012;
import com.eldanex.live.sdk.room.protobuf.SSC000013;
import com.eldanex.live.sdk.ui.gift.GiftDialog;
import com.eldanex.live.sdk.view.UserInfoDialog;
import com.eldanex.live.sdk.view.WaveView;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.protobuf.SSC000046;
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

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import stubs.server.KtvRoomServer;
import stubs.server.StandInServers;
import stubs.server.World;

/** The KTV room's people: private chat with emoji, the user strip, list and card, gifts and the recharge offer. */
@RunWith(RobolectricTestRunner.class)
public class KtvPeopleTest {
    private StandInServers servers;
    private KtvRoomServer ktv;
    private World.Account me, other;
    private ServiceController<RoomService> service;
    private ActivityController<KTVRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        // ktv stays null if no part is a KtvRoomServer; every Peer constructor reads ktv.port and
        // would then throw.
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvRoomServer) ktv = (KtvRoomServer) p;
        // The grant is set before initNeedAgree runs, so the application's init sees it already in
        // place.
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        // me is the account the app enters with; other is the account the Peer logs in with.
        me = servers.world.accounts.get(10000001L);
        other = servers.world.accounts.get(10000002L);
        // The SDK and the app session below are filled from the same account, so uid checks in the
        // room and in the app agree.
        LiveSdkManager.getInstance().init(me.uid, me.meck, me.nickname, "", "");
        LiveSdkManager.getInstance().setWebToken(me.webToken);
        LiveSdkManager.getInstance().setAuthToken(me.authToken);
        LiveUserInfo info = new LiveUserInfo();                  // the app's session: the same user
        info.guagua_id = me.uid;
        info.meck = me.meck;
        info.guagua_name = me.nickname;
        info.webToken = me.webToken;
        info.authtoken = me.authToken;
        UserSession.setLogin(info);
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity is built, so the room never has to
        // request it.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        // The service is created once per test and its binder registered under its ComponentName,
        // so a bindService from the room gets this instance; tearDown destroys it.
        service = Robolectric.buildService(RoomService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoomService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        // Posting Idle first lets the room and service wind down through their own handling before
        // the controllers destroy them.
        EventBusManager.getInstance().post(new RoomStates.Idle());
        // The condition is always false, so this is only a one-second wait for the posted state to
        // be handled.
        AppRun.idleUntil(1000, () -> false);
        // Skipped when no room was entered or the room is already destroyed.
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        service.destroy();
    }

    /** Enters the room from a plain screen with a second client already in it. */
    private Peer enterWithPeer(int roomId) throws Exception {
        // The peer joins before me, so my entry brings the count to 2; its constructor has already
        // waited for its own entry reply.
        Peer peer = new Peer(ktv.port, other, roomId);
        enter(Robolectric.buildActivity(Activity.class).setup().get(), roomId);
        // A count of "2" shows the room has seen both clients.
        assertTrue(AppRun.idleUntil(10000, () -> online("2")));
        return peer;
    }

    private void enter(Activity host, int roomId) {
        // Robolectric does not launch the started activity, so the intent is read back and the
        // room activity is built from it by hand.
        LiveSdkManager.enterKtvRoom(host, roomId, servers.world.room(roomId).name, "", 0, 1);
        Intent i = shadowOf(host).getNextStartedActivity();
        room = Robolectric.buildActivity(KTVRoomActivity.class, i).setup();
    }

    private boolean online(String count) {
        // An exact text match, so "2" does not match "12".
        return count.equals(((TextView) room.get().findViewById(R.id.online_count)).getText().toString());
    }

    @Test
    public void privateChatWithEmojiGoesToTheChosenRecentUser() throws Exception {
        Peer peer = enterWithPeer(80001);
        // The peer sends a private text addressed to my uid; the unread badge below proves it
        // arrived.
        peer.privately("在吗", me.uid);
        assertTrue(AppRun.idleUntil(5000, () -> room.get().findViewById(R.id.unread_number).isShown()));   // the message came
        // Opens the private-chat input dialog, whose own message panel lists the received text.
        room.get().findViewById(R.id.persion_message_tv).performClick();
        Dialog input = AppRun.dialog();
        ViewGroup panel = input.findViewById(R.id.private_message_panel).findViewById(R.id.rv_message_panel);
        assertTrue(AppRun.idleUntil(5000, () -> rowWith(panel, "在吗") != null));
        input.findViewById(R.id.pub_pri_text).performClick();             // the recipient: a recent user
        // The recipient picker is a PopupWindow, read as the latest the shadow application
        // recorded.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup users = picker.getContentView().findViewById(R.id.recycler_view);
        // Laid out so the RecyclerView has rows for findText to reach.
        lay(picker.getContentView());
        AppRun.findText(users, other.nickname).performClick();
        // After the pick, the recipient label shows the chosen nickname.
        assertEquals(other.nickname, ((TextView) input.findViewById(R.id.pub_pri_text)).getText().toString());
        input.findViewById(R.id.face_iv).performClick();                  // the emoji panel
        assertTrue(input.findViewById(R.id.faceViewPager).isShown());
        ViewGroup faces = input.findViewById(R.id.faceViewPager);
        // Laying out the decor view gives the pager its first page; the next line clicks that
        // page's first face.
        lay(input.getWindow().getDecorView());
        ((ViewGroup) faces.getChildAt(0)).getChildAt(0).findViewById(R.id.faceImg).performClick();
        ((EditText) input.findViewById(R.id.et_input_message_panel)).append("在");
        // Sends the input's text, an emoji token followed by the appended character.
        input.findViewById(R.id.btn_send_message_panel).performClick();
        // The private message as the peer receives it must carry me as its player; last() takes
        // the newest match, not an earlier one.
        assertTrue(AppRun.idleUntil(5000, () -> last(peer, SSC000046.class).player.id == me.uid));
        // The first face is sent as its [emid:20000] token, so the expected content is that token
        // followed by the appended text.
        assertEquals("[emid:20000]在", last(peer, SSC000046.class).chat.content);
        assertTrue(AppRun.idleUntil(5000, () -> rowWith(panel, "[emid:20000]在") != null));
        assertTrue(input.isShowing());                                      // private chat stays open
        // Closing the socket ends the peer's reader thread.
        peer.socket.close();
    }

    @Test
    public void theUserListShowsWhoCameAndOpensTheCardChatGiftAndKick() throws Exception {
        ktv.owners.put(80002, me.uid);                                       // I own the room
        enter(Robolectric.buildActivity(Activity.class).setup().get(), 80002);
        assertTrue(AppRun.idleUntil(10000, () -> online("1")));
        Peer peer = new Peer(ktv.port, other, 80002);                         // joins: cmd 4
        // Both the count and the strip must reach two; the strip can trail the count.
        assertTrue(AppRun.idleUntil(5000, () -> online("2") && strip().size() == 2));
        // userRow opens the list and expands the other user's row; this button opens the user
        // card.
        AppRun.findText(userRow(other), "资料").performClick();
        assertTrue(AppRun.idleUntil(2000, () -> AppRun.dialog() instanceof UserInfoDialog));
        List<String> card = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        // The card must show the nickname and the uid; the card's texts are the failure message.
        assertTrue(card.toString(), card.contains(other.nickname) && card.contains(String.valueOf(other.uid)));
        AppRun.dialog().findViewById(R.id.per_message).performClick();     // the card's private chat
        // The private-chat dialog replaces the card; waiting for pub_pri_text tells it apart from
        // the card.
        assertTrue(AppRun.idleUntil(2000, () -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.pub_pri_text) != null));
        assertEquals(other.nickname, ((TextView) AppRun.dialog().findViewById(R.id.pub_pri_text)).getText().toString());
        AppRun.dialog().findViewById(R.id.close_iv).performClick();
        AppRun.findText(userRow(other), "送礼").performClick();
        assertTrue(AppRun.idleUntil(2000, () -> AppRun.dialog() instanceof GiftDialog));
        // The gift dialog opened from the row has the other user chosen as recipient.
        assertEquals(other.nickname, ((TextView) AppRun.dialog().findViewById(R.id.cb_choose_user)).getText().toString());
        AppRun.dialog().dismiss();
        // Only the owner set above has this action to use.
        AppRun.findText(userRow(other), "踢出").performClick();
        // The peer must receive SSC000013 and my count drop back to 1.
        assertTrue(AppRun.idleUntil(5000, () -> peer.got(SSC000013.class) != null && online("1")));
        // The received SSC000013 names the removed user.
        assertEquals(other.uid, (long) peer.got(SSC000013.class).playerId);
        // The strip drops the removed user after the count does, so it is awaited separately.
        assertTrue(AppRun.idleUntil(2000, () -> strip().size() == 1));
    }

    /** Opens the user list from the strip and expands the user's row: its action buttons. */
    private View userRow(World.Account a) {
        // Each call reopens the list from the strip, so AppRun.dialog() is the newly shown list.
        room.get().findViewById(R.id.next_page_iv).performClick();
        ViewGroup list = AppRun.dialog().findViewById(R.id.recycler_view);
        lay(AppRun.dialog().getWindow().getDecorView());
        // Clicking the name only when user_info is absent keeps an already open row from being
        // clicked again.
        if (row(list, a).findViewById(R.id.user_info) == null) {          // the list keeps the last row open
            ((View) AppRun.findText(list, a.nickname).getParent()).performClick();
            lay(AppRun.dialog().getWindow().getDecorView());
        }
        // Looked up again after the relayout, since rows may be rebound.
        return row(list, a);
    }

    private static View row(ViewGroup list, World.Account a) {
        // The row is the grandparent of the nickname's TextView; a nickname that is not shown
        // makes findText return null and this line throw.
        return (View) AppRun.findText(list, a.nickname).getParent().getParent();
    }

    /** The users the strip shows, in its order (each row's tag). */
    private List<RoomUserInfo> strip() {
        ViewGroup rows = room.get().findViewById(R.id.li_listview_users);
        lay(rows);
        List<RoomUserInfo> out = new ArrayList<RoomUserInfo>();
        // Each row's tag is cast as it stands; a row without a tag adds null.
        for (int i = 0; i < rows.getChildCount(); i++) out.add((RoomUserInfo) rows.getChildAt(i).getTag());
        return out;
    }

    private boolean waving(long uid) {
        ViewGroup rows = room.get().findViewById(R.id.li_listview_users);
        lay(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Finds the row by its tag's uid and reports whether its WaveView is running.
            if (((RoomUserInfo) rows.getChildAt(i).getTag()).uid == uid) return ((WaveView) rows.getChildAt(i).findViewById(R.id.wave)).isRunning();
        }
        // Throws rather than returning false, so callers must first see the row in the strip.
        throw new AssertionError("no row for " + uid);
    }

    private boolean report(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        // The first speaker's volume doubles as the total volume.
        room.get().onAudioVolumeIndication(speakers, speakers[0].volume);
        // Always true, so it can lead an && chain and resend the report on every poll.
        return true;
    }

    private static IRtcEngineEventHandler.AudioVolumeInfo[] speaking(long uid, int volume) {
        IRtcEngineEventHandler.AudioVolumeInfo v = new IRtcEngineEventHandler.AudioVolumeInfo();
        // The engine reports the local speaker as uid 0; the long uid is narrowed to int, which
        // the test uids fit.
        v.uid = (int) uid;
        v.volume = volume;
        return new IRtcEngineEventHandler.AudioVolumeInfo[] {v};
    }

    /** indexOfUid gave 0 for a user the strip lacks: another row lit up, or an empty strip threw. */
    @Test
    public void theSpeakingMarkGoesToTheSpeakersRowOnlyAndGoesOut() throws Exception {
        Peer peer = enterWithPeer(80001);
        // The room's user list must hold me before my speaking is reported.
        assertTrue(AppRun.idleUntil(3000, () -> RoomUserManager.getInstance().getRoomUser(me.uid) != null));  // the room's list has me
        // This report comes before the strip has rows: it must neither throw nor light another
        // row.
        room.get().onAudioVolumeIndication(speaking(0, 100), 100);          // I speak before the strip has rows
        // the engine reports again and again: the pulled user list may still replace the marked users
        assertTrue(AppRun.idleUntil(3000, () -> report(speaking(0, 100)) && strip().size() == 2 && waving(me.uid)));
        // The mark for my speaking stays off the other user's row.
        assertFalse(waving(other.uid));
        // A volume of 0 from me ends my mark before the other user speaks.
        room.get().onAudioVolumeIndication(speaking(0, 0), 0);
        // The other user's report moves the mark: their row lights and mine goes out.
        assertTrue(AppRun.idleUntil(3000, () -> report(speaking(other.uid, 100)) && waving(other.uid) && !waving(me.uid)));
        peer.socket.close();
    }

    @Test
    public void aGiftIsChargedAndShownToTheOthersAndATooDearOneOffersRecharge() throws Exception {
        // Balances live on the server's accounts; the server charges them and the test reads them
        // back.
        me.coins = 100;
        other.coins = 50;
        Peer peer = new Peer(ktv.port, other, 80003);
        // A MainKTVActivity hosts the room, since the recharge screen is started from the host and
        // read back from it below.
        MainKTVActivity main = Robolectric.buildActivity(MainKTVActivity.class).setup().get();
        enter(main, 80003);
        assertTrue(AppRun.idleUntil(10000, () -> online("2")));
        room.get().findViewById(R.id.gift_tv).performClick();
        Dialog gifts = AppRun.dialog();
        // Waits for my balance of 100 and for the gift page that holds the flower.
        assertTrue(AppRun.idleUntil(5000, () -> "100".equals(text(gifts, R.id.user_money)) && giftCell(gifts, "鲜花") != null));
        ViewGroup users = gifts.findViewById(R.id.recycler_view);           // the recipient: the other user
        // The recipient list is read in RoomUserManager's sorted order; an index of -1 would make
        // getChildAt return null.
        users.getChildAt(indexOf(other.uid)).performClick();
        assertEquals(other.nickname, text(gifts, R.id.cb_choose_user));
        giftCell(gifts, "鲜花").performClick();                             // 10
        // Waits for the peer to receive the gift and for my balance to read from 90: 100 minus 10.
        assertTrue(AppRun.idleUntil(5000, () -> peer.got(SSC000012.class) != null && text(gifts, R.id.user_money).startsWith("90")));
        // The server's account was charged the same 10 coins.
        assertEquals(90, me.coins);
        // The gift as received names the other user as receiver.
        assertEquals(Long.valueOf(other.uid), peer.got(SSC000012.class).presentGift.receive_userId);
        peer.gift(101, me.uid);                                              // the other's gift: my banner
        View banner = room.get().findViewById(R.id.gift_show_container);
        // The banner shows the sender's nickname and the text naming me as receiver.
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.texts(banner).contains(other.nickname) && AppRun.texts(banner).contains("送给  我")));
        // The other user's gift cost 10 as well: 50 becomes 40.
        assertEquals(40, other.coins);
        giftCell(gifts, "跑车").performClick();                             // 5000: more than I have
        // The recharge offer is WXPayEntryActivity started from the host; peek leaves the intent
        // for the next line to take.
        assertTrue(AppRun.idleUntil(3000, () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && WXPayEntryActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // The recharge intent carries the dear gift's name in its gift_info bundle.
        assertEquals("跑车", shadowOf(main).getNextStartedActivity().getBundleExtra("gift_info").getString("gift_name"));
        // The balance is unchanged: the dear gift was not charged.
        assertEquals(90, me.coins);
        peer.socket.close();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int indexOf(long uid) {
        // Looks up the index in RoomUserManager's sorted users, the order the gift dialog's
        // recipient list is asserted to follow.
        List<RoomUserInfo> users = RoomUserManager.getInstance().getSortedUsers();
        for (int i = 0; i < users.size(); i++) if (users.get(i).uid == uid) return i;
        // -1 when the uid is not in the room's list.
        return -1;
    }

    /** The gift's cell on the shown page (the cell is the name's parent). */
    private static View giftCell(Dialog d, String name) {
        // Lays the dialog out first so the shown page's cells exist.
        lay(d.getWindow().getDecorView());
        TextView t = AppRun.findText(d.findViewById(R.id.view_pager_gift), name);
        // Null when the name is not on the shown page.
        return t == null ? null : (View) t.getParent();
    }

    /** KtvRoomTest's second client, with the private message and gift it sends. */
    static class Peer extends KtvRoomTest.Peer {
        Peer(int port, World.Account a, long roomId) throws Exception {
            super(port, a, roomId);
        }

        void privately(String text, long to) throws Exception {
            // Writes the private message packet with the text and the receiver's uid.
            socket.getOutputStream().write(buildPrivateMessageRequest(text, 0, to));
        }

        void gift(int id, long to) throws Exception {
            // Sent through buildSeatRequest with the gift id in its first two arguments and the
            // receiver last; the test checks it arrives as a gift to that receiver.
            socket.getOutputStream().write(buildSeatRequest(id, id, 1, 0, to));
        }
    }

    /**
     * Returns the newest message of the type, where Peer.got returns the first; this matters for
     * messages sent more than once.
     */
    private static <T> T last(Peer peer, Class<T> type) {
        T found = null;
        for (Object m : peer.messages) if (type.isInstance(m)) found = type.cast(m);
        return found;
    }

    private static void lay(View v) {
        // Exact 480 by 800 measure specs, so rows lay out the same on every run.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** The message row of the list whose item has the text (rows keep their item as pic_text's tag). */
    private static View rowWith(ViewGroup list, String text) {
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getChildAt(i).findViewById(R.id.pic_text).getTag();
            if (item instanceof RoomMessageAdapter.MessageItem && text.equals(((RoomMessageAdapter.MessageItem) item).content)) return list.getChildAt(i);
        }
        return null;
    }
}
