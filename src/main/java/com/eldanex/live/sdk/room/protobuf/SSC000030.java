/*
 * Wire message with three optional zigzag 64-bit channel identifiers: audio on tag 1, video on tag
 * 2 and max on tag 3. The ADAPTER's decode walks the tags into an SSC000030Builder and builds once
 * the message ends. encodedSize and encode emit only the non-null fields, in tag order, followed
 * by the unknown fields unchanged. newBuilder copies the current values and unknown fields back
 * into a builder, so an edited copy still carries tags this class does not recognize.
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

public final class SSC000030 extends Message<SSC000030, SSC000030.SSC000030Builder> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<SSC000030> ADAPTER = new SSC000030Adapter();

	/**
	 * These defaults are declared only; none of the shown paths substitutes them, so an absent
	 * channel id reads as null, not 0.
	 */
	public static final Long DEFAULT_AUDIOCHANNELID = Long.valueOf(0L);
    public static final Long DEFAULT_VIDEOCHANNELID = Long.valueOf(0L);
    public static final Long DEFAULT_MAXCHANNELID = Long.valueOf(0L);

    /**
     * SINT64 zigzag-encodes before writing the varint, so 300 becomes 600, which needs two varint
     * bytes. With the one-byte key 8 for tag 1, the field takes three bytes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long audioChannelId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long videoChannelId;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long maxChannelId;

    public SSC000030(Long audioChannelId, Long videoChannelId, Long maxChannelId) {
        this(audioChannelId, videoChannelId, maxChannelId, ByteString.EMPTY);
    }

    public SSC000030(Long audioChannelId, Long videoChannelId, Long maxChannelId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audioChannelId = audioChannelId;
        this.videoChannelId = videoChannelId;
        this.maxChannelId = maxChannelId;
    }

    @Override
    public SSC000030Builder newBuilder() {
        SSC000030Builder builder = new SSC000030Builder();
        builder.audioChannelId = audioChannelId;
        builder.videoChannelId = videoChannelId;
        builder.maxChannelId = maxChannelId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000030)) return false;
        SSC000030 o = (SSC000030) other;
        // Unknown fields take part in the comparison, so two messages with the same three ids but
        // different unrecognized tags are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
        		&& Internal.equals(audioChannelId, o.audioChannelId)
                && Internal.equals(videoChannelId, o.videoChannelId)
                && Internal.equals(maxChannelId, o.maxChannelId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field, so swapping the audio and
            // video ids changes the hash. A null id and an id of 0 both add 0 here, but equals
            // still tells them apart.
            result = result * 37 + (this.audioChannelId != null ? this.audioChannelId.hashCode() : 0);
            result = result * 37 + (this.videoChannelId != null ? this.videoChannelId.hashCode() : 0);
            result = result * 37 + (this.maxChannelId != null ? this.maxChannelId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (audioChannelId != null) builder.append(", audioChannelId=").append(audioChannelId);
        if (videoChannelId != null) builder.append(", videoChannelId=").append(videoChannelId);
        if (maxChannelId != null) builder.append(", maxChannelId=").append(maxChannelId);
        return builder.replace(0, 2, "SSC000030{").append('}').toString();
    }

    private static final class SSC000030Adapter extends ProtoAdapter<SSC000030> {
    	
        SSC000030Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000030.class);
        }

        @Override
        public int encodedSize(SSC000030 value) {
            // This is kept in step with encode: each non-null id is sized together with its key,
            // so audioChannelId=-1 zigzags to 1 and costs two bytes. Unknown fields add their raw
            // byte length.
            return (value.audioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, value.audioChannelId) : 0)
                    + (value.videoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.videoChannelId) : 0)
                    + (value.maxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.maxChannelId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000030 value)
                throws IOException {
            if (value.audioChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.audioChannelId);
            if (value.videoChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.videoChannelId);
            if (value.maxChannelId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.maxChannelId);
            // Unknown fields go after all known tags, so re-encoding a decoded message keeps their
            // bytes but may place them at a different position than in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000030 decode(ProtoReader reader)
                throws IOException {
            SSC000030Builder builder = new SSC000030Builder();
            // beginMessage and endMessage bracket this message's bytes. The token pairs the two
            // calls, and inside them nextTag reports -1 once those bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.setAudioChannelId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 2:
                        builder.setVideoChannelId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMaxChannelId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    // Any tag outside 1 to 3 is decoded raw with its own wire encoding and kept as
                    // an unknown field, so encode can write it out again.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }
    }

    /**
     * The public fields and the chained setters are interchangeable ways to set values.
     * buildMessage checks nothing, so any combination of null ids builds.
     */
    public static final class SSC000030Builder extends Message.Builder<SSC000030, SSC000030Builder> {
    	
        public Long audioChannelId;

        public Long videoChannelId;

        public Long maxChannelId;

        @Override
        public SSC000030 build() {
            return buildMessage();
        }
        
        public SSC000030Builder setAudioChannelId(Long audioChannelId) {
        	this.audioChannelId = audioChannelId;
        	return this;
        }
        
        public SSC000030Builder setVideoChannelId(Long videoChannelId) {
        	this.videoChannelId = videoChannelId;
        	return this;
        }
        
        public SSC000030Builder setMaxChannelId(Long maxChannelId) {
        	this.maxChannelId = maxChannelId;
        	return this;
        }
        
        public SSC000030 buildMessage() {
            return new SSC000030(audioChannelId, videoChannelId, maxChannelId, buildUnknownFields());
        }
    }
}
