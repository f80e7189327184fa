/*
 * Drives the live home screen, MainActivity2, under Robolectric against the servers returned by
 * AppRun.servers(). Their World holds accounts, rooms, and a lives map from an anchor uid to the
 * room id that anchor is live in. setUp seeds one viewer and two live anchors and logs the viewer
 * in through UserSession. tearDown destroys whatever controller the shown field holds and removes
 * the seeded anchors and rooms, since later tests read the same world. Each test builds the shell
 * with main(), polls with AppRun.idleUntil until loaded data shows, clicks, and then reads the
 * Intent Robolectric recorded as started.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.ADVActivity;
import com.eldanex.community.ui.home.AttentionLivingActivity;
import com.eldanex.community.ui.home.HomeAdvertiseManager;
import com.eldanex.community.ui.home.LiveFragment;
import com.eldanex.community.ui.home.MainActivity2;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.ui.CreateRoomActivity;
import com.eldanex.live.sdk.ui.RoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.AccountApi;
import stubs.server.HomeShellPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** The live shell: its tabs list the live anchors, a row enters the anchor's room, "create live", the ad splash. */
@RunWith(RobolectricTestRunner.class)
public class LiveShellTest {
    /**
     * Its parts list is scanned by type to tune one part, and its world holds the data the screens
     * read.
     */
    private StandInServers servers;
    private World.Account user, anchor, chatAnchor;
    private World.Room room, chatRoom;
    /**
     * Controller of the activity on screen, which tearDown destroys. A test that destroys it early
     * must assign a new one before returning.
     */
    private ActivityController<?> shown;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        // Sets the release version and force flag that each AccountApi part reports, before any
        // screen is built.
        for (StandInServers.Part p : servers.parts) if (p instanceof AccountApi) {
            ((AccountApi) p).releaseVersion = "53";
            ((AccountApi) p).releaseForce = -1;
        }
        World world = servers.world;
        user = world.addAccount("pw", "直播观众");
        anchor = world.addAccount("pw", "小鱼主播");
        chatAnchor = world.addAccount("pw", "夜聊主播");
        // The two rooms get different third values. The Chat tab test expects only chatAnchor,
        // whose room has 6002.
        room = new World.Room(81001, "小鱼的直播间", 600101);
        chatRoom = new World.Room(81002, "夜聊直播间", 6002);
        world.rooms.add(room);
        world.rooms.add(chatRoom);
        // These two entries are what make both anchors count as live.
        world.lives.put(anchor.uid, room.id);
        world.lives.put(chatAnchor.uid, chatRoom.id);
        // Consent is granted and the consent-gated init runs before the login below.
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        // Logs out first so a session left by an earlier test does not carry over. It then logs in
        // as user with that account's tokens.
        UserSession.logout();
        LiveUserInfo info = new LiveUserInfo();
        info.guagua_id = user.uid;
        info.meck = user.meck;
        info.guagua_name = user.nickname;
        info.webToken = user.webToken;
        info.authtoken = user.authToken;
        UserSession.setLogin(info);
    }

    @After
    public void tearDown() {
        // Destroys the activity first, then undoes setUp's additions to the shared world.
        shown.destroy();
        servers.world.lives.remove(anchor.uid);
        servers.world.lives.remove(chatAnchor.uid);
        servers.world.rooms.remove(room);
        servers.world.rooms.remove(chatRoom);
    }

    @Test
    public void theHotTabListsLiveAnchorsAndARowEntersTheAnchorsRoom() {
        MainActivity2 main = main();
        View decor = main.getWindow().getDecorView();
        // Waits up to 8000 ms for the anchor's name to render. The request log is the failure
        // message, so a miss shows what the screen asked for.
        assertTrue(servers.requestLog.toString(), AppRun.idleUntil(8000, () -> AppRun.findText(decor, "小鱼主播") != null));
        // The name's TextView may have no listener, so clickable climbs to the ancestor that has
        // one.
        clickable(AppRun.findText(decor, "小鱼主播")).performClick();
        // getNextStartedActivity consumes the recorded Intent, so the row must have started
        // RoomActivity synchronously.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), started.getComponent().getClassName());
        // The parameters travel as a Serializable extra under room_params. The ids come from
        // setUp, and the two hosts are the ones the servers answer with.
        RoomParams params = (RoomParams) started.getSerializableExtra("room_params");
        assertEquals(room.id, params.roomId);
        assertEquals(anchor.uid, params.anchorId);
        assertEquals(user.uid, params.uid);
        assertEquals("liveroom.example", params.servers.get(0).address);
        assertEquals("cms.example", params.roomServerAddress.csHost);
    }

    @Test
    public void aNavTagTabListsOnlyTheAnchorsOfItsCategory() {
        MainActivity2 main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // page returns null until the pager has an adapter and a Chat title, so both halves are
        // rechecked on each poll.
        assertTrue(AppRun.idleUntil(8000, () -> page(pager, "Chat") != null && AppRun.findText(page(pager, "Chat"), "夜聊主播") != null));
        // The other anchor, live in room 81001, must be absent from this tab.
        assertNull(AppRun.findText(page(pager, "Chat"), "小鱼主播"));
        Object live = null;
        // Keeps the last LiveFragment in the support fragment manager, so its event bus
        // registration can be checked once the shell is gone.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof LiveFragment) live = f;
        shown.destroy();                                                   // the shell closes: its live page leaves the event bus
        assertFalse(EventBus.getDefault().isRegistered(live));
        // A fresh shell is built because tearDown destroys shown again.
        shown = Robolectric.buildActivity(MainActivity2.class).setup();
    }

    @Test
    public void createLiveOpensTheAnchorsRoomWithItsSettings() {
        MainActivity2 main = main();
        // Clicks create only once the logged-in user's big head image has been filled in.
        assertTrue(AppRun.idleUntil(8000, () -> !TextUtils.isEmpty(UserSession.getCurrentUser().headImgBig)));
        main.findViewById(R.id.btn_main_create_room).performClick();
        // peek leaves the Intent in place for the getNextStartedActivity call that follows.
        assertTrue(AppRun.idleUntil(8000, () -> shadowOf(main).peekNextStartedActivity() != null));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateRoomActivity.class.getName(), started.getComponent().getClassName());
        RoomParams params = (RoomParams) started.getSerializableExtra("room_params");
        assertTrue(params.isCreatRoom);
        assertEquals(user.uid, params.anchorId);
        assertEquals("rtp://cms.example/live/" + user.uid, params.playURL);
    }

    @Test
    public void theAdSplashShowsTheAdTheLiveShellFetchedAndItsSkipOpensTheLiveShell() throws Exception {
        // The home part's ad is set before the shell starts, so the shell fetches this image ad.
        for (StandInServers.Part p : servers.parts) if (p instanceof HomeShellPart) {
            ((HomeShellPart) p).adType = 0;                                   // an image ad
            ((HomeShellPart) p).adResource = "http://img.example/ad/1.png";
        }
        // Resets the show counter, which the ad screen below must raise to exactly 1.
        HomeAdvertiseManager.setShowCount(0);
        main();
        // Waits until HomeAdvertiseManager holds the fetched ad and that ad is not a video.
        assertTrue(AppRun.idleUntil(8000, () -> HomeAdvertiseManager.getInstance().getAdvertisement() != null
            && !HomeAdvertiseManager.getInstance().getAdvertisement().isVideo()));
        shown.destroy();
        // ADVActivity is built on its own and shows the ad the manager kept from the shell's
        // fetch.
        shown = Robolectric.buildActivity(ADVActivity.class).setup();
        ADVActivity adv = (ADVActivity) shown.get();
        assertEquals(1, HomeAdvertiseManager.getShowCount());
        assertEquals(View.VISIBLE, adv.findViewById(R.id.sdv_adv_bg).getVisibility());
        assertEquals(View.VISIBLE, adv.findViewById(R.id.ctp_count).getVisibility());   // the countdown, a skip button
        // Skipping starts MainActivity2 and finishes the ad screen.
        adv.findViewById(R.id.ctp_count).performClick();
        assertEquals(MainActivity2.class.getName(), shadowOf(adv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(adv.isFinishing());
        shown.destroy();
        shown = Robolectric.buildActivity(ADVActivity.class).setup();
        ADVActivity timed = (ADVActivity) shown.get();                          // left to its countdown's end
        // The second ad screen is never touched. The 10000 ms limit gives its countdown time to
        // run out and start the shell by itself.
        assertTrue(AppRun.idleUntil(10000, () -> shadowOf(timed).peekNextStartedActivity() != null));
        assertEquals(MainActivity2.class.getName(), shadowOf(timed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(timed.isFinishing());
    }

    @Test
    public void theSquaresFollowedEntryListsTheFollowedLiveAnchorsAndARowEntersTheRoom() {
        HomeShellPart home = null;
        // Finds the HomeShellPart. Its follows map goes from a viewer uid to the set of uids that
        // viewer follows, and each set is created on demand.
        for (StandInServers.Part p : servers.parts) if (p instanceof HomeShellPart) home = (HomeShellPart) p;
        // Only anchor is followed, so chatAnchor stays live but unfollowed.
        home.follows.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).add(anchor.uid);
        MainActivity2 main = main();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertTrue(AppRun.idleUntil(8000, () -> pager.getAdapter() != null));
        pager.setCurrentItem(1);                                          // the square tab
        // The followed entry's more link exists only once the square page is built.
        assertTrue(AppRun.idleUntil(8000, () -> main.findViewById(R.id.ll_guanzhu_more) != null));
        // A latest anchor's cell in the square's 3-column grid: its picture as wide as its whole name, on one line.
        View grid = main.findViewById(R.id.home_latest_recylerview);
        // Each poll scrolls the grid 200 pixels and checks again, until the cell for chatAnchor is
        // bound.
        assertTrue(AppRun.idleUntil(8000, () -> {
            grid.scrollBy(0, 200);                                        // the grid's rows below its header
            return AppRun.findText(grid, "夜聊主播") != null;
        }));
        android.widget.TextView cell = AppRun.findText(grid, "夜聊主播");
        // The name fits on one line with nothing ellipsized.
        assertTrue(cell.getLineCount() == 1 && cell.getLayout().getEllipsisCount(0) == 0);
        // The room_picture sibling in the same cell must have the same width as the name.
        assertEquals(cell.getWidth(), ((View) cell.getParent()).findViewById(R.id.room_picture).getWidth());
        main.findViewById(R.id.ll_guanzhu_more).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AttentionLivingActivity.class.getName(), started.getComponent().getClassName());
        // The recorded Intent is used to build AttentionLivingActivity, so it gets exactly the
        // extras the click supplied.
        ActivityController<?> living = Robolectric.buildActivity(AttentionLivingActivity.class, started).setup();
        View decor = ((AttentionLivingActivity) living.get()).getWindow().getDecorView();
        // The list is read as the first child of the content frame.
        ListView list = (ListView) ((android.view.ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(servers.requestLog.toString(), AppRun.idleUntil(8000, () -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());                    // 夜聊主播 is live, but not followed
        // Only the start of the item's string form is checked against the followed anchor's
        // nickname. The full item is the failure message.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)), String.valueOf(list.getAdapter().getItem(0)).startsWith("小鱼主播"));
        // A null view with position 0 runs the list's item listener as a tap on the first row.
        list.performItemClick(null, 0, 0);
        started = shadowOf((AttentionLivingActivity) living.get()).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(room.id, ((RoomParams) started.getSerializableExtra("room_params")).roomId);
        living.destroy();
        // Drops the follow again so later tests in the shared world see none.
        home.follows.get(user.uid).remove(anchor.uid);
    }

    @Test
    public void theSquaresNextPageKeepsTheHallRoomsOfItsFirstPage() {
        World world = servers.world;
        List<World.Account> more = new ArrayList<World.Account>();
        List<World.Room> added = new ArrayList<World.Room>();
        // Adds anchors until 22 are live, which is setUp's two plus 20 here. Their rooms take ids
        // 82001 upward, each with third value 6002.
        while (world.lives.size() < 22) {                                  // a full first page of anchors, two on the next
            World.Account a = world.addAccount("pw", "新主播" + more.size());
            World.Room r = new World.Room(82001 + more.size(), "新直播间" + more.size(), 6002);
            world.rooms.add(r);
            world.lives.put(a.uid, r.id);
            more.add(a);
            added.add(r);
        }
        // Three rooms with third value 4001 go into added, and through the sublist of added's last
        // three into the world. added then lists every room to remove.
        for (int i = 0; i < 3; i++) added.add(new World.Room(82101 + i, "大厅房间" + i, 4001));   // the square's hall rooms
        world.rooms.addAll(added.subList(added.size() - 3, added.size()));
        // The finally removes every added anchor and room even when an assertion fails.
        try {
            MainActivity2 main = main();
            ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
            assertTrue(AppRun.idleUntil(8000, () -> pager.getAdapter() != null));
            pager.setCurrentItem(1);                                      // the square tab
            assertTrue(AppRun.idleUntil(8000, () -> main.findViewById(R.id.home_latest_recylerview) != null));
            RecyclerView grid = main.findViewById(R.id.home_latest_recylerview);
            assertTrue(AppRun.idleUntil(8000, () -> grid.getAdapter().getItemCount() == 24));   // its header, 20 anchors, 3 rooms
            LinearLayoutManager rows = (LinearLayoutManager) grid.getLayoutManager();
            // Scrolls 20 pixels per poll until the layout manager reports position 17 or later as
            // visible, which the drag below needs in sight.
            assertTrue(AppRun.idleUntil(8000, () -> {
                if (rows.findLastVisibleItemPosition() >= 17) return true;
                grid.scrollBy(0, 20);
                return false;
            }));
            AppRun.drag(grid);                                            // a drag with the row of the fifth last in sight
            // The next page brings in the two remaining anchors, so the count goes from 24 to 26
            // while the three hall rooms stay in the list.
            assertTrue(AppRun.idleUntil(8000, () -> grid.getAdapter().getItemCount() == 26));
        } finally {
            for (World.Account a : more) world.lives.remove(a.uid);
            world.rooms.removeAll(added);
        }
    }

    /**
     * Builds MainActivity2 through create, start and resume, and stores its controller in shown
     * for tearDown.
     */
    private MainActivity2 main() {
        shown = Robolectric.buildActivity(MainActivity2.class).setup();
        return (MainActivity2) shown.get();
    }

    /** The shown page of the live home's tab with this title. */
    private static View page(ViewPager pager, String title) {
        // Scans the tab titles. It returns null when there is no adapter yet or no title matches.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                // Assumes a FragmentPagerAdapter and returns the item fragment's view, which is
                // null while it has none.
                return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        return null;
    }

    /**
     * Climbs from v through its parents to the first view with a click listener. v itself counts
     * if it has one.
     */
    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}
