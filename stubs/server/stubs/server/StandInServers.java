/*
 * Stand-in for the app's servers, which can't be had here (the HTTP API on the *.example hosts and
 * the stats TCP server). JDK only. The app reaches it through settings, not code: http.proxyHost /
 * http.proxyPort send every http:// URL here whatever its host, and jdk.net.hosts.file maps the
 * names that raw sockets resolve to 127.0.0.1 (stubs/server/hosts). Answers come from the request
 * and this server's own state.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServers {

    /** An HTTP endpoint: host + path -> JSON answer built from the request. */
    public interface Endpoint {
        String answer(Map<String, String> params, Map<String, String> headers) throws Exception;
    }

    /** One received activation ping (stats server). */
    public static class Activation {
        public long channel;
        public int oemId;
        public int version;
        public String deviceId;
    }

    public static final int STATS_PORT = 2108;
    /** Key the app's activation statistic frames its packets with. */
    static final byte[] STATS_KEY = "AES_KEY_PLACEHOLDER_0000000000000000".substring(0, 32).getBytes();

    public int httpPort;
    public final List<Activation> activations = Collections.synchronizedList(new ArrayList<Activation>());
    public final List<String> requestLog = new CopyOnWriteArrayList<String>();   // read while the server threads add
    public final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    /** The directory (CQS) servers handed out by getserver.do: address:port. */
    public final List<String> cqsServers = Collections.synchronizedList(new ArrayList<String>());

    public final World world = new World();
    /** Parts of the stand-in that run beside the HTTP server (directory and room servers, endpoint groups). */
    public interface Part {
        void start(StandInServers servers) throws Exception;

        default void stop() {
        }
    }

    public final List<Part> parts = new ArrayList<Part>();

    private HttpServer http;
    private ServerSocket stats;

    public StandInServers(int httpPort) {
        this.httpPort = httpPort;
        parts.add(new HallApiPart()); parts.add(new CqsServer());
        parts.add(new AccountApi());
        parts.add(new CasServer());
        parts.add(new PersonalApiPart());
        parts.add(new WithdrawPart());
        parts.add(new OldPersonalPart());
        parts.add(new KtvRoomServer());
        parts.add(new LiveCmsServer());
        parts.add(new SongApiPart());
        parts.add(new KtvMenuPart());
        parts.add(new HomeShellPart());
        parts.add(new GiftZipPart());
        parts.add(new ProfilePart());
        parts.add(new MainShellPart());
        parts.add(new HttpsTunnel());
        parts.add(new LiveShellPart());
        endpoints.put("hall.api.example/system/getserver.do", (p, h) -> {
            StringBuilder list = new StringBuilder();
            synchronized (cqsServers) {
                for (int i = 0; i < cqsServers.size(); i++) {
                    String[] hp = cqsServers.get(i).split(":");
                    if (list.length() > 0) list.append(',');
                    list.append("{\"address\":").append(quote(hp[0])).append(",\"port\":").append(hp[1])
                        .append(",\"serverId\":").append(i + 1).append(",\"ispType\":0}");
                }
            }
            return ok("{\"cqs\":[" + list + "],\"isp_type\":0}");
        });
    }

    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        httpPort = http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
        try {
            stats = listen(STATS_PORT, "stats-server", this::readStats);
        } catch (java.net.BindException e) {
            System.err.println("stand-in: stats port " + STATS_PORT + " is taken; no stats server in this run");
        }
        for (Part p : parts) p.start(this);
    }

    /** The HTTP server, for a part that reads a request's raw body itself. */
    public HttpServer http() {
        return http;
    }

    public void stop() {
        for (Part p : parts) p.stop();
        if (http != null) http.stop(0);
        try {
            if (stats != null) stats.close();
        } catch (IOException ignored) {
        }
    }

    /** Sets the JVM settings that point the app at this server (same as the README's -D flags). */
    public void pointAppHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static String quote(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** The API's envelope: state 0, message SUCCESS, content. */
    public static String ok(String content) {
        return "{\"state\":0,\"message\":\"SUCCESS\",\"content\":" + content + "}";
    }

    public static String error(int state, String message) {
        return "{\"state\":" + state + ",\"message\":" + quote(message) + "}";
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
        String key = host + uri.getPath().replaceAll("/{2,}", "/");      // a web server merges doubled slashes
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(uri.getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        requestLog.add(ex.getRequestMethod() + " " + key + " " + params);
        Endpoint ep = endpoints.get(key);
        String answer;
        int code = 200;
        try {
            answer = ep != null ? ep.answer(params, headers) : null;
            if (answer == null) {
                code = 404;
                answer = error(404, "no such endpoint: " + key);
            }
        } catch (Exception e) {
            code = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers a raw body of the given type (a page, an image), or 404 when there is none. */
    public void raw(HttpExchange ex, String type, byte[] body) throws IOException {
        requestLog.add(ex.getRequestMethod() + " " + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) os.write(body);
        }
    }

    /** The part of the given type (null when none runs). */
    public <T> T part(Class<T> type) {
        for (Part part : parts) if (type.isInstance(part)) return type.cast(part);
        return null;
    }

    /** A plain HTML page: the title as its heading, then the body's HTML. */
    public static byte[] page(String title, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1>" + body
            + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A small image of one colour in the format ("png", "gif"): the images the answers name where nothing was uploaded. */
    public static byte[] placeholder(String format, int rgb) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, format, b);
        return b.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // ---- TCP servers: the accept loop and the frame codec of the app's PacketEncoder ----

    /** Listens on this machine (port 0: a free one) and serves each connection on a daemon thread. */
    public static ServerSocket listen(int port, String name, Consumer<Socket> serve) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket s = server.accept();
                    Thread c = new Thread(() -> serve.accept(s), name + "-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        t.setDaemon(true);
        t.start();
        return server;
    }

    /** One frame: 03 02 01, version, seq, cipher, content length, padding length, content, 06 05 04 (little-endian). */
    public static byte[] readFrame(DataInputStream in, byte[] key) throws Exception {
        byte[] head = new byte[11];
        in.readFully(head);
        ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        if (head[0] != 3 || head[1] != 2 || head[2] != 1) throw new IOException("bad frame");
        int len = h.getShort(7) & 0xffff, pad = h.getShort(9) & 0xffff;
        byte[] content = new byte[len];
        in.readFully(content);
        in.readFully(new byte[3]);
        if (head[6] == 1) content = aes(Cipher.DECRYPT_MODE, key, content);
        return Arrays.copyOf(content, content.length - pad);
    }

    /** A frame of the body, AES-encrypted (zero-padded to whole blocks) with the key. */
    public static byte[] frame(byte[] body, short seq, byte[] key) throws Exception {
        byte[] content = aes(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(body, (body.length + 15) / 16 * 16));
        ByteBuffer b = ByteBuffer.allocate(14 + content.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[] {3, 2, 1, 1}).putShort(seq).put((byte) 1).putShort((short) content.length)
            .putShort((short) (content.length - body.length)).put(content).put(new byte[] {6, 5, 4});
        return b.array();
    }

    static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }

    // ---- stats server: one framed, AES-encrypted activation packet per install ----

    private void readStats(Socket s) {
        try (Socket socket = s) {
            byte[] body = readFrame(new DataInputStream(socket.getInputStream()), STATS_KEY);
            ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            Activation a = new Activation();
            b.getShort();
            b.get();
            a.channel = b.getLong();
            a.oemId = b.getInt();
            a.version = b.getShort();
            b.position(b.position() + 32);      // the device id again, encrypted
            byte[] did = new byte[28];
            b.get(did);
            a.deviceId = new String(did, StandardCharsets.UTF_8).trim();
            activations.add(a);
        } catch (Exception e) {
            requestLog.add("stats: bad packet " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServers s = new StandInServers(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        s.start();
        System.out.println("stand-in servers: HTTP on 127.0.0.1:" + s.httpPort + ", stats on " + STATS_PORT);
    }
}
