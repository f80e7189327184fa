/*
 * Drives KTVRoomActivity's menu popup and admin console against the server parts from
 * AppRun.servers(), checking each action in KtvMenuPart's lists, in the world, or in what a second
 * client in the room receives. setUp finds the KtvRoomServer and KtvMenuPart, adds room ROOM, logs
 * in account 10000001 through LiveSdkManager and registers a created RoomService for binding.
 * tearDown posts RoomStates.Idle, ends the activity and service, and undoes every change made to
 * those parts and the world. enter() must come after login(): it starts the room from a throwaway
 * host and waits for a positive online count.
 */
package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.ui.personal.CollectionRoomActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.protobuf.SSC000051;
import com.eldanex.live.sdk.service.RoomService;
import com.eldanex.live.sdk.ui.KTVRoomActivity;
import com.squareup.wire.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.KtvMenuPart;
import stubs.server.KtvRoomServer;
import stubs.server.StandInServers;
import stubs.server.World;

/** The KTV room menu (collect, report, settings, background, share), the admin console, and the collected rooms screen. */
@RunWith(RobolectricTestRunner.class)
public class KtvMenuTest {
    private static final int ROOM = 520;                   // ids up to 1000 show the menu's collect entry
    /**
     * These parts and the world are changed by the tests, and tearDown undoes each change.
     */
    private StandInServers servers;
    private KtvRoomServer ktv;
    private KtvMenuPart menu;
    private World.Account me;
    private ServiceController<RoomService> service;
    private ActivityController<KTVRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        // The last matching part wins; if one is absent, its field stays null.
        for (StandInServers.Part p : servers.parts) {
            if (p instanceof KtvRoomServer) ktv = (KtvRoomServer) p;
            if (p instanceof KtvMenuPart) menu = (KtvMenuPart) p;
        }
        // The room must be in the world before enter(); tearDown removes it, along with the owner
        // and settings KtvRoomServer kept for it.
        servers.world.rooms.add(new World.Room(ROOM, "K歌之王", 0));
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        login(servers.world.accounts.get(10000001L));
        Application app = RuntimeEnvironment.getApplication();
        // Audio permission is granted before any room is entered.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        service = Robolectric.buildService(RoomService.class).create();
        // The created service's onBind(null) binder is registered for RoomService, so a
        // bindService call for that component receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoomService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        // Posting Idle and then idling for the full 1000 (the condition is never true) gives the
        // room time to react before its activity is torn down.
        EventBusManager.getInstance().post(new RoomStates.Idle());
        AppRun.idleUntil(1000, () -> false);
        // room is null when a test never entered, and an activity already destroyed is not torn
        // down twice.
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        service.destroy();
        servers.world.rooms.remove(servers.world.room(ROOM));
        ktv.owners.remove(ROOM);
        ktv.settings.remove(ROOM);
        // Reports, bans and collections are cleared so the next test starts from empty lists.
        menu.reports.clear();
        menu.banned.clear();
        menu.collections.clear();
    }

    private void login(World.Account a) {
        me = a;
        // me and the SDK login always change together; the admin test calls login again before
        // enter().
        LiveSdkManager.getInstance().init(a.uid, a.meck, a.nickname, "", "");
        LiveSdkManager.getInstance().setWebToken(a.webToken);
    }

    private KTVRoomActivity enter() {
        // A plain host activity only captures the intent enterKtvRoom starts, which is replayed
        // into KTVRoomActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveSdkManager.enterKtvRoom(host, ROOM, "K歌之王", "", 0, 1);
        room = Robolectric.buildActivity(KTVRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TextView online = room.get().findViewById(R.id.online_count);
        assertTrue(AppRun.idleUntil(10000, () -> online.getText().toString().matches("[1-9]\\d*")));   // the user list came: logged in
        return room.get();
    }

    /** Opens the room menu and clicks one entry; answers the menu's view. */
    private View menu(KTVRoomActivity r, int entry) {
        r.findViewById(R.id.operation_im).performClick();
        // The menu is the latest popup window's content; an entry of 0 only opens it, for checks
        // on the entries themselves.
        View m = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (entry != 0) m.findViewById(entry).performClick();
        return m;
    }

    /** Lays out a popup's or dialog's views as a 480x800 screen would, so lists make their rows. */
    private static View laid(View v) {
        // EXACTLY specs force 480x800 whatever the content asks for; the lambdas call this on
        // every poll, so rows that arrive later get laid out too.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return v;
    }

    private static <T> T last(KtvRoomTest.Peer peer, Class<T> type) {
        T found = null;
        // Scans every message the peer got and keeps the latest of the type, or null if none came.
        for (Message m : peer.messages) if (type.isInstance(m)) found = type.cast(m);
        return found;
    }

    /** A menu dialog's row: the tap on its text reaches the row. */
    private static void pick(String text) {
        ((View) AppRun.findText(AppRun.dialog().getWindow().getDecorView(), text).getParent()).performClick();
    }

    /** The confirm dialog's OK. */
    private static void confirm() {
        AppRun.dialog().findViewById(R.id.li_button_ok).performClick();
    }

    @Test
    public void collectAndReportFromTheMenuAndNoConsoleForAPlainUser() {
        KTVRoomActivity r = enter();
        View m = menu(r, 0);
        // A plain user's menu hides closure_tv, the admin console's entry.
        assertEquals(View.GONE, m.findViewById(R.id.closure_tv).getVisibility());
        m.findViewById(R.id.collection_tv).performClick();
        // getOrDefault covers a user with no collections yet; the wait holds until the server list
        // and the "取消" label both agree.
        assertTrue(AppRun.idleUntil(5000, () -> menu.collections.getOrDefault(me.uid, new java.util.ArrayList<>()).contains((long) ROOM)
            && "取消".contentEquals(((TextView) m.findViewById(R.id.collection_tv)).getText())));
        // Clicking the same entry again takes the room out, and the label goes back to "收藏".
        menu(r, R.id.collection_tv);
        assertTrue(AppRun.idleUntil(5000, () -> menu.collections.get(me.uid).isEmpty()
            && "收藏".contentEquals(((TextView) m.findViewById(R.id.collection_tv)).getText())));

        menu(r, R.id.report_tv);
        pick("色情");
        assertTrue(AppRun.idleUntil(5000, () -> !menu.reports.isEmpty()));
        KtvMenuPart.Report report = menu.reports.get(0);
        assertEquals(ROOM, report.reportId);                  // type 1: the room, by the user
        assertEquals(1, report.reportType);
        // Describe 2 is what picking "色情" sends.
        assertEquals(2, report.reportDescribe);
        assertEquals(me.uid, report.reprotUserId);
    }

    @Test
    public void settingsAndBackgroundReachTheServerAndTheOthers() throws Exception {
        KTVRoomActivity r = enter();
        // A second account joins ROOM over its own socket to ktv.port, so what the room broadcasts
        // to others can be read from its messages.
        KtvRoomTest.Peer peer = new KtvRoomTest.Peer(ktv.port, servers.world.accounts.get(10000002L), ROOM);
        menu(r, R.id.setting_tv);
        View set = AppRun.dialog().getWindow().getDecorView();
        // The password row is clicked before its field is filled.
        set.findViewById(R.id.password_rl).performClick();
        ((EditText) set.findViewById(R.id.password_settting_et)).setText("2580");
        set.findViewById(R.id.ensure_tv).performClick();
        // Both the broadcast to the peer and the "设置成功" toast must appear.
        assertTrue(AppRun.idleUntil(5000, () -> last(peer, SSC000051.class) != null && "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2580", last(peer, SSC000051.class).curlockRoomNum);
        // The world's room keeps the password too.
        assertEquals("2580", servers.world.room(ROOM).password);

        menu(r, R.id.bg_tv);
        View bg = laid(AppRun.dialog().getWindow().getDecorView());
        ((ViewGroup) bg.findViewById(R.id.recycler)).getChildAt(2).findViewById(R.id.bg_view).performClick();
        bg.findViewById(R.id.ensure_tv).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> last(peer, SSC000051.class).roomBackground == 3));
        assertEquals(2, (int) last(peer, SSC000051.class).roomSet);      // the password stays
        // Only this test opens a peer, so it closes the peer's socket itself.
        peer.socket.close();
    }

    @Test
    public void shareAsksThenOpensWeChatAndRecordsTheShare() {
        KTVRoomActivity r = enter();
        menu(r, R.id.share_tv);
        // Sharing opens a second popup, whose WeChat entry is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wx).performClick();
        confirm();                                         // 蓝鲸KTV想要打开"微信"
        // With no WeChat under Robolectric the toast appears, yet the share is still recorded as a
        // request with userbehavior/embedding and the room id.
        assertTrue(AppRun.idleUntil(5000, () -> "请先安装或者升级微信".equals(ShadowToast.getTextOfLatestToast())
            && servers.requestLog.stream().anyMatch(l -> l.contains("userbehavior/embedding") && l.contains("" + ROOM))));
    }

    @Test
    public void theAdminConsoleHandlesReportsBansAndTheRoom() throws Exception {
        World.Account bad = servers.world.addAccount("pw", "捣乱者");
        // Two reports go straight through LiveApi: one with the new account's id and nickname in
        // ROOM, one with 80003 as both the first id and the room.
        new LiveApi().submitReport(bad.uid, "", bad.nickname, 10000002L, "", "Night singer", 2, 1, ROOM);
        new LiveApi().submitReport(80003, "", "Late Night Chat", 10000002L, "", "Night singer", 1, 2, 80003);
        assertTrue(AppRun.idleUntil(5000, () -> menu.reports.size() == 2));
        // Switching to menu.admin before enter() is what makes the console entry visible.
        login(menu.admin);
        KTVRoomActivity r = enter();
        View m = menu(r, 0);
        assertEquals(View.VISIBLE, m.findViewById(R.id.closure_tv).getVisibility());   // the stand-in's admin
        m.findViewById(R.id.closure_tv).performClick();
        View c = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first report, with the new account's nickname, must show in the console.
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(laid(c), "捣乱者") != null));
        AppRun.findText(c, "封停用户").performClick();
        confirm();
        // Banning must record the uid and leave only the other report.
        assertTrue(AppRun.idleUntil(5000, () -> menu.banned.containsKey(bad.uid) && menu.reports.size() == 1));

        c.findViewById(R.id.unseal_tv).performClick();
        ((EditText) c.findViewById(R.id.et_search_title_keyword)).setText("捣乱");
        // The search uses part of the nickname; the matching banned row shows the uid.
        c.findViewById(R.id.btn_search).performClick();
        ViewGroup banned = c.findViewById(R.id.closure_list_view_recylerview2);
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(laid(c), "" + bad.uid) != null));
        // The unban button is looked up inside the banned list, not the whole console.
        AppRun.findText(banned, "解封").performClick();
        confirm();
        assertTrue(AppRun.idleUntil(5000, () -> menu.banned.isEmpty()));

        c.findViewById(R.id.closure_room_tv).performClick();
        laid(c).findViewById(R.id.closure_room).performClick();
        confirm();
        // Closing the room marks it closed in the world.
        assertTrue(AppRun.idleUntil(5000, () -> servers.world.room(ROOM).closed));

        c.findViewById(R.id.room_report_tv).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(laid(c), "进入房间") != null));
        AppRun.findText(c, "进入房间").performClick();
        // peek waits without taking the intent, which the next line then takes.
        assertTrue(AppRun.idleUntil(5000, () -> shadowOf(r).peekNextStartedActivity() != null));
        Intent next = shadowOf(r).getNextStartedActivity();
        // The report's "进入房间" opens room 80003, the room the second report named.
        assertEquals(80003L, ((RoomParams) next.getSerializableExtra("room_params")).roomId);
    }

    @Test
    public void collectedRoomsListTheKtvRoomsAndEnterThem() {
        // me comes from setUp's login; the collect goes straight through LiveApi, not the menu.
        new LiveApi().collectRoom(me.uid, ROOM);
        assertTrue(AppRun.idleUntil(5000, () -> menu.collections.getOrDefault(me.uid, new java.util.ArrayList<>()).contains((long) ROOM)));
        CollectionRoomActivity a = Robolectric.buildActivity(CollectionRoomActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(root, "K歌之王") != null));
        ((View) AppRun.findText(root, "K歌之王").getParent().getParent()).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(KTVRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ROOM, ((RoomParams) next.getSerializableExtra("room_params")).roomId);
    }
}
