/*
 * Reassembles a byte stream into framed packets and turns each one into a decoded Wire protobuf
 * message. unpack2 appends incoming bytes to a growable buffer. It then repeatedly reads a 4-byte
 * header: a 16-bit unsigned body length followed by a 16-bit type code, both read with
 * readShortBE. If the whole frame is there, it decodes the body with the adapter the type code
 * selects, drops the frame from the front of the buffer and hands the result to the registered
 * Listener. The buffer and its fill count persist between calls, so a frame split across two reads
 * is joined on the later call; reset clears that state.
 */
package com.eldanex.live.sdk.room;

import com.eldanex.live.lib.util.ByteArrayStream;
import com.eldanex.live.sdk.room.protobuf.SSC000000;
import com.eldanex.live.sdk.room.protobuf.SSC000001;
import com.eldanex.live.sdk.room.protobuf.SSC000002;
import com.eldanex.live.sdk.room.protobuf.SSC000004;
import com.eldanex.live.sdk.room.protobuf.SSC000005;
import com.eldanex.live.sdk.room.protobuf.SSC000006;
import com.eldanex.live.sdk.room.protobuf.SSC000007;
import com.eldanex.live.sdk.room.protobuf.SSC000009;
import com.eldanex.live.sdk.room.protobuf.SSC000011;
import com.eldanex.live.sdk.room.protobuf.SSC000012;
import com.eldanex.live.sdk.room.protobuf.SSC000013;
import com.eldanex.live.sdk.room.protobuf.SSC000015;
import com.eldanex.live.sdk.room.protobuf.SSC000016;
import com.eldanex.live.sdk.room.protobuf.SSC000017;
import com.eldanex.live.sdk.room.protobuf.SSC000018;
import com.eldanex.live.sdk.room.protobuf.SSC000019;
import com.eldanex.live.sdk.room.protobuf.SSC000020;
import com.eldanex.live.sdk.room.protobuf.SSC000021;
import com.eldanex.live.sdk.room.protobuf.SSC000022;
import com.eldanex.live.sdk.room.protobuf.SSC000023;
import com.eldanex.live.sdk.room.protobuf.SSC000024;
import com.eldanex.live.sdk.room.protobuf.SSC000025;
import com.eldanex.live.sdk.room.protobuf.SSC000026;
import com.eldanex.live.sdk.room.protobuf.SSC000027;
import com.eldanex.live.sdk.room.protobuf.SSC000028;
import com.eldanex.live.sdk.room.protobuf.SSC000029;
import com.eldanex.live.sdk.room.protobuf.SSC000030;
import com.eldanex.live.sdk.room.protobuf.SSC000031;
import com.eldanex.live.sdk.room.protobuf.SSC000032;
import com.eldanex.live.sdk.room.protobuf.SSC000033;
import com.eldanex.live.sdk.room.protobuf.SSC000034;
import com.eldanex.live.sdk.room.protobuf.SSC000035;
import com.eldanex.live.sdk.room.protobuf.SSC000036;
import com.eldanex.live.sdk.room.protobuf.SSC000037;
import com.eldanex.live.sdk.room.protobuf.SSC000038;
import com.eldanex.live.sdk.room.protobuf.SSC000039;
import com.eldanex.live.sdk.room.protobuf.SSC000040;
import com.eldanex.live.sdk.room.protobuf.SSC000041;
import com.eldanex.live.sdk.room.protobuf.SSC000042;
import com.eldanex.live.sdk.room.protobuf.SSC000043;
import com.eldanex.live.sdk.room.protobuf.SSC000044;
import com.eldanex.live.sdk.room.protobuf.SSC000045;
import com.eldanex.live.sdk.room.protobuf.SSC000046;
import com.eldanex.live.sdk.room.protobuf.SSC000047;
import com.eldanex.live.sdk.room.protobuf.SSC000048;
import com.eldanex.live.sdk.room.protobuf.SSC000049;
import com.eldanex.live.sdk.room.protobuf.SSC000050;
import com.eldanex.live.sdk.room.protobuf.SSC000051;
import com.eldanex.live.sdk.room.protobuf.SSC000052;
import com.eldanex.live.sdk.room.protobuf.SSC000053;
import com.eldanex.live.lib.util.Logger;
import com.squareup.wire.Message;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * No method is synchronized, and each instance keeps the unread bytes of a single stream between
 * calls, so one decoder belongs to one connection's byte stream.
 */
