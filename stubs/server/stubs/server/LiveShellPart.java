/*
 * Stand-in for the live shell's endpoints (community MainActivity2 and its tabs): the nav tags
 * (api.example/cgi/live/navtags: the top-level categories), the live anchors of a list
 * (live/anchors: "hot" fullest room first, "new" newest anchor first, or a nav tag's category, named
 * by it; 20 a page, from 0) and the live anchors the caller follows (live/follow, HomeShellPart's follows),
 * each with its room's room and CMS servers and the anchor's head images (AccountApi serves them); a hall category's rooms
 * (hall.live-portal.example/index/getroomlistdetail.do?cateid=); the anchor's live settings
 * (live/settings). Live anchors are World.lives (anchor uid -> room id); the caller is the account
 * of the userid and meck parameters.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveShellPart implements StandInServers.Part {

    private StandInServers servers;
    private World world;

    @Override
    public void start(StandInServers servers) {
        this.servers = servers;
        world = servers.world;
        servers.endpoints.put("api.example/cgi/live/navtags", (p, h) -> {
            List<String> tags = new ArrayList<String>();
            synchronized (world.categories) {
                for (World.Category c : world.categories) {
                    if (c.parentId == CqsServer.ROOT_CATEGORY) tags.add("{\"id\":" + c.id + ",\"tag\":" + StandInServers.quote(c.name) + "}");
                }
            }
            return StandInServers.ok("{\"nav_tag\":[" + String.join(",", tags) + "]}");
        });
        servers.endpoints.put("api.example/cgi/live/anchors", (p, h) -> {
            String type = String.valueOf(p.get("type"));
            List<Long> anchors = new ArrayList<Long>();
            for (long uid : new ArrayList<Long>(world.lives.keySet())) {
                World.Room r = world.room(world.lives.get(uid));
                if (type.equals("hot") || type.equals("new") || r != null && CqsServer.inSubtree(world, r.categoryId, HomeShellPart.num(type, -1))) anchors.add(uid);
            }
            if (type.equals("hot")) anchors.sort((a, b) -> Integer.compare(online(b), online(a)));
            if (type.equals("new")) anchors.sort((a, b) -> Long.compare(b, a));
            World.Category tag = null;
            synchronized (world.categories) {
                for (World.Category c : world.categories) if (String.valueOf(c.id).equals(type)) tag = c;
            }
            return page(anchors, p, tag == null ? "" : tag.name);
        });
        servers.endpoints.put("api.example/cgi/live/follow", (p, h) -> {
            World.Account me = caller(p);
            if (me == null) return StandInServers.error(1, "not logged in");
            HomeShellPart home = servers.part(HomeShellPart.class);
            List<Long> anchors = new ArrayList<Long>();
            for (long uid : home.follows.getOrDefault(me.uid, java.util.Set.of())) if (world.lives.containsKey(uid)) anchors.add(uid);
            return page(anchors, p, null);
        });
        servers.endpoints.put("hall.live-portal.example/index/getroomlistdetail.do", (p, h) -> {
            int category = HomeShellPart.num(p.get("cateid"), -1);
            List<String> rows = new ArrayList<String>();
            synchronized (world.rooms) {
                for (World.Room r : world.rooms) {
                    if (r.closed || !CqsServer.inSubtree(world, r.categoryId, category)) continue;
                    rows.add("{\"roomid\":" + StandInServers.quote(String.valueOf(r.id)) + ",\"roomname\":" + StandInServers.quote(r.name)
                        + ",\"imgurl\":" + StandInServers.quote(r.picUrl) + ",\"online\":" + r.online + "}");
                }
            }
            return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "]}");
        });
        servers.endpoints.put("api.example/cgi/live/settings", (p, h) -> {
            World.Account me = caller(p);
            if (me == null) return StandInServers.error(1, "not logged in");
            return StandInServers.ok("{\"video.up\":" + StandInServers.quote("rtp://cms.example/live/" + me.uid)
                + ",\"video.bitrate.init\":240000,\"video.bitrate.max\":320000,\"video.bitrate.min\":80000}");
        });
    }

    private World.Account caller(Map<String, String> p) {
        return world.byMeck(HomeShellPart.num(p.get("userid"), -1), String.valueOf(p.get("meck")));
    }

    private int online(long anchor) {
        World.Room r = world.room(world.lives.get(anchor));
        return r == null ? 0 : r.online;
    }

    /** One page (20, from 0) of the anchors as one group under the list's name, with the page counts. */
    private String page(List<Long> anchors, Map<String, String> p, String group) {
        int page = Math.max(0, HomeShellPart.num(p.get("page"), 0)), pages = (anchors.size() + 19) / 20;
        List<String> rows = new ArrayList<String>();
        for (long uid : anchors.subList(Math.min(anchors.size(), page * 20), Math.min(anchors.size(), page * 20 + 20))) {
            World.Account a = world.accounts.get(uid);
            World.Room r = world.room(world.lives.get(uid));
            String head = servers.part(AccountApi.class).head(uid);
            rows.add("{\"uid\":" + uid + ",\"rid\":" + StandInServers.quote(String.valueOf(world.lives.get(uid)))
                + ",\"name\":" + StandInServers.quote(a == null ? "" : a.nickname) + ",\"level\":" + (a == null ? 1 : a.level)
                + ",\"livename\":" + StandInServers.quote(r == null ? "" : r.name) + ",\"online\":" + online(uid)
                + ",\"midheadimg\":" + StandInServers.quote(head + "_m.png") + ",\"bigheadimg\":" + StandInServers.quote(head + "_b.png") + ",\"video\":\"\",\"weight\":0"
                + ",\"servers\":[{\"host\":\"liveroom.example\",\"port\":" + servers.part(KtvRoomServer.class).port + "}]"
                + ",\"csservers\":[{\"csid\":1,\"cshost\":\"cms.example\",\"csport\":" + servers.part(LiveCmsServer.class).port + "}]}");
        }
        String list = group == null ? String.join(",", rows)                 // HomeAnchorResolve's flat list (follow)
            : "{\"subTag\":{\"displayname\":" + StandInServers.quote(group) + "},\"data\":[" + String.join(",", rows) + "]}";
        return StandInServers.ok("{\"banner\":[],\"list\":[" + list + "],\"page\":{\"curpage\":" + page + ",\"totalpage\":" + pages + "}}");
    }
}
