/*
 * Wire protobuf message carrying two optional signed 32-bit values, result (tag 1) and resultType
 * (tag 2), along with unrecognised fields kept as raw bytes. The nested Adapter sizes, writes and
 * reads the two fields independently, each only when present. Decode gathers them on a Builder
 * before build() creates the immutable message. equals, hashCode and toString all treat a null
 * field as absent rather than as its DEFAULT value.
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

public final class SSC000036 extends Message<SSC000036, SSC000036.Builder> {
    public static final ProtoAdapter<SSC000036> ADAPTER = new Adapter();
    /**
     * Neither default is applied by decode or build; a field missing on the wire stays null.
     */
    public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
    public static final Integer DEFAULT_RESULTTYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer result;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer resultType;

    public SSC000036(Integer result, Integer resultType) {
        this(result, resultType, ByteString.EMPTY);
    }

    public SSC000036(Integer result, Integer resultType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
        this.resultType = resultType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = this.result;
        builder.resultType = this.resultType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SSC000036)) {
            return false;
        }
        SSC000036 other = (SSC000036) o;
        // Unknown bytes are part of equality, so two messages with equal result and resultType but
        // different unrecognised fields are not equal.
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.result, other.result) && Internal.equals(this.resultType, other.resultType))) {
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
        // Order matters: result is folded before resultType, so (u*37 + 1)*37 + 2 and (u*37 +
        // 2)*37 + 1 differ by 36 when the values 1 and 2 are swapped between the fields.
        hash = ((((unknownFields().hashCode() * 37) + (this.result != null ? this.result.hashCode() : 0)) * 37) + (this.resultType != null ? this.resultType.hashCode() : 0));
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
        if (this.resultType != null) {
            stringBuilder.append(", resultType=");
            stringBuilder.append(this.resultType);
        }
        // With only resultType = 3 set, the buffer holds ", resultType=3" and the result is
        // "SSC000036{resultType=3}".
        return stringBuilder.replace(0, 2, "SSC000036{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000036> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000036.class);
        }

        @Override
        public int encodedSize(SSC000036 message) {
            // For result = -2 and resultType = 3 this is 4 bytes plus unknowns: keys 8 and 16 take
            // one byte each, and zigzag values 3 and 6 take one byte each.
            return ((message.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, message.result) : 0) + (message.resultType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, message.resultType) : 0)) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000036 message) throws IOException {
            if (message.result != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, message.result);
            }
            if (message.resultType != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 2, message.resultType);
            }
            // Unknown bytes come after both known fields regardless of where they appeared when
            // decoded.
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000036 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop; nextTag returns -1 once this message's
            // bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setResult(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        // A repeated tag overwrites the earlier value, so the last resultType on
                        // the wire wins.
                        builder.setResultType(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read raw by its wire encoding and kept rather than
                        // dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000036, Builder> {
        public Integer result;
        public Integer resultType;

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        public Builder setResultType(Integer resultType) {
            this.resultType = resultType;
            return this;
        }

        @Override
        public SSC000036 build() {
            // Builder fields may be null; they pass through unchanged as absent fields.
            return new SSC000036(this.result, this.resultType, buildUnknownFields());
        }
    }
}
