/*
 * Wraps a single required DoLike message under tag 1, with the usual Wire adapter and builder. The
 * adapter hands the nested body to DoLike.ADAPTER for sizing, writing and reading, and keeps any
 * other tags as unknown bytes, which encode appends after the DoLike field. Builder.build() runs
 * at the end of every decode and rejects input that has no tag 1.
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

//点赞
public final class SCS000010 extends Message<SCS000010, SCS000010.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000010> ADAPTER = new Adapter();

  /**
   * The nested message is written as a length-delimited field, and its contents are handled
   * entirely by DoLike.ADAPTER.
   */
  @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.DoLike#ADAPTER", label = WireField.Label.REQUIRED)
  public final DoLike dl;

  public SCS000010(DoLike dl) {
    this(dl, ByteString.EMPTY);
  }

  public SCS000010(DoLike dl, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dl = dl;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.dl = dl;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000010)) return false;
    SCS000010 o = (SCS000010) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(dl, o.dl);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Same caching as the other messages: zero in the inherited hashCode field means the hash is
      // computed again.
      result = result * 37 + (dl != null ? dl.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dl != null) builder.append(", dl=").append(dl);
    // If dl is null, the builder is empty. replace(0, 2, ...) clamps its end to the length, giving
    // SCS000010{}.
    return builder.replace(0, 2, "SCS000010{").append('}').toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000010> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000010.class);
    }

    @Override
    public int encodedSize(SCS000010 value) {
      return DoLike.ADAPTER.encodedSizeWithTag(1, value.dl) 
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SCS000010 value) throws IOException {
      DoLike.ADAPTER.encodeWithTag(writer, 1, value.dl);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000010 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears twice, the second DoLike replaces the first rather than being merged
          // with it.
          case 1: builder.setDl(DoLike.ADAPTER.decode(reader)); break;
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

  public static final class Builder extends Message.Builder<SCS000010, Builder> {
    public DoLike dl;

    public Builder() {
    }

    public Builder setDl(DoLike dl) {
      this.dl = dl;
      return this;
    }

    @Override
    public SCS000010 build() {
      // dl is the only field, so a missing tag 1 makes build(), and therefore decode, throw.
      if (dl == null) {
        throw Internal.missingRequiredFields(dl, "dl");
      }
      return new SCS000010(dl, buildUnknownFields());
    }
  }
}
