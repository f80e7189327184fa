/*
 * Wire protobuf message carrying two required integers, color and num. Callers assemble it through
 * Builder, whose buildDoLike rejects any missing field. ProtoAdapter_DoLike writes color as int32
 * under tag 1 and num as zigzag sint32 under tag 2, and its decode fills a Builder and ends with
 * the same check. Unknown fields read during decode are kept, written back on encode, and counted
 * in equals and hashCode.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.internal.Internal;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class DoLike extends Message<DoLike, DoLike.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<DoLike> ADAPTER = new ProtoAdapter_DoLike();

  public static final Integer DEFAULT_COLOR = 0;

  public static final Integer DEFAULT_NUM = 0;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
  public final Integer color;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED)
  public final Integer num;

  public DoLike(Integer color, Integer num) {
    this(color, num, ByteString.EMPTY);
  }

  public DoLike(Integer color, Integer num, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.num = num;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown fields, so building the result unchanged yields an equal
    // message.
    Builder builder = new Builder();
    builder.color = color;
    builder.num = num;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DoLike)) return false;
    DoLike o = (DoLike) other;
    // Unknown fields count too, so messages with equal color and num but different unknown bytes
    // are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(num, o.num);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; for
    // example, an unknown-field hash h with color 5 and num 2 gives (h*37+5)*37+2.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (num != null ? num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (num != null) builder.append(", num=").append(num);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // turns color=3, num=1 into "DoLike{color=3, num=1}".
    return builder.replace(0, 2, "DoLike{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DoLike, Builder> {
    public Integer color;

    public Integer num;

    public Builder() {
    }

    public Builder setColor(Integer color) {
      this.color = color;
      return this;
    }

    public Builder setNum(Integer num) {
      this.num = num;
      return this;
    }

    @Override
    public DoLike build() {
		return buildDoLike();
	}

    public DoLike buildDoLike() {
		// Both fields are required, so a missing one throws an exception naming it instead of
		// producing a message.
		if (color == null || num == null) {
			throw Internal.missingRequiredFields(color, "color", num, "num");
		}
		return new DoLike(color, num, buildUnknownFields());
	}
  }

  private static final class ProtoAdapter_DoLike extends ProtoAdapter<DoLike> {
    ProtoAdapter_DoLike() {
      super(FieldEncoding.LENGTH_DELIMITED, DoLike.class);
    }

    @Override
    public int encodedSize(DoLike value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.SINT32.encodedSizeWithTag(2, value.num)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DoLike value) throws IOException {
	    // SINT32 zigzag-encodes num, so -1 takes one byte, whereas a negative color written as
	    // int32 takes ten bytes.
	    ProtoAdapter.INT32.encodeWithTag(writer, 1, value.color);
	    ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.num);
	    writer.writeBytes(value.unknownFields());
    }

    @Override
    public DoLike decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and a repeated tag overwrites the earlier
      // value through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setColor(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.setNum(ProtoAdapter.SINT32.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded raw by their wire encoding and stored, so re-encoding
            // this message preserves them.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildDoLike();
    }
  }
}
