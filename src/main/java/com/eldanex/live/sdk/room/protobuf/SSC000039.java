/*
 * Wire protobuf message holding one optional signed 32-bit result under tag 1, with unrecognised
 * fields kept as raw bytes; its layout matches SSC000037 field for field. The Adapter builds
 * instances through the Builder on decode. On encode it writes result when non-null, followed by
 * the kept unknown bytes.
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

public final class SSC000039 extends Message<SSC000039, SSC000039.Builder> {
    public static final ProtoAdapter<SSC000039> ADAPTER = new Adapter();
    /**
     * Decode does not fill this in; a message without tag 1 keeps result null.
     */
    public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Zigzag encoding: result = -3 goes on the wire as 5, so key 8 plus one value byte.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer result;

    public SSC000039(Integer result) {
        this(result, ByteString.EMPTY);
    }

    public SSC000039(Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.result = this.result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SSC000039)) {
            return false;
        }
        SSC000039 other = (SSC000039) o;
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.result, other.result))) {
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
        // Recomputed only while the cached field is 0; with result null the hash reduces to u *
        // 37.
        hash = ((unknownFields().hashCode() * 37) + (this.result != null ? this.result.hashCode() : 0));
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.result != null) {
            stringBuilder.append(", result=");
            stringBuilder.append(this.result);
        }
        // With result = 0 the output is "SSC000039{result=0}"; a null result gives "SSC000039{}"
        // because replace clamps to the empty buffer.
        return stringBuilder.replace(0, 2, "SSC000039{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000039> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000039.class);
        }

        @Override
        public int encodedSize(SSC000039 message) {
            // Sizes the same bytes encode writes: for result = -3 that is 2 plus the unknown
            // bytes.
            return (message.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, message.result) : 0) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000039 message) throws IOException {
            if (message.result != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, message.result);
            }
            // Writing unknown bytes last keeps unrecognised fields intact across a decode and
            // re-encode, though possibly in a new position.
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000039 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage after nextTag returns -1 so the reader closes
            // this message's scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // When tag 1 appears twice, the later value replaces the earlier.
                        builder.setResult(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // peekFieldEncoding picks the raw adapter matching the field's wire type,
                        // letting unknown tags be read and stored without knowing their meaning.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000039, Builder> {
        public Integer result;

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public SSC000039 build() {
            // Unknown bytes gathered by the builder are passed into the message here.
            return new SSC000039(this.result, buildUnknownFields());
        }
    }
}
