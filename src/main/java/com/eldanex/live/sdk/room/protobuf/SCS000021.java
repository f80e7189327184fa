/*
 * Carries two optional signed integers, start and end, under tags 1 and 2, with a Wire adapter and
 * builder. Either field may be null: the adapter checks each one before sizing or writing it, and
 * build() does no required-field check. Any input, even one with neither tag, therefore decodes
 * successfully. Unknown tags are kept raw and appended after the known fields on encode.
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

public final class SCS000021 extends Message<SCS000021, SCS000021.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000021> ADAPTER = new Adapter();

  /**
   * Zero defaults for both fields. Nothing in this class replaces a null field with them, so
   * callers see null for an absent tag.
   */
  public static final Integer DEFAULT_START = 0;

  public static final Integer DEFAULT_END = 0;

  /**
   * SINT32 uses ZigZag encoding, so negative values stay short. For example, -1 becomes 1 and,
   * with the one-byte key for tag 1, takes two bytes instead of the ten a plain int32 would use.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
  public final Integer start;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
  public final Integer end;

  public SCS000021(Integer start, Integer end) {
    this(start, end, ByteString.EMPTY);
  }

  public SCS000021(Integer start, Integer end, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.start = start;
    this.end = end;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.start = start;
    builder.end = end;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000021)) return false;
    SCS000021 o = (SCS000021) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(start, o.start)
        && Internal.equals(end, o.end);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (start != null ? start.hashCode() : 0);
      result = result * 37 + (end != null ? end.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start != null) builder.append(", start=").append(start);
    if (end != null) builder.append(", end=").append(end);
    // If both fields are null, the builder is empty; replace(0, 2, ...) clamps its end to the
    // length, giving SCS000021{}. With start 3 and end 7, the result is SCS000021{start=3, end=7}.
    return builder.replace(0, 2, "SCS000021{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000021> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000021.class);
    }

    @Override
    public int encodedSize(SCS000021 value) {
      // The null checks keep absent fields out of the size. They must stay in step with encode,
      // which skips the same fields.
      return (value.start != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.start) : 0)
          + (value.end != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, value.end) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000021 value) throws IOException {
      if (value.start != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.start);
      if (value.end != null) ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.end);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000021 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the last occurrence wins.
          case 1: builder.setStart(ProtoAdapter.SINT32.decode(reader)); break;
          case 2: builder.setEnd(ProtoAdapter.SINT32.decode(reader)); break;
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

  public static final class Builder extends Message.Builder<SCS000021, Builder> {
    public Integer start;

    public Integer end;

    public Builder() {
    }

    public Builder setStart(Integer start) {
      this.start = start;
      return this;
    }

    public Builder setEnd(Integer end) {
      this.end = end;
      return this;
    }

    @Override
    public SCS000021 build() {
      // No validation is done: either field may stay null, and any unknown fields gathered during
      // decode are attached.
      return new SCS000021(start, end, buildUnknownFields());
    }
  }
}
