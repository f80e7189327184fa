/*
 * Stand-in for the older personal screens' calls: the feedback form (api.example/cgi/user/feedback,
 * a title of at most 50 and a text of at most 500 characters from a logged-in account) and the billing
 * server's phone-card recharge (billing.example/pay/phonecard.do, {code, msg, rs}): each card is kept as an
 * order, and an order stays unpaid; the caller's blacklist as the old blacklist screen reads it
 * (api.example/cgi/user/blackList, over ProfilePart's blacks); the old profile (api.example/cgi/user/vipInfo:
 * nickname, account, face and the VIP level kept here as its status), the wallet (billing.example/pay/balance.do:
 * the world's coins and the peas kept here) and the exchange of peas for coins (billing.example/pay/exchangepeas.do,
 * PEAS_PER_COIN peas a coin, a count that is a positive multiple of it and no more than the account holds);
 * coin orders (billing.example/pay/order.do: kept, and left unpaid like the cards), the web recharge page
 * (billing.example/pay/web.html: a plain page that pays nothing) and agent numbers
 * (billing.example/pay/agent.do: known when in agents); the points lottery (api.example/cgi/sweep/info, points,
 * prizes, draw): points per account, a draw costs DRAW_COST points and wins the prize slot this server's own
 * random picks, the wins kept per account and in order for everyone's list; the new-user missions
 * (api.example/cgi/task/list, reward): MISSIONS' status per account (0 open, 1 finished: a draw finishes task 13,
 * 2 claimed), a finished mission's reward credited to the account's coins once.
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

    /** Peas and VIP level per uid. */
    public final Map<Long, Long> peas = new ConcurrentHashMap<Long, Long>();
    public final Map<Long, Integer> vipLevels = new ConcurrentHashMap<Long, Integer>();
    public static final long PEAS_PER_COIN = 100;

    /** Coin orders per uid: {pay_type, coin}; agent numbers billing knows. */
    public final Map<Long, List<String[]>> orders = new ConcurrentHashMap<Long, List<String[]>>();
    public final Set<String> agents = ConcurrentHashMap.newKeySet();

    /** Lottery points per uid; wins in order: {uid, slot}. */
    public final Map<Long, Long> sweepPoints = new ConcurrentHashMap<Long, Long>();
    public final List<long[]> sweepWins = new ArrayList<long[]>();
    public static final long DRAW_COST = 10;
    private final java.util.Random random = new java.util.Random();

    /** New-user missions {task_id, reward coins} in list order; their status per uid and task. */
    public static final int[][] MISSIONS = {{12, 10}, {13, 20}, {14, 30}, {15, 30}, {16, 20}, {8, 50}};
    public final Map<Long, Map<Integer, Integer>> missions = new ConcurrentHashMap<Long, Map<Integer, Integer>>();

    @Override
    public void start(StandInServers servers) {
        World world = servers.world;
        servers.endpoints.put("billing.example/pay/order.do", (p, h) -> {
            World.Account a = p.get("web_token") == null ? null : world.byAuthToken(p.get("web_token"));
            if (a == null || !String.valueOf(a.uid).equals(p.get("user_id"))) return WithdrawPart.error(200300, "登录已过期，请重新登录");
            orders.computeIfAbsent(a.uid, k -> new ArrayList<String[]>()).add(new String[] {p.get("pay_type"), p.get("coin")});
            return WithdrawPart.error(301, "订单未支付");
        });
        servers.http().createContext("/pay/web.html", ex -> servers.raw(ex, "text/html; charset=utf-8", StandInServers.page("支付宝网页支付", "")));
        servers.endpoints.put("api.example/cgi/task/list", (p, h) -> task(world, p, false));
        servers.endpoints.put("api.example/cgi/task/reward", (p, h) -> task(world, p, true));
        servers.endpoints.put("api.example/cgi/sweep/info", (p, h) -> sweep(world, p, false));
        servers.endpoints.put("api.example/cgi/sweep/points", (p, h) -> sweep(world, p, false));
        servers.endpoints.put("api.example/cgi/sweep/draw", (p, h) -> sweep(world, p, true));
        servers.endpoints.put("api.example/cgi/sweep/prizes", (p, h) -> {
            World.Account me = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (me == null) return StandInServers.error(200300, "登录已过期，请重新登录");
            List<String> all = new ArrayList<String>(), mine = new ArrayList<String>();
            synchronized (this) {
                for (long[] w : sweepWins) {
                    String row = "{\"nickname\":" + StandInServers.quote(world.accounts.get(w[0]).nickname) + ",\"prize\":\"" + prize((int) w[1]) + "\"}";
                    all.add(row);
                    if (w[0] == me.uid) mine.add(row);
                }
            }
            return StandInServers.ok("{\"all\":[" + String.join(",", all) + "],\"mine\":[" + String.join(",", mine) + "]}");
        });
        servers.endpoints.put("billing.example/pay/agent.do", (p, h) ->
            agents.contains(p.get("agent_id")) ? WithdrawPart.ok("{}") : WithdrawPart.error(302, "代理号不存在"));
        servers.endpoints.put("api.example/cgi/user/vipInfo", (p, h) -> {
            World.Account a = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (a == null) return StandInServers.error(200300, "登录已过期，请重新登录");
            return StandInServers.ok("{\"nickname\":" + StandInServers.quote(a.nickname) + ",\"account\":\"" + a.uid
                + "\",\"face\":\"\",\"status\":{\"vipLevel\":" + vipLevels.getOrDefault(a.uid, 0) + "}}");
        });
        servers.endpoints.put("billing.example/pay/balance.do", (p, h) -> wallet(world, p, 0));
        servers.endpoints.put("billing.example/pay/exchangepeas.do", (p, h) -> {
            long count;
            try { count = Long.parseLong(p.getOrDefault("count", "")); } catch (NumberFormatException e) { count = 0; }
            if (count <= 0 || count % PEAS_PER_COIN != 0) return WithdrawPart.error(302, "兑换数量须为" + PEAS_PER_COIN + "的整数倍");
            return wallet(world, p, count);
        });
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

    /** The caller's wallet after exchanging the given peas (0: none). */
    private synchronized String wallet(World world, Map<String, String> p, long count) {
        World.Account a = p.get("web_token") == null ? null : world.byAuthToken(p.get("web_token"));
        if (a == null || !String.valueOf(a.uid).equals(p.get("user_id"))) return WithdrawPart.error(200300, "登录已过期，请重新登录");
        long have = peas.getOrDefault(a.uid, 0L);
        if (count > have) return WithdrawPart.error(303, "豌豆不足");
        peas.put(a.uid, have - count);
        a.coins += count / PEAS_PER_COIN;
        return WithdrawPart.ok("{\"coins\":\"" + a.coins + "\",\"peas\":\"" + (have - count) + "\"}");
    }

    /** The caller's missions, after claiming task_id's reward when asked: refused unless that mission is finished. */
    private synchronized String task(World world, Map<String, String> p, boolean claim) {
        World.Account a = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
        if (a == null) return StandInServers.error(200300, "登录已过期，请重新登录");
        Map<Integer, Integer> status = missions.computeIfAbsent(a.uid, k -> new ConcurrentHashMap<Integer, Integer>());
        List<String> rows = new ArrayList<String>();
        for (int[] m : MISSIONS) {
            if (claim && String.valueOf(m[0]).equals(p.get("task_id"))) {
                if (status.getOrDefault(m[0], 0) != 1) return StandInServers.error(200401, "任务未完成");
                status.put(m[0], 2);
                a.coins += m[1];
                return StandInServers.ok("{\"task_id\":" + m[0] + ",\"reward\":" + m[1] + ",\"coins\":" + a.coins + "}");
            }
            rows.add("{\"task_id\":" + m[0] + ",\"title\":\"任务" + m[0] + "\",\"reward\":" + m[1] + ",\"status\":" + status.getOrDefault(m[0], 0) + "}");
        }
        if (claim) return StandInServers.error(200402, "任务不存在");
        return StandInServers.ok("{\"act_id\":\"1\",\"list\":[" + String.join(",", rows) + "]}");
    }

    public static String prize(int slot) {
        return "奖品" + (slot + 1);
    }

    /** The caller's points and wins, after a draw when asked: refused below DRAW_COST points. */
    private synchronized String sweep(World world, Map<String, String> p, boolean draw) {
        World.Account a = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
        if (a == null) return StandInServers.error(200300, "登录已过期，请重新登录");
        long points = sweepPoints.getOrDefault(a.uid, 0L);
        String tips = "{}", index = "";
        if (draw) {
            if (points < DRAW_COST) return StandInServers.error(200201, "积分不足");
            sweepPoints.put(a.uid, points -= DRAW_COST);
            int slot = random.nextInt(16);
            sweepWins.add(new long[] {a.uid, slot});
            missions.computeIfAbsent(a.uid, k -> new ConcurrentHashMap<Integer, Integer>()).putIfAbsent(13, 1);
            tips = "{\"100\":{\"content\":\"恭喜您抽中" + prize(slot) + "\"}}";
            index = ",\"index\":" + slot;
        }
        long wins = sweepWins.stream().filter(w -> w[0] == a.uid).count();
        return StandInServers.ok("{\"points\":" + points + ",\"winCount\":" + wins + index + ",\"tips\":" + tips + "}");
    }
}
