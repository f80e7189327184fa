/*
 * Holds one required text field, content, under tag 1, with its Wire adapter and builder.
 * ProtoAdapter.STRING writes the text as length-prefixed UTF-8 bytes. decode fills a Builder and
 * keeps unknown tags as raw bytes. build() refuses a null content, so decoding input without tag 1
 * throws.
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

public final class SCS000016 extends Message<SCS000016, SCS000016.Builder> {
  public static final String DEFAULT_CONTENT = "";

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000016> ADAPTER = new Adapter();

  /**
   * A STRING field carries a length prefix before its UTF-8 bytes. A content of "hi" therefore
   * costs one key byte, one length byte and two data bytes.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
  public final String content;

  public SCS000016(String content) {
    this(content, ByteString.EMPTY);
  }

  public SCS000016(String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000016)) return false;
    SCS000016 o = (SCS000016) other;
    // Unknown fields count in equality, so messages with the same content but extra tags differ.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Cached after the first call. The String hash of content is mixed into the unknown-field
      // hash with the multiplier 37.
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Content is printed as it is. A null content leaves the builder empty, and the result is
    // SCS000016{}.
    if (content != null) builder.append(", content=").append(content);
    return builder.replace(0, 2, "SCS000016{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000016> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000016.class);
    }

    @Override
    public int encodedSize(SCS000016 value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) 
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000016 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000016 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later tag 1 overwrites an earlier one.
          case 1: builder.setContent(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Other tags are kept raw, and encode writes them back after content.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SCS000016, Builder> {
    public String content;

    public Builder() {
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    @Override
    public SCS000016 build() {
      // Only null is refused here; the exception comes from Internal.missingRequiredFields, which
      // is given the name content.
      if (content == null) {
        throw Internal.missingRequiredFields(content, "content");
      }
      return new SCS000016(content, buildUnknownFields());
    }
  }
}
