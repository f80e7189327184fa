/*
 * Defines an immutable Wire protobuf message with five integer fields, plus its binary adapter and
 * builder. Four of the fields (tags 1, 2, 3 and 5) are required and one (tag 4) is optional.
 * Decoding reads tags into a Builder, keeps unrecognised tags as raw unknown bytes, and calls
 * build(), which rejects a message missing any required field. Encoding writes the fields in tag
 * order and then appends those unknown bytes, so extra tags survive a round trip.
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

/**
 * 房间里用户赠送礼物 000009
 */
public final class SCS000009 extends Message<SCS000009, SCS000009.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000009> ADAPTER = new Adapter();

  /**
   * Zero values for the numeric fields. build() never falls back on them, so a decode that lacks
   * tag 1, 2, 3 or 5 still fails instead of yielding zero.
   */
  public static final Integer DEFAULT_GOODS_ID = 0;

  public static final Integer DEFAULT_GOODS_COUNT = 0;

  public static final Integer DEFAULT_BASE_GOODS_ID = 0;

  public static final Integer DEFAULT_GOODS_INDEX = 0;

  public static final Long DEFAULT_RECEIVE_USERID = 0L;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
  public final Integer goods_id;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
  public final Integer goods_count;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
  public final Integer base_goods_id;

  /**
   * This is the only optional field and may be null; the adapter then leaves tag 4 out of both the
   * computed size and the written bytes.
   */
  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer goods_index;

  /**
   * SINT64 uses ZigZag encoding, so small negative ids stay short. An id of 100 maps to 200, which
   * takes two varint bytes; with the one key byte for tag 5, that is three bytes in all.
   */
  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#SINT64", label = WireField.Label.REQUIRED)
  public final Long receive_userId;

  public SCS000009(Integer goods_id, Integer goods_count, Integer base_goods_id, Integer goods_index, Long receive_userId) {
    this(goods_id, goods_count, base_goods_id, goods_index, receive_userId, ByteString.EMPTY);
  }

  /**
   * Stores the values as given without checking the required fields; only Builder.build() enforces
   * them. unknownFields holds the bytes of tags this class does not model.
   */
  public SCS000009(Integer goods_id, Integer goods_count, Integer base_goods_id, Integer goods_index, Long receive_userId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.goods_id = goods_id;
    this.goods_count = goods_count;
    this.base_goods_id = base_goods_id;
    this.goods_index = goods_index;
    this.receive_userId = receive_userId;
  }

  /**
   * Copies every field and the unknown bytes, so building the returned builder unchanged yields a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.goods_id = goods_id;
    builder.goods_count = goods_count;
    builder.base_goods_id = base_goods_id;
    builder.goods_index = goods_index;
    builder.receive_userId = receive_userId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000009)) return false;
    SCS000009 o = (SCS000009) other;
    // Unknown fields take part in equality. Two messages with the same five values but different
    // extra tags are therefore not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(goods_id, o.goods_id)
        && Internal.equals(goods_count, o.goods_count)
        && Internal.equals(base_goods_id, o.base_goods_id)
        && Internal.equals(goods_index, o.goods_index)
        && Internal.equals(receive_userId, o.receive_userId);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field, where zero means not
    // yet computed. A hash that really comes out as zero is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (goods_id != null ? goods_id.hashCode() : 0);
      result = result * 37 + (goods_count != null ? goods_count.hashCode() : 0);
      result = result * 37 + (base_goods_id != null ? base_goods_id.hashCode() : 0);
      result = result * 37 + (goods_index != null ? goods_index.hashCode() : 0);
      result = result * 37 + (receive_userId != null ? receive_userId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (goods_id != null) builder.append(", goods_id=").append(goods_id);
    if (goods_count != null) builder.append(", goods_count=").append(goods_count);
    if (base_goods_id != null) builder.append(", base_goods_id=").append(base_goods_id);
    if (goods_index != null) builder.append(", goods_index=").append(goods_index);
    if (receive_userId != null) builder.append(", receive_userId=").append(receive_userId);
    // Each present field was appended with a leading comma and space. Replacing the first two
    // characters with the prefix drops the first separator, so goods_id 7 and goods_count 2 print
    // as SCS000009{goods_id=7, goods_count=2}.
    return builder.replace(0, 2, "SCS000009{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000009> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000009.class);
    }

    @Override
    public int encodedSize(SCS000009 value) {
      // Must agree with encode byte for byte: tags 1 to 5 in order, tag 4 only when present, then
      // the length of the unknown bytes. For example, goods_count 1 costs one key byte plus one
      // value byte.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.goods_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.goods_count)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.base_goods_id)
          + (value.goods_index != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.goods_index) : 0)
          + ProtoAdapter.SINT64.encodedSizeWithTag(5, value.receive_userId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000009 value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.goods_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.goods_count);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.base_goods_id);
      if (value.goods_index != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.goods_index);
      ProtoAdapter.SINT64.encodeWithTag(writer, 5, value.receive_userId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000009 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the length-delimited body. The token they share limits
      // nextTag to this message, and nextTag returns -1 when the message ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the setter overwrites the earlier value, so the last occurrence
          // wins.
          case 1: builder.setGoods_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setGoods_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setBase_goods_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setGoods_index(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setReceive_userId(ProtoAdapter.SINT64.decode(reader)); break;
          // Any other tag is read according to its own wire encoding and stored raw, so that
          // encode can write it back out after tag 5.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() throws when tag 1, 2, 3 or 5 never appeared, so an incomplete message fails here.
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SCS000009, Builder> {
    public Integer goods_id;

    public Integer goods_count;

    public Integer base_goods_id;

    public Integer goods_index;

    public Long receive_userId;

    public Builder() {
    }

    public Builder setGoods_id(Integer goods_id) {
      this.goods_id = goods_id;
      return this;
    }

    public Builder setGoods_count(Integer goods_count) {
      this.goods_count = goods_count;
      return this;
    }

    public Builder setBase_goods_id(Integer base_goods_id) {
      this.base_goods_id = base_goods_id;
      return this;
    }

    public Builder setGoods_index(Integer goods_index) {
      this.goods_index = goods_index;
      return this;
    }

    public Builder setReceive_userId(Long receive_userId) {
      this.receive_userId = receive_userId;
      return this;
    }

    @Override
    public SCS000009 build() {
      // goods_index is left out of this check because it is optional. Each of the four required
      // values is passed, with its name, to Internal.missingRequiredFields, which builds the
      // exception that is thrown.
      if (goods_id == null || goods_count == null || base_goods_id == null || receive_userId == null) {
        throw Internal.missingRequiredFields(goods_id, "goods_id", goods_count, "goods_count", base_goods_id, "base_goods_id", receive_userId, "receive_userId");
      }
      return new SCS000009(goods_id, goods_count, base_goods_id, goods_index, receive_userId, buildUnknownFields());
    }
  }
}
