/*
 * Defines an immutable protobuf message with a repeated PBPlayer list at tag 1 and two optional
 * zigzag-encoded ints, start and end, at tags 2 and 3, serialised by the Wire library. The static
 * ADAPTER writes the present fields in tag order and then the preserved unknown fields. Decoding
 * appends players and sets start and end on a Builder before building. The constructor stores an
 * immutable copy of the list, and newBuilder returns a mutable copy.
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

public final class SSC000007 extends Message<SSC000007, SSC000007.Builder> {
  public static final ProtoAdapter<SSC000007> ADAPTER = new ProtoAdapter_SSC000007();

  private static final long serialVersionUID = 0L;

  /**
   * Neither default is applied by the adapter, so a missing start or end decodes as null.
   */
  public static final Integer DEFAULT_START = 0;

  public static final Integer DEFAULT_END = 0;

  /**
   * 玩家列表
   */
  @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED)
  public final List<PBPlayer> players;

  /**
   * 开始位置
   */
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
  public final Integer start;

  /**
   * 结束位置
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
  public final Integer end;

  public SSC000007(List<PBPlayer> players, Integer start, Integer end) {
    this(players, start, end, ByteString.EMPTY);
  }

  public SSC000007(List<PBPlayer> players, Integer start, Integer end, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is copied into an unmodifiable form, so later edits by the caller do not change the
    // message.
    this.players = Internal.immutableCopyOf("players", players);
    this.start = start;
    this.end = end;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy is handed to the builder so the message itself stays unchanged.
    builder.players = Internal.copyOf("players", players);
    builder.start = start;
    builder.end = end;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000007)) return false;
    SSC000007 o = (SSC000007) other;
    // Equality needs the same players in the same order, the same start and end, and identical
    // unknown bytes.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(players, o.players)
        && Internal.equals(start, o.start)
        && Internal.equals(end, o.end);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is added after multiplying the running value by 37; null ints contribute 0.
      result = result * 37 + (players != null ? players.hashCode() : 1);
      result = result * 37 + (start != null ? start.hashCode() : 0);
      result = result * 37 + (end != null ? end.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (players != null) builder.append(", players=").append(players);
    if (start != null) builder.append(", start=").append(start);
    if (end != null) builder.append(", end=").append(end);
    // A message built with players empty, start 0 and end 9 prints "SSC000007{players=[], start=0,
    // end=9}".
    return builder.replace(0, 2, "SSC000007{").append('}').toString();
  }

  private static final class ProtoAdapter_SSC000007 extends ProtoAdapter<SSC000007> {
    ProtoAdapter_SSC000007() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000007.class);
    }

    @Override
    public int encodedSize(SSC000007 value) {
      // start and end are zigzag-encoded: start -2 becomes 3 and costs 2 bytes with its key, and
      // end 300 becomes 600, a 2-byte varint, so 3 bytes in total.
      return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.players)
          + (value.start != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, value.start) : 0)
          + (value.end != null ? ProtoAdapter.SINT32.encodedSizeWithTag(3, value.end) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000007 value) throws IOException {
      if (value.players != null) PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.players);
      // A null start or end is left off the wire, which is distinct from an explicit 0.
      if (value.start != null) ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.start);
      if (value.end != null) ProtoAdapter.SINT32.encodeWithTag(writer, 3, value.end);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000007 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 occurrence appends one player in wire order.
          case 1: builder.players.add(PBPlayer.ADAPTER.decode(reader)); break;
          // Repeated tag 2 or tag 3 entries overwrite each other, so the last value read wins.
          case 2: builder.setStart(ProtoAdapter.SINT32.decode(reader)); break;
          case 3: builder.setEnd(ProtoAdapter.SINT32.decode(reader)); break;
          default: {
            // An unrecognised tag keeps its wire encoding and value so encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage must receive the token from beginMessage to close this message's bounds.
      reader.endMessage(token);
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SSC000007, Builder> {
    public List<PBPlayer> players;

    public Integer start;

    public Integer end;

    /**
     * The list starts empty and mutable so decode can append directly; start and end begin as
     * null.
     */
    public Builder() {
      players = Internal.newMutableList();
    }

    /**
     * 开始位置
     */
    public Builder setStart(Integer start) {
      this.start = start;
      return this;
    }

    /**
     * 结束位置
     */
    public Builder setEnd(Integer end) {
      this.end = end;
      return this;
    }

    @Override
    public SSC000007 build() {
      // The constructor copies players, so the builder can keep changing after build without
      // affecting the result.
      return new SSC000007(players, start, end, buildUnknownFields());
    }
  }
}
