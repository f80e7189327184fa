/*
 * Wire protobuf message with a required room id, optional manager and player ids and names, and a
 * count, all held in final public fields. Callers create instances through Builder by setting
 * fields and calling build; Adapter.decode reads tags from a ProtoReader into a Builder the same
 * way. build refuses to produce a message without roomId. Adapter.encode writes the set fields in
 * tag order and then writes back any unknown tags kept from decoding, so those tags survive a
 * decode and re-encode. equals and hashCode cover all six fields plus those unknown bytes.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.internal.Internal;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class SSC000015 extends Message<SSC000015, SSC000015.Builder> {

    /**
     * Single codec for this type: the constructors pass it to Message, and ADAPTER.decode and
     * ADAPTER.encode are the way between bytes and instances.
     */
    public static final ProtoAdapter<SSC000015> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * A decoded message leaves absent optional fields null rather than filling in these DEFAULT_
     * values, so code reading a message has to fall back to them itself.
     */
    public static final Long DEFAULT_ROOMID = 0L;

    public static final Long DEFAULT_MANAGERID = 0L;

    public static final String DEFAULT_MANAGERNAME = "";

    public static final Long DEFAULT_PLAYERID = 0L;

    public static final String DEFAULT_PLAYERNAME = "";

    public static final Integer DEFAULT_TIMES = 0;
    /**
     * 房间id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long roomId;

    /**
     * 管理人ID
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long managerId;

    /**
     * 管理人昵称
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String managerName;

    /**
     * Encoded as sint64 (zigzag), the same as managerId, so a small negative id such as -1 becomes
     * zigzag value 1 and takes one varint byte instead of the ten plain int64 needs.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long playerId;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String playerName;

    /**
     * uint32 treats the Java int as unsigned: a negative times is written as a five-byte varint,
     * and a decoded value above 2147483647 comes back as a negative Integer.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer times;

    /**
     * Sets no unknown fields and does not check roomId; only Builder.build enforces that the
     * required field is set.
     */
    public SSC000015(Long roomId, Long managerId, String managerName, Long playerId,
            String playerName, Integer times) {
        this(roomId, managerId, managerName, playerId, playerName, times, ByteString.EMPTY);
    }

    /**
     * Builder.build reaches this constructor with the unknown-field bytes collected by
     * addUnknownField during decoding.
     */
    public SSC000015(Long roomId, Long managerId, String managerName, Long playerId,
            String playerName, Integer times, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomId = roomId;
        this.managerId = managerId;
        this.managerName = managerName;
        this.playerId = playerId;
        this.playerName = playerName;
        this.times = times;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build on the returned builder
        // without changes yields a message equal to this one; this instance stays as it is because
        // its fields are final.
        Builder builder = new Builder();
        builder.roomId = roomId;
        builder.managerId = managerId;
        builder.managerName = managerName;
        builder.playerId = playerId;
        builder.playerName = playerName;
        builder.times = times;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof SSC000015))
            return false;
        SSC000015 o = (SSC000015)other;
        // Unknown fields are compared first, so two messages with the same known values but
        // different preserved extra tags are not equal; Internal.equals treats two nulls as equal.
        return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(roomId, o.roomId)
                && com.squareup.wire.internal.Internal.equals(managerId, o.managerId)
                && com.squareup.wire.internal.Internal.equals(managerName, o.managerName)
                && com.squareup.wire.internal.Internal.equals(playerId, o.playerId)
                && com.squareup.wire.internal.Internal.equals(playerName, o.playerName)
                && com.squareup.wire.internal.Internal.equals(times, o.times);
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, and 0 means it has not been computed
        // yet; a message whose hash really comes to 0 recomputes it on every call, which gives the
        // same answer because the fields never change.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step is result * 37 plus the field's hash, with null counting as 0, and int
            // overflow wraps silently; with only roomId = 5 set and unknown-field hash u, the
            // result is (u * 37 + 5) * 37^5.
            result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
            result = result * 37 + (managerId != null ? managerId.hashCode() : 0);
            result = result * 37 + (managerName != null ? managerName.hashCode() : 0);
            result = result * 37 + (playerId != null ? playerId.hashCode() : 0);
            result = result * 37 + (playerName != null ? playerName.hashCode() : 0);
            result = result * 37 + (times != null ? times.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field is written with a leading ", "; the final replace turns the first of
        // these into the class prefix.
        if (roomId != null)
            builder.append(", roomId=").append(roomId);
        if (managerId != null)
            builder.append(", managerId=").append(managerId);
        if (managerName != null)
            builder.append(", managerName=").append(managerName);
        if (playerId != null)
            builder.append(", playerId=").append(playerId);
        if (playerName != null)
            builder.append(", playerName=").append(playerName);
        if (times != null)
            builder.append(", times=").append(times);
        // For roomId = 7 and times = 2 the buffer holds ", roomId=7, times=2" and becomes
        // "SSC000015{roomId=7, times=2}"; on an empty buffer, replace clamps the end index and the
        // result is "SSC000015{}".
        return builder.replace(0, 2, "SSC000015{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000015> {

        Adapter() {
            // LENGTH_DELIMITED means that when this message is a field of another message, it is
            // written as a varint length followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, SSC000015.class);
        }

        @Override
        public int encodedSize(SSC000015 value) {
            // Must match encode byte for byte, because the length prefix written for an embedded
            // message comes from this size; roomId has no null check here because build guarantees
            // it is set.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.roomId)
                    + (value.managerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.managerId) : 0)
                    + (value.managerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.managerName) : 0)
                    + (value.playerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.playerId) : 0)
                    + (value.playerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.playerName) : 0)
                    + (value.times != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.times) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000015 value) throws IOException {
            // roomId uses plain int64, so a negative room id costs ten bytes on the wire, unlike
            // the zigzag-encoded ids.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.roomId);
            if (value.managerId != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.managerId);
            if (value.managerName != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.managerName);
            if (value.playerId != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.playerId);
            if (value.playerName != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.playerName);
            if (value.times != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.times);
            // Unknown fields always go after the known tags, wherever they appeared in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000015 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so that the reader stops at the end of
            // this message when it is nested inside another one; nextTag returns -1 at that point.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        // If a tag repeats, the setter overwrites the earlier value, so the last
                        // occurrence wins.
                        builder.roomId(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.managerId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 3:
                        builder.managerName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.playerId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 5:
                        builder.playerName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.times(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read as a raw value of its wire type and stored
                        // on the builder; this is what lets encode write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws when tag 1 never appeared, so bytes without a room id fail to decode instead
            // of giving a partial message.
            return builder.build();
        }
    }

    /**
     * Mutable staging area with no synchronization; its fields are public, so they can be set
     * directly or through the chaining setters.
     */
    public static final class Builder extends Message.Builder<SSC000015, Builder> {

        public Long roomId;

        public Long managerId;

        public String managerName;

        public Long playerId;

        public String playerName;

        public Integer times;

        public Builder() {
        }

        /**
         * 房间id
         */
        public Builder roomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * 管理人ID
         */
        public Builder managerId(Long managerId) {
            this.managerId = managerId;
            return this;
        }

        /**
         * 管理人昵称
         */
        public Builder managerName(String managerName) {
            this.managerName = managerName;
            return this;
        }

        public Builder playerId(Long playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder playerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public Builder times(Integer times) {
            this.times = times;
            return this;
        }

        @Override
        public SSC000015 build() {
            // roomId is the only required field; Internal.missingRequiredFields builds an
            // exception naming it, and build throws that exception.
            if (roomId == null)
                throw com.squareup.wire.internal.Internal.missingRequiredFields(roomId, "roomId");
            return new SSC000015(roomId, managerId, managerName, playerId, playerName, times,
                    buildUnknownFields());
        }
    }
}
