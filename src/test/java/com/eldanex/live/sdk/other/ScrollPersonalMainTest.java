/*
 * Checks the scrolling variant of the profile page with the same seeding as ProfileTest: a fan who
 * follows the user, a single giver of 30, and a visitor logged in last. The page must show the
 * name, the top giver row and the fan. Following from the page must then flip the button and raise
 * the fan count from 1 to 2, both on screen and in HomeShellPart.
 */
package com.eldanex.live.sdk.other;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.ui.web.ScrollPersonalMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.HomeShellPart;
import stubs.server.ProfilePart;
import stubs.server.StandInServers;
import stubs.server.World;

/** The scrolling profile page: the user, its top giver and fans, and following them. */
@RunWith(RobolectricTestRunner.class)
public class ScrollPersonalMainTest {

    @Test
    public void showsTheUserAndFollowsThem() throws Exception {
        StandInServers s = HallTest.ready();
        World.Account star = s.world.addAccount("pw", "星星"), fan = s.world.addAccount("pw", "老粉"), giver = s.world.addAccount("pw", "大方");
        Set<Long> fanFollows = ConcurrentHashMap.newKeySet();
        fanFollows.add(star.uid);
        ProfileTest.part(s, HomeShellPart.class).follows.put(fan.uid, fanFollows);
        // One contribution of 30, so the only row reads rank 1, 大方, 30.
        ProfileTest.part(s, ProfilePart.class).contribute(star.uid, giver.uid, 30);
        World.Account me = ProfileTest.login(s, "访客");
        Intent it = new Intent(RuntimeEnvironment.application, ScrollPersonalMainActivity.class).putExtra("userId", star.uid);
        ScrollPersonalMainActivity page = Robolectric.buildActivity(ScrollPersonalMainActivity.class, it).setup().get();
        View root = page.getWindow().getDecorView();
        // All three texts must be present before the wait ends, so the checks below run only once
        // the name, the giver row and the fan are all on screen.
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.findText(root, "星星") != null
            && AppRun.findText(root, "1  大方  30") != null && AppRun.findText(root, "老粉") != null));
        TextView fans = page.findViewById(R.id.tv_personal_follower_num);
        // Only the seeded fan counts before the visitor follows.
        assertTrue("1".equals(fans.getText().toString()));
        page.findViewById(R.id.layout_pm_attention).performClick();
        TextView button = page.findViewById(R.id.tv_pm_attention);
        assertTrue(AppRun.idleUntil(8000, () -> "已关注".equals(button.getText().toString())
            && "2".equals(((TextView) page.findViewById(R.id.tv_personal_follower_num)).getText().toString())));
        // The follow must also reach the server: the visitor's follow set now holds the user.
        assertTrue(ProfileTest.part(s, HomeShellPart.class).follows.get(me.uid).contains(star.uid));
    }
}
