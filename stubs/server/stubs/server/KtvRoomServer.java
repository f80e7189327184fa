/*
 * Stand-in for the KTV room server (live.sdk.room): the HTTP endpoint getRoomServer that hands out
 * this server's address (a user asking for its own room, id = its uid, gets it made when missing), the
 * suggested titles of a room being created (cgi/ktv/roomTitle, its titles), and the TCP room server.
 * Frames [u16 BE body length][u16 BE cmd][protobuf]
 * with the app's own Wire messages (live.sdk.room.protobuf). Login (cmd 1) by webToken against
 * servers.world accounts and the room's password; the first user to enter a room becomes its owner;
 * a user's login to its own room gives the room its name and entry mode (roomSet, lockRoomNum).
 * Results: 1 unknown token, 2 no such (or a closed) room, 3 banned from the room until kickoutTime (kickout), 5 wrong password,
 * 6 banned user, 7 entry refused.
 * Room settings (69) from the owner or an admin, told to the others (81); admins are marked in PBPlayer. Heartbeat (0), user list (7), joins (4) and leaves (5, on cmd 2 or a dropped connection), public
 * chat (6) to the whole room (not a silenced user's: silences), private chat (70) to the recipient and the sender, songs and the
 * stage (50-53, 68, 80, 82, 83: KtvSongs), gifts (9, 18) and kicks (19: KtvPeople); for the video-live room (the
 * same protocol) likes (16 -> 17 to the room) and danmu (22 -> 22 {code 1} to the sender, 23 to the room), mic links (38, 40, 41: LiveCmsServer).
 */
package stubs.server;

import com.eldanex.live.sdk.room.protobuf.PBPlayer;
import com.eldanex.live.sdk.room.protobuf.SCS000001;
import com.eldanex.live.sdk.room.protobuf.SCS000006;
import com.eldanex.live.sdk.room.protobuf.SCS000009;
import com.eldanex.live.sdk.room.protobuf.SCS000010;
import com.eldanex.live.sdk.room.protobuf.SCS000016;
import com.eldanex.live.sdk.room.protobuf.SCS000045;
import com.eldanex.live.sdk.room.protobuf.SCS000046;
import com.eldanex.live.sdk.room.protobuf.SSC000000;
import com.eldanex.live.sdk.room.protobuf.SSC000001;
import com.eldanex.live.sdk.room.protobuf.SSC000004;
import com.eldanex.live.sdk.room.protobuf.SSC000005;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.room.protobuf.SSC000007;
import com.eldanex.live.sdk.room.protobuf.SSC000011;
import com.eldanex.live.sdk.room.protobuf.SSC000016;
import com.eldanex.live.sdk.room.protobuf.SSC000017;
import com.eldanex.live.sdk.room.protobuf.SSC000045;
import com.eldanex.live.sdk.room.protobuf.SSC000046;
import com.eldanex.live.sdk.room.protobuf.SSC000051;
import com.squareup.wire.Message;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongPredicate;
import java.util.concurrent.ConcurrentHashMap;

public class KtvRoomServer implements StandInServers.Part {

    /** One connection; account and room are set by a successful login. */
    public class Client {
        final Socket socket;
        final OutputStream out;
        public World.Account account;
        public World.Room room;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(int cmd, Message<?, ?> m) {
            try {
                byte[] body = m.encode();
                out.write(ByteBuffer.allocate(4 + body.length).putShort((short) body.length).putShort((short) cmd)
                    .put(body).array());
                out.flush();
            } catch (IOException e) {
                // the client went away; its reader ends it
            }
        }
    }

    public int port;
    /** Received commands, "uid:cmd" (uid 0 before login). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** Logged-in clients of each room, by room id. */
    public final Map<Integer, List<Client>> rooms = new ConcurrentHashMap<Integer, List<Client>>();
    /** Owner uid of each room that has been entered. */
    public final Map<Integer, Long> owners = new ConcurrentHashMap<Integer, Long>();
    /** Each room's song queue, song being sung and media settings. */
    public final KtvSongs songs = new KtvSongs(this);
    /** Gifts (cmd 9, 18) against the accounts' coins, and kicks (clientKickout, cmd 19). */
    public final KtvPeople people = new KtvPeople(this);
    /** Admins (isAdministrators 0 in the room), users refused entry (result 6), room settings (cmd 69) by room id. */
    public final Set<Long> admins = ConcurrentHashMap.newKeySet();
    public LongPredicate banned = uid -> false;
    public final Map<Integer, SCS000045> settings = new ConcurrentHashMap<Integer, SCS000045>();
    /** The video-live room's bans (ProfilePart's room/ban): room id -> uid -> until (epoch s); login answers 3 with that time. */
    public final Map<Integer, Map<Long, Long>> kickouts = new ConcurrentHashMap<Integer, Map<Long, Long>>();
    /** The video-live room's silences (ProfilePart's room/silence): room id -> uid -> until (epoch s); the user's chat reaches no one until then. */
    public final Map<Integer, Map<Long, Long>> silences = new ConcurrentHashMap<Integer, Map<Long, Long>>();
    /** Suggested titles for a room being created (cgi/ktv/roomTitle). */
    public final List<String> titles = new ArrayList<String>(List.of("Sing Your Heart Out", "Golden Oldies Night", "Duet Corner"));
    private ServerSocket server;
    private StandInServers servers;

