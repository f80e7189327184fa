/*
 * Covers the two room lists of the personal centre. History rows come from rooms entered through
 * UiHelper.enterRoom. Clicking a row starts the room activity, and clearing empties both the
 * screen and RoomHistoryDao. Collected rooms are added through HomeRequest and stored per account
 * by the server's personal part, and the screen lists them with the names the server gives.
 */
package com.eldanex.community.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.community.AppRun;
import com.eldanex.community.R;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.ui.home.KTVRoomHistoryActivity;
import com.eldanex.guagua.ui.room.RoomActivity;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.live.sdk.history.RoomHistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Room history (rooms entered, re-enter, clear) and collected rooms (from the server, enter). */
@RunWith(RobolectricTestRunner.class)
public class RoomListsTest {

    /**
     * Reads the next start recorded on the application rather than on one activity.
     */
    private static String nextRoom() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void historyListsRoomsEnteredReentersAndClears() throws Exception {
        PersonalRun.login("常客");
        // Both rooms are entered with a null host; only their history entries matter here, and two
        // rows are expected.
        UiHelper.enterRoom(null, "80002", "Folk Corner", "", "", "", "hall");
        UiHelper.enterRoom(null, "80003", "Late Night Chat", "", "", "", "hall");
        KTVRoomHistoryActivity h = Robolectric.buildActivity(KTVRoomHistoryActivity.class).setup().get();
        RecyclerView list = h.findViewById(R.id.history_data_recy);
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(list, "Folk Corner") != null));   // the rows are laid out
        assertEquals(2, list.getAdapter().getItemCount());
        View row = AppRun.findText(list, "Folk Corner");
        ((View) row.getParent().getParent()).performClick();
        assertEquals(RoomActivity.class.getName(), nextRoom());

        h.findViewById(R.id.tv_clear_history).performClick();
        // Clearing asks for confirmation first; only the dialog's positive button empties the
        // history.
        AppRun.dialog().findViewById(R.id.positive_tv_ktv).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> h.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE));
        assertEquals(0, RoomHistoryDao.loadHistory().size());
    }

    @Test
    public void collectedRoomsComeFromTheServerAndEnterTheirRoom() throws Exception {
        PersonalRun.login("收藏家");
        new HomeRequest().addRoom(80001);
        // The collection request is asynchronous, so the test waits until some account's list on
        // the server holds room 80001 before opening the screen.
        assertTrue(AppRun.idleUntil(5000, () -> !PersonalRun.part().collections.isEmpty()
            && PersonalRun.part().collections.values().stream().anyMatch(l -> l.contains(80001))));
        CollectionRoomActivity c = Robolectric.buildActivity(CollectionRoomActivity.class).setup().get();
        View root = c.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.findText(root, "Pop Party Room") != null));
        ((View) AppRun.findText(root, "Pop Party Room").getParent().getParent()).performClick();
        assertEquals(RoomActivity.class.getName(), nextRoom());
    }
}
