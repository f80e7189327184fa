package com.eldanex.live.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.eldanex.community.AppRun;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.HallTest;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.ControlBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.ProfilePart;
import stubs.server.StandInServers;
import stubs.server.World;

/** The video-live room's controller list, started as RoomBaseActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class RoomControlTest {

    @Test
    public void removingAControllerDropsItHereAndOnTheServer() throws Exception {
        StandInServers s = HallTest.ready();
        World.Account owner = s.world.addAccount("pw", "房主"), a = s.world.addAccount("pw", "副播甲"), b = s.world.addAccount("pw", "副播乙");
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = owner.uid;
        u.meck = owner.meck;
        u.webToken = owner.webToken;
        UserSession.setLogin(u);
        // This same set object is stored in the profile part, so the asserts below read the
        // server's list through it directly.
        Set<Long> set = ConcurrentHashMap.newKeySet();
        set.add(a.uid);
        set.add(b.uid);
        ProfilePart profile = null;
        for (StandInServers.Part p : s.parts) if (p instanceof ProfilePart) profile = (ProfilePart) p;
        profile.controls.put(7001L, set);
        // The owner's session is set before the screen starts, so its request to room/controlList
        // goes out as the owner.
        RoomControlActivity screen = start(bean(a), bean(b));
        View root = screen.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(root, "副播甲") != null && AppRun.findText(root, "副播乙") != null));
        ((View) AppRun.findText(root, "副播甲").getParent()).findViewById(R.id.delete_tv).performClick();
        // The removal is checked both on the server set and in the request log, then the row's
        // disappearance is waited on separately.
        assertTrue(AppRun.idleUntil(8000, () -> !set.contains(a.uid) && s.requestLog.toString().contains("room/controlList")));
        assertTrue(AppRun.idleUntil(2000, () -> AppRun.findText(root, "副播甲") == null));
        assertNotNull(AppRun.findText(root, "副播乙"));
        // Exactly 副播乙 remains on the server, so the delete removed nothing else.
        assertEquals(Set.of(b.uid), set);
    }

    @Test
    public void anEmptyListSaysSoAndATapCloses() throws Exception {
        HallTest.ready();
        RoomControlActivity screen = start();
        assertNotNull(AppRun.findText(screen.getWindow().getDecorView(), "列表是空的，快去设置吧！"));
        // A tap on the empty view finishes the screen. isFinishing is true right after the click,
        // with no wait.
        screen.findViewById(R.id.lev_attention_empty).performClick();
        assertTrue(screen.isFinishing());
    }

    private static ControlBean bean(World.Account a) {
        ControlBean c = new ControlBean();
        c.id = a.uid;
        c.name = a.nickname;
        return c;
    }

    private static RoomControlActivity start(ControlBean... controls) {
        ArrayList<ControlBean> list = new ArrayList<ControlBean>();
        for (ControlBean c : controls) list.add(c);
        Intent it = new Intent(RuntimeEnvironment.application, RoomControlActivity.class);
        it.putExtra("controlList", list);
        // Long.valueOf picks putExtra's Serializable overload, so the id is stored as a Long
        // object.
        it.putExtra("roomid", Long.valueOf(7001L));
        return Robolectric.buildActivity(RoomControlActivity.class, it).setup().get();
    }
}
