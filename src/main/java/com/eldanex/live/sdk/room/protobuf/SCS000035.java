/*
 * Defines an immutable Wire protobuf message holding one optional field, songMark, encoded as a
 * zigzag sint64 on tag 1. The nested Adapter writes songMark when it is non-null, then the
 * retained unknown bytes. It decodes by reading tags into a Builder until the message ends,
 * keeping unrecognised tags as unknown fields. newBuilder and Builder.build copy songMark and the
 * unknown bytes in both directions, so a message rebuilt without changes equals the original.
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

public final class SCS000035 extends Message<SCS000035, SCS000035.Builder> {
  
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000035> ADAPTER = new Adapter();

  /**
   * Decode does not use this value, so an input without tag 1 yields songMark null rather than 0.
   */
  public static final Long DEFAULT_SONGMARK = 0L;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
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
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000035)) return false;
    SCS000035 o = (SCS000035) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(songMark, o.songMark);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field; 0 doubles as the unset marker, so a
    // computed hash of 0 is recomputed each time.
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
    // With songMark=7 the builder holds ", songMark=7" and the replace yields
    // "SCS000035{songMark=7}"; with songMark null it yields "SCS000035{}".
    builder.replace(0, 2, "SCS000035{");
    builder.append('}');
    return builder.toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000035> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000035.class);
    }

    @Override
    public int encodedSize(SCS000035 value) {
      int size = 0;
      // Zigzag sizing: songMark=-2 maps to 3, so with its one-byte key it takes 2 bytes. This sum
      // must match encode, since it becomes the length prefix when the message is nested.
      size += value.songMark != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, value.songMark) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SCS000035 value) throws IOException {
      if (value.songMark != null) ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.songMark);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000035 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setSongMark(ProtoAdapter.SINT64.decode(reader)); break;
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

  public static final class Builder extends Message.Builder<SCS000035, Builder> {
    public Long songMark;

    public Builder setSongMark(Long songMark) {
      this.songMark = songMark;
      return this;
    }

    public SCS000035 build() {
      return new SCS000035(songMark, buildUnknownFields());
    }
  }
}
