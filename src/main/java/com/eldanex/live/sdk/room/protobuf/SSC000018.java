/*
 * Wire protobuf message holding an optional signed int type and a repeated list of strings named
 * content. The builder starts with an empty mutable list, and decode appends each tag-2 string to
 * it in the order the strings arrive. build passes that list to the constructor, which stores it
 * through Internal.immutableCopyOf; newBuilder goes the other way through Internal.copyOf. Unknown
 * tags are preserved on decode and written back after the known fields on encode.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.internal.Internal;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.util.List;

import java.io.IOException;

import okio.ByteString;

public final class SSC000018 extends Message<SSC000018, SSC000018.Builder> {

    public static final ProtoAdapter<SSC000018> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    /**
     * sint32 is zigzag-encoded, so a negative type such as -1 takes one byte.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer type;

    /**
     * Repeated strings are written as one tag-2 record per element: ["a", "b"] becomes two fields,
     * and an empty list writes nothing.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> content;

    public SSC000018(Integer type, List<String> content) {
        this(type, content, ByteString.EMPTY);
    }

    public SSC000018(Integer type, List<String> content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        // The stored list is the immutable form, so code holding a message cannot add to
        // message.content.
        this.content = com.squareup.wire.internal.Internal.immutableCopyOf("content", content);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        // The builder receives the mutable form so that setting or appending on the builder leaves
        // this message's list alone.
        builder.content = com.squareup.wire.internal.Internal.copyOf("content", content);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof SSC000018))
            return false;
        SSC000018 o = (SSC000018)other;
        // List equality is element by element in order, so ["a", "b"] and ["b", "a"] are not
        // equal.
        return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(type, o.type)
                && com.squareup.wire.internal.Internal.equals(content, o.content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            // A null list contributes 1 rather than 0; with type null, an empty list (whose
            // List.hashCode is 1) and unknown-field hash u, the result is u * 37 * 37 + 1.
            result = result * 37 + (content != null ? content.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null)
            builder.append(", type=").append(type);
        // content prints through List.toString: type = 1 with ["a", "b"] gives "SSC000018{type=1,
        // content=[a, b]}".
        if (content != null)
            builder.append(", content=").append(content);
        return builder.replace(0, 2, "SSC000018{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000018> {

        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000018.class);
        }

        @Override
        public int encodedSize(SSC000018 value) {
            // The repeated size adds, for each element, one tag byte, the length varint and the
            // UTF-8 bytes; ["ab"] counts 1 + 1 + 2 = 4.
            return (value.type != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.type) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.content)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000018 value) throws IOException {
            if (value.type != null)
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.type);
            if (value.content != null)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000018 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.type(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        // Appends rather than sets, so each occurrence of tag 2 adds one element;
                        // this relies on the list that the Builder constructor creates.
                        builder.content.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000018, Builder> {

        public Integer type;

        public List<String> content;

        public Builder() {
            // The list must exist before decoding starts, because decode calls add on it with no
            // null check.
            content = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public SSC000018 build() {
            // With no required fields, build always succeeds; an untouched builder yields type
            // null and an empty content list.
            return new SSC000018(type, content, buildUnknownFields());
        }
    }
}
