/*
 * Wraps one optional int32, opType, as protobuf field 1 using Wire. A null opType means the field
 * is absent: encodedSize and encode both skip it, and decode leaves it null when tag 1 never
 * appears. newBuilder() copies the value and unknown fields into a Builder, setOpType changes it,
 * and build() makes a new immutable message. The nested adapter behind ADAPTER does the reading
 * and writing, and it keeps unrecognised tags as unknown fields.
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

public final class SSC000042 extends Message<SSC000042, SSC000042.Builder> {

	/**
	 * The adapter the constructor hands to the superclass; LENGTH_DELIMITED allows embedding as a
	 * length-prefixed field.
	 */
	public static final com.squareup.wire.ProtoAdapter<SSC000042> ADAPTER = new ProtoAdapter_SSC000042();

	private static final long serialVersionUID = 0L;

	/**
	 * Neither build() nor decode applies this value, so an absent field stays null rather than
	 * becoming 0.
	 */
	public static final Integer DEFAULT_OPTYPE = 0;

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer opType;

	public SSC000042(Integer opType) {
		this(opType, okio.ByteString.EMPTY);
	}

	public SSC000042(Integer opType, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.opType = opType;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.opType = opType;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof SSC000042))
			return false;
		SSC000042 o = (SSC000042) other;
		return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(opType, o.opType);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// Integer.hashCode is the value itself, so opType 5 gives unknownFields().hashCode() *
			// 37 + 5, and a null opType adds 0. The result is cached in the inherited hashCode
			// field and recomputed only while that field is 0.
			result = result * 37 + (opType != null ? opType.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (opType != null)
			builder.append(", opType=").append(opType);
		// With opType 3 the buffer holds ", opType=3" and replace(0, 2, ...) turns it into
		// SSC000042{opType=3}; a null opType gives SSC000042{}.
		return builder.replace(0, 2, "SSC000042{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<SSC000042, Builder> {

		public Integer opType;

		public Builder() {
		}

		public Builder setOpType(Integer opType) {
			this.opType = opType;
			return this;
		}

		@Override
		public SSC000042 build() {
			return new SSC000042(opType, buildUnknownFields());
		}

	}

	private static final class ProtoAdapter_SSC000042 extends com.squareup.wire.ProtoAdapter<SSC000042> {

		ProtoAdapter_SSC000042() {
			super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SSC000042.class);
		}

		@Override
		public int encodedSize(SSC000042 value) {
			// Mirrors the null check in encode so the size counts exactly what is written, which
			// is one tag, the varint for opType and then the raw unknown bytes; a negative int32
			// takes a ten-byte varint.
			return (value.opType != null ? com.squareup.wire.ProtoAdapter.INT32.encodedSizeWithTag(1, value.opType) : 0) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, SSC000042 value) throws IOException {
			if (value.opType != null)
				com.squareup.wire.ProtoAdapter.INT32.encodeWithTag(writer, 1, value.opType);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public SSC000042 decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// The loop reads tags until nextTag returns -1, and the token from beginMessage must
			// be passed to endMessage to close this message.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// If tag 1 appears more than once, each setOpType call overwrites the
						// previous value, so the last one on the wire wins.
						builder.setOpType(com.squareup.wire.ProtoAdapter.INT32.decode(reader));
						break;
					default:
						com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Any other tag is read with the raw adapter for its encoding and stored,
						// so encoding this message again writes it back.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}
	}
}
