/*
 * Checks the red-diamond privilege screen: a VIP level of 3 seeded in OldPersonalPart for the
 * logged-in uid must appear after the screen's load, and the amount view must show the uid. The
 * first option must then open RechargeActivityV2 with type 1.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.RechargeActivityV2;
import com.eldanex.community.ui.personal.RedDiamondWithAristocraticPrivilegeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.OldPersonalPart;
import stubs.server.StandInServers;

/** Red diamond page: the user's VIP level from the server, the payee id, and recharging from it. */
@RunWith(RobolectricTestRunner.class)
public class RedDiamondTest {

    @Test
    public void showsTheVipLevelAndOpensTheRecharge() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        // Every OldPersonalPart present is seeded before the screen is built, so its first load
        // already sees level 3.
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) ((OldPersonalPart) p).vipLevels.put(uid[0], 3);
        RedDiamondWithAristocraticPrivilegeActivity a = Robolectric.buildActivity(RedDiamondWithAristocraticPrivilegeActivity.class,
            new Intent().putExtra("roomid", "12")).setup().get();
        // The view is checked for null before the cast so the poll does not throw while vip_level
        // is absent.
        assertTrue(AppRun.idleUntil(5000, () -> a.findViewById(R.id.vip_level) != null
            && "3".equals(((TextView) a.findViewById(R.id.vip_level)).getText().toString())));
        assertEquals(String.valueOf(uid[0]), ((TextView) a.findViewById(R.id.amount)).getText().toString());
        a.findViewById(R.id.option_1).performClick();
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeActivityV2.class.getName(), in.getComponent().getClassName());
        // The type extra is read as a string, so it must be put as "1", not as a number.
        assertEquals("1", in.getStringExtra("type"));
    }
}
