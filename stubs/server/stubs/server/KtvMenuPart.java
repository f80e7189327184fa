/*
 * Stand-in for the KTV room menu's and the admin console's endpoints (mhall.liveapp.example/cgi/ktv/*):
 * room collections per user (iscollection, collectionRoom, delcollectionRooms, getcollectionRooms),
 * reports (report, getReport, delReport, emptyReport), bans (suspendUser, superSuspendUser, suspendAll,
 * blackids, getReoprotById, unsuspend) and closing a room (suspendRoom). A banned user's next room
 * login is refused by KtvRoomServer (result 6); a closed room's too (result 2). The world's admin account
 * ("巡管") is marked so in the room by KtvRoomServer (isAdministrators 0). Lists are 0-based pages
 * {page:{curpage,totalpage,totalcount},data:[...]}; an empty list is page 0 of 0.
 */
package stubs.server;

import com.eldanex.live.sdk.room.protobuf.SCS000045;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class KtvMenuPart implements StandInServers.Part {

    /** One report as getReport lists it (the field names are the app's, spelling included). */
    public static class Report {
        public long id, reportId, reprotUserId, roomId, reportTime;
        public int reportType, reportDescribe;
        public String reportName, reportHeadimg, reprotUserName, reportUserHeadimg;

        String json() {
            return "{\"id\":" + id + ",\"reportId\":" + reportId + ",\"reprotUserId\":" + reprotUserId + ",\"roomId\":" + roomId
                + ",\"reportTime\":" + reportTime + ",\"reportType\":" + reportType + ",\"handleType\":0,\"reportDescribe\":"
                + reportDescribe + ",\"reportName\":" + StandInServers.quote(reportName) + ",\"reportHeadimg\":"
                + StandInServers.quote(reportHeadimg) + ",\"reprotUserName\":" + StandInServers.quote(reprotUserName)
                + ",\"reportUserHeadimg\":" + StandInServers.quote(reportUserHeadimg) + "}";
        }
    }

    /** Collected KTV room ids per uid, in the order collected. */
    public final Map<Long, List<Long>> collections = new ConcurrentHashMap<Long, List<Long>>();
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
    /** Banned uid -> {name, head image}. */
    public final Map<Long, String[]> banned = new ConcurrentHashMap<Long, String[]>();
    public World.Account admin;
    private final AtomicLong nextId = new AtomicLong(1);
    private World world;
    private KtvRoomServer ktv;

    @Override
    public void start(StandInServers servers) {
        world = servers.world;
        for (StandInServers.Part p : servers.parts) if (p instanceof KtvRoomServer) ktv = (KtvRoomServer) p;
        for (World.Account a : world.accounts.values()) if (a.isAdmin == 2) admin = a;
        ktv.admins.add(admin.uid);
        ktv.banned = banned::containsKey;
        String ktvApi = "mhall.liveapp.example/cgi/ktv/";
        servers.endpoints.put(ktvApi + "iscollection", (p, h) -> data(mine(p).contains(id(p, "roomId"))));
        servers.endpoints.put(ktvApi + "collectionRoom", (p, h) -> {
            long room = id(p, "roomId");
            if (world.room((int) room) == null) return StandInServers.error(1, "房间不存在");
            List<Long> mine = mine(p);
            if (!mine.contains(room)) mine.add(room);
            return data(true);
        });
        servers.endpoints.put(ktvApi + "delcollectionRooms", (p, h) -> data(mine(p).remove(Long.valueOf(id(p, "roomId")))));
        servers.endpoints.put(ktvApi + "getcollectionRooms", (p, h) -> {
            List<String> rows = new ArrayList<String>();
            for (long id : new ArrayList<Long>(mine(p))) {
                World.Room r = world.room((int) id);
                if (r == null) continue;
                SCS000045 s = ktv.settings.get(r.id);
                rows.add("{\"roomid\":" + r.id + ",\"name\":" + StandInServers.quote(r.name) + ",\"masterheadImg\":"
                    + StandInServers.quote(r.picUrl) + ",\"lockroom\":" + (r.locked ? 2 : 0) + ",\"roomBackground\":"
                    + (s == null ? 0 : s.roomBackground) + "}");
            }
            return page(rows, p);
        });
        servers.endpoints.put(ktvApi + "report", (p, h) -> {
            Report r = new Report();
            r.id = nextId.getAndIncrement();
            r.reportId = id(p, "report_id");
            r.reportName = p.getOrDefault("report_name", "");
            r.reportHeadimg = p.getOrDefault("report_headImg", "");
            r.reprotUserId = id(p, "reprot_id2");
            r.reprotUserName = p.getOrDefault("report_name2", "");
            r.reportUserHeadimg = p.getOrDefault("report_headImg2", "");
            r.reportType = (int) id(p, "report_type");
            r.reportDescribe = (int) id(p, "report_describe");
            r.roomId = id(p, "roomId");
            r.reportTime = System.currentTimeMillis();
            reports.add(0, r);
            return data(r.id);
        });
        servers.endpoints.put(ktvApi + "getReport", (p, h) -> {
            List<String> rows = new ArrayList<String>();
            synchronized (reports) {
                for (Report r : reports) rows.add(r.json());
            }
            return page(rows, p);
        });
        servers.endpoints.put(ktvApi + "delReport", (p, h) -> data(handled(p)));
        servers.endpoints.put(ktvApi + "emptyReport", (p, h) -> {
            reports.clear();
            return data(true);
        });
        servers.endpoints.put(ktvApi + "suspendUser", (p, h) -> {
            ban(id(p, "black_id"), p.get("black_name"), p.get("black_headImg"));
            return data(handled(p));
        });
        servers.endpoints.put(ktvApi + "superSuspendUser", (p, h) -> {
            ban(id(p, "black_id"), p.get("black_name"), p.get("black_headImg"));
            return data(id(p, "black_id"));
        });
        servers.endpoints.put(ktvApi + "suspendAll", (p, h) -> {
            for (String uid : p.getOrDefault("userIds", "").split(",")) {
                World.Account a = uid.isEmpty() ? null : world.accounts.get(Long.parseLong(uid));
                if (a != null) ban(a.uid, a.nickname, "");
            }
            return data(true);
        });
        servers.endpoints.put(ktvApi + "suspendRoom", (p, h) -> {
            World.Room r = world.room((int) id(p, "roomId"));
            if (r == null) return StandInServers.error(1, "房间不存在");
            r.closed = true;
            return data(handled(p));
        });
        servers.endpoints.put(ktvApi + "blackids", (p, h) -> {
            List<String> rows = new ArrayList<String>();
            for (Map.Entry<Long, String[]> b : banned.entrySet()) rows.add(banned(b.getKey(), b.getValue()));
            return page(rows, p);
        });
        servers.endpoints.put(ktvApi + "getReoprotById", (p, h) -> {
            String key = p.getOrDefault("reoprtInfo", "");
            StringBuilder rows = new StringBuilder();
            for (Map.Entry<Long, String[]> b : banned.entrySet()) {
                if (!String.valueOf(b.getKey()).equals(key) && !b.getValue()[0].contains(key)) continue;
                rows.append(rows.length() > 0 ? "," : "").append(banned(b.getKey(), b.getValue()));
            }
            return StandInServers.ok("{\"data\":[" + rows + "]}");
        });
        servers.endpoints.put(ktvApi + "unsuspend", (p, h) -> {
            long uid = id(p, "userId");
            return banned.remove(uid) == null ? StandInServers.error(1, "该用户未被封停") : data(uid);
        });
    }

    private void ban(long uid, String name, String head) {
        World.Account a = world.accounts.get(uid);
        banned.put(uid, new String[] {name == null || name.isEmpty() ? (a == null ? "" : a.nickname) : name, head == null ? "" : head});
    }

    /** Removes the report the request names (id); answers its id. */
    private long handled(Map<String, String> p) {
        long id = id(p, "id");
        synchronized (reports) {
            reports.removeIf(r -> r.id == id);
        }
        return id;
    }

    private List<Long> mine(Map<String, String> p) {
        return collections.computeIfAbsent(id(p, "userIds"), k -> Collections.synchronizedList(new ArrayList<Long>()));
    }

    private static String banned(long uid, String[] who) {
        return "{\"userId\":" + uid + ",\"userName\":" + StandInServers.quote(who[0]) + ",\"userHeadimg\":" + StandInServers.quote(who[1]) + "}";
    }

    private static long id(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static String data(Object value) {
        return StandInServers.ok("{\"data\":" + value + "}");
    }

    /** One 0-based page of the rows (page, size from the request). */
    private static String page(List<String> rows, Map<String, String> p) {
        int size = (int) Math.max(1, id(p, "size")), page = (int) id(p, "page");
        int total = (rows.size() + size - 1) / size;
        StringBuilder list = new StringBuilder();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) list.append(list.length() > 0 ? "," : "").append(rows.get(i));
        return StandInServers.ok("{\"page\":{\"curpage\":" + (total == 0 ? 0 : page) + ",\"totalpage\":" + total
            + ",\"totalcount\":" + rows.size() + "},\"data\":[" + list + "]}");
    }
}
