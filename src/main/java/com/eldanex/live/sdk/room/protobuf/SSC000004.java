/*
 * Defines an immutable protobuf message with two repeated PBPlayer fields at tags 1 and 2 and an
 * optional zigzag-encoded count at tag 3, serialised through the Wire library. The static ADAPTER
 * encodes the fields in tag order and then appends any preserved unknown fields. Decoding appends
 * each player entry to the Builder's lists and then builds. The constructor stores immutable
 * copies of the lists, and newBuilder hands back mutable copies for editing.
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

public final class SSC000004 extends Message<SSC000004, SSC000004.Builder> {
  public static final ProtoAdapter<SSC000004> ADAPTER = new ProtoAdapter_SSC000004();

  private static final long serialVersionUID = 0L;

  /**
   * The adapter does not apply this default, so an absent count decodes as null.
   */
  public static final Long DEFAULT_COUNT = 0L;

  /**
   * 玩家信息
   */
  @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
  public final List<PBPlayer> player;

  /**
   * 玩家列表
   */
  @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
  public final List<PBPlayer> players;

  /**
   * 数量
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long count;

  public SSC000004(List<PBPlayer> player, List<PBPlayer> players, Long count) {
    this(player, players, count, ByteString.EMPTY);
  }

  public SSC000004(List<PBPlayer> player, List<PBPlayer> players, Long count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message keeps its own unmodifiable copies, so later changes to the caller's lists do not
    // reach it.
    this.player = Internal.immutableCopyOf("player", player);
    this.players = Internal.immutableCopyOf("players", players);
    this.count = count;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets mutable copies, so edits to it leave this message unchanged.
    builder.player = Internal.copyOf("player", player);
    builder.players = Internal.copyOf("players", players);
    builder.count = count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000004)) return false;
    SSC000004 o = (SSC000004) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(player, o.player)
        && Internal.equals(players, o.players)
        && Internal.equals(count, o.count);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in with multiplier 37; for a list the whole element sequence is
      // hashed, so the order of the players matters.
      result = result * 37 + (player != null ? player.hashCode() : 1);
      result = result * 37 + (players != null ? players.hashCode() : 1);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A message built from a fresh Builder with only count 5 set prints "SSC000004{player=[],
    // players=[], count=5}", because the lists start empty rather than null.
    if (player != null) builder.append(", player=").append(player);
    if (players != null) builder.append(", players=").append(players);
    if (count != null) builder.append(", count=").append(count);
    return builder.replace(0, 2, "SSC000004{").append('}').toString();
  }

  private static final class ProtoAdapter_SSC000004 extends ProtoAdapter<SSC000004> {
    ProtoAdapter_SSC000004() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000004.class);
    }

    @Override
    public int encodedSize(SSC000004 value) {
      // The repeated adapter counts one tagged entry per element, so empty lists add 0 bytes;
      // count is zigzag-encoded, so -1 becomes varint 1 and costs 2 bytes with its key.
      return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.player)
          + PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(2, value.players)
          + (value.count != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.count) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000004 value) throws IOException {
      if (value.player != null) PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.player);
      if (value.players != null) PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.players);
      if (value.count != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000004 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 or tag 2 appends one decoded player, so each list keeps the
          // order seen on the wire, and the two lists fill independently.
          case 1: builder.player.add(PBPlayer.ADAPTER.decode(reader)); break;
          case 2: builder.players.add(PBPlayer.ADAPTER.decode(reader)); break;
          // A repeated tag 3 overwrites count, so the last value read wins.
          case 3: builder.setCount(ProtoAdapter.SINT64.decode(reader)); break;
          default: {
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

  public static final class Builder extends Message.Builder<SSC000004, Builder> {
    public List<PBPlayer> player;

    public List<PBPlayer> players;

    public Long count;

    /**
     * The builder starts with empty mutable lists so decode can append without null checks.
     */
    public Builder() {
      player = Internal.newMutableList();
      players = Internal.newMutableList();
    }

    /**
     * 数量
     */
    public Builder setCount(Long count) {
      this.count = count;
      return this;
    }

    @Override
    public SSC000004 build() {
      // The constructor copies the builder's lists, so further changes to this builder do not
      // affect a message it has already built.
      return new SSC000004(player, players, count, buildUnknownFields());
    }
  }
}
