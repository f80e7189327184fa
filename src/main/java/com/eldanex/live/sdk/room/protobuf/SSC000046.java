/*
 * Immutable Wire protobuf message holding two nullable PBPlayer values (tags 1 and 3), a nullable
 * SCS000046 value (tag 2) and a nullable zigzag-encoded sint32 resultType (tag 4). The nested
 * SSC000046Adapter converts instances to bytes and back. Its decode fills an SSC000046Builder tag
 * by tag and then builds the message, while encodedSize and encode walk the same fields in tag
 * order. newBuilder goes the other way, copying a message's fields and unknown bytes into a fresh
 * builder for edits.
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

public final class SSC000046 extends Message<SSC000046, SSC000046.SSC000046Builder> {
  /**
   * Shared adapter that every instance passes to the Message base class through its constructor.
   */
  public static final ProtoAdapter<SSC000046> ADAPTER = new SSC000046Adapter();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULTTYPE = 0;

  @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
  public final PBPlayer player;

  @WireField(tag = 2, adapter = "com.eldanex.live.sdk.room.protobuf.SCS000046#ADAPTER")
  public final SCS000046 chat;

  @WireField(tag = 3, adapter = "com.eldanex.live.sdk.room.protobuf.PBPlayer#ADAPTER")
  public final PBPlayer receiveplayer;

  /**
   * sint32 uses zigzag encoding, so small negative values stay short: -1 becomes 1 and takes one
   * byte after the one-byte key.
   */
  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
  public final Integer resultType;

  public SSC000046(PBPlayer player, SCS000046 chat, PBPlayer receiveplayer, Integer resultType) {
    this(player, chat, receiveplayer, resultType, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, with no null check, and a null field is simply left out when
   * encoding. unknownFields carries the bytes of tags this class does not know, so they survive a
   * decode/encode round trip.
   */
  public SSC000046(PBPlayer player, SCS000046 chat, PBPlayer receiveplayer, Integer resultType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.player = player;
    this.chat = chat;
    this.receiveplayer = receiveplayer;
    this.resultType = resultType;
  }

  @Override
  public SSC000046Builder newBuilder() {
    SSC000046Builder builder = new SSC000046Builder();
    // The builder receives the same field references rather than new objects, and the message's
    // final fields stay unchanged whatever the builder does.
    builder.player = player;
    builder.chat = chat;
    builder.receiveplayer = receiveplayer;
    builder.resultType = resultType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000046)) return false;
    SSC000046 o = (SSC000046) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different preserved unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(player, o.player)
        && Internal.equals(chat, o.chat)
        && Internal.equals(receiveplayer, o.receiveplayer)
        && Internal.equals(resultType, o.resultType);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache slot inherited from Message, where 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call. Caching holds because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (player != null ? player.hashCode() : 0);
      result = result * 37 + (chat != null ? chat.hashCode() : 0);
      result = result * 37 + (receiveplayer != null ? receiveplayer.hashCode() : 0);
      result = result * 37 + (resultType != null ? resultType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (player != null) builder.append(", player=").append(player);
    if (chat != null) builder.append(", chat=").append(chat);
    if (receiveplayer != null) builder.append(", receiveplayer=").append(receiveplayer);
    if (resultType != null) builder.append(", resultType=").append(resultType);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. With no fields set the builder is empty, replace clamps the end to length 0,
    // and the result is "SSC000046{}".
    return builder.replace(0, 2, "SSC000046{").append('}').toString();
  }

  private static final class SSC000046Adapter extends ProtoAdapter<SSC000046> {
    SSC000046Adapter() {
      // LENGTH_DELIMITED makes an enclosing message write this one as a length prefix followed by
      // its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, SSC000046.class);
    }

    @Override
    public int encodedSize(SSC000046 value) {
      // Must agree byte for byte with encode, because an enclosing message uses this count as its
      // length prefix. Example: resultType = -1 alone costs a one-byte key plus one byte of zigzag
      // value, so 2, plus any unknown bytes.
      return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
          + (value.chat != null ? SCS000046.ADAPTER.encodedSizeWithTag(2, value.chat) : 0)
          + (value.receiveplayer != null ? PBPlayer.ADAPTER.encodedSizeWithTag(3, value.receiveplayer) : 0)
          + (value.resultType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(4, value.resultType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000046 value) throws IOException {
      if (value.player != null)PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
      if (value.chat != null)SCS000046.ADAPTER.encodeWithTag(writer, 2, value.chat);
      if (value.receiveplayer != null)PBPlayer.ADAPTER.encodeWithTag(writer, 3, value.receiveplayer);
      if (value.resultType != null)ProtoAdapter.SINT32.encodeWithTag(writer, 4, value.resultType);
      // Unknown fields go last, after the known tags in ascending order, so re-encoding a decoded
      // message keeps the bytes this class could not interpret.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000046 decode(ProtoReader reader) throws IOException {
      SSC000046Builder builder = new SSC000046Builder();
      // The token from beginMessage() must be handed to endMessage after the loop. The loop stops when nextTag()
      // returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag calls the setter again, so the last occurrence wins and nested messages
          // are replaced rather than merged.
          case 1: builder.setPlayer(PBPlayer.ADAPTER.decode(reader)); break;
          case 2: builder.setChat(SCS000046.ADAPTER.decode(reader)); break;
          case 3: builder.setReceiveplayer(PBPlayer.ADAPTER.decode(reader)); break;
          case 4: builder.setResultType(ProtoAdapter.SINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read with the raw adapter for its wire type and kept, so the loop
            // never rejects unknown input.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // No field is required, so tags missing from the input stay null in the built message.
      return builder.buildMessage();
    }
  }

  /**
   * Mutable builder whose setters return this for chaining. The fields declared after the setters
   * are ordinary instance fields, and their position has no effect.
   */
  public static final class SSC000046Builder extends Message.Builder<SSC000046, SSC000046Builder> {
    public PBPlayer player;

    public SSC000046Builder setPlayer(PBPlayer player) {
      this.player = player;
      return this;
    }

    public SSC000046Builder setChat(SCS000046 chat) {
      this.chat = chat;
      return this;
    }

    public SSC000046Builder setReceiveplayer(PBPlayer receiveplayer) {
      this.receiveplayer = receiveplayer;
      return this;
    }

    public SSC000046Builder setResultType(Integer resultType) {
      this.resultType = resultType;
      return this;
    }

    public SCS000046 chat;

    public PBPlayer receiveplayer;

    public Integer resultType;

    @Override
    public SSC000046 build() {
      // build() and buildMessage() produce the same result, and decode calls buildMessage
      // directly.
      return buildMessage();
    }

    public SSC000046 buildMessage() {
      return new SSC000046(player, chat, receiveplayer, resultType, buildUnknownFields());
    }
  }
}
