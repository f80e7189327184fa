/*
 * Builds single screens and services with Robolectric, each from the Intent or broadcast that
 * launches it. Each test checks what that screen shows, starts or hands back. Only the channel
 * test needs the servers and directory, which it gets from HallTest.ready. The others use nothing
 * beyond AppRun's text and polling helpers.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.eldanex.community.ui.home.HallTest;
import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.service.NotifyOnClickAgentService;
import com.eldanex.community.ui.AboutActivity;
import com.eldanex.community.ui.home.ChannelActivity;
import com.eldanex.community.ui.home.RoomCateRoomListActivity;
import com.eldanex.community.ui.personal.GuidePageActivity;
import com.eldanex.community.ui.personal.OpenPlatFormActivity;
import com.eldanex.community.widget.GGWebView;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens and services of other versions, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    public void aboutShowsItsFixedVersion() {
        // setup runs create, start and resume. The texts are gathered from the whole decor view,
        // and the list is the failure message.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        List<String> shown = AppRun.texts(about.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("关于") && shown.contains("v1.0"));
    }

    @Test
    public void notifyAgentStopsItselfAfterEachStart() {
        // The model extra is aq, the same value the push receiver test expects the receiver to
        // pass.
        Intent intent = new Intent().putExtra("model", "aq");
        // startCommand with flags 0 and start id 1 delivers the Intent once. The service must have
        // stopped itself by the time it returns.
        NotifyOnClickAgentService s = Robolectric.buildService(NotifyOnClickAgentService.class, intent)
            .create().startCommand(0, 1).get();
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void pushClickOnRoom999999StartsTheNotifyAgent() {
        Application app = RuntimeEnvironment.application;
        // Sends the push SDK's feedback broadcast typed as a click. Its result is built from JSON
        // text whose room_id is 999999.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra(XGPushBaseReceiver.EXTRA_TYPE, "clicked")
            .putExtra(XGPushBaseReceiver.EXTRA_RESULT, new XGPushClickedResult(0, "{\"room_id\":\"999999\"}")));
        // Idles the main looper so the receiver handles the broadcast before the started service
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifyOnClickAgentService.class.getName(), started.getComponent().getClassName());
        assertEquals("aq", started.getStringExtra("model"));
    }

    @Test
    public void channelActivityListsTheDirectoryAndOpensACategory() throws Exception {
        // The directory server list and room audiences must be ready before the channel screen
        // loads.
        HallTest.ready();
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        // Clicking the Music row opens the right drawer of its subcategories.
        HallTest.row(HallTest.waitText(a, "Music")).performClick();
        DrawerLayout drawer = a.findViewById(R.id.root_layout);
        // The drawer slides in as the window draws (DrawerLayout.computeScroll).
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        assertTrue(AppRun.idleUntil(2000, () -> {
            a.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.RIGHT);
        }));
        HallTest.row(HallTest.waitText(a, "Folk")).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomCateRoomListActivity.class.getName(), list.getComponent().getClassName());
        // Folk's id, 600102, is the same one HallTest expects from its drawer.
        assertEquals(600102, list.getIntExtra("cateId", 0));
    }

    @Test
    public void guidePageOpensWithoutPagesAndBackLeavesIt() {
        // Launched with flag 1, the guide's pager has no pages.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class,
            new Intent().putExtra("flag", 1)).setup().get();
        assertEquals(0, ((ViewPager) guide.findViewById(R.id.viewpager_content)).getAdapter().getCount());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void openPlatformLoadsItsLoginPageAndHandsBackTheLoginCookie() {
        String url = "http://login.example/qq?tid=1";
        // The title is passed as a string resource id, and logintype 2230 must come back unchanged
        // in the result.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OpenPlatFormActivity.class)
            .putExtra("title", R.string.topbar_title_login_qq).putExtra("logintype", 2230).putExtra("url", url);
        OpenPlatFormActivity a = Robolectric.buildActivity(OpenPlatFormActivity.class, i).setup().get();
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains(a.getString(R.string.topbar_title_login_qq)));
        WebView web = ((GGWebView) a.findViewById(R.id.ggwebview)).getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Waits until layout has given the web view a height.
        assertTrue(AppRun.idleUntil(2000, () -> web.getMeasuredHeight() > 0));
        // The cookie value carries pipe-separated fields after the token. The second must become
        // guagua_id and the third, unescaped, guagua_name.
        CookieManager.getInstance().setCookie(url, "login.authToken=abc==x|10000007|qq%u7528%u6237");
        // The left title button reads the cookie for the URL, sets the result, and finishes.
        a.findViewById(R.id.title_button_left).performClick();
        assertTrue(a.isFinishing());
        OpenPlatFormActivity.Cookie cookie = (OpenPlatFormActivity.Cookie) shadowOf(a).getResultIntent().getSerializableExtra("cookie");
        assertEquals("10000007", cookie.guagua_id);
        assertEquals("qq用户", cookie.guagua_name);
        assertEquals(2230, shadowOf(a).getResultIntent().getIntExtra("logintype", 0));
        // A second screen gets the same Intent, but its cookie lacks the fields, so it finishes
        // with no result Intent at all.
        OpenPlatFormActivity b = Robolectric.buildActivity(OpenPlatFormActivity.class, i).setup().get();
        CookieManager.getInstance().setCookie(url, "login.authToken=abc");   // a token without its user fields
        b.findViewById(R.id.title_button_left).performClick();
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getResultIntent());
    }
}
