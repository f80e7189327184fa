/*
 * Defines an immutable protobuf message pairing an optional PBPlayer at tag 1 with an optional
 * SCS000006 at tag 2, serialised by the Wire library. The static ADAPTER delegates each nested
 * value to that type's own ADAPTER, writes both as length-delimited entries, and then appends
 * preserved unknown fields. Decoding sets each field on a Builder and builds the message.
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

public final class SSC000006 extends Message<SSC000006, SSC000006.Builder> {
  public static final ProtoAdapter<SSC000006> ADAPTER = new ProtoAdapter_SSC000006();

  private static final long serialVersionUID = 0L;

  /**
   * 房间玩家信息
   */
  @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
  public final PBPlayer player;

  @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.SCS000006#ADAPTER")
  public final SCS000006 chat;

  public SSC000006(PBPlayer player, SCS000006 chat) {
    this(player, chat, ByteString.EMPTY);
  }

  public SSC000006(PBPlayer player, SCS000006 chat, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The nested messages are stored by reference; both are Wire messages and cannot be changed
    // once built.
    this.player = player;
    this.chat = chat;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Sharing the same nested instances with the builder is enough, since replacing one through a
    // setter does not touch this message.
    builder.player = player;
    builder.chat = chat;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000006)) return false;
    SSC000006 o = (SSC000006) other;
    // Nested values are compared with their own equals, so two wrappers are equal only when both
    // nested messages and the unknown bytes match.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(player, o.player)
        && Internal.equals(chat, o.chat);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Null nested fields contribute 0, and the running value is multiplied by 37 before each
      // field is added.
      result = result * 37 + (player != null ? player.hashCode() : 0);
      result = result * 37 + (chat != null ? chat.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (player != null) builder.append(", player=").append(player);
    if (chat != null) builder.append(", chat=").append(chat);
    // With both fields null the buffer is empty, and replace yields "SSC000006{}".
    return builder.replace(0, 2, "SSC000006{").append('}').toString();
  }

  private static final class ProtoAdapter_SSC000006 extends ProtoAdapter<SSC000006> {
    ProtoAdapter_SSC000006() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000006.class);
    }

    @Override
    public int encodedSize(SSC000006 value) {
      // A nested field costs one key byte, a length varint and the body: a 10-byte player body
      // takes 1 + 1 + 10 = 12 bytes.
      return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
          + (value.chat != null ? SCS000006.ADAPTER.encodedSizeWithTag(2, value.chat) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000006 value) throws IOException {
      // Fields are skipped when null, so an unset nested message never appears on the wire.
      if (value.player != null) PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
      if (value.chat != null) SCS000006.ADAPTER.encodeWithTag(writer, 2, value.chat);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000006 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag 1 replaces the player decoded earlier instead of merging the two.
          case 1: builder.setPlayer(PBPlayer.ADAPTER.decode(reader)); break;
          // The chat body is decoded by SCS000006.ADAPTER within its own length boundary.
          case 2: builder.setChat(SCS000006.ADAPTER.decode(reader)); break;
          default: {
            // An unknown tag is decoded by its wire encoding and kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SSC000006, Builder> {
    public PBPlayer player;

    public SCS000006 chat;

    /**
     * 房间玩家信息
     */
    public Builder setPlayer(PBPlayer player) {
      this.player = player;
      return this;
    }

    public Builder setChat(SCS000006 chat) {
      this.chat = chat;
      return this;
    }

    @Override
    public SSC000006 build() {
      // The setters only store references, so build may be called again after further changes.
      return new SSC000006(player, chat, buildUnknownFields());
    }
  }
}
