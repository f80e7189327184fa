/*
 * Wire protobuf message holding one optional signed 32-bit result under tag 1 and any unrecognised
 * fields as raw bytes, with the same shape as SSC000039. Its Adapter reads tags into a Builder
 * until the message ends. On encode it writes the field, when non-null, before the kept unknown
 * bytes.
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

public final class SSC000037 extends Message<SSC000037, SSC000037.Builder> {
    public static final ProtoAdapter<SSC000037> ADAPTER = new Adapter();
    public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Zigzag SINT32 keeps small magnitudes short for either sign: 0 encodes as 0, -64 as 127 (one
     * byte), -65 as 129 (two bytes).
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer result;

    public SSC000037(Integer result) {
        this(result, ByteString.EMPTY);
    }

    public SSC000037(Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Unknown bytes are handed to the builder too, so building it without changes yields a
        // message equal to this one.
        builder.result = this.result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SSC000037)) {
            return false;
        }
        SSC000037 other = (SSC000037) o;
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.result, other.result))) {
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
        // With result = 7 the hash is u * 37 + 7, u being the unknown bytes' hash; the value is
        // then cached in the inherited field.
        hash = ((unknownFields().hashCode() * 37) + (this.result != null ? this.result.hashCode() : 0));
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.result != null) {
            stringBuilder.append(", result=");
            stringBuilder.append(this.result);
        }
        // When result is null nothing was appended and the output is "SSC000037{}".
        return stringBuilder.replace(0, 2, "SSC000037{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000037> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000037.class);
        }

        @Override
        public int encodedSize(SSC000037 message) {
            // Must agree with encode: both skip a null result, so a message with no result and no
            // unknown bytes sizes to 0.
            return (message.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, message.result) : 0) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000037 message) throws IOException {
            if (message.result != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, message.result);
            }
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000037 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs this call with endMessage, which ends reading at this message's
            // boundary.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A later tag 1 overwrites an earlier one.
                        builder.setResult(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw so they are written back out by encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000037, Builder> {
        public Integer result;

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public SSC000037 build() {
            // Hands the accumulated unknown bytes to the message alongside result.
            return new SSC000037(this.result, buildUnknownFields());
        }
    }
}
