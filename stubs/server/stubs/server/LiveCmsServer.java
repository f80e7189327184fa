/*
 * Stand-in for the video-live room's media server (CMS) and for the request that names a live room's
 * servers. HTTP mhall.liveapp.example/cgi/live/getServers: the room server (KtvRoomServer, the same
 * protobuf protocol; host liveroom.example) and this server (host cms.example); an anchor asking for its
 * own servers (anchorId = its uid, the room the shell's "go live" names) gets its room made when missing. TCP: the app's frames
 * (StandInServers.readFrame/frame, key of 16 zero bytes) carrying MediaCmdHandler's little-endian packets:
 * 96 register (seq, mobId, userId, roomId, roomKey, client type, version) -> 97 (seq, roomId, userId,
 * roomKey, result 0, or 1 for an unknown user or a missing/closed room); 98 room info -> 98 alive
 * (userId, 0); then [type][userId][roomId][byte]: 91 speak command 0 -> 92 (head seq/roomId/userId, mic
 * index 1, the room's audio, mix and video channel ids, result 0 while the room has a live anchor,
 * else 1); 99 live status 0 puts the anchor in World.lives, 1 takes it out and tells the room's other
 * users the room is closed (KtvRoomServer cmd 2), as does the link of a live anchor ending; 100 ends the
 * link. No media flows.
 * Mic links on the room server's connection (KtvRoomServer hands over 38, 40, 41): a viewer's request
 * (38 start/stop) is answered 38 {0, isStart} and the room's live anchor gets the number of requests (39)
 * and their list (40, also on asking with 40); the anchor's answer (41 isStart, pid, channel ids) gives
 * the viewer its channels (48) and the anchor 41 {0, true}, or ends a link. A link ended by either side
 * is told to the other (54 {0, 1}); a request withdrawn before the link tells the anchor 41 {0, false}.
 */
package stubs.server;

