/*
 * Drives the points lottery screen against the servers from AppRun.servers(). A logged-in user is
 * given 15 points, and the screen must open showing them. One draw must record a win on the
 * server, show that prize in a dialog and bring the count to 5. A second draw with 5 points must
 * be refused without reaching the server. RealSleepClock lets the lights' frame thread pace
 * itself, PointsAnswers holds the draw back until the last points answer has come, and lit()
 * checks which light stayed on.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.bean.SweepResolve;
import com.eldanex.community.ui.personal.SweepStakeActivity;
import com.eldanex.live.lib.event.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.OldPersonalPart;
import stubs.server.StandInServers;

/** Points lottery: opens with the user's points; a draw spends points and shows the server's prize; too few points are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SweepStakeTest.RealSleepClock.class)
public class SweepStakeTest {

    /** The lights' frame thread sleeps in real time (Robolectric's sleep only moves the clock, so the thread would spin). */
    @Implements(SystemClock.class)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so a thread stopped during the sleep still sees the
                // interrupt and can leave its loop.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The points answers (lottery state, points alone) that reached the app. */
    public static class PointsAnswers {
        int count;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(SweepResolve r) {
            // Draw answers have draw set and are skipped, so count grows only on the state and
            // plain points answers; the test waits for exactly two of them.
            if (!r.draw) count++;
        }
    }

    /** The lottery lights (guagua_small_*) under v that are shown with a size. */
    private static int lit(View v) {
        int n = 0;
        // Children are counted before the view itself, so the total covers the whole subtree; for
        // example, a board whose lights are all hidden except the prize's gives 1.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += lit(((ViewGroup) v).getChildAt(i));
        // Views without an id are skipped before the entry-name lookup, which needs a real
        // resource id.
        boolean light = v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).startsWith("guagua_small_");
        // Being shown is not enough: a light with zero width or height has not been laid out on
        // the board and is not counted.
        return n + (light && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 ? 1 : 0);
    }

    @Test
    public void drawSpendsPointsAndShowsTheServersPrize() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        OldPersonalPart part = null;
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) part = (OldPersonalPart) p;
        // Seeds the balance the screen must open with; one draw brings it to 5, below what a
        // second draw needs.
        part.sweepPoints.put(uid[0], 15L);
        // ShadowMediaPlayer only accepts data sources it has a MediaInfo for, so every source gets
        // a default one here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        PointsAnswers answers = new PointsAnswers();
        EventBusManager.getInstance().register(answers);
        ActivityController<SweepStakeActivity> c = Robolectric.buildActivity(SweepStakeActivity.class).setup();
        SweepStakeActivity a = c.get();
        TextView points = a.findViewById(R.id.sweep_stake_total_count);
        // Both the opening's state and the points its resume asks for have come: a later one would undo the draw's points.
        assertTrue(AppRun.idleUntil(5000, () -> answers.count == 2 && "15".equals(points.getText().toString())));
        // Taken off the bus once both answers have come, so the counter does not stay subscribed
        // after this point.
        EventBusManager.getInstance().unregister(answers);

        a.findViewById(R.id.sweep_stake_button).performClick();
        // Long wait: under RealSleepClock the lights' animation runs at real speed before the
        // result dialog appears.
        assertTrue(AppRun.idleUntil(90000, () -> AppRun.dialog() != null));
        // The expected text is built from the win the server recorded (the second field of its
        // first entry), so the dialog must show the server's prize.
        String prize = "恭喜您抽中" + OldPersonalPart.prize((int) part.sweepWins.get(0)[1]);
        assertEquals(prize, AppRun.findText(AppRun.dialog().getWindow().getDecorView(), prize).getText().toString());
        // 15 points before and 5 after, so this draw cost 10.
        assertEquals("5", points.getText().toString());
        // The light left on (the prize's) is the one light shown, on the board.
        assertTrue(AppRun.idleUntil(2000, () -> lit(a.findViewById(R.id.sweep_stake_top)) == 1));
        AppRun.dialog().dismiss();

        // With 5 points left this draw must be refused: the dialog is looked for straight after
        // the click, with no idling, and the server still holds only the first win.
        a.findViewById(R.id.sweep_stake_button).performClick();
        assertNotNull(AppRun.findText(AppRun.dialog().getWindow().getDecorView(), a.getString(R.string.sweepstake_message_1)));
        assertEquals(1, part.sweepWins.size());
        c.destroy();
    }
}
