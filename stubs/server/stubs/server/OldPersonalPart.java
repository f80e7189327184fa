/*
 * Stand-in for the older personal screens' calls: the feedback form (api.example/cgi/user/feedback,
 * a title of at most 50 and a text of at most 500 characters from a logged-in account).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OldPersonalPart implements StandInServers.Part {

    /** Feedback received per uid: {title, content}. */
    public final Map<Long, List<String[]>> feedback = new ConcurrentHashMap<Long, List<String[]>>();

    @Override
    public void start(StandInServers servers) {
        World world = servers.world;
        servers.endpoints.put("api.example/cgi/user/feedback", (p, h) -> {
            World.Account a = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (a == null) return StandInServers.error(200300, "登录已过期，请重新登录");
            String title = p.getOrDefault("title", "").trim(), content = p.getOrDefault("content", "").trim();
            if (title.isEmpty() || content.isEmpty()) return StandInServers.error(200101, "标题和内容不能为空");
            if (title.length() > 50 || content.length() > 500) return StandInServers.error(200102, "内容过长");
            feedback.computeIfAbsent(a.uid, k -> new ArrayList<String[]>()).add(new String[] {title, content});
            return StandInServers.ok("{}");
        });
    }
}
