/*
 * Stand-in for the guagua voice-room (CAS) TCP server that the directory (CqsServer) sends rooms to:
 * login (1039) checked against servers.world accounts (uid + meck) and the room password, answered
 * with a session key and a fresh AES key (1002), then the user list, mic list, media config, room
 * properties; an "entered" notice to the others, then the head count to all; "left" notices, then the head count; chat relayed as 1173; gifts
 * (1045) charged to the sender's coins at the catalogue price (AccountApi.gifts), answered with 1046
 * and broadcast as 1174, one of the 豪华 category also sent out by the directory as runway news
 * (CqsServer.runway); logout (1035) and dropped connections leave the room; the mic queue (1027 4,1
 * joins, 4,0 leaves; its head takes mic 1 when that is free; 1024 to the room) and the mic operations
 * (1010: 5 up, 6 down, 7 the manager takes the user's mic, 17 off the queue; announced as 1011); a
 * manager's kick (1010 action 0: announced as 1011, then the user is out of the room) and text ban
 * (action 3, 0 bans and 1 lifts it: announced as 1011 and the user's state 1015; a banned user's chat
 * goes to no one); a
 * speaker's media channels (1026) relayed to the room; a user's rule byte (manager level) from {@link #rules};
 * flowers (1029: 17 asks one's count, answered 1030; 18 gives them, 1184 to the giver, 1183 to the others; one
 * flower on entering and one more each minute in the room); the daily sign-in (1207, answered 1208 with the
 * room's count of the day); the lucky draw on gifts ({@link #lotteryOdds}; a win is credited and told in
 * 20002); the room's top givers (web.example/room/gettoppay.do) from the gifts charged here, which also
 * count into the rich lists (HomeShellPart.give).
 * Framing as the app's TcpSocketClient/PacketEncoder speak it; bodies little-endian (PacketBuffer).
 */
package stubs.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;


public class CasServer implements StandInServers.Part {

    /** The app's initial CAS socket key (RoomCmdHandler), cut to an AES-128 key as the app cuts it. */
    public static final byte[] KEY = Arrays.copyOf("CAS_SOCKET_KEY_PLACEHOLDER".getBytes(), 16);

    /** One logged-in client. */
    public class Client {
        final Socket socket;
        final OutputStream out;
        byte[] key = KEY;
        short seq;
        public World.Account account;
        public int roomId;
        public int session;
        public long enterTime;
        int flowersGiven;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(CqsServer.Body b) {
            try {
                out.write(StandInServers.frame(b.bytes(), seq++, key));
                out.flush();
            } catch (Exception e) {
                // the client went away; its reader ends it
            }
        }
    }

    public int port;
    /** The media server (MCS) the login answer names; "" = the room has none (no player is built). */
    public volatile String mediaHost = "127.0.0.1";
    /** Received commands, "uid:cmd" (uid 0 before login). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** Clients in each room, by room id. */
    public final Map<Integer, List<Client>> rooms = new ConcurrentHashMap<Integer, List<Client>>();
    /** Speakers on the three mics of each room (0 = free). */
    public final Map<Integer, long[]> mics = new ConcurrentHashMap<Integer, long[]>();
    /** The mic queue of each room, by room id. */
    public final Map<Integer, List<Long>> queues = new ConcurrentHashMap<Integer, List<Long>>();
    /** Room roles: the rule byte (e.g. 100 = manager) by room id, then uid; 0 when absent. */
    public final Map<Integer, Map<Long, Integer>> rules = new ConcurrentHashMap<Integer, Map<Long, Integer>>();
    /** Users banned from text chat in each room, by room id. */
    public final Map<Integer, Set<Long>> textBans = new ConcurrentHashMap<Integer, Set<Long>>();
    /** Who signed in to each room on each day: "room/date" -> uids. */
    public final Map<String, List<Long>> signIns = new ConcurrentHashMap<String, List<Long>>();
    /** Coins each user has spent on gifts in each room: room id -> uid -> coins. */
    public final Map<Integer, Map<Long, Long>> given = new ConcurrentHashMap<Integer, Map<Long, Long>>();
    /** The chance that each gift unit given wins the lucky draw (LOTTERY_MULTIPLE times its price); 0 = no draw. */
    public volatile double lotteryOdds;
    public static final int LOTTERY_MULTIPLE = 10;
    private final SecureRandom random = new SecureRandom();
    private ServerSocket server;
    private StandInServers servers;

