package com.eldanex.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.lib.widget.ui.KtvAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CasServer;
import stubs.server.StandInServers;
import stubs.server.World;

/** The voice room: enter through the directory and the room server, chat, audience, gifts. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private StandInServers servers;
    private CasServer cas;
    private World.Account me;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) if (p instanceof CasServer) cas = (CasServer) p;
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        me = servers.world.accounts.get(10000001L);
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = me.uid;
        u.meck = me.meck;
        u.guagua_name = me.nickname;
        u.webToken = me.webToken;
        u.authtoken = me.authToken;
        UserSession.setLogin(u);
    }

    private RoomActivity enter(int roomId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UiHelper.enterRoom(host, String.valueOf(roomId), servers.world.room(roomId).name, "", "", "", "hall");
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), i.getComponent().getClassName());
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, i).setup().get();
        KtvAlertDialog net = (KtvAlertDialog) AppRun.dialog();        // on a mobile network: "auto" or "video"
        if (net != null) net.getPositiveButton().performClick();
        return room;
    }

    @Test
    public void enteringLogsInAndShowsTheRoom() {
        RoomActivity room = enter(80001);
        assertTrue(cas.log.toString(), AppRun.idleUntil(10000, () -> RoomManager.getInstance().findUser(me.uid) != null));
        assertTrue(cas.log.toString(), cas.log.contains(me.uid + ":1003"));
        assertNotNull(AppRun.findText(room.getWindow().getDecorView(), "Pop Party Room"));
    }
}
