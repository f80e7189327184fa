/*
 * Carries an item's id, top and type as a Wire protobuf message under tags 1, 2 and 3; each field
 * is optional and stays null when absent. ItemTopMessageBuilder collects values and build turns
 * them into the immutable message, while newBuilder copies a message back into a builder for
 * edits. The private adapter writes the three fields in tag order followed by any unknown bytes,
 * and sizes them with the same null rules. It decodes by dispatching each tag to the matching
 * builder setter.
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

public final class SSC000020 extends Message<SSC000020, SSC000020.ItemTopMessageBuilder> {
    public static final ProtoAdapter<SSC000020> ADAPTER = new ItemTopMessageAdapter();
    /**
     * These are zero defaults for the three fields. In this file a null field is simply not
     * written, and a field missing from the input stays null after decoding rather than taking
     * these values.
     */
    public static final Long DEFAULT_ID = Long.valueOf(0);
    public static final Integer DEFAULT_TOP = Integer.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer top;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public static final class ItemTopMessageBuilder extends Message.Builder<SSC000020, ItemTopMessageBuilder> {
        public Long id;
        public Integer top;
        public Integer type;

        public ItemTopMessageBuilder id(Long id) {
            this.id = id;
            return this;
        }

        public ItemTopMessageBuilder top(Integer top) {
            this.top = top;
            return this;
        }

        public ItemTopMessageBuilder type(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public SSC000020 build() {
            return new SSC000020(this.id, this.top, this.type, buildUnknownFields());
        }

    }

    public SSC000020(Long id, Integer top, Integer type) {
        this(id, top, type, ByteString.EMPTY);
    }

    public SSC000020(Long id, Integer top, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.top = top;
        this.type = type;
    }

    @Override
    public ItemTopMessageBuilder newBuilder() {
        ItemTopMessageBuilder builder = new ItemTopMessageBuilder();
        builder.id = this.id;
        builder.top = this.top;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SSC000020)) {
            return false;
        }
        SSC000020 o = (SSC000020) other;
        // Two messages match only when their unknown bytes and all three fields are equal, with
        // Internal.equals treating null as equal only to null.
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.id, o.id) && Internal.equals(this.top, o.top) && Internal.equals(this.type, o.type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is mixed with factor 37. For unknown-bytes hash u and field hashes a, b, c (0
        // for null), the result is ((u*37 + a)*37 + b)*37 + c, cached unless it comes out zero.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37) + (this.top != null ? this.top.hashCode() : 0)) * 37;
        if (this.type != null) {
            i = this.type.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=").append(this.id);
        }
        if (this.top != null) {
            builder.append(", top=").append(this.top);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // With id 5 and the other fields null, the buffer holds ", id=5" and becomes
        // SSC000020{id=5}.
        return builder.replace(0, 2, "SSC000020{").append('}').toString();
    }

    private static final class ItemTopMessageAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((SSC000020) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (SSC000020) value);
        }

        ItemTopMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000020.class);
        }

        public int encodedSize(SSC000020 value) {
            int size;
            int i = 0;
            // Each size includes the tag byte, so top 300 needs two varint bytes plus one tag
            // byte, 3 in all.
            int i2 = value.top != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.top) : 0;
            if (value.type != null) {
                size = ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type);
            } else {
                size = 0;
            }
            if (value.id != null) {
                // SINT64 uses zigzag coding, which keeps small negative ids short: id -1 maps to 1
                // and costs one value byte plus one tag byte.
                i = ProtoAdapter.SINT64.encodedSizeWithTag(1, value.id);
            }
            return (i2 + size) + i + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, SSC000020 value) throws IOException {
            // Fields go out in tag order. The summing order in encodedSize does not matter as long
            // as it skips the same null fields as this method.
            if (value.id != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.id);
            }
            if (value.top != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.top);
            }
            if (value.type != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            }
            writer.writeBytes(value.unknownFields());
        }

        public SSC000020 readFrom(ProtoReader reader) throws IOException {
            ItemTopMessageBuilder builder = new ItemTopMessageBuilder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the bytes opened by beginMessage, and the same token must be
                // passed to endMessage before the message is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.id(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 2:
                        builder.top(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.type(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unknown tag is read with the raw adapter for its wire encoding and
                        // stored on the builder, so it survives a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }

}
