/*
 * Wire protobuf message with no declared fields. Every tag read from the wire is kept as unknown
 * bytes and written back on encode. The adapter's decode collects those bytes in an
 * SSC000049Builder and builds the message, while encode and encodedSize deal only with that byte
 * string. A decode/encode round trip therefore returns the fields it read.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class SSC000049 extends Message<SSC000049, SSC000049.SSC000049Builder> {
  public static final ProtoAdapter<SSC000049> ADAPTER = new SSC000049Adapter();

  private static final long serialVersionUID = 0L;

  public SSC000049() {
    this(ByteString.EMPTY);
  }

  /**
   * The only state is unknownFields, and an instance built with the no-argument constructor holds
   * an empty byte string.
   */
  public SSC000049(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public SSC000049Builder newBuilder() {
    SSC000049Builder builder = new SSC000049Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Two instances compare equal when their unknown fields contain the same bytes.
    if (other == this) return true;
    if (!(other instanceof SSC000049)) return false;
    return unknownFields().equals(((SSC000049) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // No cache is needed, because the hash comes straight from the unknown bytes, which matches
    // equals.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is always empty here, so replace with an end past its length just inserts the
    // prefix. The result is always "SSC000049{}", and unknown fields are never shown.
    return builder.replace(0, 2, "SSC000049{").append('}').toString();
  }

  private static final class SSC000049Adapter extends ProtoAdapter<SSC000049> {
    SSC000049Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000049.class);
    }

    @Override
    public int encodedSize(SSC000049 value) {
      // The size is exactly the unknown bytes, since there are no known fields to add.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000049 value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000049 decode(ProtoReader reader) throws IOException {
      SSC000049Builder builder = new SSC000049Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // The switch has only a default branch, so every tag, including 1, is stored as an unknown
        // field.
        switch (tag) {
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }
  }

  public static final class SSC000049Builder extends Message.Builder<SSC000049, SSC000049Builder> {
    @Override
    public SSC000049 build() {
      return buildMessage();
    }

    public SSC000049 buildMessage() {
      return new SSC000049(buildUnknownFields());
    }
  }
}
