/*
 * Exercises the settings screen and two account screens against the servers. Clearing the cache
 * must delete the files in the image directory and change the size text. Four rows open the web
 * view with fixed URLs, and logging out finishes the screen and starts the login screen. Account
 * deletion and real-name binding both request an SMS code, read it from the server's personal part
 * and submit it. Deletion removes the account so that a uid login fails, and binding accepts only
 * the exact code.
 */
package com.eldanex.community.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.storage.StorageUtils;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.RealNameAuthentication;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.community.ui.home.WebViewActivity;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stubs.server.World;

/** Settings (cache, web pages, log out), account deletion and real-name phone binding by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks a row and returns the activity's next recorded start, whose target class and url
     * extra the caller checks.
     */
    private static Intent next(Activity a, int rowId) {
        a.findViewById(rowId).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void clearsTheImageCacheOpensThePagesAndLogsOut() throws Exception {
        PersonalRun.login("设置用户");
        // A 4096-byte file is written first so the cache has a size to report and the clear has
        // something to delete.
        File cached = new File(StorageUtils.getImageDir(), "a.img");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = s.findViewById(R.id.show_cache_size);
        // Only the " M" unit suffix is checked, not the figure before it.
        assertTrue(AppRun.idleUntil(5000, () -> size.getText().toString().endsWith(" M")));
        s.findViewById(R.id.layout_setting_clear_cache).performClick();
        ((KtvAlertDialog) AppRun.dialog()).getPositiveButton().performClick();
        assertTrue(AppRun.idleUntil(5000, () -> "暂无缓存".equals(size.getText().toString())));
        assertFalse(cached.exists());

        Map<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(R.id.layout_setting_about, "http://help.example/app/about.html");
        pages.put(R.id.layout_setting_feedback, "http://help.example/app/feedback.html");
        pages.put(R.id.tv_login_description, "http://terms.example/clause/service.html");
        pages.put(R.id.tv_login_description2, "http://terms.example/clause/Privacy.html");
        // HashMap order is unspecified, but each pass clicks and takes its own start, so the order
        // does not matter.
        for (Map.Entry<Integer, String> p : pages.entrySet()) {
            Intent i = next(s, p.getKey());
            assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(p.getValue(), i.getStringExtra("url"));
        }
        assertEquals(PrivacyAndDelActivity.class.getName(), next(s, R.id.layout_delete_account).getComponent().getClassName());

        s.findViewById(R.id.btn_setting_exit).performClick();
        ((KtvAlertDialog) AppRun.dialog()).getPositiveButton().performClick();
        // Exit also asks for confirmation; the screen finishes, and the login screen is the next
        // start.
        assertTrue(AppRun.idleUntil(3000, s::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesTheAccountWithTheSmsCodeAndItsLoginThenFails() throws Exception {
        World.Account me = PersonalRun.login("要走的人");
        me.phone = "13800001111";
        ActivityController<PrivacyAndDelActivity> c = Robolectric.buildActivity(PrivacyAndDelActivity.class).setup();
        PrivacyAndDelActivity d = c.get();
        ((EditText) d.findViewById(R.id.et_phone_phone)).setText(me.phone);
        Button code = d.findViewById(R.id.btn_phone_code);
        code.performClick();
        // After a successful request the button counts down from 59 and stays disabled meanwhile.
        assertTrue(AppRun.idleUntil(5000, () -> "获取验证码(59)".equals(code.getText().toString())));
        assertFalse(code.isEnabled());
        // The server's part keeps the code it sent for each phone number, so the test can type it
        // in.
        String sms = PersonalRun.part().smsCodes.get(me.phone);
        assertNotNull(sms);

        d = c.recreate().get();                                            // the screen turns while the SMS comes: the typed number stays
        ((EditText) d.findViewById(R.id.et_phone_code)).setText(sms);
        d.findViewById(R.id.btn_request).performClick();
        assertTrue(AppRun.idleUntil(5000, d::isFinishing));
        assertFalse(PersonalRun.servers.world.accounts.containsKey(me.uid));
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> login = new HashMap<String, String>();
        login.put("guagua_id", String.valueOf(me.uid));
        login.put("password", me.password);
        // Calls the server's uid login handler directly with the deleted uid and the old password;
        // any answer without a state of 0 counts as a failed login.
        String answer = PersonalRun.servers.endpoints.get("mhall.api.example/cgi/login/uidLogin").answer(login, new HashMap<String, String>());
        assertFalse(answer, answer.contains("\"state\":0"));
    }

    @Test
    public void realNameBindsThePhoneWithItsSmsCodeAndRefusesAWrongOne() throws Exception {
        World.Account me = PersonalRun.login("实名用户");
        RealNameAuthentication r = Robolectric.buildActivity(RealNameAuthentication.class).setup().get();
        ((EditText) r.findViewById(R.id.et_real_name_phone)).setText("13800002222");
        Button code = r.findViewById(R.id.btn_real_name_code);
        code.performClick();
        assertTrue(AppRun.idleUntil(5000, () -> !code.isEnabled()));
        // bindCodes holds an array per uid; element 1 is the code that the test types.
        String sms = PersonalRun.part().bindCodes.get(me.uid)[1];

        EditText entered = r.findViewById(R.id.et_real_name_code);
        // Prefixing a 0 gives a wrong code one digit longer; the phone must stay empty after the
        // refusal.
        entered.setText("0" + sms);
        r.findViewById(R.id.btn_real_name_confirm).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", me.phone);

        entered.setText(sms);
        r.findViewById(R.id.btn_real_name_confirm).performClick();
        assertTrue(AppRun.idleUntil(5000, r::isFinishing));
        assertEquals("13800002222", me.phone);
        // The right code finishes the screen, stores the phone on the server and marks the session
        // as phone-bound.
        assertTrue(UserSession.getCurrentUser().isConPhone);
    }
}
