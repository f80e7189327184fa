/*
 * Checks the new-user mission screen against the OldPersonalPart state kept for one account. The
 * test logs in through PersonalDiamondTest.login, seeds mission 13 as finished, then opens
 * TheNewMissionActivity and waits for the list to load. After a claim click it checks the row's
 * button, the mission state and the account's coins.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.TheNewMissionActivity;
import com.eldanex.community.widget.GPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.OldPersonalPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** New-user missions: the screen lists the user's missions from the server; claiming a finished one credits its reward. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

    @Test
    public void claimingAFinishedMissionCreditsItsReward() throws Exception {
        // A one-slot array acts as an out-parameter, and login writes the new account's uid into
        // it.
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        OldPersonalPart part = null;
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) part = (OldPersonalPart) p;
        final OldPersonalPart server = part;
        // Mission 13 starts at state 1. After the claim, the server is expected to hold 2 and to
        // credit 20 coins.
        server.missions.computeIfAbsent(uid[0], k -> new java.util.concurrent.ConcurrentHashMap<Integer, Integer>()).put(13, 1);
        World.Account account = AppRun.servers().world.accounts.get(uid[0]);
        long coins = account.coins;
        // Gives ShadowMediaPlayer an empty MediaInfo for any data source, so a MediaPlayer set up
        // by the screen does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        TheNewMissionActivity a = Robolectric.buildActivity(TheNewMissionActivity.class).setup().get();
        ListView list = ((GPullToRefreshListView) a.findViewById(R.id.missions)).getRefreshableView();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(list, "任务13") != null));
        // Header views are subtracted, so the count is the number of mission rows only, which must
        // equal the size of OldPersonalPart.MISSIONS.
        assertEquals(OldPersonalPart.MISSIONS.length, list.getAdapter().getCount() - list.getHeaderViewsCount());

        row(list).findViewById(R.id.mission_claim).performClick();
        // The button turning disabled is the signal that the claim answer was handled.
        assertTrue(AppRun.idleUntil(5000, () -> !row(list).findViewById(R.id.mission_claim).isEnabled()));
        assertEquals(2, (int) server.missions.get(uid[0]).get(13));
        assertEquals(coins + 20, account.coins);
    }

    /**
     * Walks up from the "任务13" text view until it reaches the direct child of the list, which is
     * that mission's row.
     */
    private static View row(ListView list) {
        View row = AppRun.findText(list, "任务13");
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }
}
