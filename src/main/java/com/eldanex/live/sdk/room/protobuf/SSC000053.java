/*
 * Holds two optional signed 32-bit integers, type under tag 1 and result under tag 2, as an
 * immutable Wire protobuf message. Adapter sizes, writes and reads them with SINT32 zigzag
 * encoding, skips null fields when writing, and keeps unrecognised tags as unknown fields that are
 * appended after the known ones on output.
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

public final class SSC000053 extends Message<SSC000053, SSC000053.Builder> {
    public static final ProtoAdapter<SSC000053> ADAPTER = new Adapter();
    /**
     * These defaults are not applied by the constructors or by decode; a field missing from the
     * input stays null.
     */
    public static final Integer DEFAULT_RESULT = 0;
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer result;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer type;

    public SSC000053(Integer type, Integer result) {
        this(type, result, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, including null; the unknown bytes are held by the base Message
     * and reused by newBuilder, equals, hashCode and the adapter.
     */
    public SSC000053(Integer type, Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.result = this.result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SSC000053)) {
            return false;
        }
        SSC000053 o = (SSC000053) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals((Object) this.type, (Object) o.type) && Internal.equals((Object) this.result, (Object) o.result)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached 0 means the hash has not been computed yet; the computed value is written back
        // to the inherited field for later calls.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Example with unknown hash u, type 1 and result 2: (u*37 + 1)*37 + 2 = u*1369 + 39.
        int computed = (((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.result != null ? this.result.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.type != null) {
            sb.append(", type=").append(this.type);
        }
        if (this.result != null) {
            sb.append(", result=").append(this.result);
        }
        // With neither field set the output is "SSC000053{}"; otherwise the leading ", " of the
        // first present field is replaced by the prefix.
        return sb.replace(0, 2, "SSC000053{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000053, Builder> {
        public Integer result;
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        public SSC000053 create() {
            return new SSC000053(this.type, this.result, buildUnknownFields());
        }

        @Override
        public SSC000053 build() {
            return create();
        }
    }

    private static final class Adapter extends ProtoAdapter<SSC000053> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000053.class);
        }

        @Override
        public int encodedSize(SSC000053 value) {
            int typeSize;
            int resultSize = 0;
            if (value.type != null) {
                // SINT32 zigzag keeps small negatives short: type -1 maps to 1, a one-byte varint,
                // so with its one-byte key the field costs 2 bytes.
                typeSize = ProtoAdapter.SINT32.encodedSizeWithTag(1, value.type);
            } else {
                typeSize = 0;
            }
            if (value.result != null) {
                resultSize = ProtoAdapter.SINT32.encodedSizeWithTag(2, value.result);
            }
            // The sum must equal the bytes encode writes, because Wire uses it as the length
            // prefix when this message is nested.
            return typeSize + resultSize + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000053 value) throws IOException {
            if (value.type != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.type);
            }
            if (value.result != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.result);
            }
            // Unknown fields always follow the known ones, so re-encoding a decoded message can
            // move an unknown tag after tags 1 and 2.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000053 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int next = reader.nextTag();
                int tag = next;
                // nextTag returns -1 once this message's bytes are exhausted; endMessage must then
                // get the token from beginMessage before the builder becomes a message.
                if (next == -1) {
                    reader.endMessage(token);
                    return builder.create();
                }
                switch (tag) {
                    case 1:
                        builder.setType((Integer) ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        // If tag 2 appears twice, the second value overwrites the first through
                        // setResult.
                        builder.setResult((Integer) ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }
}
