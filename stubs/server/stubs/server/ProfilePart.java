/*
 * Stand-in for the profile calls of the SDK's profile page: another user's contribution rank
 * (api.example/cgi/rank/contribution), the users a user follows and their fans (user/followList,
 * user/fansList, over HomeShellPart's follows), whether the caller follows a user (user/isFollow),
 * unfollowing (user/unfollow) and the caller's blacklist (user/black: blocking ends following both ways);
 * a room's controllers (room/setControl: type 0 sets, 1 removes; room/controlList).
 * The video-live room's calls: the blacklist between two users (user/stranger), an anchor's takings (user/moneyInOut,
 * from the amounts given), a user's room card (room/userInfo), kicks, bans and silences (room/kick, room/ban,
 * room/silence: an anchor or a room controller may ban or silence in the anchor's room; a ban (duration 1: 5 min,
 * 2: 1 h, 3: 24 h, 0: for good) puts the user out of the anchor's live room: KtvRoomServer.kickout; a silence, which names
 * no duration, keeps the user's chat out of it for 24 h: KtvRoomServer.silences), and the anchor's reports
 * (live/state, live/end, live/streamState, live/micState), kept as the last report of each kind per account.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProfilePart implements StandInServers.Part {

    /** Amounts given: receiver uid -> giver uid -> total. */
    public final Map<Long, Map<Long, Long>> received = new ConcurrentHashMap<Long, Map<Long, Long>>();
    /** Uids each uid has blacklisted. */
    public final Map<Long, Set<Long>> blacks = new ConcurrentHashMap<Long, Set<Long>>();
    /** Controller uids of each room id. */
    public final Map<Long, Set<Long>> controls = new ConcurrentHashMap<Long, Set<Long>>();
    /** "kick", "ban" or "silence" + room (anchor) id -> uids. */
    public final Map<String, Set<Long>> punished = new ConcurrentHashMap<String, Set<Long>>();
    /** uid -> report kind -> the last report's parameters. */
    public final Map<Long, Map<String, Map<String, String>>> reports = new ConcurrentHashMap<Long, Map<String, Map<String, String>>>();

    public void contribute(long to, long from, long amount) {
        received.computeIfAbsent(to, k -> new ConcurrentHashMap<Long, Long>()).merge(from, amount, Long::sum);
    }

    @Override
    public void start(StandInServers servers) {
        World world = servers.world;
        HomeShellPart shell = null;
        for (StandInServers.Part p : servers.parts) if (p instanceof HomeShellPart) shell = (HomeShellPart) p;
        Map<Long, Set<Long>> follows = shell.follows;
        AccountApi account = servers.part(AccountApi.class);
        servers.endpoints.put("api.example/cgi/rank/contribution", (p, h) -> {
            List<Map.Entry<Long, Long>> givers = new ArrayList<Map.Entry<Long, Long>>(
                received.getOrDefault(num(p.get("uid")), new ConcurrentHashMap<Long, Long>()).entrySet());
            givers.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<String> rows = new ArrayList<String>();
            for (Map.Entry<Long, Long> g : givers) {
                World.Account a = world.accounts.get(g.getKey());
                rows.add("{\"no\":" + (rows.size() + 1) + ",\"userId\":" + g.getKey() + ",\"nick\":" + StandInServers.quote(a == null ? "" : a.nickname)
                    + ",\"headImgSmall\":" + StandInServers.quote(account.head(g.getKey()) + "_s.png") + ",\"level\":" + (a == null ? 1 : a.level)
                    + ",\"amount\":" + g.getValue() + ",\"upOrDown\":0,\"gender\":" + (a == null ? 0 : a.gender) + "}");
            }
            return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "]}");
        });
        for (String list : new String[] {"followList", "fansList"}) {
            servers.endpoints.put("api.example/cgi/user/" + list, (p, h) -> {
                long uid = num(p.get("uid"));
                int page = (int) Math.max(1, num(p.get("page"))), size = (int) Math.max(1, num(p.get("pagesize")));
                List<Long> ids = new ArrayList<Long>();
                for (World.Account a : world.accounts.values()) {
                    boolean in = list.equals("fansList") ? follows.getOrDefault(a.uid, Set.of()).contains(uid) : follows.getOrDefault(uid, Set.of()).contains(a.uid);
                    if (in) ids.add(a.uid);
                }
                List<String> rows = new ArrayList<String>();
                World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
                for (long id : ids.subList(Math.min(ids.size(), (page - 1) * size), Math.min(ids.size(), page * size))) {
                    World.Account a = world.accounts.get(id);
                    rows.add("{\"id\":" + id + ",\"name\":" + StandInServers.quote(a.nickname) + ",\"level\":" + a.level + ",\"gender\":" + a.gender
                        + ",\"head\":\"\",\"desc\":" + StandInServers.quote(a.signature)
                        + ",\"isfollow\":" + (me != null && follows.getOrDefault(me.uid, Set.of()).contains(id)) + "}");
                }
                return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "],\"page\":{\"totalpage\":" + ((ids.size() + size - 1) / size) + ",\"curpage\":" + page + "}}");
            });
        }
        servers.endpoints.put("api.example/cgi/user/isFollow", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (me == null) return StandInServers.error(1, "not logged in");
            return StandInServers.ok("{\"result\":" + follows.getOrDefault(me.uid, Set.of()).contains(num(p.get("targetUid"))) + "}");
        });
        servers.endpoints.put("api.example/cgi/user/unfollow", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (me == null) return StandInServers.error(1, "not logged in");
            follows.getOrDefault(me.uid, ConcurrentHashMap.newKeySet()).remove(num(p.get("targetUid")));
            return StandInServers.ok("{\"result\":false}");
        });
        servers.endpoints.put("api.example/cgi/user/black", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (me == null) return StandInServers.error(1, "not logged in");
            long t = num(p.get("targetUid"));
            boolean black = "1".equals(p.get("black"));
            Set<Long> mine = blacks.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet());
            if (black) {
                mine.add(t);
                follows.getOrDefault(me.uid, ConcurrentHashMap.newKeySet()).remove(t);
                follows.getOrDefault(t, ConcurrentHashMap.newKeySet()).remove(me.uid);
            } else {
                mine.remove(t);
            }
            return StandInServers.ok("{\"uid\":" + me.uid + ",\"tid\":" + t + ",\"isBye\":" + black + ",\"msg\":\"\"}");
        });
        servers.endpoints.put("api.example/cgi/room/setControl", (p, h) -> {
            if (p.get("webToken") == null || world.byAuthToken(p.get("webToken")) == null) return StandInServers.error(1, "not logged in");
            Set<Long> set = controls.computeIfAbsent(num(p.get("roomId")), k -> ConcurrentHashMap.newKeySet());
            boolean remove = "1".equals(p.get("type"));
            boolean changed = remove ? set.remove(num(p.get("targetUid"))) : set.add(num(p.get("targetUid")));
            return StandInServers.ok("{\"result\":" + (changed ? 1 : remove ? 0 : 3) + "}");
        });
        servers.endpoints.put("api.example/cgi/room/controlList", (p, h) -> {
            List<String> rows = new ArrayList<String>();
            for (long id : controls.getOrDefault(num(p.get("roomId")), Set.of())) {
                World.Account a = world.accounts.get(id);
                rows.add("{\"id\":" + id + ",\"name\":" + StandInServers.quote(a == null ? "" : a.nickname) + "}");
            }
            return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "]}");
        });
        videoRoomCalls(servers, world, follows);
    }

    private void videoRoomCalls(StandInServers servers, World world, Map<Long, Set<Long>> follows) {
        servers.endpoints.put("api.example/cgi/user/stranger", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (me == null) return StandInServers.error(1, "not logged in");
            long t = num(p.get("targetUid"));
            int rs = blacks.getOrDefault(me.uid, Set.of()).contains(t) ? 1 : blacks.getOrDefault(t, Set.of()).contains(me.uid) ? 2 : 0;
            return StandInServers.ok("{\"rs\":" + rs + "}");
        });
        servers.endpoints.put("api.example/cgi/user/moneyInOut", (p, h) -> {
            long in = 0;
            for (long v : received.getOrDefault(num(p.get("uid")), Map.of()).values()) in += v;
            return StandInServers.ok("{\"in\":" + in + ",\"out\":0}");
        });
        servers.endpoints.put("api.example/cgi/room/userInfo", (p, h) -> {
            World.Account a = world.accounts.get(num(p.get("uid")));
            if (a == null) return StandInServers.error(1, "no such user");
            String head = servers.part(AccountApi.class).head(a.uid);
            return StandInServers.ok("{\"" + a.uid + "\":{\"id\":" + a.uid + ",\"nickname\":" + StandInServers.quote(a.nickname) + ",\"level\":" + a.level
                + ",\"gender\":" + a.gender + ",\"description\":" + StandInServers.quote(a.signature) + ",\"place\":" + StandInServers.quote(a.place)
                + ",\"headImgSmall\":" + StandInServers.quote(head + "_s.png") + ",\"headImgMid\":" + StandInServers.quote(head + "_m.png") + ",\"follow\":" + follows.getOrDefault(a.uid, Set.of()).size() + "}}");
        });
        for (String kind : new String[] {"kick", "ban", "silence"}) {
            servers.endpoints.put("api.example/cgi/room/" + kind, (p, h) -> {
                World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
                if (me == null) return StandInServers.error(1, "not logged in");
                long room = num(p.get("anchorId"));
                if (!kind.equals("kick") && me.uid != room && !controls.getOrDefault(room, Set.of()).contains(me.uid)) return StandInServers.error(200300, "no right");
                punished.computeIfAbsent(kind + room, k -> ConcurrentHashMap.newKeySet()).add(num(p.get("targetUid")));
                long d = num(p.get("duration"));
                long until = d == 0 ? Integer.MAX_VALUE : System.currentTimeMillis() / 1000 + (d == 1 ? 300 : d == 2 ? 3600 : 86400);
                KtvRoomServer ktv = servers.part(KtvRoomServer.class);
                Integer liveRoom = world.lives.get(room);
                if (liveRoom != null && kind.equals("ban")) ktv.kickout(liveRoom, num(p.get("targetUid")), until);
                if (liveRoom != null && kind.equals("silence"))
                    ktv.silences.computeIfAbsent(liveRoom, k -> new ConcurrentHashMap<Long, Long>()).put(num(p.get("targetUid")), until);
                return StandInServers.ok("{}");
            });
        }
        for (String kind : new String[] {"state", "end", "streamState", "micState"}) {
            servers.endpoints.put("api.example/cgi/live/" + kind, (p, h) -> {
                World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
                if (me == null) return StandInServers.error(1, "not logged in");
                reports.computeIfAbsent(me.uid, k -> new ConcurrentHashMap<String, Map<String, String>>()).put(kind, p);
                return StandInServers.ok("{}");
            });
        }
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return -1;
        }
    }
}
