/*
 * Checks two SDK pieces that need no room: WebViewActivity with its CmdWebViewClient, and
 * LogcatService's floating panel. The web test loads a page and then passes URLs straight to the
 * client's shouldOverrideUrlLoading to see which ones it takes as commands. It also opens the
 * activity from view links. The logcat test reaches the service's windows through Robolectric's
 * window manager shadow and checks sizes once layout has run. consented is shared with other tests
 * in the package to set up the SDK after privacy consent.
 */
package com.eldanex.live.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.service.LogcatService;
import com.eldanex.live.sdk.ui.web.WebViewActivity;
import com.eldanex.live.sdk.webcmd.CmdWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The sdk web page with its page commands, and the on-screen logcat panel. */
@RunWith(RobolectricTestRunner.class)
public class SdkWebAndLogcatTest {

    @Test
    public void webPageOpensCommandedUrlAndClosesOnCommand() throws Exception {
        AppRun.servers();
        consented();
        // The url extra is what the page loads first, read back from the WebView shadow.
        Intent it = new Intent(RuntimeEnvironment.application, WebViewActivity.class).putExtra("url", "http://share.example/a.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
        assertEquals("http://share.example/a.html", web.getLastLoadedUrl());
        CmdWebViewClient client = (CmdWebViewClient) web.getWebViewClient();
        // command 2 (open url), parameter 2 = the url, url-encoded
        assertTrue(client.shouldOverrideUrlLoading(null, "guagua://qiqi::2::2:http%3A%2F%2Fshare.example%2Fb.html"));
        // The decoded url goes into a new WebViewActivity start, not into the current page.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("http://share.example/b.html", opened.getStringExtra("url"));
        // A plain http url is not taken as a command: the client returns false, leaving it to the
        // WebView, and the page stays open.
        assertTrue(!client.shouldOverrideUrlLoading(null, "http://share.example/c.html") && !page.isFinishing());
        client.shouldOverrideUrlLoading(null, "guagua://qiqi::8");
        assertTrue(page.isFinishing());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("guagua://web/http://share.example/a.html")).setClass(page, WebViewActivity.class);
        page = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();      // a link's page of the app's own site
        assertEquals("http://share.example/a.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        link.setData(Uri.parse("guagua://web/http://pages.other.test/a.html"));
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, link).setup().get().isFinishing());
    }

    @Test
    public void logcatPanelFitsItsWindowTakesATagFoldsAndClosesTheService() {
        // The tag extra reaches startCommand, so the panel's filter field starts out holding it.
        LogcatService s = Robolectric.buildService(LogcatService.class,
            new Intent().putExtra("screen_logcat_tag", "RoomService")).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(s.getSystemService(Context.WINDOW_SERVICE));
        // The panel is the first view the service added to the window manager.
        View panel = windows.getViews().get(0);
        assertTrue(AppRun.idleUntil(3000, () -> panel.getWidth() > 0));
        assertTrue(panel.getWidth() <= s.getResources().getDisplayMetrics().widthPixels);    // the window as laid out, no wider
        for (String word : new String[] {"过滤", "停止滚动", "收起", "关闭"}) {
            TextView b = AppRun.findText(panel, word);
            int[] at = new int[2];
            b.getLocationInWindow(at);
            // Each button must fit on one line and end inside the panel's width.
            assertTrue(word, b.getLineCount() == 1 && at[0] + b.getWidth() <= panel.getWidth());
        }
        // The log content takes more than half of the panel's height.
        assertTrue(panel.findViewById(R.id.li_debug_logcat_content).getHeight() > panel.getHeight() / 2);
        EditText tag = (EditText) AppRun.findText(panel, "RoomService");
        tag.setText("");
        AppRun.tapCentre(tag);
        assertTrue(tag.isFocused());
        tag.append("RoomService");                                                          // typed: it shows whole
        assertTrue(tag.getLayout().getLineWidth(0) <= tag.getWidth() - tag.getTotalPaddingLeft() - tag.getTotalPaddingRight());
        AppRun.tapCentre(AppRun.findText(panel, "收起"));
        // Folding removes the panel and leaves one small window with the open button; opening puts
        // the same panel object back.
        assertTrue(windows.getViews().size() == 1 && !windows.getViews().contains(panel));           // only its open button
        AppRun.tapCentre(AppRun.findText(windows.getViews().get(0), "打开面板"));
        assertTrue(AppRun.idleUntil(3000, () -> windows.getViews().contains(panel) && panel.getWidth() > 0));
        AppRun.tapCentre(AppRun.findText(panel, "关闭"));
        // Close stops the service from inside and removes every window it added.
        assertTrue(shadowOf(s).isStoppedBySelf() && windows.getViews().isEmpty());
    }

    /** The user has agreed to the privacy terms: the application sets up the sdk. */
    static void consented() {
        // Marks consent first, then lets the application run the setup it holds back until
        // consent.
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
    }
}
