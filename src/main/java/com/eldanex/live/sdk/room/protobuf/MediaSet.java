/*
 * Wire protobuf message with four optional settings: two unsigned integers, songPlay and
 * primaryAndAccompany, and two floats, songVolume and singerVolume. Any field may be null, and
 * Builder sets each one independently without rejecting a missing one. ProtoAdapter_MediaSet omits
 * null fields when sizing and writing, and on decode it leaves absent fields null instead of
 * applying the zero defaults. Unknown tags survive a decode, are written back by encode, and take
 * part in equals and hashCode.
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

public final class MediaSet extends Message<MediaSet, MediaSet.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<MediaSet> ADAPTER = new ProtoAdapter_MediaSet();

  /**
   * These are zero defaults for each field; decode and build do not put them in place of absent
   * fields.
   */
  public static final Integer DEFAULT_SONGPLAY = 0;

  public static final Integer DEFAULT_PRIMARYANDACCOMPANY = 0;

  public static final Float DEFAULT_SONGVOLUME = 0F;

  public static final Float DEFAULT_SINGERVOLUME = 0F;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer songPlay;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer primaryAndAccompany;

  /**
   * FLOAT is a fixed 32-bit field, so each volume costs four bytes plus its tag whatever its
   * value.
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
  public final Float songVolume;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
  public final Float singerVolume;

  public MediaSet(Integer songPlay, Integer primaryAndAccompany, Float songVolume,
      Float singerVolume) {
    this(songPlay, primaryAndAccompany, songVolume, singerVolume, ByteString.EMPTY);
  }

  public MediaSet(Integer songPlay, Integer primaryAndAccompany, Float songVolume,
      Float singerVolume, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.songPlay = songPlay;
    this.primaryAndAccompany = primaryAndAccompany;
    this.songVolume = songVolume;
    this.singerVolume = singerVolume;
  }

  @Override
  public Builder newBuilder() {
    // Copies all four fields and the unknown fields, so build() on the untouched builder gives a
    // message equal to this one.
    Builder builder = new Builder();
    builder.songPlay = songPlay;
    builder.primaryAndAccompany = primaryAndAccompany;
    builder.songVolume = songVolume;
    builder.singerVolume = singerVolume;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MediaSet)) return false;
    MediaSet o = (MediaSet) other;
    // Unknown fields are compared as well, so two messages with the same four values but different
    // unknown bytes are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(songPlay, o.songPlay)
        && Internal.equals(primaryAndAccompany, o.primaryAndAccompany)
        && Internal.equals(songVolume, o.songVolume)
        && Internal.equals(singerVolume, o.singerVolume);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not yet computed; each null field
    // adds 0, so an unknown-field hash h with only songPlay 4 set gives (h*37+4)*37*37*37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (songPlay != null ? songPlay.hashCode() : 0);
      result = result * 37 + (primaryAndAccompany != null ? primaryAndAccompany.hashCode() : 0);
      result = result * 37 + (songVolume != null ? songVolume.hashCode() : 0);
      result = result * 37 + (singerVolume != null ? singerVolume.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (songPlay != null) builder.append(", songPlay=").append(songPlay);
    if (primaryAndAccompany != null) builder.append(", primaryAndAccompany=").append(primaryAndAccompany);
    if (songVolume != null) builder.append(", songVolume=").append(songVolume);
    if (singerVolume != null) builder.append(", singerVolume=").append(singerVolume);
    // With every field null the builder is empty and replace(0, 2, ...) just inserts the prefix,
    // giving "MediaSet{}".
    return builder.replace(0, 2, "MediaSet{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MediaSet, Builder> {
    public Integer songPlay;

    public Integer primaryAndAccompany;

    public Float songVolume;

    public Float singerVolume;

    public Builder() {
    }

    public Builder setSongPlay(Integer songPlay) {
      this.songPlay = songPlay;
      return this;
    }

    public Builder setPrimaryAndAccompany(Integer primaryAndAccompany) {
      this.primaryAndAccompany = primaryAndAccompany;
      return this;
    }

    public Builder setSongVolume(Float songVolume) {
      this.songVolume = songVolume;
      return this;
    }

    public Builder setSingerVolume(Float singerVolume) {
      this.singerVolume = singerVolume;
      return this;
    }

    @Override
    public MediaSet build() {
		return buildMediaSet();
	}

    public MediaSet buildMediaSet() {
		// No field is checked here, so any combination of nulls builds.
		return new MediaSet(songPlay, primaryAndAccompany, songVolume,
				singerVolume, buildUnknownFields());
	}
  }

  private static final class ProtoAdapter_MediaSet extends ProtoAdapter<MediaSet> {
    ProtoAdapter_MediaSet() {
      super(FieldEncoding.LENGTH_DELIMITED, MediaSet.class);
    }

    @Override
    public int encodedSize(MediaSet value) {
      // Must match what encode writes, field for field. For example, songPlay 1 plus a songVolume
      // gives 2 + 5 bytes: a one-byte tag with a one-byte varint, then a one-byte tag with four
      // float bytes.
      return (value.songPlay != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.songPlay) : 0)
          + (value.primaryAndAccompany != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.primaryAndAccompany) : 0)
          + (value.songVolume != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.songVolume) : 0)
          + (value.singerVolume != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.singerVolume) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MediaSet value) throws IOException {
	    // Null fields are skipped entirely, so an absent value is not sent as zero and decodes
	    // back to null.
	    if (value.songPlay != null)
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.songPlay);
	    if (value.primaryAndAccompany != null)
			ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.primaryAndAccompany);
	    if (value.songVolume != null)
			ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.songVolume);
	    if (value.singerVolume != null)
			ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.singerVolume);
	    writer.writeBytes(value.unknownFields());
    }

    @Override
    public MediaSet decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order, and a tag seen twice keeps the last value because each
      // case calls the setter again.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setSongPlay(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setPrimaryAndAccompany(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setSongVolume(ProtoAdapter.FLOAT.decode(reader)); break;
          case 4: builder.setSingerVolume(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire encoding and kept on the
            // builder, so a later encode writes it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMediaSet();
    }
  }
}
