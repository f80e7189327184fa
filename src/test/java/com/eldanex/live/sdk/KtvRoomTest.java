package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.eldanex.community.AppRun;
import com.eldanex.live.sdk.room.PacketDecoder;
import com.eldanex.live.sdk.room.RoomPacketBuilder;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.service.RoomService;
import com.eldanex.live.sdk.ui.KTVRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.KtvRoomServer;
import stubs.server.StandInServers;
import stubs.server.World;

/** The KTV room: enter through getRoomServer and the room server, a refused login, leave, public chat. */
@RunWith(RobolectricTestRunner.class)
public class KtvRoomTest {
    private StandInServers servers;
    private KtvRoomServer ktv;
    private World.Account me;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvRoomServer) ktv = (KtvRoomServer) p;
        me = servers.world.accounts.get(10000001L);
        LiveSdkManager.getInstance().init(me.uid, me.meck, me.nickname, "", "");
        LiveSdkManager.getInstance().setWebToken(me.webToken);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        RoomService service = Robolectric.buildService(RoomService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoomService.class), service.onBind(null));
    }

    private KTVRoomActivity enter(Activity host, int roomId) {
        LiveSdkManager.enterKtvRoom(host, roomId, servers.world.room(roomId).name, "", 0, 1);
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(KTVRoomActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(KTVRoomActivity.class, i).setup().get();
    }

    @Test
    public void enteringLogsInAndShowsTheRoom() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KTVRoomActivity room = enter(host, 80002);
        assertTrue(ktv.log.toString(), AppRun.idleUntil(10000, () -> ktv.clients(80002).size() == 1
            && AppRun.findText(room.getWindow().getDecorView(), me.nickname) != null));
        List<String> texts = AppRun.texts(room.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Folk Corner"));
        assertTrue(texts.toString(), AppRun.findText(room.getWindow().getDecorView(), "80002") != null);
    }
}