public class PacketDecoder {

    private static final String TAG = "package";

    /**
     * Starts at 102400 bytes and is replaced by a larger copy when an append does not fit; it
     * never shrinks, not even on reset.
     */
    private byte[] buffer = new byte[102400];
    /**
     * Number of valid bytes at the front of buffer. Every consumed frame is shifted out, so the
     * next unread frame always begins at index 0.
     */
    private int position = 0;
    /**
     * Null until setOnReceiveMessage is called; while null, frames are still parsed and consumed
     * but their decoded messages are dropped.
     */
    private Listener listener;

    /**
     * Discards any partial frame by setting the fill count back to zero. Zero-filling keeps the
     * current capacity, so a buffer grown by a large packet stays that size.
     */
    public void reset(){
        position = 0;
        Arrays.fill(buffer, (byte) 0);
    }

    /**
     * Bytes must arrive in stream order. A null array throws NullPointerException at the length
     * check before any state changes. An empty array appends nothing but still runs the parse loop
     * over whatever is already buffered.
     */
    public void unpack2(byte[] bytes) throws IOException {
        // Growth is exact, not doubled: with position 102000 and 1000 new bytes the free space is
        // 400, so the buffer becomes 103000 bytes long and keeps the old 102000 bytes in place.
        if (bytes.length > buffer.length - position) {
            buffer = Arrays.copyOf(buffer, position + bytes.length);
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;

        Logger.debug("unpack", "unpack(),读取数据：当前cachePosition " + position + ",datas length " + bytes.length);
        // Fewer than 4 bytes cannot hold a header, so parsing is skipped and the bytes wait for
        // the next call.
        boolean hasMoreBufferToRead = position >= 4;

        while (hasMoreBufferToRead) {

            // Each pass builds a new stream over the buffer and reads the frame at its front,
            // where the shift at the end of the previous pass has put the next frame.
            ByteArrayStream bas = new ByteArrayStream(buffer);
            // The length is unsigned: bodies up to 65535 bytes.
            int length = bas.readShortBE() & 0xFFFF;
            // Type code that picks the decoder in the switch below. It is read as a signed short,
            // so codes from 32768 upward come out negative and land in the default case.
            short head = bas.readShortBE();
            // body length plus the 4-byte header
            int pkg_len = length + 4;
            Logger.debug("unpack", "unpack(),解析数据:当前cachePosition：" + position + " head " + head + " body length " + length + "，该包占用长度：" + pkg_len);
            // Incomplete frame: nothing is consumed, and the header is read again together with
            // the rest on a later call. Example: the header says length 10, so pkg_len is 14; with
            // only 9 bytes buffered the loop stops here.
            if (pkg_len > position) {
                // current buffer data not enough for body
                break;
            }
            // Stays null for type codes with no case, so such frames are consumed without calling
            // the listener.
            Message message = null;
            try {
                // The check above guarantees position is at least length + 4, so this read stays
                // within the buffered bytes; a zero length yields an empty body array.
                byte[] body = new byte[length];
                bas.readBytes(body, 0, length);

                // Type codes are not contiguous: 3, 8, 10 to 16 and others have no case and reach
                // default. In every shown case the message class suffix is the code written in
                // hexadecimal, e.g. code 17 (0x11) decodes SSC000011 and code 50 (0x32) decodes
                // SSC000032.
                switch (head) {
                    case 0:
                        Logger.debug("heart", "unpack(),心跳,body length " + body.length);
                        message = parseHeartbeat(body);
                        break;
                    case 1:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_live_or_room_callback,body length " + body.length);
                        message = parseRoomCallback(body);
                        break;
                    case 2:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_logout,body length " + body.length);
                        message = parseLogout(body);
                        break;



                    case 4:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_audience_come,body length " + body.length);
                        message = parseAudienceCome(body);
                        break;
                    case 5:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_audience_leave,body length " + body.length);
                        message = parseAudienceLeave(body);
                        break;
                    case 6:
                        Logger.debug(TAG, "unpack(),公聊,body length " + body.length);
                        message = parseChat(body);
                        break;
                    case 7:
                        Logger.debug(TAG, "unpack(),观众列表,body length " + body.length);
                        message = parseAudienceList(body);
                        break;


                    case 9:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_send_gift_callback,body length " + body.length);
                        message = SSC000009.ADAPTER.decode(body);
                        break;
                    case 17:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_praise,body length " + body.length);
                        message = parsePraise(body);
                        break;
                    case 18:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_gift,body length " + body.length);
                        message = SSC000012.ADAPTER.decode(body);
                        break;
                    case 19:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_tiren_broadcast,body length " + body.length);
                        message = parseTirenBroadcast(body);
                        break;


                    case 21:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_silence_broadcast,body length " + body.length);
                        message = parseSilenceBroadcast(body);
                        break;
                    case 22:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_danmu_callback,body length " + body.length);
                        message = SSC000016.ADAPTER.decode(body);
                        break;
                    case 23:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_danmu_broadcast,body length " + body.length);
                        message = SSC000017.ADAPTER.decode(body);
                        break;
                    case 24:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_system_message,body length " + body.length);
                        message = SSC000018.ADAPTER.decode(body);
                        break;
                    case 25:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_level_up,body length " + body.length);
                        message = SSC000019.ADAPTER.decode(body);
                        break;



                    case 32:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_bangshou,body length " + body.length);
                        message = SSC000020.ADAPTER.decode(body);
                        break;
                    case 33:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_guardlist,body length " + body.length);
                        message = parseGuardList(body);
                        break;
                    case 34:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_online_guarder_status,body length " + body.length);
                        message = SSC000022.ADAPTER.decode(body);
                        break;
                    case 35:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_guard_buy,body length " + body.length);
                        message = SSC000023.ADAPTER.decode(body);
                        break;
                    case 36:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_guard_broadcast,body length " + body.length);
                        message = SSC000024.ADAPTER.decode(body);
                        break;


                    case 37:
                        Logger.debug(TAG, "unpack(),enum_room_server_receive_room_hot_index,body length " + body.length);
                        message = SSC000025.ADAPTER.decode(body);
                        break;



                    case 38:
                        Logger.debug(TAG, "unpack(),用户端请求、取消连麦返回,body length " + body.length);
                        message = SSC000026.ADAPTER.decode(body);
                        break;
                    case 39:
                        Logger.debug(TAG, "unpack(),主播端连麦消息广播(主播端),body length " + body.length);
                        message = SSC000027.ADAPTER.decode(body);
                        break;
                    case 40:
                        Logger.debug(TAG, "unpack(),主播端接收连麦列表(主播端),body length " + body.length);
                        message = SSC000028.ADAPTER.decode(body);
                        break;
                    case 41:
                        Logger.debug(TAG, "unpack(),主播端请求、取消连麦返回(主播\u7fb0),body length " + body.length);
                        message = SSC000029.ADAPTER.decode(body);
                        break;
                    case 48:
                        Logger.debug(TAG, "unpack(),主播授权连麦(用户端),body length " + body.length);
                        message = SSC000030.ADAPTER.decode(body);
                        break;
                    case 49:
                        Logger.debug(TAG, "unpack(),连麦断开(主播、用户),body length " + body.length);
                        message = SSC000031.ADAPTER.decode(body);
                        break;
                    case 50:
                        Logger.debug(TAG, "// 点歌回包32),body length " + body.length);
                        message = SSC000032.ADAPTER.decode(body);
                        break;
                    case 51:
                        Logger.debug(TAG, "// 歌曲列表33),body length " + body.length);
                        message = SSC000033.ADAPTER.decode(body);
                        break;
                    case 52:
                        Logger.debug(TAG, "// 歌曲置顶 删除 清空  回包34),body length " + body.length);
                        message = SSC000034.ADAPTER.decode(body);
                        break;
                    case 53:
                        Logger.debug(TAG, "// 拉取下一首歌 回包35),body length " + body.length);
                        message = SSC000035.ADAPTER.decode(body);
                        break;
                    case 54:
                        Logger.debug(TAG, "申请上麦 取消连麦36),body length " + body.length);
                        message = SSC000036.ADAPTER.decode(body);
                        break;
                    case 55:
                        Logger.debug(TAG, "//室主同意  拒绝 用户上麦 操作状态回包37),body length " + body.length);
                        message = SSC000037.ADAPTER.decode(body);
                        break;
                    case 56:
                        Logger.debug(TAG, "// 所有人推送用户上麦信息38),body length " + body.length);
                        message = SSC000038.ADAPTER.decode(body);
                        break;
                    case 57:
                        Logger.debug(TAG, "// 下麦39),body length " + body.length);
                        message = SSC000039.ADAPTER.decode(body);
                        break;
                    case 64:
                        Logger.debug(TAG, "// 在麦列表 回包40),body length " + body.length);
                        message = SSC000040.ADAPTER.decode(body);
                        break;
                    case 65:
                        Logger.debug(TAG, "排麦列表41),body length " + body.length);
                        message = SSC000041.ADAPTER.decode(body);
                        break;
                    case 66:
                        Logger.debug(TAG, "// 室主同意  拒绝 用户上麦 用户收到包42),body length " + body.length);
                        message = SSC000042.ADAPTER.decode(body);
                        break;
                    case 67:
                        Logger.debug(TAG, "//麦上 禁声、收麦  提出操作 回包43),body length " + body.length);
                        message = SSC000043.ADAPTER.decode(body);
                        break;
                    case 68:
                        Logger.debug(TAG, "//媒体设置处理 回包44),body length " + body.length);
                        message = SSC000044.ADAPTER.decode(body);
                        break;

                    case 69:
                        Logger.debug(TAG, "返回室主房间设置包,body length " + body.length);
                        message = SSC000045.ADAPTER.decode(body);
                        break;
                    case 70:
                        Logger.debug(TAG, "私聊回包e,body length " + body.length);
                        message = SSC000046.ADAPTER.decode(body);
                        break;
                    case 71:
                        Logger.debug(TAG, "切换室主,body length " + body.length);
                        message = SSC000047.ADAPTER.decode(body);
                        break;
                    case 72:
                        Logger.debug(TAG, "用户被封停,body length " + body.length);
                        message = SSC000048.ADAPTER.decode(body);
                        break;
                    case 73:
                        Logger.debug(TAG, "房间被封停,body length " + body.length);
                        message = SSC000049.ADAPTER.decode(body);
                        break;

                    case 80:
                        Logger.debug(TAG, "歌曲置顶、删除通知点歌人回包,body length " + body.length);
                        message = SSC000050.ADAPTER.decode(body);
                        break;
                    case 81:
                        Logger.debug(TAG, "房间当前设置状态回包,body length " + body.length);
                        message = SSC000051.ADAPTER.decode(body);
                        break;
                    case 82:
                        Logger.debug(TAG, "重唱回包,body length " + body.length);
                        message = SSC000052.ADAPTER.decode(body);
                        break;
                    case 83:
                        Logger.debug(TAG, "暂停回包,body length " + body.length);
                        message = SSC000053.ADAPTER.decode(body);
                        break;
                    // An unknown code is only logged. The frame is still removed below, so the
                    // stream stays aligned on the next header.
                    default:
                        Logger.debug(TAG, "unpack(),enum_room_server_undefined,body length " + body.length);
                        break;
                }
                // one package done, remove data
                position -= pkg_len;
                // Moves the unread bytes to the front. position was reduced first, so it is now
                // exactly their count. Example: position 20 and pkg_len 14 leave 6 bytes, copied
                // from indices 14–19 to 0–5; older bytes past the new position are overwritten by
                // later appends.
                System.arraycopy(buffer, pkg_len, buffer, 0, position);
                // Delivery happens inside the try, so an exception thrown by the listener is
                // handled like a decode failure: the buffer is reset and the exception leaves
                // unpack2.
                if (listener != null && message != null) {
                    listener.onMessage(message);
                }
            } catch (Exception e) {
                // there is an error, clear up all datas
                reset();
                // After the reset, every buffered byte is gone, including any complete frames
                // queued behind the failed one. The caller receives the original IOException or
                // runtime exception.
                throw e;
            }
            // After a frame is consumed, fewer than 4 leftover bytes cannot form a header, so the
            // loop ends. With 4 or more it reads the next header, which may still stop at the
            // incomplete-frame check.
            if (position < 4) {
                hasMoreBufferToRead = false;
            }
        }
    }

    /**
     * 心跳
     */
    public SSC000000 parseHeartbeat(byte[] body) throws IOException {
        // Public, unlike most of the parse helpers, so a heartbeat body can be decoded outside
        // unpack2. Like every helper here it is a single adapter decode, which throws IOException
        // on malformed bytes and leaves the decoder's buffer untouched.
        SSC000000 msgBody = SSC000000.ADAPTER.decode(body);
        return msgBody;
    }

    private SSC000006 parseChat(byte[] body) throws IOException {
        SSC000006 msgBody = SSC000006.ADAPTER.decode(body);
        return msgBody;

    }

    /**
     * Returns the general Message type, as the logout, audience-come and audience-leave helpers
     * do; the rest return their concrete class, and the switch stores both kinds in the same
     * Message variable.
     */
    private Message parseRoomCallback(byte[] data) throws IOException {
        SSC000001 msgBody = SSC000001.ADAPTER.decode(data);
        return msgBody;
    }

    /**
     * 注销
     */
    private Message parseLogout(byte[] body) throws IOException {
        SSC000002 msgBody = SSC000002.ADAPTER.decode(body);
        return msgBody;
    }


    private Message parseAudienceCome(byte[] body) throws IOException {
        SSC000004 msgBody = SSC000004.ADAPTER.decode(body);
        return msgBody;
    }

    /**
     * Public like parseHeartbeat; decoding here touches neither the buffer nor the listener.
     */
    public Message parseAudienceLeave(byte[] body) throws IOException {
        SSC000005 msgBody = SSC000005.ADAPTER.decode(body);
        return msgBody;

    }

    private SSC000007 parseAudienceList(byte[] body) throws IOException {
        SSC000007 msgBody = SSC000007.ADAPTER.decode(body);
        return msgBody;

    }

    /**
     * 点赞
     */
    private SSC000011 parsePraise(byte[] body) throws IOException {

        SSC000011 msgBody = SSC000011.ADAPTER.decode(body);
        return msgBody;

    }

    /**
     * 踢人广播
     */
    private SSC000013 parseTirenBroadcast(byte[] body) throws IOException {
        SSC000013 msgBody = SSC000013.ADAPTER.decode(body);
        return msgBody;
    }

    /**
     * 禁言广播
     */
    private SSC000015 parseSilenceBroadcast(byte[] body) throws IOException {
        return SSC000015.ADAPTER.decode(body);
    }

    /**
     * 守护列表
     */
    private SSC000021 parseGuardList(byte[] body) throws IOException {
        return SSC000021.ADAPTER.decode(body);
    }


    /**
     * Set message onReceiveMessage
     *
     * @param listener message onReceiveMessage
     */
    public void setOnReceiveMessage(Listener listener) {
        // Only one listener is held: this replaces any earlier one, and passing null stops
        // delivery while decoding continues.
        this.listener = listener;
    }

    /**
     * onMessage is called on the thread running unpack2, once per decoded frame and in stream
     * order; its argument is the decoded message.
     */
    public interface Listener {
        void onMessage(Message player);
    }

}
