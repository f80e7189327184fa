/*
 * Immutable Wire protobuf message pairing two nullable PBPlayer values, player at tag 1 and
 * oldplayer at tag 2. Its adapter decodes by filling an SSC000047Builder as tags arrive and then
 * building. It encodes by writing each non-null field in tag order, followed by the preserved
 * unknown bytes. newBuilder copies a message back into a builder, so a changed copy can be made
 * while the original stays fixed.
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

public final class SSC000047 extends Message<SSC000047, SSC000047.SSC000047Builder> {
  public static final ProtoAdapter<SSC000047> ADAPTER = new SSC000047Adapter();

  private static final long serialVersionUID = 0L;

  @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
  public final PBPlayer player;

  @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
  public final PBPlayer oldplayer;

  public SSC000047(PBPlayer player, PBPlayer oldplayer) {
    this(player, oldplayer, ByteString.EMPTY);
  }

  /**
   * Both fields are embedded PBPlayer messages with the same adapter, so only the tag number tells
   * them apart on the wire. Swapping tags 1 and 2 would swap the values after decoding.
   */
  public SSC000047(PBPlayer player, PBPlayer oldplayer, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.player = player;
    this.oldplayer = oldplayer;
  }

  @Override
  public SSC000047Builder newBuilder() {
    SSC000047Builder builder = new SSC000047Builder();
    // The builder receives the same PBPlayer references, not new objects. Setting a builder field
    // replaces the reference and leaves this message unchanged.
    builder.player = player;
    builder.oldplayer = oldplayer;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000047)) return false;
    SSC000047 o = (SSC000047) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(player, o.player)
        && Internal.equals(oldplayer, o.oldplayer);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the hashCode slot inherited from Message, with each null field
    // contributing 0 before the multiply by 37. Example with both fields null: the result is
    // unknownFields().hashCode() * 37 * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (player != null ? player.hashCode() : 0);
      result = result * 37 + (oldplayer != null ? oldplayer.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (player != null) builder.append(", player=").append(player);
    if (oldplayer != null) builder.append(", oldplayer=").append(oldplayer);
    // With only oldplayer set, the text is "SSC000047{oldplayer=...}", because replace drops the
    // leading ", " of whichever field came first.
    return builder.replace(0, 2, "SSC000047{").append('}').toString();
  }

  private static final class SSC000047Adapter extends ProtoAdapter<SSC000047> {
    SSC000047Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000047.class);
    }

    @Override
    public int encodedSize(SSC000047 value) {
      // Sum of each present field's tagged size plus the raw unknown bytes. It must match what
      // encode writes, because an enclosing message uses it as this message's length prefix.
      return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
          + (value.oldplayer != null ? PBPlayer.ADAPTER.encodedSizeWithTag(2, value.oldplayer) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000047 value) throws IOException {
      if (value.player != null)PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
      if (value.oldplayer != null)PBPlayer.ADAPTER.encodeWithTag(writer, 2, value.oldplayer);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000047 decode(ProtoReader reader) throws IOException {
      SSC000047Builder builder = new SSC000047Builder();
      // The token from beginMessage() goes back to endMessage once nextTag() returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setPlayer(PBPlayer.ADAPTER.decode(reader)); break;
          // Tag 2 reuses the PBPlayer adapter, and a second occurrence of either tag replaces the
          // earlier value.
          case 2: builder.setOldplayer(PBPlayer.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are kept raw by wire type, and encode writes them back after the
            // known fields.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }
  }

  public static final class SSC000047Builder extends Message.Builder<SSC000047, SSC000047Builder> {
    public PBPlayer player;

    public SSC000047Builder setPlayer(PBPlayer player) {
      this.player = player;
      return this;
    }

    public SSC000047Builder setOldplayer(PBPlayer oldplayer) {
      this.oldplayer = oldplayer;
      return this;
    }

    public PBPlayer oldplayer;

    @Override
    public SSC000047 build() {
      return buildMessage();
    }

    public SSC000047 buildMessage() {
      return new SSC000047(player, oldplayer, buildUnknownFields());
    }
  }
}