import com.eldanex.live.sdk.room.protobuf.PBPlayer;
import com.eldanex.live.sdk.room.protobuf.SCS000026;
import com.eldanex.live.sdk.room.protobuf.SCS000029;
import com.eldanex.live.sdk.room.protobuf.SSC000002;
import com.eldanex.live.sdk.room.protobuf.SSC000026;
import com.eldanex.live.sdk.room.protobuf.SSC000027;
import com.eldanex.live.sdk.room.protobuf.SSC000028;
import com.eldanex.live.sdk.room.protobuf.SSC000029;
import com.eldanex.live.sdk.room.protobuf.SSC000030;
import com.eldanex.live.sdk.room.protobuf.SSC000036;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class LiveCmsServer implements StandInServers.Part {
    static final byte[] KEY = new byte[16];
    public int port;
    /** Each live room's audio, mix and video channel ids, made when it first goes live. */
    public final Map<Integer, long[]> channels = new ConcurrentHashMap<Integer, long[]>();
    private final Random random = new Random();
    private ServerSocket server;
    private StandInServers servers;

    @Override
    public void start(StandInServers servers) throws Exception {
        this.servers = servers;
        server = StandInServers.listen(0, "live-cms", this::serve);
        port = server.getLocalPort();
        servers.endpoints.put("mhall.liveapp.example/cgi/live/getServers", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : servers.world.byAuthToken(p.get("webToken"));
            if (me != null && String.valueOf(me.uid).equals(p.get("anchorId")) && servers.world.room((int) me.uid) == null)
                servers.world.rooms.add(new World.Room((int) me.uid, me.nickname, 0));   // an anchor goes live in its own room
            return StandInServers.ok("{\"host\":\"liveroom.example\",\"port\":" + room().port + ",\"csId\":1,\"csHost\":\"cms.example\",\"csPort\":" + port + "}");
        });
    }

    @Override
    public void stop() {
        try {
            if (server != null) server.close();
        } catch (Exception ignored) {
        }
    }

    private KtvRoomServer room() {
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvRoomServer) return (KtvRoomServer) p;
        return null;
    }

    private void serve(Socket s) {
        long userId = 0;
        int liveRoom = 0;
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            short seq = 0;
            while (true) {
                ByteBuffer b = ByteBuffer.wrap(StandInServers.readFrame(in, KEY)).order(ByteOrder.LITTLE_ENDIAN);
                short type = b.getShort();
                ByteBuffer r = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
                if (type == 96) {
                    long pack = b.getLong();
                    b.getInt();
                    long uid = b.getLong();
                    int roomId = b.getInt();
                    long key = b.getLong();
                    World.Room room = servers.world.room(roomId);
                    boolean ok = servers.world.accounts.containsKey(uid) && room != null && !room.closed;
                    if (ok) userId = uid;
                    r.putShort((short) 97).putLong(pack).putInt(roomId).putLong(uid).putLong(key).put((byte) (ok ? 0 : 1));
                } else if (userId == 0) {
                    continue;
                } else if (type == 98) {
                    r.putShort((short) 98).putLong(userId).put((byte) 0);
                } else {
                    b.getLong();
                    int roomId = b.getInt();
                    byte value = b.get();
                    if (type == 100) return;
                    if (type == 99) {
                        live(userId, roomId, value == 0);
                        liveRoom = value == 0 ? roomId : 0;
                    }
                    if (type != 91 || value != 0) continue;
                    long[] ch = channels.computeIfAbsent(roomId, k -> new long[] {random.nextLong(), random.nextLong(), random.nextLong()});
                    r.putShort((short) 92).putLong(seq).putInt(roomId).putLong(userId).put((byte) 1)
                        .putLong(ch[0]).putLong(ch[1]).putLong(ch[2]).put((byte) (servers.world.lives.containsValue(roomId) ? 0 : 1));
                }
                out.write(StandInServers.frame(java.util.Arrays.copyOf(r.array(), r.position()), seq++, KEY));
                out.flush();
            }
        } catch (Exception e) {
            // connection closed
        }
        if (liveRoom != 0) live(userId, liveRoom, false);   // the anchor's link ended while live
    }

    /** Each room's pending mic requests and its linked viewer. */
    public final Map<Integer, List<KtvRoomServer.Client>> micRequests = new ConcurrentHashMap<Integer, List<KtvRoomServer.Client>>();
    public final Map<Integer, KtvRoomServer.Client> micLinked = new ConcurrentHashMap<Integer, KtvRoomServer.Client>();

    synchronized void mic(KtvRoomServer.Client c, int cmd, byte[] body) throws java.io.IOException {
        int roomId = c.room.id;
        List<KtvRoomServer.Client> asking = micRequests.computeIfAbsent(roomId, k -> new ArrayList<KtvRoomServer.Client>());
        KtvRoomServer.Client anchor = null;
        for (KtvRoomServer.Client o : room().clients(roomId).toArray(new KtvRoomServer.Client[0]))
            if (Integer.valueOf(roomId).equals(servers.world.lives.get(o.account.uid))) anchor = o;
        if (cmd == 38) {
            boolean start = Boolean.TRUE.equals(SCS000026.ADAPTER.decode(body).isStart);
            c.send(38, new SSC000026(0, start));
            if (start && !asking.contains(c)) asking.add(c);
            if (!start && micLinked.get(roomId) == c) {
                micLinked.remove(roomId);
                if (anchor != null) anchor.send(54, new SSC000036(0, 1));
            } else if (!start && asking.remove(c) && anchor != null) {
                anchor.send(41, new SSC000029(0, false));
            }
        } else if (cmd == 41 && c == anchor) {
            SCS000029 answer = SCS000029.ADAPTER.decode(body);
            KtvRoomServer.Client viewer = null;
            for (KtvRoomServer.Client o : asking) if (answer.pid != null && o.account.uid == answer.pid) viewer = o;
            if (Boolean.TRUE.equals(answer.isStart) && viewer != null) {
                asking.remove(viewer);
                micLinked.put(roomId, viewer);
                viewer.send(48, new SSC000030(answer.audioChannelId, answer.videoChannelId, answer.maxChannelId));
                c.send(41, new SSC000029(0, true));
            } else if (!Boolean.TRUE.equals(answer.isStart) && micLinked.get(roomId) != null
                && answer.pid != null && micLinked.get(roomId).account.uid == answer.pid) {
                micLinked.remove(roomId).send(54, new SSC000036(0, 1));
            }
        }
        if (anchor == null) return;
        List<PBPlayer> players = new ArrayList<PBPlayer>();
        for (KtvRoomServer.Client o : asking) players.add(room().player(o));
        anchor.send(39, new SSC000027(asking.size()));
        anchor.send(40, new SSC000028(players));
    }

    private void live(long anchor, int roomId, boolean on) {
        if (on) {
            servers.world.lives.put(anchor, roomId);
            return;
        }
        servers.world.lives.remove(anchor);
        SSC000002 closed = new SSC000002("");
        for (KtvRoomServer.Client c : room().clients(roomId).toArray(new KtvRoomServer.Client[0]))
            if (c.account.uid != anchor) c.send(2, closed);
    }
}
