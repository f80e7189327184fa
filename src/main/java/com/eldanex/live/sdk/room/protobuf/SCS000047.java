/*
 * Holds an immutable Wire protobuf message with two optional fields: a zigzag-encoded 64-bit
 * userId on tag 1 and a zigzag-encoded 32-bit changeType on tag 2. ADAPTER.decode reads tags into
 * a Builder until the message ends, then calls build. encode writes the non-null fields and then
 * any retained unknown bytes, and encodedSize sums exactly the same parts. newBuilder returns a
 * Builder seeded with the current values and unknown bytes; because the fields are final, this is
 * the way to derive an edited copy.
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

public final class SCS000047 extends Message<SCS000047, SCS000047.Builder> {
    public static final ProtoAdapter<SCS000047> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * Neither build nor decode substitutes these defaults, so an unset or absent field remains
     * null.
     */
    public static final Long DEFAULT_USERID = 0L;

    public static final Integer DEFAULT_CHANGETYPE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer changeType;

    public SCS000047(Long userId, Integer changeType) {
        this(userId, changeType, ByteString.EMPTY);
    }

    public SCS000047(Long userId, Integer changeType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.changeType = changeType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.changeType = changeType;
        // Carrying the unknown bytes over keeps tags this class does not recognize when the copy
        // is built and re-encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000047)) return false;
        SCS000047 o = (SCS000047) other;
        // Equality covers the raw unknown-field bytes as well as both fields, compared
        // null-safely.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(userId, o.userId)
                && Internal.equals(changeType, o.changeType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each field folds into the running hash as result * 37 + fieldHash, with null
            // counting as 0. The value is cached in the inherited field unless it comes out as 0.
            result = unknownFields().hashCode();
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (changeType != null ? changeType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (userId != null) builder.append(", userId=").append(userId);
        if (changeType != null) builder.append(", changeType=").append(changeType);
        return builder.replace(0, 2, "SCS000047{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SCS000047, Builder> {
        public Long userId;

        public Integer changeType;

        public Builder() {
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setChangeType(Integer changeType) {
            this.changeType = changeType;
            return this;
        }

        @Override
        public SCS000047 build() {
            return new SCS000047(userId, changeType, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<SCS000047> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000047.class);
        }

        @Override
        public int encodedSize(SCS000047 value) {
            // For userId = 5, zigzag gives 10, which is one varint byte, plus one key byte for tag
            // 1, so the term is 2 bytes. A null field adds nothing.
            return (value.userId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, value.userId) : 0)
                    + (value.changeType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, value.changeType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000047 value)
                throws IOException {
            if (value.userId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.userId);
            if (value.changeType != null) ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.changeType);
            // Unknown bytes are always written after the known fields, so a message that is
            // decoded and then re-encoded may place them in a different position than the input
            // did.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000047 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setUserId(ProtoAdapter.SINT64.decode(reader)); break;
                    case 2: builder.setChangeType(ProtoAdapter.SINT32.decode(reader)); break;
                    default: {
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // rawProtoAdapter reads the value in its wire form (varint, fixed or
                        // length-delimited bytes) so that it can be stored and later written back
                        // unchanged.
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
