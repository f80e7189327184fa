/*
 * Carries a repeated list of PBPlayer entries as protobuf field 1 on the Wire runtime. A built
 * message is immutable, so changes go through newBuilder(): it seeds a Builder with the current
 * players and unknown fields, and build() turns that Builder back into a message. The nested
 * adapter, reached through ADAPTER, sizes, writes and reads the wire form. It keeps unrecognised
 * tags as unknown fields, so a decode followed by an encode passes them through.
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

public final class SSC000040 extends Message<SSC000040, SSC000040.Builder> {

	/**
	 * Used by the constructor's super call and by every encode and decode of this type;
	 * LENGTH_DELIMITED lets the message nest inside others as a length-prefixed field.
	 */
	public static final com.squareup.wire.ProtoAdapter<SSC000040> ADAPTER = new ProtoAdapter_SSC000040();

	private static final long serialVersionUID = 0L;

	/**
	 * Each element goes on the wire as its own tag-1 record, so the list order here is the order
	 * written.
	 */
	@WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
	public final List<PBPlayer> players;

	public SSC000040(List<PBPlayer> players) {
		this(players, okio.ByteString.EMPTY);
	}

	public SSC000040(List<PBPlayer> players, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// The stored list comes from Internal.immutableCopyOf, so callers cannot add to or remove
		// from a built message's players.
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
		if (!(other instanceof SSC000040))
			return false;
		SSC000040 o = (SSC000040) other;
		return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(players, o.players);
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
		// a true result of 0 is recomputed on each call; a null list contributes 1.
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
		// Each field is appended with a leading ", " and replace(0, 2, ...) swaps that first
		// separator for the class name; with players A and B this gives SSC000040{players=[A, B]},
		// and with nothing appended it gives SSC000040{}.
		return builder.replace(0, 2, "SSC000040{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<SSC000040, Builder> {

		public List<PBPlayer> players;

		public Builder() {
			players = Internal.newMutableList();
		}

		@Override
		public SSC000040 build() {
			return new SSC000040(players, buildUnknownFields());
		}

	}

	private static final class ProtoAdapter_SSC000040 extends com.squareup.wire.ProtoAdapter<SSC000040> {

		ProtoAdapter_SSC000040() {
			super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SSC000040.class);
		}

		@Override
		public int encodedSize(SSC000040 value) {
			// Must match encode byte for byte: the repeated adapter counts a tag and a
			// length-prefixed body per player, and the unknown bytes are added once because encode
			// writes them raw after the players.
			return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.players) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, SSC000040 value) throws IOException {
			if (value.players != null)
				PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.players);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public SSC000040 decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// nextTag returns -1 at the end of the bracket opened by beginMessage, and
			// endMessage(token) has to close that same bracket before build().
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// Every tag-1 record appends one decoded player, so wire order is kept and
						// duplicates are not merged.
						builder.players.add(PBPlayer.ADAPTER.decode(reader));
						break;
					default:
						com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unrecognised tags are read with the raw adapter for their wire type and
						// stored, so encode writes them back after the players.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}
	}
}
