/*
 * Logs in and makes a new account follow the logged-in user on the server side. It then opens
 * AttentionFansActivity with open_flag 1 and checks the list, its empty view, the follow-back tap
 * and the title.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.AttentionFansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.HomeShellPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** Old fans list: the users following me are listed (no empty view under them); tapping one follows them back. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFansTest {

    @Test
    public void fansAreListedAndOneIsFollowedBack() throws Exception {
        // A one-slot array; uid[0] is read after login as the logged-in user's id.
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        StandInServers servers = AppRun.servers();
        World.Account fan = servers.world.addAccount("pw123456", "老粉丝");
        HomeShellPart shell = null;
        for (StandInServers.Part p : servers.parts) if (p instanceof HomeShellPart) shell = (HomeShellPart) p;
        // follows maps a follower's uid to the uids they follow. This entry makes the fan follow
        // me, and the later check reads the reverse entry.
        shell.follows.computeIfAbsent(fan.uid, k -> ConcurrentHashMap.newKeySet()).add(uid[0]);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AttentionFansActivity.class).putExtra("open_flag", 1);
        AttentionFansActivity a = Robolectric.buildActivity(AttentionFansActivity.class, in).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_attention_list);
        // Waits for both one adapter item and one laid-out row, because the row is read right
        // after.
        assertTrue(AppRun.idleUntil(5000, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("老粉丝"));
        assertEquals(View.GONE, a.findViewById(R.id.lev_attention_empty).getVisibility());
        list.getChildAt(0).performClick();
        // The follow-back counts as done once the success toast shows, and the server's set is
        // read only after that.
        assertTrue(AppRun.idleUntil(5000, () -> a.getString(R.string.li_follow_success).equals(ShadowToast.getTextOfLatestToast())));
        Set<Long> mine = shell.follows.get(uid[0]);
        assertTrue(mine.contains(fan.uid));
        assertEquals("我的粉丝", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
    }
}
