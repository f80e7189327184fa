/*
 * Wraps a repeated list of DoLike messages under tag 1 and converts it to and from protobuf bytes
 * with the Wire library. The constructor stores the list through Internal.immutableCopyOf, while
 * newBuilder hands the Builder a list from Internal.copyOf, so edits are made on a Builder and a
 * fresh message is built from it. decode appends each tag-1 entry to the Builder's list in arrival
 * order and keeps unknown tags, which encode writes back after the list.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import java.io.IOException;

import okio.ByteString;

public final class SSC000011 extends Message<SSC000011, SSC000011.Builder> {
    public static final ProtoAdapter<SSC000011> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    /**
     * Each element is written as its own tag-1 length-delimited entry, so an empty list writes
     * nothing at all for this field.
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.DoLike#ADAPTER", label = WireField.Label.REPEATED)
    public final List<DoLike> dl;

    public SSC000011(List<DoLike> list) {
        this(list, ByteString.EMPTY);
    }

    public SSC000011(List<DoLike> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.dl = Internal.immutableCopyOf("dl", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.dl = Internal.copyOf("dl", this.dl);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SSC000011)) {
            return false;
        }
        SSC000011 other = (SSC000011) obj;
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.dl, other.dl))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field once computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = (unknownFields().hashCode() * 37) + (this.dl != null ? this.dl.hashCode() : 1);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.dl != null) {
            stringBuilder.append(", dl=").append(this.dl);
        }
        return stringBuilder.replace(0, 2, "SSC000011{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000011> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000011.class);
        }

        @Override
        public int encodedSize(SSC000011 message) {
            // The repeated adapter sums one tagged entry per element, so two DoLike items of 3
            // bytes each give 2 × (1 tag + 1 length + 3) = 10 bytes.
            return DoLike.ADAPTER.asRepeated().encodedSizeWithTag(1, message.dl) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000011 message) throws IOException {
            if (message.dl != null) {
                DoLike.ADAPTER.asRepeated().encodeWithTag(writer, 1, message.dl);
            }
            // Unknown fields follow the list, so re-encoding places them after every DoLike entry.
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000011 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Appends rather than replaces, so entries keep the order they arrive in; this
                    // depends on the Builder's list starting out non-null and mutable.
                    builder.dl.add(DoLike.ADAPTER.decode(reader));
                }
            }
        }
    }

    public static final class Builder extends Message.Builder<SSC000011, Builder> {
        /**
         * Starts as an empty mutable list so decode can add to it directly, and build gets an
         * empty list when no tag 1 arrives.
         */
        public List<DoLike> dl = Internal.newMutableList();

        public SSC000011 build() {
            return new SSC000011(this.dl, buildUnknownFields());
        }
    }
}
