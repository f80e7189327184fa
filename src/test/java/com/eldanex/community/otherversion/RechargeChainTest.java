/*
 * Walks the recharge screens by clicking through them and building each next activity from the
 * intent its predecessor started, with next checking the target class and chosen extras on the
 * way. The first test follows an alipay order that OldPersonalPart records but leaves unpaid to
 * the failure page, enters the service room, confirms a CAS entry for the user and returns to
 * recharge. The second loads the web pay page's URL and fetches it over HTTP. The third follows a
 * carrier choice through the amount screen to the card page.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppConfig;
import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.PhoneCardRechargeActivity;
import com.eldanex.community.ui.personal.RechargeActivityV2;
import com.eldanex.community.ui.personal.RechargeFailActivity;
import com.eldanex.community.ui.personal.RechargeOrderActivity;
import com.eldanex.community.ui.personal.RechargePhonePayActivity;
import com.eldanex.community.ui.personal.WebRechargeActivity;
import com.eldanex.community.widget.GGWebView;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.CasServer;
import stubs.server.OldPersonalPart;
import stubs.server.StandInServers;

/** Old recharge chain: pay method -> amount -> an order billing leaves unpaid -> failure page -> the service room, recharge again; the web pay page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeChainTest {

    /**
     * extras are name/value pairs in alternating order, e.g. "pay_type", "1"; each value is
     * compared with String.valueOf of the extra, so numeric and string extras are both checked as
     * text, and an odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type, String... extras) {
        // getNextStartedActivity removes the intent, so next must be called once per started
        // screen and in start order.
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), in.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], String.valueOf(in.getExtras().get(extras[i])));
        return Robolectric.buildActivity(type, in).setup().get();
    }

    /**
     * The custom-amount toggle is tapped first so the amount goes into the free input, then
     * next_button is pressed.
     */
    private static void typeAmount(RechargeOrderActivity order, String amount) {
        order.findViewById(R.id.other_grade_toggle_view).performClick();
        ((EditText) order.findViewById(R.id.other_grade_input)).setText(amount);
        order.findViewById(R.id.next_button).performClick();
    }

    @Test
    public void anAlipayOrderStaysUnpaidAndTheFailurePageLeadsBackToRecharge() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        OldPersonalPart part = null;
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) part = (OldPersonalPart) p;
        RechargeActivityV2 v2 = Robolectric.buildActivity(RechargeActivityV2.class).setup().get();
        v2.findViewById(R.id.btn_pay_by_alipay_version2).performClick();
        RechargeOrderActivity order = next(v2, RechargeOrderActivity.class, "pay_type", "1");
        typeAmount(order, "10");
        // The display converts the typed amount at once: 10 shows 60000, i.e. 6000 per unit typed.
        assertEquals("60000", ((TextView) order.findViewById(R.id.amount_display)).getText().toString());
        // The order request runs in the background; peekNextStartedActivity waits without removing
        // the intent, leaving it for next.
        assertTrue(AppRun.idleUntil(5000, () -> shadowOf(order).peekNextStartedActivity() != null));
        // The recorded order holds the pay type and the amount as strings, matching pay_type 1 and
        // the typed 10.
        assertArrayEquals(new String[] {"1", "10"}, part.orders.get(uid[0]).get(0));
        RechargeFailActivity fail = next(order, RechargeFailActivity.class, "pay_type", "1", "fail_msg", "订单未支付");
        assertTrue(AppRun.texts(fail.getWindow().getDecorView()).contains("订单未支付"));
        // Each button is awaited until it is laid out with a nonzero height, because tapCentre
        // needs a real position to hit.
        for (int id : new int[] {R.id.call_service, R.id.continue_recharge, R.id.enter_service_room}) assertTrue(AppRun.idleUntil(2000, () -> fail.findViewById(id).getHeight() > 0));
        AppRun.tapCentre(fail.findViewById(R.id.enter_service_room));      // no caller named: the service room at once
        Intent toRoom = shadowOf(fail).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), toRoom.getComponent().getClassName());
        ActivityController<RoomActivity> room = Robolectric.buildActivity(RoomActivity.class, toRoom).setup();
        KtvAlertDialog net = (KtvAlertDialog) AppRun.dialog();            // on a mobile network: "auto" or "video"
        // The dialog only appears on some network types, so it is confirmed only when present.
        if (net != null) net.getPositiveButton().performClick();
        CasServer cas = AppRun.servers().part(CasServer.class);
        // Entry is proved on the server: CAS must list this uid in AppConfig.serviceRoomId within
        // 10000 ms.
        assertTrue(AppRun.idleUntil(10000, () -> cas.find(AppConfig.serviceRoomId, uid[0]) != null));
        assertNotNull(AppRun.findText(room.get().getWindow().getDecorView(), "Service Room"));
        // The room is taken down through pause, stop and destroy before the test returns to the
        // failure page.
        room.pause().stop().destroy();
        fail.findViewById(R.id.continue_recharge).performClick();
        // continue_recharge must start RechargeActivityV2 again, closing the loop.
        next(fail, RechargeActivityV2.class);
    }

    @Test
    public void theWebPayPageIsTheBillingServersPage() throws Exception {
        PersonalDiamondTest.login(new long[1]);
        RechargeActivityV2 v2 = Robolectric.buildActivity(RechargeActivityV2.class).setup().get();
        v2.findViewById(R.id.btn_cost_pay_by_alipay).performClick();
        RechargeOrderActivity order = next(v2, RechargeOrderActivity.class, "pay_type", "2");
        typeAmount(order, "10");
        // The web screen receives the typed amount as WebRechargeActivity_Money.
        WebRechargeActivity web = next(order, WebRechargeActivity.class, "WebRechargeActivity_Money", "10");
        // The URL is the last one the embedded WebView was asked to load.
        String url = shadowOf(((GGWebView) web.findViewById(R.id.webcont)).getWebView()).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();   // through the proxy setting, as the page's own requests go
        assertEquals(200, page.getResponseCode());
        // The body, read as UTF-8, must contain the alipay web payment title.
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("支付宝网页支付"));
    }

    @Test
    public void aPickedCarrierLeadsThroughTheAmountToItsCardPage() throws Exception {
        PersonalDiamondTest.login(new long[1]);
        RechargePhonePayActivity pick = Robolectric.buildActivity(RechargePhonePayActivity.class).setup().get();
        Set<String> words = new HashSet<String>();
        // Three labels in a set of size 3 are distinct, and the empty-string check rules out a
        // blank one.
        for (int id : new int[] {R.id.china_mobile, R.id.china_union, R.id.china_telecom}) words.add(((TextView) pick.findViewById(id)).getText().toString());
        assertTrue(words.size() == 3 && !words.contains(""));
        pick.findViewById(R.id.china_union).performClick();
        RechargeOrderActivity order = next(pick, RechargeOrderActivity.class, "pay_type", "3", "phone_type", "china_union");
        typeAmount(order, "50");
        // The card page gets the carrier and the amount; String.valueOf lets a long 50 match "50".
        next(order, PhoneCardRechargeActivity.class, "phone_type", "china_union", "mobile_card_payvalue", "50");
    }
}
