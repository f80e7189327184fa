/*
 * Exercises three old settings activities after HallTest.ready sets up the app. The push test
 * flips three switches, finishes the activity and reads back both the stored preference string and
 * LiveApplication's flags, then reopens the screen to see the saved state. The other tests check
 * that the recommended-app list is empty and that clearing the cache, once confirmed, deletes the
 * image files and resets the size label.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.storage.StorageUtils;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.community.ui.personal.PushMessageSettingActivity;
import com.eldanex.community.ui.personal.RecommendAppActivity;
import com.eldanex.community.ui.personal.SystemSettingActivity;
import com.eldanex.live.lib.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Old settings screens: push switches kept on leaving; the app-exchange wall (no ad network: empty). */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest {

    @Test
    public void pushSwitchesAreSavedOnLeavingAndShownAgain() throws Exception {
        HallTest.ready();
        ActivityController<PushMessageSettingActivity> c = Robolectric.buildActivity(PushMessageSettingActivity.class).setup();
        PushMessageSettingActivity a = c.get();
        // Before any click, the sound switch starts selected.
        assertTrue(a.findViewById(R.id.push_sound_setting_switch).isSelected());
        a.findViewById(R.id.push_push_setting).performClick();
        a.findViewById(R.id.push_vibrate_setting).performClick();
        a.findViewById(R.id.push_sound_setting).performClick();
        // The preference is read straight after finish(), so the settings are written as the
        // activity finishes, not on each click.
        a.finish();
        // The whole stored string is compared, so its field order and the two time values are part
        // of what is checked.
        assertEquals("0|1|0|1|22:00|8:00", PreferenceUtils.getString(a, "guagua", "key_push_setting"));
        LiveApplication app = LiveApplication.getInstance2();
        assertTrue(app.pushEnabled && app.pushVibrate && !app.pushSound);

        // A second instance reads its state back from storage: vibrate on, sound off, and the
        // sub-settings block hidden.
        PushMessageSettingActivity again = Robolectric.buildActivity(PushMessageSettingActivity.class).setup().get();
        assertTrue(again.findViewById(R.id.push_vibrate_setting_switch).isSelected());
        assertFalse(again.findViewById(R.id.push_sound_setting_switch).isSelected());
        assertEquals(View.GONE, again.findViewById(R.id.push_sub_setting).getVisibility());
    }

    @Test
    public void recommendedAppsWallOpensEmpty() throws Exception {
        HallTest.ready();
        RecommendAppActivity a = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        assertEquals("应用推荐", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        // The list exists with an adapter that has zero items.
        assertEquals(0, ((ListView) a.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void systemSettingsClearTheCacheAfterConfirming() throws Exception {
        HallTest.ready();
        File cached = new File(StorageUtils.getImageDir(), "a.png");
        // 3 × 1048576 bytes makes 3.00 M, which is the exact label the next wait expects.
        Files.write(cached.toPath(), new byte[3 * 1048576]);
        SystemSettingActivity a = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        TextView clear = (TextView) a.findViewById(R.id.clear_cache);
        // The size is computed after the screen opens, so the test waits for the label instead of
        // reading it at once.
        assertTrue(AppRun.idleUntil(5000, () -> clear.getText().toString().equals("清空缓存  3.00 M")));
        clear.performClick();
        // The click only opens a dialog, and the cache is cleared only after its OK button is
        // pressed.
        AppRun.dialog().findViewById(R.id.li_button_ok).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> clear.getText().toString().equals("清空缓存  0.00 M")));
        assertFalse(cached.exists());
    }
}
