/*
 * Stand-in for the account side of the app's HTTP API (see StandInServers): account and third-party
 * login (QQ openid, WeChat code), session renew, user info (new and old API; the head image named
 * after the latest upload to cgi/user/uploadHeadImg), init config, phone
 * binding, version check, device report and the two gift lists (the live list names the animation
 * package of a gift with a version, served by GiftZipPart); the images these answers name: a head image
 * (img.example/head/<uid>[_<upload>]_<size>.png) is the upload it names, else a placeholder, and a gift's
 * images (img.example/gift/<id>.png, <id>_<n>.gif; the rooms' /pic17/<id>_10.png, _20.gif, .gif, _3.bmp, whatever
 * the host) placeholders; also WeChat's code issuing and the
 * find-password SMS service number; registration by account name (check image, drawn with the code it
 * checks, and its verify_code cookie) or by phone (SMS code sent after the image's code); the service and
 * privacy clause pages (plain pages). Accounts come from servers.world; a login answers the account's own
 * admin mark.
 */
package stubs.server;

import static stubs.server.StandInServers.error;
import static stubs.server.StandInServers.ok;
import static stubs.server.StandInServers.quote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi implements StandInServers.Part {

    /** One gift of the catalogue both gift lists answer from. */
    public static class Gift {
        public final int id;
        public final String type;
        public final String name;
        public final int price;
        /** The version of its animation package; null: a plain gift. */
        public String version;

        public Gift(int id, String type, String name, int price) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = price;
        }
    }

    /** The number the find-password SMS goes to, and the command word it carries. */
    public static final String SMS_NUMBER = "1069-0000-000000";

    public final List<Gift> gifts = Collections.synchronizedList(new ArrayList<Gift>());
    public volatile long giftsTimestamp = System.currentTimeMillis();
    /** Whether phone binding (real name) is switched on (init.do). */
    public volatile boolean realName = true;
    /** The published release (checkversion.do): version, -1 none / 0 optional / 1 forced, url, notes. */
    public volatile String releaseVersion = "53";
    public volatile int releaseForce = -1;
    public volatile String releaseUrl = "";
    public volatile String releaseNotes = "";
    /** Device ids reported through partner/report. */
    public final List<String> reportedDids = Collections.synchronizedList(new ArrayList<String>());
    /** Check codes issued with the check image: its verify_code cookie -> the code the image shows. */
    public final Map<String, String> checkCodes = new ConcurrentHashMap<String, String>();
    /** Register SMS codes texted to phones: phone -> code. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** WeChat codes issued and not yet used: code -> WeChat openid. */
    private final Map<String, String> wechatCodes = new ConcurrentHashMap<String, String>();
    /** Head images uploaded per uid (cgi/user/uploadHeadImg); user info names the newest. */
    public final Map<Long, List<SongApiPart.Upload>> headImgs = new ConcurrentHashMap<Long, List<SongApiPart.Upload>>();

    private World world;

    public AccountApi() {
        gifts.add(new Gift(101, "热门", "鲜花", 10));
        gifts.add(new Gift(102, "热门", "掌声", 20));
        gifts.add(new Gift(201, "豪华", "跑车", 5000));
        gifts.get(2).version = "1";
    }

    /** Uids each uid follows (HomeShellPart's). */
    private Map<Long, java.util.Set<Long>> follows = new java.util.HashMap<Long, java.util.Set<Long>>();

    @Override
    public void start(StandInServers servers) {
        world = servers.world;
        for (StandInServers.Part part : servers.parts) if (part instanceof HomeShellPart) follows = ((HomeShellPart) part).follows;
        Map<String, StandInServers.Endpoint> e = servers.endpoints;
        e.put("mhall.api.example/cgi/login/uidLogin", (p, h) -> uidLogin(p.get("guagua_id"), p.get("password")));
        e.put("api.example/cgi/login/thirdparty", (p, h) -> thirdParty(p));
        e.put("api.example/cgi/login/period", (p, h) -> renew(p.get("uid"), p.get("meck")));
        e.put("api.example/cgi/user/getUserInfo", (p, h) -> userInfo(account(p.get("targetUid"))));
        e.put("web.example/user/getuserinfo.do", (p, h) -> oldUserInfo(p.get("userId"), h));
        e.put("web.example/system/init.do", (p, h) -> ok("{\"real_name\":\"" + realName + "\"}"));
        e.put("web.example/user/queryBind.do", (p, h) -> queryBind(p.containsKey("guagua_id") ? p.get("guagua_id") : h.get("guagua_id")));
        e.put("web.example/system/checkversion.do", (p, h) -> ok("{\"id\":1,\"ver\":" + quote(releaseVersion)
            + ",\"is_force\":" + releaseForce + ",\"pf\":\"android\",\"url\":" + quote(releaseUrl)
            + ",\"desc\":" + quote(releaseNotes) + "}"));
        e.put("api.example/cgi/partner/report", (p, h) -> {
            reportedDids.add(p.get("idfa"));
            return ok("{}");
        });
        e.put("api.example/cgi/login/register", (p, h) -> register(p));
        e.put("hall.api.example/user/getmsgcode.do", (p, h) -> {
            String code = checkCodes.remove(p.getOrDefault("verify_code", ""));
            if (code == null || !code.equalsIgnoreCase(p.get("inputcode"))) return error(200110, "验证码错误");
            smsCodes.put(p.get("phone"), String.format("%06d", new java.util.Random().nextInt(1000000)));
            return ok("{}");
        });
        e.put("api.example/cgi/login/phone", (p, h) -> {
            String phone = p.getOrDefault("phone", "");
            if (!phone.isEmpty() && world.accounts.values().stream().anyMatch(a -> phone.equals(a.phone))) return error(200111, "该手机号已注册");
            if (isEmpty(p.get("code")) || !p.get("code").equals(smsCodes.get(phone))) return error(200110, "验证码错误");
            smsCodes.remove(phone);
            World.Account a = world.addAccount(p.get("password"), phone);
            a.phone = phone;
            a.isNew = true;
            return ok(loginContent(a));
        });
        servers.http().createContext("/verify/", ex -> {
            String cookie = UUID.randomUUID().toString().replace("-", ""), code = String.format("%04d", new java.util.Random().nextInt(10000));
            checkCodes.put(cookie, code);
            // The image shows the code it checks: dark digits on white, drawn headless.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(new java.awt.Color(0x1A237E));
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
            g.drawString(code, 60 - g.getFontMetrics().stringWidth(code) / 2, 30);
            g.dispose();
            java.io.ByteArrayOutputStream gif = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "gif", gif);
            setCookie(ex.getResponseHeaders(), "verify_code=" + cookie + "; Path=/");
            servers.raw(ex, "image/gif", gif.toByteArray());
        });
        // The upload is multipart: the core server doesn't hand bodies to endpoints, so it gets its own context.
        servers.http().createContext("/cgi/user/uploadHeadImg", ex -> {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            SongApiPart.Upload u = SongApiPart.parse(StandInServers.readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9));
            World.Account a = account(u.fields.get("uid"));
            String answer;
            if (a == null || !a.webToken.equals(u.fields.get("webToken"))) answer = error(200108, "请先登录");
            else if (u.fileName == null || u.fileSize == 0) answer = error(400, "missing headImg");
            else {
                headImgs.computeIfAbsent(a.uid, k -> Collections.synchronizedList(new ArrayList<SongApiPart.Upload>())).add(u);
                answer = ok("{\"headImg\":" + quote(head(a.uid) + "_m.png") + "}");
            }
            servers.raw(ex, "application/json; charset=utf-8", answer.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        servers.http().createContext("/head/", ex -> {
            String[] name = ex.getRequestURI().getPath().substring(6).replace(".png", "").split("_");
            World.Account a = account(name[0]);
            List<SongApiPart.Upload> mine = a == null ? null : headImgs.getOrDefault(a.uid, List.of());
            int n = name.length == 3 ? HomeShellPart.num(name[1], Integer.MAX_VALUE) : 0;
            servers.raw(ex, "image/png", mine == null || n > mine.size() ? null : n > 0 ? mine.get(n - 1).bytes : StandInServers.placeholder("png", 0x5B8DB8));
        });
        // The clause pages the consent dialog and the login screen link to (thematic.example/subevent/clause/): plain pages.
        servers.http().createContext("/subevent/clause/", ex -> {
            String page = ex.getRequestURI().getPath().substring(17);
            String title = page.equals("service.html") ? "服务条款" : page.equals("Privacy.html") ? "隐私政策" : null;
            servers.raw(ex, "text/html; charset=utf-8", title == null ? null : StandInServers.page(title, ""));
        });
        servers.http().createContext("/gift/", ex -> giftImage(servers, ex, "(_\\d)?\\.(png|gif)"));
        // The rooms' gift pictures: the chat line's icon (_10.png), the strip's and the runway's (_20.gif, .gif, _3.bmp).
        servers.http().createContext("/pic17/", ex -> giftImage(servers, ex, "(_10\\.png|_20\\.gif|\\.gif|_3\\.bmp)"));
        e.put("hall.api.example/room/getgiftlist.do", (p, h) -> hallGifts());
        e.put("mhall.liveapp.example/cgi/gift/list", (p, h) -> liveGifts());
    }

    /** A placeholder picture of a catalogue gift, named by its id and a form the pattern allows; 404 for any other name. */
    private void giftImage(StandInServers servers, com.sun.net.httpserver.HttpExchange ex, String forms) throws java.io.IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1), format = name.substring(name.lastIndexOf('.') + 1);
        boolean known;
        synchronized (gifts) {
            known = gifts.stream().anyMatch(g -> name.matches(g.id + forms));
        }
        servers.raw(ex, "image/" + format, known ? StandInServers.placeholder(format, 0xE0709A) : null);
    }

    /** Headers.add would send "Set-cookie"; the app looks the header up by its exact name "Set-Cookie". */
    @SuppressWarnings("unchecked")
    private static void setCookie(com.sun.net.httpserver.Headers headers, String cookie) throws java.io.IOException {
        try {
            java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe u = (sun.misc.Unsafe) f.get(null);
            ((Map<String, List<String>>) u.getObject(headers, u.objectFieldOffset(
                com.sun.net.httpserver.Headers.class.getDeclaredField("map")))).put("Set-Cookie", List.of(cookie));
        } catch (ReflectiveOperationException e) {
            throw new java.io.IOException(e);
        }
    }

    /** WeChat's side of SendAuth: the one-time code it hands the app for the given WeChat user. */
    public String wechatCode(String wechatOpenId) {
        // Each code works once, because thirdParty removes it, but an unused code never lapses
        // here, whereas WeChat's own login codes also expire after a short time.
        String code = UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, wechatOpenId);
        return code;
    }

    /**
     * The find-password service number: "MM newpassword" from an account's bound phone sets that
     * account's password. Returns the reply SMS text.
     */
    public String sms(String fromPhone, String to, String body) {
        if (!SMS_NUMBER.equals(to) || body == null || !body.startsWith("MM ") || body.trim().length() <= 2) {
            return "指令错误";
        }
        for (World.Account a : world.accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(fromPhone)) {
                a.password = body.substring(3).trim();
                return "密码已修改";
            }
        }
        return "该手机未绑定账号";
    }

    private World.Account account(String uid) {
        try {
            return uid == null ? null : world.accounts.get(Long.parseLong(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String uidLogin(String uid, String password) {
        World.Account a = account(uid);
        if (a == null) return error(200101, "账号不存在");
        if (!a.password.equals(password)) return error(200102, "密码错误");
        return ok(loginContent(a));
    }

    /** Account registration: the check image's cookie must be one issued; the name must be free. */
    private String register(Map<String, String> p) {
        if (checkCodes.remove(p.getOrDefault("verify_code", "")) == null) return error(200110, "验证码已过期，请刷新");
        String name = p.getOrDefault("account", "");
        if (name.isEmpty() || world.accounts.values().stream().anyMatch(a -> name.equals(a.account))) return error(200112, "该账号已被注册");
        World.Account a = world.addAccount(p.get("password"), isEmpty(p.get("nickname")) ? name : p.get("nickname"));
        a.account = name;
        a.isNew = true;
        return ok(loginContent(a));
    }

    private String thirdParty(Map<String, String> p) {
        String type = p.get("loginType");
        String openId;
        if ("qq".equals(type)) {
            if (isEmpty(p.get("openid")) || isEmpty(p.get("openkey"))) return error(200104, "QQ授权失败");
            openId = "qq:" + p.get("openid");
        } else if ("wechat".equals(type)) {
            String wx = p.get("code") == null ? null : wechatCodes.remove(p.get("code"));
            if (wx == null) return error(200105, "微信授权已失效，请重试");
            openId = "wechat:" + wx;
        } else {
            return error(200106, "不支持的登录方式");
        }
        World.Account a = null;
        for (World.Account x : world.accounts.values()) if (openId.equals(x.openId)) a = x;
        if (a == null) {
            a = world.addAccount(UUID.randomUUID().toString(), ("qq".equals(type) ? "QQ用户" : "微信用户"));
            a.openId = openId;
            a.isNew = true;
        } else {
            a.isNew = false;
        }
        return ok(loginContent(a));
    }

    /** The session is known by its meck or by the login token the web login set as cookie. */
    private String renew(String uid, String key) {
        World.Account a = account(uid);
        if (a == null || key == null || !(a.meck.equals(key) || a.authToken.equals(key))) {
            return error(200103, "登录已失效，请重新登录");
        }
        a.isNew = false;
        return ok(loginContent(a));
    }

    private String loginContent(World.Account a) {
        return "{\"guagua_id\":" + a.uid + ",\"meck\":" + quote(a.meck) + ",\"nickname\":" + quote(a.nickname)
            + ",\"isnp\":" + (a.isNew ? 1 : 0) + ",\"webToken\":" + quote(a.webToken) + ",\"isAdmin\":" + a.isAdmin
            + ",\"login.authToken\":" + quote(a.authToken) + ",\"guagua.authToken.login\":" + quote(a.guaguaAuthToken) + "}";
    }

    private String userInfo(World.Account a) {
        if (a == null) return error(200107, "用户不存在");
        String head = head(a.uid);
        return ok("{\"id\":" + a.uid + ",\"nickname\":" + quote(a.nickname) + ",\"headImgSmall\":" + quote(head + "_s.png")
            + ",\"headImgMid\":" + quote(head + "_m.png") + ",\"headImgBig\":" + quote(head + "_b.png")
            + ",\"level\":" + a.level + ",\"description\":" + quote(a.signature) + ",\"gender\":" + a.gender
            + ",\"place\":" + quote(a.place) + ",\"follow\":" + follows.getOrDefault(a.uid, java.util.Set.of()).size()
            + ",\"follower\":" + follows.values().stream().filter(f -> f.contains(a.uid)).count() + ",\"totalMicTime\":0,\"monthMicTime\":0}");
    }

    /** The head image's URL stem: a new one after each upload. */
    String head(long uid) {
        List<SongApiPart.Upload> mine = headImgs.get(uid);
        return "http://img.example/head/" + uid + (mine == null ? "" : "_" + mine.size());
    }

    private String oldUserInfo(String userId, Map<String, String> headers) {
        World.Account me = account(headers.get("guagua_id"));
        if (me == null || !me.authToken.equals(headers.get("authtoken"))) return error(200108, "请先登录");
        World.Account a = account(userId);
        if (a == null) return error(200107, "用户不存在");
        return ok("{\"guagua_id\":" + a.uid + ",\"guagua_name\":" + quote(a.nickname) + ",\"signature\":"
            + quote(a.signature) + ",\"gender\":\"" + a.gender + "\",\"faceid\":\"" + a.uid + "\",\"status\":{}}");
    }

    private String queryBind(String uid) {
        World.Account a = account(uid);
        if (a == null) return error(200107, "用户不存在");
        return ok("{\"phone\":" + quote(a.phone) + "}");
    }

    private String hallGifts() {
        StringBuilder types = new StringBuilder();
        {
            Map<String, StringBuilder> byType = new java.util.LinkedHashMap<String, StringBuilder>();
            synchronized (gifts) {
                for (Gift g : gifts) {
                    StringBuilder b = byType.computeIfAbsent(g.type, k -> new StringBuilder());
                    if (b.length() > 0) b.append(',');
                    b.append("{\"cid\":1,\"good_id\":\"").append(g.id).append("\",\"base_good_id\":\"").append(g.id)
                        .append("\",\"name\":").append(quote(g.name)).append(",\"price\":").append(g.price)
                        .append(",\"desc\":\"\",\"url\":\"http://img.example/gift/").append(g.id)
                        .append(".png\",\"is_super\":0,\"unit\":\"个\"}");
                }
            }
            for (Map.Entry<String, StringBuilder> t : byType.entrySet()) {
                if (types.length() > 0) types.append(',');
                types.append("{\"name\":").append(quote(t.getKey())).append(",\"list\":[").append(t.getValue()).append("]}");
            }
        }
        return ok("{\"list\":[" + types + "],\"super_gift_prefix\":\"\",\"super_gift_suffix\":\"\",\"timestmap\":\""
            + giftsTimestamp + "\"}");
    }

    private String liveGifts() {
        StringBuilder b = new StringBuilder();
        synchronized (gifts) {
            for (Gift g : gifts) {
                if (b.length() > 0) b.append(',');
                b.append("{\"giftId\":\"").append(g.id).append("\",\"baseGoodId\":").append(g.id).append(",\"name\":")
                    .append(quote(g.name)).append(",\"giftPrice\":").append(g.price)
                    .append(",\"giftSrc\":\"http://img.example/gift/").append(g.id).append(".png\",\"type\":").append(g.version == null ? 0 : 1);
                if (g.version != null) b.append(",\"version\":").append(quote(g.version)).append(",\"zip_url\":\"http://img.example/gift/zip/").append(g.id).append(".zip\"");
                for (int n = 1; n <= 3; n++) b.append(",\"gif_url").append(n).append("\":\"http://img.example/gift/").append(g.id).append('_').append(n).append(".gif\"");
                b.append('}');
            }
        }
        return ok("{\"gifts\":[" + b + "]}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
