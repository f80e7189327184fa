/*
 * Carries an immutable Wire protobuf message with two optional unsigned 32-bit varint fields:
 * serverTime on tag 1 and video on tag 2. Decoding walks the tags into a Builder and builds it.
 * Encoding writes the present fields and then any unknown bytes kept from an earlier decode, and
 * encodedSize totals the same pieces. Value semantics come from equals and a cached hashCode over
 * the fields and the unknown bytes.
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

public final class SSC000000 extends Message<SSC000000, SSC000000.Builder> {
    public static final ProtoAdapter<SSC000000> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * Unset or absent fields stay null; nothing here fills in these zero defaults.
     */
    public static final Integer DEFAULT_SERVERTIME = 0;

    public static final Integer DEFAULT_VIDEO = 0;

    /**
     * UINT32 values are held in a signed Integer, so a wire value above Integer.MAX_VALUE reads
     * back as a negative number. Such values need Integer.toUnsignedLong to be seen as unsigned.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer serverTime;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer video;

    public SSC000000(Integer serverTime, Integer video) {
        this(serverTime, video, ByteString.EMPTY);
    }

    public SSC000000(Integer serverTime, Integer video, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.serverTime = serverTime;
        this.video = video;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.serverTime = serverTime;
        builder.video = video;
        // Copying the unknown bytes into the Builder means a message rebuilt through newBuilder
        // keeps the tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000000)) return false;
        SSC000000 o = (SSC000000) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(serverTime, o.serverTime)
                && Internal.equals(video, o.video);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (serverTime != null ? serverTime.hashCode() : 0);
            result = result * 37 + (video != null ? video.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (serverTime != null) builder.append(", serverTime=").append(serverTime);
        if (video != null) builder.append(", video=").append(video);
        // An empty message prints as SSC000000{}, since replace clamps its range on the empty
        // buffer.
        return builder.replace(0, 2, "SSC000000{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000000, Builder> {
        public Integer serverTime;

        public Integer video;

        public Builder() {
        }

        public Builder setServerTime(Integer serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        public Builder setVideo(Integer video) {
            this.video = video;
            return this;
        }

        @Override
        public SSC000000 build() {
            return new SSC000000(serverTime, video, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<SSC000000> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000000.class);
        }

        @Override
        public int encodedSize(SSC000000 value) {
            // UINT32 uses plain varints without zigzag. serverTime = 1000 needs two 7-bit groups,
            // so 2 value bytes plus 1 key byte make 3. A negative Integer takes the full 5-byte
            // varint.
            return (value.serverTime != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.serverTime) : 0)
                    + (value.video != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.video) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000000 value)
                throws IOException {
            if (value.serverTime != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.serverTime);
            if (value.video != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.video);
            // The unknown bytes are copied verbatim after the known fields and already carry their
            // keys, so encodedSize counts them by their raw length.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000000 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setServerTime(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setVideo(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw value is kept together with its tag and wire type so that encode
                        // can later reproduce the same bytes.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // endMessage must be given the token from beginMessage so the reader returns to the
            // boundary of the enclosing message.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
