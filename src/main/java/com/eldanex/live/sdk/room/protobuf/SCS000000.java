/*
 * Wraps a single optional integer, video at tag 1, as an immutable Wire protobuf message and
 * converts it to and from the wire format. The private adapter decodes into an SCS000000Builder
 * and calls build(), keeping unrecognised tags as raw bytes. Encoding writes video only when it is
 * non-null, followed by those kept bytes. newBuilder() copies an instance back into a builder, and
 * equals and hashCode cover both video and the unknown fields.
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

public final class SCS000000 extends Message<SCS000000, SCS000000.SCS000000Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<SCS000000> ADAPTER = new SCS000000Adapter();

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer video;
    /**
     * build() and decode() never apply this default; a message without tag 1 decodes with video
     * null.
     */
    public static final Integer DEFAULT_VIDEO = 0;

    public SCS000000(Integer video) {
        this(video, ByteString.EMPTY);
    }

    public SCS000000(Integer video, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.video = video;
    }

    public SCS000000.SCS000000Builder newBuilder() {
        SCS000000.SCS000000Builder builder = new SCS000000.SCS000000Builder();
        builder.video = this.video;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SCS000000)) {
            return false;
        } else {
            SCS000000 o = (SCS000000)other;
            // Two instances are equal only when both the unknown bytes and video match; a null
            // video equals only another null.
            return !Internal.equals(this.unknownFields(), o.unknownFields())?false:Internal.equals(this.video, o.video);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // 0 marks an uncomputed hash in the field inherited from Message, so a result of exactly 0
        // is recomputed on each call.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.video != null?this.video.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.video != null) {
            builder.append(", video=");
            builder.append(this.video);
        }

        // With video 5 the buffer ", video=5" becomes "SCS000000{video=5}"; with video null the
        // empty buffer becomes "SCS000000{}".
        return builder.replace(0, 2, "SCS000000{").append('}').toString();
    }

    private static final class SCS000000Adapter extends ProtoAdapter<SCS000000> {
        SCS000000Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000000.class);
        }

        // Untyped entry points of the raw adapter, forwarding to the typed versions below.
        public int encodedSize(SCS000000 value) {
            // Has to match encode() byte for byte; a null video adds nothing, so the size is then
            // only that of the unknown bytes.
            return (value.video != null?ProtoAdapter.UINT32.encodedSizeWithTag(1, value.video):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SCS000000 value) throws IOException {
            if(value.video != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.video);
            }

            writer.writeBytes(value.unknownFields());
        }

        public SCS000000 decode(ProtoReader reader) throws IOException {
            SCS000000.SCS000000Builder builder = new SCS000000.SCS000000Builder();
            // The token must be passed back through reader.endMessage(token) before returning.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setVideo(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 is read by the raw adapter for its wire type and
                        // stored, so re-encoding writes it back after video.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }
    }

    public static final class SCS000000Builder extends Message.Builder<SCS000000, SCS000000Builder> {
        public Integer video;

        public SCS000000Builder() {
        }

        public SCS000000.SCS000000Builder setVideo(Integer video) {
            this.video = video;
            return this;
        }

        public SCS000000 build() {
            // Unknown fields collected while decoding or copied by newBuilder() are packed into
            // one ByteString for the new message.
            return new SCS000000(this.video, buildUnknownFields());
        }
    }
}
