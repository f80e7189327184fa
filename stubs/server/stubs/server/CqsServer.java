/*
 * Stand-in for the guagua room-directory (CQS) TCP server: the category tree, the rooms of a
 * category, room search by code or name, and the room lookup the voice room does before it joins
 * (answered with this machine and the CAS port in casPort). Framing and cipher as the app's
 * TcpSocketClient/PacketEncoder speak them; bodies little-endian as its PacketBuffer reads them.
 * On start it adds its own address to servers.cqsServers (what getserver.do?type=cqs hands out).
 * A gift of the 豪华 category charged in a room (CasServer) is runway news (4010), sent to every open
 * connection, each numbered one past the last.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;


public class CqsServer implements StandInServers.Part {

    public static final int ROOT_CATEGORY = 6000;
    /** The app's CQS socket key (CqsCmdHandler), zero-padded to an AES-128 key as the app pads it. */
    public static final byte[] KEY = Arrays.copyOf("YOUR_CQS_KEY".getBytes(), 16);
    static final Charset GB = Charset.forName("GB2312");

    /** Port of the room (CAS) server that room lookups hand out; set by the CAS part. */
    public static volatile int casPort;

    public int port;
    /** While set, requests are read and dropped: a directory that does not answer. */
    public volatile boolean silent;
    public final List<String> log = new ArrayList<String>();
    /** The open connections. */
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    /** The number of the last runway news (RunWayRS.m_lGiftID, which the app's keep-alive hands back). */
    private final AtomicInteger runways = new AtomicInteger();
    private ServerSocket server;
    private World world;

    @Override
    public void start(StandInServers servers) throws Exception {
        world = servers.world;
        server = StandInServers.listen(0, "cqs-server", this::serve);
        port = server.getLocalPort();
        servers.cqsServers.add("127.0.0.1:" + port);
    }

    @Override
    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket s) {
        Connection connection = null;
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            connection = new Connection(socket.getOutputStream());
            connections.add(connection);
            while (true) {
                byte[] body = readFrame(in);
                if (silent) continue;
                connection.send(answer(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN)));
            }
        } catch (Exception e) {
            // connection closed
        } finally {
            connections.remove(connection);
        }
    }

    /** One open connection: its replies and the news pushed to it are framed in one sequence. */
    static class Connection {
        final OutputStream out;
        short seq;

        Connection(OutputStream out) {
            this.out = out;
        }

        synchronized void send(List<byte[]> bodies) throws Exception {
            for (byte[] body : bodies) out.write(frame(body, seq++));
            out.flush();
        }
    }

    /** Runway news (4010) to every open connection, in RunWayRS's order: a gift given in a room. */
    public void runway(World.Room room, World.Account from, World.Account to, int goodsId, int baseId, int count) {
        byte[] news = new Body().s(4010).i(room.id).str(room.name).l(from.uid).str(from.nickname).l(to.uid).str(to.nickname)
            .i(goodsId).i(baseId).i(count).l(System.currentTimeMillis()).i(runways.incrementAndGet()).bytes();
        for (Connection connection : connections) {
            try {
                connection.send(List.of(news));
            } catch (Exception e) {
                // that connection went away; its reader ends it
            }
        }
    }

    public static byte[] readFrame(DataInputStream in) throws Exception {
        return StandInServers.readFrame(in, KEY);
    }

    public static byte[] frame(byte[] body, short seq) throws Exception {
        return StandInServers.frame(body, seq, KEY);
    }

    List<byte[]> answer(ByteBuffer in) throws Exception {
        List<byte[]> out = new ArrayList<byte[]>();
        short cmd = in.getShort();
        synchronized (log) {
            log.add(String.valueOf(cmd));
        }
        if (cmd == 4001) {                     // categories under one category
            long uid = in.getLong();
            in.getInt();
            out.add(categories(uid, in.getInt()));
        } else if (cmd == 4003) {              // rooms of one category
            long uid = in.getLong();
            in.getInt();
            int cate = in.getInt();
            List<World.Room> rooms = new ArrayList<World.Room>();
            synchronized (world.rooms) {
                for (World.Room r : world.rooms) if (r.categoryId == cate) rooms.add(r);
            }
            out.add(roomList(uid, (byte) 2, cate, 0, rooms));
            out.add(roomList(uid, (byte) 2, cate, -1, new ArrayList<World.Room>()));
        } else if (cmd == 4005) {              // room lookup (type 0: by room number) or search (1)
            long uid = in.getLong();
            in.getInt();
            byte type = in.get();
            in.getInt();
            in.getInt();
            byte[] key = new byte[in.getShort()];
            in.get(key);
            String keyword = new String(key, GB).trim().toLowerCase();
            List<World.Room> rooms = new ArrayList<World.Room>();
            synchronized (world.rooms) {
                for (World.Room r : world.rooms) {
                    String id = String.valueOf(r.id);
                    if (type == 0 ? id.equals(keyword)
                        : !keyword.isEmpty() && (id.contains(keyword) || r.name.toLowerCase().contains(keyword))) {
                        rooms.add(r);
                    }
                }
            }
            if (!rooms.isEmpty()) out.add(roomList(uid, type, 0, 0, rooms));
            out.add(roomList(uid, type, 0, -1, new ArrayList<World.Room>()));
        }
        return out;                            // 4008 keep-alive: nothing; runway news goes out as it happens
    }

    /** 4015: every category below the given one, parents before children. */
    byte[] categories(long uid, int parent) {
        List<World.Category> list = new ArrayList<World.Category>();
        synchronized (world.categories) {
            for (World.Category c : world.categories) if (c.parentId == parent) list.add(c);
            for (int i = 0; i < list.size(); i++) {
                for (World.Category c : world.categories) if (c.parentId == list.get(i).id) list.add(c);
            }
        }
        Body b = new Body().s(4015).l(uid).i(0).i(parent).i(users(parent)).i(0).i(list.size());
        for (int i = 0; i < list.size(); i++) {
            World.Category c = list.get(i);
            b.i(c.id).str(c.name).str("").i(i).i(c.parentId).i(users(c.id)).i(c.plugId).i(0).i(0);
        }
        return b.bytes();
    }

    /** 4023: the room list, each room with the CAS address the room joins at. */
    byte[] roomList(long uid, byte searchType, int cate, int start, List<World.Room> rooms) {
        Body b = new Body().s(4023).l(uid).i(0).b(searchType).i(cate).i(start).i(rooms.size());
        for (World.Room r : rooms) {
            int state = 0x10 | (r.closed ? 1 : 0) | (r.locked ? 2 : 0);
            b.i(r.id).str(r.name).b(0).i(r.vip ? 0x200 : 0).i(state).b(0)
                .i(127 | (1 << 24))            // 127.0.0.1, lowest byte first
                .s(casPort).b(3).s(500).s(r.online).b(0).i(1).i(0).i(0).i(0).i(0);
        }
        return b.bytes();
    }

    int users(int category) {
        int n = 0;
        synchronized (world.rooms) {
            for (World.Room r : world.rooms) if (inSubtree(world, r.categoryId, category)) n += r.online;
        }
        return n;
    }

    /** Whether category c is the given one or below it. */
    static boolean inSubtree(World world, int c, int top) {
        for (int guard = 0; guard < 16; guard++) {
            if (c == top) return true;
            int parent = -1;
            synchronized (world.categories) {
                for (World.Category k : world.categories) if (k.id == c) parent = k.parentId;
            }
            if (parent < 0) return false;
            c = parent;
        }
        return false;
    }

    /** Little-endian body writer; strings are a u16 byte length and GB2312 bytes. */
    static class Body {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Body b(int v) {
            out.write(v);
            return this;
        }

        Body s(int v) {
            return b(v).b(v >> 8);
        }

        Body i(int v) {
            return s(v).s(v >> 16);
        }

        Body l(long v) {
            return i((int) v).i((int) (v >> 32));
        }

        Body str(String v) {
            byte[] bytes = v.getBytes(GB);
            s(bytes.length);
            out.write(bytes, 0, bytes.length);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
