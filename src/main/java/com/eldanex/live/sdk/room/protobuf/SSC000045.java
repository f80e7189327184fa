/*
 * Wraps one optional int32 named result as protobuf field 1 using Wire. A null result means the
 * field is absent: encodedSize and encode both skip it, and decode leaves it null if tag 1 never
 * arrives. newBuilder() copies result and the unknown fields into a Builder, setResult changes the
 * value, and build() returns a new immutable message. The nested adapter behind ADAPTER serialises
 * the message and keeps unrecognised tags as unknown fields.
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

public final class SSC000045 extends Message<SSC000045, SSC000045.Builder> {

	/**
	 * Handed to the superclass by the constructor; LENGTH_DELIMITED lets the message be embedded
	 * as a length-prefixed field.
	 */
	public static final com.squareup.wire.ProtoAdapter<SSC000045> ADAPTER = new ProtoAdapter_SSC000045();

	private static final long serialVersionUID = 0L;

	/**
	 * Not applied by build() or decode, so a message without tag 1 keeps a null result, not 0.
	 */
	public static final Integer DEFAULT_RESULT = 0;

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer result;

	public SSC000045(Integer result) {
		this(result, okio.ByteString.EMPTY);
	}

	public SSC000045(Integer result, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.result = result;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.result = result;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof SSC000045))
			return false;
		SSC000045 o = (SSC000045) other;
		return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(result, o.result);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// The local variable result shadows the field, hence this.result; with result 4 the
			// hash becomes unknownFields().hashCode() * 37 + 4, cached in the inherited hashCode
			// field while it is non-zero.
			result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (result != null)
			builder.append(", result=").append(result);
		// With result 1 the buffer is ", result=1" and becomes SSC000045{result=1}; a null result
		// yields SSC000045{}.
		return builder.replace(0, 2, "SSC000045{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<SSC000045, Builder> {

		public Integer result;

		public Builder() {
		}

		public Builder setResult(Integer result) {
			this.result = result;
			return this;
		}

		@Override
		public SSC000045 build() {
			return new SSC000045(result, buildUnknownFields());
		}

	}

	private static final class ProtoAdapter_SSC000045 extends com.squareup.wire.ProtoAdapter<SSC000045> {

		ProtoAdapter_SSC000045() {
			super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SSC000045.class);
		}

		@Override
		public int encodedSize(SSC000045 value) {
			// Uses the same null test as encode so the size matches the bytes written, which are
			// the tag, the int32 varint (ten bytes when negative) and the raw unknown bytes.
			return (value.result != null ? com.squareup.wire.ProtoAdapter.INT32.encodedSizeWithTag(1, value.result) : 0) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, SSC000045 value) throws IOException {
			if (value.result != null)
				com.squareup.wire.ProtoAdapter.INT32.encodeWithTag(writer, 1, value.result);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public SSC000045 decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// The loop runs until nextTag returns -1 at this message's end, and the beginMessage
			// token is then given back to endMessage.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// A repeated tag 1 makes setResult overwrite the earlier value, so the
						// last result on the wire wins.
						builder.setResult(com.squareup.wire.ProtoAdapter.INT32.decode(reader));
						break;
					default:
						com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Other tags are decoded raw according to their field encoding and kept,
						// so encode writes them out again after result.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}
	}
}
