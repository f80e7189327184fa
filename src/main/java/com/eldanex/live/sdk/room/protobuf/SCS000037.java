/*
 * Defines an immutable Wire protobuf message with two optional fields: userId as a zigzag sint64
 * on tag 1 and inMic as a bool on tag 2. The nested Adapter encodes the non-null fields in tag
 * order, followed by the retained unknown bytes. It decodes by filling a Builder tag by tag until
 * the message ends, storing any other tag as an unknown field. newBuilder copies both fields and
 * the unknown bytes into a Builder, so build without changes yields an equal message. Absent
 * fields stay null through decode, build and toString.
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

public final class SCS000037 extends Message<SCS000037, SCS000037.Builder> {
  
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000037> ADAPTER = new Adapter();

  /**
   * Decode and build do not substitute these defaults, so a missing userId or inMic stays null.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final Boolean DEFAULT_INMIC = false;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long userId;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean inMic;

  public SCS000037(Long userId, Boolean inMic) {
    this(userId, inMic, ByteString.EMPTY);
  }

  public SCS000037(Long userId, Boolean inMic, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.inMic = inMic;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.inMic = inMic;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000037)) return false;
    SCS000037 o = (SCS000037) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(inMic, o.inMic);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result with 0 meaning unset, so a real hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      int hash = unknownFields().hashCode();
      hash = hash * 37 + (userId != null ? userId.hashCode() : 0);
      hash = hash * 37 + (inMic != null ? inMic.hashCode() : 0);
      hashCode = hash;
      result = hash;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (userId != null) {
      builder.append(", userId=");
      builder.append(userId);
    }
    if (inMic != null) {
      builder.append(", inMic=");
      builder.append(inMic);
    }
    // Each present field added a ", " separator first; with userId=42 and inMic=false the text ",
    // userId=42, inMic=false" becomes "SCS000037{userId=42, inMic=false}".
    builder.replace(0, 2, "SCS000037{");
    builder.append('}');
    return builder.toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000037> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000037.class);
    }

    @Override
    public int encodedSize(SCS000037 value) {
      int size = 0;
      // With userId=-3 (zigzag 5) and inMic=true the total is 4 bytes: a key and one value byte
      // for each field, plus any unknown bytes.
      size += value.userId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, value.userId) : 0;
      size += value.inMic != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.inMic) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SCS000037 value) throws IOException {
      if (value.userId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.userId);
      if (value.inMic != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.inMic);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000037 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Tags may arrive in any order or repeat; each case just calls the setter, so the last
          // value read for a tag wins.
          case 1: builder.setUserId(ProtoAdapter.SINT64.decode(reader)); break;
          case 2: builder.setInMic(ProtoAdapter.BOOL.decode(reader)); break;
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

  public static final class Builder extends Message.Builder<SCS000037, Builder> {
    public Long userId;

    public Boolean inMic;

    public Builder setUserId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder setInMic(Boolean inMic) {
      this.inMic = inMic;
      return this;
    }

    public SCS000037 build() {
      return new SCS000037(userId, inMic, buildUnknownFields());
    }
  }
}
