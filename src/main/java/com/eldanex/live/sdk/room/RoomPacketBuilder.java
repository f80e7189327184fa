/*
 * Builds the byte frames a client sends to a room server. Each method fills one generated message
 * builder, encodes it with that message's ADAPTER, and writes a frame into a fresh
 * ByteArrayStream: a 16-bit payload length, then a 16-bit command code, then the encoded bytes.
 * The instance keeps no state beyond the TAG constant, so calls do not depend on each other. The
 * command code matches the digits of the message class number read as hexadecimal, for example
 * SCS000016 is framed with 0x16 = 22 and SCS000046 with 0x46 = 70.
 */
package com.eldanex.live.sdk.room;

import android.util.Log;

import com.eldanex.live.lib.util.ByteArrayStream;
import com.eldanex.live.sdk.room.protobuf.DoLike;
import com.eldanex.live.sdk.room.protobuf.SCS000000;
import com.eldanex.live.sdk.room.protobuf.SCS000001;
import com.eldanex.live.sdk.room.protobuf.SCS000002;
import com.eldanex.live.sdk.room.protobuf.SCS000006;
import com.eldanex.live.sdk.room.protobuf.SCS000007;
import com.eldanex.live.sdk.room.protobuf.SCS000009;
import com.eldanex.live.sdk.room.protobuf.SCS000010;
import com.eldanex.live.sdk.room.protobuf.SCS000016;
import com.eldanex.live.sdk.room.protobuf.SCS000026;
import com.eldanex.live.sdk.room.protobuf.SCS000028;
import com.eldanex.live.sdk.room.protobuf.SCS000029;
import com.eldanex.live.sdk.room.protobuf.SCS000032;
import com.eldanex.live.sdk.room.protobuf.SCS000033;
import com.eldanex.live.sdk.room.protobuf.SCS000034;
import com.eldanex.live.sdk.room.protobuf.SCS000035;
import com.eldanex.live.sdk.room.protobuf.SCS000036;
import com.eldanex.live.sdk.room.protobuf.SCS000037;
import com.eldanex.live.sdk.room.protobuf.SCS000039;
import com.eldanex.live.sdk.room.protobuf.SCS000040;
import com.eldanex.live.sdk.room.protobuf.SCS000041;
import com.eldanex.live.sdk.room.protobuf.SCS000043;
import com.eldanex.live.sdk.room.protobuf.SCS000044;
import com.eldanex.live.sdk.room.protobuf.SCS000045;
import com.eldanex.live.sdk.room.protobuf.SCS000046;
import com.eldanex.live.sdk.room.protobuf.SCS000047;
import com.eldanex.live.sdk.room.protobuf.SCS000052;
import com.eldanex.live.sdk.room.protobuf.SCS000053;
import com.eldanex.live.sdk.room.protobuf.Songs;

public class RoomPacketBuilder {

    public static final String TAG = "d";

