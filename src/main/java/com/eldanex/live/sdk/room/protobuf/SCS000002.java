/*
 * Holds a Wire protobuf message with no declared fields: every tag it decodes is kept as an
 * unknown field, and encoding writes those bytes back unchanged, so its content is carried through
 * without being interpreted.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SCS000002 extends Message<SCS000002, SCS000002.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000002> ADAPTER = new Adapter();

  public SCS000002() {
    this(ByteString.EMPTY);
  }

  public SCS000002(ByteString unknownFields) {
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
    // Two SCS000002 instances compare equal when their unknown fields are equal.
    if (!(other instanceof SCS000002)) return false;
    return unknownFields().equals(((SCS000002) other).unknownFields());
  }

  /**
   * Recomputed from the unknown-field bytes on each call, which keeps it consistent with equals.
   */
  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  /**
   * The builder starts empty and replace clamps its end to the length, so the result is always
   * "SCS000002{}" whatever unknown fields are held.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "SCS000002{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SCS000002, Builder> {
    public Builder() {
    }

    @Override
    public SCS000002 build() {
      return new SCS000002(buildUnknownFields());
    }
  }

  private static final class Adapter extends ProtoAdapter<SCS000002> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000002.class);
    }

    /**
     * The size is just the stored bytes, matching encode, which writes them unchanged.
     */
    @Override
    public int encodedSize(SCS000002 value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000002 value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    /**
     * With no known tags there is no switch: each field's wire type is peeked and its raw value
     * stored, so decoding and then encoding gives back the input fields.
     */
    @Override
    public SCS000002 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }
  }
}
