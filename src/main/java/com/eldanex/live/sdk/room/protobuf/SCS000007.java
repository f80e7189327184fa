/*
 * Holds a Wire protobuf message with two optional unsigned 32-bit values, start (tag 1) and end
 * (tag 2). A Builder collects them without checks. The Adapter writes only non-null fields plus
 * any unknown fields, and decodes by filling a Builder and calling build(). Nothing here requires
 * start to be at most end.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.internal.Internal;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class SCS000007 extends Message<SCS000007, SCS000007.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000007> ADAPTER = new Adapter();

  public static final Integer DEFAULT_START = 0;

  public static final Integer DEFAULT_END = 0;

  /**
   * Held as an Integer though encoded with UINT32, so a wire value above Integer.MAX_VALUE decodes
   * as a negative int; null means tag 1 was not sent.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer start;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer end;

  /**
   * Carries no unknown fields; either bound may be null.
   */
  public SCS000007(Integer start, Integer end) {
    this(start, end, ByteString.EMPTY);
  }

  public SCS000007(Integer start, Integer end, ByteString unknownFields) {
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
    if (!(other instanceof SCS000007)) return false;
    SCS000007 o = (SCS000007) other;
    return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(start, o.start)
        && com.squareup.wire.internal.Internal.equals(end, o.end);
  }

  /**
   * Caches the result in the inherited hashCode field, with 0 meaning not yet computed. With
   * unknown-field hash h, start 3 and end null, the result is (h*37+3)*37, because
   * Integer.hashCode is the value itself.
   */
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

  /**
   * A start of 0 and an end of 10 give "SCS000007{start=0, end=10}"; a zero is printed because
   * only null fields are left out.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start != null) builder.append(", start=").append(start);
    if (end != null) builder.append(", end=").append(end);
    return builder.replace(0, 2, "SCS000007{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SCS000007, Builder> {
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

    /**
     * Never throws for missing values; both may stay null.
     */
    @Override
    public SCS000007 build() {
      return new SCS000007(start, end, buildUnknownFields());
    }
  }

  private static final class Adapter extends ProtoAdapter<SCS000007> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000007.class);
    }

    /**
     * Kept in step with encode: a null bound adds nothing, while 0 is non-null and still costs its
     * tag byte and one varint byte.
     */
    @Override
    public int encodedSize(SCS000007 value) {
      return (value.start != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.start) : 0)
          + (value.end != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.end) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000007 value) throws IOException {
      if (value.start != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.start);
      if (value.end != null) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.end);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads until nextTag gives -1, and a repeated tag replaces the earlier value. Unknown tags
     * are kept through their peeked wire type so re-encoding preserves them.
     */
    @Override
    public SCS000007 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setStart(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setEnd(ProtoAdapter.UINT32.decode(reader)); break;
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
}
