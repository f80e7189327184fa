/*
 * Robolectric tests that drive home-area screens, services and receivers against the in-process
 * servers prepared by HallTest.ready(), clicking views and then checking started intents, stored
 * data and what the server parts recorded. The servers outlive a test, so tests that add rooms or
 * remove an endpoint put things back in finally blocks, and screens that would react to later
 * server lists are destroyed. part finds a server part by type, visit and login build history
 * entries and a logged-in account, and Shares catches the share result posted on EventBus.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ToggleButton;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.service.DownloadADVService;
import com.eldanex.community.ui.DebugActivity;
import com.eldanex.community.ui.home.RoomHistroyActivity;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.community.ui.home.richlist.RichListActivity;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.bean.RoomHistory;
import com.eldanex.guagua.history.AudioRoomHistoryStore;
import com.eldanex.guagua.history.VideoRoomHistoryStore;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.community.ui.home.HomeAdvertiseManager;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.sdk.storage.GiftStorage;
import com.eldanex.community.ui.home.ActivityAlertDialog;
import com.eldanex.community.ui.home.AlertClickListener;
import com.eldanex.community.ui.home.DismissListener;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.community.ui.home.SearchActivity;
import com.eldanex.community.ui.home.SearchResultContainerFragment;
import com.eldanex.community.ui.home.NewSearchResultFragment;
import com.eldanex.community.ui.home.SearchGetKTVResultFragment;
import com.eldanex.community.ui.home.RecommendActivity;
import com.eldanex.community.ui.home.ReadingWebViewActivity;
import com.eldanex.community.ui.home.ReadingFragment;
import com.eldanex.community.ui.home.SearchImagineFragment;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.SplashActivity;
import com.eldanex.live.lib.net.http.HttpDebugConfig;
import com.eldanex.live.sdk.RoomParams;
import com.eldanex.live.sdk.bean.ShareRespState;
import com.eldanex.live.sdk.ui.SinaActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import stubs.server.HomeShellPart;
import stubs.server.StandInServers;
import stubs.server.World;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Other-version home screens, services and receivers, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void debugScreenSwitchesRechargeDebug() {
        // The recharge switch toggles the static HttpDebugConfig.rechargeDebug, so the first
        // assert expects the flag to start off; if an earlier run left it on, the test fails
        // there.
        DebugActivity a = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ToggleButton recharge = a.findViewById(R.id.tb_recharge_debug);
        recharge.performClick();
        assertTrue(HttpDebugConfig.rechargeDebug);
        recharge.performClick();
        assertFalse(HttpDebugConfig.rechargeDebug);
    }

    @Test
    public void xgNotificationClickOpensTheAppOnTheRoom() {
        Application app = RuntimeEnvironment.application;
        // Imitates an XG push click: the clicked result's custom content holds room_id as a JSON
        // string, and the receiver has to turn it into the int extra roomid on a SplashActivity
        // start.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra(XGPushBaseReceiver.EXTRA_TYPE, "clicked")
            .putExtra(XGPushBaseReceiver.EXTRA_RESULT, new XGPushClickedResult(0, "{\"room_id\":\"80001\"}")));
        // The broadcast is only delivered when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(80001, started.getIntExtra("roomid", 0));
    }

    @Test
    public void ktvSearchTabFindsARoomAndEntersIt() throws Exception {
        HallTest.ready();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity a = screen.get();
        // The result container is added by hand with a search key, as the search screen would add
        // it after a query.
        SearchResultContainerFragment results = new SearchResultContainerFragment();
        Bundle args = new Bundle();
        args.putString("search_key", "folk");
        results.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, results).commitNow();
        // Tapping the row for room 80002 has to open the KTV room with that id in its RoomParams.
        HallTest.row(HallTest.waitText(a, "80002")).performClick();
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals("com.eldanex.live.sdk.ui.KTVRoomActivity", room.getComponent().getClassName());
        assertEquals(80002, ((RoomParams) room.getSerializableExtra("room_params")).roomId);
        String path = "api.example/cgi/search/resultlist/2.0";
        // Removing the search endpoint makes the next request fail; finally puts it back, because
        // the servers are shared with later tests.
        StandInServers.Endpoint found = AppRun.servers().endpoints.remove(path);
        try {
            SearchGetKTVResultFragment failing = new SearchGetKTVResultFragment();
            failing.setArguments(args);
            a.getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, failing).commitNow();
            HallTest.waitText(a, "搜索失败，请稍后重试");                          // a failed search ends its spinner
        } finally {
            AppRun.servers().endpoints.put(path, found);
        }
        List<World.Room> many = new ArrayList<World.Room>();              // 25 rooms: three pages of 10
        // Ids 83001 to 83025, each name starting with Paging, which the next search key is meant
        // to find.
        for (int i = 0; i < 25; i++) many.add(new World.Room(83001 + i, "Paging " + i, 4001));
        AppRun.servers().world.rooms.addAll(many);
        try {
            args.putString("search_key", "paging");
            SearchGetKTVResultFragment paged = new SearchGetKTVResultFragment();
            paged.setArguments(args);
            a.getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, paged).commitNow();
            android.support.v7.widget.RecyclerView list = a.findViewById(R.id.search_result_old_list);
            // The first page brings 10 of the 25 rooms; scrolling to the end and dragging asks for
            // the next page. The count has to settle at 20 after the second drag, so a request
            // already on its way must not be sent twice, and at 25 after the last one.
            assertTrue(AppRun.idleUntil(5000, () -> list.getAdapter().getItemCount() == 10));
            AppRun.showTheEnd(list);
            AppRun.drag(list);
            AppRun.drag(list);                                                    // again, while page 2 is on its way
            assertTrue(AppRun.idleUntil(5000, () -> list.getAdapter().getItemCount() == 20));
            AppRun.showTheEnd(list);
            AppRun.drag(list);
            assertTrue(AppRun.idleUntil(5000, () -> list.getAdapter().getItemCount() == 25));
        } finally {
            AppRun.servers().world.rooms.removeAll(many);
        }
        screen.pause().stop().destroy();    // or its search runs again on the next server list (SearchTest)
    }

    /**
     * Static and shared by every test, so alertRunsTheClickedButtonAndTellsItsDismissal clears it
     * before use.
     */
    static final List<String> calls = new ArrayList<String>();

    @Test
    public void alertRunsTheClickedButtonAndTellsItsDismissal() {
        calls.clear();
        Intent intent = new Intent().putExtra("title", "提示").putExtra("message", "确定退出?")
            .putExtra("positiveButtonText", "确定").putExtra("negativeButtonText", "取消")
            .putExtra("positiveButtonClickListener", (AlertClickListener) () -> calls.add("ok"))
            .putExtra("negativeButtonClickListener", (AlertClickListener) () -> calls.add("cancel"))
            .putExtra("dismissListener", (DismissListener) () -> calls.add("dismiss"));
        // The dialog screen reads its title, message, button texts and all three listeners from
        // the intent extras.
        ActivityAlertDialog a = Robolectric.buildActivity(ActivityAlertDialog.class, intent).setup().get();
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("提示", "确定退出?", "取消")));
        ((Button) a.findViewById(R.id.guagua_id_dialog_alert_positive_btn)).performClick();
        // The positive listener has to run before the dismissal listener, and the negative one not
        // at all.
        assertEquals(java.util.Arrays.asList("ok", "dismiss"), calls);
        assertTrue(a.isFinishing());
    }

    static <T> T part(StandInServers s, Class<T> type) {
        // Linear scan over the parts: the first of the type wins, and no match fails the test with
        // the type's name.
        for (StandInServers.Part p : s.parts) if (type.isInstance(p)) return type.cast(p);
        throw new AssertionError(type);
    }

    @Test
    public void aNewVideoAdIsDownloadedAndItsVersionMarked() throws Exception {
        HomeShellPart home = part(HallTest.ready(), HomeShellPart.class);
        // The home part is given the bytes to serve at the video's address and the ad feed's
        // answer: type 1, that video as resource, create time 1500.
        home.serve("adv.example/video/1500.mp4", "MP4:1500");
        home.adType = 1;
        home.adResource = "http://adv.example/video/1500.mp4";
        home.adCreateTime = 1500;
        // fetch works asynchronously, so the test waits until a service start is recorded.
        HomeAdvertiseManager.getInstance().fetch();                                // as the live shell does when it starts
        Application app = RuntimeEnvironment.application;
        assertTrue(AppRun.idleUntil(8000, () -> shadowOf(app).peekNextStartedService() != null));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadADVService.class.getName(), download.getComponent().getClassName());
        // Robolectric records a started service without creating it, so the download service is
        // built and created by hand from the recorded intent.
        Robolectric.buildService(DownloadADVService.class, download).create();
        File video = new File(GiftStorage.getStorageDir(), "1500.mp4");
        // The version is kept as the create time in string form, under the advertisement
        // preferences, key downloaded; the file takes the last segment of the resource's path as
        // its name in GiftStorage's directory.
        assertTrue(AppRun.idleUntil(8000, () -> "1500".equals(PreferenceUtils.getString(app, "advertisement", "downloaded"))));
        assertEquals("MP4:1500", new String(Files.readAllBytes(video.toPath()), "UTF-8"));
    }

    static RoomHistory visit(String id, String name) {
        RoomHistory h = new RoomHistory();
        h.setRoomId(id);
        h.setRoomName(name);
        // The visit time is now, in milliseconds, as a string.
        h.setVisitTime(String.valueOf(System.currentTimeMillis()));
        return h;
    }

    @Test
    public void watchHistoryShowsVisitedRoomsReentersAndDeletesOne() throws Exception {
        HallTest.ready();
        AudioRoomHistoryStore.save(visit("80003", "Late Night Chat"));
        VideoRoomHistoryStore.save(visit("80001", "Pop Party Room"));
        RoomHistroyActivity a = Robolectric.buildActivity(RoomHistroyActivity.class).setup().get();
        HallTest.waitText(a, "Late Night Chat");
        // The screen opens on the audio history; this tab button switches to the video history,
        // where the video visit's row is found.
        a.findViewById(R.id.video_history_room_activity).performClick();
        android.view.View row = HallTest.row(HallTest.waitText(a, "Pop Party Room"));
        row.performClick();
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(80001, ((RoomDetailInfo) room.getSerializableExtra("roomDetail")).room_id);
        // The long press asks for confirmation; confirming deletes only the video entry, which the
        // two store sizes check.
        row.performLongClick();
        ((android.app.AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VideoRoomHistoryStore.getAll().isEmpty());
        assertEquals(1, AudioRoomHistoryStore.getAll().size());
    }

    @Test
    public void richListRanksTheGiversAndOpensTheWebRanking() throws Exception {
        StandInServers s = HallTest.ready();
        World.Account small = s.world.addAccount("x", "小富"), big = s.world.addAccount("y", "大富");
        // The bigger giver, 900 against 100, must be ranked first; the rank is read from the first
        // child of that name's row.
        part(s, HomeShellPart.class).give(small.uid, 100);
        part(s, HomeShellPart.class).give(big.uid, 900);
        RichListActivity a = Robolectric.buildActivity(RichListActivity.class).setup().get();
        android.view.View first = HallTest.waitText(a, "大富");
        assertEquals("1", ((android.widget.TextView) ((android.view.ViewGroup) first.getParent()).getChildAt(0)).getText());
        a.findViewById(R.id.total_list).performClick();
        // The total tab is page 1 of the pager.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.rich_view_pager)).getCurrentItem());
        a.onRightBtnClick(null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://mhall.example/appPage/richtop/", web.getStringExtra("url"));
    }

    static World.Account login(StandInServers s, String name) {
        // Creates an account and stores it as the app's logged-in user, copying uid, meck and
        // webToken into UserSession so later server calls carry them.
        World.Account a = s.world.addAccount("pw", name);
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = a.uid;
        u.meck = a.meck;
        u.webToken = a.webToken;
        UserSession.setLogin(u);
        return a;
    }

    @Test
    public void recommendFollowsTheAnchorsLeftSelected() throws Exception {
        StandInServers s = HallTest.ready();
        for (int i = 1; i <= 6; i++) s.world.addAccount("pw", "推荐主播" + i);
        World.Account me = login(s, "新用户");
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // Waits until the first candidate's block is visible, the sign that the recommended
        // anchors have loaded.
        assertTrue(AppRun.idleUntil(8000, () -> a.findViewById(R.id.layout_recommend_name_person1).getVisibility() == android.view.View.VISIBLE));
        List<String> followed = new ArrayList<String>(), kept = new ArrayList<String>();
        for (int id : new int[] {R.id.tv_recommend_nickname1, R.id.tv_recommend_nickname3, R.id.tv_recommend_nickname4,
            R.id.tv_recommend_nickname5, R.id.tv_recommend_nickname6}) kept.add(((android.widget.TextView) a.findViewById(id)).getText().toString());
        // Tapping the second avatar deselects it, so the add button follows only the other five,
        // whose names were read before the tap.
        a.findViewById(R.id.sdv_recommend_person2).performClick();
        a.findViewById(R.id.layout_recommend_add).performClick();
        HomeShellPart part = part(s, HomeShellPart.class);
        // Waits until the server part has recorded exactly five follows for this user; comparing
        // sorted nicknames ignores the order of the requests.
        assertTrue(AppRun.idleUntil(8000, () -> part.follows.get(me.uid) != null && part.follows.get(me.uid).size() == 5));
        for (long uid : part.follows.get(me.uid)) followed.add(s.world.accounts.get(uid).nickname);
        java.util.Collections.sort(followed);
        java.util.Collections.sort(kept);
        assertEquals(kept, followed);
    }

    @Test
    public void searchSuggestionsFollowTheKeywordAndSearchTheTappedOne() throws Exception {
        HallTest.ready().world.addAccount("pw", "Party Queen");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchImagineFragment prompt = new SearchImagineFragment();
        Bundle args = new Bundle();
        args.putString("search_key", "Party");
        prompt.setArguments(args);
        // An array, so the lambda can store the text it was given.
        String[] searched = {null};
        prompt.setOnSearchListener((text, smart) -> searched[0] = text);
        a.getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, prompt).commitNow();
        android.widget.TextView row = HallTest.waitText(a, "Party Queen");
        android.widget.ListView list = a.findViewById(R.id.list_search_imagine);
        // Passes the row's own list position, as a real tap on the list would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals("Party Queen", searched[0]);
    }

    @Test
    public void newSearchResultsShowKtvRoomsAndSwitchToTheRoomTab() throws Exception {
        HallTest.ready();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity a = screen.get();
        NewSearchResultFragment results = new NewSearchResultFragment();
        Bundle args = new Bundle();
        args.putString("search_key", "folk");
        results.setArguments(args);
        a.getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, results).commitNow();
        HallTest.waitText(a, "80002");
        // The room tab button moves the pager to page 1.
        a.findViewById(R.id.search_show_room).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.result_show_new_search_fragment)).getCurrentItem());
        a.getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, new android.support.v4.app.Fragment())
            .addToBackStack(null).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        // Replacing the results and popping back destroys and rebuilds their view, so room 80002
        // only shows again if the fragment refills the new view.
        a.getSupportFragmentManager().popBackStackImmediate();                 // back to the results: their view comes again
        HallTest.waitText(a, "80002");
        screen.pause().stop().destroy();
    }

    @Test
    public void readingPageLoadsTheArticleAndSharesItToWeibo() throws Exception {
        World.Account me = login(HallTest.ready(), "读者");
        Intent intent = new Intent().putExtra("url", "http://reading.example/article/7").putExtra("title", "夜读");
        ReadingWebViewActivity a = Robolectric.buildActivity(ReadingWebViewActivity.class, intent).setup().get();
        assertEquals("http://reading.example/article/7", shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertFalse(((android.webkit.WebView) a.findViewById(R.id.webview)).getSettings().getSavePassword());   // no password kept
        a.findViewById(R.id.share_iv).performClick();
        // In the share dialog, pick Weibo and then confirm; the next started activity has to be
        // SinaActivity, with the logged-in uid as anchorid in its bundle.
        AppRun.dialog().findViewById(R.id.tv_share_wb).performClick();
        AppRun.dialog().findViewById(R.id.li_button_ok).performClick();
        Intent weibo = shadowOf(a).getNextStartedActivity();
        assertEquals("com.eldanex.live.sdk.ui.SinaActivity", weibo.getComponent().getClassName());
        assertEquals(me.uid, weibo.getBundleExtra("bundle").getLong("anchorid"));
        ActivityController<SinaActivity> sina = Robolectric.buildActivity(SinaActivity.class, weibo).setup();
        // Setting up SinaActivity posts through IWeiboShareAPI, whose static posted field keeps
        // the text and link that are checked here.
        assertEquals("夜读", IWeiboShareAPI.posted.textObject.text);
        assertEquals("http://reading.example/article/7", IWeiboShareAPI.posted.mediaObject.actionUrl);
        Shares got = new Shares();
        // Registered before the response intent is delivered, so the ShareRespState that
        // SinaActivity posts is caught; shareState 0 is expected and the activity has to finish.
        EventBusManager.getInstance().register(got);
        sina.newIntent(shadowOf(sina.get()).getNextStartedActivity());
        assertEquals(0, got.state.shareState);
        assertTrue(sina.get().isFinishing());
    }

    public static class Shares {
        /**
         * The last ShareRespState received through on; null until one is posted.
         */
        ShareRespState state;

        @Subscribe
        public void on(ShareRespState s) {
            state = s;
        }
    }

    @Test
    public void readingListShowsTheArticlesAndOpensOne() throws Exception {
        StandInServers s = HallTest.ready();
        // The home part serves this article in the reading list, with its title and link.
        part(s, HomeShellPart.class).article("春日小记", "http://reading.example/article/1");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // ReadingFragment is placed in the search screen's container, which gives it a host
        // activity.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment_container, new ReadingFragment()).commitNow();
        HallTest.row(HallTest.waitText(a, "春日小记")).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadingWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://reading.example/article/1", page.getStringExtra("url"));
        assertEquals("春日小记", page.getStringExtra("title"));
    }
}