    /**
     * Builds the room entry frame with command code 1. The log lines print userName under the
     * label roomName and unionCode under the label address, so log output must be read by position
     * rather than by label. The token and lock password are masked in the log but are still
     * encoded into the payload unchanged.
     */
    protected byte[] buildRoomEntryRequest(String webToken, int OEMID, long roomID, String userName, String unionCode, boolean isRelogin, String version,
                                           int roomSet, String lockRoomNum, int userRole) {
        // token and password values are masked so they never reach the log
        Log.i("xie", "-----liveOrRoom---------webToken" + (webToken == null ? "null" : "***"));
        Log.i("xie", "-----liveOrRoom---------oemID" + OEMID);
        Log.i("xie", "-----liveOrRoom---------roomId" + roomID);
        Log.i("xie", "-----liveOrRoom---------roomName" + userName);
        Log.i("xie", "-----liveOrRoom---------address" + unionCode);
        Log.i("xie", "-----liveOrRoom---------isRelogin" + isRelogin);
        Log.i("xie", "-----liveOrRoom---------version" + version);
        Log.i("xie", "-----liveOrRoom----lockStatus-----lockStatus  " + roomSet);
        Log.i("xie", "-----liveOrRoom---------password  " + (lockRoomNum == null ? "null" : "***"));
        Log.i("xie", "-----liveOrRoom---------userRole  " + userRole);

        // Parameter names differ from message fields here: webToken fills key, unionCode fills
        // place, and isRelogin fills reconnect.
        SCS000001.Builder builder = new SCS000001.Builder();
        builder.setKey(webToken);
        builder.setRoomId(roomID);
        builder.setName(userName);
        builder.setPlace(unionCode);
        builder.setOemId(OEMID);
        builder.setReconnect(isRelogin);
        builder.setVersion(version);
        builder.setRoomSet(roomSet);
        builder.setLockRoomNum(lockRoomNum);
        builder.setUserRole(userRole);
        // The payload is encoded before anything is written to the stream because its length must
        // come first in the frame.
        byte[] array = SCS000001.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        // Only the payload is counted, not the 4-byte header, so a 10-byte payload yields a
        // 14-byte frame. The cast keeps only the low 16 bits, so a 70000-byte payload would be
        // written as 4464 (70000 - 65536), and lengths from 32768 to 65535 become negative shorts.
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 1));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Every call sends the same fixed like: one DoLike with color 0 and num 1, wrapped in
     * SCS000010 and framed with code 16 (0x10). The method has no parameters to change these
     * values.
     */
    protected byte[] buildLikeRequest() {
        SCS000010.Builder scs000010Builder = new SCS000010.Builder();
        DoLike.Builder doLikeBuilder = new DoLike.Builder();
        doLikeBuilder.setColor(Integer.valueOf(0));
        doLikeBuilder.setNum(Integer.valueOf(1));
        scs000010Builder.setDl(doLikeBuilder.build());
        byte[] array = SCS000010.ADAPTER.encode(scs000010Builder.build());

        ByteArrayStream stream = new ByteArrayStream();

        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 16));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * The int isVideo is copied into the video field as is, so any value is accepted; the frame
     * uses command code 0.
     */
    protected byte[] buildIdRequest(int isVideo) {

        SCS000000.SCS000000Builder builder = new SCS000000.SCS000000Builder();
        builder.setVideo(Integer.valueOf(isVideo));
        byte[] array = SCS000000.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();

        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 0));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends an SCS000002 with no fields set, framed with code 2. The length field still reflects
     * whatever the encoder returns, so an empty encoding produces a 4-byte frame with length 0.
     */
    protected byte[] buildPingRequest() {
        SCS000002.Builder scs000002Builder = new SCS000002.Builder();
        byte[] array = SCS000002.ADAPTER.encode(scs000002Builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 2));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Builds a chat message frame with code 6 from content and type. Unlike the entry request,
     * content is logged in plain text before encoding.
     */
    protected byte[] buildMessageRequest(String content, int type) {
        SCS000006.Builder builder = new SCS000006.Builder();
        builder.setContent(content);
        builder.setType(type);

        Log.i("xie", "----_message-----" + type);
        Log.i("xie", "----_message-----" + content);

        byte[] array = SCS000006.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 6));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Works like buildMessageRequest but adds the target userID and uses SCS000046 with code 70
     * (0x46). Content and target id are both logged.
     */
    protected byte[] buildPrivateMessageRequest(String content, int type, long userID) {
        SCS000046.Builder builder = new SCS000046.Builder();
        builder.setType(type);
        builder.setContent(content);
        builder.setUserId(userID);

        Log.i("xie", "----_private_message-----" + type);
        Log.i("xie", "----_private_message-----" + content);
        Log.i("xie", "----_private_message-----" + userID);

        byte[] array = SCS000046.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 70));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * This is the only public builder in the class. It encodes goods id, base goods id, count,
     * index and receiving user id into SCS000009 with code 9. The setters are called in a
     * different order from the parameters, but each value goes to its named field, so the order
     * does not affect the result.
     */
    public byte[] buildSeatRequest(int goods_id, int base_goods_id, int goods_count, int goods_index, long receive_userId) {
        SCS000009.Builder builder = new SCS000009.Builder();
        builder.setGoods_id(goods_id);
        builder.setGoods_count(goods_count);
        builder.setGoods_index(goods_index);
        builder.setBase_goods_id(base_goods_id);
        builder.setReceive_userId(receive_userId);

        byte[] array = SCS000009.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 9));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends the start and end values in SCS000007 with code 7; no check is made that start is not
     * greater than end.
     */
    protected byte[] buildStatusRequest(int start, int end) {
        SCS000007.Builder builder = new SCS000007.Builder();
        builder.setStart(Integer.valueOf(start));
        builder.setEnd(Integer.valueOf(end));
        byte[] array = SCS000007.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 7));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Wraps a single content string in SCS000016, framed with code 22 (0x16).
     */
    protected byte[] buildNameRequest(String content) {
        SCS000016.Builder builder = new SCS000016.Builder();
        builder.setContent(content);
        byte[] array = SCS000016.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 22));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Carries a start flag and three channel ids in SCS000026, framed with code 38 (0x26).
     */
    protected byte[] buildMicRequest(boolean isStart, long audioChannelId, long videoChannelId, long maxChannelId) {
        SCS000026.Builder builder = new SCS000026.Builder();
        builder.setIsStart(isStart);
        builder.setAudioChannelId(audioChannelId);
        builder.setVideoChannelId(videoChannelId);
        builder.setMaxChannelId(maxChannelId);
        byte[] array = SCS000026.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 38));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends an SCS000028 with no fields set, framed with code 40 (0x28).
     */
    protected byte[] buildStartRequest() {
        SCS000028.Builder builder = new SCS000028.Builder();
        byte[] array = SCS000028.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 40));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Parameters are stored under differently named message fields: isMaster goes to isStart,
     * userId to pid, toUserId to audioChannelId, mediaId to videoChannelId, and mediaType to
     * maxChannelId. The server reads them by those field names. The frame uses code 41 (0x29).
     */
    protected byte[] buildMicStateRequest(boolean isMaster, long userId, long toUserId, long mediaId, long mediaType) {
        SCS000029.Builder builder = new SCS000029.Builder();
        builder.setIsStart(isMaster);
        builder.setPid(userId);
        builder.setAudioChannelId(toUserId);
        builder.setVideoChannelId(mediaId);
        builder.setMaxChannelId(mediaType);
        byte[] array = SCS000029.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 41));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Encodes isConnected as the inMic flag of SCS000036, framed with code 54 (0x36).
     */
    protected byte[] buildMicSwitchRequest(boolean isConnected) {
        Log.i("connect_mic", "-------------36------------------");
        SCS000036.Builder builder = new SCS000036.Builder();
        builder.setInMic(isConnected);
        byte[] array = SCS000036.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 54));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Targets a specific user: micUser becomes userId next to the inMic flag, in SCS000037 with
     * code 55 (0x37).
     */
    protected byte[] buildMicUserRequest(long micUser, boolean isConnected) {
        Log.i("connect_mic", "------------37--------------");
        SCS000037.Builder builder = new SCS000037.Builder();
        builder.setUserId(micUser);
        builder.setInMic(isConnected);
        byte[] array = SCS000037.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 55));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends an SCS000039 with no fields set, framed with code 57 (0x39).
     */
    protected byte[] buildMicQueryRequest() {
        Log.i("connect_mic", "-------------39----------------");
        SCS000039.Builder builder = new SCS000039.Builder();
        byte[] array = SCS000039.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 57));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Song details are assigned straight to the builder's public fields instead of through
     * setters. All four values, including songId, go into SCS000032 with code 50 (0x32).
     */
    protected byte[] buildConnectRequest(String musicName, String singer, String musicAdd, long songId) {
        Log.i("connect_mic", "------------32------------------");
        SCS000032.Builder builder = new SCS000032.Builder();
        builder.musicName = musicName;
        builder.singer = singer;
        builder.musicAdd = musicAdd;
        builder.songId = songId;
        byte[] array = SCS000032.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 50));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends an SCS000033 with no fields set, framed with code 51 (0x33). Its log line prints the
     * same marker as buildConnectRequest.
     */
    protected byte[] buildDisconnectRequest() {
        Log.i("connect_mic", "------------32------------------");
        SCS000033.Builder builder = new SCS000033.Builder();
        byte[] array = SCS000033.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 51));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Carries a single songMark in SCS000035, framed with code 53 (0x35).
     */
    protected byte[] buildUserRequest(long songMark) {
        Log.i("connect_mic", "------------35------------------");
        SCS000035.Builder builder = new SCS000035.Builder();
        builder.songMark = songMark;
        byte[] array = SCS000035.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 53));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends an SCS000041 with no fields set, framed with code 65 (0x41).
     */
    protected byte[] buildLeaveMicRequest() {
        SCS000041.Builder builder = new SCS000041.Builder();
        Log.i("connect_mic", "------------41------------------");
        byte[] array = SCS000041.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 65));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends an SCS000040 with no fields set, framed with code 64 (0x40). Note that its code is one
     * lower than the code used by buildLeaveMicRequest.
     */
    protected byte[] buildCloseMicRequest() {
        Log.i("connect_mic", "------------40----------------");
        SCS000040.Builder builder = new SCS000040.Builder();
        byte[] array = SCS000040.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 64));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Builds an SCS000034 frame with code 52 (0x34). opType is always written, but the song fields
     * depend on its value.
     */
    protected byte[] buildSwitchRequest(int opType, long songId, long songMark) {
        Log.i("connect_mic", "-------------34-----------------");
        SCS000034.Builder builder = new SCS000034.Builder();
        builder.opType = opType;
        // song fields are only sent for operation types 0 and 1
        if (opType == 1 || opType == 0) {
            // For any other opType these two fields keep the builder's defaults. For example,
            // opType 2 with songId 5 encodes no songId of 5.
            builder.songId = songId;
            builder.songMark = songMark;
        }
        byte[] array = SCS000034.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 52));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Pairs a mic operation type with a target user id in SCS000043, framed with code 67 (0x43).
     */
    protected byte[] buildAssignRequest(int micOpType, long userId) {
        Log.i("connect_mic", "------------43------------------");
        SCS000043.Builder builder = new SCS000043.Builder();
        builder.micOpType = micOpType;
        builder.userId = userId;
        byte[] array = SCS000043.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 67));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Sends the room lock setting, lock password, background and operation type in SCS000045 with
     * code 69 (0x45). Only a marker is logged here, so the password does not appear in logs.
     */
    protected byte[] buildRoomSetRequest(int roomSet, String lockRoomNum, int roomBackground, int roomOpType) {
        Log.i("_roomSet", "-----------45-----------------");
        SCS000045.Builder builder = new SCS000045.Builder();
        builder.roomSet = roomSet;
        builder.lockRoomNum = lockRoomNum;
        builder.roomBackground = roomBackground;
        builder.roomOpType = roomOpType;
        byte[] array = SCS000045.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 69));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Attaches the caller's Songs object unchanged as the songs field of SCS000052, framed with
     * code 82 (0x52). Its contents are whatever the caller built.
     */
    protected byte[] buildSongListRequest(Songs songs) {
        SCS000052.Builder scs000052Builder = new SCS000052.Builder();
        scs000052Builder.songs = songs;
        byte[] array = SCS000052.ADAPTER.encode(scs000052Builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 82));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Encodes a type and a result value in SCS000053, framed with code 83 (0x53).
     */
    protected byte[] buildSongOrderRequest(int type, int result) {
        SCS000053.Builder scs000053Builder = new SCS000053.Builder();
        scs000053Builder.type = type;
        scs000053Builder.result = result;
        byte[] array = SCS000053.ADAPTER.encode(scs000053Builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 83));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * Encodes the play state, the primary/accompaniment selector and two float volumes in
     * SCS000044 with code 68 (0x44). Each value is logged before encoding.
     */
    protected byte[] buildSongPlayRequest(int songPlay, int primaryAndAccompany, float songVolume, float singerVolume) {
        SCS000044.Builder scs000044Builder = new SCS000044.Builder();
        scs000044Builder.songPlay = songPlay;
        scs000044Builder.primaryAndAccompany = primaryAndAccompany;
        scs000044Builder.songVolume = songVolume;
        scs000044Builder.singerVolume = singerVolume;
        Log.i("xie11", "----songPlay------------------------------" + songPlay);
        Log.i("xie11", "-------------primaryAndAccompany---------------------" + primaryAndAccompany);
        Log.i("xie11", "----------------------songVolume------------" + songVolume);
        Log.i("xie11", "---------------------------singerVolume-------" + singerVolume);
        byte[] array = SCS000044.ADAPTER.encode(scs000044Builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 68));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }

    /**
     * The type parameter is stored as changeType next to the target userId, in SCS000047 framed
     * with code 71 (0x47).
     */
    protected byte[] buildChangeOwnerRequest(long userId, int type) {
        Log.i("_changeRoomOwner", "-----------47-----------------");
        SCS000047.Builder builder = new SCS000047.Builder();
        builder.userId = userId;
        builder.changeType = type;
        byte[] array = SCS000047.ADAPTER.encode(builder.build());

        ByteArrayStream stream = new ByteArrayStream();
        stream.writeShortBE(Short.valueOf((short) array.length));
        stream.writeShortBE(Short.valueOf((short) 71));
        stream.writeBytes(array, 0, array.length);

        return stream.toByteArray();
    }
}
