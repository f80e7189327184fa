/*
 * Holds the room's queued song list and the playing song, and turns song actions into event-bus
 * posts. Listing, ordering, skipping and progress go out as RoomUpdates events. The list comes
 * back through onEventSongListCallBack on the main thread, which replaces it under a lock and
 * posts the new count. The playing song is set from outside and read by RoomUserManager to mark
 * the singer, and unregister clears both.
 */
package com.eldanex.live.sdk.manager;

import android.text.TextUtils;
import android.util.Log;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.eldanex.live.sdk.room.protobuf.Songs;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 歌曲管理类
 */
public class SongManager extends BaseManager {
    private static final String TAG3 = "";

    private static SongManager instance = new SongManager();

    private ArrayList<Songs> songList = new ArrayList<>();

    private final Object lock = new Object();

    /**
     * 已点列表的数量
     */
    private volatile int songCount = 0;

    private LiveApi songSender = new LiveApi();

    /**
     * 正在播放的歌曲
     */
    private Songs playingSong;

    private SongManager() {
    }

    public static SongManager getInstance() {
        return instance;
    }

    @Override
    protected void register() {
        super.register();
    }

    @Override
    protected void unregister() {
        super.unregister();
        songList.clear();
        playingSong = null;
    }

    /**
     * Hands out a shallow copy taken under the lock, so callers can iterate while the list is
     * replaced.
     */
    public ArrayList<Songs> getSongList() {
        synchronized (lock) {
            return (ArrayList<Songs>) songList.clone();
        }
    }

    public void setPlayingSong(Songs playingSong) {
        this.playingSong = playingSong;
    }

    public Songs getPlayingSong() {
        return playingSong;
    }

    /**
     * Checks the playing song first, then each queued song, for a songId equal to the argument
     * whose owner is the current uid. An empty userId counts as 0, and a non-numeric one makes
     * Long.parseLong throw.
     */
    public boolean isMySong(long mv_songMark) {
        Songs songPlay = getPlayingSong();
        if (songPlay != null) {
            String s = songPlay.userId;
            long userId = 0;
            if (!TextUtils.isEmpty(s)) {
                userId = Long.parseLong(s);
            }
            if (songPlay.songId == mv_songMark &&
                    LiveSdkManager.getInstance().getUid() == userId) {
                return true;
            }
        }

        ArrayList<Songs> listMySong = getSongList();
        if (listMySong != null && listMySong.size() > 0) {
            for (int i = 0; i < listMySong.size(); i++) {
                Songs song = listMySong.get(i);
                long userId = 0;
                String s = song.userId;
                if (!TextUtils.isEmpty(s)) {
                    userId = Long.parseLong(s);
                }
                if (song.songId == mv_songMark &&
                        LiveSdkManager.getInstance().getUid() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMyPlayingSong() {
        // Compares the uid as a decimal string, e.g. uid 42 matches "42" but not "042".
        if (playingSong != null && playingSong.userId != null && playingSong.userId.equals(LiveSdkManager.getInstance().getUid() + "")) {
            return true;
        }
        return false;
    }


    /**
     * Posts the credentials first, then records the order through LiveApi with the self id held by
     * RoomUserManager, which is 0 after unregister.
     */
    public void sendSongRequest(final String userId, final String authKey, final String roomId, final long songMark) {
        EventBusManager.getInstance().post(new RoomUpdates.Credentials(userId, authKey, roomId, songMark));

        songSender.recordMvOrder(songMark, RoomUserManager.getInstance().getSelfId());
    }


    /**
     * 请求歌曲列表
     */
    public void requestSongList() {
        EventBusManager.getInstance().post(new RoomUpdates.Blank());
    }

    /**
     * 切歌
     */
    public void skipSong() {
        // Does nothing when no song is playing.
        if (playingSong != null) {
            EventBusManager.getInstance().post(new RoomUpdates.Elapsed(playingSong.songMark));
        }
    }

    public void orderSong(Songs song) {
        EventBusManager.getInstance().post(new RoomUpdates.SongPlayed(song));
    }

    /**
     * 发送歌曲操作
     */
    public void sendSongOperation(int act, long mvId, long mvLen) {
        EventBusManager.getInstance().post(new RoomUpdates.Progress(act, mvId, mvLen));
    }

    /**
     * 歌曲列表的返回；shuffled 为 true 时清空列表，否则用返回的歌曲替换列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSongListCallBack(RoomUpdates.Playlist event) {
        synchronized (lock) {
            // Both branches clear the list, and only the unshuffled one refills it. The posted
            // count comes from event.songs.size() in both cases.
            if (event.shuffled) {
                songList.clear();
            } else {
                songList.clear();
                songList.addAll(event.songs);
            }
        }
        Log.i(TAG3, "onEventSongListCallBack---------------------" + songList.size());
        songCount = event.songs.size();
        EventBusManager.getInstance().post(new RoomStates.Volume(songCount));
    }

}
