/*
 * Checks PersonalInfoActivity against the world account and OldPersonalPart's per-user peas and
 * VIP levels. One test seeds coins, peas and a VIP level, waits for the page to show them, then
 * runs two pea exchanges through the recharge dialog using the exchange helper. The other test
 * follows the nickname change: the page starts ModifyPersonInfoActivity for a result, the test
 * builds that activity from the requested intent, saves a new name and feeds the result back to
 * the page by hand.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.personal.ModifyPersonInfoActivity;
import com.eldanex.community.ui.personal.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.OldPersonalPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** Old profile page: the user's info and balance; peas are exchanged for coins as the server decides; the nickname is changed. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Test
    public void showsInfoAndBalanceAndExchangesPeas() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        OldPersonalPart part = null;
        // Finds the part by type. The peas and VIP maps on it are keyed by uid.
        for (StandInServers.Part p : AppRun.servers().parts) if (p instanceof OldPersonalPart) part = (OldPersonalPart) p;
        World.Account account = AppRun.servers().world.accounts.get(uid[0]);
        account.coins = 7;
        part.peas.put(uid[0], 250L);
        // VIP level 3 is expected to make the identity view visible.
        part.vipLevels.put(uid[0], 3);
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView coins = a.findViewById(R.id.remain_coins_textview);
        TextView nickname = a.findViewById(R.id.modify_nickname_tv);
        // All three values load asynchronously, so the test waits until coins, nickname and
        // identity view are all shown together.
        assertTrue(AppRun.idleUntil(5000, () -> "7".equals(coins.getText().toString())
            && "财富用户".equals(nickname.getText().toString())
            && a.findViewById(R.id.mine_identity_id_ttv).getVisibility() == View.VISIBLE));
        assertEquals(String.valueOf(uid[0]), ((TextView) a.findViewById(R.id.account_tv)).getText().toString());

        // 300 peas is more than the 250 held, so the server refuses: a toast appears and the coins
        // stay at 7.
        exchange(a, "300");
        assertTrue(AppRun.idleUntil(5000, () -> "豌豆不足".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("7", coins.getText().toString());

        // Here 200 peas brings coins from 7 to 9 and leaves 250 − 200 = 50 peas on the server.
        exchange(a, "200");
        assertTrue(AppRun.idleUntil(5000, () -> "9".equals(coins.getText().toString())));
        assertEquals(9, account.coins);
        assertEquals(50L, (long) part.peas.get(uid[0]));
        a.findViewById(R.id.account_recharge_rl).performClick();
        // Reopening the dialog shows the remaining 50 peas after the peas_count_money prefix,
        // followed by a newline.
        assertNotNull(AppRun.findText(AppRun.dialog().getWindow().getDecorView(), a.getString(R.string.peas_count_money) + "50\n"));
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheProfile() throws Exception {
        long[] uid = {0};
        PersonalDiamondTest.login(uid);
        World.Account account = AppRun.servers().world.accounts.get(uid[0]);
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView nickname = a.findViewById(R.id.modify_nickname_tv);
        assertTrue(AppRun.idleUntil(5000, () -> "财富用户".equals(nickname.getText().toString())));
        a.findViewById(R.id.modify_nickname_rl).performClick();
        // Robolectric records the started activity without running it, so the test builds
        // ModifyPersonInfoActivity itself from the intent that was asked for.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(a).getNextStartedActivityForResult();
        ModifyPersonInfoActivity m = Robolectric.buildActivity(ModifyPersonInfoActivity.class, asked.intent).setup().get();
        ((EditText) m.findViewById(R.id.modify_nickname_et)).setText("新的昵称");
        // The right title button sends the new name. The activity finishes only after the server
        // answer, which is why the next line waits.
        m.findViewById(R.id.title_button_right).performClick();
        assertTrue(AppRun.idleUntil(5000, m::isFinishing));
        assertEquals("新的昵称", account.nickname);
        ShadowActivity done = Shadows.shadowOf(m);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        // The result is delivered back by hand, and the profile page must take the new name from
        // it.
        Shadows.shadowOf(a).receiveResult(asked.intent, done.getResultCode(), done.getResultIntent());
        assertEquals("新的昵称", nickname.getText().toString());
    }

    /**
     * Opens the recharge dialog, types the amount into the first child of its frame_view, and
     * confirms.
     */
    private static void exchange(PersonalInfoActivity a, String count) {
        a.findViewById(R.id.account_recharge_rl).performClick();
        Dialog d = AppRun.dialog();
        ((EditText) ((ViewGroup) d.findViewById(R.id.frame_view)).getChildAt(0)).setText(count);
        d.findViewById(R.id.li_button_ok).performClick();
    }
}
