/*
 * Stand-in for the endpoints of the other-version home screens (community.ui.home and its
 * services): KTV room search (api.example/cgi/search/resultlist/2.0) over servers.world rooms; the
 * advertisement files it is given (ad videos), served raw at their host/path; the launch ad
 * (api.example/cgi/ad/launch, a path of this stand-in: the tree names no address) from its ad fields,
 * an image ad's image (its path under /ad/) a placeholder; the weekly and all-time rich
 * lists (api.example/cgi/rank/richWeek, richTotal) ranked from the amounts users gave in the rooms (give), each with the giver's head image;
 * anchors recommended to follow (api.example/cgi/user/recommend: up to six accounts the caller does
 * not follow yet), following them (user/follow) and search suggestions (search/prompt: the nicknames
 * holding the key); the reading list (api.example/cgi/reading/list, 20 articles a page) of the articles
 * it is given.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeShellPart implements StandInServers.Part {

    private World world;
    private StandInServers servers;
    /** Files served raw by host/path (advertisement videos). */
    public final Map<String, String> files = new java.util.concurrent.ConcurrentHashMap<String, String>();

    /** The launch ad: 0 image, 1 video; its file; its version (createTime). */
    public volatile int adType;
    public volatile long adCreateTime = 1;
    public volatile String adResource = "http://img.example/ad/1.png";

    /** Amounts given by uid: [this week, all time]. */
    public final Map<Long, long[]> given = new java.util.concurrent.ConcurrentHashMap<Long, long[]>();

    /** Reading-list articles as {title,url} rows, newest last. */
    public final List<String> articles = java.util.Collections.synchronizedList(new ArrayList<String>());

    public void article(String title, String url) {
        articles.add("{\"title\":" + StandInServers.quote(title) + ",\"url\":" + StandInServers.quote(url) + "}");
    }

    /** Uids each uid follows. */
    public final Map<Long, java.util.Set<Long>> follows = new java.util.concurrent.ConcurrentHashMap<Long, java.util.Set<Long>>();

    private java.util.Set<Long> followed(Map<String, String> p) {
        World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
        return me == null ? null : follows.computeIfAbsent(me.uid, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    public void give(long uid, long amount) {
        long[] g = given.computeIfAbsent(uid, k -> new long[2]);
        g[0] += amount;
        g[1] += amount;
    }

    /** Users ranked by what they gave (0 week, 1 all time), as rich-list rows. */
    private List<String> rich(int which) {
        List<Map.Entry<Long, long[]>> ranked = new ArrayList<Map.Entry<Long, long[]>>(given.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue()[which], a.getValue()[which]));
        List<String> rows = new ArrayList<String>();
        for (Map.Entry<Long, long[]> e : ranked) {
            World.Account a = world.accounts.get(e.getKey());
            if (a == null || e.getValue()[which] == 0) continue;
            rows.add("{\"userId\":" + a.uid + ",\"nickname\":" + StandInServers.quote(a.nickname) + ",\"level\":" + a.level
                + ",\"headImgMid\":" + StandInServers.quote(servers.part(AccountApi.class).head(a.uid) + "_m.png") + ",\"out\":" + e.getValue()[which] + ",\"attention\":false}");
        }
        return rows;
    }

    /** Puts a file (text bytes) at http://hostPath. */
    public void serve(String hostPath, String content) {
        files.put(hostPath, content);
        servers.endpoints.put(hostPath, (p, h) -> files.get(hostPath));
    }

    @Override
    public void start(StandInServers servers) {
        world = servers.world;
        this.servers = servers;
        servers.endpoints.put("api.example/cgi/search/resultlist/2.0", (p, h) -> {
            String key = String.valueOf(p.get("key"));
            List<String> rows = new ArrayList<String>();
            synchronized (world.rooms) {
                for (World.Room r : world.rooms) {
                    if (!r.name.toLowerCase().contains(key.toLowerCase()) && !String.valueOf(r.id).equals(key)) continue;
                    rows.add("{\"roomid\":" + r.id + ",\"name\":" + StandInServers.quote(r.name) + ",\"onlineUserCount\":"
                        + r.online + ",\"masterheadImg\":" + StandInServers.quote(r.picUrl) + ",\"lockroom\":" + (r.locked ? 2 : 0) + "}");
                }
            }
            return page(rows, p, "list");
        });
        servers.endpoints.put("api.example/cgi/ad/launch", (p, h) -> StandInServers.ok("{\"adType\":" + adType + ",\"adResource\":"
            + StandInServers.quote(adResource) + ",\"waitTime\":5,\"isSkip\":0,\"adUrl\":\"\",\"title\":\"\",\"adCount\":3,\"createTime\":" + adCreateTime + "}"));
        servers.http().createContext("/ad/", ex -> servers.raw(ex, "image/png",
            adType == 0 && adResource.endsWith(ex.getRequestURI().getPath()) ? StandInServers.placeholder("png", 0x2B4C7E) : null));
        servers.endpoints.put("api.example/cgi/rank/richWeek", (p, h) -> {
            List<String> rows = rich(0);
            int pages = (rows.size() + 19) / 20, page = num(p.get("page"), 0);
            rows = rows.subList(Math.min(rows.size(), page * 20), Math.min(rows.size(), page * 20 + 20));
            return StandInServers.ok("{\"data\":[" + String.join(",", rows) + "],\"pageCount\":" + pages + "}");
        });
        servers.endpoints.put("api.example/cgi/user/recommend", (p, h) -> {
            World.Account me = world.byAuthToken(p.get("webToken"));
            if (me == null) return StandInServers.error(1, "not logged in");
            List<String> rows = new ArrayList<String>();
            for (World.Account a : new java.util.TreeMap<Long, World.Account>(world.accounts).values()) {
                if (a.uid == me.uid || followed(p).contains(a.uid) || rows.size() == 6) continue;
                rows.add("{\"uid\":" + a.uid + ",\"level\":" + a.level + ",\"nickname\":" + StandInServers.quote(a.nickname) + ",\"img\":\"\"}");
            }
            return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "]}");
        });
        servers.endpoints.put("api.example/cgi/user/follow", (p, h) -> {
            java.util.Set<Long> mine = followed(p);
            if (mine == null) return StandInServers.error(1, "not logged in");
            for (String uid : String.valueOf(p.get("uids")).split(",")) {
                if (!world.accounts.containsKey((long) num(uid, -1))) return StandInServers.error(2, "no such user " + uid);
                mine.add((long) num(uid, -1));
            }
            return StandInServers.ok("{\"result\":true}");
        });
        servers.endpoints.put("api.example/cgi/search/prompt", (p, h) -> {
            String key = String.valueOf(p.get("key")).toLowerCase();
            List<String> rows = new ArrayList<String>();
            for (World.Account a : world.accounts.values()) {
                if (a.nickname != null && a.nickname.toLowerCase().contains(key)) rows.add("{\"uid\":" + a.uid + ",\"nickname\":" + StandInServers.quote(a.nickname) + "}");
            }
            return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "]}");
        });
        servers.endpoints.put("api.example/cgi/reading/list", (p, h) -> {
            p.put("size", "20");
            return page(new ArrayList<String>(articles), p, "data");
        });
        servers.endpoints.put("api.example/cgi/rank/richTotal", (p, h) -> {
            p.put("size", "20");
            return page(rich(1), p, "data");
        });
    }

    /** One page of rows as {page:{curpage,totalpage},<key>:[...]}; page from 0. */
    static String page(List<String> rows, Map<String, String> p, String key) {
        int size = Math.max(1, num(p.get("size"), 10));
        int page = num(p.get("page"), 0);
        int total = (rows.size() + size - 1) / size;
        List<String> part = rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), (page + 1) * size));
        return StandInServers.ok("{\"page\":{\"curpage\":" + page + ",\"totalpage\":" + total + "},\"" + key + "\":["
            + String.join(",", part) + "]}");
    }

    static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }
}
