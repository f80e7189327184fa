/*
 * Drives HallKTVFragment inside a bare FragmentActivity against the KtvMenuPart and KtvRoomServer
 * parts of the servers HallTest.ready() returns. The first test adds a fresh report, logs in as
 * the menu's admin through GuaGuaLoginActivity, and checks the red dot and that a room row starts
 * KTVRoomActivity. The second test initialises LiveSdkManager and binds RoomService, then creates
 * the user's own room through the create dialog and checks what the server recorded. Both tests
 * undo what they changed in finally: reports, session, rooms, owners, settings and isAdmin.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.GuaGuaLoginActivity;
import com.eldanex.community.ui.home.HallKTVFragment;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.service.RoomService;
import com.eldanex.live.sdk.ui.KTVRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import stubs.server.KtvMenuPart;
import stubs.server.KtvRoomServer;
import stubs.server.StandInServers;
import stubs.server.World;

/** Screens of the other versions that nothing in the program hosts, started as Android would start them. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    /** HallKTVFragment, added to an activity as a shown tab: rooms from the hot list, the logged-in admin's new-report dot, a room opens. */
    @Test
    public void ktvHallListsRoomsMarksNewReportsForAdminsAndEntersARoom() throws Exception {
        StandInServers servers = HallTest.ready();
        KtvMenuPart menu = null;
        // Takes the last KtvMenuPart among the parts. If there is none, menu stays null and the
        // next lines throw.
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvMenuPart) menu = (KtvMenuPart) p;
        KtvMenuPart.Report report = new KtvMenuPart.Report();
        // The report is timestamped now, so the hall sees it as new.
        report.reportTime = System.currentTimeMillis();
        menu.reports.add(report);
        // The world's admin logs in with the account login; its answer marks the session an admin's.
        GuaGuaLoginActivity login = Robolectric.buildActivity(GuaGuaLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(String.valueOf(menu.admin.uid));
        ((EditText) login.findViewById(R.id.et_passcode)).setText(menu.admin.password);
        login.findViewById(R.id.btn_login).performClick();
        // Copied to a local because menu is reassigned in the loop and so cannot be captured by
        // the lambda.
        long admin = menu.admin.uid;
        // Polls until the login answer has been handled and the session holds the admin's uid.
        assertTrue(AppRun.idleUntil(8000, () -> UserSession.getUserId() == admin));
        try {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Unlike the home tabs, this fragment is added without arguments or an onTabShown
            // call.
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HallKTVFragment()).commitNow();
            View room = HallTest.row(HallTest.waitText(a, "Pop Party Room"));
            View dot = a.findViewById(R.id.report_red_dot);
            assertTrue(AppRun.idleUntil(5000, dot::isShown));
            // Rooms take clicks 500 ms after resume: the user taps again until the room opens.
            assertTrue(AppRun.idleUntil(5000, () -> room.performClick() && shadowOf(a).peekNextStartedActivity() != null));
            // peekNextStartedActivity above leaves the intent queued, so this call still receives
            // it.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(KTVRoomActivity.class.getName(), next.getComponent().getClassName());
            // The room is carried as a RoomParams under "room_params" rather than as a
            // RoomDetailInfo.
            assertEquals(80001, ((RoomParams) next.getSerializableExtra("room_params")).roomId);
        } finally {
            menu.reports.remove(report);
            UserSession.logout();
        }
    }

    /** HallKTVFragment's create: the user's own room (id = uid) opens with the create dialog; a suggested title and "refuse entry" make the creator its owner. */
    @Test
    public void ktvHallCreatesTheUsersOwnRoom() throws Exception {
        StandInServers servers = HallTest.ready();
        KtvRoomServer ktv = null;
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvRoomServer) ktv = (KtvRoomServer) p;
        // The world's account 10000001 acts as the creator. Its uid doubles as the id of the room
        // it creates.
        World.Account me = servers.world.accounts.get(10000001L);
        // The SDK takes this account's identity and web token, so the room's requests are made as
        // this user.
        LiveSdkManager.getInstance().init(me.uid, me.meck, me.nickname, "", "");
        LiveSdkManager.getInstance().setWebToken(me.webToken);
        Application app = RuntimeEnvironment.getApplication();
        // The room activity starts with RECORD_AUDIO already granted.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ServiceController<RoomService> service = Robolectric.buildService(RoomService.class).create();
        // The service is created directly and its binder registered with the shadow application,
        // so the room's bindService connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoomService.class), service.get().onBind(null));
        // Set to 2 for this test and reset to 0 in finally.
        UserSession.getCurrentUser().isAdmin = 2;
        ActivityController<KTVRoomActivity> room = null;
        try {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HallKTVFragment()).commitNow();
            a.findViewById(R.id.create_ktv_room).performClick();
            // The create tap starts KTVRoomActivity. Building it from that intent shows the create
            // dialog that AppRun.dialog() returns.
            room = Robolectric.buildActivity(KTVRoomActivity.class, shadowOf(a).getNextStartedActivity()).setup();
            Dialog d = AppRun.dialog();
            // What the user taps shows, with its size: the form, then the entry-mode panel it opens.
            java.util.function.IntPredicate shown = id -> d.findViewById(id).isShown() && d.findViewById(id).getHeight() > 0;
            assertTrue(AppRun.idleUntil(2000, () -> IntStream.of(R.id.tv_room_status, R.id.edit_roomname,
                R.id.tv_create_ktv_room_random, R.id.create_ktv_room, R.id.iv_close_room).allMatch(shown)));
            EditText name = (EditText) d.findViewById(R.id.edit_roomname);
            // Captured as locals because ktv is reassigned in its loop and cannot be used inside
            // the lambdas.
            List<String> titles = ktv.titles;
            Map<Integer, Long> owners = ktv.owners;
            // Each poll taps the random-title button again until the name field holds one of the
            // server's suggested titles.
            assertTrue(AppRun.idleUntil(5000, () -> d.findViewById(R.id.tv_create_ktv_room_random).performClick()
                && titles.contains(name.getText().toString())));
            String title = name.getText().toString();
            d.findViewById(R.id.tv_room_status).performClick();
            assertTrue(AppRun.idleUntil(2000, () -> IntStream.of(R.id.room_status_refuse, R.id.tv_create_ktv_room_submit).allMatch(shown)));
            ((RadioButton) d.findViewById(R.id.room_status_refuse)).setChecked(true);
            d.findViewById(R.id.tv_create_ktv_room_submit).performClick();
            d.findViewById(R.id.create_ktv_room).performClick();
            // The room's login at the server, then the app's (its host id may be left from an earlier room).
            assertTrue(AppRun.idleUntil(10000, () -> owners.getOrDefault((int) me.uid, 0L) == me.uid
                && RoomUserManager.getInstance().getHostId() == me.uid));
            // The room's window shows the title chosen above, and the world's room with the user's
            // id carries that name.
            assertTrue(AppRun.texts(room.get().getWindow().getDecorView()).contains(title));
            assertEquals(title, servers.world.room((int) me.uid).name);
            assertEquals(me.uid, (long) ktv.owners.get((int) me.uid));
            assertEquals(1, (int) ktv.settings.get((int) me.uid).roomSet);   // entry refused to others
        } finally {
            // Posts the Idle room state, then runs the loopers for the full 1000 ms because the
            // predicate never holds. Only after that are the room and service destroyed.
            EventBusManager.getInstance().post(new RoomStates.Idle());
            AppRun.idleUntil(1000, () -> false);
            if (room != null) room.pause().stop().destroy();
            service.destroy();
            // Removes the created room and its server records so the world is left as it was
            // before the test.
            servers.world.rooms.remove(servers.world.room((int) me.uid));
            ktv.owners.remove((int) me.uid);
            ktv.settings.remove((int) me.uid);
            UserSession.getCurrentUser().isAdmin = 0;
        }
    }
}
