/*
 * Describes a room event that links a room id with a manager and a player, each given as an id and
 * a name, and converts it to and from protobuf bytes with the Wire library. Only roomId is
 * required: encode and encodedSize write it unconditionally, the four optional fields are written
 * only when non-null, and build throws if roomId is missing. decode overwrites Builder fields tag
 * by tag and keeps unknown tags, which encode appends after field 5. Optional fields absent from
 * the bytes stay null after decode, and toString skips them.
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

import okio.ByteString;

public final class SSC000013 extends Message<SSC000013, SSC000013.Builder> {
    public static final ProtoAdapter<SSC000013> ADAPTER = new Adapter();
    /**
     * decode and build leave an absent field null rather than substituting these values.
     */
    public static final Long DEFAULT_ROOMID = Long.valueOf(0);
    public static final Long DEFAULT_MANAGERID = Long.valueOf(0);
    public static final String DEFAULT_MANAGERNAME = "";
    public static final Long DEFAULT_PLAYERID = Long.valueOf(0);
    public static final String DEFAULT_PLAYERNAME = "";
    private static final long serialVersionUID = 0;
    /**
     * managerId and playerId use zigzag SINT64, so -1 costs one byte after the tag, whereas a
     * negative roomId under plain INT64 takes ten bytes.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long managerId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String managerName;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long playerId;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String playerName;
    /**
     * Plain varint INT64: a room id of 5 encodes as 2 bytes, the tag byte plus one value byte.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long roomId;

    public SSC000013(Long roomId, Long managerId, String managerName, Long playerId, String playerName) {
        this(roomId, managerId, managerName, playerId, playerName, ByteString.EMPTY);
    }

    public SSC000013(Long roomId, Long managerId, String managerName, Long playerId, String playerName, ByteString byteString) {
        super(ADAPTER, byteString);
        this.roomId = roomId;
        this.managerId = managerId;
        this.managerName = managerName;
        this.playerId = playerId;
        this.playerName = playerName;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = this.roomId;
        builder.managerId = this.managerId;
        builder.managerName = this.managerName;
        builder.playerId = this.playerId;
        builder.playerName = this.playerName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SSC000013)) {
            return false;
        }
        SSC000013 other = (SSC000013) obj;
        // Compares unknown fields first and then all five known fields, so the same ids with
        // different names are unequal.
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.roomId, other.roomId) && Internal.equals(this.managerId, other.managerId) && Internal.equals(this.managerName, other.managerName) && Internal.equals(this.playerId, other.playerId) && Internal.equals(this.playerName, other.playerName))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field once computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Fields enter in tag order, each followed by a multiply by 37, so the same id placed in
        // managerId or in playerId contributes differently to the hash.
        i = (((((((((unknownFields().hashCode() * 37) + (this.roomId != null ? this.roomId.hashCode() : 0)) * 37) + (this.managerId != null ? this.managerId.hashCode() : 0)) * 37) + (this.managerName != null ? this.managerName.hashCode() : 0)) * 37) + (this.playerId != null ? this.playerId.hashCode() : 0)) * 37) + (this.playerName != null ? this.playerName.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.roomId != null) {
            stringBuilder.append(", roomId=").append(this.roomId);
        }
        if (this.managerId != null) {
            stringBuilder.append(", managerId=").append(this.managerId);
        }
        if (this.managerName != null) {
            stringBuilder.append(", managerName=").append(this.managerName);
        }
        if (this.playerId != null) {
            stringBuilder.append(", playerId=").append(this.playerId);
        }
        if (this.playerName != null) {
            stringBuilder.append(", playerName=").append(this.playerName);
        }
        // The leading ", " of the first present field is replaced by the class name; roomId is
        // printed first whenever it is set.
        return stringBuilder.replace(0, 2, "SSC000013{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000013> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000013.class);
        }

        @Override
        public int encodedSize(SSC000013 message) {
            // roomId has no null check here, in step with encode and with build refusing a null
            // roomId; roomId 5 with managerName "ab" gives 2 + 4 = 6 bytes plus the unknown
            // fields.
            return ((((ProtoAdapter.INT64.encodedSizeWithTag(1, message.roomId) + (message.managerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, message.managerId) : 0)) + (message.managerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, message.managerName) : 0)) + (message.playerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, message.playerId) : 0)) + (message.playerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, message.playerName) : 0)) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000013 message) throws IOException {
            // Written first and unconditionally; the optional fields follow in tag order 2 to 5.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, message.roomId);
            if (message.managerId != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 2, message.managerId);
            }
            if (message.managerName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, message.managerName);
            }
            if (message.playerId != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 4, message.playerId);
            }
            if (message.playerName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, message.playerName);
            }
            // Unknown fields are appended after tag 5, so they keep their bytes but move behind
            // the known fields.
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000013 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the previous value, so the last roomId in the
                        // bytes wins.
                        builder.setRoomId(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.setManagerId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 3:
                        builder.setManagerName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setPlayerId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 5:
                        builder.setPlayerName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are stored with their wire type, so an encode after
                        // decode writes them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws from build when the bytes carried no tag 1, even if every optional field was
            // present.
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000013, Builder> {
        public Long managerId;
        public String managerName;
        public Long playerId;
        public String playerName;
        public Long roomId;

        public Builder setRoomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setManagerId(Long managerId) {
            this.managerId = managerId;
            return this;
        }

        public Builder setManagerName(String managerName) {
            this.managerName = managerName;
            return this;
        }

        public Builder setPlayerId(Long playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setPlayerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public SSC000013 build() {
            // Only roomId is checked; the optional fields may be null and are then left out of
            // encoding.
            if (this.roomId != null) {
                return new SSC000013(this.roomId, this.managerId, this.managerName, this.playerId, this.playerName, buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.roomId, "roomId");
        }

    }
}
