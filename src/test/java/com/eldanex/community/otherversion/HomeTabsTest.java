/*
 * Hosts YuyinFragment or ShipinFragment in a bare FragmentActivity, waits for the room lists
 * served by the servers HallTest.ready() prepares, and checks both the list order and the activity
 * each click starts. host() attaches a tab and shows it. sections() reduces a view tree to the
 * known names in display order. entered() takes the next started intent, checks which room
 * activity it targets and returns its room detail. Each test tears down every activity controller
 * it builds.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.home.BaseHomeFragment;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.community.ui.home.RoomListActivity;
import com.eldanex.community.ui.home.ShipinFragment;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.community.ui.home.YuyinFragment;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.ui.room.VoiceRoomActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.HallApiPart;
import stubs.server.StandInServers;

/** The voice/video shell's room tabs, hosted as MainActivity hosts them, and a section's "more" page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Section titles and room names the servers return. sections() keeps only these, so other text
     * on screen never shifts the order being asserted.
     */
    private static final List<String> NAMES = Arrays.asList("Music", "Chat", "Pop Party Room", "Folk Corner", "Late Night Chat");
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because two tests use it after setup: the video test reads its world for
        // the banner link, and the failure test edits its endpoint map.
        servers = HallTest.ready();
    }

    /**
     * setup() takes the activity through create, start and resume first. The "fragName" argument
     * is set before the add so the fragment has it from creation. commitNow attaches
     * synchronously, so the fragment's views exist when onTabShown() runs.
     */
    private static ActivityController<FragmentActivity> host(BaseHomeFragment tab, String name) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        Bundle b = new Bundle();
        b.putString("fragName", name);
        tab.setArguments(b);
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.onTabShown();
        return c;
    }

    /** Section titles and room names in the order the list shows them. */
    private static List<String> sections(View root) {
        // Copied into a new list because retainAll mutates it. retainAll keeps the original order
        // and every duplicate, so a name shown twice is counted twice.
        List<String> out = new ArrayList<String>(AppRun.texts(root));
        out.retainAll(NAMES);
        return out;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
     * next start. The test fails here if the click opened some other activity.
     */
    private static RoomDetailInfo entered(android.app.Activity a, Class<?> room) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(room.getName(), next.getComponent().getClassName());
        return (RoomDetailInfo) next.getSerializableExtra("roomDetail");
    }

    @Test
    public void voiceTabListsRoomsBySectionEntersTheVoiceRoomAndOpensASectionsMorePage() {
        ActivityController<FragmentActivity> c = host(new YuyinFragment(), "voice");
        FragmentActivity a = c.get();
        // Waiting for the last expected room means the whole list is bound before the order is
        // checked.
        HallTest.waitText(a, "Late Night Chat");
        View list = a.findViewById(R.id.home_yuyin_recylerview);
        // Each section title is followed by its own rooms: Music holds Pop Party Room and Folk
        // Corner, and Chat holds Late Night Chat.
        assertEquals(Arrays.asList("Music", "Pop Party Room", "Folk Corner", "Chat", "Late Night Chat"), sections(list));
        HallTest.row(AppRun.findText(list, "Folk Corner")).performClick();
        assertEquals(80002, entered(a, VoiceRoomActivity.class).room_id);

        // The first view reading "Chat" is the section header. Its tv_section_more control opens
        // the section's more page.
        View chatTitle = HallTest.row(AppRun.findText(list, "Chat"));
        chatTitle.findViewById(R.id.tv_section_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomListActivity.class.getName(), more.getComponent().getClassName());
        // The tab's activity is destroyed before the more page is built from the captured intent.
        c.pause().stop().destroy();

        // Built from the captured intent so RoomListActivity receives the extras the tab put on
        // it.
        ActivityController<RoomListActivity> mc = Robolectric.buildActivity(RoomListActivity.class, more).setup();
        RoomListActivity page = mc.get();
        View room = HallTest.row(HallTest.waitText(page, "Late Night Chat"));
        // The page's window shows "Chat" twice along with that section's one room. retainAll keeps
        // both copies.
        assertEquals(Arrays.asList("Chat", "Chat", "Late Night Chat"), sections(page.getWindow().getDecorView()));
        room.performClick();
        assertEquals(80003, entered(page, VoiceRoomActivity.class).room_id);
        mc.pause().stop().destroy();
    }

    @Test
    public void videoTabShowsTheHotListBannersThenTheRoomsAndEntersTheVideoRoom() {
        ActivityController<FragmentActivity> c = host(new ShipinFragment(), "video");
        FragmentActivity a = c.get();
        // Rows on the video tab open RoomActivity, not VoiceRoomActivity.
        HallTest.row(HallTest.waitText(a, "Pop Party Room")).performClick();
        assertEquals(80001, entered(a, RoomActivity.class).room_id);

        View list = a.findViewById(R.id.home_yuyin_recylerview);
        assertEquals(Arrays.asList("Music", "Pop Party Room", "Folk Corner", "Chat", "Late Night Chat"), sections(list));
        // The recycler's first child is the banner strip, and its first child is the first banner.
        // The banner's expected link is derived from room 80001 by HallApiPart.bannerLink.
        View banners = ((android.view.ViewGroup) list).getChildAt(0);
        ((android.view.ViewGroup) banners).getChildAt(0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HallApiPart.bannerLink(servers.world.room(80001)), web.getStringExtra("url"));
        c.pause().stop().destroy();
    }

    @Test
    public void failedRoomRequestShowsTheEmptyViewWhichRetries() {
        // Removing this endpoint makes the voice tab's room request fail.
        String path = "web.example/index/getaudiohotlabel.do";
        StandInServers.Endpoint rooms = servers.endpoints.remove(path);
        ActivityController<FragmentActivity> c;
        try {
            c = host(new YuyinFragment(), "voice");
            View empty = c.get().findViewById(R.id.rl_empty);
            // Polls for up to 8000 ms until the empty view is visible. The pull-to-refresh list
            // must be hidden at the same time.
            assertTrue(AppRun.idleUntil(8000, () -> empty.getVisibility() == View.VISIBLE));
            assertFalse(c.get().findViewById(R.id.hot_pull_torefresh).isShown());
        } finally {
            // Restored in finally, so the endpoint is back even when an assertion above fails. The
            // retry below then succeeds.
            servers.endpoints.put(path, rooms);
        }
        // Tapping the empty view requests the rooms again. With the endpoint back, the list fills.
        c.get().findViewById(R.id.rl_empty).performClick();
        HallTest.waitText(c.get(), "Late Night Chat");
        c.pause().stop().destroy();
    }
}
