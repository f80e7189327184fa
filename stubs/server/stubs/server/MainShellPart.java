/*
 * Stand-in for the calls of the other-version voice/video shell (community.ui.home.MainActivity) that
 * name no address in the tree; they get paths on api.example, the host of the app's user calls. Its
 * chat connection (guagua.chat.ChatManager) is plain HTTP there: chat/connect (uid + meck) marks the
 * account online, chat/heartbeat (every 30 s) renews that mark, chat/guestLogin answers the account's
 * new-user mark and registration time and a random open room of the world (where the app sends a new
 * user). user/guaPlayInfo answers the account's GuaguaPlay switch (receive_status 1 unless in playOff).
 * Private messages outside a room (live.sdk.room.chat.ChatManager): chat/send keeps the signed-in
 * account's message to toUid in its pair's list; chat/messages answers the account's messages (sent and
 * received) after the id since, each with the other account's nickname and whether the account follows
 * it (HomeShellPart's follows).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MainShellPart implements StandInServers.Part {

    /** Connected uids -> time of their last connect or heartbeat. */
    public final Map<Long, Long> online = new ConcurrentHashMap<Long, Long>();
    /** Uids whose GuaguaPlay messages are off. */
    public final Set<Long> playOff = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private World world;

    /** A private message. */
    public static class Chat {
        public final long id, from, to, time = System.currentTimeMillis();
        public final String text;

        Chat(long id, long from, long to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    /** Private messages per account pair ("lower uid-higher uid"), oldest first. */
    public final Map<String, List<Chat>> chats = new ConcurrentHashMap<String, List<Chat>>();
    private final AtomicLong chatIds = new AtomicLong();
    private Map<Long, Set<Long>> follows = new ConcurrentHashMap<Long, Set<Long>>();

    /** Keeps a message of one account to another (what chat/send does for the signed-in account). */
    public Chat send(long from, long to, String text) {
        Chat c = new Chat(chatIds.incrementAndGet(), from, to, text);
        chats.computeIfAbsent(Math.min(from, to) + "-" + Math.max(from, to), k -> Collections.synchronizedList(new ArrayList<Chat>())).add(c);
        return c;
    }

    @Override
    public void start(StandInServers servers) {
        world = servers.world;
        for (StandInServers.Part part : servers.parts) if (part instanceof HomeShellPart) follows = ((HomeShellPart) part).follows;
        servers.endpoints.put("api.example/cgi/chat/send", (p, h) -> {
            World.Account a = account(p);
            if (a == null) return StandInServers.error(200103, "登录已失效，请重新登录");
            World.Account to = world.accounts.get(Long.parseLong(p.getOrDefault("toUid", "0")));
            if (to == null) return StandInServers.error(200400, "用户不存在");
            send(a.uid, to.uid, p.getOrDefault("text", ""));
            return StandInServers.ok("{}");
        });
        servers.endpoints.put("api.example/cgi/chat/messages", (p, h) -> {
            World.Account a = account(p);
            if (a == null) return StandInServers.error(200103, "登录已失效，请重新登录");
            long since = Long.parseLong(p.getOrDefault("since", "0"));
            List<String> rows = new ArrayList<String>();
            for (List<Chat> pair : chats.values()) {
                synchronized (pair) {
                    for (Chat c : pair) {
                        if (c.id <= since || (c.from != a.uid && c.to != a.uid)) continue;
                        World.Account other = world.accounts.get(c.from == a.uid ? c.to : c.from);
                        rows.add("{\"id\":" + c.id + ",\"from\":" + c.from + ",\"to\":" + c.to + ",\"time\":" + c.time
                            + ",\"text\":" + StandInServers.quote(c.text) + ",\"nickname\":" + StandInServers.quote(other.nickname)
                            + ",\"followed\":" + follows.getOrDefault(a.uid, Collections.emptySet()).contains(other.uid) + "}");
                    }
                }
            }
            return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "]}");
        });
        servers.endpoints.put("api.example/cgi/chat/connect", (p, h) -> seen(account(p), true));
        servers.endpoints.put("api.example/cgi/chat/heartbeat", (p, h) -> seen(account(p), false));
        servers.endpoints.put("api.example/cgi/chat/guestLogin", (p, h) -> {
            World.Account a = account(p);
            if (a == null) return StandInServers.error(200103, "登录已失效，请重新登录");
            List<World.Room> open = new ArrayList<World.Room>();
            synchronized (world.rooms) {
                for (World.Room r : world.rooms) if (!r.closed) open.add(r);
            }
            if (open.isEmpty()) return StandInServers.error(200404, "没有可进入的房间");
            return StandInServers.ok("{\"userID\":" + a.uid + ",\"m_byIsNewUser\":" + (a.isNew ? 1 : 0) + ",\"m_lRoomID\":"
                + open.get(random.nextInt(open.size())).id + ",\"m_i64RegTime\":" + a.regTime + "}");
        });
        servers.endpoints.put("api.example/cgi/user/guaPlayInfo", (p, h) -> {
            World.Account a = world.accounts.get(Long.parseLong(p.getOrDefault("userId", "0")));
            if (a == null) return StandInServers.error(200101, "用户不存在");
            return StandInServers.ok("{\"data\":{\"receive_status\":" + (playOff.contains(a.uid) ? 0 : 1) + "}}");
        });
    }

    private World.Account account(Map<String, String> p) {
        return world.byMeck(Long.parseLong(p.getOrDefault("uid", "0")), p.getOrDefault("meck", ""));
    }

    /** A heartbeat counts only for a connected account. */
    private String seen(World.Account a, boolean connect) {
        if (a == null || !(connect || online.containsKey(a.uid))) return StandInServers.error(200103, "登录已失效，请重新登录");
        online.put(a.uid, System.currentTimeMillis());
        return StandInServers.ok("{}");
    }
}
