/*
 * Checks the personal centre screen against the server's account data. After a login, the screen
 * must show the account's signature, nickname and ID, and the SDK must report its coin balance.
 * Each row must then start its own screen, which the helper reads from the activity Robolectric
 * recorded as started next.
 */
package com.eldanex.community.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.ui.home.KTVRoomHistoryActivity;
import com.eldanex.community.ui.home.PersonalActivity;
import com.eldanex.community.wxapi.WXPayEntryActivity;
import com.eldanex.live.sdk.LiveSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.World;

/** The personal centre: own profile from the server, balance, the rows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * Each call uses up exactly one recorded start, so the rows are checked in turn, one click per
     * start; a click that started nothing leaves no Intent and the chained call throws.
     */
    private static String started(Activity a, int rowId) {
        a.findViewById(rowId).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsOwnProfileAndBalanceAndRowsOpenTheirScreens() throws Exception {
        // The account's signature and coins are set after login but before the activity is built,
        // so the fetch the screen makes during setup reads these values.
        World.Account me = PersonalRun.login("夜归人");
        me.signature = "爱唱歌";
        me.coins = 12000;
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Waits on the signature because the profile arrives asynchronously; the name and ID come
        // in the same answer, so they are checked without a further wait.
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(root, "爱唱歌") != null));
        assertTrue(AppRun.texts(root).contains("夜归人"));
        assertTrue(AppRun.texts(root).contains("ID：" + me.uid));
        assertTrue(AppRun.idleUntil(5000, () -> "12000".equals(LiveSdkManager.getInstance().getCoin())));

        assertEquals(PersonalInfoModifyActivity.class.getName(), started(a, R.id.personal_info_container));
        assertEquals(WXPayEntryActivity.class.getName(), started(a, R.id.layout_my_diamond));
        assertEquals(CollectionRoomActivity.class.getName(), started(a, R.id.layout_collection_room));
        assertEquals(KTVRoomHistoryActivity.class.getName(), started(a, R.id.layout_history_log));
        assertEquals(SettingActivity.class.getName(), started(a, R.id.layout_setting));
    }
}
