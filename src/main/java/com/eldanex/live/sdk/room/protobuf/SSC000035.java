/*
 * Wire protobuf message pairing an optional nested Songs message (tag 1) with an optional signed
 * 32-bit isEnd value (tag 2), plus any unrecognised fields kept as raw bytes. Decoding fills a
 * Builder per tag and then builds. Encoding writes each non-null field in tag order, then the kept
 * unknown bytes, so encodedSize has to sum exactly those same parts. Nested Songs bytes are read
 * and written by Songs.ADAPTER.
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

public final class SSC000035 extends Message<SSC000035, SSC000035.Builder> {
    public static final ProtoAdapter<SSC000035> ADAPTER = new Adapter();
    public static final Integer DEFAULT_ISEND = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer isEnd;
    /**
     * Declared after isEnd but carries tag 1; wire order follows tags, not declaration order.
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.Songs#ADAPTER")
    public final Songs songs;

    public SSC000035(Songs songs, Integer isEnd) {
        this(songs, isEnd, ByteString.EMPTY);
    }

    public SSC000035(Songs songs, Integer isEnd, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.songs = songs;
        this.isEnd = isEnd;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.songs = this.songs;
        builder.isEnd = this.isEnd;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SSC000035)) {
            return false;
        }
        SSC000035 other = (SSC000035) o;
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.songs, other.songs) && Internal.equals(this.isEnd, other.isEnd))) {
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
        // Fields fold in as ((u * 37) + s) * 37 + e, where u, s and e are the hashes of the
        // unknown bytes, songs and isEnd; a null field adds 0, and with isEnd = 1 the last term is
        // 1.
        hash = ((((unknownFields().hashCode() * 37) + (this.songs != null ? this.songs.hashCode() : 0)) * 37) + (this.isEnd != null ? this.isEnd.hashCode() : 0));
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.songs != null) {
            stringBuilder.append(", songs=");
            stringBuilder.append(this.songs);
        }
        if (this.isEnd != null) {
            stringBuilder.append(", isEnd=");
            stringBuilder.append(this.isEnd);
        }
        return stringBuilder.replace(0, 2, "SSC000035{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000035> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000035.class);
        }

        @Override
        public int encodedSize(SSC000035 message) {
            // Songs.ADAPTER.encodedSizeWithTag counts the key, the length prefix and the nested
            // bytes; isEnd = 1 adds two bytes (key 16, zigzag value 2).
            return ((message.songs != null ? Songs.ADAPTER.encodedSizeWithTag(1, message.songs) : 0) + (message.isEnd != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, message.isEnd) : 0)) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000035 message) throws IOException {
            // Songs goes first because it has the lower tag; a null field writes nothing at all.
            if (message.songs != null) {
                Songs.ADAPTER.encodeWithTag(writer, 1, message.songs);
            }
            if (message.isEnd != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 2, message.isEnd);
            }
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000035 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // setSongs replaces any earlier value, so when tag 1 repeats, the last
                        // nested message is kept whole rather than merged.
                        builder.setSongs(Songs.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setIsEnd(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 and 2 are kept raw so a re-encode carries them
                        // forward.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    /**
     * Public fields let callers set values directly; the setters below return this for chaining.
     */
    public static final class Builder extends Message.Builder<SSC000035, Builder> {
        public Integer isEnd;
        public Songs songs;

        public Builder setSongs(Songs songs) {
            this.songs = songs;
            return this;
        }

        public Builder setIsEnd(Integer isEnd) {
            this.isEnd = isEnd;
            return this;
        }

        @Override
        public SSC000035 build() {
            // Unknown bytes collected during decode or carried over from newBuilder are folded
            // into the built message here.
            return new SSC000035(this.songs, this.isEnd, buildUnknownFields());
        }
    }
}
