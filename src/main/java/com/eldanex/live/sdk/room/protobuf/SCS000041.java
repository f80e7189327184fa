/*
 * Carries a message with no declared fields. Every tag read from the wire is kept as an unknown
 * field and written back unchanged, so the bytes survive a decode and encode round trip. ADAPTER
 * fills a Builder while decoding, and build turns the gathered bytes into an immutable instance.
 * newBuilder does the reverse, seeding a fresh Builder with this instance's unknown fields.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SCS000041 extends Message<SCS000041, SCS000041.Builder> {
    public static final ProtoAdapter<SCS000041> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;

    public SCS000041() {
        super(ADAPTER, ByteString.EMPTY);
    }

    public SCS000041(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown fields means that an instance built from this builder encodes to the
        // same bytes as this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Two SCS000041 instances compare equal when their unknown fields are equal.
        if (!(other instanceof SCS000041)) return false;
        return unknownFields().equals(((SCS000041) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Uses only the unknown fields, matching equals, and is recomputed on every call instead
        // of being cached.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is always empty here, so replace(0, 2, ...) just inserts the prefix, and the
        // result is "SCS000041{}" whatever the unknown fields hold.
        return builder.replace(0, 2, "SCS000041{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000041> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000041.class);
        }

        @Override
        public int encodedSize(SCS000041 value) {
            // The size is exactly the stored unknown-field bytes, because encode writes nothing
            // else.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000041 value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000041 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which is the only way
                // out of the loop.
                if (tag == -1) break;
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // The raw adapter matching the wire type reads the whole value, whether varint,
                // fixed-width or length-delimited, and the value is stored together with its tag.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            // Closes the scope opened by beginMessage with the same token, so the reader leaves
            // this message.
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SCS000041, Builder> {
        @Override
        public SCS000041 build() {
            return new SCS000041(buildUnknownFields());
        }
    }
}
