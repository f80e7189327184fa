package com.eldanex.live.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.ui.ContributionListActivity;
import com.eldanex.live.sdk.ui.PersonalMainActivity;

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

/** The sdk profile page (user, fans, follow, top contributors) and its contribution list. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheUserAndItsFansAndFollowsThem() throws Exception {
        StandInServers s = HallTest.ready();
        World.Account star = s.world.addAccount("pw", "星星"), fan = s.world.addAccount("pw", "老粉");
        Set<Long> fanFollows = ConcurrentHashMap.newKeySet();
        fanFollows.add(star.uid);
        // Seeding the fan's follow of the star is what makes the fan count 1 and puts 老粉 in the
        // fan list.
        part(s, HomeShellPart.class).follows.put(fan.uid, fanFollows);
        // The visitor logs in only after the seeding, so it is a third user who follows nobody
        // yet.
        World.Account me = login(s, "访客");
        Intent it = new Intent(RuntimeEnvironment.application, PersonalMainActivity.class).putExtra("userId", star.uid);
        PersonalMainActivity page = Robolectric.buildActivity(PersonalMainActivity.class, it).setup().get();
        TextView name = page.findViewById(R.id.tv_personal_main_user_name);
        assertTrue(AppRun.idleUntil(10000, () -> "星星".equals(name.getText().toString())
            && AppRun.findText(page.getWindow().getDecorView(), "老粉") != null));
        TextView fans = page.findViewById(R.id.tv_personal_follower_num);
        // The count is 1 before the visitor's follow and 2 after it.
        assertEquals("1", fans.getText().toString());
        page.findViewById(R.id.layout_pm_attention).performClick();
        TextView button = page.findViewById(R.id.tv_pm_attention);
        assertTrue(AppRun.idleUntil(8000, () -> "已关注".equals(button.getText().toString()) && "2".equals(fans.getText().toString())));
        // The follow is checked on the server's record, not only on the button.
        assertTrue(part(s, HomeShellPart.class).follows.get(me.uid).contains(star.uid));
        page.findViewById(R.id.layout_contribution).performClick();
        // The click only starts an activity; getNextStartedActivity returns the Intent it started
        // without running it.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ContributionListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(star.uid, opened.getLongExtra("UID", 0));
    }

    @Test
    public void contributionListRanksWhatEachUserGave() throws Exception {
        StandInServers s = HallTest.ready();
        World.Account star = s.world.addAccount("pw", "星星"), a = s.world.addAccount("pw", "小甲"), b = s.world.addAccount("pw", "大乙");
        ProfilePart profile = part(s, ProfilePart.class);
        // The gifts are summed per giver: 小甲 gives 100 + 20 = 120, below 大乙's 250, so 大乙 ranks
        // first.
        profile.contribute(star.uid, a.uid, 100);
        profile.contribute(star.uid, b.uid, 250);
        profile.contribute(star.uid, a.uid, 20);
        login(s, "访客");
        Intent it = new Intent(RuntimeEnvironment.application, ContributionListActivity.class).putExtra("UID", star.uid).putExtra("TYPE", 1);
        Activity list = Robolectric.buildActivity(ContributionListActivity.class, it).setup().get();
        assertTrue(AppRun.idleUntil(8000, () -> AppRun.findText(list.getWindow().getDecorView(), "小甲") != null));
        // Each row reads rank, name and total, separated by two spaces.
        assertNotNull(AppRun.findText(list.getWindow().getDecorView(), "1  大乙  250"));
        assertNotNull(AppRun.findText(list.getWindow().getDecorView(), "2  小甲  120"));
    }

    @Test
    public void blockingIsConfirmedFirstAndEndsFollowing() throws Exception {
        StandInServers s = HallTest.ready();
        World.Account star = s.world.addAccount("pw", "星星");
        World.Account me = login(s, "访客");
        Set<Long> mine = ConcurrentHashMap.newKeySet();
        mine.add(star.uid);
        part(s, HomeShellPart.class).follows.put(me.uid, mine);
        Intent it = new Intent(RuntimeEnvironment.application, PersonalMainActivity.class).putExtra("userId", star.uid);
        PersonalMainActivity page = Robolectric.buildActivity(PersonalMainActivity.class, it).setup().get();
        TextView button = page.findViewById(R.id.tv_pm_attention);
        assertTrue(AppRun.idleUntil(10000, () -> "已关注".equals(button.getText().toString())));
        page.findViewById(R.id.iv_operation).performClick();
        // Tapping 拉黑 only opens a confirmation; the 300 ms wait shows that nothing changes before
        // it is accepted.
        AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "拉黑").performClick();
        AppRun.idleUntil(300, () -> false);
        assertTrue(mine.contains(star.uid));
        AppRun.dialog().findViewById(R.id.li_button_ok).performClick();
        assertTrue(AppRun.idleUntil(8000, () -> "关注".equals(button.getText().toString())));
        // Confirming removes the star from the visitor's follow set and adds the star to the
        // visitor's blacks set on the server.
        assertTrue(!mine.contains(star.uid) && part(s, ProfilePart.class).blacks.get(me.uid).contains(star.uid));
        page.findViewById(R.id.iv_operation).performClick();
        // Once the star is blocked, the same menu offers 解除拉黑 instead.
        assertNotNull(AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "解除拉黑"));
    }

    /**
     * Adds a fresh account and puts its uid, meck and webToken into UserSession as the logged-in
     * user the pages act as.
     */
    static World.Account login(StandInServers s, String name) {
        World.Account a = s.world.addAccount("pw", name);
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = a.uid;
        u.meck = a.meck;
        u.webToken = a.webToken;
        UserSession.setLogin(u);
        return a;
    }

    /**
     * Returns the first registered part of the given type, and fails with the type in the message
     * if the servers have none.
     */
    static <T> T part(StandInServers s, Class<T> type) {
        for (StandInServers.Part p : s.parts) if (type.isInstance(p)) return type.cast(p);
        throw new AssertionError(type);
    }
}
