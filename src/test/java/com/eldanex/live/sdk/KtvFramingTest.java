/*
 * Encodes a chat with the app's RoomPacketBuilder and reads back its header and SCS000006 body. It
 * then feeds PacketDecoder a hand-built SSC000006 frame too long for a signed short, split into
 * three pieces, and checks that one message is delivered only once the last piece arrives.
 */
package com.eldanex.live.sdk;

import static org.junit.Assert.assertEquals;

import com.eldanex.live.sdk.room.PacketDecoder;
import com.eldanex.live.sdk.room.RoomPacketBuilder;
import com.eldanex.live.sdk.room.protobuf.SCS000006;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.squareup.wire.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The KTV room's frames ([u16 length][u16 cmd][protobuf body]) through the app's own builder and decoder. */
@RunWith(RobolectricTestRunner.class)
public class KtvFramingTest {

    /**
     * Wraps buildMessageRequest with type 0 for the test.
     */
    static class Builder extends RoomPacketBuilder {
        byte[] chat(String text) {
            return buildMessageRequest(text, 0);
        }
    }

    @Test
    public void chatFramesRoundTripAndALongOneArrivesInPieces() throws Exception {
        ByteBuffer out = ByteBuffer.wrap(new Builder().chat("你好"));
        // Masked with 0xFFFF so the header length reads as unsigned.
        int length = out.getShort() & 0xFFFF;
        assertEquals(6, out.getShort());
        assertEquals(out.remaining(), length);
        assertEquals("你好", SCS000006.ADAPTER.decode(Arrays.copyOfRange(out.array(), 4, out.limit())).content);

        // 40000 exceeds 32767, so (short) body.length is negative as a signed value, and only an
        // unsigned read of the header gives the real length.
        char[] text = new char[40000];                                     // a body longer than a signed short
        Arrays.fill(text, 'a');
        byte[] body = SSC000006.ADAPTER.encode(new SSC000006.Builder()
            .setChat(new SCS000006.Builder().setContent(new String(text)).setType(0).build()).build());
        ByteBuffer frame = ByteBuffer.allocate(4 + body.length).putShort((short) body.length).putShort((short) 6).put(body);
        List<Message> got = new ArrayList<Message>();
        PacketDecoder decoder = new PacketDecoder();
        decoder.setOnReceiveMessage(got::add);
        // 3 bytes stop inside the 4-byte header, and the second piece ends inside the body, so
        // nothing may be delivered yet.
        decoder.unpack2(Arrays.copyOfRange(frame.array(), 0, 3));
        decoder.unpack2(Arrays.copyOfRange(frame.array(), 3, 20000));
        assertEquals(0, got.size());
        decoder.unpack2(Arrays.copyOfRange(frame.array(), 20000, frame.capacity()));
        assertEquals(1, got.size());
        assertEquals(new String(text), ((SSC000006) got.get(0)).chat.content);
    }
}
