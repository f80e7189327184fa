/*
 * Immutable Wire protobuf message carrying a single nullable PBPlayer at tag 1. The nested adapter
 * decodes by passing each tag-1 field to the PBPlayer adapter and storing the result in an
 * SSC000048Builder. It keeps any other tag as unknown bytes and then builds the message. Encoding
 * writes the player if present, followed by those unknown bytes, and newBuilder seeds a builder
 * from an existing message.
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

public final class SSC000048 extends Message<SSC000048, SSC000048.SSC000048Builder> {
  public static final ProtoAdapter<SSC000048> ADAPTER = new SSC000048Adapter();

  private static final long serialVersionUID = 0L;

  @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
  public final PBPlayer player;

  public SSC000048(PBPlayer player) {
    this(player, ByteString.EMPTY);
  }

  /**
   * A null player means the field is absent, and encode then writes only the unknown bytes.
   */
  public SSC000048(PBPlayer player, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.player = player;
  }

  @Override
  public SSC000048Builder newBuilder() {
    SSC000048Builder builder = new SSC000048Builder();
    builder.player = player;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000048)) return false;
    SSC000048 o = (SSC000048) other;
    // Unknown bytes are compared first, so two messages with equal players but different preserved
    // extras are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(player, o.player);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null player contributes 0, so with no player the hash is just the unknown bytes' hash
      // times 37.
      result = result * 37 + (player != null ? player.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (player != null) builder.append(", player=").append(player);
    return builder.replace(0, 2, "SSC000048{").append('}').toString();
  }

  private static final class SSC000048Adapter extends ProtoAdapter<SSC000048> {
    SSC000048Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000048.class);
    }

    @Override
    public int encodedSize(SSC000048 value) {
      // Example: a player whose own encoding is 10 bytes costs one key byte, one length byte and
      // the 10 bytes, so 12 in all, plus any unknown bytes.
      return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000048 value) throws IOException {
      if (value.player != null)PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000048 decode(ProtoReader reader) throws IOException {
      SSC000048Builder builder = new SSC000048Builder();
      // The token from beginMessage() is passed back to endMessage when nextTag() returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier player instead of merging the two.
          case 1: builder.setPlayer(PBPlayer.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }
  }

  public static final class SSC000048Builder extends Message.Builder<SSC000048, SSC000048Builder> {
    public PBPlayer player;

    public SSC000048Builder setPlayer(PBPlayer player) {
      this.player = player;
      return this;
    }

    @Override
    public SSC000048 build() {
      return buildMessage();
    }

    public SSC000048 buildMessage() {
      // No presence check is made, so an empty builder yields a message whose player is null.
      return new SSC000048(player, buildUnknownFields());
    }
  }
}
