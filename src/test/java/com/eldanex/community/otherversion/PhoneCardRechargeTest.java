/*
 * Opens the phone-card recharge screen for the china_union carrier with a 50 yuan value and
 * submits the card form twice. A 16-digit serial is refused on the client with a toast and nothing
 * reaches OldPersonalPart.cardOrders. A 15-digit serial with the same 19-digit PIN is sent, the
 * order is recorded under the user's uid, and the answer is an unpaid-order toast that leaves the
 * screen open.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.PhoneCardRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.OldPersonalPart;
import stubs.server.StandInServers;

/** Old phone-card top-up: the carrier's serial/PIN lengths are checked, then the card goes to billing, which leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCardRechargeTest {

    @Test
    public void aUnionCardIsCheckedThenSentAndStaysUnpaid() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        OldPersonalPart part = null;
        // The last OldPersonalPart among the server parts holds the card orders, keyed by uid.
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) part = (OldPersonalPart) p;
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PhoneCardRechargeActivity.class)
            .putExtra("phone_type", "china_union").putExtra("mobile_card_payvalue", 50L);
        PhoneCardRechargeActivity a = Robolectric.buildActivity(PhoneCardRechargeActivity.class, in).setup().get();
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("50元"));
        ((EditText) a.findViewById(R.id.edt_cardrecharge_serial)).setText("1234567890123456");
        ((EditText) a.findViewById(R.id.edt_cardrecharge_pwd)).setText("1234567890123456789");
        a.findViewById(R.id.btn_cardrecharge_submit).performClick();
        // The length check is local, so the toast is read at once, without waiting.
        assertEquals("序列号或卡密输入错误", ShadowToast.getTextOfLatestToast());
        // No order list exists yet for this uid, so the refused submit sent nothing.
        assertNull(part.cardOrders.get(uid[0]));
        ((EditText) a.findViewById(R.id.edt_cardrecharge_serial)).setText("123456789012345");
        a.findViewById(R.id.btn_cardrecharge_submit).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        // The order list now exists, created by the second submit alone, since it was still null
        // after the first.
        assertEquals("20", part.cardOrders.get(uid[0]).get(0)[0]);
        assertFalse(a.isFinishing());
    }
}
