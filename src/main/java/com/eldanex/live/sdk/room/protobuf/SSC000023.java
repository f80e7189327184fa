/*
 * Carries a single required signed integer, code, under tag 1 as a Wire protobuf message and keeps
 * unrecognised fields as raw bytes. Unlike the optional fields in the other messages, code is
 * always encoded, and build in CodeMessageBuilder refuses to produce a message while it is null.
 * Because readFrom finishes by calling build, decoding input that lacks tag 1 fails instead of
 * returning a message. The constructors themselves do not check the value.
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

public final class SSC000023 extends Message<SSC000023, SSC000023.CodeMessageBuilder> {
    public static final ProtoAdapter<SSC000023> ADAPTER = new CodeMessageAdapter();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Because the field is REQUIRED, any message made through build has a non-null code.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    public static final class CodeMessageBuilder extends Message.Builder<SSC000023, CodeMessageBuilder> {
        public Integer code;

        public CodeMessageBuilder code(Integer code) {
            this.code = code;
            return this;
        }

        @Override
        public SSC000023 build() {
            // Presence is the only check, so any integer, including zero or a negative value, is
            // accepted.
            if (this.code != null) {
                return new SSC000023(this.code, buildUnknownFields());
            }
            // Internal.missingRequiredFields builds an exception naming the absent field, and it
            // is thrown here, so readFrom passes it on to whoever is decoding.
            throw Internal.missingRequiredFields(this.code, "code");
        }

    }

    public SSC000023(Integer code) {
        this(code, ByteString.EMPTY);
    }

    public SSC000023(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    @Override
    public CodeMessageBuilder newBuilder() {
        CodeMessageBuilder builder = new CodeMessageBuilder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SSC000023)) {
            return false;
        }
        SSC000023 o = (SSC000023) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.code, o.code)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is the unknown-bytes hash times 37 plus the code's hash, cached with zero
        // meaning not yet computed. Code 7 with no unknown bytes gives 37 times the empty bytes'
        // hash, plus 7.
        result = (unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        return builder.replace(0, 2, "SSC000023{").append('}').toString();
    }

    private static final class CodeMessageAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((SSC000023) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (SSC000023) value);
        }

        CodeMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000023.class);
        }

        public int encodedSize(SSC000023 value) {
            // Code is counted unconditionally, matching writeTo. For example, code -3 zigzags to
            // 5, which is one value byte plus one tag byte, so 2 bytes before the unknown fields.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, SSC000023 value) throws IOException {
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        public SSC000023 readFrom(ProtoReader reader) throws IOException {
            CodeMessageBuilder builder = new CodeMessageBuilder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // At the end of the bytes, build runs the required-field check, so a message
                // without tag 1 throws here after endMessage has closed it.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unknown tag is decoded raw by its wire encoding and kept, so writeTo
                        // can replay it after the code.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }

}