    @Override
    public void start(StandInServers servers) throws Exception {
        this.servers = servers;
        server = StandInServers.listen(0, "cas-server", this::serve);
        port = server.getLocalPort();
        CqsServer.casPort = port;
        servers.endpoints.put("web.example/room/gettoppay.do", (p, h) -> {
            if (servers.world.byAuthToken(String.valueOf(h.get("authtoken"))) == null) return StandInServers.error(200300, "登录已过期");
            List<Map.Entry<Long, Long>> top = new ArrayList<Map.Entry<Long, Long>>(
                given.getOrDefault(Integer.parseInt(p.getOrDefault("room_id", "0")), Collections.emptyMap()).entrySet());
            top.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            StringBuilder list = new StringBuilder();
            for (Map.Entry<Long, Long> e : top) {
                World.Account a = servers.world.accounts.get(e.getKey());
                if (a == null) continue;
                list.append(list.length() > 0 ? "," : "").append("{\"guagua_id\":").append(a.uid).append(",\"coins\":")
                    .append(e.getValue()).append(",\"nickname\":").append(StandInServers.quote(a.nickname)).append(",\"faceId\":0}");
            }
            return StandInServers.ok("{\"list\":[" + list + "]}");
        });
    }

    @Override
    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    public List<Client> clients(int roomId) {
        return rooms.computeIfAbsent(roomId, k -> new CopyOnWriteArrayList<Client>());   // logins and leaves of other connections change it while one sends
    }

