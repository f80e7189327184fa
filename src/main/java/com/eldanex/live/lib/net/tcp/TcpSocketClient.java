/*
 * Keeps one encrypted TCP connection with a send thread and a receive thread. Setting the listener
 * starts the send thread, which connects, starts the receive thread and reports onConnected. send
 * encodes each message with PacketEncoder and queues it, and the send thread writes packets in
 * queue order. The receive thread reads framed packets, decrypts them with the encoder's key and
 * passes them to onData. Failures go through handleError, which reports onError and then closes
 * both threads and the socket.
 */
package com.eldanex.live.lib.net.tcp;

import com.eldanex.encrypt.CipherType;
import com.eldanex.live.lib.net.utils.BytesUtil;
import com.eldanex.live.lib.net.utils.NetTransException;
import com.eldanex.live.lib.util.IoUtils;
import com.eldanex.live.lib.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class TcpSocketClient {

    /**
     * Zero-length array that shutdown queues to wake the send thread and that readRaw returns at
     * end of stream.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    private String host;
    private int port;

    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;

    /**
     * 1 reads unframed bytes as they arrive; any other value, including the default 2, reads whole
     * framed packets.
     */
    private int readMode = 2;
    public boolean connected = false;
    /**
     * Once close sets this, no send thread is started and connect stops retrying.
     */
    private boolean closed = false;

    private TcpListener listener;

    private TcpReceiveThread receiveThread = null;
    private TcpSendThread sendThread = null;

    public PacketEncoder packetCodec ;


    public TcpSocketClient(String host, int port, byte[] key) {

        this.host = host;
        this.port = port;

        // Every client starts with the AES_C cipher and the protocol that newInstance defaults to.
        packetCodec = PacketEncoder.newInstance(key, CipherType.AES_C);
    }

    /**
     * Connecting happens on the send thread, started here once the listener is in place, so
     * neither call blocks on the network and onConnected/onError reach the listener.
     */
    public void setTcpListener(TcpListener listener) {
        this.listener = listener;
        // Only the first call starts the send thread; later calls just swap the listener, and none
        // starts one after close.
        if (sendThread == null && !closed) {
            startSendThread();
        }
    }


    private void startSendThread() {
        if (sendThread != null) {

            sendThread.shutdown();
            sendThread = null;

        }
        sendThread = new TcpSendThread();
        sendThread.start();
    }

    private void startReceiveThread() {


        // Runs after every successful connect; a reader left from an earlier socket is stopped
        // first.
        if (receiveThread != null) {

            receiveThread.shutdown();
            receiveThread = null;

        }


        receiveThread = new TcpReceiveThread();
        receiveThread.start();

    }

    /**
     * Encoding runs on the caller's thread, so an over-long body or a cipher error throws here;
     * the packet is discarded when no send thread exists, before setTcpListener or after close.
     */
    public void send(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] bytesToSend = data;

        if (packetCodec != null) {
            bytesToSend = packetCodec.encode(data);
        }

        TcpSendThread thread = sendThread;
        if (thread != null) {
            thread.enqueue(bytesToSend);
        }

    }


    /**
     * Returns at once when already connected; otherwise releases any old socket and makes up to
     * two attempts with a 5000 ms connect timeout, stopping early once close has run.
     */
    private boolean connect() {
        Logger.debug("RoomServerManager" , "准备连接");
        if (connected) {
            return true;
        }
        if (this.socket != null) {

            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(inputStream);

            IoUtils.closeQuietly(socket);
            socket = null;


        }

        int count = 0;


        // 尝试 2 次
        while (count < 2 && !closed) {

            try {
                socket = new Socket();

                socket.connect(new InetSocketAddress(host, port), 5000);

                // connected and both streams are set before the receive thread starts, so its
                // isConnected check and readPacket find a stream.
                connected = true;


                Logger.info("TcpSocketClient", "RoomServerManager : 连接成功");

                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();


                startReceiveThread();


                if (listener != null) {
                    listener.onConnected();
                }
                return true;
            } catch (Exception e) {
                Logger.logException(e);

                // A failed attempt closes what it opened; after the second one, connect returns
                // false.
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(outputStream);

                IoUtils.closeQuietly(socket);

                connected = false;
                count++;
            }
        }

        return false;


    }

    private boolean isConnected() {
        return connected && socket != null;
    }

    public void close() {
        // The listener is dropped first, so failures raised while shutting down, such as a read
        // failing on the now closed socket, reach no callback.
        closed = true;
        this.listener = null;
        if (receiveThread != null) {

            receiveThread.shutdown();
            receiveThread = null;

        }

        if (sendThread != null) {


            sendThread.shutdown();
            sendThread = null;

        }

        IoUtils.closeQuietly(inputStream);
        IoUtils.closeQuietly(outputStream);
        IoUtils.closeQuietly(socket);

        packetCodec = null;
        connected = false;
    }


    /**
     * Logs, passes the exception text to onError with code 0, then closes the whole client, so
     * every error routed here ends the connection.
     */
    private void handleError(Exception e) {



        Logger.error("TcpSocketClient", "TcpReceiveThread 接收异常!");
        Logger.logException(e);

        if(this.listener !=null)
        {
                listener.onError(0, e.toString());
        }



        close();


    }

    public class TcpReceiveThread extends Thread {

        boolean running = true;
        private byte[] buffer = new byte[1024];

        TcpReceiveThread() {
            super("TcpReceiveThread");
        }

        @Override
        public void run() {
            // Only IOException ends the connection; other failures, such as a decrypt error after
            // a full frame was read, are logged and the next packet is read.
            while (running) {
                try {
                    if (isConnected()) {

                        byte[] data = readPacket();
                        Logger.debug("RoomServerManager", "接收到数据");

                        if (data != null && data.length > 0) {
                            if (listener != null) {

                                listener.onData(data);
                            }

                        }

                    }
                } catch (IOException e) {

                    Logger.error("TcpReceiveThread", "TcpReceiveThread tcpdebug 掉线了:" + e.toString());
                    // close calls this thread's shutdown, so the loop exits after this.
                    handleError(e);

                } catch (Exception e) {
                    Logger.error("TcpReceiveThread", "TcpReceiveThread 读取数据失败:" + e.toString());
                } catch (AssertionError e) {
                    Logger.error("TcpReceiveThread", "TcpReceiveThread 读取数据失败:" + e.toString());
                } catch (Throwable e) {
                    Logger.error("TcpReceiveThread", "TcpReceiveThread 读取数据失败:" + e.toString());
                }

            }

        }


        private byte[] readPacket() throws NetTransException, IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

            if (inputStream == null) {
                return null;
            }

            if (readMode == 1) {

                return readRaw();

            } else {
                return readFramed();
            }
        }

        private byte[] readRaw() throws IOException {
            int len = inputStream.read(buffer, 0, buffer.length);
            if (len < 0) {
                return EMPTY_BYTES;
            } else {
                byte[] data = new byte[len];
                System.arraycopy(buffer, 0, data, 0, len);
                return data;
            }
        }

        /**
         * Reads one packet in PacketEncoder's layout, blocking until all of it has arrived; end of
         * stream at any point throws IOException.
         */
        private byte[] readFramed() throws NetTransException, IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {


            // 包头 3 + 协议 1 + sequence 2 + 加密类型 1 + 内容长度 2 + 填充长度 2
            final int HEADER_LEN = 11;
            final int TRAILER_LEN = 3;

            byte[] header = new byte[HEADER_LEN];

            int len = 0;
            // read may return fewer bytes than asked, so this loops until all 11 prefix bytes are
            // in.
            do {
                Logger.debug(this.getClass().getSimpleName(), "read111");

                int readlen = inputStream.read(header, len, header.length - len);

                Logger.debug(this.getClass().getSimpleName(), "read111, len = " + readlen);

                if (readlen < 0) {
                    throw new IOException();
                }
                len+=readlen;

            } while (len < HEADER_LEN);


            // 加密类型

            byte cipherType = header[6];

            // content length;

            int packetLen = BytesUtil.getShort(header, 7) & 0xFFFF;
            // The cipher id came from offset 6 and the content length from offsets 7-8, masked to
            // unsigned so a field of 0x8000 gives 32768.
            byte[] encryptData = new byte[packetLen];
            int endidx = HEADER_LEN + packetLen - 1;
            // idx and endidx count packet bytes minus one: idx-(HEADER_LEN-1) is the write offset
            // and endidx-idx the bytes still missing; with packetLen 32, idx goes from 10 to 42.
            int idx = HEADER_LEN - 1;

            do {
                Logger.debug(this.getClass().getSimpleName(), "read222");

                int readLen = inputStream.read(encryptData, idx - (HEADER_LEN - 1), endidx - idx);

                Logger.debug(this.getClass().getSimpleName(), "read222, len = " + readLen);

                if (readLen < 0) {

                    throw new IOException();
                } else {
                    idx += readLen;
                }
            } while (idx < endidx);

            byte[] remaindata = new byte[TRAILER_LEN];

            // The 3 trailer bytes are consumed the same way, so the next call starts at the next
            // header.
            endidx = TRAILER_LEN + encryptData.length + HEADER_LEN - 1;
            idx = encryptData.length + HEADER_LEN - 1;

            do {
                Logger.debug(this.getClass().getSimpleName(), "read333");

                int readLen = inputStream.read(remaindata, 0, endidx - idx);

                Logger.debug(this.getClass().getSimpleName(), "read333, len = " + readLen);

                if (readLen < 0) {
                    throw new IOException();
                } else {
                    idx += readLen;
                }
            } while (idx < endidx);
            // The cipher comes from the id in the received header, not from the encoder's current
            // setting.
            CipherType cipher = CipherType.getCipherType(cipherType);

            byte[] origindata = cipher.decrypt(packetCodec.key, encryptData);
            return origindata;


        }


        /**
         * Only clears the flag; a blocked read ends when close shuts the socket.
         */
        void shutdown() {

            running = false;
        }
    }


    public class TcpSendThread extends Thread {
        private boolean running = true;
        private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

        TcpSendThread() {
            super("TcpSendThread");
        }

        void enqueue(byte[] data) {
            try {
                queue.put(data);
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
        }

        @Override
        public void run() {
            // On failure handleError closes the client, whose shutdown of this thread clears
            // running, so the loop is skipped.
            if (!connect()) {

                handleError(new Exception("连接失败"));


            }

            while (running) {
                try {
                    byte[] data = queue.take();
                    // shutdown wakes take with an empty array; this check keeps that array from
                    // being written.
                    if (!running) {
                        break;
                    }


                    if (isConnected() || connect()) {
                        outputStream.write(data);
                        outputStream.flush();
                    } else {

                        handleError(new Exception("Connection Closed"));

                        break;
                    }

                } catch (Exception e) {

                    handleError(e);

                    continue;
                }
            }
            // Packets still queued when the loop ends are discarded.
            queue.clear();
        }


        void shutdown() {

            running = false;

            enqueue(EMPTY_BYTES);
        }


    }


}
