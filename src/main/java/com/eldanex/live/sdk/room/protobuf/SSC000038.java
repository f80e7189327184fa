/*
 * Wire protobuf message carrying a list of nested PBPlayer messages (repeated tag 1) and an
 * optional signed 32-bit inMicType (tag 2), plus any unrecognised fields as raw bytes. Decoding
 * appends each tag-1 record to the builder's list in wire order and then builds. Encoding writes
 * every list element as its own tag-1 record, then inMicType if present, then the kept unknown
 * bytes. The list is stored through Internal.immutableCopyOf, and newBuilder hands an
 * Internal.copyOf result to the builder.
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

public final class SSC000038 extends Message<SSC000038, SSC000038.Builder> {
    public static final ProtoAdapter<SSC000038> ADAPTER = new Adapter();
    public static final Integer DEFAULT_INMICTYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer inMicType;
    /**
     * Repeated: each element is written as a separate key plus length-prefixed PBPlayer bytes, not
     * as one packed block.
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PBPlayer> players;

    public SSC000038(List<PBPlayer> players, Integer inMicType) {
        this(players, inMicType, ByteString.EMPTY);
    }

    public SSC000038(List<PBPlayer> players, Integer inMicType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.players = Internal.immutableCopyOf("players", players);
        this.inMicType = inMicType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.players = Internal.copyOf("players", this.players);
        builder.inMicType = this.inMicType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SSC000038)) {
            return false;
        }
        SSC000038 other = (SSC000038) o;
        // List equality compares elements in order, so the same players in a different order are
        // not equal.
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.players, other.players) && Internal.equals(this.inMicType, other.inMicType))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // A null list contributes 1 instead of the 0 used for a null scalar; the fold is ((u * 37)
        // + p) * 37 + m for hashes u, p and m.
        hash = ((((unknownFields().hashCode() * 37) + (this.players != null ? this.players.hashCode() : 1)) * 37) + (this.inMicType != null ? this.inMicType.hashCode() : 0));
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.players != null) {
            stringBuilder.append(", players=");
            stringBuilder.append(this.players);
        }
        if (this.inMicType != null) {
            stringBuilder.append(", inMicType=");
            stringBuilder.append(this.inMicType);
        }
        return stringBuilder.replace(0, 2, "SSC000038{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000038> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000038.class);
        }

        @Override
        public int encodedSize(SSC000038 message) {
            // asRepeated sums one key, length prefix and body per element; two players of 5 body
            // bytes each give 2 * (1 + 1 + 5) = 14 bytes before inMicType and unknowns.
            return (PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, message.players) + (message.inMicType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, message.inMicType) : 0)) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000038 message) throws IOException {
            if (message.players != null) {
                PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, message.players);
            }
            if (message.inMicType != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 2, message.inMicType);
            }
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000038 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each tag-1 record adds one element, so players keep their wire order and
                        // duplicates are kept.
                        builder.players.add(PBPlayer.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setInMicType(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are kept raw, so they survive re-encoding after players and
                        // inMicType.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000038, Builder> {
        public Integer inMicType;
        /**
         * Starts as an empty mutable list so decode can append to it directly; there is no setter,
         * so callers fill it through this field.
         */
        public List<PBPlayer> players = Internal.newMutableList();

        public Builder setInMicType(Integer inMicType) {
            this.inMicType = inMicType;
            return this;
        }

        @Override
        public SSC000038 build() {
            // The builder's current list is passed to the constructor, which stores it via
            // Internal.immutableCopyOf.
            return new SSC000038(this.players, this.inMicType, buildUnknownFields());
        }
    }
}
