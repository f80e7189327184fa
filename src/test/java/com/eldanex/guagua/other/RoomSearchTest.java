/*
 * Searches the room directory from RoomSearchActivity and follows a hit into its room. A keyword
 * with no match must bring up the empty-result text; then a keyword that lists "Pop Party Room" is
 * searched, the test climbs from that text to its list row and clicks it, and checks that the
 * started intent targets RoomActivity and carries the room's RoomDetailInfo.
 */
package com.eldanex.guagua.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.widget.GPullToRefreshListView;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.ui.room.RoomSearchActivity;
import com.eldanex.guagua.util.SecrecyGrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room search: a keyword goes to the directory server, the rooms found are listed (or the no-hit view) and one opens its room. */
@RunWith(RobolectricTestRunner.class)
public class RoomSearchTest {

    @Test
    public void aKeywordListsTheRoomsFoundAndARowOpensItsRoom() throws Exception {
        AppRun.servers();
        // Consent is granted and initNeedAgree run before the activity is built, ahead of any
        // search.
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        RoomSearchActivity a = Robolectric.buildActivity(RoomSearchActivity.class).setup().get();
        assertEquals(a.getString(R.string.li_search), ((TextView) a.findViewById(R.id.search_btn_search)).getText().toString());
        ((EditText) a.findViewById(R.id.search_edittext)).setText("no such room");
        a.findViewById(R.id.search_btn_search).performClick();             // no hits: the empty view says so
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.findText(a.getWindow().getDecorView(), a.getString(R.string.li_search_result_empty)) != null));
        ((EditText) a.findViewById(R.id.search_edittext)).setText("pop party");
        a.findViewById(R.id.search_btn_search).performClick();
        // The results live in the pull-to-refresh widget's inner ListView, which is what getCount
        // and the row lookup use.
        ListView list = ((GPullToRefreshListView) a.findViewById(R.id.search_result_list)).getRefreshableView();
        assertTrue(AppRun.idleUntil(10000, () -> list.getCount() > 0 && AppRun.findText(list, "Pop Party Room") != null));

        View row = AppRun.findText(list, "Pop Party Room");
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.indexOfChild(row), 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), i.getComponent().getClassName());
        // 80001 is the room_id the "Pop Party Room" hit carries in its serialized RoomDetailInfo
        // extra.
        assertEquals(80001, ((RoomDetailInfo) i.getSerializableExtra("roomDetail")).room_id);
    }
}
