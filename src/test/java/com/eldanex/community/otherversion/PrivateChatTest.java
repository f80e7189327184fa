/*
 * Exercises the one-to-one chat screen and the conversation list against MainShellPart, which
 * holds chat messages, and HomeShellPart, which holds follow relations. setUp finds those parts,
 * grants the privacy consent, runs the application's post-agreement init and logs in a fresh
 * account as me, and each test adds the other accounts it needs. Sent messages are read back from
 * the server side through between, and replies are injected with chat.send, so the screens are
 * checked in both directions.
 */
package com.eldanex.community.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.ui.home.ChatActivity;
import com.eldanex.community.ui.home.ChatSelectActivity;
import com.eldanex.guagua.util.SecrecyGrant;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.HomeShellPart;
import stubs.server.MainShellPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** Private chat: a conversation with one user (its title names the user; send, receive), and the list of conversations in two pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    private StandInServers servers;
    private MainShellPart chat;
    private HomeShellPart shell;
    private World.Account me;

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) {
            if (p instanceof MainShellPart) chat = (MainShellPart) p;
            if (p instanceof HomeShellPart) shell = (HomeShellPart) p;
        }
        // The consent flag is set first and initNeedAgree called second, before any screen is
        // built; RegisterTest's setUp keeps the same order.
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        me = servers.world.addAccount("pw", "私信用户");
        LiveUserInfo info = new LiveUserInfo();
        info.guagua_id = me.uid;
        info.meck = me.meck;
        info.guagua_name = me.nickname;
        UserSession.setLogin(info);
    }

    /**
     * Conversations are keyed by the smaller uid, a dash, then the larger uid, so either order of
     * the two accounts finds the same list, e.g. uids 7 and 3 give "3-7"; a missing key yields an
     * empty list, not null.
     */
    private List<MainShellPart.Chat> between(World.Account a, World.Account b) {
        return chat.chats.getOrDefault(Math.min(a.uid, b.uid) + "-" + Math.max(a.uid, b.uid), Collections.emptyList());
    }

    private ChatActivity open(World.Account with) {
        // The chat screen receives the peer's uid as a string extra.
        Intent it = new Intent().putExtra("user_info_uid", String.valueOf(with.uid));
        return Robolectric.buildActivity(ChatActivity.class, it).setup().get();
    }

    @Test
    public void sentTextReachesTheOtherAccountAndItsAnswerShows() {
        World.Account her = servers.world.addAccount("pw", "小红");
        ChatActivity page = open(her);
        TextView title = page.findViewById(R.id.name);
        // The title is filled after setup from the peer's account, so it is polled rather than
        // read at once.
        assertTrue(AppRun.idleUntil(8000, () -> "小红".equals(title.getText().toString())));
        ((EditText) page.findViewById(R.id.input)).setText("你好");
        page.findViewById(R.id.send).performClick();
        // The send is asynchronous; exactly one message must then be in the shared conversation,
        // addressed to the peer.
        assertTrue(AppRun.idleUntil(8000, () -> between(me, her).size() == 1));
        assertEquals("你好", between(me, her).get(0).text);
        assertEquals(her.uid, between(me, her).get(0).to);
        // The reply is pushed from the server side, from her to me, and within 10000 ms the list
        // must show both the reply and the text sent earlier.
        chat.send(her.uid, me.uid, "在吗");
        View list = page.findViewById(R.id.recycler);
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.findText(list, "在吗") != null && AppRun.findText(list, "你好") != null));
    }

    @Test
    public void blankOrSensitiveTextIsNotSent() {
        World.Account her = servers.world.addAccount("pw", "小蓝");
        ChatActivity page = open(her);
        EditText input = page.findViewById(R.id.input);
        input.setText("   ");
        page.findViewById(R.id.send).performClick();
        // Whitespace-only input is refused locally with the empty-message toast.
        assertEquals(page.getString(R.string.li_room_message_send_kong), ShadowToast.getTextOfLatestToast());
        input.setText("去赌博吗");
        page.findViewById(R.id.send).performClick();
        // Text the client counts as sensitive is refused with the sensitive-content toast.
        assertEquals(page.getString(R.string.li_sdk_room_gift_error_sensitive), ShadowToast.getTextOfLatestToast());
        // Idling 500 ms on a condition that is never true gives any stray send time to arrive
        // before the conversation is checked to be empty.
        AppRun.idleUntil(500, () -> false);
        assertTrue(between(me, her).isEmpty());
    }

    @Test
    public void theListPutsFollowedUsersOnTheFirstPageAndARowOpensTheChat() {
        World.Account her = servers.world.addAccount("pw", "关注的人");
        World.Account him = servers.world.addAccount("pw", "路人");
        // me follows her on the server but not him, so his message must appear on the second page
        // only.
        shell.follows.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet()).add(her.uid);
        chat.send(her.uid, me.uid, "关注的人来信");
        chat.send(him.uid, me.uid, "路人来信");
        ChatSelectActivity select = Robolectric.buildActivity(ChatSelectActivity.class).setup().get();
        ViewPager pager = select.findViewById(R.id.view_pager);
        // The pager must hold both pages, each showing its own sender's message; the next line
        // checks the unfollowed sender's message is absent from the first page.
        assertTrue(AppRun.idleUntil(10000, () -> pager.getChildCount() == 2
            && AppRun.findText(pager.getChildAt(0), "关注的人来信") != null && AppRun.findText(pager.getChildAt(1), "路人来信") != null));
        assertNull(AppRun.findText(pager.getChildAt(0), "路人来信"));
        ListView followed = (ListView) pager.getChildAt(0);
        // Clicking the first row of the followed list starts ChatActivity; that intent is then
        // built into a screen to show it opens the right conversation and title.
        followed.performItemClick(followed.getChildAt(0), 0, 0);
        Intent opened = shadowOf(select).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        ChatActivity page = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        assertTrue(AppRun.idleUntil(3000, () -> AppRun.findText(page.findViewById(R.id.recycler), "关注的人来信") != null));
        assertEquals("关注的人", ((TextView) page.findViewById(R.id.name)).getText().toString());
    }
}