    @Override
    public void start(StandInServers servers) throws Exception {
        this.servers = servers;
        server = StandInServers.listen(0, "ktv-room-server", this::serve);
        port = server.getLocalPort();
        servers.endpoints.put("mhall.liveapp.example/cgi/room/getRoomServer", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : servers.world.byAuthToken(p.get("webToken"));
            if (me != null && String.valueOf(me.uid).equals(p.get("rid")) && servers.world.room((int) me.uid) == null)
                servers.world.rooms.add(new World.Room((int) me.uid, me.nickname, 0));   // a user creates its own room
            return StandInServers.ok("{\"host\":\"127.0.0.1\",\"port\":" + port + ",\"csId\":0,\"csHost\":\"\",\"csPort\":0}");
        });
        servers.endpoints.put("mhall.liveapp.example/cgi/ktv/roomTitle", (p, h) -> {
            StringBuilder b = new StringBuilder();
            for (String t : titles) b.append(b.length() == 0 ? "" : ",").append("{\"title\":").append(StandInServers.quote(t)).append('}');
            return StandInServers.ok("{\"data\":[" + b + "]}");
        });
        people.start(servers);
    }

    @Override
    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    public List<Client> clients(int roomId) {
        return rooms.computeIfAbsent(roomId, k -> Collections.synchronizedList(new ArrayList<Client>()));
    }

    private void serve(Socket s) {
        Client c = null;
        try (Socket socket = s) {
            c = new Client(socket);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int len = in.readUnsignedShort(), cmd = in.readUnsignedShort();
                byte[] body = new byte[len];
                in.readFully(body);
                log.add((c.account == null ? 0 : c.account.uid) + ":" + cmd);
                if (!answer(c, cmd, body)) break;
            }
        } catch (Exception e) {
            // connection closed
        } finally {
            if (c != null) leave(c);
        }
    }

    /** Handles one command; false ends the connection. */
    private boolean answer(Client c, int cmd, byte[] body) throws IOException {
        if (cmd == 1) return login(c, SCS000001.ADAPTER.decode(body));
        if (c.account == null && cmd != 0) return false;     // a refused client keeps its link (heartbeats) to log in again
        List<Client> others = c.room == null ? null : clients(c.room.id);
        switch (cmd) {
            case 0:
                c.send(0, new SSC000000((int) (System.currentTimeMillis() / 1000), 0));
                break;
            case 2:
                return false;
            case 6: {
                if (silences.getOrDefault(c.room.id, Map.of()).getOrDefault(c.account.uid, 0L) > System.currentTimeMillis() / 1000) break;
                SCS000006 chat = SCS000006.ADAPTER.decode(body);
                SSC000006 m = new SSC000006(player(c), chat);
                for (Client o : snapshot(others)) o.send(6, m);
                break;
            }
            case 70: {
                SCS000046 chat = SCS000046.ADAPTER.decode(body);
                Client to = null;
                for (Client o : snapshot(others)) if (chat.userId != null && o.account.uid == chat.userId) to = o;
                // resultType 0: delivered (the receiver is named); 1: the recipient is not in the room
                SSC000046 m = new SSC000046(player(c), chat, to == null ? null : player(to), to == null ? 1 : 0);
                if (to != null && to != c) to.send(70, m);
                c.send(70, m);
                break;
            }
            case 7: {
                List<PBPlayer> list = new ArrayList<PBPlayer>();
                for (Client o : snapshot(others)) list.add(player(o));
                c.send(7, new SSC000007(list, 0, list.size()));
                break;
            }
            case 16:   // a like (the video-live room): the whole room hears it (17)
                SSC000011 likes = new SSC000011(Collections.singletonList(SCS000010.ADAPTER.decode(body).dl));
                for (Client o : snapshot(others)) o.send(17, likes);
                break;
            case 22: { // a danmu (the video-live room): the sender gets 22 {code 1}, the whole room hears it (23)
                SSC000017 danmu = new SSC000017(player(c), SCS000016.ADAPTER.decode(body), 0L);
                c.send(22, new SSC000016(1, ""));
                for (Client o : snapshot(others)) o.send(23, danmu);
                break;
            }
            case 38: case 40: case 41:   // the video-live room's mic links: LiveCmsServer
                for (StandInServers.Part p : servers.parts) if (p instanceof LiveCmsServer) ((LiveCmsServer) p).mic(c, cmd, body);
                break;
            case 9:    // a gift: KtvPeople
                people.gift(c, SCS000009.ADAPTER.decode(body));
                break;
            case 50: case 51: case 52: case 53: case 68: case 82: case 83:   // songs and the stage
                songs.answer(c, cmd, body);
                break;
            case 69: {   // room settings, owner or admin: entry mode (0 open, 1 refused, 2 password), background
                SCS000045 set = SCS000045.ADAPTER.decode(body);
                boolean may = owners.get(c.room.id) == c.account.uid || admins.contains(c.account.uid);
                if (may) {
                    settings.put(c.room.id, set);
                    c.room.locked = set.roomSet == 2;
                    c.room.password = c.room.locked ? set.lockRoomNum : "";
                    for (Client o : snapshot(others)) o.send(81, new SSC000051(set.roomSet, set.roomBackground, c.room.password));
                }
                c.send(69, new SSC000045(may ? 0 : 1));
                break;
            }
            default:
                break;
        }
        return true;
    }

    private boolean login(Client c, SCS000001 req) {
        World.Account a = servers.world.byAuthToken(req.key);
        World.Room r = req.roomId == null ? null : servers.world.room(req.roomId.intValue());
        SCS000045 set = r == null ? null : settings.get(r.id);
        int result = a == null ? 1 : r == null || r.closed ? 2 : banned.test(a.uid) ? 6 : r.locked && !r.password.equals(req.lockRoomNum) ? 5
            : set != null && set.roomSet == 1 && owners.get(r.id) != a.uid ? 7 : 0;
        long until = result == 0 ? kickouts.getOrDefault(r.id, Map.of()).getOrDefault(a.uid, 0L) : 0;
        if (until > System.currentTimeMillis() / 1000) result = 3;
        if (result != 0) {
            c.send(1, new SSC000001.Builder().result(result).kickoutTime((int) until).build());
            return true;
        }
        c.account = a;
        c.room = r;
        if (r.id == a.uid) {   // the user's own room takes the name and entry mode its login names
            r.name = req.name;
            settings.put(r.id, set = new SCS000045(req.roomSet, req.lockRoomNum, set == null ? 0 : set.roomBackground, 0));
            r.locked = req.roomSet == 2;
            r.password = r.locked ? req.lockRoomNum : "";
        }
        long owner = owners.computeIfAbsent(r.id, k -> a.uid);
        World.Account master = servers.world.accounts.get(owner);
        List<Client> in = clients(r.id);
        for (Client o : snapshot(in)) if (o.account.uid == a.uid) leave(o);   // the same user again
        in.add(c);
        List<PBPlayer> players = new ArrayList<PBPlayer>();
        for (Client o : snapshot(in)) players.add(player(o));
        SSC000001.Builder reply = new SSC000001.Builder();
        reply.players = players;
        c.send(1, reply.result(0).forbid_speak(0)
            .serverTime((int) (System.currentTimeMillis() / 1000)).kickoutTime(0).roomName(r.name).masterId(owner)
            .masterName(master.nickname).masterheadImg("").roomBackground(set == null ? 0 : set.roomBackground).roomId((long) r.id)
            .media(songs.stage(r.id).media).currSong(songs.stage(r.id).current).roomSet(r.locked ? 2 : set == null ? 0 : set.roomSet).agoraToken("").masterVoiceSet(0)
            .superAdminVoiceSet(0).roomuuid((long) r.id).reconnect(req.reconnect).lockRoomNum("").build());
        SSC000004 enter = new SSC000004(Collections.singletonList(player(c)), players, (long) in.size());
        for (Client o : snapshot(in)) if (o != c) o.send(4, enter);
        return true;
    }

    /** Bans uid from a room until the given time (epoch s): the user is dropped and refused until then. */
    public void kickout(int roomId, long uid, long until) {
        kickouts.computeIfAbsent(roomId, k -> new ConcurrentHashMap<Long, Long>()).put(uid, until);
        for (Client o : snapshot(clients(roomId))) if (o.account.uid == uid) leave(o);
    }

    void leave(Client c) {
        if (c.room == null) return;
        List<Client> in = clients(c.room.id);
        if (!in.remove(c)) return;
        SSC000005 left = new SSC000005(Collections.singletonList(c.account.uid), Collections.<PBPlayer>emptyList(),
            (long) in.size());
        for (Client o : snapshot(in)) o.send(5, left);
        songs.left(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    PBPlayer player(Client c) {
        World.Account a = c.account;
        Long owner = owners.get(c.room.id);
        return new PBPlayer.PlayerBuilder().setId(a.uid).setName(a.nickname).setLevel(a.level).setHeadImgSmall("")
            .setHeadImgMid("").setHeadImgBig("").setGender(a.gender).setPlace(a.place).setDescription(a.signature)
            .setMaster(owner != null && owner == a.uid ? 0 : 1).setIsAdministrators(admins.contains(a.uid) ? 0 : 1).build();
    }

    private static List<Client> snapshot(List<Client> list) {
        synchronized (list) {
            return new ArrayList<Client>(list);
        }
    }
}
