/*
 * Defines an immutable Wire protobuf message holding one optional Boolean, inMic, on tag 1 as a
 * varint bool. The nested Adapter writes inMic only when it is non-null, followed by the retained
 * unknown bytes. It decodes by collecting tags into a Builder, so a missing tag 1 leaves inMic
 * null rather than false. newBuilder and Builder.build carry inMic and the unknown bytes both
 * ways, so an unchanged rebuild equals the source.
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

public final class SCS000036 extends Message<SCS000036, SCS000036.Builder> {
  
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000036> ADAPTER = new Adapter();

  public static final Boolean DEFAULT_INMIC = false;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean inMic;

  public SCS000036(Boolean inMic) {
    this(inMic, ByteString.EMPTY);
  }

  public SCS000036(Boolean inMic, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.inMic = inMic;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.inMic = inMic;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000036)) return false;
    SCS000036 o = (SCS000036) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(inMic, o.inMic);
  }

  @Override
  public int hashCode() {
    // Uses the inherited hashCode field as a cache in which 0 means not computed yet; a genuine
    // hash of 0 is simply recomputed.
    int result = hashCode;
    if (result == 0) {
      int hash = unknownFields().hashCode();
      hash = hash * 37 + (inMic != null ? inMic.hashCode() : 0);
      hashCode = hash;
      result = hash;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (inMic != null) {
      builder.append(", inMic=");
      builder.append(inMic);
    }
    // Swaps the leading ", " for the prefix: inMic=true gives "SCS000036{inMic=true}", and a null
    // inMic gives "SCS000036{}".
    builder.replace(0, 2, "SCS000036{");
    builder.append('}');
    return builder.toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000036> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000036.class);
    }

    @Override
    public int encodedSize(SCS000036 value) {
      int size = 0;
      // A set bool costs 2 bytes, one for the tag-1 key and one for the value, whether it is true
      // or false.
      size += value.inMic != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.inMic) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SCS000036 value) throws IOException {
      if (value.inMic != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.inMic);
      // Unknown bytes go out unchanged after inMic, so undeclared tags survive a decode and
      // re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000036 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, the setter runs again and the last value is kept.
          case 1: builder.setInMic(ProtoAdapter.BOOL.decode(reader)); break;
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

  public static final class Builder extends Message.Builder<SCS000036, Builder> {
    public Boolean inMic;

    public Builder setInMic(Boolean inMic) {
      this.inMic = inMic;
      return this;
    }

    public SCS000036 build() {
      return new SCS000036(inMic, buildUnknownFields());
    }
  }
}
