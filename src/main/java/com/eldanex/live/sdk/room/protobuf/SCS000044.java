/*
 * Carries four optional values: two unsigned varints on tags 1 and 2, and two 32-bit floats on
 * tags 3 and 4. Any unknown tags are kept as raw bytes. Decoding runs through ADAPTER into a
 * Builder, calling one setter for each tag it reads, and build then freezes the values into an
 * immutable instance. Encoding writes each non-null field with its tag, then the unknown bytes,
 * and encodedSize must total exactly the same pieces. A missing tag leaves its field null, because
 * decode never applies the DEFAULT_ constants.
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

public final class SCS000044 extends Message<SCS000044, SCS000044.Builder> {
    public static final ProtoAdapter<SCS000044> ADAPTER = new Adapter();
    public static final Integer DEFAULT_SONGPLAY = 0;
    public static final Integer DEFAULT_PRIMARYANDACCOMPANY = 0;
    public static final Float DEFAULT_SONGVOLUME = 0f;
    public static final Float DEFAULT_SINGERVOLUME = 0f;
    private static final long serialVersionUID = 0;
    /**
     * UINT32 writes the int as a plain varint, so 0 and 1 take one byte and 300 takes two.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer songPlay;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer primaryAndAccompany;
    /**
     * FLOAT is fixed-width: every value, 0f included, takes four bytes after its one-byte tag, so
     * this field always adds 5 bytes when it is set.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public final Float songVolume;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public final Float singerVolume;

    public SCS000044(Integer songPlay, Integer primaryAndAccompany, Float songVolume, Float singerVolume) {
        this(songPlay, primaryAndAccompany, songVolume, singerVolume, ByteString.EMPTY);
    }

    public SCS000044(Integer songPlay, Integer primaryAndAccompany, Float songVolume, Float singerVolume, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.songPlay = songPlay;
        this.primaryAndAccompany = primaryAndAccompany;
        this.songVolume = songVolume;
        this.singerVolume = singerVolume;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.songPlay = this.songPlay;
        builder.primaryAndAccompany = this.primaryAndAccompany;
        builder.songVolume = this.songVolume;
        builder.singerVolume = this.singerVolume;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000044)) return false;
        SCS000044 o = (SCS000044) other;
        // The Float fields compare through Float.equals inside Internal.equals, so NaN equals NaN
        // while 0.0f and -0.0f are unequal. hashCode agrees with this, because it also uses
        // Float.hashCode.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(this.songPlay, o.songPlay)
                && Internal.equals(this.primaryAndAccompany, o.primaryAndAccompany)
                && Internal.equals(this.songVolume, o.songVolume)
                && Internal.equals(this.singerVolume, o.singerVolume);
    }

    @Override
    public int hashCode() {
        // The cached hashCode field uses 0 to mean not yet computed. Each field is folded in as
        // result * 37 plus its hash, so swapping two field values usually changes the result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (songPlay != null ? songPlay.hashCode() : 0);
            result = result * 37 + (primaryAndAccompany != null ? primaryAndAccompany.hashCode() : 0);
            result = result * 37 + (songVolume != null ? songVolume.hashCode() : 0);
            result = result * 37 + (singerVolume != null ? singerVolume.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (songPlay != null) builder.append(", songPlay=").append(songPlay);
        // Null fields are left out, and replace turns the leading ", " into the prefix. For
        // example, songPlay 1 and songVolume 0.5 give "SCS000044{songPlay=1, songVolume=0.5}", and
        // with nothing set the result is "SCS000044{}".
        if (primaryAndAccompany != null)
            builder.append(", primaryAndAccompany=").append(primaryAndAccompany);
        if (songVolume != null) builder.append(", songVolume=").append(songVolume);
        if (singerVolume != null) builder.append(", singerVolume=").append(singerVolume);
        return builder.replace(0, 2, "SCS000044{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000044> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000044.class);
        }

        @Override
        public int encodedSize(SCS000044 value) {
            // Must match encode term by term. For songPlay 1 and songVolume 0.5f the result is 2
            // bytes (tag plus one varint byte) plus 5 bytes (tag plus four float bytes), which is
            // 7, plus any unknown bytes.
            return (value.songPlay != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.songPlay) : 0)
                    + (value.primaryAndAccompany != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.primaryAndAccompany) : 0)
                    + (value.songVolume != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.songVolume) : 0)
                    + (value.singerVolume != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.singerVolume) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000044 value) throws IOException {
            // Fields are written in tag order, and each null field is skipped entirely, so no
            // bytes mark an unset value.
            if (value.songPlay != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.songPlay);
            if (value.primaryAndAccompany != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.primaryAndAccompany);
            if (value.songVolume != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.songVolume);
            if (value.singerVolume != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.singerVolume);
            // Unknown bytes always come last, after all four known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000044 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                // Each case calls a setter that overwrites the earlier value, so when a tag
                // repeats, the last value read wins.
                switch (tag) {
                    case 1:
                        builder.setSongPlay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setPrimaryAndAccompany(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // FLOAT here resolves to ProtoAdapter.FLOAT through the Adapter's
                        // superclass. It is the same adapter that encode names in full.
                        builder.setSongVolume(FLOAT.decode(reader));
                        break;
                    case 4:
                        builder.setSingerVolume(FLOAT.decode(reader));
                        break;
                    default:
                        // Undeclared tags are read whole with the raw adapter for their wire type
                        // and stored with their tag, so re-encoding writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage with the matching token, so the reader
            // leaves this message.
            reader.endMessage(token);
            return builder.build();
        }
    }

    /**
     * Mutable holder with no validation: any field may stay null, and the setters return this so
     * calls can be chained.
     */
    public static final class Builder extends Message.Builder<SCS000044, Builder> {
        public Integer songPlay;
        public Integer primaryAndAccompany;
        public Float songVolume;
        public Float singerVolume;

        public Builder setSongPlay(Integer songPlay) {
            this.songPlay = songPlay;
            return this;
        }

        public Builder setPrimaryAndAccompany(Integer primaryAndAccompany) {
            this.primaryAndAccompany = primaryAndAccompany;
            return this;
        }

        public Builder setSongVolume(Float songVolume) {
            this.songVolume = songVolume;
            return this;
        }

        public Builder setSingerVolume(Float singerVolume) {
            this.singerVolume = singerVolume;
            return this;
        }

        @Override
        public SCS000044 build() {
            // buildUnknownFields hands over the bytes gathered by addUnknownField during decode,
            // or those copied in by newBuilder, so they reach the new instance.
            return new SCS000044(songPlay, primaryAndAccompany, songVolume, singerVolume, buildUnknownFields());
        }
    }
}
