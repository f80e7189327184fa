/*
 * Keeps one TCP connection to the set host and port: connect starts a fresh socket and a daemon
 * reader thread, which connects with a 10 second timeout, reports onConnect, then hands each chunk
 * it reads to onSocketData as its own array. Writes from send go through one daemon executor, so
 * they leave in call order, and close can queue the socket close behind them. The socket field
 * marks the current connection, and every callback checks it, so a reader left from a replaced or
 * dropped socket stays silent. The closed flag separates a wanted close from a lost connection,
 * and only a lost connection reaches onConnectError.
 */
package com.eldanex.live.lib.net.tcp;

import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The room server's socket: one shared client, bytes passed through unchanged (the framing is the caller's);
 * connect and reads on a worker thread, writes in order on a send thread; callbacks arrive on those threads.
 */
public class TcpNioSocketClient {

    public interface TcpNioListener {
        void onConnect(TcpNioSocketClient socketClient);

        void onSocketData(TcpNioSocketClient socketClient, byte[] bytes);

        void onConnectError(TcpNioSocketClient socketClient, String msg, Throwable throwable);
    }

    private static final TcpNioSocketClient instance = new TcpNioSocketClient();

    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "room-tcp-send");
        t.setDaemon(true);
        return t;
    });
    private volatile TcpNioListener listener;
    private volatile Socket socket;
    private volatile boolean closed;
    private String host;
    private int port;

    public static TcpNioSocketClient getInstance() {
        return instance;
    }

    public void setTcpNioListener(TcpNioListener listener) {
        this.listener = listener;
    }

    public void setAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Opens a new connection to the set address (an open one is dropped first). */
    public synchronized void connect() {
        // Clearing the old socket first means its reader no longer matches the socket field, so
        // its end reports nothing.
        disconnect();
        // Reset so that losing this new connection is reported as an error even after an earlier
        // close.
        closed = false;
        final Socket s = new Socket();
        socket = s;
        Thread reader = new Thread(() -> run(s), "room-tcp-read");
        reader.setDaemon(true);
        reader.start();
    }

    private void run(Socket s) {
        try {
            // A timeout or refusal lands in the catch below, which reports it only if this socket
            // is still current and not closed.
            s.connect(new InetSocketAddress(host, port), 10000);
            TcpNioListener l = listener;
            if (l != null && socket == s) l.onConnect(this);
            InputStream in = s.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                l = listener;
                // The buffer is reused by the next read, so each chunk is copied out; a 300-byte
                // read hands over a 300-byte array, which may hold part of a frame or several
                // frames.
                if (l != null && socket == s) l.onSocketData(this, Arrays.copyOf(buf, n));
            }
            // read returned -1 or 0, and this sends a clean end of stream down the same error path
            // as a broken connection.
            throw new IOException("connection closed by server");
        } catch (IOException e) {
            Logger.debug("TcpNioSocketClient", "socket ended: " + e);
            TcpNioListener l = listener;
            if (!closed && socket == s && l != null) l.onConnectError(this, e.getMessage(), e);
        } finally {
            IoUtils.closeQuietly(s);
        }
    }

    public void send(final byte[] bytes) {
        final Socket s = socket;
        // Null bytes, or a call before connect or after close, are dropped silently; a write that
        // runs before the connect has finished fails on the unconnected socket and is only logged.
        if (s == null || bytes == null) return;
        // The socket is captured now, so writes queued before a reconnect go to the old socket,
        // not the new one.
        sendExecutor.execute(() -> {
            try {
                OutputStream out = s.getOutputStream();
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                Logger.debug("TcpNioSocketClient", "send failed: " + e);
            }
        });
    }

    public synchronized void disconnect() {
        Socket s = socket;
        // closed is left unchanged, but the cleared field alone keeps the reader from reporting
        // this end as an error.
        socket = null;
        if (s != null) IoUtils.closeQuietly(s);
    }

    /** Closes after the writes already queued (a leave packet goes out first). */
    public synchronized void close() {
        // Set first so the reader treats the coming end as wanted and calls no listener.
        closed = true;
        final Socket s = socket;
        socket = null;
        if (s != null) sendExecutor.execute(() -> IoUtils.closeQuietly(s));
    }
}
