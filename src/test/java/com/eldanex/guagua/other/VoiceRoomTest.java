/*
 * Enters VoiceRoomActivity the way the hall does and walks one user through the room, checking
 * each step in the CasServer log or in RoomManager. Account 10000001 from the world becomes the
 * logged-in UserSession, UiHelper.enterRoom is called from a throwaway host activity, and the
 * intent it starts is replayed into VoiceRoomActivity. The test then waits for the user to appear,
 * sends a chat line, takes the first mic, opens the online list and closes the room, and finally
 * ends the activity's lifecycle.
 */
package com.eldanex.guagua.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.ui.room.VoiceRoomActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.CasServer;
import stubs.server.StandInServers;
import stubs.server.World;

/** The audio-only room, entered with the room detail the hall hands out: CAS login, chat, the online list, logout. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {

    @Test
    public void enteringLogsInChatsListsTheUsersAndLeavingLogsOut() throws Exception {
        StandInServers servers = AppRun.servers();
        CasServer cas = null;
        // Scans the server parts for the CasServer, whose log the later waits read.
        for (StandInServers.Part p : servers.parts) if (p instanceof CasServer) cas = (CasServer) p;
        // Camera and audio permissions are granted before the room is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        World.Account me = servers.world.accounts.get(10000001L);
        // The session user copies the account's id, meck, name and both tokens, so the room logs
        // in as that account.
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = me.uid;
        u.meck = me.meck;
        u.guagua_name = me.nickname;
        u.webToken = me.webToken;
        u.authtoken = me.authToken;
        u.isConPhone = true;
        UserSession.setLogin(u);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.enterRoom(host, "80001", servers.world.room(80001).name, "", "", "", "hall");
        // The intent enterRoom started keeps its extras, but setClass points it at
        // VoiceRoomActivity, which is then built from it.
        Intent i = new Intent(shadowOf(host).getNextStartedActivity()).setClass(host, VoiceRoomActivity.class);
        ActivityController<VoiceRoomActivity> c = Robolectric.buildActivity(VoiceRoomActivity.class, i).setup();
        VoiceRoomActivity room = c.get();
        KtvAlertDialog net = (KtvAlertDialog) AppRun.dialog();
        // The dialog may not be showing; when it is, its positive button is pressed so entry goes
        // on.
        if (net != null) net.getPositiveButton().performClick();
        // An effectively final copy of cas, needed because the lambdas below capture it while cas
        // itself is assigned inside the loop.
        CasServer s = cas;
        // s.log is the failure message, so a timeout prints what the server saw.
        assertTrue(s.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        assertNotNull(AppRun.findText(room.getWindow().getDecorView(), "Pop Party Room"));

        room.findViewById(R.id.speak_icon).performClick();                // the input row shows
        assertTrue(AppRun.idleUntil(3000, () -> room.messageInput.findViewById(R.id.layout_send_msg).isShown()));
        ((EditText) room.messageInput.findViewById(R.id.txtMsg)).setText("hello voice");
        room.messageInput.findViewById(R.id.btnSendMsg).performClick();
        // The send is confirmed from the server side, by a log entry of this uid with 1007.
        assertTrue(s.log.toString(), AppRun.idleUntil(10000, () -> s.log.contains(me.uid + ":1007")));
        View mic = room.findViewById(R.id.mic_click_view);                 // the mic queue's only opener, under the danmaku layer
        AppRun.tapCentre(mic);
        TextView join = room.rightUserList.findViewById(R.id.add_mic_tv);
        assertTrue(room.rightUserList.isShown() && join.isShown());
        AppRun.tapCentre(join);                                            // 我要上麦: the free first mic seats me
        // Mic seat 0's speaker id must become this uid.
        assertTrue(s.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().getMicStates()[0].m_i64SpeakUserID == me.uid));
        mic.performClick();
        room.findViewById(R.id.menu_operate_icon).performClick();         // the bottom menu, then its online list
        room.findViewById(R.id.user_online_icon).performClick();
        assertTrue(AppRun.idleUntil(10000, () -> room.leftUserList.isShown() && AppRun.findText(room.leftUserList, me.nickname) != null));
        assertFalse(room.leftUserList.findViewById(R.id.add_mic_tv).isShown());   // no mic request from the online list
        room.findViewById(R.id.close_room_icon).performClick();           // leaves: logout, then the socket closes
        // Closing the room must leave a uid:1035 entry in the log within 3000.
        assertTrue(s.log.toString(), AppRun.idleUntil(3000, () -> s.log.contains(me.uid + ":1035")));
        // Ends the activity's lifecycle explicitly, since the controller has only been driven
        // through setup().
        c.pause().stop().destroy();
    }
}
