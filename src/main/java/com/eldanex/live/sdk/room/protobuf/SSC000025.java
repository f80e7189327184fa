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

public final class SSC000025 extends Message<SSC000025, SSC000025.Builder> {
    public static final ProtoAdapter<SSC000025> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * This value is not applied during decode or build, so an absent hotHallIndex stays null.
     */
    public static final Integer DEFAULT_HOTHALLINDEX = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer hotHallIndex;

    public SSC000025(Integer hotHallIndex) {
        this(hotHallIndex, ByteString.EMPTY);
    }

    public SSC000025(Integer hotHallIndex, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.hotHallIndex = hotHallIndex;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.hotHallIndex = hotHallIndex;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000025)) return false;
        SSC000025 o = (SSC000025) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(hotHallIndex, o.hotHallIndex);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null index adds 0; for hotHallIndex = 3 the hash is the unknown-field hash times
            // 37 plus 3.
            result = result * 37 + (hotHallIndex != null ? hotHallIndex.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (hotHallIndex != null) builder.append(", hotHallIndex=").append(hotHallIndex);
        // With hotHallIndex null the buffer is empty, and replace clamps its end index to the
        // length, giving SSC000025{}.
        return builder.replace(0, 2, "SSC000025{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000025> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000025.class);
        }

        @Override
        public int encodedSize(SSC000025 value) {
            // Zigzag keeps negative indexes short: -1 encodes as 1, so one key byte plus one value
            // byte gives 2, whereas a plain int32 of -1 would take ten value bytes.
            return (value.hotHallIndex != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.hotHallIndex) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000025 value) throws IOException {
            if (value.hotHallIndex != null)  ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.hotHallIndex);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000025 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop, and nextTag
            // returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A repeated tag 1 overwrites the earlier value, so the last one in the input
                    // wins.
                    case 1: builder.setHotHallIndex(ProtoAdapter.SINT32.decode(reader)); break;
                    default: {
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognized tags are kept raw on the builder and written back by encode
                        // after the index.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

    }

    public static final class Builder extends Message.Builder<SSC000025, Builder> {
        public Integer hotHallIndex;

        public Builder() {
        }

        public Builder setHotHallIndex(Integer hotHallIndex) {
            this.hotHallIndex = hotHallIndex;
            return this;
        }

        @Override
        public SSC000025 build() {
            return new SSC000025(hotHallIndex, buildUnknownFields());
        }
    }
}
