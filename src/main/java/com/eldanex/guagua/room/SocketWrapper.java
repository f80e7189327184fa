/*
 * Base for packet senders: holds one TcpSocketClient and sends raw byte arrays through it.
 */
package com.eldanex.guagua.room;

import com.eldanex.guagua.room.pack.PackConstants;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.util.Logger;

class SocketWrapper implements PackConstants {
    private TcpSocketClient socketClient;

    SocketWrapper(TcpSocketClient tcpSocketClient) {
        this.socketClient = tcpSocketClient;
    }


    /**
     * Returns false for a null buffer or client, or when send throws, which is logged; returns
     * true only after send completes.
     */
    boolean sendBytes(byte[] buf) {
        if (buf == null || socketClient == null) {
            return false;
        }
        try {
            socketClient.send(buf);
            return true;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return false;
    }
}
