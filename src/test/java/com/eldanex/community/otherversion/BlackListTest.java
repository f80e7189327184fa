/*
 * Logs in and records a new account as blocked by the logged-in user in every ProfilePart. It then
 * opens BlackListActivity and checks that the one row names that account and that tapping it
 * starts PersonalMainActivity for its uid.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.BlackListActivity;
import com.eldanex.live.sdk.ui.PersonalMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ConcurrentHashMap;

import stubs.server.ProfilePart;
import stubs.server.StandInServers;
import stubs.server.World;

/** Old blacklist: the blocked users are listed; a tap opens that user's profile page, where blocking is undone. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Test
    public void blockedUsersAreListedAndOpenTheirProfile() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        StandInServers servers = AppRun.servers();
        World.Account blocked = servers.world.addAccount("pw123456", "被拉黑的人");
        for (StandInServers.Part p : servers.parts) {
            // blacks maps a user's uid to the set of uids that user blocked.
            if (p instanceof ProfilePart) ((ProfilePart) p).blacks.computeIfAbsent(uid[0], k -> ConcurrentHashMap.newKeySet()).add(blocked.uid);
        }
        BlackListActivity a = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_black_list);
        // Polls until the server's list has loaded into the adapter.
        assertTrue(AppRun.idleUntil(5000, () -> list.getAdapter().getCount() == 1));
        // The row view is built fresh by the adapter, and the id argument carries the blocked uid.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, blocked.uid);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalMainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail.
        assertEquals(blocked.uid, next.getLongExtra(PersonalMainActivity.USER_ID, 0));
        // A second getView call builds another row, which is read here for its exact text.
        assertEquals("被拉黑的人", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
