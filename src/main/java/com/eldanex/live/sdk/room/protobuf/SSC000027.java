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

public final class SSC000027 extends Message<SSC000027, SSC000027.Builder> {
    public static final ProtoAdapter<SSC000027> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * This value is not applied by decode or build, so a num absent from the input stays null.
     */
    public static final Integer DEFAULT_NUM = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer num;

    public SSC000027(Integer num) {
        this(num, ByteString.EMPTY);
    }

    public SSC000027(Integer num, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.num = num;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.num = num;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000027)) return false;
        SSC000027 o = (SSC000027) other;
        // Unknown fields are compared first, so instances with equal num but different retained
        // extra bytes are unequal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(num, o.num);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The result is cached in the inherited hashCode field. A null num adds 0, so num = 0
            // and num = null hash the same, although equals tells them apart.
            result = result * 37 + (num != null ? num.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (num != null) builder.append(", num=").append(num);
        // The first ", " is replaced by the class prefix, so num = 7 prints SSC000027{num=7} and a
        // null num prints SSC000027{}.
        return builder.replace(0, 2, "SSC000027{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000027> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000027.class);
        }

        @Override
        public int encodedSize(SSC000027 value) {
            // num = 64 zigzags to 128, which needs two varint bytes, so with its key byte the
            // field costs 3; num = -64 zigzags to 127 and costs 2.
            return (value.num != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.num) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000027 value) throws IOException {
            if (value.num != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.num);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000027 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A repeated tag 1 overwrites the earlier num, so the last value wins.
                    case 1: builder.setNum(ProtoAdapter.SINT32.decode(reader)); break;
                    default: {
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

    }

    public static final class Builder extends Message.Builder<SSC000027, Builder> {
        public Integer num;

        public Builder() {
        }

        public Builder setNum(Integer num) {
            this.num = num;
            return this;
        }

        @Override
        public SSC000027 build() {
            return new SSC000027(num, buildUnknownFields());
        }
    }
}
