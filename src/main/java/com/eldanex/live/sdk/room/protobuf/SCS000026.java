/*
 * Immutable protobuf message holding an isStart flag and three signed 64-bit channel ids, encoded
 * and decoded through Wire. The nested Adapter, shared through ADAPTER, writes each non-null field
 * under its tag. Decoding walks the tags into a Builder, and the Builder's build() produces the
 * instance. Every field is optional, so an unset field stays null and is left out of the bytes.
 * Unrecognised tags are kept as unknown fields and written back after the known ones, so a round
 * trip keeps them.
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

public final class SCS000026 extends Message<SCS000026, SCS000026.Builder> {

    private static final long serialVersionUID = 0L;

    /**
     * Created once when the class loads and handed to the base class by the constructor, so every
     * instance serializes through the same adapter.
     */
    public static final ProtoAdapter<SCS000026> ADAPTER = new Adapter();

    /**
     * These defaults are never substituted by build() or by decoding: a field that was never set
     * stays null, and callers who need the proto default must apply it themselves.
     */
    public static final Boolean DEFAULT_ISSTART = false;

    public static final Long DEFAULT_AUDIOCHANNELID = 0L;

    public static final Long DEFAULT_VIDEOCHANNELID = 0L;

    public static final Long DEFAULT_MAXCHANNELID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isStart;

    /**
     * SINT64 uses zigzag encoding, so small negative ids stay short: -1 maps to 1 and, with the
     * one-byte tag for field 2, takes 2 bytes where plain INT64 would take 11.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long audioChannelId;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long videoChannelId;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long maxChannelId;

    public SCS000026(Boolean isStart, Long audioChannelId, Long videoChannelId, Long maxChannelId) {
        this(isStart, audioChannelId, videoChannelId, maxChannelId, ByteString.EMPTY);
    }

    public SCS000026(Boolean isStart, Long audioChannelId, Long videoChannelId, Long maxChannelId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isStart = isStart;
        this.audioChannelId = audioChannelId;
        this.videoChannelId = videoChannelId;
        this.maxChannelId = maxChannelId;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on the untouched builder
        // yields an equal message; this instance's fields are final, so later edits to the builder
        // never reach it.
        Builder builder = new Builder();
        builder.isStart = isStart;
        builder.audioChannelId = audioChannelId;
        builder.videoChannelId = videoChannelId;
        builder.maxChannelId = maxChannelId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000026)) return false;
        SCS000026 o = (SCS000026) other;
        // Unknown fields take part in equality, so two messages with the same known fields differ
        // if only one was decoded with extra tags.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(isStart, o.isStart)
                && Internal.equals(audioChannelId, o.audioChannelId)
                && Internal.equals(videoChannelId, o.videoChannelId)
                && Internal.equals(maxChannelId, o.maxChannelId);
    }

    @Override
    public int hashCode() {
        // The hashCode field is the cache inherited from Wire's Message; zero means not yet
        // computed, and caching holds because every field here is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null fields contribute 0, and folding with a factor of 37 makes the order of the
            // fields affect the result.
            result = result * 37 + ((isStart != null) ? isStart.hashCode() : 0);
            result = result * 37 + ((audioChannelId != null) ? audioChannelId.hashCode() : 0);
            result = result * 37 + ((videoChannelId != null) ? videoChannelId.hashCode() : 0);
            result = result * 37 + ((maxChannelId != null) ? maxChannelId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isStart != null) builder.append(", isStart=").append(isStart);
        if (audioChannelId != null) builder.append(", audioChannelId=").append(audioChannelId);
        if (videoChannelId != null) builder.append(", videoChannelId=").append(videoChannelId);
        if (maxChannelId != null) builder.append(", maxChannelId=").append(maxChannelId);
        // Each present field was added with a leading ", ", and this replace turns the first one
        // into the class name. For example, isStart=true with maxChannelId=7 gives
        // SCS000026{isStart=true, maxChannelId=7}, and no fields gives SCS000026{}.
        return builder.replace(0, 2, "SCS000026{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000026> {
        Adapter() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, SCS000026.class);
        }

        @Override
        public int encodedSize(SCS000026 value) {
            return computeSize((SCS000026) value);
        }

        @Override
        public void encode(ProtoWriter writer, SCS000026 value) throws IOException {
            writeFields(writer, (SCS000026) value);
        }

        @Override
        public SCS000026 decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        public int computeSize(SCS000026 value) {
            // The total must equal exactly what writeFields emits, because it supplies the length
            // prefix. Each term is tag plus value: isStart=true costs 2 bytes, and
            // videoChannelId=64 costs 3, since zigzag turns it into 128, which needs two varint
            // bytes.
            return (value.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isStart) : 0)
                    + (value.audioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.audioChannelId) : 0)
                    + (value.videoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.videoChannelId) : 0)
                    + (value.maxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.maxChannelId) : 0)
                    + value.unknownFields().size();
        }

        public void writeFields(ProtoWriter writer, SCS000026 value) throws IOException {
            // Known fields go out in tag order and the unknown bytes are appended last, so unknown
            // tags that were interleaved on input come out after the known ones.
            if (value.isStart != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isStart);
            if (value.audioChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.audioChannelId);
            if (value.videoChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.videoChannelId);
            if (value.maxChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.maxChannelId);
            writer.writeBytes(value.unknownFields());
        }

        public SCS000026 readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage to close this
            // message's bounds; nextTag returns -1 once those bounds are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A tag seen twice keeps its last value, because each setter overwrites the
                    // builder field.
                    case 1: builder.setIsStart(ProtoAdapter.BOOL.decode(reader)); break;
                    case 2: builder.setAudioChannelId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 3: builder.setVideoChannelId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 4: builder.setMaxChannelId(ProtoAdapter.SINT64.decode(reader)); break;
                    default: {
                        // The wire type picks the raw adapter that consumes the value, which keeps
                        // the reader aligned on the next tag and preserves the field for
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SCS000026, Builder> {

        public Boolean isStart;

        public Long audioChannelId;

        public Long videoChannelId;

        public Long maxChannelId;

        public Builder setIsStart(Boolean isStart) {
            this.isStart = isStart;
            return this;
        }

        public Builder setAudioChannelId(Long audioChannelId) {
            this.audioChannelId = audioChannelId;
            return this;
        }

        public Builder setVideoChannelId(Long videoChannelId) {
            this.videoChannelId = videoChannelId;
            return this;
        }

        public Builder setMaxChannelId(Long maxChannelId) {
            this.maxChannelId = maxChannelId;
            return this;
        }

        /**
         * Performs no checks: any field may be null, and the unknown fields gathered so far are
         * frozen into the new message.
         */
        public SCS000026 build() {
            return new SCS000026(isStart, audioChannelId, videoChannelId, maxChannelId, buildUnknownFields());
        }
    }
}
