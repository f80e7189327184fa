/*
 * Immutable Wire protobuf message with a nullable songName string at tag 1 and a nullable
 * zigzag-encoded sint32 optType at tag 2. Its adapter decodes by reading each tag into an
 * SSC000050Builder and then building, and it keeps unrecognised tags as raw bytes. Encoding writes
 * the present fields in tag order before those bytes. newBuilder seeds a builder from an existing
 * message so a modified copy can be made.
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

public final class SSC000050 extends Message<SSC000050, SSC000050.SSC000050Builder> {
  public static final ProtoAdapter<SSC000050> ADAPTER = new SSC000050Adapter();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SONGNAME = "";

  public static final Integer DEFAULT_OPTTYPE = 0;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String songName;

  /**
   * sint32 zigzag maps 0, -1, 1 and -2 to 0, 1, 2 and 3, so optType = -1 encodes as a one-byte
   * value after a one-byte key.
   */
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
  public final Integer optType;

  public SSC000050(String songName, Integer optType) {
    this(songName, optType, ByteString.EMPTY);
  }

  /**
   * Values are stored as given, with null marking an absent field, and decoding leaves an absent
   * field null.
   */
  public SSC000050(String songName, Integer optType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.songName = songName;
    this.optType = optType;
  }

  @Override
  public SSC000050Builder newBuilder() {
    SSC000050Builder builder = new SSC000050Builder();
    builder.songName = songName;
    builder.optType = optType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SSC000050)) return false;
    SSC000050 o = (SSC000050) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(songName, o.songName)
        && Internal.equals(optType, o.optType);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // String.hashCode depends on contents, so equal songName text gives equal hashes, consistent
      // with equals.
      result = result * 37 + (songName != null ? songName.hashCode() : 0);
      result = result * 37 + (optType != null ? optType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (songName != null) builder.append(", songName=").append(songName);
    if (optType != null) builder.append(", optType=").append(optType);
    // Example: songName "a" with optType null gives "SSC000050{songName=a}".
    return builder.replace(0, 2, "SSC000050{").append('}').toString();
  }

  private static final class SSC000050Adapter extends ProtoAdapter<SSC000050> {
    SSC000050Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SSC000050.class);
    }

    @Override
    public int encodedSize(SSC000050 value) {
      // Example: songName "abc" costs one key byte, one length byte and three UTF-8 bytes, so 5.
      // optType 2 then adds a key byte and the zigzag value 4 in one byte, for a total of 7 before
      // unknown bytes.
      return (value.songName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.songName) : 0)
          + (value.optType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, value.optType) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SSC000050 value) throws IOException {
      // An empty songName is non-null and so is still written, as a key followed by a zero length.
      if (value.songName != null)ProtoAdapter.STRING.encodeWithTag(writer, 1, value.songName);
      if (value.optType != null)ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.optType);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SSC000050 decode(ProtoReader reader) throws IOException {
      SSC000050Builder builder = new SSC000050Builder();
      // The token from beginMessage() must reach endMessage after nextTag() returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // STRING decodes the length-prefixed bytes as UTF-8, and a later tag 1 replaces an
          // earlier one.
          case 1: builder.setSongName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setOptType(ProtoAdapter.SINT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags survive as raw bytes and are written again after songName and
            // optType.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }
  }

  public static final class SSC000050Builder extends Message.Builder<SSC000050, SSC000050Builder> {
    public String songName;

    public SSC000050Builder setSongName(String songName) {
      this.songName = songName;
      return this;
    }

    public SSC000050Builder setOptType(Integer optType) {
      this.optType = optType;
      return this;
    }

    public Integer optType;

    @Override
    public SSC000050 build() {
      return buildMessage();
    }

    public SSC000050 buildMessage() {
      // No field is checked for presence, so an empty builder yields a message with both fields
      // null.
      return new SSC000050(songName, optType, buildUnknownFields());
    }
  }
}
