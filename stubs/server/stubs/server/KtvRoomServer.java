/*
 * Stand-in for the KTV room server (live.sdk.room): the HTTP endpoint getRoomServer that hands out
 * this server's address, and the TCP room server. Frames [u16 BE body length][u16 BE cmd][protobuf]
 * with the app's own Wire messages (live.sdk.room.protobuf). Login (cmd 1) by webToken against
 * servers.world accounts and the room's password; the first user to enter a room becomes its owner.
 * Results: 1 unknown token, 2 no such room, 5 wrong password. Heartbeat (0), user list (7), joins (4) and leaves (5, on cmd 2 or a dropped connection), public
 * chat (6) to the whole room, private chat (70) to the recipient and the sender, song list (51,
 * empty until songs are ordered: none are here).
 */
package stubs.server;

import com.eldanex.live.sdk.room.protobuf.MediaSet;
import com.eldanex.live.sdk.room.protobuf.PBPlayer;
import com.eldanex.live.sdk.room.protobuf.SCS000001;
import com.eldanex.live.sdk.room.protobuf.SCS000006;
import com.eldanex.live.sdk.room.protobuf.SCS000046;
import com.eldanex.live.sdk.room.protobuf.SSC000000;
import com.eldanex.live.sdk.room.protobuf.SSC000001;
import com.eldanex.live.sdk.room.protobuf.SSC000004;
import com.eldanex.live.sdk.room.protobuf.SSC000005;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.room.protobuf.SSC000007;
import com.eldanex.live.sdk.room.protobuf.SSC000033;
import com.eldanex.live.sdk.room.protobuf.SSC000046;
import com.eldanex.live.sdk.room.protobuf.Songs;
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
    private ServerSocket server;
    private StandInServers servers;

    @Override
    public void start(StandInServers servers) throws Exception {
        this.servers = servers;
        server = StandInServers.listen(0, "ktv-room-server", this::serve);
        port = server.getLocalPort();
        servers.endpoints.put("mhall.liveapp.example/cgi/room/getRoomServer", (p, h) ->
            StandInServers.ok("{\"host\":\"127.0.0.1\",\"port\":" + port + ",\"csId\":0,\"csHost\":\"\",\"csPort\":0}"));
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
        if (c.account == null) return false;
        List<Client> others = clients(c.room.id);
        switch (cmd) {
            case 0:
                c.send(0, new SSC000000((int) (System.currentTimeMillis() / 1000), 0));
                break;
            case 2:
                return false;
            case 6: {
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
            case 51:
                c.send(51, new SSC000033(Collections.<Songs>emptyList(), false));
                break;
            default:
                break;
        }
        return true;
    }

    private boolean login(Client c, SCS000001 req) {
        World.Account a = servers.world.byAuthToken(req.key);
        World.Room r = req.roomId == null ? null : servers.world.room(req.roomId.intValue());
        int result = a == null ? 1 : r == null || r.closed ? 2 : r.locked && !r.password.equals(req.lockRoomNum) ? 5 : 0;
        if (result != 0) {
            c.send(1, new SSC000001.Builder().result(result).build());
            return true;
        }
        c.account = a;
        c.room = r;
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
            .masterName(master.nickname).masterheadImg("").roomBackground(0).roomId((long) r.id)
            .media(new MediaSet(0, 0, 1f, 1f)).roomSet(r.locked ? 2 : 0).agoraToken("").masterVoiceSet(0)
            .superAdminVoiceSet(0).roomuuid((long) r.id).reconnect(req.reconnect).lockRoomNum("").build());
        SSC000004 enter = new SSC000004(Collections.singletonList(player(c)), players, (long) in.size());
        for (Client o : snapshot(in)) if (o != c) o.send(4, enter);
        return true;
    }

    private void leave(Client c) {
        if (c.room == null) return;
        List<Client> in = clients(c.room.id);
        if (!in.remove(c)) return;
        SSC000005 left = new SSC000005(Collections.singletonList(c.account.uid), Collections.<PBPlayer>emptyList(),
            (long) in.size());
        for (Client o : snapshot(in)) o.send(5, left);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    private PBPlayer player(Client c) {
        World.Account a = c.account;
        Long owner = owners.get(c.room.id);
        return new PBPlayer.PlayerBuilder().setId(a.uid).setName(a.nickname).setLevel(a.level).setHeadImgSmall("")
            .setHeadImgMid("").setHeadImgBig("").setGender(a.gender).setPlace(a.place).setDescription(a.signature)
            .setMaster(owner != null && owner == a.uid ? 0 : 1).setIsAdministrators(1).build();
    }

    private static List<Client> snapshot(List<Client> list) {
        synchronized (list) {
            return new ArrayList<Client>(list);
        }
    }
}
