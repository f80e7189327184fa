/*
 * Wraps a single required Songs message on tag 1 as an immutable Wire protobuf message. Decoding
 * hands the nested bytes to Songs.ADAPTER, collects unrecognized tags, and then goes through
 * Builder.build, which rejects a result without songs. Encoding writes songs and then the kept
 * unknown bytes, and encodedSize adds up the same two parts.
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

public final class SCS000052 extends Message<SCS000052, SCS000052.Builder> {
    public static final ProtoAdapter<SCS000052> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * REQUIRED is enforced only in Builder.build. The constructors accept any value without
     * checking it.
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.Songs#ADAPTER", label = WireField.Label.REQUIRED)
    public final Songs songs;

    public SCS000052(Songs songs) {
        this(songs, ByteString.EMPTY);
    }

    public SCS000052(Songs songs, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.songs = songs;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.songs = songs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000052)) return false;
        SCS000052 o = (SCS000052) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(songs, o.songs);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (songs != null ? songs.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (songs != null) builder.append(", songs=").append(songs);
        return builder.replace(0, 2, "SCS000052{").append('}').toString();
    }

    /**
     * The Builder fields are public and mutable. build copies the current songs and the collected
     * unknown fields into a new immutable message.
     */
    public static final class Builder extends Message.Builder<SCS000052, Builder> {
        public Songs songs;

        public Builder() {
        }

        public Builder setSongs(Songs songs) {
            this.songs = songs;
            return this;
        }

        @Override
        public SCS000052 build() {
            // Because decode ends by calling build, input with no tag 1 fails to decode with the
            // exception from Internal.missingRequiredFields, rather than yielding a message with
            // null songs.
            if(songs == null) {
                throw Internal.missingRequiredFields(songs, "songs");
            }
            return new SCS000052(songs, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<SCS000052> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000052.class);
        }

        @Override
        public int encodedSize(SCS000052 value) {
            // The field is length-delimited, so the nested size from Songs.ADAPTER includes its
            // key and length prefix. The unknown bytes are added because encode writes them too.
            return Songs.ADAPTER.encodedSizeWithTag(1, value.songs)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000052 value)
                throws IOException {
            Songs.ADAPTER.encodeWithTag(writer, 1, value.songs);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000052 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag 1 replaces the earlier Songs value rather than merging with
                    // it.
                    case 1: builder.setSongs(Songs.ADAPTER.decode(reader)); break;
                    default: {
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
