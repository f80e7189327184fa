/*
 * Wraps a single optional Songs message under tag 1 in a Wire protobuf message. Adapter encodes
 * and decodes the nested value through Songs.ADAPTER as a length-delimited field and keeps any
 * other tags as unknown fields; equality and the cached hash cover both the Songs value and those
 * unknown bytes.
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

public final class SSC000052 extends Message<SSC000052, SSC000052.Builder> {
    public static final ProtoAdapter<SSC000052> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.Songs#ADAPTER")
    public final Songs songs;

    public SSC000052(Songs songs) {
        this(songs, ByteString.EMPTY);
    }

    public SSC000052(Songs songs, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.songs = songs;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.songs = this.songs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SSC000052)) {
            return false;
        }
        SSC000052 o = (SSC000052) other;
        // The Songs comparison goes through Songs.equals field by field, so two separately decoded
        // identical entries compare equal.
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals((Object) this.songs, (Object) o.songs)) {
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
        // With unknown hash u and songs hash s the result is u*37 + s; a null songs contributes 0.
        int computed = (unknownFields().hashCode() * 37) + (this.songs != null ? this.songs.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.songs != null) {
            sb.append(", songs=").append(this.songs);
        }
        // With songs null the result is "SSC000052{}", since the replace on an empty builder only
        // inserts the prefix.
        return sb.replace(0, 2, "SSC000052{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000052, Builder> {
        public Songs songs;

        public Builder setSongs(Songs songs) {
            this.songs = songs;
            return this;
        }

        public SSC000052 create() {
            return new SSC000052(this.songs, buildUnknownFields());
        }

        @Override
        public SSC000052 build() {
            return create();
        }
    }

    private static final class Adapter extends ProtoAdapter<SSC000052> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000052.class);
        }

        @Override
        public int encodedSize(SSC000052 value) {
            // encodedSizeWithTag adds the key byte and the varint length prefix to the nested
            // size: a Songs encoding of 10 bytes costs 1 + 1 + 10 = 12 bytes here.
            return (value.songs != null ? Songs.ADAPTER.encodedSizeWithTag(1, value.songs) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000052 value) throws IOException {
            if (value.songs != null) {
                Songs.ADAPTER.encodeWithTag(writer, 1, value.songs);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000052 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int next = reader.nextTag();
                int tag = next;
                if (next == -1) {
                    reader.endMessage(token);
                    return builder.create();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Songs.ADAPTER.decode opens its own beginMessage/endMessage scope, consuming
                    // exactly the length-prefixed nested bytes before this loop continues.
                    builder.setSongs((Songs) Songs.ADAPTER.decode(reader));
                }
            }
        }
    }
}
