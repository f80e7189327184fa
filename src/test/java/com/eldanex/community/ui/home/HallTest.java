/*
 * Tests the KTV main screen's hot-room and channel-directory tabs and the web page screen. It also
 * offers static helpers that OtherVersionScreensTest reuses. ready prepares the shared servers and
 * consent, and fixes room audiences so list order is known. The other helpers poll a screen for a
 * text, climb to the list row to click, and read the Intent that entered a room. Each test clicks
 * through a screen and checks the recorded Intents and their extras.
 */
package com.eldanex.community.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.server.CqsServer;
import stubs.server.HallApiPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** The main screen's tabs: hot rooms (banner, rooms, refresh) and the channel directory over CQS. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {
    /**
     * Static so that ready can be called from other test classes.
     */
    static StandInServers servers;

    /** Consent given, the directory server listed, the rooms' audience, as after a normal start. */
    public static StandInServers ready() throws Exception {
        servers = AppRun.servers();
        // The grant and the gated init run only when consent is not yet given, so repeated calls
        // skip the init.
        if (!SecrecyGrant.isSecrecyGranted()) {
            SecrecyGrant.setSecrecyGranted();
            LiveApplication.getInstance2().initNeedAgree();
        }
        // Waits until the CQS server list is filled, which the directory tab reads.
        assertTrue(AppRun.idleUntil(8000, () -> !ScCqsServer.mCqsList.isEmpty()));
        // The lists rank rooms by audience: the world's starting one, whatever voice-room test came first.
        servers.world.room(80001).online = 12;
        servers.world.room(80002).online = 5;
        servers.world.room(80003).online = 3;
        return servers;
    }

    @Before
    public void setUp() throws Exception {
        ready();
    }

    /**
     * Polls for up to 8000 ms, storing the match in a one-element array because the lambda cannot
     * assign a local. On a miss, the message lists every text on screen.
     */
    public static TextView waitText(Activity a, String text) {
        TextView[] t = {null};
        AppRun.idleUntil(8000, () -> (t[0] = AppRun.findText(a.getWindow().getDecorView(), text)) != null);
        assertNotNull(text + " not in " + AppRun.texts(a.getWindow().getDecorView()), t[0]);
        return t[0];
    }

    /** The row (direct child of a RecyclerView) that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static RoomDetailInfo enteredRoom(Activity a) {
        // Consumes the next started Intent, checks that it targets the guagua RoomActivity, and
        // returns its roomDetail extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), next.getComponent().getClassName());
        return (RoomDetailInfo) next.getSerializableExtra("roomDetail");
    }

    @Test
    public void hotRoomsShowBannerAndRoomsRefreshAndOpen() throws Exception {
        MainKTVActivity main = Robolectric.buildActivity(MainKTVActivity.class).setup().get();
        // Pop Party Room is room 80001, the fullest at 12 after ready.
        View row = row(waitText(main, "Pop Party Room"));
        row.performClick();
        RoomDetailInfo room = enteredRoom(main);
        assertEquals(80001, room.room_id);
        assertEquals("Pop Party Room", room.room_name);
        // The row shows the room's own picture, which the server has.
        String picture = servers.world.room(80001).picUrl;
        // The controller's string form names the uri it loads. The picture URL is then fetched and
        // must answer HTTP 200.
        assertTrue(String.valueOf(((SimpleDraweeView) row.findViewById(R.id.room_picture)).getController()).contains("uri=" + picture));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(picture).openConnection()).getResponseCode());

        assertTrue(AppRun.idleUntil(8000, () -> main.findViewById(R.id.item_live_banner) != null
            && main.findViewById(R.id.item_live_banner).isShown()));   // asked for beside the rooms, answered on its own
        // Clicking the banner image opens WebViewActivity with the link HallApiPart builds for
        // room 80001.
        main.findViewById(R.id.draweeview).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HallApiPart.bannerLink(servers.world.room(80001)), web.getStringExtra("url"));

        // With 30 online, room 80100 outranks all three seeded rooms.
        World.Room added = new World.Room(80100, "Fresh Stage", 6002);
        added.online = 30;                                                 // the fullest: on the first screen
        servers.world.rooms.add(added);
        try {
            PullToRefreshRecyclerView pull = main.findViewById(R.id.ktv_room_pull_refresh);
            long t = SystemClock.uptimeMillis();
            // A manual pull goes down at y 10, moves every 60 pixels from 40 to 880, and lifts at
            // 900. The new room's name must then appear.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            for (int y = 40; y <= 900; y += 60) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, 100, 900, 0));
            waitText(main, "Fresh Stage");
        } finally {
            // Removes the room even when the wait fails.
            servers.world.rooms.remove(added);
        }
    }

    @Test
    public void channelTreeDrawerAndCategoryRoomsComeFromTheDirectory() {
        MainKTVActivity main = Robolectric.buildActivity(MainKTVActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager_ktv_main)).setCurrentItem(1);
        row(waitText(main, "Music")).performClick();
        RecyclerView drawer = main.findViewById(R.id.drawer_recycler_view);
        // Music's drawer holds two subcategories, and the second is Folk, cateId 600102.
        assertTrue(AppRun.idleUntil(8000, () -> drawer.getChildCount() == 2));
        TextView folk = drawer.getChildAt(1).findViewById(R.id.tv_roomcate_name);
        assertEquals("Folk", folk.getText().toString());
        drawer.getChildAt(1).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomCateRoomListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(600102, list.getIntExtra("cateId", 0));

        RoomCateRoomListActivity rooms = Robolectric.buildActivity(RoomCateRoomListActivity.class, list).setup().get();
        // Folk Corner, listed under that category, is room 80002.
        row(waitText(rooms, "Folk Corner")).performClick();
        assertEquals(80002, enteredRoom(rooms).room_id);
    }

    @Test
    public void webPageLoadsWithCookiesAndRunsWebCommands() {
        String url = "http://web.example/page/room.html?roomid=80001";
        Intent intent = new Intent().putExtra("url", url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        CustomWebView view = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Loading the page sets the device id as a cookie for its host.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("did=" + LiveApplication.deviceId));
        String other = "http://pages.other.test/a.html";
        view.loadUrl(other);
        assertNull(CookieManager.getInstance().getCookie(other));              // another site gets none of the account's

        String next = "http://web.example/page/next.html";
        // A guagua command 2::2 with an encoded URL is taken over by the client, and it opens a
        // new web screen whose url extra is the decoded URL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
            "guagua://guagua::2::2:" + android.net.Uri.encode(next)));
        assertEquals(next, shadowOf(web).getNextStartedActivity().getStringExtra("url"));
        // Command 8 is also taken over, and it finishes the screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "guagua://guagua::8"));
        assertTrue(web.isFinishing());
    }
}
