/*
 * Stand-in for the https:// side of the app's servers (the fixed https://api.example addresses, such
 * as the head-image upload). JDK only. Settings point the app here, as for http://: https.proxyHost /
 * https.proxyPort name this CONNECT handler, which ends each tunnel in TLS with a certificate for
 * api.example made at start (keytool) and hands the decrypted HTTP to the HTTP stand-in, so the same
 * endpoints answer. The JVM trusts the certificate through the default SSL context set at start.
 */
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class HttpsTunnel implements StandInServers.Part {
    private ServerSocket server;

    @Override
    public void start(StandInServers servers) throws Exception {
        File store = new File(Files.createTempDirectory("stand-in-tls").toFile(), "api.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "standin", "-alias", "api",
            "-keyalg", "EC", "-validity", "3650", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) throw new IOException("keytool could not make the api.example certificate");
        char[] pass = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(keys);
        // The first provider's TLS: under Robolectric that is Conscrypt, whose EC parameters the JDK's own TLS can't load.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server = StandInServers.listen(0, "https-tunnel", s -> tunnel(s, tls, servers.httpPort));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
    }

    @Override
    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads "CONNECT host:port", answers 200, then serves TLS on the socket and relays the plain HTTP both ways. */
    private static void tunnel(Socket raw, SSLContext tls, int httpPort) {
        try {
            InputStream in = raw.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0; ) head.append((char) c);
            String[] target = head.toString().split(" ")[1].split(":");
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(raw, target[0], Integer.parseInt(target[1]), true);
            ssl.setUseClientMode(false);
            Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort);
            Thread up = new Thread(() -> relay(ssl, http), "https-tunnel-up");
            up.setDaemon(true);
            up.start();
            relay(http, ssl);
        } catch (Exception e) {
            try {
                raw.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void relay(Socket from, Socket to) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            in.transferTo(out);
        } catch (IOException ignored) {
        }
    }
}
