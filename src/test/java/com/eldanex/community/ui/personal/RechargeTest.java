/*
 * Checks the recharge screen without completing any payment. It shows the server balance and eight
 * tiers, filters the typed amount and converts it to beans. It also stops at the app's own checks:
 * the default channel's per-order limit and its missing client app. The second test places an
 * order on the rb_alipay channel and verifies that the dialog closes while the server balance
 * stays the same.
 */
package com.eldanex.community.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.World;

/** Recharge: balance, tiers, the typed amount's limits, the two channels; nothing gets paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void showsBalanceTiersAndRefusesWhatTheAppRefuses() throws Exception {
        World.Account me = PersonalRun.login("充值君");
        me.coins = 6500;
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.txt_balance);
        assertTrue(AppRun.idleUntil(5000, () -> "6500".equals(balance.getText().toString())));
        RecyclerView tiers = a.findViewById(R.id.listview_recharge_gradient);
        assertEquals(8, tiers.getAdapter().getItemCount());

        EditText amount = a.findViewById(R.id.et_recharge_pay);
        TextView beans = a.findViewById(R.id.tv_recharge_bean);
        amount.setText("0");
        // A leading zero is refused outright: setting "0" leaves the field empty.
        assertEquals("", amount.getText().toString());
        amount.setText("");
        // Typed one character at a time so the input filter sees each keystroke; the sixth digit
        // is dropped, leaving 12345.
        for (char c : "123456".toCharArray()) amount.append(String.valueOf(c));
        assertEquals("12345", amount.getText().toString());
        // Beans are 6,000 per unit of amount, with thousands separators: 12345 × 6000 =
        // 74,070,000, and 1 gives 6,000.
        assertEquals("74,070,000 聚豆", beans.getText().toString());
        amount.setText("1");
        assertEquals("6,000 聚豆", beans.getText().toString());

        // 20001 is one over the 20000 limit named in the toast; 100 passes that check and reaches
        // the client-app check instead.
        amount.setText("20001");
        a.findViewById(R.id.btn_recharge_pay).performClick();
        assertEquals("微信单笔充值不能超过20000元", ShadowToast.getTextOfLatestToast());
        amount.setText("100");
        a.findViewById(R.id.btn_recharge_pay).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlipayOrderEndsInTheAppsErrorHandlingAndNothingIsPaid() throws Exception {
        World.Account me = PersonalRun.login("支付宝用户");
        me.coins = 100;
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        a.findViewById(R.id.rb_alipay).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_indicator_alipay).getVisibility());
        ((EditText) a.findViewById(R.id.et_recharge_pay)).setText("30000");
        a.findViewById(R.id.btn_recharge_pay).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() == null));
        // Coins stay at 100 on the server, and the balance text is checked again after the failed
        // order.
        assertEquals(100, me.coins);
        assertTrue(AppRun.idleUntil(3000, () -> "100".equals(((TextView) a.findViewById(R.id.txt_balance)).getText().toString())));
        assertNull(AppRun.findText(a.getWindow().getDecorView(), "成功"));
    }
}
