/*
 * Wire message with one required zigzag 32-bit result on tag 1. Unlike the optional fields in the
 * other messages, the adapter writes tag 1 every time. The builder refuses to build without a
 * result, so decoding bytes that never carry tag 1 throws from buildMessage instead of yielding a
 * null result. Unknown tags pass unchanged through decode, newBuilder and encode.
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

public final class SSC000032 extends Message<SSC000032, SSC000032.SSC000032Builder> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<SSC000032> ADAPTER = new SSC000032Adapter();

	public static final Integer DEFAULT_RESULT = Integer.valueOf(0);

    /**
     * The presence check for this required field is in SSC000032Builder.buildMessage, which both
     * decode and build go through.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED)
    public final Integer result;

    public SSC000032(Integer result) {
        this(result, ByteString.EMPTY);
    }

    public SSC000032(Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
    }

    @Override
    public SSC000032Builder newBuilder() {
        SSC000032Builder builder = new SSC000032Builder();
        builder.result = result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000032)) return false;
        SSC000032 o = (SSC000032) other;
        return Internal.equals(unknownFields(), o.unknownFields())
        		&& Internal.equals(result, o.result);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, and
        // the unknown fields seed it.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (result != null) builder.append(", result=").append(result);
        return builder.replace(0, 2, "SSC000032{").append('}').toString();
    }

    private static final class SSC000032Adapter extends ProtoAdapter<SSC000032> {
    	
        SSC000032Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000032.class);
        }

        @Override
        public int encodedSize(SSC000032 value) {
            // This counts tag 1 every time, matching encode, which writes it every time. result=0
            // still costs two bytes: the key and one zero varint byte.
            return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000032 value)
                throws IOException {
            // The field is written before the unknown bytes, so tag 1 always leads the output.
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000032 decode(ProtoReader reader)
                throws IOException {
            SSC000032Builder builder = new SSC000032Builder();
            long token = reader.beginMessage();
            // If tag 1 appears more than once, the last value wins. If it never appears, the
            // builder keeps null and buildMessage throws.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.setResult(ProtoAdapter.SINT32.decode(reader));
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

    public static final class SSC000032Builder extends Message.Builder<SSC000032, SSC000032Builder> {
    	
        public Integer result;

        @Override
        public SSC000032 build() {
            return buildMessage();
        }
        
        public SSC000032Builder setResult(Integer result) {
        	this.result = result;
        	return this;
        }

        public SSC000032 buildMessage() {
            // Internal.missingRequiredFields builds an exception naming the absent field, and it
            // is thrown here. So a decode of input lacking tag 1 passes that exception to the
            // caller instead of returning a message.
            if (this.result == null) throw Internal.missingRequiredFields(result, "result");
            return new SSC000032(result, buildUnknownFields());
        }
    }
}
