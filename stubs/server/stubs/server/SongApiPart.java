/*
 * Stand-in for the KTV song library's HTTP API (rest.liveapp.example): singers by page, a singer's
 * songs, day/week/month ranks, recommended songs, song/singer search, a room's order history and
 * the order record; and the MV upload receiver (rest.example/api/fileUpload, multipart). Its own
 * catalogue; ranks and history come from the orders it is told of, uploads are kept by name/size.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SongApiPart implements StandInServers.Part {

    public static class Singer {
        public final long id;
        public final String name;

        Singer(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Song {
        public final long id;
        public final String name;
        public final String abridge;
        public final Singer singer;
        /** Times ordered in the last day, week and month. */
        public final int[] times = new int[3];

        Song(long id, String name, String abridge, Singer singer, int day, int week, int month) {
            this.id = id;
            this.name = name;
            this.abridge = abridge;
            this.singer = singer;
            times[0] = day;
            times[1] = week;
            times[2] = month;
        }
    }

    /** One received upload: its form fields and the file's name and size. */
    public static class Upload {
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public String fileName;
        public long fileSize;
        public byte[] bytes;
    }

    public static final int PAGE_SIZE = 20;
    public final List<Singer> singers = new ArrayList<Singer>();
    public final List<Song> songs = new ArrayList<Song>();
    /** Song ids ordered in a room, newest first. */
    public final Map<Long, List<Long>> orders = new ConcurrentHashMap<Long, List<Long>>();
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

    public SongApiPart() {
        Singer a = singer(301, "周杰伦"), b = singer(302, "邓紫棋"), c = singer(303, "陈奕迅"), d = singer(304, "王菲");
        songs.add(new Song(5001, "晴天", "qt", a, 12, 60, 200));
        songs.add(new Song(5002, "稻香", "dx", a, 3, 40, 90));
        songs.add(new Song(5003, "泡沫", "pm", b, 8, 20, 150));
        songs.add(new Song(5004, "光年之外", "gnzw", b, 1, 70, 120));
        songs.add(new Song(5005, "十年", "sn", c, 6, 10, 300));
        songs.add(new Song(5006, "红豆", "hd", d, 2, 5, 80));
    }

    private Singer singer(long id, String name) {
        Singer s = new Singer(id, name);
        singers.add(s);
        return s;
    }

    public Song song(long id) {
        for (Song s : songs) if (s.id == id) return s;
        return null;
    }

    private int count(Singer singer) {
        int n = 0;
        for (Song s : songs) if (s.singer == singer) n++;
        return n;
    }

    @Override
    public void start(StandInServers servers) throws Exception {
        String rest = "rest.liveapp.example/";
        servers.endpoints.put(rest + "search/recommend", (p, h) -> {
            List<Song> all = new ArrayList<Song>(songs);
            all.sort((x, y) -> y.times[2] - x.times[2]);
            return songPage(all, num(p, "page", 1), num(p, "size", PAGE_SIZE));
        });
        servers.endpoints.put(rest + "search/song", (p, h) -> {
            String key = p.getOrDefault("key", "").trim().toLowerCase();
            int page = num(p, "page", 1), size = num(p, "size", PAGE_SIZE);
            if ("2".equals(p.get("stype"))) {
                List<Singer> found = new ArrayList<Singer>();
                for (Singer s : singers) if (!key.isEmpty() && s.name.toLowerCase().contains(key)) found.add(s);
                return singerPage(found, page, size);
            }
            List<Song> found = new ArrayList<Song>();
            for (Song s : songs) {
                if (!key.isEmpty() && (s.name.toLowerCase().contains(key) || s.abridge.startsWith(key))) found.add(s);
            }
            return songPage(found, page, size);
        });
        servers.endpoints.put(rest + "search/ordersongs/history", (p, h) -> {
            List<Song> ordered = new ArrayList<Song>();
            for (Long id : orders.getOrDefault(num(p, "roomId", 0L), Collections.<Long>emptyList())) {
                Song s = song(id);
                if (s != null && !ordered.contains(s)) ordered.add(s);
            }
            return songPage(ordered, num(p, "page", 1), num(p, "size", PAGE_SIZE));
        });
        servers.endpoints.put(rest + "api/mv-order-record", (p, h) -> {
            Song s = song(num(p, "mVId", 0L));
            if (s == null) return StandInServers.error(1, "no such song");
            for (int i = 0; i < 3; i++) s.times[i]++;
            orders.computeIfAbsent(num(p, "roomId", 0L), k -> Collections.synchronizedList(new ArrayList<Long>())).add(0, s.id);
            return StandInServers.ok("{}");
        });
        String[] ranks = {"day", "week", "month"};
        for (int r = 0; r < 3; r++) {
            final int period = r;
            for (int page = 1; page <= 5; page++) {
                final int pg = page;
                servers.endpoints.put(rest + "api/" + ranks[r] + "-rank/page/" + page, (p, h) -> {
                    List<Song> all = new ArrayList<Song>();
                    for (Song s : songs) if (s.times[period] > 0) all.add(s);
                    all.sort((x, y) -> y.times[period] - x.times[period]);
                    return songPage(all, pg, PAGE_SIZE, period);
                });
                servers.endpoints.put(rest + "api/singers/page/" + page, (p, h) -> singerPage(singers, pg, PAGE_SIZE));
            }
        }
        for (Singer singer : singers) {
            for (int page = 1; page <= 5; page++) {
                final int pg = page;
                servers.endpoints.put(rest + "api/singer/" + singer.id + "/page/" + page, (p, h) -> {
                    List<Song> of = new ArrayList<Song>();
                    for (Song s : songs) if (s.singer == singer) of.add(s);
                    return songPage(of, pg, PAGE_SIZE);
                });
            }
        }
        // The upload is multipart: the core server doesn't hand bodies to endpoints, so it gets its own context.
        servers.http().createContext("/api/fileUpload", ex -> upload(servers, ex));
    }

    private void upload(StandInServers servers, HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = StandInServers.readAll(ex.getRequestBody());
        servers.requestLog.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + "/api/fileUpload " + type);
        String answer;
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            answer = StandInServers.error(400, "multipart body expected");
        } else {
            Upload u = parse(body, type.substring(b + 9).replace("\"", ""));
            String missing = null;
            for (String k : new String[] {"song", "singer", "opUid"}) {
                if (u.fields.getOrDefault(k, "").isEmpty()) missing = k;
            }
            if (u.fileName == null) missing = "songFile";
            if (missing != null) {
                answer = StandInServers.error(400, "missing " + missing);
            } else {
                uploads.add(u);
                answer = StandInServers.ok("{\"url\":" + StandInServers.quote("http://rest.example/mv/" + uploads.size() + "/" + u.fileName) + "}");
            }
        }
        servers.raw(ex, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Splits a multipart body into its text fields and the songFile part's name and size. */
    static Upload parse(byte[] body, String boundary) {
        Upload u = new Upload();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(delim))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file != null) {
                u.fileName = new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                u.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                u.fileSize = u.bytes.length;
            } else {
                u.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return u;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private String songPage(List<Song> all, int page, int size) {
        return songPage(all, page, size, 2);
    }

    private String songPage(List<Song> all, int page, int size, int period) {
        StringBuilder list = new StringBuilder();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            Song s = all.get(i);
            if (list.length() > 0) list.append(',');
            list.append("{\"songID\":\"").append(s.id).append("\",\"songName\":").append(StandInServers.quote(s.name))
                .append(",\"songNameAbridge\":").append(StandInServers.quote(s.abridge))
                .append(",\"starID\":\"").append(s.singer.id).append("\",\"starName\":").append(StandInServers.quote(s.singer.name))
                .append(",\"starPicUrl\":\"\",\"songFileUrl\":\"http://rest.liveapp.example/mv/").append(s.id).append(".mp4\"")
                .append(",\"starSongCount\":").append(count(s.singer)).append(",\"times\":\"").append(s.times[period])
                .append("\",\"num\":\"").append(count(s.singer)).append("\"}");
        }
        return page(list, all.size(), page, size);
    }

    private String singerPage(List<Singer> all, int page, int size) {
        StringBuilder list = new StringBuilder();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            Singer s = all.get(i);
            if (list.length() > 0) list.append(',');
            list.append("{\"starID\":\"").append(s.id).append("\",\"starName\":").append(StandInServers.quote(s.name))
                .append(",\"starPicUrl\":\"\",\"starSongCount\":").append(count(s)).append(",\"num\":\"").append(count(s)).append("\"}");
        }
        return page(list, all.size(), page, size);
    }

    private static String page(StringBuilder list, int total, int page, int size) {
        int pages = Math.max(1, (total + size - 1) / size);
        return StandInServers.ok("{\"page\":{\"totalcount\":" + total + ",\"totalpage\":" + pages + ",\"curpage\":" + page
            + "},\"list\":[" + list + "]}");
    }

    private static int num(Map<String, String> p, String k, int dflt) {
        try {
            return Integer.parseInt(p.get(k));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static long num(Map<String, String> p, String k, long dflt) {
        try {
            return Long.parseLong(p.get(k));
        } catch (RuntimeException e) {
            return dflt;
        }
    }
}
