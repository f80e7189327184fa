/*
 * Tests the withdrawal confirm, success and record screens against the WithdrawPart of the servers
 * returned by HallTest.ready(). The private login creates and logs in an account and seeds its
 * wealth record, and the applied flag decides whether a pending withdrawal exists on the server.
 * Each test then opens the confirm screen with fixed extras and checks what the confirm button
 * does to the server-side balance and records.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldanex.community.ui.home.HallTest;
import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.personal.PersonalWithdrawConfirmActivity;
import com.eldanex.community.ui.personal.PersonalWithdrawRecordActivity;
import com.eldanex.community.ui.personal.PersonalWithdrawSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;
import stubs.server.WithdrawPart;
import stubs.server.World;

/** Old withdraw pages: confirm an applied withdrawal, the success page, the records. */
@RunWith(RobolectricTestRunner.class)
public class PersonalWithdrawTest {

    /**
     * fen is the balance in hundredths of a yuan, e.g. 1250 is shown as 12.50; with applied set
     * the whole amount is also marked pending, which the success path requires and the refusal
     * path lacks.
     */
    private WithdrawPart.Wealth login(long fen, boolean applied) throws Exception {
        StandInServers servers = null;
        // Retries HallTest.ready every 200 ms while the port is taken, rethrowing the
        // BindException once more than 300 retries have failed, roughly a minute.
        for (int i = 0; servers == null; i++) {
            try {
                servers = HallTest.ready();
            } catch (java.net.BindException busy) { // other builds on this machine hold the stats port for a while
                if (i > 300) throw busy;
                Thread.sleep(200);
            }
        }
        World.Account a = servers.world.addAccount("pw123456", "提现用户");
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = a.uid;
        u.meck = a.meck;
        u.webToken = a.webToken;
        UserSession.setLogin(u);
        WithdrawPart part = null;
        // The last WithdrawPart in servers.parts is used; the test relies on the list holding one.
        for (StandInServers.Part p : servers.parts) if (p instanceof WithdrawPart) part = (WithdrawPart) p;
        WithdrawPart.Wealth w = part.of(a.uid);
        w.rmbFen = fen;
        w.wechat = new WithdrawPart.WeChatUser("微信昵称", "http://img.example/h.png");
        if (applied) w.pendingFen = fen;
        return w;
    }

    /**
     * The extras match the seeded wealth: the same head URL and nickname, and 12.50 for the 1250
     * fen of the first test.
     */
    private PersonalWithdrawConfirmActivity confirm() {
        Intent i = new Intent().putExtra("extra_wchat_head", "http://img.example/h.png")
            .putExtra("extra_wchat_account", "微信昵称").putExtra("extra_rmb_amt", "12.50");
        return Robolectric.buildActivity(PersonalWithdrawConfirmActivity.class, i).setup().get();
    }

    @Test
    public void confirmingAnAppliedWithdrawalOpensTheSuccessPage() throws Exception {
        WithdrawPart.Wealth w = login(1250, true);
        PersonalWithdrawConfirmActivity a = confirm();
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("12.50元"));
        a.findViewById(R.id.btn_withdraw_confirm).performClick();
        // The confirm request is asynchronous, so the test waits up to 5000 ms for the screen to
        // finish before reading the activity it started.
        assertTrue(AppRun.idleUntil(5000, a::isFinishing));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalWithdrawSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The balance drops to 0 and the first record's first field holds the amount in fen as
        // text.
        assertEquals(0, w.rmbFen);
        assertEquals("1250", w.records.get(0)[0]);

        // The success screen is built from the exact intent the confirm screen started, so it sees
        // the extras that screen passed on.
        PersonalWithdrawSuccessActivity done = Robolectric.buildActivity(PersonalWithdrawSuccessActivity.class, next).setup().get();
        assertTrue(AppRun.texts(done.getWindow().getDecorView()).contains("微信昵称"));
        done.findViewById(R.id.btn_withdraw_done).performClick();
        assertTrue(done.isFinishing());

        PersonalWithdrawRecordActivity records = Robolectric.buildActivity(PersonalWithdrawRecordActivity.class).setup().get();
        // waitText waits for the pending-status text; the record then shows the 1250 fen as 12元,
        // with no fraction.
        HallTest.waitText(records, "待发送");
        assertTrue(AppRun.texts(records.getWindow().getDecorView()).toString(), AppRun.texts(records.getWindow().getDecorView()).contains("12元"));
    }

    @Test
    public void confirmWithoutAnApplyIsRefusedAndThePageStays() throws Exception {
        WithdrawPart.Wealth w = login(800, false);
        PersonalWithdrawConfirmActivity a = confirm();
        a.findViewById(R.id.btn_withdraw_confirm).performClick();
        // Without a pending withdrawal the server refuses, and the refusal shows only as a toast,
        // so the wait is on the toast text.
        assertTrue(AppRun.idleUntil(5000, () -> "请先申请提现".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The refused confirm leaves the 800 fen balance untouched.
        assertEquals(800, w.rmbFen);
    }
}
