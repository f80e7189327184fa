package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.c;
import com.squareup.wire.d;

import java.io.IOException;

import okio.ByteString;

public final class SCS000036 extends Message<SCS000036, SCS000036.Builder> {
  
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000036> ADAPTER = new Adapter();

  /**
   * Not applied by build(). A null inMic stays null and is left out of size and encoding.
   */
  public static final Boolean DEFAULT_INMIC = false;

  @WireField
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
    builder.a(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000036)) return false;
    SCS000036 o = (SCS000036) other;
    return com.squareup.wire.a.b.a(unknownFields(), o.unknownFields())
        && com.squareup.wire.a.b.a(inMic, o.inMic);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not yet computed. A hash of exactly 0 is
    // recomputed every call.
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
    // The leading ", " is swapped for the prefix. For example, inMic=true gives
    // "SCS000036{inMic=true}", and null gives "SCS000036{}".
    builder.replace(0, 2, "SCS000036{");
    builder.append('}');
    return builder.toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000036> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000036.class);
    }

    @Override
    public int a(SCS000036 value) {
      int size = 0;
      // Here inMic is field 1, unlike SCS000037 where it is field 2. Size, writer and reader must
      // all use the same number.
      size += value.inMic != null ? ProtoAdapter.c.a(1, value.inMic) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void a(d writer, SCS000036 value) throws IOException {
      if (value.inMic != null) ProtoAdapter.c.a(writer, 1, value.inMic);
      writer.a(value.unknownFields());
    }

    @Override
    public SCS000036 b(c reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.a();
      for (int tag; (tag = reader.b()) != -1;) {
        switch (tag) {
          case 1: builder.setInMic(ProtoAdapter.c.b(reader)); break;
          // Tags other than 1 are read through their encoding's raw adapter so later tags stay
          // aligned.
          default: {
            FieldEncoding fieldEncoding = reader.c();
            Object value = fieldEncoding.rawProtoAdapter().b(reader);
            builder.a(tag, fieldEncoding, value); } break;
        }
      }
      reader.a(token);
      return builder.build();
    }
  }

  public static final class Builder extends Message.a<SCS000036, Builder> {
    public Boolean inMic;

    @Override
    public SCS000036 b() {
      return build();
    }

    public Builder setInMic(Boolean inMic) {
      this.inMic = inMic;
      return this;
    }

    public SCS000036 build() {
      return new SCS000036(inMic, d());
    }
  }
}
