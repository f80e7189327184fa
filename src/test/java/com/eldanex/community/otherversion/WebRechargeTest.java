/*
 * Opens the bank-card recharge screen on a given pay URL for a logged-in user. It checks that the
 * web view loaded exactly that URL and that the pay host's cookies carry the account's id. It then
 * finishes the screen unpaid and expects the failure flag in the result intent.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.WebRechargeActivity;
import com.eldanex.community.widget.GGWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Old bank-card recharge: the pay page opens with the account's cookies; leaving it unpaid reports a failed recharge. */
@RunWith(RobolectricTestRunner.class)
public class WebRechargeTest {

    @Test
    public void thePayPageOpensSignedInAndLeavingReportsFailure() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebRechargeActivity.class)
            .putExtra("url", "http://pay.example/bank?money=10");
        WebRechargeActivity a = Robolectric.buildActivity(WebRechargeActivity.class, in).setup().get();
        WebView web = ((GGWebView) a.findViewById(R.id.webcont)).getWebView();
        assertEquals("http://pay.example/bank?money=10", shadowOf(web).getLastLoadedUrl());
        // Waits for layout, so the web view has been measured on screen and not only created.
        assertTrue(AppRun.idleUntil(2000, () -> web.getMeasuredHeight() > 0));
        assertTrue(CookieManager.getInstance().getCookie("pay.example").contains("guagua_id=" + uid[0]));
        a.finish();
        // Finishing without a payment must still set a result; the flag defaults to false here, so
        // only an explicit true passes.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(WebRechargeActivity.rechargeFailExtra, false));
    }
}
