/*
 * send reuses one TcpSocketClient while the host and port stay the same, and replaces it when
 * either changes. send and close are synchronized, so the client swap can't interleave with
 * another send or close. Incoming frames arrive through the TcpListener callbacks and are passed
 * unchanged to the PacketListener.
 */
package com.eldanex.live.sdk.room.net;

import com.eldanex.live.lib.net.tcp.TcpListener;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.util.Logger;

/**
 * The media server (CMS) link: the app's framed TCP client (TcpSocketClient) to the host and port of
 * the packet, opened on the first packet for that address; every frame read goes to the listener.
 */
public class PacketSender implements TcpListener {
    private final PacketListener listener;
    private TcpSocketClient client;
    private String host;
    private int port;

    public PacketSender(PacketListener listener) {
        this.listener = listener;
    }

    public synchronized void send(byte[] data, String host, short port, boolean reliable, boolean urgent) {
        // port arrives as a signed short, so the masked comparison keeps ports above 32767
        // matching; e.g. (short)-1 masks to 65535, the stored value.
        if (client == null || !host.equals(this.host) || (port & 0xFFFF) != this.port) {
            // The old client is closed before being replaced, so at most one link stays open.
            close();
            this.host = host;
            this.port = port & 0xFFFF;    // a port number in an unsigned 16 bits
            client = new TcpSocketClient(host, this.port, new byte[16]);
            client.setTcpListener(this);
        }
        try {
            // Failures are only logged; the caller gets no error and the data is not retried.
            client.send(data);
        } catch (Exception e) {
            Logger.error("PacketSender", "send", e);
        }
    }

    public synchronized void close() {
        if (client != null) client.close();
        // Nulling the client makes the next send open a fresh one, even for the same address.
        client = null;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onError(int errorCode, String message) {
        // Errors are only logged; the client isn't closed or replaced here, and the next send
        // still uses it.
        Logger.info("PacketSender", "cms link: " + message);
    }

    @Override
    public void onData(byte[] data) {
        listener.onReceive(data);
    }
}
