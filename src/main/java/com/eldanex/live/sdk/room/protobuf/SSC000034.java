/*
 * Wire protobuf message with one optional signed 32-bit field, opResult, under tag 1, plus any
 * unrecognised fields kept as raw bytes. The nested Adapter decodes by filling a Builder tag by
 * tag and then calling build(). It encodes by writing opResult only when non-null, followed by the
 * kept unknown bytes. newBuilder copies the state back into a Builder, so build() on an untouched
 * builder gives an equal message.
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

public final class SSC000034 extends Message<SSC000034, SSC000034.Builder> {
    public static final ProtoAdapter<SSC000034> ADAPTER = new Adapter();
    /**
     * The decoder never substitutes this value: an absent tag 1 leaves opResult null.
     */
    public static final Integer DEFAULT_OPRESULT = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * SINT32 zigzag-maps the value before varint encoding, so small negatives stay short: -1
     * becomes 1 (one byte), 64 becomes 128 (two bytes).
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer opResult;

    public SSC000034(Integer opResult) {
        this(opResult, ByteString.EMPTY);
    }

    public SSC000034(Integer opResult, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.opResult = opResult;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.opResult = this.opResult;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SSC000034)) {
            return false;
        }
        SSC000034 other = (SSC000034) o;
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.opResult, other.opResult))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really is 0 is recomputed on each call.
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        hash = ((unknownFields().hashCode() * 37) + (this.opResult != null ? this.opResult.hashCode() : 0));
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.opResult != null) {
            stringBuilder.append(", opResult=");
            stringBuilder.append(this.opResult);
        }
        // Each present field appends ", name=value", and replace(0, 2, ...) swaps the leading ", "
        // for the class prefix. With opResult null the buffer is empty, replace clamps its end to
        // 0, and the result is "SSC000034{}".
        return stringBuilder.replace(0, 2, "SSC000034{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000034> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000034.class);
        }

        @Override
        public int encodedSize(SSC000034 message) {
            return (message.opResult != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, message.opResult) : 0) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000034 message) throws IOException {
            if (message.opResult != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, message.opResult);
            }
            // Unknown bytes are written after the known field, so re-encoding can reorder fields
            // relative to the input.
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000034 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed back to endMessage after nextTag returns -1, which marks
            // the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setOpResult(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read raw for their wire encoding and kept on the
                        // builder, so they survive a decode and re-encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000034, Builder> {
        public Integer opResult;

        public Builder setOpResult(Integer opResult) {
            this.opResult = opResult;
            return this;
        }

        @Override
        public SSC000034 build() {
            return new SSC000034(this.opResult, buildUnknownFields());
        }
    }
}
