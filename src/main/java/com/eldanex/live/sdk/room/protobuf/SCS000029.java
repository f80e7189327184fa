/*
 * Immutable protobuf message holding an isStart flag, a pid and three channel ids, all optional,
 * with every id zigzag-encoded as a signed 64-bit value. The nested Adapter writes the non-null
 * fields in tag order, and decoding fills a Builder tag by tag before build() creates the
 * instance. Unrecognised tags ride along as unknown fields. Because pid takes tag 2, the channel
 * ids sit at tags 3 to 5, so bytes from the four-field channel message would decode with their
 * audio id landing in pid.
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

public final class SCS000029 extends Message<SCS000029, SCS000029.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SCS000029> ADAPTER = new Adapter();

    /**
     * None of these defaults is substituted by build() or by decoding; an absent field stays null,
     * and both encoding and toString skip it.
     */
    public static final Boolean DEFAULT_ISSTART = false;

    public static final Long DEFAULT_PID = 0L;

    public static final Long DEFAULT_AUDIOCHANNELID = 0L;

    public static final Long DEFAULT_VIDEOCHANNELID = 0L;

    public static final Long DEFAULT_MAXCHANNELID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isStart;

    /**
     * The decoder routes values purely by tag number, so renumbering any tag here changes how
     * previously encoded bytes are read.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long pid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long audioChannelId;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long videoChannelId;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long maxChannelId;

    public SCS000029(Boolean isStart, Long pid, Long audioChannelId, Long videoChannelId, Long maxChannelId) {
        this(isStart, pid, audioChannelId, videoChannelId, maxChannelId, ByteString.EMPTY);
    }

    /**
     * The unknown bytes go to the base class, which exposes them through unknownFields() for
     * equality, hashing and re-encoding.
     */
    public SCS000029(Boolean isStart, Long pid, Long audioChannelId, Long videoChannelId, Long maxChannelId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isStart = isStart;
        this.pid = pid;
        this.audioChannelId = audioChannelId;
        this.videoChannelId = videoChannelId;
        this.maxChannelId = maxChannelId;
    }

    @Override
    public Builder newBuilder() {
        // The builder receives the same boxed values and unknown bytes, so building it unchanged
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.isStart = isStart;
        builder.pid = pid;
        builder.audioChannelId = audioChannelId;
        builder.videoChannelId = videoChannelId;
        builder.maxChannelId = maxChannelId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000029)) return false;
        SCS000029 o = (SCS000029) other;
        // An unset pid (null) never equals a pid of 0. The two also encode differently: null is
        // omitted, while 0 is written under tag 2.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(isStart, o.isStart)
                && Internal.equals(pid, o.pid)
                && Internal.equals(audioChannelId, o.audioChannelId)
                && Internal.equals(videoChannelId, o.videoChannelId)
                && Internal.equals(maxChannelId, o.maxChannelId);
    }

    @Override
    public int hashCode() {
        // Computed lazily into the cache inherited from Message; the value stays valid because no
        // field can change after construction.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + ((isStart != null) ? isStart.hashCode() : 0);
            result = result * 37 + ((pid != null) ? pid.hashCode() : 0);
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
        if (pid != null) builder.append(", pid=").append(pid);
        if (audioChannelId != null) builder.append(", audioChannelId=").append(audioChannelId);
        if (videoChannelId != null) builder.append(", videoChannelId=").append(videoChannelId);
        if (maxChannelId != null) builder.append(", maxChannelId=").append(maxChannelId);
        // With only pid=3 set, the single ", pid=3" has its first two characters replaced, giving
        // SCS000029{pid=3}.
        return builder.replace(0, 2, "SCS000029{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000029> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000029.class);
        }

        @Override
        public int encodedSize(SCS000029 value) {
            return computeSize((SCS000029) value);
        }

        @Override
        public void encode(ProtoWriter writer, SCS000029 value) throws IOException {
            writeFields(writer, (SCS000029) value);
        }

        @Override
        public SCS000029 decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        public int computeSize(SCS000029 value) {
            // Adds the tag-plus-value size of each present field and the raw unknown bytes. For
            // example, pid=-3 zigzags to 5 and costs 2 bytes, and maxChannelId=-64 zigzags to 127
            // and also costs 2, so with nothing else set the size is 4.
            return (value.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isStart) : 0)
                    + (value.pid != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.pid) : 0)
                    + (value.audioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.audioChannelId) : 0)
                    + (value.videoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.videoChannelId) : 0)
                    + (value.maxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(5, value.maxChannelId) : 0)
                    + value.unknownFields().size();
        }

        public void writeFields(ProtoWriter writer, SCS000029 value) throws IOException {
            // The write order and tags must mirror the terms in computeSize and the cases in
            // readMessage; otherwise length prefixes or decoded values stop matching.
            if (value.isStart != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isStart);
            if (value.pid != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.pid);
            if (value.audioChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.audioChannelId);
            if (value.videoChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.videoChannelId);
            if (value.maxChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 5, value.maxChannelId);
            writer.writeBytes(value.unknownFields());
        }

        public SCS000029 readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message so that reading stops at its
            // encoded length; the loop ends when nextTag reports -1.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setIsStart(ProtoAdapter.BOOL.decode(reader)); break;
                    // Values are dispatched only by tag, so a later duplicate of a tag replaces an
                    // earlier one in the builder.
                    case 2: builder.setPid(ProtoAdapter.SINT64.decode(reader)); break;
                    case 3: builder.setAudioChannelId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 4: builder.setVideoChannelId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 5: builder.setMaxChannelId(ProtoAdapter.SINT64.decode(reader)); break;
                    default: {
                        // peekFieldEncoding exposes the wire type, so the matching raw adapter
                        // consumes exactly this field's bytes before the next tag is read.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SCS000029, Builder> {

        public Boolean isStart;

        public Long pid;

        public Long audioChannelId;

        public Long videoChannelId;

        public Long maxChannelId;

        public Builder setIsStart(Boolean isStart) {
            this.isStart = isStart;
            return this;
        }

        public Builder setPid(Long pid) {
            this.pid = pid;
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
         * No field is required, so this never throws, and each null passes straight into the
         * message.
         */
        public SCS000029 build() {
            return new SCS000029(isStart, pid, audioChannelId, videoChannelId, maxChannelId, buildUnknownFields());
        }
    }
}
