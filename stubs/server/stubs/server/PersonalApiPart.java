/*
 * Stand-in for the servers behind the app's personal centre (see StandInServers): the balance
 * (hall.api.example/user/fortune.do), profile saving (api.example/cgi/user/saveUserInfo), the
 * bad-word list with its timestamps (api.example/cgi/setting/badWords), the room collections of
 * web.example/room/*.do, and account deletion by SMS code (web.example/user/cancelSendPhoneSms.do
 * and accountCancel.do), and phone binding (real name) by SMS code (hall.api.example/user/sendbindcode.do
 * and web.example/user/bindphone.do). Profile fields, coins and accounts live in World; the rest here.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PersonalApiPart implements StandInServers.Part {

    /** One bad word and the time it was added to the list. */
    public static class BadWord {
        public final long time;
        public final String word;

        BadWord(long time, String word) {
            this.time = time;
            this.word = word;
        }
    }

    /** The timestamp the app sends when it holds no list yet. */
    static final long NO_LIST = 1460685971450L;

    public final List<BadWord> badWords = Collections.synchronizedList(new ArrayList<BadWord>());
    /** Collected room ids per uid, in the order collected. */
    public final Map<Long, List<Integer>> collections = new ConcurrentHashMap<Long, List<Integer>>();
    /** The SMS codes issued for account deletion: phone -> code. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** The SMS codes issued for phone binding: uid -> {phone, code}. */
    public final Map<Long, String[]> bindCodes = new ConcurrentHashMap<Long, String[]>();
    /** Peas (the second currency) per uid; World keeps the coins. */
    public final Map<Long, Long> peas = new ConcurrentHashMap<Long, Long>();

    private final SecureRandom random = new SecureRandom();
    private World world;

    /** Adds a word to the list, stamped now (and after the last one). */
    public synchronized BadWord addBadWord(String word) {
        long t = System.currentTimeMillis();
        synchronized (badWords) {
            if (!badWords.isEmpty()) t = Math.max(t, badWords.get(badWords.size() - 1).time + 1);
            BadWord w = new BadWord(t, word);
            badWords.add(w);
            return w;
        }
    }

    @Override
    public void start(StandInServers servers) {
        world = servers.world;
        servers.endpoints.put("hall.api.example/user/fortune.do", (p, h) -> {
            World.Account a = byAuthHeaders(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            return StandInServers.ok("{\"coins\":\"" + a.coins + "\",\"peas\":\"" + peas.getOrDefault(a.uid, 0L) + "\"}");
        });
        servers.endpoints.put("api.example/cgi/user/saveUserInfo", (p, h) -> {
            World.Account a = p.get("webToken") == null ? null : world.byAuthToken(p.get("webToken"));
            if (a == null) return StandInServers.error(200300, "登录已过期，请重新登录");
            String gender = p.get("gender");
            if (gender != null && !gender.equals("0") && !gender.equals("1")) return StandInServers.error(200101, "性别错误");
            if (p.containsKey("nickname")) a.nickname = p.get("nickname");
            if (p.containsKey("description")) a.signature = p.get("description");
            if (p.containsKey("place")) a.place = p.get("place");
            if (gender != null) a.gender = Integer.parseInt(gender);
            return StandInServers.ok("{}");
        });
        servers.endpoints.put("api.example/cgi/setting/badWords", (p, h) -> {
            long since = Long.parseLong(p.getOrDefault("timestamp", String.valueOf(NO_LIST)));
            boolean all = since <= NO_LIST;
            StringBuilder list = new StringBuilder();
            long latest = since;
            synchronized (badWords) {
                for (BadWord w : badWords) {
                    if (!all && w.time <= since) continue;
                    if (list.length() > 0) list.append(',');
                    list.append(StandInServers.quote(w.word));
                    latest = Math.max(latest, w.time);
                }
            }
            return StandInServers.ok("{\"timestamp\":" + latest + ",\"updateAll\":" + (all ? 1 : 0)
                + ",\"list\":[" + list + "]}");
        });
        servers.endpoints.put("web.example/room/addroom.do", (p, h) -> {
            World.Account a = byAuthHeaders(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            World.Room r = world.room(Integer.parseInt(p.getOrDefault("room_id", "0")));
            if (r == null) return StandInServers.error(1, "房间不存在");
            List<Integer> mine = collections.computeIfAbsent(a.uid, k -> Collections.synchronizedList(new ArrayList<Integer>()));
            if (!mine.contains(r.id)) mine.add(r.id);
            return StandInServers.ok("{}");
        });
        servers.endpoints.put("web.example/room/cancelroom.do", (p, h) -> {
            World.Account a = byAuthHeaders(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            List<Integer> mine = collections.get(a.uid);
            if (mine != null) mine.remove(Integer.valueOf(p.getOrDefault("room_id", "0")));
            return StandInServers.ok("{}");
        });
        servers.endpoints.put("web.example/room/getroomstate.do", (p, h) -> {
            World.Account a = byAuthHeaders(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            String id = p.getOrDefault("room_id", "0");
            List<Integer> mine = collections.get(a.uid);
            boolean in = mine != null && mine.contains(Integer.valueOf(id));
            return StandInServers.ok("{\"state\":" + (in ? 1 : 0) + ",\"room_id\":" + StandInServers.quote(id) + "}");
        });
        servers.endpoints.put("web.example/room/getroomlist.do", (p, h) -> {
            World.Account a = byAuthHeaders(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "20")));
            List<Integer> mine = new ArrayList<Integer>(collections.getOrDefault(a.uid, Collections.<Integer>emptyList()));
            StringBuilder list = new StringBuilder();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                World.Room r = world.room(mine.get(i));
                if (r == null) continue;
                if (list.length() > 0) list.append(',');
                list.append("{\"room_id\":\"").append(r.id).append("\",\"room_name\":").append(StandInServers.quote(r.name))
                    .append(",\"room_face\":").append(StandInServers.quote(r.picUrl)).append('}');
            }
            int total = Math.max(1, (mine.size() + size - 1) / size);
            return StandInServers.ok("{\"page\":{\"curpage\":" + page + ",\"totalpage\":" + total + "},\"list\":[" + list + "]}");
        });
        servers.endpoints.put("web.example/user/cancelSendPhoneSms.do", (p, h) -> {
            World.Account a = byCookie(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            String phone = p.getOrDefault("phone", "");
            if (a.phone.isEmpty() || !a.phone.equals(phone)) return StandInServers.error(1, "该手机号不是账号绑定的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            return StandInServers.ok("{\"phone\":" + StandInServers.quote(phone) + "}");
        });
        servers.endpoints.put("web.example/user/accountCancel.do", (p, h) -> {
            World.Account a = byCookie(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            String phone = p.getOrDefault("phone", "");
            String code = smsCodes.get(phone);
            if (!a.phone.equals(phone) || code == null || !code.equals(p.get("token"))) {
                return StandInServers.error(1, "验证码错误");
            }
            smsCodes.remove(phone);
            world.accounts.remove(a.uid);
            collections.remove(a.uid);
            return StandInServers.ok("{\"phone\":" + StandInServers.quote(phone) + "}");
        });
        servers.endpoints.put("hall.api.example/user/sendbindcode.do", (p, h) -> {
            World.Account a = byCookie(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            String phone = p.getOrDefault("phone", "");
            if (!phone.isEmpty() && world.accounts.values().stream().anyMatch(o -> o != a && phone.equals(o.phone))) {
                return StandInServers.error(1, "该手机号已绑定其他账号");
            }
            bindCodes.put(a.uid, new String[] {phone, String.format("%06d", random.nextInt(1000000))});
            return StandInServers.ok("{\"phone\":" + StandInServers.quote(phone) + "}");
        });
        servers.endpoints.put("web.example/user/bindphone.do", (p, h) -> {
            World.Account a = byCookie(h);
            if (a == null) return StandInServers.error(200300, "登录已过期");
            String[] sent = bindCodes.get(a.uid);
            if (sent == null || !sent[1].equals(p.get("token"))) return StandInServers.error(1, "验证码错误");
            bindCodes.remove(a.uid);
            a.phone = sent[0];
            return StandInServers.ok("{\"phone\":" + StandInServers.quote(a.phone) + "}");
        });
    }

    /** The account named by the authtoken + guagua_id (or meck) headers. */
    private World.Account byAuthHeaders(Map<String, String> h) {
        World.Account a = h.get("authtoken") == null ? null : world.byAuthToken(h.get("authtoken"));
        if (a == null && h.get("guagua_id") != null && h.get("meck") != null) {
            a = world.byMeck(Long.parseLong(h.get("guagua_id")), h.get("meck"));
        }
        return a != null && String.valueOf(a.uid).equals(h.get("guagua_id")) ? a : null;
    }

    /** The account named by the cookie login.authToken=...;guagua.authToken.login=... */
    private World.Account byCookie(Map<String, String> h) {
        String cookie = h.getOrDefault("cookie", "");
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("login.authToken")) return world.byAuthToken(kv[1]);
        }
        return null;
    }
}
