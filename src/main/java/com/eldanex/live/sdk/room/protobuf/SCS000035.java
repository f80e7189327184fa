package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.c;
import com.squareup.wire.d;

import java.io.IOException;

import okio.ByteString;

public final class SCS000035 extends Message<SCS000035, SCS000035.Builder> {
  
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000035> ADAPTER = new Adapter();

  /**
   * Not applied by build(). A null songMark stays null and is neither counted nor written.
   */
  public static final Long DEFAULT_SONGMARK = 0L;

  @WireField
  public final Long songMark;

  public SCS000035(Long songMark) {
    this(songMark, ByteString.EMPTY);
  }

  public SCS000035(Long songMark, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.songMark = songMark;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.songMark = songMark;
    builder.a(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000035)) return false;
    SCS000035 o = (SCS000035) other;
    return com.squareup.wire.a.b.a(unknownFields(), o.unknownFields())
        && com.squareup.wire.a.b.a(songMark, o.songMark);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not yet computed. A hash that really is 0 gets
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      int hash = unknownFields().hashCode();
      hash = hash * 37 + (songMark != null ? songMark.hashCode() : 0);
      hashCode = hash;
      result = hash;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (songMark != null) {
      builder.append(", songMark=");
      builder.append(songMark);
    }
    // The first ", " is swapped for the prefix. For example, songMark=7 gives ", songMark=7" and
    // then "SCS000035{songMark=7}". With songMark null, the result is "SCS000035{}".
    builder.replace(0, 2, "SCS000035{");
    builder.append('}');
    return builder.toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000035> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000035.class);
    }

    @Override
    public int a(SCS000035 value) {
      int size = 0;
      // Must match the writer: field 1 with the same adapter, skipped when null, plus the unknown
      // bytes.
      size += value.songMark != null ? ProtoAdapter.k_2.a(1, value.songMark) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void a(d writer, SCS000035 value) throws IOException {
      if (value.songMark != null) ProtoAdapter.k_2.a(writer, 1, value.songMark);
      writer.a(value.unknownFields());
    }

    @Override
    public SCS000035 b(c reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.a();
      for (int tag; (tag = reader.b()) != -1;) {
        switch (tag) {
          case 1: builder.setSongMark(ProtoAdapter.k_2.b(reader)); break;
          // Tags other than 1 are read through their encoding's raw adapter so the stream stays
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

  public static final class Builder extends Message.a<SCS000035, Builder> {
    public Long songMark;

    @Override
    public SCS000035 b() {
      return build();
    }

    public Builder setSongMark(Long songMark) {
      this.songMark = songMark;
      return this;
    }

    public SCS000035 build() {
      return new SCS000035(songMark, d());
    }
  }
}
