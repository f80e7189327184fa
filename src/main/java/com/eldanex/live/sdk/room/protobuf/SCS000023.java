/*
 * Models a pair of required unsigned integers, goods_id and goods_count, under tags 1 and 2, with
 * a Wire adapter and builder. The adapter writes both as varints and then any unknown bytes kept
 * from decoding. decode reads tags into a Builder whose build() throws unless both values were
 * set. Equality and the cached hash cover the unknown bytes as well as the two values.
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

public final class SCS000023 extends Message<SCS000023, SCS000023.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000023> ADAPTER = new Adapter();

  /**
   * Zero defaults for the two fields. build() never falls back on them, so a missing tag is an
   * error rather than a zero.
   */
  public static final Integer DEFAULT_GOODS_ID = 0;

  public static final Integer DEFAULT_GOODS_COUNT = 0;

  /**
   * UINT32 writes a plain varint. A count of 1 plus the key for tag 2 takes two bytes, while 300
   * needs two value bytes, three in all.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
  public final Integer goods_id;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
  public final Integer goods_count;

  public SCS000023(Integer goods_id, Integer goods_count) {
    this(goods_id, goods_count, ByteString.EMPTY);
  }

  public SCS000023(Integer goods_id, Integer goods_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.goods_id = goods_id;
    this.goods_count = goods_count;
  }

  @Override
  public Builder newBuilder() {
    // Copies both values and the unknown bytes. Changing one value on the builder and rebuilding
    // therefore keeps the other value and any extra tags.
    Builder builder = new Builder();
    builder.goods_id = goods_id;
    builder.goods_count = goods_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000023)) return false;
    SCS000023 o = (SCS000023) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(goods_id, o.goods_id)
        && Internal.equals(goods_count, o.goods_count);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in with the multiplier 37 after the unknown-field hash. The result is
      // stored so later calls return it directly, unless it came out as zero.
      result = result * 37 + (goods_id != null ? goods_id.hashCode() : 0);
      result = result * 37 + (goods_count != null ? goods_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (goods_id != null) builder.append(", goods_id=").append(goods_id);
    if (goods_count != null) builder.append(", goods_count=").append(goods_count);
    // The first separator is swapped for the prefix, so goods_id 5 and goods_count 2 print as
    // SCS000023{goods_id=5, goods_count=2}.
    return builder.replace(0, 2, "SCS000023{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000023> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000023.class);
    }

    @Override
    public int encodedSize(SCS000023 value) {
      // Both fields are sized without a null check because they are required. The sum must match
      // what encode writes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.goods_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.goods_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000023 value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.goods_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.goods_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000023 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setGoods_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setGoods_count(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Unrecognised tags keep their wire encoding so that encode can replay them after tag
            // 2.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SCS000023, Builder> {
    public Integer goods_id;

    public Integer goods_count;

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

    @Override
    public SCS000023 build() {
      // Both required values are checked together, so one exception covers both. It is built by
      // Internal.missingRequiredFields from each value and its name.
      if (goods_id == null || goods_count == null) {
        throw Internal.missingRequiredFields(goods_id, "goods_id", goods_count, "goods_count");
      }
      return new SCS000023(goods_id, goods_count, buildUnknownFields());
    }
  }
}
