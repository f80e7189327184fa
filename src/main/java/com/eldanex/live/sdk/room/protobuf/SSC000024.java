/*
 * Immutable protobuf message, serialized with the Wire library, that carries a PBPlayer under tag
 * 1, an unsigned 32-bit guard level under tag 2 and a zigzag-encoded 64-bit judous value under tag
 * 3. The nested Adapter decodes bytes into a Builder field by field and then calls build. It
 * encodes an instance back by writing only the non-null fields, followed by any unknown fields
 * kept from decoding. The message's fields are final, so newBuilder copies them, together with the
 * unknown bytes, into a Builder from which a changed copy can be built.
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

public final class SSC000024 extends Message<SSC000024, SSC000024.Builder> {
    public static final ProtoAdapter<SSC000024> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * Neither decode nor build fills in this value, so a guard_level absent from the input stays
     * null on the built message.
     */
    public static final Integer DEFAULT_GUARD_LEVEL = 0;

    public static final Long DEFAULT_JUDOUS = 0L;

    /**
     * 贵族用户信息
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
    public final PBPlayer player;

    /**
     * 贵族等级
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer guard_level;

    /**
     * Zigzag encoding keeps small negatives short: judous = -3 maps to 5, which is one value byte
     * after the one-byte key for tag 3.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long judous;

    public SSC000024(PBPlayer player, Integer guard_level, Long judous) {
        this(player, guard_level, judous, ByteString.EMPTY);
    }

    /**
     * Builder.build passes in the bytes of tags the decoder did not recognize; handing them to
     * super keeps them for encode, encodedSize and equals.
     */
    public SSC000024(PBPlayer player, Integer guard_level, Long judous, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.player = player;
        this.guard_level = guard_level;
        this.judous = judous;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.player = player;
        builder.guard_level = guard_level;
        builder.judous = judous;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000024)) return false;
        SSC000024 o = (SSC000024) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(player, o.player)
                && Internal.equals(guard_level, o.guard_level)
                && Internal.equals(judous, o.judous);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose combined hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (player != null ? player.hashCode() : 0);
            result = result * 37 + (guard_level != null ? guard_level.hashCode() : 0);
            result = result * 37 + (judous != null ? judous.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field is prefixed with ", ". The replace below swaps the first two
        // characters for the class prefix, so only guard_level = 5 prints
        // SSC000024{guard_level=5}, and no fields at all prints SSC000024{}.
        if (player != null) builder.append(", player=").append(player);
        if (guard_level != null) builder.append(", guard_level=").append(guard_level);
        if (judous != null) builder.append(", judous=").append(judous);
        return builder.replace(0, 2, "SSC000024{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000024> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000024.class);
        }

        @Override
        public int encodedSize(SSC000024 value) {
            // This must match what encode writes: guard_level = 5 costs one key byte for tag 2
            // plus one value byte, and unknown fields add their raw length.
            return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
                    + (value.guard_level != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.guard_level) : 0)
                    + (value.judous != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.judous) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000024 value) throws IOException {
            if (value.player != null)  PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
            if (value.guard_level != null)  ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.guard_level);
            if (value.judous != null)  ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.judous);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000024 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value through the setter, so the last
                    // occurrence wins.
                    case 1: builder.setPlayer(PBPlayer.ADAPTER.decode(reader)); break;
                    case 2: builder.setGuardLevel(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setJudous(ProtoAdapter.SINT64.decode(reader)); break;
                    default: {
                        // Unrecognized tags are read raw by their wire encoding and stored on the
                        // builder rather than skipped, so they reach unknownFields() on the built
                        // message.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

    }

    public static final class Builder extends Message.Builder<SSC000024, Builder> {
        public PBPlayer player;

        public Integer guard_level;

        public Long judous;

        public Builder() {
        }

        public Builder setPlayer(PBPlayer player) {
            this.player = player;
            return this;
        }

        public Builder setGuardLevel(Integer guard_level) {
            this.guard_level = guard_level;
            return this;
        }

        public Builder setJudous(Long judous) {
            this.judous = judous;
            return this;
        }

        @Override
        public SSC000024 build() {
            return new SSC000024(player, guard_level, judous, buildUnknownFields());
        }
    }
}
