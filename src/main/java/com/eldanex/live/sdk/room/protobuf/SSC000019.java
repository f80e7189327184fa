/*
 * Wraps a single optional PBPlayer as a Wire protobuf message: the player sits under tag 1, and
 * any unrecognised fields travel along as raw bytes. The nested adapter does the wire work.
 * writeTo emits the player and then replays the unknown bytes, encodedSize predicts the same
 * count, and readFrom loops over tags into a PlayerMessageBuilder whose build call creates the
 * immutable message. newBuilder goes the other way, seeding a builder from an existing message so
 * that a changed copy can be built.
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

public final class SSC000019 extends Message<SSC000019, SSC000019.PlayerMessageBuilder> {
    private static final long serialVersionUID = 0L;

    /**
     * The constructor hands this shared adapter to Message, so generic Wire calls made on any
     * instance route here.
     */
    public static final ProtoAdapter<SSC000019> ADAPTER = new PlayerMessageAdapter();

    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
    public final PBPlayer player;

    public SSC000019(PBPlayer player) {
        this(player, ByteString.EMPTY);
    }

    public SSC000019(PBPlayer player, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.player = player;
    }

    @Override
    public PlayerMessageBuilder newBuilder() {
        PlayerMessageBuilder builder = new PlayerMessageBuilder();
        builder.player = player;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000019)) return false;
        SSC000019 o = (SSC000019) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(player, o.player);
    }

    @Override
    public int hashCode() {
        // A cached value of zero means not yet computed, so a message whose hash really is zero
        // recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (player != null ? player.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (player != null) builder.append(", player=").append(player);
        // Each present field is prefixed with ", ", and replace swaps those first two characters
        // for the class name: a player X gives SSC000019{player=X}. With no player the buffer is
        // empty, replace clamps its end, and the result is SSC000019{}.
        return builder.replace(0, 2, "SSC000019{").append('}').toString();
    }

    public static final class PlayerMessageBuilder extends Message.Builder<SSC000019, PlayerMessageBuilder> {
        public PBPlayer player;

        public PlayerMessageBuilder player(PBPlayer player) {
            this.player = player;
            return this;
        }

        @Override
        public SSC000019 build() {
            return new SSC000019(player, buildUnknownFields());
        }
    }

    private static final class PlayerMessageAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((SSC000019) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (SSC000019) value);
        }

        PlayerMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000019.class);
        }

        public int encodedSize(SSC000019 value) {
            // A null player adds nothing here, which keeps the size in step with writeTo, since
            // writeTo skips it too.
            int size = value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0;
            return size + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, SSC000019 value) throws IOException {
            if (value.player != null) PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
            writer.writeBytes(value.unknownFields());
        }

        public SSC000019 readFrom(ProtoReader reader) throws IOException {
            PlayerMessageBuilder builder = new PlayerMessageBuilder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag reports -1 once the bytes opened by beginMessage are used up. endMessage
                // must get that same token before the builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each decode replaces the builder's
                        // player, so the last one wins.
                        builder.player(PBPlayer.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded with the raw adapter for their wire
                        // encoding and kept, so writeTo can emit them again unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }
}
