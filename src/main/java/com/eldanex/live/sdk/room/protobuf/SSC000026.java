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

public final class SSC000026 extends Message<SSC000026, SSC000026.Builder> {
    public static final ProtoAdapter<SSC000026> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * DEFAULT_RESULT and DEFAULT_ISSTART are not applied by decode or build, so a field missing
     * from the input is null, not 0 or false.
     */
    public static final Integer DEFAULT_RESULT = 0;

    public static final Boolean DEFAULT_ISSTART = false;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer result;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isStart;

    public SSC000026(Integer result, Boolean isStart) {
        this(result, isStart, ByteString.EMPTY);
    }

    public SSC000026(Integer result, Boolean isStart, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
        this.isStart = isStart;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = result;
        builder.isStart = isStart;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000026)) return false;
        // Unknown fields take part in equality, so two instances with the same result and isStart
        // but different retained extra bytes are not equal.
        SSC000026 o = (SSC000026) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(result, o.result)
                && Internal.equals(isStart, o.isStart);
    }

    @Override
    public int hashCode() {
        // The local is named result2 so it does not shadow the result field, which is still read
        // below; the inherited hashCode field caches the value, with 0 meaning not yet computed.
        int result2 = hashCode;
        if (result2 == 0) {
            result2 = unknownFields().hashCode();
            result2 = result2 * 37 + (result != null ? result.hashCode() : 0);
            // Boolean.hashCode gives 1231 for true and 1237 for false, so isStart = false still
            // changes the hash, unlike a null isStart, which adds 0.
            result2 = result2 * 37 + (isStart != null ? isStart.hashCode() : 0);
            hashCode = result2;
        }
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (result != null) builder.append(", result=").append(result);
        if (isStart != null) builder.append(", isStart=").append(isStart);
        return builder.replace(0, 2, "SSC000026{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000026> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000026.class);
        }

        @Override
        public int encodedSize(SSC000026 value) {
            // For result = -2 and isStart = true, -2 zigzags to 3, costing one key byte plus one
            // value byte, and the boolean also costs a key byte and a value byte, for a total of 4
            // plus any unknown bytes.
            return (value.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result) : 0)
                    + (value.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isStart) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000026 value) throws IOException {
            if (value.result != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
            // isStart = false is still written because only null is skipped, so an explicit false
            // survives a round trip as false rather than null.
            if (value.isStart != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isStart);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000026 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setResult(ProtoAdapter.SINT32.decode(reader)); break;
                    case 2: builder.setIsStart(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Unrecognized tags are read by their wire encoding and stored raw on the
                        // builder instead of being dropped.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

    }

    public static final class Builder extends Message.Builder<SSC000026, Builder> {
        public Integer result;

        public Boolean isStart;

        public Builder() {
        }

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        public Builder setIsStart(Boolean isStart) {
            this.isStart = isStart;
            return this;
        }

        @Override
        public SSC000026 build() {
            return new SSC000026(result, isStart, buildUnknownFields());
        }
    }
}
