/*
 * Wire protobuf message pairing a required signed int code with a required string msg.
 * Builder.build throws when either is absent, and Adapter.decode ends with that same build, so
 * bytes lacking either tag fail to decode. Adapter.encode writes both fields without null checks
 * and then any unknown tags kept from decoding. equals and hashCode include those unknown bytes.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.internal.Internal;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class SSC000016 extends Message<SSC000016, SSC000016.Builder> {

    public static final ProtoAdapter<SSC000016> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_MSG = "";

    /**
     * sint32 is zigzag-encoded, so a negative code such as -2 goes out as varint 3 in a single
     * byte.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String msg;

    /**
     * Does no null checks; only Builder.build enforces that both fields are set.
     */
    public SSC000016(Integer code, String msg) {
        this(code, msg, ByteString.EMPTY);
    }

    public SSC000016(Integer code, String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.msg = msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.msg = msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof SSC000016))
            return false;
        SSC000016 o = (SSC000016)other;
        // Unknown bytes are compared before code and msg, so messages that differ only in
        // preserved extra tags are not equal.
        return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(code, o.code)
                && com.squareup.wire.internal.Internal.equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, with 0 meaning not yet computed; with
        // unknown-field hash u and code = 1, the result is (u * 37 + 1) * 37 + msg.hashCode().
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null)
            builder.append(", code=").append(code);
        if (msg != null)
            builder.append(", msg=").append(msg);
        // Each present field adds a leading ", " that replace swaps for the prefix; code = 0, msg
        // = "ok" gives "SSC000016{code=0, msg=ok}".
        return builder.replace(0, 2, "SSC000016{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000016> {

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000016.class);
        }

        @Override
        public int encodedSize(SSC000016 value) {
            // No null guards, unlike optional fields: both fields are required, and a message
            // produced by build always has them.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000016 value) throws IOException {
            // Both fields are always written, even when code is 0 or msg is empty, so the
            // decoder's build finds both tags present.
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000016 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        builder.msg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw values of their wire type, so encode
                        // can write them back after code and msg.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws if either tag 1 or tag 2 was missing from the input.
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000016, Builder> {

        public Integer code;

        public String msg;

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public SSC000016 build() {
            // Each value is passed with its name so that the exception can name just the fields
            // that are null; for example, with code set and msg null, only msg is reported.
            if (code == null || msg == null)
                throw com.squareup.wire.internal.Internal.missingRequiredFields(code, "code", msg, "msg");
            return new SSC000016(code, msg, buildUnknownFields());
        }
    }
}
