/*
 * Defines an immutable Wire protobuf message with three optional fields: opType as a zigzag sint32
 * on tag 1, and songId and songMark as zigzag sint64 on tags 2 and 3. The nested Adapter encodes
 * the set fields in tag order, then any retained unknown bytes, and decodes by filling a Builder
 * tag by tag. newBuilder copies every field back into a Builder, so an unchanged rebuild equals
 * the source. A null field means absent: it is skipped when sizing, encoding and printing, and
 * decode leaves it null.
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

public final class SCS000034 extends Message<SCS000034, SCS000034.Builder> {
  
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000034> ADAPTER = new Adapter();

  /**
   * Decode and build never fill in these DEFAULT_ values, so a field missing from the input stays
   * null and callers wanting 0 must substitute these themselves.
   */
  public static final Integer DEFAULT_OPTYPE = 0;

  public static final Long DEFAULT_SONGID = 0L;

  public static final Long DEFAULT_SONGMARK = 0L;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
  public final Integer opType;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long songId;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long songMark;

  public SCS000034(Integer opType, Long songId, Long songMark) {
    this(opType, songId, songMark, ByteString.EMPTY);
  }

  public SCS000034(Integer opType, Long songId, Long songMark, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.opType = opType;
    this.songId = songId;
    this.songMark = songMark;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.opType = opType;
    builder.songId = songId;
    builder.songMark = songMark;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000034)) return false;
    SCS000034 o = (SCS000034) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(opType, o.opType)
        && Internal.equals(songId, o.songId)
        && Internal.equals(songMark, o.songMark);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really comes out as 0 is recomputed on every call. The fields here are final, so
    // the cache cannot go stale.
    int result = hashCode;
    if (result == 0) {
      int hash = unknownFields().hashCode();
      hash = hash * 37 + (opType != null ? opType.hashCode() : 0);
      hash = hash * 37 + (songId != null ? songId.hashCode() : 0);
      hash = hash * 37 + (songMark != null ? songMark.hashCode() : 0);
      hashCode = hash;
      result = hash;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (opType != null) {
      builder.append(", opType=");
      builder.append(opType);
    }
    if (songId != null) {
      builder.append(", songId=");
      builder.append(songId);
    }
    if (songMark != null) {
      builder.append(", songMark=");
      builder.append(songMark);
    }
    // Each present field appended a leading ", ", and replacing the first two characters swaps
    // that separator for the class prefix. With opType=1 and songMark=5, ", opType=1, songMark=5"
    // becomes "SCS000034{opType=1, songMark=5}"; with nothing set the result is "SCS000034{}".
    builder.replace(0, 2, "SCS000034{");
    builder.append('}');
    return builder.toString();
  }

  private static final class Adapter extends ProtoAdapter<SCS000034> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000034.class);
    }

    @Override
    public int encodedSize(SCS000034 value) {
      int size = 0;
      // Sizes include the tag key; zigzag maps -1 to 1 and 1 to 2, so opType=-1 costs 2 bytes: one
      // key byte and one varint byte.
      size += value.opType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.opType) : 0;
      size += value.songId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.songId) : 0;
      size += value.songMark != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.songMark) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, SCS000034 value) throws IOException {
      if (value.opType != null) ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.opType);
      if (value.songId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.songId);
      if (value.songMark != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.songMark);
      // Unknown bytes are written after the known fields exactly as stored, so tags this class
      // does not declare survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SCS000034 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag simply calls the setter again, so the last occurrence in the input
          // wins.
          case 1: builder.setOpType(ProtoAdapter.SINT32.decode(reader)); break;
          case 2: builder.setSongId(ProtoAdapter.SINT64.decode(reader)); break;
          case 3: builder.setSongMark(ProtoAdapter.SINT64.decode(reader)); break;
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

  public static final class Builder extends Message.Builder<SCS000034, Builder> {
    public Integer opType;

    public Long songId;

    public Long songMark;

    public Builder setOpType(Integer opType) {
      this.opType = opType;
      return this;
    }

    public Builder setSongId(Long songId) {
      this.songId = songId;
      return this;
    }

    public Builder setSongMark(Long songMark) {
      this.songMark = songMark;
      return this;
    }

    public SCS000034 build() {
      return new SCS000034(opType, songId, songMark, buildUnknownFields());
    }
  }
}
