/*
 * Carries two optional numbers, micOpType on tag 1 and userId on tag 2, both as zigzag varints,
 * plus any unknown tags kept as raw bytes. ADAPTER decodes into a Builder through its setters, and
 * build freezes the values into an immutable instance. Encoding writes each non-null field with
 * its tag and then the unknown bytes, and encodedSize must add up the same pieces. A tag that is
 * not present decodes to null; decode never applies the DEFAULT_ constants.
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

public final class SCS000043 extends Message<SCS000043, SCS000043.Builder> {
    public static final ProtoAdapter<SCS000043> ADAPTER = new Adapter();
    public static final Integer DEFAULT_MICOPTYPE = 0;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * SINT32 uses zigzag varints, so small negative numbers stay short: -1 maps to 1 and takes one
     * byte after a one-byte tag.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer micOpType;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long userId;

    public SCS000043(Integer micOpType, Long userId) {
        this(micOpType, userId, ByteString.EMPTY);
    }

    public SCS000043(Integer micOpType, Long userId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.micOpType = micOpType;
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.micOpType = this.micOpType;
        builder.userId = this.userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000043)) return false;
        SCS000043 o = (SCS000043) other;
        // Internal.equals treats two nulls as equal, so an unset field matches only another unset
        // field and not one holding 0.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(this.micOpType, o.micOpType)
                && Internal.equals(this.userId, o.userId);
    }

    @Override
    public int hashCode() {
        // Caches the result in the hashCode field inherited from Message, where 0 means not yet
        // computed, so a hash that really is 0 is recomputed on each call. The fields are final,
        // so the cached value cannot go out of date.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (micOpType != null ? micOpType.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (micOpType != null) builder.append(", micOpType=").append(micOpType);
        if (userId != null) builder.append(", userId=").append(userId);
        // Each present field adds a ", name=value" part, and replace swaps the leading ", " for
        // the prefix. For example ", micOpType=1, userId=5" becomes "SCS000043{micOpType=1,
        // userId=5}", and with no fields set the result is "SCS000043{}".
        return builder.replace(0, 2, "SCS000043{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000043> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000043.class);
        }

        @Override
        public int encodedSize(SCS000043 value) {
            // Must agree with encode field by field. For micOpType -1 and userId 300: tag 1 plus
            // zigzag 1 is 2 bytes, and tag 2 plus the two-byte varint for zigzag 600 is 3 bytes,
            // so the total is 5 plus the unknown bytes.
            return (value.micOpType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.micOpType) : 0)
                    + (value.userId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.userId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000043 value) throws IOException {
            if (value.micOpType != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.micOpType);
            if (value.userId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.userId);
            // Unknown fields are written after the known ones, so re-encoding keeps their bytes
            // but can move them behind fields they preceded in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000043 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                // A repeated tag overwrites the earlier value through the setter, so the last
                // occurrence wins.
                switch (tag) {
                    case 1:
                        builder.setMicOpType(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUserId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    default:
                        // Tags this class does not declare are read with the raw adapter for their
                        // wire type and kept, so they survive a round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage with the same token, which moves the reader
            // out of this message.
            reader.endMessage(token);
            return builder.build();
        }
    }

    /**
     * Mutable holder with no checks: fields can be set directly or through chained setters, and
     * build accepts null for either one.
     */
    public static final class Builder extends Message.Builder<SCS000043, Builder> {
        public Integer micOpType;
        public Long userId;

        public Builder setMicOpType(Integer micOpType) {
            this.micOpType = micOpType;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public SCS000043 build() {
            // buildUnknownFields supplies the bytes gathered by addUnknownField during decode, or
            // those copied in by newBuilder.
            return new SCS000043(micOpType, userId, buildUnknownFields());
        }
    }
}
