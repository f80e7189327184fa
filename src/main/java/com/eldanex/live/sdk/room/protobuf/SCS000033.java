/*
 * Defines an immutable Wire protobuf message with no declared fields, whose whole content is the
 * unknown-field bytes it keeps. The nested Adapter decodes by routing every tag into a Builder as
 * an unknown field, and encodes by writing those stored bytes back unchanged. newBuilder and
 * Builder.build pass the same bytes both ways, so a decode followed by an encode reproduces the
 * input fields.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SCS000033 extends Message<SCS000033, SCS000033.Builder> {
  
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000033> ADAPTER = new Adapter();

  public SCS000033() {
    this(ByteString.EMPTY);
  }

  public SCS000033(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Two SCS000033 instances compare equal when their unknown fields are equal.
    if (!(other instanceof SCS000033)) return false;
    return unknownFields().equals(((SCS000033) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty here, so replace clamps its end to length 0 and just inserts the
    // prefix, always giving "SCS000033{}".
    builder.replace(0, 2, "SCS000033{");
    builder.append('}');
    return builder.toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000033> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000033.class);
    }

    @Override
    public int encodedSize(SCS000033 value) {
      int size = 0;
      // Must match what encode writes, because an enclosing message uses this count as the length
      // prefix.
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SCS000033 value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000033 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; each tag reaches the default branch and is
      // kept with its wire encoding, so nothing is dropped.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value); } break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SCS000033, Builder> {

    public SCS000033 build() {
      return new SCS000033(buildUnknownFields());
    }
  }
}
