/*
 * Defines an immutable protobuf message holding one optional string at tag 1, with all wire-format
 * work done by the static ADAPTER through the Wire library. Decoding fills a Builder tag by tag
 * and then calls build. Encoding writes the string and then any unknown fields kept from an
 * earlier decode, so unrecognised data survives a round trip.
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

public final class SSC000002 extends Message<SSC000002, SSC000002.Builder> {
    public static final ProtoAdapter<SSC000002> ADAPTER = new ProtoAdapter_SSC000002();

    private static final long serialVersionUID = 0L;

    /**
     * The adapter never substitutes this value, so a message without tag 1 decodes with msg left
     * null.
     */
    public static final String DEFAULT_MSG = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;

    public SSC000002(String msg) {
        this(msg, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of fields this class has no member for; the one-argument
     * constructor passes an empty ByteString.
     */
    public SSC000002(String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg = msg;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg = msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000002)) return false;
        SSC000002 o = (SSC000002) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        // hashCode is the lazy cache inherited from Message, where 0 means not yet computed, so a
        // hash that really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (msg != null) builder.append(", msg=").append(msg);
        // Each present field was appended with a leading ", ", which is swapped here for the class
        // name; with msg null the buffer is empty, replace clamps its end to 0, and the result is
        // "SSC000002{}".
        return builder.replace(0, 2, "SSC000002{").append('}').toString();
    }

    private static final class ProtoAdapter_SSC000002 extends ProtoAdapter<SSC000002> {
        ProtoAdapter_SSC000002() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000002.class);
        }

        @Override
        public int encodedSize(SSC000002 value) {
            // For msg "hi" the size is one key byte, one length byte and two UTF-8 bytes, so 4,
            // plus the raw unknown bytes.
            return (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000002 value) throws IOException {
            if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000002 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop so the
            // reader can close this message at the right position.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If tag 1 appears more than once, setMsg overwrites it, so the last value
                    // read wins.
                    case 1: builder.setMsg(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is read by its own wire encoding and kept, so encode can
                        // re-emit it unchanged.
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

    public static final class Builder extends Message.Builder<SSC000002, Builder> {
        public String msg;

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public SSC000002 build() {
            return new SSC000002(msg, buildUnknownFields());
        }
    }
}
