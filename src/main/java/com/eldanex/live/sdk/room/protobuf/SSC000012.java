/*
 * Carries a gift event made of three optional nested messages: an SCS000009 under tag 1 and two
 * PBPlayer values under tags 2 and 3, held as player and receiveplayer. Each field is encoded by
 * delegating to the nested type's own ADAPTER, so the byte layout of those parts is decided there,
 * and null fields are left out. decode dispatches on the tag to those same adapters, keeps unknown
 * tags, and builds without any required-field check, so an empty payload yields a message whose
 * three fields are null.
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

public final class SSC000012 extends Message<SSC000012, SSC000012.Builder> {
    public static final ProtoAdapter<SSC000012> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;
    /**
     * player and receiveplayer share PBPlayer's adapter and differ only by tag, so sending tag 3
     * where tag 2 was meant swaps the two roles without any error.
     */
    @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
    public final PBPlayer player;
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.SCS000009#ADAPTER")
    public final SCS000009 presentGift;
    @WireField(tag = 3, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
    public final PBPlayer receiveplayer;

    public SSC000012(SCS000009 presentGift, PBPlayer player, PBPlayer receiveplayer) {
        this(presentGift, player, receiveplayer, ByteString.EMPTY);
    }

    public SSC000012(SCS000009 presentGift, PBPlayer player, PBPlayer receiveplayer, ByteString byteString) {
        super(ADAPTER, byteString);
        this.presentGift = presentGift;
        this.player = player;
        this.receiveplayer = receiveplayer;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.presentGift = this.presentGift;
        builder.player = this.player;
        builder.receiveplayer = this.receiveplayer;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SSC000012)) {
            return false;
        }
        SSC000012 other = (SSC000012) obj;
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.presentGift, other.presentGift) && Internal.equals(this.player, other.player) && Internal.equals(this.receiveplayer, other.receiveplayer))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field once computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null field adds 0 before the next multiply by 37, so a message with only player set
        // hashes differently from one with only receiveplayer holding the same PBPlayer, because
        // the value enters at a different power of 37.
        i = (((((unknownFields().hashCode() * 37) + (this.presentGift != null ? this.presentGift.hashCode() : 0)) * 37) + (this.player != null ? this.player.hashCode() : 0)) * 37) + (this.receiveplayer != null ? this.receiveplayer.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.presentGift != null) {
            stringBuilder.append(", presentGift=").append(this.presentGift);
        }
        if (this.player != null) {
            stringBuilder.append(", player=").append(this.player);
        }
        if (this.receiveplayer != null) {
            stringBuilder.append(", receiveplayer=").append(this.receiveplayer);
        }
        // When every field is null the builder is empty; StringBuilder.replace clamps the end
        // index to the length, so the result is SSC000012{} rather than an exception.
        return stringBuilder.replace(0, 2, "SSC000012{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000012> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000012.class);
        }

        @Override
        public int encodedSize(SSC000012 message) {
            // Each nested message costs its tag byte, a length varint and its own encoded size,
            // counted only when the field is non-null so the total agrees with what encode writes.
            return ((message.presentGift != null ? SCS000009.ADAPTER.encodedSizeWithTag(1, message.presentGift) : 0) + (message.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(2, message.player) : 0) + (message.receiveplayer != null ? PBPlayer.ADAPTER.encodedSizeWithTag(3, message.receiveplayer) : 0)) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000012 message) throws IOException {
            if (message.presentGift != null) {
                SCS000009.ADAPTER.encodeWithTag(writer, 1, message.presentGift);
            }
            if (message.player != null) {
                PBPlayer.ADAPTER.encodeWithTag(writer, 2, message.player);
            }
            if (message.receiveplayer != null) {
                PBPlayer.ADAPTER.encodeWithTag(writer, 3, message.receiveplayer);
            }
            // Unknown fields are written after the three known tags.
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000012 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The nested adapter reads a length-delimited payload; a second tag 1
                        // replaces the first value instead of merging with it.
                        builder.setPresentGift(SCS000009.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setPlayer(PBPlayer.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setReceiveplayer(PBPlayer.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are kept with their wire type so a later encode writes
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000012, Builder> {
        public PBPlayer player;
        public SCS000009 presentGift;
        public PBPlayer receiveplayer;

        public Builder setPresentGift(SCS000009 presentGift) {
            this.presentGift = presentGift;
            return this;
        }

        public Builder setPlayer(PBPlayer player) {
            this.player = player;
            return this;
        }

        public Builder setReceiveplayer(PBPlayer receiveplayer) {
            this.receiveplayer = receiveplayer;
            return this;
        }

        public SSC000012 build() {
            // No field is required here, so build succeeds even when nothing was set.
            return new SSC000012(this.presentGift, this.player, this.receiveplayer, buildUnknownFields());
        }

    }
}
