/*
 * Opens the song library dialog over a bare FragmentActivity and walks its tabs by tapping views
 * and reading the text on screen. SongApiPart is the server whose lists and uploads the tests read
 * and change. setUp grants privacy consent, runs the application's consent setup, signs the SDK in
 * as account 10000001, shows the dialog and waits until it is showing. The screen helpers go
 * through find, which walks only shown views and, inside a ViewPager, only the current page, so
 * texts and view see what a user would. Tests that grow the server lists cut them back afterward,
 * since the part is shared.
 */
package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.live.sdk.R;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.sdk.view.SongsLibFragmentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubs.server.SongApiPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** The KTV song library dialog: recommended, singers, ranks, search (history, empty result), MV upload. */
@RunWith(RobolectricTestRunner.class)
public class SongLibraryTest {
    private SongApiPart songs;
    private SongsLibFragmentDialog dialog;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        StandInServers servers = AppRun.servers();
        // If more than one part is a SongApiPart the last one wins; later steps need one to be
        // found.
        for (StandInServers.Part p : servers.parts) if (p instanceof SongApiPart) songs = (SongApiPart) p;
        SecrecyGrant.setSecrecyGranted();
        // Consent comes before the SDK's init, the order the application keeps once the user
        // agrees.
        LiveApplication.getInstance2().initNeedAgree();
        World.Account me = servers.world.accounts.get(10000001L);
        LiveSdkManager.getInstance().init(me.uid, me.meck, me.nickname, "", "");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new SongsLibFragmentDialog();          // as KTVRoomActivity opens it from the pick-song button
        dialog.show(host.getSupportFragmentManager(), "dialog");
        assertTrue(AppRun.idleUntil(3000, () -> dialog.getDialog() != null && dialog.getDialog().isShowing()));
    }

    private View screen() {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The texts on the screen in order: in a pager only the current page. */
    private List<String> texts() {
        List<View> views = new ArrayList<View>();
        // The predicate adds each TextView and then returns false, so find never stops early and
        // visits every shown view, depth first in layout order.
        find(screen(), x -> x instanceof TextView && views.add(x) && false);
        List<String> out = new ArrayList<String>();
        // Empty texts are dropped so blank labels don't pad the list.
        for (View t : views) if (((TextView) t).getText().length() > 0) out.add(((TextView) t).getText().toString());
        return out;
    }

    private boolean shows(String text) {
        // Polls for up to 5 seconds so text loaded from the server has time to arrive.
        return AppRun.idleUntil(5000, () -> texts().contains(text));
    }

    /** The shown view with the id (a page shows once a tap's layout has run). */
    private View view(int id) {
        // The one-element array lets the lambda keep the match; if nothing turns up within 5
        // seconds the result is null, which click turns into a failed assertion.
        View[] v = {null};
        AppRun.idleUntil(5000, () -> (v[0] = find(screen(), x -> x.getId() == id)) != null);
        return v[0];
    }

    private void click(int id) {
        View v = view(id);
        assertNotNull(v);
        v.performClick();
    }

    private static View find(View v, Predicate<View> p) {
        // A hidden view is skipped with all its children, so a view on an unshown tab never
        // matches.
        if (!v.isShown()) return null;
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // Pager pages sit side by side at multiples of the pager's width, so only the child
            // whose left edge equals currentItem times width is the current page; with a
            // 1080-pixel pager on item 2 that is the child at 2160.
            if (v instanceof ViewPager && c.getLeft() != ((ViewPager) v).getCurrentItem() * v.getWidth()) continue;
            View f = find(c, p);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void recommendedSongsShowFirstAndCloseCloses() {
        assertTrue(texts().toString(), shows("十年"));
        assertTrue(texts().contains("晴天"));
        click(R.id.ktv_pick_music_close);
        assertTrue(AppRun.idleUntil(3000, () -> dialog.getDialog() == null || !dialog.getDialog().isShowing()));
    }

    @Test
    public void singersPageListsSingersAndASingersSongs() {
        click(R.id.singer_tv);
        // Once the singer's name shows, the next line taps its parent, the list row, which opens
        // that singer's songs.
        assertTrue(texts().toString(), shows("邓紫棋"));
        ((View) find(screen(), x -> x instanceof TextView && "邓紫棋".equals(((TextView) x).getText().toString())).getParent()).performClick();
        assertTrue(texts().toString(), shows("光年之外"));
    }

    /** Drags the shown list with its last row in sight, as a user nearing its end; true once it holds the rows. */
    private boolean dragNearTheEndLoads(int rows) {
        RecyclerView list = (RecyclerView) view(R.id.recycler);
        // The first page of PAGE_SIZE rows must be in before the drag, or the drag could come
        // before the list has an end to reach.
        assertTrue(AppRun.idleUntil(5000, () -> list.getAdapter().getItemCount() == SongApiPart.PAGE_SIZE));
        AppRun.showTheEnd(list);
        AppRun.drag(list);
        // True when the next load brings the adapter to exactly the given count within 5 seconds.
        return AppRun.idleUntil(5000, () -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void recommendedAndSingersLoadTheNextPageWhenDraggedNearTheirEnd() {
        assertTrue(shows("十年"));             // the first dialog's pages are in before the lists grow, so no late one lands
        click(R.id.singer_tv);
        assertTrue(shows("邓紫棋"));
        // Grows the server lists to 40 entries each by repeating the first ones: 6 songs plus 34,
        // and 4 singers plus 36.
        for (int i = 0; i < 34; i++) songs.songs.add(songs.songs.get(i % 6));
        for (int i = 0; i < 36; i++) songs.singers.add(songs.singers.get(i % 4));
        try {
            // A new dialog is shown so its first load sees the grown lists from the start.
            dialog.dismiss();
            dialog = new SongsLibFragmentDialog();
            dialog.show(host.getSupportFragmentManager(), "dialog");
            assertTrue(dragNearTheEndLoads(40));
            click(R.id.singer_tv);
            assertTrue(dragNearTheEndLoads(40));
        } finally {
            // Cuts the lists back to their first 6 and 4 entries, in finally, so later tests see
            // the original data even after a failure.
            songs.songs.subList(6, 40).clear();
            songs.singers.subList(4, 40).clear();
        }
    }

    @Test
    public void ranksFollowTheOrders() {
        click(R.id.rank_tv);
        assertTrue(texts().toString(), shows("晴天"));
        assertTrue(texts().toString(), texts().indexOf("晴天") < texts().indexOf("十年"));   // day: 12 against 6
        click(R.id.rank_subtitle_month);
        assertTrue(texts().toString(), AppRun.idleUntil(5000, () -> texts().indexOf("十年") >= 0
            && texts().indexOf("十年") < texts().indexOf("晴天")));                         // month: 300 against 200
    }

    @Test
    public void searchKeepsHistoryAndShowsResultsOrNothing() {
        click(R.id.search_tv);
        EditText input = (EditText) view(R.id.et_search_title_keyword);
        input.setText("泡沫");
        click(R.id.btn_search_title_search);
        assertTrue(texts().toString(), shows("泡沫"));
        // History lives in the app's files directory under a name ending in the SDK user's uid,
        // one file per user.
        File history = RuntimeEnvironment.getApplication().getFileStreamPath("search_song_history" + LiveSdkManager.getInstance().getUid());
        assertTrue(history.exists());
        input.setText("");
        // Clearing the input brings back the history view, which must list the earlier search.
        assertTrue(texts().toString(), shows("搜索历史") && texts().contains("泡沫"));
        input.setText("没有这首");
        assertTrue(texts().toString(), AppRun.idleUntil(5000, () -> {   // the search button takes one tap a second: the user taps again
            view(R.id.btn_search_title_search).performClick();
            return texts().contains("没有找到相关结果");
        }));
    }

    @Test
    public void uploadSendsTheMvWithSongAndSingerAndRefusesOtherFiles() throws Exception {
        click(R.id.up_mv_tv);
        EditText song = (EditText) view(R.id.ed_music_name_upload_mv);     // the upload page shows
        File txt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        File mv = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my song.mp4");
        // Both files hold 20000 zero bytes, so only the name and type tell them apart.
        for (File f : new File[] {txt, mv}) try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[20000]); }
        // Hands the dialog the file chooser's answer directly; -1 is Activity.RESULT_OK.
        dialog.onActivityResult(101, -1, new Intent().setData(Uri.fromFile(txt)));
        song.setText("晴天");
        ((EditText) view(R.id.ed_singer_name_upload_mv)).setText("周杰伦");
        click(R.id.ensure_tv);
        // A 500 ms wait whose check is always false, giving a refused file time to show that
        // nothing was sent.
        AppRun.idleUntil(500, () -> false);
        assertEquals(0, songs.uploads.size());
        dialog.onActivityResult(101, -1, new Intent().setData(Uri.fromFile(mv)));
        click(R.id.ensure_tv);
        assertTrue(AppRun.idleUntil(5000, () -> songs.uploads.size() == 1));
        SongApiPart.Upload u = songs.uploads.get(0);
        assertEquals("晴天", u.fields.get("song"));
        assertEquals("周杰伦", u.fields.get("singer"));
        assertEquals(String.valueOf(LiveSdkManager.getInstance().getUid()), u.fields.get("opUid"));
        // The name keeps its space and the size matches the bytes written, so the file goes up
        // whole.
        assertEquals("my song.mp4", u.fileName);
        assertEquals(20000, u.fileSize);
        assertTrue(AppRun.idleUntil(5000, () -> AppRun.dialog() != null && AppRun.findText(AppRun.dialog().getWindow().getDecorView(), "上传文件成功") != null));
    }
}
