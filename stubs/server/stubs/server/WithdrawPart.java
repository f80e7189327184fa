/*
 * Stand-in for the billing server's withdraw API (billing.example/withdraw/*.do, answers shaped
 * {code, msg, rs}): the withdrawable balance per uid, the WeChat account bound to it (WeChat's
 * OAuth side: a code names a WeChat user), apply -> confirm, and the records of past withdrawals.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers billing withdraw endpoints that each check `web_token` against an account whose uid
 * equals `user_id`, then run the handler while holding that uid's `Wealth` lock. `apply.do` needs
 * a bound WeChat user and sets `pendingFen` to the whole `rmbFen` balance. `confirm.do` deducts
 * it, zeroes the diamonds once the balance reaches 0, prepends a record and clears `pendingFen`.
 * `records.do` returns 20 records per page and sums every record.
 */
public class WithdrawPart implements StandInServers.Part {

    /** A WeChat user as the OAuth server knows it. */
    public static class WeChatUser {
        public final String nickname, headUrl;

        public WeChatUser(String nickname, String headUrl) {
            this.nickname = nickname;
            this.headUrl = headUrl;
        }
    }

    /** What a uid holds: diamonds and their withdrawable value in fen. */
    public static class Wealth {
        public long diamonds, rmbFen;
        public WeChatUser wechat;
        public Long pendingFen;
        public final List<String[]> records = new ArrayList<String[]>(); // {fen, time, state}, newest first
    }

    static final int PAGE_SIZE = 20;
    /** Authorization codes WeChat has issued: code -> user. */
    public final Map<String, WeChatUser> wechatCodes = new ConcurrentHashMap<String, WeChatUser>();
    public final Map<Long, Wealth> wealth = new ConcurrentHashMap<Long, Wealth>();
    private World world;

    public Wealth of(long uid) {
        return wealth.computeIfAbsent(uid, k -> new Wealth());
    }

    static String ok(String rs) {
        return "{\"code\":0,\"msg\":\"\",\"rs\":" + rs + "}";
    }

    static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + StandInServers.quote(msg) + "}";
    }

    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private interface Handler {
        String answer(Map<String, String> p, Wealth w) throws Exception;
    }

    private void put(StandInServers servers, String path, Handler h) {
        servers.endpoints.put("billing.example/withdraw/" + path, (p, headers) -> {
            World.Account a = p.get("web_token") == null ? null : world.byAuthToken(p.get("web_token"));
            if (a == null || !String.valueOf(a.uid).equals(p.get("user_id"))) return error(200300, "登录已过期，请重新登录");
            Wealth w = of(a.uid);
            synchronized (w) {
                return h.answer(p, w);
            }
        });
    }

    @Override
    public void start(StandInServers servers) {
        world = servers.world;
        put(servers, "balance.do", (p, w) -> ok("{\"amount\":\"" + w.diamonds + "\",\"rmb_amt\":\"" + yuan(w.rmbFen) + "\"}"));
        put(servers, "bindwechat.do", (p, w) -> {
            WeChatUser u = wechatCodes.remove(p.getOrDefault("code", ""));
            if (u == null) return error(40029, "微信授权失败");
            w.wechat = u;
            return ok("{}");
        });
        put(servers, "apply.do", (p, w) -> {
            if (w.wechat == null) return error(105, "请先绑定微信");
            if (w.rmbFen <= 0) return error(106, "没有可提现的金额");
            w.pendingFen = w.rmbFen;
            return ok("{\"rmb_amt\":\"" + yuan(w.pendingFen) + "\",\"headimgurl\":" + StandInServers.quote(w.wechat.headUrl)
                + ",\"nickname\":" + StandInServers.quote(w.wechat.nickname) + "}");
        });
        put(servers, "confirm.do", (p, w) -> {
            if (w.pendingFen == null || w.pendingFen > w.rmbFen) return error(107, "请先申请提现");
            w.rmbFen -= w.pendingFen;
            w.diamonds = w.rmbFen == 0 ? 0 : w.diamonds;
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            w.records.add(0, new String[] {String.valueOf(w.pendingFen), now, "0"});
            w.pendingFen = null;
            return ok("{}");
        });
        put(servers, "records.do", (p, w) -> {
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            StringBuilder list = new StringBuilder();
            long sum = 0;
            for (String[] r : w.records) sum += Long.parseLong(r[0]);
            int from = (page - 1) * PAGE_SIZE, to = Math.min(w.records.size(), from + PAGE_SIZE);
            for (int i = from; i < to; i++) {
                String[] r = w.records.get(i);
                if (list.length() > 0) list.append(',');
                list.append("{\"rmb_amt\":\"").append(yuan(Long.parseLong(r[0]))).append("\",\"create_time\":\"")
                    .append(r[1]).append("\",\"state\":").append(r[2]).append('}');
            }
            return ok("{\"page_number\":" + page + ",\"page_size\":" + PAGE_SIZE + ",\"is_last_page\":" + (to >= w.records.size())
                + ",\"sum_rmb_amt\":" + yuan(sum) + ",\"list\":[" + list + "]}");
        });
    }
}
