/*
 * Opens the main screen with a session set directly through UserSession.setLogin, which skips the
 * login screens. The tests check what the screen shows and requests on start, where its buttons
 * lead, the Back confirmation and the logout event. setUp sets the release answer on AccountApi
 * and gives the account a phone number. The first test changes the release answer before the
 * screen starts, so that an update dialog appears.
 */
package com.eldanex.community.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.misc.Tokens;
import com.eldanex.community.service.SensitiveUpdateService;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;
import com.eldanex.live.sdk.manager.GiftManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.AccountApi;
import stubs.server.StandInServers;
import stubs.server.World;

/** The main screen: tabs, startup calls, avatar/search, Back confirm, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainKTVTest {
    private StandInServers servers;
    private AccountApi api;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) if (p instanceof AccountApi) api = (AccountApi) p;
        // Release answer for the tests that do not look at the update dialog; the first test
        // overrides all four fields before building the screen.
        api.releaseVersion = "53";
        api.releaseForce = -1;
        World.Account user = servers.world.addAccount("pw", "主屏用户");
        // This phone number lets the first test expect isConPhone once the user info has been
        // loaded.
        user.phone = "13900000002";
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        UserSession.logout();
        ActivityStack.activities.clear();
        LiveUserInfo info = new LiveUserInfo();
        info.guagua_id = user.uid;
        info.meck = user.meck;
        info.guagua_name = user.nickname;
        info.webToken = user.webToken;
        info.authtoken = user.authToken;
        // Logs in without any request, so the screen starts as it would for a returning user.
        UserSession.setLogin(info);
    }

    private String started(MainKTVActivity main) {
        // Takes the started intent off the queue, so each click is checked against the next one.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensWithTwoTabsAndTheStartupCallsAnswered() {
        api.releaseVersion = "54";
        api.releaseForce = 0;
        api.releaseUrl = "http://dl.example/app.apk";
        api.releaseNotes = "修复问题";
        MainKTVActivity main = Robolectric.buildActivity(MainKTVActivity.class).setup().get();
        assertEquals(Arrays.asList("热门房间", "频道列表"), AppRun.texts(main.findViewById(R.id.tabs_ktv_main)));
        // All startup answers must arrive within 8 seconds: the medium avatar URL, the phone flag,
        // gift 101 in the room gift table, the gift list and the update dialog. On failure, the
        // message shows every request made.
        assertTrue(servers.requestLog.toString(), AppRun.idleUntil(8000, () ->
            UserSession.getCurrentUser().headImgMid.endsWith("_m.png") && UserSession.getCurrentUser().isConPhone
                && RoomManager.getInstance().findGiftByBaseId("101") != null && GiftManager.getInstance().getGifts() != null
                && AppRun.dialog() != null));
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("修复问题"));
        String log = servers.requestLog.toString();
        // Both the user info call and the partner report must have been requested.
        assertTrue(log.contains("web.example/user/getuserinfo.do") && log.contains("api.example/cgi/partner/report"));
        // Reads each alarm's pending intent back through its shadow to match the service it
        // starts, every 3600000 ms.
        assertTrue(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream().anyMatch(a -> a.getIntervalMs() == 3600000L
            && SensitiveUpdateService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())));   // hourly bad words
        main.findViewById(R.id.header_iv_ktv_main).performClick();
        assertEquals(PersonalActivity.class.getName(), started(main));
        main.findViewById(R.id.search_iv_ktv_main).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainKTVActivity main = Robolectric.buildActivity(MainKTVActivity.class).setup().get();
        main.onBackPressed();
        KtvAlertDialog dialog = (KtvAlertDialog) AppRun.dialog();
        assertNotNull(dialog);
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("确定要退出吗？"));
        // The negative button only closes the dialog; the activity keeps running.
        dialog.getNegativeButton().performClick();
        assertNull(AppRun.dialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutEventReturnsToLogin() {
        MainKTVActivity main = Robolectric.buildActivity(MainKTVActivity.class).setup().get();
        // Posting the sentinel is enough: with no idling, the login screen is already started, the
        // main screen finishing and the session cleared.
        EventBusManager.getInstance().post(new Tokens.Sentinel());
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }
}
