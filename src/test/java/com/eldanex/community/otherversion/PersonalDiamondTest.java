/*
 * Runs the withdrawal flow of PersonalDiamondActivity against WithdrawPart's state for one
 * account. The static login helper, which MissionTest and PersonalInfoTest also use, creates a
 * world account, stores it in UserSession and hands back its uid and the WithdrawPart. The test
 * gives the account a balance and a WeChat code, then steps through the apply answer, the binding
 * dialog and a WeChat reply posted on the event bus, ending with the intent for the confirm page.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.community.ui.personal.PersonalDiamondActivity;
import com.eldanex.community.ui.personal.PersonalWithdrawConfirmActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServers;
import stubs.server.WithdrawPart;
import stubs.server.World;

/** Old "my wealth" page: apply for a withdrawal; an unbound account binds WeChat first. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDiamondTest {

    /** Logs a fresh account in; returns the withdraw stand-in, whose state holds that account's wealth. */
    static WithdrawPart login(long[] uid) throws Exception {
        // ready() prepares the app and returns the servers whose world gets the new account.
        StandInServers servers = HallTest.ready();
        World.Account a = servers.world.addAccount("pw123456", "财富用户");
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = a.uid;
        u.meck = a.meck;
        u.webToken = a.webToken;
        UserSession.setLogin(u);
        // The caller's array receives the uid, because the return value is already the
        // WithdrawPart.
        uid[0] = a.uid;
        // Returns the first WithdrawPart, or null if none is registered.
        for (StandInServers.Part p : servers.parts) if (p instanceof WithdrawPart) return (WithdrawPart) p;
        return null;
    }

    @Test
    public void applyBindsWeChatThenOpensTheConfirmPage() throws Exception {
        long[] uid = {0};
        WithdrawPart part = login(uid);
        // 1250 fen is shown as "12.50" on the confirm page and ends up as the pending amount.
        part.of(uid[0]).rmbFen = 1250;
        // Only "code-1" is known, and it resolves to this nickname and head image.
        part.wechatCodes.put("code-1", new WithdrawPart.WeChatUser("微信昵称", "http://img.example/h.png"));
        PersonalDiamondActivity a = Robolectric.buildActivity(PersonalDiamondActivity.class).setup().get();
        a.findViewById(R.id.btn_withdraw_apply).performClick();
        // The loading dialog shows first; the apply's answer (code 105) replaces it with the binding offer.
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null
            && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "绑定的微信将成为您的提现帐号") != null));
        // Accepting the offer starts the WeChat login, which answers here with the not-installed
        // dialog.
        AppRun.dialog().findViewById(R.id.li_button_ok).performClick();
        // WeChat is not installed here: the page says so. WeChat's answer comes back through WXEntryActivity's post.
        assertTrue(AppRun.idleUntil(2000, () -> AppRun.dialog() != null
            && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "请先安装微信") != null));
        // Posting a SendAuth.Resp on the event bus plays WeChat's answer. Its code has to match
        // the key stored in wechatCodes.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        EventBusManager.getInstance().post(resp);
        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it.
        assertTrue(AppRun.idleUntil(5000, () -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalWithdrawConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("微信昵称", next.getStringExtra("extra_wchat_account"));
        assertEquals("12.50", next.getStringExtra("extra_rmb_amt"));
        assertEquals(Long.valueOf(1250), part.of(uid[0]).pendingFen);
    }
}
