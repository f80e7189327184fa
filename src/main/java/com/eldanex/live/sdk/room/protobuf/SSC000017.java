/*
 * Wire protobuf message with three optional fields: a nested PBPlayer, a nested SCS000016 and a
 * signed long judous. The two nested values are encoded, sized and decoded through the ADAPTER of
 * their own classes, and each is written as a length-delimited field. Unknown tags are kept on
 * decode and written after the known fields on encode. build has no required-field check, so a
 * message with every field null is valid and encodes to nothing but its unknown bytes.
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

public final class SSC000017 extends Message<SSC000017, SSC000017.Builder> {

    public static final ProtoAdapter<SSC000017> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_JUDOUS = 0L;

    /**
     * Tag 1 holds a nested message whose bytes come from PBPlayer.ADAPTER.
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
    public final PBPlayer player;

    /**
     * The field type is SCS000016, a different class from SSC000016; its bytes come from
     * SCS000016.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.SCS000016#ADAPTER")
    public final SCS000016 msg;

    /**
     * sint64 is zigzag-encoded, so a small negative judous such as -1 takes one varint byte rather
     * than ten.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long judous;

    /**
     * Sets no unknown fields; no field is required, so any argument may be null.
     */
    public SSC000017(PBPlayer player, SCS000016 msg, Long judous) {
        this(player, msg, judous, ByteString.EMPTY);
    }

    public SSC000017(PBPlayer player, SCS000016 msg, Long judous, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.player = player;
        this.msg = msg;
        this.judous = judous;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.player = player;
        builder.msg = msg;
        builder.judous = judous;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof SSC000017))
            return false;
        SSC000017 o = (SSC000017)other;
        // Unknown bytes are compared first, then each field through Internal.equals, which treats
        // two nulls as equal.
        return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(player, o.player)
                && com.squareup.wire.internal.Internal.equals(msg, o.msg)
                && com.squareup.wire.internal.Internal.equals(judous, o.judous);
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, with 0 meaning not computed; a null
        // field contributes 0, so with only judous = 3 set and unknown-field hash u, the result is
        // (u * 37 * 37) * 37 + 3.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (player != null ? player.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (judous != null ? judous.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (player != null)
            builder.append(", player=").append(player);
        if (msg != null)
            builder.append(", msg=").append(msg);
        if (judous != null)
            builder.append(", judous=").append(judous);
        // Nested messages print through their own toString; with only judous = 3 set the result is
        // "SSC000017{judous=3}".
        return builder.replace(0, 2, "SSC000017{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000017> {

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000017.class);
        }

        @Override
        public int encodedSize(SSC000017 value) {
            // For nested messages, encodedSizeWithTag counts the tag, the length prefix and the
            // nested bytes, so this sum matches what encode writes.
            return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
                    + (value.msg != null ? SCS000016.ADAPTER.encodedSizeWithTag(2, value.msg) : 0)
                    + (value.judous != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.judous) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000017 value) throws IOException {
            // Absent fields are skipped, so a null player or msg emits no bytes at all.
            if (value.player != null)
                PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
            if (value.msg != null)
                SCS000016.ADAPTER.encodeWithTag(writer, 2, value.msg);
            if (value.judous != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.judous);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000017 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        // A second tag 1 replaces the earlier player through the setter rather
                        // than merging the two.
                        builder.player(PBPlayer.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.msg(SCS000016.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.judous(ProtoAdapter.SINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored raw on the builder so that encode can write
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // build has no required fields here, so decoding never fails on a missing tag.
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000017, Builder> {

        public PBPlayer player;

        public SCS000016 msg;

        public Long judous;

        public Builder() {
        }

        public Builder player(PBPlayer player) {
            this.player = player;
            return this;
        }

        public Builder msg(SCS000016 msg) {
            this.msg = msg;
            return this;
        }

        public Builder judous(Long judous) {
            this.judous = judous;
            return this;
        }

        @Override
        public SSC000017 build() {
            // Any combination of null fields is accepted.
            return new SSC000017(player, msg, judous, buildUnknownFields());
        }
    }
}
