/*
 * Represents an immutable Wire protobuf message with two optional zigzag-encoded 32-bit integers:
 * type on tag 1 and result on tag 2. The nested Adapter converts between bytes and instances.
 * decode fills a Builder until the end of the message and builds it. encode writes each non-null
 * field in tag order, followed by the retained unknown bytes, sized in advance by encodedSize.
 * Builder and newBuilder carry both fields and the unknown bytes in either direction.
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

public final class SCS000053 extends Message<SCS000053, SCS000053.Builder> {
    public static final ProtoAdapter<SCS000053> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are informational only: an absent type or result decodes to null, not 0.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final Integer DEFAULT_RESULT = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer result;

    public SCS000053(Integer type, Integer result) {
        this(type, result, ByteString.EMPTY);
    }

    public SCS000053(Integer type, Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.result = result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000053)) return false;
        SCS000053 o = (SCS000053) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(result, o.result);
    }

    @Override
    public int hashCode() {
        // The local variable named result shadows the result field, which is why the field is read
        // as this.result two lines below. Renaming either one carelessly would hash the wrong
        // value.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (result != null) builder.append(", result=").append(result);
        // Only non-null fields appear. With both unset, the output is SCS000053{} because replace
        // clamps its range to the empty buffer.
        return builder.replace(0, 2, "SCS000053{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SCS000053, Builder> {
        public Integer type;

        public Integer result;

        public Builder() {
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public SCS000053 build() {
            return new SCS000053(type, result, buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<SCS000053> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000053.class);
        }

        @Override
        public int encodedSize(SCS000053 value) {
            // SINT32 applies zigzag before varint encoding, so small negatives stay short. For
            // example, result = -3 becomes 5, one value byte, plus one key byte, giving 2 bytes;
            // plain int32 would spend 10 value bytes on a negative.
            return (value.type != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.type) : 0)
                    + (value.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, value.result) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000053 value)
                throws IOException {
            if (value.type != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.type);
            if (value.result != null) ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.result);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000053 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Fields may arrive in any order and are matched by tag number. The loop stops when
            // nextTag reports -1 at the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setType(ProtoAdapter.SINT32.decode(reader)); break;
                    case 2: builder.setResult(ProtoAdapter.SINT32.decode(reader)); break;
                    default: {
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // endMessage closes the nesting level opened by beginMessage and must receive its
            // token, so that the reader resumes at the right position in an enclosing message.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
