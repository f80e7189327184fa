/*
 * Holds a Wire-generated protobuf message with twenty fields and converts it to and from the
 * protobuf binary format. The fields are a required signed result, a repeated PBPlayer list,
 * nested Songs and MediaSet messages, and room, master, status, token and flag values. Instances
 * are immutable, so a change goes through newBuilder(), which copies every field into a mutable
 * Builder, and then through Builder.build(), which makes a new instance. The nested adapter sizes
 * and writes the fields in tag order, followed by any preserved unknown bytes. It decodes by
 * reading tags one at a time into a Builder, so decoding fails, as build() does, when tag 1 is
 * absent.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class SSC000001 extends Message<SSC000001, SSC000001.Builder> {

    private final static long serialVersionUID = 0L;

    /**
     * The single adapter that the constructor hands to Message and that other messages reach
     * through the "SSC000001#ADAPTER" string in their WireField annotations. It must be
     * initialised before any instance is built, because the constructor passes it to super.
     */
    public static final ProtoAdapter<SSC000001> ADAPTER = new SSC000001Adapter();

    /**
     * None of the DEFAULT_ constants is applied by the code here: a field whose tag never arrives
     * stays null on the decoded message rather than taking these values.
     */
    public static final Integer DEFAULT_RESULT = Integer.valueOf(0);

    public static final Integer DEFAULT_FORBID_SPEAK = Integer.valueOf(0);

    public static final Integer DEFAULT_SERVERTIME = Integer.valueOf(0);

    public static final Integer DEFAULT_KICKOUTTIME = Integer.valueOf(0);

    public static final String DEFAULT_ROOMNAME = "";

    public static final Long DEFAULT_MASTERID = Long.valueOf(0L);

    public static final String DEFAULT_MASTERNAME = "";

    public static final String DEFAULT_MASTERHEADIMG = "";

    public static final Integer DEFAULT_ROOMBACKGROUND = Integer.valueOf(0);

    public static final Long DEFAULT_ROOMID = Long.valueOf(0L);

    public static final Integer DEFAULT_ROOMSET = Integer.valueOf(0);

    public static final Integer DEFAULT_MASTERVOICESET = Integer.valueOf(0);

    public static final Integer DEFAULT_SUPERADMINVOICESET = Integer.valueOf(0);

    public static final String DEFAULT_AGORATOKEN = "";

    public static final Long DEFAULT_ROOMUUID = Long.valueOf(0L);

    public static final Boolean DEFAULT_RECONNECT = Boolean.valueOf(false);

    public static final String DEFAULT_LOCKROOMNUM = "";

    /**
     * 处理结果
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED)
    public final Integer result;

    /**
     * 玩家列表
     */
    @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PBPlayer> players;

    /**
     * 是否禁言
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer forbid_speak;

    /**
     * UINT32 is read into a signed Integer, so a wire value above 2147483647 shows up in Java as a
     * negative number. The same holds for every other UINT32 field here.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer serverTime;

    /**
     * Optional like every field but result and players, so a message that never carried tag 5
     * leaves this null, not 0.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer kickoutTime;

    /**
     * 房间名字
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String roomName;

    /**
     * UINT64 is held in a signed Long, so wire values of 2^63 and above appear negative. Any
     * negative Long is written as a ten-byte varint.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long masterId;

    /**
     * 主播昵称
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String masterName;

    /**
     * 主播头像
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String masterheadImg;

    /**
     * 房间背景
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer roomBackground;

    /**
     * 房间ID
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long roomId;

    /**
     * A nested message written as a length-delimited field. It is null when tag 12 is absent, and
     * when present it is decoded through Songs.ADAPTER.
     */
    @WireField(tag = 12, adapter = "com.eldanex.live.sdk.room.protobuf.Songs#ADAPTER")
    public final Songs currSong;

    /**
     * Decoded through MediaSet.ADAPTER and null when tag 13 is absent. Two occurrences of tag 13
     * leave the later value, because the setter overwrites rather than merges.
     */
    @WireField(tag = 13, adapter = "com.eldanex.live.sdk.room.protobuf.MediaSet#ADAPTER")
    public final MediaSet media;

    /**
     * Tags 16 and above need a two-byte field key, since 16<<3 is 128, which does not fit one
     * varint byte. Tag 15 gives 120 and still fits, so this field and agoraToken cost one byte
     * less each than the fields after them.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer roomSet;

    /**
     * 声网的agoraToken
     */
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String agoraToken;

    /**
     * 主播话筒状态
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer masterVoiceSet;

    /**
     * 强制管理员禁麦
     */
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer superAdminVoiceSet;

    /**
     * Signed INT64, unlike masterId, which is UINT64. A negative roomuuid therefore still takes
     * ten bytes, but Java reads it back with the same sign.
     */
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long roomuuid;

    /**
     * 是否断线重入
     */
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean reconnect;

    /**
     * 锁房间码
     */
    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lockRoomNum;

    /**
     * Builds the message with no unknown fields, for callers that construct it directly rather
     * than through Builder or decoding.
     */
    public SSC000001(Integer result, List<PBPlayer> players, Integer forbid_speak,
                     Integer serverTime, Integer kickoutTime, String roomName, Long masterId,
                     String masterName, String masterheadImg, Integer roomBackground, Long roomId,
                     Songs currSong, MediaSet media, Integer roomSet, String agoraToken,
                     Integer masterVoiceSet, Integer superAdminVoiceSet, Long roomuuid,
                     Boolean reconnect, String lockRoomNum) {
        this(result, players, forbid_speak, serverTime, kickoutTime, roomName, masterId, masterName,
                masterheadImg, roomBackground, roomId, currSong, media, roomSet, agoraToken,
                masterVoiceSet, superAdminVoiceSet, roomuuid, reconnect, lockRoomNum,
                ByteString.EMPTY);
    }

    /**
     * Used by Builder.build() and, through it, by decoding, so unknown fields read off the wire
     * reach the message here. The constructor does not check result itself, so a direct call can
     * create an instance with a null result.
     */
    public SSC000001(Integer result, List<PBPlayer> players, Integer forbid_speak,
                     Integer serverTime, Integer kickoutTime, String roomName, Long masterId,
                     String masterName, String masterheadImg, Integer roomBackground, Long roomId,
                     Songs currSong, MediaSet media, Integer roomSet, String agoraToken,
                     Integer masterVoiceSet, Integer superAdminVoiceSet, Long roomuuid,
                     Boolean reconnect, String lockRoomNum, ByteString unknownFields) {
        // Message keeps the adapter and unknown bytes, which back encode(), unknownFields() and
        // the cached hashCode used below.
        super(ADAPTER, unknownFields);
        this.result = result;
        // Copied into an immutable list, so later changes to the caller's or a Builder's list
        // cannot alter this message, and callers cannot modify players through it.
        this.players = Internal.immutableCopyOf("players", players);
        this.forbid_speak = forbid_speak;
        this.serverTime = serverTime;
        this.kickoutTime = kickoutTime;
        this.roomName = roomName;
        this.masterId = masterId;
        this.masterName = masterName;
        this.masterheadImg = masterheadImg;
        this.roomBackground = roomBackground;
        this.roomId = roomId;
        this.currSong = currSong;
        this.media = media;
        this.roomSet = roomSet;
        this.agoraToken = agoraToken;
        this.masterVoiceSet = masterVoiceSet;
        this.superAdminVoiceSet = superAdminVoiceSet;
        this.roomuuid = roomuuid;
        this.reconnect = reconnect;
        this.lockRoomNum = lockRoomNum;
    }

    /**
     * Gives a Builder that starts with every field of this message, so a caller can change one
     * field and build a new instance while this one stays as it was.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = result;
        // Copied back into a mutable list, because the message holds an immutable one and the
        // Builder's list must accept add() calls.
        builder.players = Internal.copyOf("players", players);
        builder.forbid_speak = forbid_speak;
        builder.serverTime = serverTime;
        builder.kickoutTime = kickoutTime;
        builder.roomName = roomName;
        builder.masterId = masterId;
        builder.masterName = masterName;
        builder.masterheadImg = masterheadImg;
        builder.roomBackground = roomBackground;
        builder.roomId = roomId;
        builder.currSong = currSong;
        builder.media = media;
        builder.roomSet = roomSet;
        builder.agoraToken = agoraToken;
        builder.masterVoiceSet = masterVoiceSet;
        builder.superAdminVoiceSet = superAdminVoiceSet;
        builder.roomuuid = roomuuid;
        builder.reconnect = reconnect;
        builder.lockRoomNum = lockRoomNum;
        // Carries unknown bytes forward, so a rebuilt message re-encodes the tags this class does
        // not know about.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equality covers the unknown bytes as well as all twenty fields. Two messages with identical
     * known fields but different unknown tags from the wire are therefore unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000001)) return false;
        SSC000001 o = (SSC000001) other;
        // Internal.equals treats two nulls as equal, so an absent field matches only another
        // absent field, never one explicitly set to 0 or "".
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(result, o.result)
                && Internal.equals(players, o.players)
                && Internal.equals(forbid_speak, o.forbid_speak)
                && Internal.equals(serverTime, o.serverTime)
                && Internal.equals(kickoutTime, o.kickoutTime)
                && Internal.equals(roomName, o.roomName)
                && Internal.equals(masterId, o.masterId)
                && Internal.equals(masterName, o.masterName)
                && Internal.equals(masterheadImg, o.masterheadImg)
                && Internal.equals(roomBackground, o.roomBackground)
                && Internal.equals(roomId, o.roomId)
                && Internal.equals(currSong, o.currSong)
                && Internal.equals(media, o.media)
                && Internal.equals(roomSet, o.roomSet)
                && Internal.equals(agoraToken, o.agoraToken)
                && Internal.equals(masterVoiceSet, o.masterVoiceSet)
                && Internal.equals(superAdminVoiceSet, o.superAdminVoiceSet)
                && Internal.equals(roomuuid, o.roomuuid)
                && Internal.equals(reconnect, o.reconnect)
                && Internal.equals(lockRoomNum, o.lockRoomNum);
    }

    /**
     * Mixes the unknown bytes and each field in declaration order with the multiplier 37, then
     * caches the result in Message's hashCode field. Immutability keeps the cached value valid.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // A value of 0 means nothing has been cached yet. A message whose real hash is 0 is
        // recomputed on every call, which costs time but gives the same answer each time.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            // A null list contributes 1 rather than 0, unlike every other field here.
            result = result * 37 + (this.players != null ? this.players.hashCode() : 1);
            result = result * 37 + (this.forbid_speak != null ? this.forbid_speak.hashCode() : 0);
            result = result * 37 + (this.serverTime != null ? this.serverTime.hashCode() : 0);
            result = result * 37 + (this.kickoutTime != null ? this.kickoutTime.hashCode() : 0);
            result = result * 37 + (this.roomName != null ? this.roomName.hashCode() : 0);
            result = result * 37 + (this.masterId != null ? this.masterId.hashCode() : 0);
            result = result * 37 + (this.masterName != null ? this.masterName.hashCode() : 0);
            result = result * 37 + (this.masterheadImg != null ? this.masterheadImg.hashCode() : 0);
            result = result * 37 + (this.roomBackground != null ? this.roomBackground.hashCode() : 0);
            result = result * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
            result = result * 37 + (this.currSong != null ? this.currSong.hashCode() : 0);
            result = result * 37 + (this.media != null ? this.media.hashCode() : 0);
            result = result * 37 + (this.roomSet != null ? this.roomSet.hashCode() : 0);
            result = result * 37 + (this.agoraToken != null ? this.agoraToken.hashCode() : 0);
            result = result * 37 + (this.masterVoiceSet != null ? this.masterVoiceSet.hashCode() : 0);
            result = result * 37 + (this.superAdminVoiceSet != null ? this.superAdminVoiceSet.hashCode() : 0);
            result = result * 37 + (this.roomuuid != null ? this.roomuuid.hashCode() : 0);
            result = result * 37 + (this.reconnect != null ? this.reconnect.hashCode() : 0);
            result = result * 37 + (this.lockRoomNum != null ? this.lockRoomNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Appends a ", name=value" part for each non-null field and then replaces the first two
     * characters to add the class prefix. For example, result 3 with an empty player list gives ",
     * result=3, players=[]", which becomes "SSC000001{result=3, players=[]}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.result != null) builder.append(", result=").append(this.result);
        if (this.players != null) builder.append(", players=").append(this.players);
        if (this.forbid_speak != null) builder.append(", forbid_speak=").append(this.forbid_speak);
        if (this.serverTime != null) builder.append(", serverTime=").append(this.serverTime);
        if (this.kickoutTime != null) builder.append(", kickoutTime=").append(this.kickoutTime);
        if (this.roomName != null) builder.append(", roomName=").append(this.roomName);
        if (this.masterId != null) builder.append(", masterId=").append(this.masterId);
        if (this.masterName != null) builder.append(", masterName=").append(this.masterName);
        if (this.masterheadImg != null) builder.append(", masterheadImg=").append(this.masterheadImg);
        if (this.roomBackground != null) builder.append(", roomBackground=").append(this.roomBackground);
        if (this.roomId != null) builder.append(", roomId=").append(this.roomId);
        if (this.currSong != null) builder.append(", currSong=").append(this.currSong);
        if (this.media != null) builder.append(", media=").append(this.media);
        if (this.roomSet != null) builder.append(", roomSet=").append(this.roomSet);
        if (this.agoraToken != null) builder.append(", agoraToken=").append(this.agoraToken);
        if (this.masterVoiceSet != null) builder.append(", masterVoiceSet=").append(this.masterVoiceSet);
        if (this.superAdminVoiceSet != null) builder.append(", superAdminVoiceSet=").append(this.superAdminVoiceSet);
        if (this.roomuuid != null) builder.append(", roomuuid=").append(this.roomuuid);
        if (this.reconnect != null) builder.append(", reconnect=").append(this.reconnect);
        if (this.lockRoomNum != null) builder.append(", lockRoomNum=").append(this.lockRoomNum);
        // On an empty builder, replace(0, 2, ...) clamps the end to the length and still inserts
        // the prefix, which gives "SSC000001{}".
        return builder.replace(0, 2, "SSC000001{").append('}').toString();
    }

    /**
     * Reads and writes the message as one length-delimited unit. Sizing and encoding must walk the
     * same fields with the same adapters, or a parent message would write a wrong length prefix.
     */
    private static final class SSC000001Adapter extends ProtoAdapter<SSC000001> {
        SSC000001Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000001.class);
        }

        @Override
        public int encodedSize(SSC000001 value) {
            // Each null optional field adds 0 bytes, and tag 1 is counted unconditionally. The
            // unknown bytes are counted at their raw size because encode() writes them back
            // verbatim after the known fields.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result)
                    + PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(2, value.players)
                    + (value.forbid_speak != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.forbid_speak) : 0)
                    + (value.serverTime != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.serverTime) : 0)
                    + (value.kickoutTime != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.kickoutTime) : 0)
                    + (value.roomName != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.roomName) : 0)
                    + (value.masterId != null ? ProtoAdapter.UINT64.encodedSizeWithTag(7, value.masterId) : 0)
                    + (value.masterName != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.masterName) : 0)
                    + (value.masterheadImg != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.masterheadImg) : 0)
                    + (value.roomBackground != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.roomBackground) : 0)
                    + (value.roomId != null ? ProtoAdapter.INT64.encodedSizeWithTag(11, value.roomId) : 0)
                    + (value.currSong != null ? Songs.ADAPTER.encodedSizeWithTag(12, value.currSong) : 0)
                    + (value.media != null ? MediaSet.ADAPTER.encodedSizeWithTag(13, value.media) : 0)
                    + (value.roomSet != null ? ProtoAdapter.UINT32.encodedSizeWithTag(14, value.roomSet) : 0)
                    + (value.agoraToken != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.agoraToken) : 0)
                    + (value.masterVoiceSet != null ? ProtoAdapter.UINT32.encodedSizeWithTag(16, value.masterVoiceSet) : 0)
                    + (value.superAdminVoiceSet != null ? ProtoAdapter.UINT32.encodedSizeWithTag(17, value.superAdminVoiceSet) : 0)
                    + (value.roomuuid != null ? ProtoAdapter.INT64.encodedSizeWithTag(18, value.roomuuid) : 0)
                    + (value.reconnect != null ? ProtoAdapter.BOOL.encodedSizeWithTag(19, value.reconnect) : 0)
                    + (value.lockRoomNum != null ? ProtoAdapter.STRING.encodedSizeWithTag(20, value.lockRoomNum) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000001 value) throws IOException {
            // Written without a null check, in the same way encodedSize counts it without one.
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
            // Each player is written as a separate tag-2 field in list order. decode() relies on
            // this, appending one player per occurrence.
            if (value.players != null) PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.players);
            if (value.forbid_speak != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.forbid_speak);
            if (value.serverTime != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.serverTime);
            if (value.kickoutTime != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.kickoutTime);
            if (value.roomName != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.roomName);
            if (value.masterId != null)
                ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.masterId);
            if (value.masterName != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.masterName);
            if (value.masterheadImg != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.masterheadImg);
            if (value.roomBackground != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.roomBackground);
            if (value.roomId != null)
                ProtoAdapter.INT64.encodeWithTag(writer, 11, value.roomId);
            if (value.currSong != null)
                Songs.ADAPTER.encodeWithTag(writer, 12, value.currSong);
            if (value.media != null) MediaSet.ADAPTER.encodeWithTag(writer, 13, value.media);
            if (value.roomSet != null) ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.roomSet);
            if (value.agoraToken != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.agoraToken);
            if (value.masterVoiceSet != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.masterVoiceSet);
            if (value.superAdminVoiceSet != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.superAdminVoiceSet);
            if (value.roomuuid != null)
                ProtoAdapter.INT64.encodeWithTag(writer, 18, value.roomuuid);
            if (value.reconnect != null)
                ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.reconnect);
            if (value.lockRoomNum != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 20, value.lockRoomNum);
            // Unknown bytes go last, so fields this class does not know about survive a decode and
            // re-encode, although they may sit after fields they originally preceded.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops over tags until nextTag() returns -1, which marks the end of the message. Each
         * known tag is routed to its setter, and anything else is kept as unknown data.
         */
        @Override
        public SSC000001 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks the limit of this length-delimited message. endMessage(token) must
            // be called with it after the loop to return the reader to the enclosing level.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                // If tag 1 appears more than once, the last value wins because the setter
                // overwrites. The same holds for every scalar and nested tag below.
                case 1: builder.result(ProtoAdapter.SINT32.decode(reader)); break;
                // Appends rather than replaces, so the player list grows by one for each tag-2
                // field in the input.
                case 2: builder.players.add(PBPlayer.ADAPTER.decode(reader)); break;
                case 3: builder.forbid_speak(ProtoAdapter.UINT32.decode(reader)); break;
                case 4: builder.serverTime(ProtoAdapter.UINT32.decode(reader)); break;
                case 5: builder.kickoutTime(ProtoAdapter.UINT32.decode(reader)); break;
                case 6: builder.roomName(ProtoAdapter.STRING.decode(reader)); break;
                case 7: builder.masterId(ProtoAdapter.UINT64.decode(reader)); break;
                case 8: builder.masterName(ProtoAdapter.STRING.decode(reader)); break;
                case 9: builder.masterheadImg(ProtoAdapter.STRING.decode(reader)); break;
                case 10: builder.roomBackground(ProtoAdapter.UINT32.decode(reader)); break;
                case 11: builder.roomId(ProtoAdapter.INT64.decode(reader)); break;
                case 12: builder.currSong(Songs.ADAPTER.decode(reader)); break;
                case 13: builder.media(MediaSet.ADAPTER.decode(reader)); break;
                case 14: builder.roomSet(ProtoAdapter.UINT32.decode(reader)); break;
                case 15: builder.agoraToken(ProtoAdapter.STRING.decode(reader)); break;
                case 16: builder.masterVoiceSet(ProtoAdapter.UINT32.decode(reader)); break;
                case 17: builder.superAdminVoiceSet(ProtoAdapter.UINT32.decode(reader)); break;
                case 18: builder.roomuuid(ProtoAdapter.INT64.decode(reader)); break;
                case 19: builder.reconnect(ProtoAdapter.BOOL.decode(reader)); break;
                case 20: builder.lockRoomNum(ProtoAdapter.STRING.decode(reader)); break;
                // An unrecognised tag is read with the raw adapter for its wire type and stored
                // with that type. This lets encode() write it back even though its meaning is
                // unknown here.
                default: {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
                }
            }
            reader.endMessage(token);
            // Goes through build(), so input that never contained tag 1 makes decoding throw
            // instead of returning a message with a null result.
            return builder.build();
        }
    }

    /**
     * Mutable, with public fields and chaining setters. players has no setter: callers and
     * decode() add to the list directly, or assign the public field.
     */
    public static final class Builder extends Message.Builder<SSC000001, Builder> {
        public Integer result;
        public List<PBPlayer> players;
        public Integer forbid_speak;
        public Integer serverTime;
        public Integer kickoutTime;
        public String roomName;
        public Long masterId;
        public String masterName;
        public String masterheadImg;
        public Integer roomBackground;
        public Long roomId;
        public Songs currSong;
        public MediaSet media;
        public Integer roomSet;
        public String agoraToken;
        public Integer masterVoiceSet;
        public Integer superAdminVoiceSet;
        public Long roomuuid;
        public Boolean reconnect;
        public String lockRoomNum;

        /**
         * Starts the player list as an empty mutable list, so decode() can add to it at once and
         * build() never passes a null list to the constructor unless the public field is
         * reassigned to null.
         */
        public Builder() {
            players = Internal.newMutableList();
        }

        /**
         * Like the other setters, stores the given reference unchanged, including null, and
         * returns this for chaining.
         */
        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder forbid_speak(Integer forbid_speak) {
            this.forbid_speak = forbid_speak;
            return this;
        }

        public Builder serverTime(Integer serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        public Builder kickoutTime(Integer kickoutTime) {
            this.kickoutTime = kickoutTime;
            return this;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder masterId(Long masterId) {
            this.masterId = masterId;
            return this;
        }

        public Builder masterName(String masterName) {
            this.masterName = masterName;
            return this;
        }

        public Builder masterheadImg(String masterheadImg) {
            this.masterheadImg = masterheadImg;
            return this;
        }

        public Builder roomBackground(Integer roomBackground) {
            this.roomBackground = roomBackground;
            return this;
        }

        public Builder roomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * Holds the nested Songs instance itself, with no copy, and that instance is then passed
         * to the built message.
         */
        public Builder currSong(Songs currSong) {
            this.currSong = currSong;
            return this;
        }

        public Builder media(MediaSet media) {
            this.media = media;
            return this;
        }

        public Builder roomSet(Integer roomSet) {
            this.roomSet = roomSet;
            return this;
        }

        public Builder agoraToken(String agoraToken) {
            this.agoraToken = agoraToken;
            return this;
        }

        public Builder masterVoiceSet(Integer masterVoiceSet) {
            this.masterVoiceSet = masterVoiceSet;
            return this;
        }

        public Builder superAdminVoiceSet(Integer superAdminVoiceSet) {
            this.superAdminVoiceSet = superAdminVoiceSet;
            return this;
        }

        public Builder roomuuid(Long roomuuid) {
            this.roomuuid = roomuuid;
            return this;
        }

        public Builder reconnect(Boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public Builder lockRoomNum(String lockRoomNum) {
            this.lockRoomNum = lockRoomNum;
            return this;
        }

        /**
         * Requires only result. Every other field may be null. players is copied into an immutable
         * list by the constructor, so this Builder can be reused and changed after build() without
         * affecting the message already built.
         */
        @Override
        public SSC000001 build() {
            if (result == null) {
                // missingRequiredFields builds the exception, which names "result", and the throw
                // keeps a half-filled message from being created.
                throw Internal.missingRequiredFields(result, "result");
            }
            // buildUnknownFields() collects the bytes gathered by addUnknownField and
            // addUnknownFields, so unknown tags from decoding or newBuilder() reach the new
            // instance.
            return new SSC000001(result, players, forbid_speak, serverTime, kickoutTime, roomName, masterId, masterName, masterheadImg, roomBackground, roomId, currSong, media, roomSet, agoraToken, masterVoiceSet, superAdminVoiceSet, roomuuid, reconnect, lockRoomNum, buildUnknownFields());
        }
    }
}
