/*
 * Builds WebViewActivity2 with a URL in EXTRA_URL and checks, through Robolectric's WebView
 * shadow, that the GGWebView's inner web view was asked to load exactly that URL and that a dialog
 * is showing once setup() returns.
 */
package com.eldanex.guagua.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.widget.GGWebView;
import com.eldanex.guagua.ui.room.WebViewActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen opens the page it is given, with the loading dialog over it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    @Test
    public void opensTheGivenPage() throws Exception {
        AppRun.servers();
        // A loopback URL; the shadow records the load request, and the assertion reads only this
        // string.
        String url = "http://127.0.0.1/act/page.html";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra(WebViewActivity2.EXTRA_URL, url);
        WebViewActivity2 a = Robolectric.buildActivity(WebViewActivity2.class, i).setup().get();
        WebView web = ((GGWebView) a.findViewById(R.id.ggwebview)).getWebView();
        // getLastLoadedUrl is the latest URL passed to loadUrl.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(AppRun.dialog());
    }
}