    private void serve(Socket s) {
        Client c = null;
        try (Socket socket = s) {
            c = new Client(socket);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                answer(c, ByteBuffer.wrap(StandInServers.readFrame(in, c.key)).order(ByteOrder.LITTLE_ENDIAN));
            }
        } catch (Exception e) {
            // connection closed
        } finally {
            if (c != null) leave(c);
        }
    }

    static String str(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xffff];
        in.get(b);
        return new String(b, CqsServer.GB);
    }

    /** The user record (U) the client's parseRoomUser reads; the enter packet puts the tip after tuya. */
    CqsServer.Body user(CqsServer.Body b, Client c, String tip, boolean withEnterTime) {
        World.Account a = c.account;
        b.l(a.uid).str(a.nickname).s(0).b(rules.getOrDefault(c.roomId, Collections.emptyMap()).getOrDefault(a.uid, 0)).i(state(c)).l(0).s(0);
        if (tip != null) b.str(tip);
        b.l(0);
        if (withEnterTime) b.l(c.enterTime);
        return b;
    }

    /** The user's state bits: bit 0 set = may chat in text. */
    private int state(Client c) {
        return textBans.getOrDefault(c.roomId, Collections.emptySet()).contains(c.account.uid) ? 0 : 1;
    }

    void answer(Client c, ByteBuffer in) throws Exception {
        short cmd = in.getShort();
        log.add((c.account == null ? 0 : c.account.uid) + ":" + cmd);
        if (cmd == 1039) {
            login(c, in);
            return;
        }
        if (c.account == null) return;
        if (cmd == 1007) {                                   // chat: relay to the room (or the target) as 1173
            in.getInt();
            in.getLong();
            in.getInt();
            long dst = in.getLong();
            byte priv = in.get();
            in.getShort();
            in.getShort();
            int color = in.getInt();
            short size = in.getShort();
            int effects = in.getInt();
            String font = str(in), text = str(in);
            Client target = find(c.roomId, dst);
            CqsServer.Body b = new CqsServer.Body().s(1173).i(c.roomId).l(c.account.uid).i(c.session).l(dst).b(priv)
                .s(0).s(0).i(color).s(size).i(effects).str(font).str(text).b(0);
            user(b, c, null, true);
            if (target != null) user(b, target, null, true);
            else b.l(0).str("").s(0).b(0).i(0).l(0).s(0).l(0).l(0);
            if (state(c) == 0) return;                       // banned from text chat: the line goes to no one
            for (Client o : others(c)) if (priv == 0 || o == target) o.send(b);
        } else if (cmd == 1045) {                            // gift: charge, answer 1046, broadcast 1174
            in.getInt();
            in.getLong();
            in.getInt();
            long recv = in.getLong();
            in.get();
            int goodsId = in.getInt(), baseId = in.getInt(), count = in.getInt();
            gift(c, recv, goodsId, baseId, count);
        } else if (cmd == 1010) {                            // mic operation on a user: 5 up, 6 down, 17 off the queue
            in.getInt();
            in.getLong();
            in.getInt();
            byte action = in.get();
            long uid = in.getLong();
            int mic = in.getInt();
            if (action == 0 || action == 3) {
                manage(c, action, uid, mic, str(in));
                return;
            }
            long[] m = mics.computeIfAbsent(c.roomId, k -> new long[3]);
            List<Long> q = queues.computeIfAbsent(c.roomId, k -> new ArrayList<Long>());
            synchronized (m) {
                if (action == 5) {
                    if (mic < 0 || mic > 2 || m[mic] != 0) return;
                    for (int i = 0; i < 3; i++) if (m[i] == uid) m[i] = 0;
                    m[mic] = uid;
                } else if (action == 6) {
                    for (int i = 0; i < 3; i++) if (m[i] == uid) m[i] = 0;
                } else if (action == 7) {
                    if (mic < 0 || mic > 2 || m[mic] != uid) return;
                    m[mic] = c.account.uid;
                    q.remove(c.account.uid);
                } else if (action != 17) {
                    return;
                }
                q.remove(uid);
            }
            CqsServer.Body b = new CqsServer.Body().s(1011).l(c.account.uid).l(uid).b(action).i(mic).b(1).str("");
            for (Client o : clients(c.roomId)) o.send(b);
            micsChanged(c.roomId);
        } else if (cmd == 1027) {                            // mic setting: 4,1 joins the queue, 4,0 leaves it (and the mic)
            in.getInt();
            in.getLong();
            in.getInt();
            if (in.get() != 4) return;
            boolean join = in.getInt() == 1;
            long[] m = mics.computeIfAbsent(c.roomId, k -> new long[3]);
            List<Long> q = queues.computeIfAbsent(c.roomId, k -> new ArrayList<Long>());
            synchronized (m) {
                long uid = c.account.uid;
                if (!join) {
                    q.remove(uid);
                    for (int i = 0; i < 3; i++) {
                        if (m[i] != uid) continue;
                        m[i] = 0;
                        CqsServer.Body b = new CqsServer.Body().s(1011).l(uid).l(uid).b(6).i(i).b(1).str("");
                        for (Client o : clients(c.roomId)) o.send(b);
                    }
                } else if (!q.contains(uid) && m[0] != uid && m[1] != uid && m[2] != uid) {
                    q.add(uid);
                }
            }
            micsChanged(c.roomId);
        } else if (cmd == 1026) {                            // a speaker's media channels: to the room
            in.getInt();
            in.getLong();
            in.getInt();
            short mic = in.getShort();
            int audio = in.getInt(), video = in.getInt();
            CqsServer.Body b = new CqsServer.Body().s(1026).i(c.roomId).l(c.account.uid).i(0).s(mic).i(audio).i(video).b(0);
            for (Client o : others(c)) o.send(b);
        } else if (cmd == 1029) {                            // flowers: 17 asks the count, 18 gives them
            in.getInt();
            in.getLong();
            in.getInt();
            long dst = in.getLong();
            byte type = in.get();
            int n = in.getInt();
            if (type != 17 && type != 18) return;
            int have = (int) (System.currentTimeMillis() / 1000 - c.enterTime) / 60 + 1 - c.flowersGiven;
            Client to = find(c.roomId, dst);
            String err = type == 17 ? "" : to == null ? "用户不在房间" : n <= 0 || n > have ? "鲜花数不足" : "";
            CqsServer.Body b = new CqsServer.Body().s(1030).i(c.roomId).l(c.account.uid).i(c.session).l(dst).b(type)
                .i(type == 17 ? have : n).i(err.isEmpty() ? 0 : 1).str(err);
            if (type == 17 || !err.isEmpty()) {
                c.send(b);
                return;
            }
            c.flowersGiven += n;
            CqsServer.Body rq = new CqsServer.Body().s(1183).i(c.roomId).l(c.account.uid).i(c.session).l(dst).b(type).i(n);
            b = new CqsServer.Body().s(1184).i(c.roomId).l(c.account.uid).i(c.session).l(dst).b(type).i(n).i(0).str("");
            for (CqsServer.Body x : new CqsServer.Body[] {rq, b}) user(user(x, c, null, true), to, null, true).l(0).i(0).i(0);
            c.send(b);
            for (Client o : others(c)) o.send(rq);
        } else if (cmd == 1207) {                            // sign-in (type 0): once a day per room
            in.getInt();
            in.getLong();
            if (in.getInt() != 0) return;
            List<Long> today = signIns.computeIfAbsent(c.roomId + "/" + java.time.LocalDate.now(), k -> new ArrayList<Long>());
            int result;
            synchronized (today) {
                result = today.contains(c.account.uid) ? 1 : 0;
                if (result == 0) today.add(c.account.uid);
            }
            c.send(new CqsServer.Body().s(1208).i(c.roomId).l(c.account.uid).i(0).i(result).i(today.size()));
        } else if (cmd == 1035) {                            // logout
            leave(c);
        }
    }

    private void login(Client c, ByteBuffer in) {
        int roomId = in.getInt();
        in.getShort();
        String pwd = str(in);
        byte[] mesk = new byte[32];
        in.get(mesk);
        in.getShort();
        in.getLong();
        long uid = in.getLong();
        World.Account a = servers.world.accounts.get(uid);
        World.Room room = servers.world.room(roomId);
        String err = "";
        if (a == null || !Arrays.equals(mesk, meck32(a.meck))) err = "ID密码不匹配";
        else if (room == null || room.closed) err = "房间不存在";
        else if (room.locked && !room.password.equals(pwd)) err = "房间密码不正确";
        byte[] newKey = new byte[16];
        random.nextBytes(newKey);
        int session = random.nextInt(Integer.MAX_VALUE);
        int state = room == null ? 0 : 0x10 | (room.locked ? 2 : 0);
        CqsServer.Body b = new CqsServer.Body().s(1002).l(uid).i(roomId).b(err.isEmpty() ? 1 : 0).str(err).i(session)
            .s(newKey.length);
        for (byte k : newKey) b.b(k);
        b.s(500).i(0).i(state).i(0).b(3).b(3).str(mediaHost).s(port).l(0).str("");   // media server: this machine
        c.send(b);
        c.key = newKey;                                      // the client swaps to it on reading 1002
        if (!err.isEmpty()) return;
        c.account = a;
        c.roomId = roomId;
        c.session = session;
        c.enterTime = System.currentTimeMillis() / 1000;
        List<Client> in_room = clients(roomId);
        synchronized (in_room) {
            for (Client o : new ArrayList<Client>(in_room)) {
                if (o.account.uid != uid) continue;
                in_room.remove(o);                           // logged in again elsewhere: the old connection ends
                try {
                    o.socket.close();
                } catch (IOException ignored) {
                }
            }
            in_room.add(c);
        }
        CqsServer.Body list = new CqsServer.Body().s(1040).i(roomId);
        synchronized (in_room) {
            list.s(in_room.size());
            for (Client o : in_room) user(list, o, null, false);
        }
        c.send(list);
        c.send(micList(roomId));
        CqsServer.Body media = new CqsServer.Body().s(1009).i(roomId).b(0).i(16000).s(1).s(16).s(32).s(20).b(1)
            .b(0).s(320).s(240).s(0).s(15).b(5).b(0).b(3);
        c.send(media);
        CqsServer.Body props = new CqsServer.Body().s(1016).b(2);
        for (String[] p : new String[][] {{"0", room.name}, {"3", ""}}) {
            byte[] v = p[1].getBytes(CqsServer.GB);
            props.s(Integer.parseInt(p[0])).s(v.length);
            for (byte x : v) props.b(x);
        }
        c.send(props);
        room.online = in_room.size();
        CqsServer.Body enter = user(new CqsServer.Body().s(1005).i(roomId), c, "", true);
        for (Client o : others(c)) o.send(enter);                // before the head count, which reloads their lists
        for (Client o : in_room) o.send(new CqsServer.Body().s(1172).i(roomId).i(in_room.size()).l(c.enterTime).i(0));
    }

    /** A manager's kick (action 0) or text ban (action 3: param 0 bans, 1 lifts) on a user in the room, told to the room as 1011. */
    private void manage(Client c, byte action, long uid, int param, String why) {
        Client to = find(c.roomId, uid);
        if (to == null) return;
        Set<Long> banned = textBans.computeIfAbsent(c.roomId, k -> ConcurrentHashMap.newKeySet());
        if (action == 3 && param == 0) banned.add(uid);
        else if (action == 3) banned.remove(uid);
        CqsServer.Body b = new CqsServer.Body().s(1011).l(c.account.uid).l(uid).b(action).i(param).b(1).str(why);
        for (Client o : clients(c.roomId)) o.send(b);
        if (action == 3) {
            CqsServer.Body st = new CqsServer.Body().s(1015).i(c.roomId).l(uid).i(to.session).i(state(to));
            for (Client o : clients(c.roomId)) o.send(st);
            return;
        }
        leave(to);                                           // kicked: out of the room, the others told
        to.account = null;                                   // its connection takes no more commands
    }

    /** Seats the queue's head on a free first mic, then sends the mic list and the queue to the room. */
    private void micsChanged(int roomId) {
        long[] m = mics.computeIfAbsent(roomId, k -> new long[3]);
        List<Long> q = queues.computeIfAbsent(roomId, k -> new ArrayList<Long>());
        CqsServer.Body order, seated = null;
        synchronized (m) {
            if (m[0] == 0 && !q.isEmpty()) {
                m[0] = q.remove(0);
                seated = new CqsServer.Body().s(1011).l(0).l(m[0]).b(5).i(0).b(1).str("");
            }
            order = new CqsServer.Body().s(1024).b(q.size());
            for (long uid : q) order.l(uid);
            order.b(0);
        }
        for (Client o : clients(roomId)) o.send(micList(roomId));
        for (Client o : clients(roomId)) o.send(order);
        if (seated != null) for (Client o : clients(roomId)) o.send(seated);
    }

    private CqsServer.Body micList(int roomId) {
        long[] m = mics.computeIfAbsent(roomId, k -> new long[3]);
        CqsServer.Body b = new CqsServer.Body().s(1025).s(3);
        for (int i = 0; i < 3; i++) b.s(i).i(m[i] != 0 ? 1 : 0).l(0).s(0).l(m[i]).i(i * 2 + 1).i(i * 2 + 2);
        return b.i(roomId).b(0);
    }

    private void gift(Client c, long recv, int goodsId, int baseId, int count) {
        AccountApi.Gift g = null;
        for (StandInServers.Part p : servers.parts) {
            if (p instanceof AccountApi) {
                synchronized (((AccountApi) p).gifts) {
                    for (AccountApi.Gift x : ((AccountApi) p).gifts) if (x.id == baseId) g = x;
                }
            }
        }
        Client to = find(c.roomId, recv);
        String err = g == null ? "礼物不存在" : to == null ? "用户不在房间" : count <= 0 ? "数量错误"
            : c.account.coins < (long) g.price * count ? "余额不足" : "";
        if (err.isEmpty()) c.account.coins -= (long) g.price * count;
        if (err.isEmpty()) given.computeIfAbsent(c.roomId, k -> new ConcurrentHashMap<Long, Long>()).merge(c.account.uid, (long) g.price * count, Long::sum);
        c.send(new CqsServer.Body().s(1046).i(c.roomId).l(c.account.uid).i(c.session).l(recv).b(0).i(goodsId).i(baseId)
            .i(count).b(err.isEmpty() ? 1 : 0).str(err.isEmpty() ? "赠送成功" : err));
        if (!err.isEmpty()) return;
        for (StandInServers.Part p : servers.parts) if (p instanceof HomeShellPart) ((HomeShellPart) p).give(c.account.uid, (long) g.price * count);
        CqsServer.Body b = new CqsServer.Body().s(1174).i(c.roomId).l(c.account.uid).str(c.account.nickname).b(0).i(1).l(0)
            .l(recv).str(to.account.nickname).b(0).i(1).l(0).i(goodsId).i(baseId).i(count).str("").i(count);
        for (Client o : clients(c.roomId)) o.send(b);
        if ("豪华".equals(g.type)) servers.part(CqsServer.class).runway(servers.world.room(c.roomId), c.account, to.account, goodsId, baseId, count);
        int wins = 0;
        for (int i = 0; i < count; i++) if (random.nextDouble() < lotteryOdds) wins++;
        if (wins == 0) return;
        long prize = (long) g.price * LOTTERY_MULTIPLE * wins;
        c.account.coins += prize;
        c.send(new CqsServer.Body().s(20002).l(c.account.uid).i(c.roomId).i(baseId).i(goodsId).i(count).i(1)
            .i(1).l(Double.doubleToLongBits(LOTTERY_MULTIPLE)).l(Double.doubleToLongBits(lotteryOdds)).i(goodsId).i(baseId).i(wins)
            .i(0).l(Double.doubleToLongBits(prize)).l(c.account.uid).str(c.account.nickname));
    }

    /** The user's client in the room, or null. */
    public Client find(int roomId, long uid) {
        List<Client> l = clients(roomId);
        synchronized (l) {
            for (Client o : l) if (o.account.uid == uid) return o;
        }
        return null;
    }

    private List<Client> others(Client c) {
        List<Client> l = clients(c.roomId), out = new ArrayList<Client>();
        synchronized (l) {
            for (Client o : l) if (o != c) out.add(o);
        }
        return out;
    }

    private void leave(Client c) {
        if (c.account == null) return;
        List<Client> l = clients(c.roomId);
        if (!l.remove(c)) return;
        long[] m = mics.computeIfAbsent(c.roomId, k -> new long[3]);
        synchronized (m) {
            for (int i = 0; i < 3; i++) if (m[i] == c.account.uid) m[i] = 0;
            queues.computeIfAbsent(c.roomId, k -> new ArrayList<Long>()).remove(c.account.uid);
        }
        CqsServer.Body b = new CqsServer.Body().s(1006).i(c.roomId).l(c.account.uid).b(0).str("").str("");
        for (Client o : others(c)) o.send(b);
        for (Client o : l) o.send(new CqsServer.Body().s(1172).i(c.roomId).i(l.size()).l(System.currentTimeMillis() / 1000).i(0));
        micsChanged(c.roomId);
        World.Room room = servers.world.room(c.roomId);
        if (room != null) room.online = l.size();
    }

    /** The mesk as the client packs it: hex pairs into 32 bytes, zero-padded. */
    static byte[] meck32(String meck) {
        byte[] out = new byte[32];
        for (int i = 0; i + 1 < meck.length() && i / 2 < 32; i += 2) out[i / 2] = (byte) Integer.parseInt(meck.substring(i, i + 2), 16);
        return out;
    }
}
