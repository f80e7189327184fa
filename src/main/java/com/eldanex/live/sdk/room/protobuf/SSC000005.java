/*
 * Defines an immutable protobuf message with a repeated zigzag-encoded long list at tag 1, a
 * repeated PBPlayer list at tag 2 and an optional zigzag count at tag 3, serialised by the Wire
 * library. The static ADAPTER writes the fields in tag order and then the preserved unknown
 * fields. Decoding appends each tag 1 and tag 2 occurrence to the Builder's mutable lists, then
 * builds. The constructor freezes the lists as immutable copies, and newBuilder copies them back
 * out for editing.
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

public final class SSC000005 extends Message<SSC000005, SSC000005.Builder> {
  public static final ProtoAdapter<SSC000005> ADAPTER = new ProtoAdapter_SSC000005();

  private static final long serialVersionUID = 0L;

  /**
   * The adapter does not apply this default; when tag 3 is missing, count stays null.
   */
  public static final Long DEFAULT_COUNT = 0L;

  /**
   * 玩家id列表
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64", label = WireField.Label.REPEATED)
  public final List<Long> player_id;

  /**
   * 玩家列表
   */
  @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
  public final List<PBPlayer> players;

  /**
   * 玩家数量
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long count;

  public SSC000005(List<Long> player_id, List<PBPlayer> players, Long count) {
    this(player_id, players, count, ByteString.EMPTY);
  }

  public SSC000005(List<Long> player_id, List<PBPlayer> players, Long count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Immutable copies stop later edits to the caller's lists from changing this message.
    this.player_id = Internal.immutableCopyOf("player_id", player_id);
    this.players = Internal.immutableCopyOf("players", players);
    this.count = count;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets mutable copies, so the message stays unchanged while the builder is edited.
    builder.player_id = Internal.copyOf("player_id", player_id);
    builder.players = Internal.copyOf("players", players);
    builder.count = count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000005)) return false;
    SSC000005 o = (SSC000005) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(player_id, o.player_id)
        && Internal.equals(players, o.players)
        && Internal.equals(count, o.count);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Lists are hashed by their contents in order, so the same ids in a different order hash and
      // compare differently.
      result = result * 37 + (player_id != null ? player_id.hashCode() : 1);
      result = result * 37 + (players != null ? players.hashCode() : 1);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (player_id != null) builder.append(", player_id=").append(player_id);
    if (players != null) builder.append(", players=").append(players);
    if (count != null) builder.append(", count=").append(count);
    // With both lists empty and count null the output is "SSC000005{player_id=[], players=[]}",
    // since only null fields are left out.
    return builder.replace(0, 2, "SSC000005{").append('}').toString();
  }

  private static final class ProtoAdapter_SSC000005 extends ProtoAdapter<SSC000005> {
    ProtoAdapter_SSC000005() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000005.class);
    }

    @Override
    public int encodedSize(SSC000005 value) {
      // asRepeated writes each id as its own key and zigzag varint: for player_id [1, -1] the
      // values become 2 and 1, which is 2 bytes each, 4 in total.
      return ProtoAdapter.SINT64.asRepeated().encodedSizeWithTag(1, value.player_id)
          + PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(2, value.players)
          + (value.count != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.count) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000005 value) throws IOException {
      if (value.player_id != null) ProtoAdapter.SINT64.asRepeated().encodeWithTag(writer, 1, value.player_id);
      if (value.players != null) PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.players);
      if (value.count != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000005 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 occurrence appends one id, so duplicates are kept and the order follows the
          // wire.
          case 1: builder.player_id.add(ProtoAdapter.SINT64.decode(reader)); break;
          // Player entries are decoded one nested message per occurrence and appended in wire
          // order.
          case 2: builder.players.add(PBPlayer.ADAPTER.decode(reader)); break;
          // A repeated tag 3 replaces the earlier count.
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

  public static final class Builder extends Message.Builder<SSC000005, Builder> {
    public List<Long> player_id;

    public List<PBPlayer> players;

    public Long count;

    /**
     * The lists start empty and mutable so decode can append directly.
     */
    public Builder() {
      player_id = Internal.newMutableList();
      players = Internal.newMutableList();
    }

    /**
     * 玩家数量
     */
    public Builder setCount(Long count) {
      this.count = count;
      return this;
    }

    @Override
    public SSC000005 build() {
      // The constructor copies the lists, so the builder can keep changing after build without
      // affecting the result.
      return new SSC000005(player_id, players, count, buildUnknownFields());
    }
  }
}
