/*
 * Drives the profile screens of a signed-in account under Robolectric and checks both the app and
 * the World.Account record that PersonalRun.login hands back, so saved values are read straight
 * from the server side. The edit helper opens the text-edit screen for one field, types and taps
 * save in one step. A test then either waits for the screen to finish, which means the save went
 * through, or reads the latest toast, which means the app refused it. The bad-word test runs the
 * update service first so the filter holds the new word before the edit.
 */
package com.eldanex.community.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.event.account.TokenExpiredEvent;
import com.eldanex.community.service.SensitiveUpdateService;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.utils.SensitivewordFilter;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.World;

/** Editing the profile: sex, nickname, signature, the app's own refusals, an expired token, bad-word updates. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Opens the edit screen with the given request number, which picks the field, sets the input
     * and taps the title bar's right button, so the save has started before the caller gets the
     * activity.
     */
    private static PersonalInfoEditActivity edit(int reqId, String text) {
        PersonalInfoEditActivity e = Robolectric.buildActivity(PersonalInfoEditActivity.class,
            new Intent().putExtra("req_id", reqId)).setup().get();
        ((EditText) e.findViewById(R.id.et_personal_info_edit)).setText(text);
        e.findViewById(R.id.title_button_right).performClick();
        return e;
    }

    @Test
    public void modifyShowsTheServersInfoAndSavesTheChosenSex() throws Exception {
        World.Account me = PersonalRun.login("阿杰");
        me.gender = 1;
        me.signature = "今晚唱到天亮";
        PersonalInfoModifyActivity m = Robolectric.buildActivity(PersonalInfoModifyActivity.class).setup().get();
        View root = m.getWindow().getDecorView();
        // The screen fills in after the profile load, so this waits up to 5 seconds for the
        // signature the server holds.
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(root, "今晚唱到天亮") != null));
        assertTrue(AppRun.texts(root).contains("阿杰"));

        m.findViewById(R.id.layout_personal_modify_sex).performClick();
        // The sex row starts another screen; its intent is kept so the same intent can be handed
        // back with the result below.
        Intent toSex = shadowOf(m).getNextStartedActivity();
        SexSelectActivity s = Robolectric.buildActivity(SexSelectActivity.class, toSex).setup().get();
        // With gender 1 set on the account before the screen loaded, the female mark is the one
        // shown.
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_choose_female).getVisibility());
        s.findViewById(R.id.choose_male).performClick();
        s.findViewById(R.id.title_button_right).performClick();
        assertEquals(PersonalInfoModifyActivity.SELECT_BOY_RESULT, shadowOf(s).getResultCode());
        // Only the result code is passed, with no data, so the modify screen acts on the code
        // alone; the wait then covers the round trip that turns the gender to 0.
        shadowOf(m).receiveResult(toSex, shadowOf(s).getResultCode(), null);
        assertTrue(AppRun.idleUntil(5000, () -> me.gender == 0 && UserSession.getCurrentUser().gender == 0));   // the app takes it on the answer
    }

    @Test
    public void nicknameAndSignatureAreSavedAndKeptByTheServer() throws Exception {
        World.Account me = PersonalRun.login("旧名字");
        PersonalInfoEditActivity e = edit(PersonalInfoModifyActivity.NAME_REQUEST_NUM, "新名字");
        // Finishing marks a save the server accepted; the account record and the local session
        // must both carry the new name.
        assertTrue(AppRun.idleUntil(5000, e::isFinishing));
        assertEquals("新名字", me.nickname);
        assertEquals("新名字", UserSession.getUserName());
        e = edit(PersonalInfoModifyActivity.SIGN_REQUEST_NUM, "一起来唱歌");
        assertTrue(AppRun.idleUntil(5000, e::isFinishing));
        assertEquals("一起来唱歌", me.signature);
    }

    @Test
    public void emptyBannedAndTooLongNamesAreRefusedByTheApp() throws Exception {
        World.Account me = PersonalRun.login("小明");
        PersonalInfoEditActivity e = edit(PersonalInfoModifyActivity.NAME_REQUEST_NUM, "  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        e = edit(PersonalInfoModifyActivity.NAME_REQUEST_NUM, "我爱赌博");
        assertEquals("昵称含有敏感词，请修改", ShadowToast.getTextOfLatestToast());
        // An 800 ms wait that must time out: the refused name leaves the screen open and the
        // server's nickname unchanged.
        assertFalse(AppRun.idleUntil(800, e::isFinishing));
        assertEquals("小明", me.nickname);
        EditText name = e.findViewById(R.id.et_personal_info_edit);
        // Fifteen characters go in and ten stay, so the field caps the name at ten; replacing one
        // character of a full name still leaves ten.
        name.setText("一二三四五六七八九十一二三四五");
        assertEquals("一二三四五六七八九十", name.getText().toString());
        name.getText().replace(0, 1, "新");                           // a full name's first character replaced
        assertEquals("新二三四五六七八九十", name.getText().toString());
    }

    public static class Listener {
        final List<Object> got = new ArrayList<Object>();

        @Subscribe
        public void on(TokenExpiredEvent e) {
            got.add(e);
        }
    }

    @Test
    public void anExpiredTokenTakesItsOwnPath() throws Exception {
        World.Account me = PersonalRun.login("过期");
        // Only the session's token is changed, not the server account, so the request is rejected
        // while the account still exists.
        UserSession.getCurrentUser().webToken = "expired";
        Listener l = new Listener();
        EventBusManager.getInstance().register(l);
        PersonalInfoEditActivity e = edit(PersonalInfoModifyActivity.NAME_REQUEST_NUM, "新名");
        assertTrue(AppRun.idleUntil(5000, () -> !l.got.isEmpty()));
        // Unregistered before the asserts so the listener stays off the shared bus for later
        // tests.
        EventBusManager.getInstance().unregister(l);
        assertFalse(e.isFinishing());
        assertEquals("过期", me.nickname);
    }

    @Test
    public void badWordUpdateIsStoredAndThenRefused() throws Exception {
        PersonalRun.login("阿花");
        // The word is added on the server first; the service then fetches the list, writes it to
        // its file and loads it into the filter singleton, which is polled for up to 8 seconds.
        PersonalRun.part().addBadWord("麦霸王");
        SensitiveUpdateService svc = Robolectric.buildService(SensitiveUpdateService.class).create().get();
        File words = new File(svc.getIllegalFilePath());
        assertTrue(AppRun.idleUntil(8000, () -> SensitivewordFilter.getInstance().containsSensitiveWord("麦霸王")));
        assertTrue(new String(Files.readAllBytes(words.toPath()), "UTF-8").contains("麦霸王"));
        // A second file, the update time, is written too; after that the new word alone gets a
        // name refused.
        assertTrue(new File(svc.getIllegalTimeFilePath()).exists());
        edit(PersonalInfoModifyActivity.NAME_REQUEST_NUM, "我是麦霸王");
        assertEquals("昵称含有敏感词，请修改", ShadowToast.getTextOfLatestToast());
    }
}
