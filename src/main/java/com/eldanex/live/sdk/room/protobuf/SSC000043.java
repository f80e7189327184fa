/*
 * Holds two optional fields, an int32 result (tag 1) and a uint64 opUserId (tag 2), as a Wire
 * protobuf message. Each null field is treated as absent. encodedSize and encode skip it, and
 * decode leaves it null unless its tag arrives. newBuilder() copies both values and the unknown
 * fields into a Builder whose setters return the Builder for chaining, and build() creates a new
 * immutable message. The nested adapter behind ADAPTER reads and writes the bytes, and it keeps
 * unrecognised tags as unknown fields.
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

public final class SSC000043 extends Message<SSC000043, SSC000043.Builder> {

	public static final com.squareup.wire.ProtoAdapter<SSC000043> ADAPTER = new ProtoAdapter_SSC000043();

	private static final long serialVersionUID = 0L;

	/**
	 * Neither this nor DEFAULT_OPUSERID is applied by build() or decode; fields missing from the
	 * wire stay null.
	 */
	public static final Integer DEFAULT_RESULT = 0;

	public static final Long DEFAULT_OPUSERID = 0L;

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer result;

	/**
	 * UINT64 writes the Long's 64 bits as an unsigned varint, so an id above Long.MAX_VALUE
	 * appears negative when read into Java.
	 */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long opUserId;

	public SSC000043(Integer result, Long opUserId) {
		this(result, opUserId, okio.ByteString.EMPTY);
	}

	public SSC000043(Integer result, Long opUserId, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.result = result;
		this.opUserId = opUserId;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.result = result;
		builder.opUserId = opUserId;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof SSC000043))
			return false;
		SSC000043 o = (SSC000043) other;
		// Unknown fields take part in equality, so two messages with the same result and opUserId
		// still differ if their unknown bytes differ.
		return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(result, o.result)
				&& Internal.equals(opUserId, o.opUserId);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// The local variable named result shadows the field, so this.result is needed to reach
			// the field. With result 2 and opUserId 7 the hash is (unknownFields().hashCode() * 37
			// + 2) * 37 + 7, because Long.hashCode of a small positive value is the value itself.
			result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
			result = result * 37 + (opUserId != null ? opUserId.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (result != null)
			builder.append(", result=").append(result);
		if (opUserId != null)
			builder.append(", opUserId=").append(opUserId);
		// Each present field adds ", name=value" and the first separator becomes the class name:
		// result 0 and opUserId 7 give SSC000043{result=0, opUserId=7}, and opUserId alone gives
		// SSC000043{opUserId=7}.
		return builder.replace(0, 2, "SSC000043{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<SSC000043, Builder> {

		public Integer result;
		public Long opUserId;

		public Builder() {
		}

		public Builder setResult(Integer result) {
			this.result = result;
			return this;
		}

		public Builder setOpUserId(Long opUserId) {
			this.opUserId = opUserId;
			return this;
		}

		@Override
		public SSC000043 build() {
			return new SSC000043(result, opUserId, buildUnknownFields());
		}

	}

	private static final class ProtoAdapter_SSC000043 extends com.squareup.wire.ProtoAdapter<SSC000043> {

		ProtoAdapter_SSC000043() {
			super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SSC000043.class);
		}

		@Override
		public int encodedSize(SSC000043 value) {
			// Every term uses the same null test as encode, so the total equals the bytes written,
			// which are the tag-1 varint, then the tag-2 varint, then the raw unknown bytes.
			return (value.result != null ? com.squareup.wire.ProtoAdapter.INT32.encodedSizeWithTag(1, value.result) : 0)
					+ (value.opUserId != null ? com.squareup.wire.ProtoAdapter.UINT64.encodedSizeWithTag(2, value.opUserId) : 0) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, SSC000043 value) throws IOException {
			if (value.result != null)
				com.squareup.wire.ProtoAdapter.INT32.encodeWithTag(writer, 1, value.result);
			if (value.opUserId != null)
				com.squareup.wire.ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.opUserId);
			// Unknown bytes are always written last, after both known fields.
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public SSC000043 decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// Tags may arrive in any order; the switch handles each one as it comes, and the loop
			// ends when nextTag returns -1.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						builder.setResult(com.squareup.wire.ProtoAdapter.INT32.decode(reader));
						break;
					case 2:
						// A repeated tag 2 overwrites the earlier value, so the last opUserId on
						// the wire is kept.
						builder.setOpUserId(com.squareup.wire.ProtoAdapter.UINT64.decode(reader));
						break;
					default:
						com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Tags other than 1 and 2 are decoded raw by their field encoding and kept
						// for re-encoding.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}
	}
}
