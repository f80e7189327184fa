/*
 * Protobuf message with no declared fields, encoded and decoded through Wire: its only content is
 * whatever tags arrive on the wire, kept as unknown fields and written back unchanged.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SCS000028 extends Message<SCS000028, SCS000028.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SCS000028> ADAPTER = new Adapter();

    public SCS000028() {
        this(ByteString.EMPTY);
    }

    public SCS000028(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The unknown fields are the only state, so copying them is enough for build() to return
        // an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Two SCS000028 instances compare equal when their unknown fields are equal.
        if (!(other instanceof SCS000028)) return false;
        return unknownFields().equals(((SCS000028) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // This hash is not cached and is recomputed from the unknown bytes on each call, which
        // keeps it consistent with equals.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Nothing is ever appended, so the replace on an empty builder clamps its end to 0 and the
        // result is always SCS000028{}, whatever unknown fields exist.
        return builder.replace(0, 2, "SCS000028{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000028> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000028.class);
        }

        @Override
        public int encodedSize(SCS000028 value) {
            return computeSize((SCS000028) value);
        }

        @Override
        public void encode(ProtoWriter writer, SCS000028 value) throws IOException {
            writeFields(writer, (SCS000028) value);
        }

        @Override
        public SCS000028 decode(ProtoReader reader) throws IOException {
            return readMessage(reader);
        }

        public int computeSize(SCS000028 value) {
            // The size is just the raw unknown bytes and matches writeFields exactly; a message
            // decoded from no input encodes to zero bytes.
            return value.unknownFields().size();
        }

        public void writeFields(ProtoWriter writer, SCS000028 value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        public SCS000028 readMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Every tag falls to the default branch, so each field is read raw by its wire type
            // and kept until nextTag reports -1 at the end of this message.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SCS000028, Builder> {

        public SCS000028 build() {
            return new SCS000028(buildUnknownFields());
        }
    }
}
