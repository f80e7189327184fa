/*
 * Stand-in for the hall's HTTP endpoints behind the main screen's hot-rooms tab (web.example/index/
 * getbanner.do and getvideohotlabel.do) and the voice/video shell's tabs (getaudiohotlabel.do: the
 * same groups; gethotlist.do: the banners and the KTV hall's rooms), answered from the World's rooms and categories;
 * the page a banner links to (web.example/page/room.html?roomid=: the room's name and head count); the rooms'
 * pictures (img.example/roompage/..., each room's picUrl) and their default face (uploadfile/default.jpg), placeholders.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HallApiPart implements StandInServers.Part {

    /** The page a banner of a room links to. */
    public static String bannerLink(World.Room r) {
        return "http://web.example/page/room.html?roomid=" + r.id;
    }

    @Override
    public void start(StandInServers servers) {
        World world = servers.world;
        // Banners: the three fullest open rooms, each linking to its page.
        servers.endpoints.put("web.example/index/getbanner.do", (p, h) -> StandInServers.ok("{\"list\":" + banners(world, "act_type") + "}"));
        // Hot list: the banners and a page (page, size) of the open rooms as KTV hall rooms, fullest first.
        servers.endpoints.put("web.example/index/gethotlist.do", (p, h) -> {
            List<String> rows = new ArrayList<String>();
            for (World.Room r : openRooms(world)) {
                rows.add("{\"roomid\":" + r.id + ",\"name\":" + StandInServers.quote(r.name) + ",\"onlineUserCount\":" + r.online
                    + ",\"masterheadImg\":" + StandInServers.quote(r.picUrl) + ",\"lockroom\":" + (r.locked ? 2 : 0) + "}");
            }
            int size = Math.max(1, HomeShellPart.num(p.get("size"), 10)), page = HomeShellPart.num(p.get("page"), 0);
            List<String> part = rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), (page + 1) * size));
            return StandInServers.ok("{\"banner\":" + banners(world, "url") + ",\"page\":{\"curpage\":" + page + ",\"totalpage\":"
                + (rows.size() + size - 1) / size + "},\"list\":[" + String.join(",", part) + "]}");
        });
        // Hot rooms: one group per top-level category (rooms of its whole subtree; the category is its sub tag), fullest first.
        servers.endpoints.put("web.example/index/getvideohotlabel.do", (p, h) -> {
            StringBuilder result = new StringBuilder();
            List<World.Category> tops = new ArrayList<World.Category>();
            synchronized (world.categories) {
                for (World.Category c : world.categories) if (c.parentId == CqsServer.ROOT_CATEGORY) tops.add(c);
            }
            for (World.Category top : tops) {
                StringBuilder data = new StringBuilder();
                for (World.Room r : openRooms(world)) {
                    if (!CqsServer.inSubtree(world, r.categoryId, top.id)) continue;
                    if (data.length() > 0) data.append(',');
                    data.append("{\"roomid\":").append(StandInServers.quote(String.valueOf(r.id)))
                        .append(",\"roomname\":").append(StandInServers.quote(r.name))
                        .append(",\"online\":").append(r.online)
                        .append(",\"imgurl\":").append(StandInServers.quote(r.picUrl)).append('}');
                }
                if (data.length() == 0) continue;
                if (result.length() > 0) result.append(',');
                result.append("{\"name\":").append(StandInServers.quote(top.name))
                    .append(",\"subTag\":{\"label_id\":").append(StandInServers.quote(String.valueOf(top.id)))
                    .append(",\"label_name\":").append(StandInServers.quote(top.name)).append('}')
                    .append(",\"data\":[").append(data).append("]}");
            }
            return StandInServers.ok("{\"result\":[" + result + "]}");
        });
        servers.endpoints.put("web.example/index/getaudiohotlabel.do", servers.endpoints.get("web.example/index/getvideohotlabel.do"));
        servers.http().createContext("/page/room.html", ex -> {
            java.util.Map<String, String> p = new java.util.HashMap<String, String>();
            StandInServers.parseForm(ex.getRequestURI().getRawQuery(), p);
            World.Room r = world.room(HomeShellPart.num(p.get("roomid"), -1));
            servers.raw(ex, "text/html; charset=utf-8", r == null ? null : StandInServers.page(r.name, "<p>" + r.online + " online</p>"));
        });
        // A room's picture (its picUrl, a placeholder in a colour of its own; 404 for no such room) and the rooms' default face:
        // PNGs, which Fresco resizes on the host too (a JPEG's resize needs its Android-only native transcoder).
        servers.http().createContext("/roompage/", ex -> {
            World.Room r = null;
            synchronized (world.rooms) {
                for (World.Room x : world.rooms) if (x.picUrl.endsWith(ex.getRequestURI().getPath())) r = x;
            }
            servers.raw(ex, "image/png", r == null ? null : StandInServers.placeholder("png", java.awt.Color.HSBtoRGB(r.id % 7 / 7f, 0.5f, 0.8f)));
        });
        servers.http().createContext("/uploadfile/default.jpg", ex -> servers.raw(ex, "image/png", StandInServers.placeholder("png", 0x9E9E9E)));
    }

    /** The three fullest open rooms, each linking to its page under linkKey. */
    static String banners(World world, String linkKey) {
        StringBuilder list = new StringBuilder();
        List<World.Room> rooms = openRooms(world);
        for (int i = 0; i < rooms.size() && i < 3; i++) {
            World.Room r = rooms.get(i);
            if (list.length() > 0) list.append(',');
            list.append("{\"img\":").append(StandInServers.quote(r.picUrl))
                .append(",\"" + linkKey + "\":").append(StandInServers.quote(bannerLink(r))).append('}');
        }
        return "[" + list + "]";
    }

    static List<World.Room> openRooms(World world) {
        List<World.Room> rooms = new ArrayList<World.Room>();
        synchronized (world.rooms) {
            for (World.Room r : world.rooms) if (!r.closed) rooms.add(r);
        }
        rooms.sort(Comparator.comparingInt((World.Room r) -> -r.online));
        return rooms;
    }
}
