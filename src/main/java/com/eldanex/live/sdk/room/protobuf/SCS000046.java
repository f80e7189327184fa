/*
 * Defines an immutable protobuf message, serialized with the Wire library, with three optional
 * fields: a zigzag-encoded 32-bit type on tag 1, a string content on tag 2 and a zigzag-encoded
 * 64-bit userId on tag 3. ADAPTER.decode fills a Builder tag by tag and then calls build.
 * ADAPTER.encode writes the non-null fields in tag order, followed by the retained unknown-field
 * bytes. encodedSize must sum exactly the same pieces so that a length prefix matches what encode
 * writes. newBuilder copies the values back into a fresh Builder, which is the way to make edited
 * copies.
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

public final class SCS000046 extends Message<SCS000046, SCS000046.Builder> {
    public static final ProtoAdapter<SCS000046> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are never applied here. A field that is absent from the wire or unset
     * on the Builder stays null, so readers must fall back to these values themselves.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_CONTENT = "";

    public static final Long DEFAULT_USERID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long userId;

    public SCS000046(Integer type, String content, Long userId) {
        this(type, content, userId, ByteString.EMPTY);
    }

    /**
     * The unknownFields bytes are handed to the Message base so that they survive a decode and
     * re-encode round trip. The short constructor passes ByteString.EMPTY instead.
     */
    public SCS000046(Integer type, String content, Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.content = content;
        builder.userId = userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000046)) return false;
        SCS000046 o = (SCS000046) other;
        // Unknown bytes take part in equality, so two messages with equal fields but different
        // unrecognized tags compare unequal. Internal.equals treats two nulls as equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(content, o.content)
                && Internal.equals(userId, o.userId);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // result that happens to be 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (content != null) builder.append(", content=").append(content);
        if (userId != null) builder.append(", userId=").append(userId);
        // Each present field is prefixed with ", ", so replacing the first two characters turns
        // the leading separator into the class name. With no fields set, the buffer is empty,
        // replace clamps its range, and the output is SCS000046{}.
        return builder.replace(0, 2, "SCS000046{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SCS000046, Builder> {
        public Integer type;

        public String content;

        public Long userId;

        public Builder() {
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public SCS000046 build() {
            return new SCS000046(type, content, userId, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<SCS000046> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000046.class);
        }

        @Override
        public int encodedSize(SCS000046 value) {
            // Each absent field contributes 0 bytes. For example, type = -1 zigzags to 1, which
            // takes one value byte plus one key byte, so that term is 2.
            return (value.type != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.type) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
                    + (value.userId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.userId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000046 value)
                throws IOException {
            if (value.type != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.type);
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            if (value.userId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.userId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000046 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites
            // the earlier value, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setType(ProtoAdapter.SINT32.decode(reader)); break;
                    case 2: builder.setContent(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setUserId(ProtoAdapter.SINT64.decode(reader)); break;
                    default: {
                        // unrecognized tags are kept as unknown fields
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
}
