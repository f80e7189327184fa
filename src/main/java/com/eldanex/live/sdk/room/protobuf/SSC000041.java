/*
 * Holds a repeated list of PBPlayer entries in protobuf field 1, built and serialised with Wire. A
 * message cannot be changed once built. newBuilder() hands the current players and unknown fields
 * to a Builder, and build() produces a new message from it. The nested adapter exposed as ADAPTER
 * computes size, encodes and decodes. On decode it keeps tags it does not know as unknown fields,
 * and encode writes those fields out again.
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
import java.util.List;

import okio.ByteString;

public final class SSC000041 extends Message<SSC000041, SSC000041.Builder> {

	/**
	 * Passed to the superclass by the constructor and used for all serialisation of this type; the
	 * LENGTH_DELIMITED encoding lets it be embedded as a length-prefixed field.
	 */
	public static final com.squareup.wire.ProtoAdapter<SSC000041> ADAPTER = new ProtoAdapter_SSC000041();

	private static final long serialVersionUID = 0L;

	/**
	 * A repeated field: one tag-1 record per player, written in list order.
	 */
	@WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
	public final List<PBPlayer> players;

	public SSC000041(List<PBPlayer> players) {
		this(players, okio.ByteString.EMPTY);
	}

	public SSC000041(List<PBPlayer> players, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// Internal.immutableCopyOf gives the message a list that cannot be modified afterwards,
		// whatever the caller does with the list it passed in.
		this.players = Internal.immutableCopyOf("players", players);
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.players = Internal.copyOf("players", players);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof SSC000041))
			return false;
		SSC000041 o = (SSC000041) other;
		return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(players, o.players);
	}

	@Override
	public int hashCode() {
		// Cached in the inherited hashCode field; 0 means not yet computed, so a genuine result of
		// 0 is recomputed each time. A null list adds 1.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (players != null ? players.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (players != null)
			builder.append(", players=").append(players);
		// The first ", " is replaced by the class name: players [A] yields SSC000041{players=[A]},
		// and no fields yields SSC000041{}.
		return builder.replace(0, 2, "SSC000041{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<SSC000041, Builder> {

		public List<PBPlayer> players;

		public Builder() {
			players = Internal.newMutableList();
		}

		@Override
		public SSC000041 build() {
			return new SSC000041(players, buildUnknownFields());
		}

	}

	private static final class ProtoAdapter_SSC000041 extends com.squareup.wire.ProtoAdapter<SSC000041> {

		ProtoAdapter_SSC000041() {
			super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SSC000041.class);
		}

		@Override
		public int encodedSize(SSC000041 value) {
			// Has to equal the number of bytes encode writes, which is a tag plus a
			// length-prefixed body for each player, followed by the raw unknown-field bytes.
			return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.players) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, SSC000041 value) throws IOException {
			if (value.players != null)
				PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.players);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public SSC000041 decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// The loop ends when nextTag returns -1 at the end of this message, and the token from
			// beginMessage is needed to close it with endMessage.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// Each tag-1 occurrence adds one more player, so repeated and duplicate
						// entries all survive in wire order.
						builder.players.add(PBPlayer.ADAPTER.decode(reader));
						break;
					default:
						com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Tags other than 1 are decoded by the raw adapter for their field
						// encoding and kept for re-encoding.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}
	}
}
