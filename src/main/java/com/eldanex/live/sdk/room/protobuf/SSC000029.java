/*
 * Carries a two-field protobuf message through the Wire runtime: a zigzag-encoded int result on
 * tag 1 and a boolean isStart on tag 2. The static ADAPTER decodes bytes by filling an
 * SSC000029Builder and calling buildMessage, and it encodes instances back into bytes. On both
 * paths, unrecognized tags are kept in unknownFields, so a decode followed by an encode still
 * writes them. Instances are immutable; to change one, call newBuilder and build a fresh message.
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

public final class SSC000029 extends Message<SSC000029, SSC000029.SSC000029Builder> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<SSC000029> ADAPTER = new SSC000029Adapter();

	/**
	 * These are the proto default values, but decode never applies them. A field missing from the
	 * input stays null in the message, so callers must treat null as absent.
	 */
	public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
    public static final Boolean DEFAULT_ISSTART = Boolean.valueOf(false);

    /**
     * SINT32 uses zigzag varints, so small negative numbers stay short: -1 maps to 1 and takes one
     * byte, which makes two bytes with the tag key.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer result;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isStart;

    public SSC000029(Integer result, Boolean isStart) {
        this(result, isStart, ByteString.EMPTY);
    }

    public SSC000029(Integer result, Boolean isStart, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.result = result;
        this.isStart = isStart;
    }

    @Override
    public SSC000029Builder newBuilder() {
        SSC000029Builder builder = new SSC000029Builder();
        builder.result = result;
        builder.isStart = isStart;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000029)) return false;
        SSC000029 o = (SSC000029) other;
        return Internal.equals(unknownFields(), o.unknownFields())
        		&& Internal.equals(result, o.result)
                && Internal.equals(isStart, o.isStart);
    }

    @Override
    public int hashCode() {
        // The hash is cached lazily in the inherited hashCode field, where 0 means not yet
        // computed. A message whose hash really is 0 is therefore recomputed on every call, which
        // costs only time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            result = result * 37 + (this.isStart != null ? this.isStart.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (result != null) builder.append(", result=").append(result);
        if (isStart != null) builder.append(", isStart=").append(isStart);
        // Each present field is appended with a leading ", ", and then the first two characters
        // are replaced by the header. So result=-1 alone gives SSC000029{result=-1}, and with no
        // fields the empty builder still becomes SSC000029{}.
        return builder.replace(0, 2, "SSC000029{").append('}').toString();
    }

    private static final class SSC000029Adapter extends ProtoAdapter<SSC000029> {
    	
        SSC000029Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000029.class);
        }

        @Override
        public int encodedSize(SSC000029 value) {
            // This must agree byte for byte with encode, because writers size the enclosing length
            // prefix from it. A null field costs nothing, but a present zero or false is still
            // counted: isStart=false adds two bytes, the key 16 and one value byte.
            return (value.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result) : 0)
                    + (value.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isStart) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000029 value)
                throws IOException {
            if (value.result != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
            if (value.isStart != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isStart);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000029 decode(ProtoReader reader)
                throws IOException {
            SSC000029Builder builder = new SSC000029Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A tag seen twice is decoded
            // twice, and the later value replaces the earlier one through the setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.setResult(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        builder.setIsStart(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 and 2 are read raw according to their wire encoding
                        // and stored with the builder rather than skipped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }
    }

    public static final class SSC000029Builder extends Message.Builder<SSC000029, SSC000029Builder> {
    	
        public Integer result;

        public Boolean isStart;

        @Override
        public SSC000029 build() {
            return buildMessage();
        }
        
        public SSC000029Builder setResult(Integer result) {
        	this.result = result;
        	return this;
        }
        
        public SSC000029Builder setIsStart(Boolean isStart) {
        	this.isStart = isStart;
        	return this;
        }
        
        /**
         * buildMessage does no validation, so any mix of null fields builds.
         */
        public SSC000029 buildMessage() {
            return new SSC000029(result, isStart, buildUnknownFields());
        }
    }
}
