package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.HallKTVFragment;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.ui.KTVRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.KtvMenuPart;
import stubs.server.StandInServers;

/** Screens of the other versions that nothing in the program hosts, started as Android would start them. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    /** HallKTVFragment, added to an activity as a shown tab: rooms from the hot list, an admin's new-report dot, a room opens. */
    @Test
    public void ktvHallListsRoomsMarksNewReportsForAdminsAndEntersARoom() throws Exception {
        StandInServers servers = HallTest.ready();
        KtvMenuPart menu = null;
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvMenuPart) menu = (KtvMenuPart) p;
        KtvMenuPart.Report report = new KtvMenuPart.Report();
        report.reportTime = System.currentTimeMillis();
        menu.reports.add(report);
        UserSession.getCurrentUser().isAdmin = 2;
        try {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HallKTVFragment()).commitNow();
            View room = HallTest.row(HallTest.waitText(a, "Pop Party Room"));
            View dot = a.findViewById(R.id.report_red_dot);
            assertTrue(AppRun.idleUntil(5000, dot::isShown));
            AppRun.idleUntil(700, () -> false);   // rooms take clicks 500 ms after resume
            room.performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(KTVRoomActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(80001, ((RoomParams) next.getSerializableExtra("room_params")).roomId);
        } finally {
            menu.reports.remove(report);
            UserSession.getCurrentUser().isAdmin = 0;
        }
    }
}
