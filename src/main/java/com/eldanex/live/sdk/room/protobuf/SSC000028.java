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

public final class SSC000028 extends Message<SSC000028, SSC000028.Builder> {
    public static final ProtoAdapter<SSC000028> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PBPlayer> player;

    public SSC000028(List<PBPlayer> player) {
        this(player, ByteString.EMPTY);
    }

    public SSC000028(List<PBPlayer> player, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The message's list is a copy taken at construction, so later changes to the list a
        // caller passed in, or to a Builder's list, are not seen by this instance.
        this.player = Internal.immutableCopyOf("player", player);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.player = Internal.copyOf("player", player);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000028)) return false;
        SSC000028 o = (SSC000028) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(player, o.player);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // An absent list hashes as 1 rather than 0. An empty list's own hash is also 1, so the
            // two cases cannot be told apart by hash alone.
            result = result * 37 + (player != null ? player.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (player != null) builder.append(", player=").append(player);
        return builder.replace(0, 2, "SSC000028{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000028> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000028.class);
        }

        @Override
        public int encodedSize(SSC000028 value) {
            // Each player is counted as a separate tag-1 field, so three players cost three keys
            // plus their encodings, and an empty list adds 0.
            return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.player) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000028 value) throws IOException {
            if (value.player != null)  PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.player);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000028 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // Each tag-1 occurrence appends one player in input order rather than
                    // replacing the earlier one; this relies on the Builder constructor having
                    // created the list.
                    case 1: builder.player.add(PBPlayer.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

    }

    public static final class Builder extends Message.Builder<SSC000028, Builder> {
        public List<PBPlayer> player;

        public Builder() {
            // Starting with an empty mutable list lets decode append without a null check, and a
            // builder built without adding players yields an empty list.
            player = Internal.newMutableList();
        }

        @Override
        public SSC000028 build() {
            return new SSC000028(player, buildUnknownFields());
        }
    }
}
