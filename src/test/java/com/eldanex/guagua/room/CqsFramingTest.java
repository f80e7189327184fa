/*
 * Checks that directory frames agree between the app and CqsServer in both directions. An 18-byte
 * body is encrypted by PacketEncoder with CqsServer.KEY and decoded back by CqsServer.readFrame.
 * Then a loopback ServerSocket accepts the TcpSocketClient and writes two frames built by
 * CqsServer.frame, and the client's listener queues what it decrypts so the test can poll for it.
 */
package com.eldanex.guagua.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eldanex.encrypt.CipherType;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.live.lib.net.tcp.PacketEncoder;
import com.eldanex.live.lib.net.tcp.TcpListener;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.CqsServer;

/** The directory protocol's frames and AES cipher, both ways, through the app's encoder and socket reader. */
@RunWith(RobolectricTestRunner.class)
public class CqsFramingTest {

    @Test
    public void framesRoundTripBetweenAppAndDirectory() throws Exception {
        PacketBuffer body = new PacketBuffer();
        body.writeShort((short) 4001);
        body.writeLong(10000001L);
        body.writeInt(0);
        body.writeInt(6000);
        // 2 + 8 + 4 + 4 = 18 bytes of plain body.
        byte[] plain = body.toByteArray();

        byte[] frame = PacketEncoder.newInstance(CqsServer.KEY, CipherType.AES_C).encode(plain);
        // The 18 bytes encrypt to 32, two 16-byte AES blocks, and 14 framing bytes come on top: 46
        // in all.
        assertEquals(14 + 32, frame.length);
        assertArrayEquals(plain, CqsServer.readFrame(new DataInputStream(new ByteArrayInputStream(frame))));

        // A 19-byte reply, again longer than one AES block.
        byte[] reply = new byte[] {(byte) 0x8f, 0x0f, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
        // Port 0 takes any free loopback port, and a backlog of 1 is enough for the one client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            LinkedBlockingQueue<byte[]> got = new LinkedBlockingQueue<byte[]>();
            TcpSocketClient client = new TcpSocketClient("127.0.0.1", server.getLocalPort(), CqsServer.KEY);
            client.setTcpListener(new TcpListener() {
                public void onData(byte[] data) {
                    got.add(data);
                }

                public void onConnected() {
                }

                public void onError(int type, String msg) {
                }
            });
            try (Socket s = server.accept()) {
                s.getOutputStream().write(CqsServer.frame(reply, (short) 1));
                s.getOutputStream().write(CqsServer.frame(plain, (short) 2));
                byte[] first = got.poll(5, TimeUnit.SECONDS);
                // The client hands back all 32 decrypted bytes, so only the first 19 are compared
                // with the reply.
                assertArrayEquals(reply, Arrays.copyOf(first, reply.length));
                assertEquals(32, first.length);
                // The second frame carries the body built above, whose first short reads back as
                // 4001.
                assertEquals(4001, new PacketBuffer(got.poll(5, TimeUnit.SECONDS)).readShort());
            } finally {
                // Closed in finally so a failed assertion still shuts the client.
                client.close();
            }
        }
    }
}
