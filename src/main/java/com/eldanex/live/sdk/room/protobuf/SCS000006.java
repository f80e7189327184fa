/*
 * Holds a Wire protobuf message with a numeric type (tag 1) and a string content (tag 2), both
 * optional. A Builder collects them and build() never throws. The Adapter encodes only non-null
 * fields followed by any unknown fields, and decodes by filling a Builder while keeping
 * unrecognised tags.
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

public final class SCS000006 extends Message<SCS000006, SCS000006.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000006> ADAPTER = new Adapter();

  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_CONTENT = "";

  /**
   * Encoded with UINT32 but held in an Integer, so a wire value above Integer.MAX_VALUE decodes as
   * a negative int; null means tag 1 was absent.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer type;

  /**
   * 内容
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * Carries no unknown fields; both arguments may be null.
   */
  public SCS000006(Integer type, String content) {
    this(type, content, ByteString.EMPTY);
  }

  public SCS000006(Integer type, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.content = content;
  }

  /**
   * Copies both fields and the unknown bytes so the copy can be edited and rebuilt.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000006)) return false;
    SCS000006 o = (SCS000006) other;
    return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(type, o.type)
        && com.squareup.wire.internal.Internal.equals(content, o.content);
  }

  /**
   * Cached in the inherited hashCode field, with 0 meaning not yet computed. For unknown-field
   * hash h and a null content, the result is (h*37 + type.hashCode())*37.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * For type 2 and content "hi", the text ", type=2, content=hi" becomes "SCS000006{type=2,
   * content=hi}"; with both fields null it is "SCS000006{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (content != null) builder.append(", content=").append(content);
    return builder.replace(0, 2, "SCS000006{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SCS000006, Builder> {
    public Integer type;

    public String content;

    public Builder() {
    }

    public Builder setType(Integer type) {
      this.type = type;
      return this;
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    /**
     * There are no required fields, so this succeeds even when both values are null.
     */
    @Override
    public SCS000006 build() {
      return new SCS000006(type, content, buildUnknownFields());
    }
  }

  private static final class Adapter extends ProtoAdapter<SCS000006> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000006.class);
    }

    /**
     * Mirrors encode's null checks so the computed size equals the bytes written; a type of 0 is
     * still counted because only null is skipped.
     */
    @Override
    public int encodedSize(SCS000006 value) {
      return (value.type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) : 0)
          + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000006 value) throws IOException {
      if (value.type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Loops until nextTag returns -1, and a repeated tag overwrites the earlier value. The
     * beginMessage token closes the message in endMessage.
     */
    @Override
    public SCS000006 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setContent(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognised tag is read with the raw adapter for its peeked wire type and kept so
          // encode writes it back.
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
