/*
 * Drives MainActivity under Robolectric against the StandInServers world that AppRun holds, with
 * one freshly created account logged in by setUp. Tests either wait with AppRun.idleUntil for
 * server answers to land in UserSession, RoomManager or a dialog, or they act on the UI and check
 * fragments, started intents and finishing state. setUp keeps a fixed order: the AccountApi part
 * is found before its release fields are set, and the session is logged out and the activity stack
 * cleared before the new login is stored.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.misc.Tokens;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.ChannelFragment;
import com.eldanex.community.ui.home.LoginActivity;
import com.eldanex.community.ui.home.MainActivity;
import com.eldanex.community.ui.home.PersonalFragment;
import com.eldanex.community.ui.home.ShipinFragment;
import com.eldanex.community.ui.home.YuyinFragment;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.ActivityStack;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountApi;
import stubs.server.StandInServers;
import stubs.server.World;

/** The voice/video shell: startup calls, the new user's room, tab switching, Back confirm, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * Shared by setUp and the tests: the world, the request log and the list of parts all come
     * from this one object.
     */
    private StandInServers servers;
    private AccountApi api;
    private World.Account user;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        // Finds the part by type. If no AccountApi part is registered, api stays null and the next
        // line throws.
        for (StandInServers.Part p : servers.parts) if (p instanceof AccountApi) api = (AccountApi) p;
        // Baseline release answer. The startup test raises it to "54" with force 0 so that an
        // update dialog appears.
        api.releaseVersion = "53";
        api.releaseForce = -1;
        // Password "pw". The uid, meck and tokens copied below come from this world account.
        user = servers.world.addAccount("pw", "语音用户");
        user.phone = "13900000003";
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        // UserSession and ActivityStack hold static state, so anything an earlier test left there
        // is cleared before the new login.
        UserSession.logout();
        ActivityStack.activities.clear();
        // The session user carries this account's ids and tokens, so the calls MainActivity makes
        // can be matched to the account in the world.
        LiveUserInfo info = new LiveUserInfo();
        info.guagua_id = user.uid;
        info.meck = user.meck;
        info.guagua_name = user.nickname;
        info.webToken = user.webToken;
        info.authtoken = user.authToken;
        UserSession.setLogin(info);
    }

    @Test
    public void startupCallsFillTheSessionAndANewerVersionIsOffered() {
        api.releaseVersion = "54";
        api.releaseForce = 0;
        api.releaseUrl = "http://dl.example/app.apk";
        api.releaseNotes = "语音版更新";
        Robolectric.buildActivity(MainActivity.class).setup();
        // Passes only once every startup answer has arrived: the head image, the phone flag, the
        // play flag, gift "101" and the update dialog. The request log is the failure message, so
        // a timeout shows which calls were made.
        assertTrue(servers.requestLog.toString(), AppRun.idleUntil(8000, () ->
            UserSession.getCurrentUser().headImgMid.endsWith("_m.png") && UserSession.getCurrentUser().isConPhone
                && UserSession.getCurrentUser().isGuaguaPlayOpen && RoomManager.getInstance().findGiftByBaseId("101") != null
                && AppRun.dialog() != null));
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("语音版更新"));
    }

    @Test
    public void aNewUserIsSentIntoTheRoomOfTheGuestLogin() {
        // The account's new-user flag is what the test expects MainActivity to act on by starting
        // a room.
        user.isNew = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // peek leaves the intent queued, so the getNextStartedActivity call on the next line still
        // returns it.
        assertTrue(AppRun.idleUntil(8000, () -> shadowOf(main).peekNextStartedActivity() != null));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        // The room id comes from the RoomDetailInfo extra and has to name a room that exists in
        // the world.
        assertNotNull(servers.world.room(((RoomDetailInfo) room.getSerializableExtra("roomDetail")).room_id));
        assertTrue(UserSession.getCurrentUser().isNewUser);
        assertEquals(user.regTime, UserSession.getCurrentUser().regTime);
    }

    @Test
    public void theTabsSwitchTheShownFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(tab(main, YuyinFragment.class).isHidden());
        main.findViewById(R.id.shipin_button).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> !tab(main, ShipinFragment.class).isHidden()));   // the switch is a posted transaction
        assertTrue(tab(main, YuyinFragment.class).isHidden() && tab(main, ChannelFragment.class).isHidden()
            && tab(main, PersonalFragment.class).isHidden());
        // The selected-tab colour. Only the clicked tab's label should carry it, and the others
        // keep tab_text_color.
        int selected = main.getResources().getColor(R.color.tab_text_color_ele);
        assertEquals(selected, ((TextView) main.findViewById(R.id.shipin_button_tv)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.tab_text_color), ((TextView) main.findViewById(R.id.yuyin_button_tv)).getCurrentTextColor());
        main.findViewById(R.id.mine_button).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> !tab(main, PersonalFragment.class).isHidden()));
        assertTrue(tab(main, ShipinFragment.class).isHidden());
        assertEquals(selected, ((TextView) main.findViewById(R.id.mine_button_tv)).getCurrentTextColor());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first Back only opens a confirm dialog. The cast on the next line requires it to be
        // a KtvAlertDialog.
        main.onBackPressed();
        KtvAlertDialog dialog = (KtvAlertDialog) AppRun.dialog();
        assertNotNull(dialog);
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("确定要退出吗？"));
        // The negative button dismisses the dialog, so no dialog is left and the activity keeps
        // running.
        dialog.getNegativeButton().performClick();
        assertNull(AppRun.dialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutEventReturnsToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assertions follow with no idling, so the activity must have finished handling the
        // event by the time post returns.
        EventBusManager.getInstance().post(new Tokens.Sentinel());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }

    /**
     * Looks a tab up by class among the fragments already added, and fails the test if none is
     * found.
     */
    private static Fragment tab(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
