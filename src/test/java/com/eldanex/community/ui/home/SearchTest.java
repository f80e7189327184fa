/*
 * Drives the room search screen over the directory that HallTest.ready() prepares. Each test types
 * a keyword, submits it with the keyboard's search action and checks the hits, the history tags,
 * the empty state or the timeout. The screen is built in setUp and fully torn down after each
 * test. directory() finds the CqsServer part, so one test can make it silent.
 */
package com.eldanex.community.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.server.CqsServer;
import stubs.server.StandInServers;

/** Room search over the directory: hits highlighted and entered by real name, history, miss, timeout. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ActivityController<SearchActivity> screen;
    private SearchActivity search;
    private EditText input;

    @Before
    public void setUp() throws Exception {
        HallTest.ready();
        screen = Robolectric.buildActivity(SearchActivity.class).setup();
        search = screen.get();
        input = search.findViewById(R.id.et_search_title_keyword);
    }

    /** A search screen left open would search again on the next server list and answer another test's search. */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    private void searchFor(String keyword) {
        input.setText(keyword);
        // Submits through the keyboard's search action, as a user would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private CqsServer directory() {
        for (StandInServers.Part p : HallTest.servers.parts) if (p instanceof CqsServer) return (CqsServer) p;
        // Null when no CqsServer part is present.
        return null;
    }

    @Test
    public void hitIsHighlightedAndEnteredByItsRealName() {
        searchFor("night");
        // The shown name is cut short, yet the match gets exactly one highlight, on Night in its
        // own case, although the keyword was lower case.
        TextView name = HallTest.waitText(search, "Late Night...");
        Spanned shown = (Spanned) name.getText();
        ForegroundColorSpan[] spans = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("Night", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
        HallTest.row(name).performClick();
        RoomDetailInfo room = HallTest.enteredRoom(search);
        // The entered room carries the full name, not the shortened label.
        assertEquals(80003, room.room_id);
        assertEquals("Late Night Chat", room.room_name);
    }

    @Test
    public void historyKeepsTheEightNewestAndBackReturnsToIt() {
        // Nine searches, then k5 again: the oldest, k1, drops out and k5 moves to the front,
        // leaving k5, k9, k8, k7, k6, k4, k3, k2.
        for (int i = 1; i <= 9; i++) searchFor("k" + i);
        searchFor("k5");
        // Back from the results returns to the history view, and the screen must not finish.
        search.onBackPressed();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(search.getWindow().getDecorView(), "k9") != null));
        assertTrue(!search.isFinishing());
        TagFlowLayout tags = search.findViewById(R.id.id_flowlayout);
        assertEquals(8, tags.getChildCount());
        assertEquals("k5", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("k9", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("k2", ((TextView) tags.getChildAt(7)).getText().toString());

        search.findViewById(R.id.tv_search_clear).performClick();
        // Clearing the history asks first, in a dialog.
        assertNotNull(AppRun.dialog());
    }

    @Test
    public void missShowsTheEmptyState() {
        searchFor("no such room");
        HallTest.waitText(search, "没有找到相关房间");
    }

    @Test
    public void silentDirectoryEndsInTheEmptyStateAfterTenSeconds() {
        CqsServer cqs = directory();
        // A silent directory never answers; it is restored in finally so that other tests get
        // answers.
        cqs.silent = true;
        try {
            searchFor("Folk");
            // After 9 seconds of idle time there is no empty state yet; 2 seconds more pass the
            // 10-second timeout, and it appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertEquals(null, AppRun.findText(search.getWindow().getDecorView(), "没有找到相关房间"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNotNull(AppRun.findText(search.getWindow().getDecorView(), "没有找到相关房间"));
        } finally {
            cqs.silent = false;
        }
    }
}
