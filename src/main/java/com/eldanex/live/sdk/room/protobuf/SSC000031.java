/*
 * Wire message holding one optional zigzag 64-bit id on tag 1. ADAPTER decodes by feeding tag 1
 * into an SSC000031Builder and keeping every other tag as an unknown field. It encodes the id when
 * it is non-null, followed by those unknown bytes. The message is immutable; newBuilder copies the
 * id and unknown fields out for edits.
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

public final class SSC000031 extends Message<SSC000031, SSC000031.SSC000031Builder> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<SSC000031> ADAPTER = new SSC000031Adapter();

	/**
	 * This default is not applied on decode, so a message without tag 1 has a null id.
	 */
	public static final Long DEFAULT_ID = Long.valueOf(0L);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long id;

    public SSC000031(Long id) {
        this(id, ByteString.EMPTY);
    }

    public SSC000031(Long id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
    }

    @Override
    public SSC000031Builder newBuilder() {
        SSC000031Builder builder = new SSC000031Builder();
        builder.id = id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000031)) return false;
        SSC000031 o = (SSC000031) other;
        return Internal.equals(unknownFields(), o.unknownFields())
        		&& Internal.equals(id, o.id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. An
        // id of 0 and a null id both contribute 0 to the hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        // With id unset, the builder is empty and replace still yields SSC000031{}. With id=5 it
        // yields SSC000031{id=5}.
        return builder.replace(0, 2, "SSC000031{").append('}').toString();
    }

    private static final class SSC000031Adapter extends ProtoAdapter<SSC000031> {
    	
        SSC000031Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000031.class);
        }

        @Override
        public int encodedSize(SSC000031 value) {
            // A null id adds nothing, so an empty message with no unknown fields sizes to 0. An id
            // of -3 zigzags to 5 and takes two bytes with its key.
            return (value.id != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, value.id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000031 value)
                throws IOException {
            if (value.id != null) ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000031 decode(ProtoReader reader)
                throws IOException {
            SSC000031Builder builder = new SSC000031Builder();
            long token = reader.beginMessage();
            // Repeated tag 1 entries overwrite one another, leaving the last id read. Every other
            // tag falls to the default branch and is stored raw.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }
    }

    public static final class SSC000031Builder extends Message.Builder<SSC000031, SSC000031Builder> {
    	
        public Long id;

        @Override
        public SSC000031 build() {
            return buildMessage();
        }
        
        public SSC000031Builder setId(Long id) {
        	this.id = id;
        	return this;
        }

        /**
         * decode and build both end here, and no presence check is made, so a null id is accepted.
         */
        public SSC000031 buildMessage() {
            return new SSC000031(id, buildUnknownFields());
        }
    }
}
