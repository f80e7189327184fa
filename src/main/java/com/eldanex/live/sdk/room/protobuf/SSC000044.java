/*
 * Carries an embedded MediaSet message (tag 1) and a uint64 opUserId (tag 2) as a Wire protobuf
 * message. Either field may be null, meaning absent. encodedSize and encode skip it, and decode
 * leaves it null unless its tag appears. newBuilder() copies both fields and the unknown fields
 * into a Builder, and build() makes a new immutable message from the Builder. The nested adapter
 * behind ADAPTER hands the media field to MediaSet.ADAPTER, and it keeps unrecognised tags as
 * unknown fields.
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

public final class SSC000044 extends Message<SSC000044, SSC000044.Builder> {

	/**
	 * Given to the superclass by the constructor and used for all encoding and decoding;
	 * LENGTH_DELIMITED lets this message be nested in turn.
	 */
	public static final com.squareup.wire.ProtoAdapter<SSC000044> ADAPTER = new ProtoAdapter_SSC000044();

	private static final long serialVersionUID = 0L;

	/**
	 * build() and decode never apply this default; a missing tag 2 leaves opUserId null.
	 */
	public static final Long DEFAULT_OPUSERID = 0L;

	/**
	 * Written as a length-prefixed tag-1 body produced by MediaSet.ADAPTER, so its size depends on
	 * the nested message's contents.
	 */
	@WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.MediaSet#ADAPTER")
	public final MediaSet media;

	/**
	 * Unsigned on the wire, but held in a signed Long, so values above Long.MAX_VALUE read back as
	 * negative numbers.
	 */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long opUserId;

	public SSC000044(MediaSet media, Long opUserId) {
		this(media, opUserId, okio.ByteString.EMPTY);
	}

	public SSC000044(MediaSet media, Long opUserId, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.media = media;
		this.opUserId = opUserId;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.media = media;
		builder.opUserId = opUserId;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof SSC000044))
			return false;
		SSC000044 o = (SSC000044) other;
		// Equality checks the unknown bytes first, then media through its own equals, then
		// opUserId.
		return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(media, o.media)
				&& Internal.equals(opUserId, o.opUserId);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// Each field folds in as result * 37 + fieldHash, with 0 for a null field; with
			// opUserId 7 the last step adds 7. The value is cached in the inherited hashCode field
			// while it is non-zero.
			result = result * 37 + (media != null ? media.hashCode() : 0);
			result = result * 37 + (opUserId != null ? opUserId.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (media != null)
			builder.append(", media=").append(media);
		if (opUserId != null)
			builder.append(", opUserId=").append(opUserId);
		// The leading ", " of the first present field is replaced by the class name, so opUserId 7
		// alone gives SSC000044{opUserId=7}, and with no fields present the result is SSC000044{}.
		return builder.replace(0, 2, "SSC000044{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<SSC000044, Builder> {

		public MediaSet media;
		public Long opUserId;

		public Builder() {
		}

		public Builder setMedia(MediaSet media) {
			this.media = media;
			return this;
		}

		public Builder setOpUserId(Long opUserId) {
			this.opUserId = opUserId;
			return this;
		}

		@Override
		public SSC000044 build() {
			return new SSC000044(media, opUserId, buildUnknownFields());
		}

	}

	private static final class ProtoAdapter_SSC000044 extends com.squareup.wire.ProtoAdapter<SSC000044> {

		ProtoAdapter_SSC000044() {
			super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SSC000044.class);
		}

		@Override
		public int encodedSize(SSC000044 value) {
			// Includes the nested MediaSet's tag, length prefix and body, so encodedSize stays
			// equal to what encode writes; the null tests must match those in encode.
			return (value.media != null ? MediaSet.ADAPTER.encodedSizeWithTag(1, value.media) : 0)
					+ (value.opUserId != null ? com.squareup.wire.ProtoAdapter.UINT64.encodedSizeWithTag(2, value.opUserId) : 0) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, SSC000044 value) throws IOException {
			if (value.media != null)
				MediaSet.ADAPTER.encodeWithTag(writer, 1, value.media);
			if (value.opUserId != null)
				com.squareup.wire.ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.opUserId);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public SSC000044 decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// The loop stops when nextTag returns -1; endMessage(token) then closes the bracket
			// opened by beginMessage.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// Each tag-1 record is decoded into a fresh MediaSet, and setMedia
						// replaces any earlier one, so only the last record on the wire is kept.
						builder.setMedia(MediaSet.ADAPTER.decode(reader));
						break;
					case 2:
						builder.setOpUserId(com.squareup.wire.ProtoAdapter.UINT64.decode(reader));
						break;
					default:
						com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Tags other than 1 and 2 are decoded by the raw adapter for their
						// encoding and kept, so they are written back on the next encode.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}
	}
}
