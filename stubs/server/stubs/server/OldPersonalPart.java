/*
 * Stand-in for the older personal screens' calls: the feedback form (api.example/cgi/user/feedback,
 * a title of at most 50 and a text of at most 500 characters from a logged-in account) and the billing
 * server's phone-card recharge (billing.example/pay/phonecard.do, {code, msg, rs}): each card is kept as an
 * order, and an order stays unpaid; the caller's blacklist as the old blacklist screen reads it
 * (api.example/cgi/user/blackList, over ProfilePart's blacks).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OldPersonalPart implements StandInServers.Part {

    /** Feedback received per uid: {title, content}. */
    public final Map<Long, List<String[]>> feedback = new ConcurrentHashMap<Long, List<String[]>>();

    /** Phone-card orders per uid: {channel_id, pay_value, card_no}. */
    public final Map<Long, List<String[]>> cardOrders = new ConcurrentHashMap<Long, List<String[]>>();

    @Override
    public void start(StandInServers servers) {
        World world = servers.world;
        servers.endpoints.put("billing.example/pay/phonecard.do", (p, h) -> {
            World.Account a = p.get("web_token") == null ? null : world.byAuthToken(p.get("web_token"));
            if (a == null || !String.valueOf(a.uid).equals(p.get("user_id"))) return WithdrawPart.error(200300, "登录已过期，请重新登录");
            cardOrders.computeIfAbsent(a.uid, k -> new ArrayList<String[]>())
                .add(new String[] {p.get("channel_id"), p.get("pay_value"), p.get("card_no")});
            return WithdrawPart.error(301, "订单未支付");
        });
        servers.endpoints.put("api.example/cgi/user/blackList", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (me == null) return StandInServers.error(200300, "登录已过期，请重新登录");
            List<String> rows = new ArrayList<String>();
            for (StandInServers.Part part : servers.parts) {
                if (!(part instanceof ProfilePart)) continue;
                for (long id : ((ProfilePart) part).blacks.getOrDefault(me.uid, Set.of())) {
                    World.Account a = world.accounts.get(id);
                    rows.add("{\"id\":" + id + ",\"nickname\":" + StandInServers.quote(a.nickname) + ",\"description\":"
                        + StandInServers.quote(a.signature) + ",\"img\":\"\",\"gender\":" + a.gender + ",\"level\":" + a.level + "}");
                }
            }
            return StandInServers.ok("{\"list\":[" + String.join(",", rows) + "]}");
        });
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
