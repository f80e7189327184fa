/*
 * Stand-in for the KTV room server's songs (used by KtvRoomServer): each room's queue of ordered songs, the
 * song being sung and the stage's media settings. Order (50): result to the orderer (0 ok, 1 no MV address,
 * 2 five songs of the user already queued, 3 the queue is full); the first song starts at once. The song
 * being sung goes to the room as cmd 53 (isEnd 1: none is left), the queue as cmd 51 on every change (also
 * to the login reply's currSong). Queue operations (52: 0 to the top, 1 delete, 2 clear) by the owner or an
 * admin (a user may delete his own song): opResult 0/1/2, failures 3/4/5, and cmd 80 to the song's orderer.
 * Skipping (53) the song being sung (its singer, the owner or an admin) starts the next. Media settings
 * (68), re-sing (82) and the singer's play state (83) go to the room.
 */
package stubs.server;

import com.eldanex.live.sdk.room.protobuf.MediaSet;
import com.eldanex.live.sdk.room.protobuf.SCS000032;
import com.eldanex.live.sdk.room.protobuf.SCS000034;
import com.eldanex.live.sdk.room.protobuf.SCS000035;
import com.eldanex.live.sdk.room.protobuf.SCS000044;
import com.eldanex.live.sdk.room.protobuf.SCS000052;
import com.eldanex.live.sdk.room.protobuf.SCS000053;
import com.eldanex.live.sdk.room.protobuf.SSC000032;
import com.eldanex.live.sdk.room.protobuf.SSC000033;
import com.eldanex.live.sdk.room.protobuf.SSC000034;
import com.eldanex.live.sdk.room.protobuf.SSC000035;
import com.eldanex.live.sdk.room.protobuf.SSC000044;
import com.eldanex.live.sdk.room.protobuf.SSC000050;
import com.eldanex.live.sdk.room.protobuf.SSC000052;
import com.eldanex.live.sdk.room.protobuf.SSC000053;
import com.eldanex.live.sdk.room.protobuf.Songs;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class KtvSongs {
    static final int MAX_QUEUE = 50, MAX_PER_USER = 5;

    /** One room's stage. */
    public static class Stage {
        public final List<Songs> queue = new ArrayList<Songs>();
        public Songs current;
        public MediaSet media = new MediaSet(0, 0, 1f, 1f);
    }

    private final KtvRoomServer server;
    private final Map<Integer, Stage> stages = new ConcurrentHashMap<Integer, Stage>();
    /** songMark: one per order, so the same song ordered twice is two entries. */
    private final AtomicLong marks = new AtomicLong(1);

    KtvSongs(KtvRoomServer server) {
        this.server = server;
    }

    public Stage stage(int roomId) {
        return stages.computeIfAbsent(roomId, k -> new Stage());
    }

    /** Handles the song commands (50-53, 68, 82, 83); false for any other command. */
    boolean answer(KtvRoomServer.Client c, int cmd, byte[] body) throws IOException {
        Stage s = stage(c.room.id);
        long uid = c.account.uid;
        synchronized (s) {
            switch (cmd) {
                case 50: {
                    SCS000032 req = SCS000032.ADAPTER.decode(body);
                    int mine = 0;
                    for (Songs q : s.queue) if (q.userId.equals(String.valueOf(uid))) mine++;
                    int result = req.musicAdd.isEmpty() ? 1 : mine >= MAX_PER_USER ? 2 : s.queue.size() >= MAX_QUEUE ? 3 : 0;
                    c.send(50, new SSC000032(result));
                    if (result != 0) break;
                    Songs song = new Songs(req.musicName, req.singer, req.musicAdd, req.songId, String.valueOf(uid),
                        marks.getAndIncrement(), c.account.nickname, "");
                    if (s.current == null) {
                        start(c, s, song);
                    } else {
                        s.queue.add(song);
                        toRoom(c, 51, new SSC000033(new ArrayList<Songs>(s.queue), false));
                    }
                    break;
                }
                case 51:
                    c.send(51, new SSC000033(new ArrayList<Songs>(s.queue), false));
                    break;
                case 52: {
                    SCS000034 req = SCS000034.ADAPTER.decode(body);
                    int op = req.opType == null ? -1 : req.opType;
                    Songs song = null;
                    for (Songs q : s.queue) if (req.songMark != null && q.songMark.equals(req.songMark)) song = q;
                    boolean manager = manager(c);
                    boolean ok = op == 0 ? manager && song != null
                        : op == 1 ? song != null && (manager || song.userId.equals(String.valueOf(uid)))
                        : op == 2 && manager;
                    c.send(52, new SSC000034(ok ? op : op + 3));
                    if (!ok) break;
                    if (op == 2) {
                        s.queue.clear();
                    } else {
                        s.queue.remove(song);
                        if (op == 0) s.queue.add(0, song);
                        for (KtvRoomServer.Client o : inRoom(c)) {
                            if (o != c && o.account.uid == Long.parseLong(song.userId)) o.send(80, new SSC000050(song.musicName, op + 1));
                        }
                    }
                    toRoom(c, 51, new SSC000033(new ArrayList<Songs>(s.queue), op == 2));
                    break;
                }
                case 53: {
                    SCS000035 req = SCS000035.ADAPTER.decode(body);
                    if (s.current == null || !s.current.songMark.equals(req.songMark)) break;     // a stale skip
                    if (!manager(c) && !s.current.userId.equals(String.valueOf(uid))) break;
                    next(c, s);
                    break;
                }
                case 68: {
                    SCS000044 req = SCS000044.ADAPTER.decode(body);
                    s.media = new MediaSet(req.songPlay, req.primaryAndAccompany, req.songVolume, req.singerVolume);
                    toRoom(c, 68, new SSC000044(s.media, uid));
                    break;
                }
                case 82: {
                    SCS000052 req = SCS000052.ADAPTER.decode(body);
                    if (s.current != null && s.current.songMark.equals(req.songs.songMark)) toRoom(c, 82, new SSC000052(s.current));
                    break;
                }
                case 83: {
                    SCS000053 req = SCS000053.ADAPTER.decode(body);
                    toRoom(c, 83, new SSC000053(req.type, req.result));
                    break;
                }
                default:
                    return false;
            }
        }
        return true;
    }

    /** The singer left the room: his song ends and the next starts. */
    void left(KtvRoomServer.Client c) {
        Stage s = stage(c.room.id);
        synchronized (s) {
            if (s.current != null && s.current.userId.equals(String.valueOf(c.account.uid))) next(c, s);
        }
    }

    private void next(KtvRoomServer.Client c, Stage s) {
        Songs song = s.queue.isEmpty() ? null : s.queue.remove(0);
        if (song != null) {
            start(c, s, song);
        } else {
            s.current = null;
            toRoom(c, 53, new SSC000035(null, 1));
            toRoom(c, 51, new SSC000033(new ArrayList<Songs>(), false));
        }
    }

    private void start(KtvRoomServer.Client c, Stage s, Songs song) {
        s.current = song;
        toRoom(c, 53, new SSC000035(song, 0));
        toRoom(c, 51, new SSC000033(new ArrayList<Songs>(s.queue), false));
    }

    private boolean manager(KtvRoomServer.Client c) {
        Long owner = server.owners.get(c.room.id);
        return owner != null && owner == c.account.uid || server.admins.contains(c.account.uid);
    }

    private List<KtvRoomServer.Client> inRoom(KtvRoomServer.Client c) {
        List<KtvRoomServer.Client> in = server.clients(c.room.id);
        synchronized (in) {
            return new ArrayList<KtvRoomServer.Client>(in);
        }
    }

    private void toRoom(KtvRoomServer.Client c, int cmd, Message<?, ?> m) {
        for (KtvRoomServer.Client o : inRoom(c)) o.send(cmd, m);
    }
}
