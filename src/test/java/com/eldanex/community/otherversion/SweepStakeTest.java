package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.SweepStakeActivity;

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
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void drawSpendsPointsAndShowsTheServersPrize() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        OldPersonalPart part = null;
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) part = (OldPersonalPart) p;
        part.sweepPoints.put(uid[0], 15L);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<SweepStakeActivity> c = Robolectric.buildActivity(SweepStakeActivity.class).setup();
        SweepStakeActivity a = c.get();
        TextView points = a.findViewById(R.id.sweep_stake_total_count);
        assertTrue(AppRun.idleUntil(5000, () -> "15".equals(points.getText().toString())));

        a.findViewById(R.id.sweep_stake_button).performClick();
        assertTrue(AppRun.idleUntil(90000, () -> AppRun.dialog() != null));
        String prize = "恭喜您抽中" + OldPersonalPart.prize((int) part.sweepWins.get(0)[1]);
        assertEquals(prize, AppRun.findText(AppRun.dialog().getWindow().getDecorView(), prize).getText().toString());
        assertEquals("5", points.getText().toString());
        AppRun.dialog().dismiss();

        a.findViewById(R.id.sweep_stake_button).performClick();
        assertNotNull(AppRun.findText(AppRun.dialog().getWindow().getDecorView(), a.getString(R.string.sweepstake_message_1)));
        assertEquals(1, part.sweepWins.size());
        c.destroy();
    }
}
