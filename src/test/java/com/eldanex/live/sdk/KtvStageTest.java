package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.protobuf.SSC000033;
import com.eldanex.live.sdk.room.protobuf.SSC000035;
import com.eldanex.live.sdk.room.protobuf.SSC000044;
import com.eldanex.live.sdk.room.protobuf.SSC000050;
import com.eldanex.live.sdk.room.protobuf.Songs;
import com.eldanex.live.sdk.service.RoomService;
import com.eldanex.live.sdk.ui.KTVRoomActivity;
import com.squareup.wire.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServers;
import stubs.server.World;

/** The KTV stage (no song, countdown, singing, media controls) and the song queue, with a second client. */
@RunWith(RobolectricTestRunner.class)
public class KtvStageTest {
    private StandInServers servers;
    private ServiceController<RoomService> service;
    private ActivityController<KTVRoomActivity> room;
    private World.Room stage;
    /**
     * Filled by the create listener in creation order; players.get(0) is the first player the room
     * makes.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        servers = AppRun.servers();
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        World.Account me = servers.world.accounts.get(10000001L);
        LiveSdkManager.getInstance().init(me.uid, me.meck, me.nickname, "", "");
        LiveSdkManager.getInstance().setWebToken(me.webToken);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        service = Robolectric.buildService(RoomService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RoomService.class), service.get().onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(240000, 0));   // every MV: 4 minutes
        // Keeps every MediaPlayer shadow, so the test reads the state the room itself set.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowChoreographer.setPaused(true);    // frames at the clock's pace: the singer's mic note and the marquee never end
    }

    @After
    public void tearDown() {
        EventBusManager.getInstance().post(new RoomStates.Idle());
        AppRun.idleUntil(1000, () -> false);
        if (room != null && !room.get().isDestroyed()) room.pause().stop().destroy();
        service.destroy();
        servers.world.rooms.remove(stage);     // the hall lists of other tests show the stand-in's rooms
    }

    /** Enters a room of its own (the first to enter owns it) as the user would from the hall. */
    private KTVRoomActivity enter(int roomId) {
        // stage is set only when the room is new, and tearDown removes only that room.
        if (servers.world.room(roomId) == null) servers.world.rooms.add(stage = new World.Room(roomId, "Stage " + roomId, 600101));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same entry the hall makes for this room's name.
        LiveSdkManager.enterKtvRoom(host, roomId, "Stage " + roomId, "", 0, 1);
        room = Robolectric.buildActivity(KTVRoomActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(AppRun.idleUntil(10000, () -> "1".equals(text(room.get(), R.id.online_count))));
        return room.get();
    }

    @Test
    public void theStageFollowsTheSongAndItsControlsReachTheRoom() throws Exception {
        KTVRoomActivity room = enter(80061);
        // The singer joins after me, so the count below must reach 2.
        Singer peer = new Singer(80061);
        assertTrue(AppRun.idleUntil(5000, () -> "2".equals(text(room, R.id.online_count))));
        // An empty queue shows the no-song layout.
        assertTrue(room.findViewById(R.id.no_song_layout).isShown());
        // A song ordered through the app's SongManager, with its name, singer, MV path and song
        // id.
        SongManager.getInstance().sendSongRequest("十年", "陈奕迅", "http://rest.liveapp.example/mv/5005.mp4", 5005);  // a library row
        // The title reads as a one-digit countdown followed by the song's name.
        assertTrue(AppRun.idleUntil(5000, () -> text(room, R.id.song_name).matches("\\d秒后播放：十年")));
        assertTrue(room.findViewById(R.id.next_song_layout).isShown());
        // Name and singer joined by two spaces.
        assertEquals("十年  陈奕迅", text(room, R.id.playing_song_tv));
        assertTrue(AppRun.idleUntil(5000, () -> peer.last(SSC000035.class) != null));   // the peer's copy comes on its own
        assertEquals("十年", peer.last(SSC000035.class).songs.musicName);
        // Six seconds cover any one-digit countdown shown above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));        // the countdown ends: the MV plays
        assertTrue(AppRun.idleUntil(5000, () -> peer.last(SSC000044.class) != null && room.findViewById(R.id.xplay_view).isShown()
            && !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED));   // the room's own copy of the state
        // Still started once the wait is over.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        room.findViewById(R.id.xplay_view).performClick();                       // the controls: pause
        assertTrue(AppRun.idleUntil(3000, () -> room.findViewById(R.id.media_control_rl).isShown()));   // a user's next tap comes frames later
        // The pause button of the control bar that is now shown.
        room.findViewById(R.id.pause_paly_im).performClick();
        // The button's label switches once playback is paused.
        assertTrue(AppRun.idleUntil(5000, () -> "播放".equals(text(room, R.id.pause_paly_im))));
        // The peer's newest SSC000044 has songPlay 1; the room relays it after its own change.
        assertTrue(AppRun.idleUntil(5000, () -> Integer.valueOf(1).equals(peer.last(SSC000044.class).media.songPlay)));  // relayed after the local change
        // The room's player is paused too.
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        room.findViewById(R.id.next_song_im).performClick();                     // next: no song is left
        assertTrue(AppRun.idleUntil(5000, () -> room.findViewById(R.id.no_song_layout).isShown()));
        // The peer's newest SSC000035 marks the song ended with isEnd 1.
        assertTrue(AppRun.idleUntil(5000, () -> Integer.valueOf(1).equals(peer.last(SSC000035.class).isEnd)));
        // The playing label is emptied.
        assertEquals("", text(room, R.id.playing_song_tv));
        peer.socket.close();
    }

    @Test
    public void theQueueTakesPicksAndMovesDeletesAndClearsForEveryone() throws Exception {
        KTVRoomActivity room = enter(80062);
        Singer peer = new Singer(80062);
        assertTrue(AppRun.idleUntil(5000, () -> "2".equals(text(room, R.id.online_count))));
        peer.order("晴天", 5001);                                                 // sung at once
        peer.order("稻香", 5002);                                                 // waits
        // The peer's queue lists only the waiting song; the song being sung is not in it.
        assertTrue(AppRun.idleUntil(5000, () -> names(peer).equals("[稻香]")));
        // Opens the song library dialog fragment, found below by its "dialog" tag.
        room.findViewById(R.id.pick_song_tv).performClick();                     // the app's user picks in the library
        assertTrue(AppRun.idleUntil(3000, () -> room.getSupportFragmentManager().findFragmentByTag("dialog") != null));   // shown on the next pass
        DialogFragment lib = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("dialog");
        // Waits for the library's dialog and its row for the song.
        assertTrue(AppRun.idleUntil(5000, () -> lib.getDialog() != null && row(lib.getDialog().getWindow().getDecorView(), "十年") != null));
        // The row's status button orders the song.
        row(lib.getDialog().getWindow().getDecorView(), "十年").findViewById(R.id.tv_singer_music_status).performClick();
        // The peer's queue gains the song at its end, and the toast reports success.
        assertTrue(AppRun.idleUntil(5000, () -> names(peer).equals("[稻香, 十年]") && "点歌成功".equals(toast())));   // the app's answer comes on its own
        lib.dismiss();
        room.findViewById(R.id.playing_song_tv).performClick();                  // the queue, the song being sung first
        // The queue dialog is the latest shown.
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The header counts three: the sung song plus the two waiting.
        assertTrue(AppRun.idleUntil(3000, () -> AppRun.texts(list).contains("已点歌曲(3)") && row(list, "十年-陈奕迅") != null));
        // Moves my song to the top of the waiting queue; confirm() answers the dialog that asks
        // first.
        row(list, "十年-陈奕迅").findViewById(R.id.first_tv).performClick();      // to the top
        confirm();
        // The peer's queue shows the moved song first.
        assertTrue(AppRun.idleUntil(5000, () -> names(peer).equals("[十年, 稻香]")));
        // The room's list shows the same order.
        assertTrue(AppRun.idleUntil(3000, () -> AppRun.texts(list).indexOf("十年-陈奕迅") < AppRun.texts(list).indexOf("稻香-周杰伦")));
        // Deletes the peer's song; confirm() answers the dialog that asks first.
        row(list, "稻香-周杰伦").findViewById(R.id.delete_tv).performClick();      // the peer's song
        confirm();
        // The peer's queue drops the song, and an SSC000050 arrives.
        assertTrue(AppRun.idleUntil(5000, () -> names(peer).equals("[十年]") && peer.last(SSC000050.class) != null));
        // SSC000050 names the deleted song and carries optType 2.
        assertEquals("稻香", peer.last(SSC000050.class).songName);
        assertEquals(Integer.valueOf(2), peer.last(SSC000050.class).optType);
        list.findViewById(R.id.trash_iv).performClick();                         // clear: the sung song ends too
        confirm();
        // The queue empties and the newest SSC000035 marks the sung song ended.
        assertTrue(AppRun.idleUntil(5000, () -> names(peer).equals("[]") && peer.last(SSC000035.class).isEnd == 1));
        // The header count drops to 0.
        assertTrue(AppRun.idleUntil(3000, () -> AppRun.texts(list).contains("已点歌曲(0)")));
        peer.socket.close();
    }

    /** The confirmation's 确定 button (its message asks "确定要…" too). */
    private static void confirm() {
        // Waits for the confirmation dialog to show.
        assertTrue(AppRun.idleUntil(3000, () -> AppRun.dialog() != null));
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any text containing the word, ignoring case, so the message
        // matches too.
        AppRun.dialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // Only a view whose whole text is the word is clicked.
        for (View v : found) if ("确定".equals(((TextView) v).getText().toString())) v.performClick();
    }

    private static String toast() {
        // The toast's text is read from its tv_content view; null when no toast has been shown.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list row (RecyclerView child) showing the text, laid out as the user's screen does. */
    private static View row(View root, String text) {
        // Lays the root out at 480 by 800 so the list rows exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        TextView t = AppRun.findText(root, text);
        View v = t;
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String names(Singer peer) {
        List<String> out = new ArrayList<String>();
        // Reads song names from the newest SSC000033; with none yet the result is "[]", the same
        // as an empty queue.
        SSC000033 list = peer.last(SSC000033.class);
        if (list != null) for (Songs s : list.songs) out.add(s.musicName);
        return out.toString();
    }

    /** The second client: orders songs through the app's own packet builder. */
    static class Singer extends KtvRoomTest.Peer {
        /**
         * Connects to the KtvRoomServer's port as the second account.
         */
        Singer(int roomId) throws Exception {
            super(AppRun.servers().parts.stream().filter(p -> p instanceof stubs.server.KtvRoomServer)
                .map(p -> ((stubs.server.KtvRoomServer) p).port).findFirst().get(), AppRun.servers().world.accounts.get(10000002L), roomId);
        }

        void order(String name, long songId) throws Exception {
            // Orders the song with a fixed singer and an MV path built from the song id.
            socket.getOutputStream().write(buildConnectRequest(name, "周杰伦", "http://rest.liveapp.example/mv/" + songId + ".mp4", songId));
        }

        <T> T last(Class<T> type) {
            // Keeps overwriting, so the last match in arrival order is returned.
            T found = null;
            for (Message m : messages) if (type.isInstance(m)) found = type.cast(m);
            return found;
        }
    }
}
