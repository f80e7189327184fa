/*
 * Immutable protobuf message with four required fields: the strings musicName, singer and
 * musicAdd, and a zigzag-encoded songId. The nested Adapter writes all four unconditionally in tag
 * order, followed by any unknown bytes. Decoding collects tags into a Builder whose build()
 * rejects the result if any of the four is absent. Input lacking any of the four tags therefore
 * fails to decode instead of producing nulls.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.internal.Internal;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SCS000032 extends Message<SCS000032, SCS000032.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SCS000032> ADAPTER = new Adapter();

    /**
     * These empty-string and zero defaults are not used by build(), which requires every field to
     * be set explicitly.
     */
    public static final String DEFAULT_MUSICNAME = "";

    public static final String DEFAULT_SINGER = "";

    public static final String DEFAULT_MUSICADD = "";

    public static final Long DEFAULT_SONGID = 0L;

    /**
     * The REQUIRED label is enforced in Builder.build(), which decoding always passes through; the
     * public constructors perform no check of their own.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String musicName;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String singer;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String musicAdd;

    /**
     * songId is zigzag-encoded. For example, 100 becomes 200, which needs two varint bytes plus
     * one tag byte, 3 in all.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT64", label = WireField.Label.REQUIRED)
    public final Long songId;

    public SCS000032(String musicName, String singer, String musicAdd, Long songId) {
        this(musicName, singer, musicAdd, songId, ByteString.EMPTY);
    }

    public SCS000032(String musicName, String singer, String musicAdd, Long songId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.musicName = musicName;
        this.singer = singer;
        this.musicAdd = musicAdd;
        this.songId = songId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.musicName = musicName;
        builder.singer = singer;
        builder.musicAdd = musicAdd;
        builder.songId = songId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000032)) return false;
        SCS000032 o = (SCS000032) other;
        // Strings compare by content, and the unknown bytes must match as well.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(musicName, o.musicName)
                && Internal.equals(singer, o.singer)
                && Internal.equals(musicAdd, o.musicAdd)
                && Internal.equals(songId, o.songId);
    }

    @Override
    public int hashCode() {
        // Stored in the inherited cache after the first non-zero result, which is sound because
        // every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + ((musicName != null) ? musicName.hashCode() : 0);
            result = result * 37 + ((singer != null) ? singer.hashCode() : 0);
            result = result * 37 + ((musicAdd != null) ? musicAdd.hashCode() : 0);
            result = result * 37 + ((songId != null) ? songId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (musicName != null) builder.append(", musicName=").append(musicName);
        if (singer != null) builder.append(", singer=").append(singer);
        if (musicAdd != null) builder.append(", musicAdd=").append(musicAdd);
        if (songId != null) builder.append(", songId=").append(songId);
        // With all four fields set this yields SCS000032{musicName=..., singer=..., musicAdd=...,
        // songId=...}, in tag order; string values are appended as they are.
        return builder.replace(0, 2, "SCS000032{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000032> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000032.class);
        }

        @Override
        public int encodedSize(SCS000032 value) {
            return computeSize((SCS000032) value);
        }

        @Override
        public void encode(ProtoWriter writer, SCS000032 value) throws IOException {
            writeFields(writer, (SCS000032) value);
        }

        @Override
        public SCS000032 decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        public int computeSize(SCS000032 value) {
            // Each field is counted without a null test, on the basis that build() has ensured it
            // is set. A string costs a tag byte, a varint length and its UTF-8 bytes, so singer
            // "ab" costs 1+1+2=4.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.musicName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.singer)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.musicAdd)
                    + ProtoAdapter.SINT64.encodedSizeWithTag(4, value.songId)
                    + value.unknownFields().size();
        }

        public void writeFields(ProtoWriter writer, SCS000032 value) throws IOException {
            // Order and tags must match computeSize and readMessage, and the unknown bytes always
            // go last.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.musicName);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.singer);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.musicAdd);
            ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.songId);
            writer.writeBytes(value.unknownFields());
        }

        public SCS000032 readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties beginMessage to endMessage; a -1 from nextTag means this message's
            // bytes are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setMusicName(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.setSinger(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setMusicAdd(ProtoAdapter.STRING.decode(reader)); break;
                    // A tag that repeats overwrites its earlier value, so only the last occurrence
                    // of each field reaches build().
                    case 4: builder.setSongId(ProtoAdapter.SINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw so that re-encoding the message does not
                        // drop them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // This throws if any required tag never appeared, so incomplete input fails here
            // rather than yielding a partial message.
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SCS000032, Builder> {

        public String musicName;

        public String singer;

        public String musicAdd;

        public Long songId;

        public Builder setMusicName(String musicName) {
            this.musicName = musicName;
            return this;
        }

        public Builder setSinger(String singer) {
            this.singer = singer;
            return this;
        }

        public Builder setMusicAdd(String musicAdd) {
            this.musicAdd = musicAdd;
            return this;
        }

        public Builder setSongId(Long songId) {
            this.songId = songId;
            return this;
        }

        public SCS000032 build() {
            // All four must be non-null, and the check also runs on the build at the end of every
            // decode.
            if (musicName == null
                    || singer == null
                    || musicAdd == null
                    || songId == null) {
                // Each value is paired with its field name so that the returned exception can list
                // which ones are missing; the throw happens here.
                throw Internal.missingRequiredFields(musicName, "musicName", singer, "singer", musicAdd, "musicAdd", songId, "songId");
            }
            return new SCS000032(musicName, singer, musicAdd, songId, buildUnknownFields());
        }
    }
}
