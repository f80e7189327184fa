/*
 * Wraps one optional signed integer flag, isGuardian, under tag 1 as a Wire protobuf message and
 * keeps any unrecognised fields as raw bytes. GuardianFlagMessageBuilder accumulates the flag and
 * build makes the immutable message. The adapter writes the flag with SINT32 zigzag coding and
 * sizes it the same way, and its readFrom loop feeds decoded tags into a fresh builder. Because
 * the flag is an Integer rather than a boolean, any 32-bit value round-trips.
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

public final class SSC000022 extends Message<SSC000022, SSC000022.GuardianFlagMessageBuilder> {
    public static final ProtoAdapter<SSC000022> ADAPTER = new GuardianFlagMessageAdapter();
    /**
     * This is a zero default for the flag. In the paths shown, a null flag is left out on encode
     * and stays null on decode.
     */
    public static final Integer DEFAULT_ISGUARDIAN = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer isGuardian;

    public static final class GuardianFlagMessageBuilder extends Message.Builder<SSC000022, GuardianFlagMessageBuilder> {
        public Integer isGuardian;

        public GuardianFlagMessageBuilder isGuardian(Integer isGuardian) {
            this.isGuardian = isGuardian;
            return this;
        }

        @Override
        public SSC000022 build() {
            return new SSC000022(this.isGuardian, buildUnknownFields());
        }

    }

    public SSC000022(Integer isGuardian) {
        this(isGuardian, ByteString.EMPTY);
    }

    public SSC000022(Integer isGuardian, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isGuardian = isGuardian;
    }

    @Override
    public GuardianFlagMessageBuilder newBuilder() {
        GuardianFlagMessageBuilder builder = new GuardianFlagMessageBuilder();
        builder.isGuardian = this.isGuardian;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SSC000022)) {
            return false;
        }
        SSC000022 o = (SSC000022) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.isGuardian, o.isGuardian)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is the unknown-bytes hash times 37 plus the flag's hash, or 0 for a null flag.
        // It is cached in the inherited hashCode field, where zero means not yet computed.
        result = (unknownFields().hashCode() * 37) + (this.isGuardian != null ? this.isGuardian.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.isGuardian != null) {
            builder.append(", isGuardian=").append(this.isGuardian);
        }
        // A null flag leaves the buffer empty, so replace yields SSC000022{}, while flag 1 gives
        // SSC000022{isGuardian=1}.
        return builder.replace(0, 2, "SSC000022{").append('}').toString();
    }

    private static final class GuardianFlagMessageAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((SSC000022) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (SSC000022) value);
        }

        GuardianFlagMessageAdapter() {
            // LENGTH_DELIMITED tells an enclosing message to write this one behind a byte-length
            // prefix.
            super(FieldEncoding.LENGTH_DELIMITED, SSC000022.class);
        }

        public int encodedSize(SSC000022 value) {
            // Flag 1 zigzags to 2 and costs one value byte plus one tag byte, so with no unknown
            // fields the result is 2. A null flag gives just the unknown byte count.
            return (value.isGuardian != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.isGuardian) : 0) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, SSC000022 value) throws IOException {
            if (value.isGuardian != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.isGuardian);
            }
            writer.writeBytes(value.unknownFields());
        }

        public SSC000022 readFrom(ProtoReader reader) throws IOException {
            GuardianFlagMessageBuilder builder = new GuardianFlagMessageBuilder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 signals the end of this message's bytes, and endMessage must receive the
                // token from beginMessage before build.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one read is
                        // kept.
                        builder.isGuardian(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded raw by its wire encoding and stored, so
                        // writeTo re-emits it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }

}
