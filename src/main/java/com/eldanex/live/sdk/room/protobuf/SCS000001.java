/*
 * Holds an immutable Wire protobuf message with ten fields (tags 1 to 10), of which key, roomId,
 * reconnect and roomSet must be set. A Builder collects the values, build() rejects a message
 * missing any of those four, and newBuilder() turns a message back into an editable Builder. The
 * private Adapter writes the fields in tag order, followed by any unknown fields. Its decode loop
 * fills a Builder tag by tag and ends in build(), so decoding input that lacks a required field
 * also throws. Unknown tags survive decode and re-encode unchanged.
 */
package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.internal.Internal;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

public final class SCS000001 extends Message<SCS000001, SCS000001.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SCS000001> ADAPTER = new Adapter();

  public static final String DEFAULT_KEY = "";

  public static final Long DEFAULT_ROOMID = 0L;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_PLACE = "";

  public static final Integer DEFAULT_OEM_ID = 0;

  public static final Boolean DEFAULT_RECONNECT = false;

  public static final String DEFAULT_VERSION = "";

  public static final Integer DEFAULT_ROOMSET = 0;

  public static final String DEFAULT_LOCKROOMNUM = "";

  public static final Integer DEFAULT_USERROLE = 0;

  /**
   * 用户key
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String key;

  /**
   * 房间号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long roomId;

  /**
   * Optional: encode writes tag 3 only when name is non-null, so a decoded message keeps null here
   * if the sender left it out.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  /**
   * Optional like name; a null place adds no bytes to the encoding.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String place;

  /**
   * Optional; the adapter reads and writes it with UINT32 into an Integer, so a wire value above
   * Integer.MAX_VALUE decodes as a negative int.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer oem_id;

  /**
   * 是否是重连
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean reconnect;

  /**
   * 版本号
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  /**
   * Required: build() throws when roomSet is null, and the adapter writes tag 8 without a null
   * check.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer roomSet;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lockRoomNum;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer userRole;

  /**
   * Starts with ByteString.EMPTY as unknown fields, so encoding writes only the known tags.
   */
  public SCS000001(String key, Long roomId, String name, String place, Integer oem_id,
      Boolean reconnect, String version, Integer roomSet, String lockRoomNum, Integer userRole) {
    this(key, roomId, name, place, oem_id, reconnect, version, roomSet, lockRoomNum, userRole, ByteString.EMPTY);
  }

  /**
   * Stores the values as given without checking required fields, since that check lives only in
   * Builder.build(). The unknown-field bytes are handed to Message and appended unchanged by the
   * adapter's encode.
   */
  public SCS000001(String key, Long roomId, String name, String place, Integer oem_id,
      Boolean reconnect, String version, Integer roomSet, String lockRoomNum, Integer userRole,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.key = key;
    this.roomId = roomId;
    this.name = name;
    this.place = place;
    this.oem_id = oem_id;
    this.reconnect = reconnect;
    this.version = version;
    this.roomSet = roomSet;
    this.lockRoomNum = lockRoomNum;
    this.userRole = userRole;
  }

  /**
   * Copies all ten fields and the unknown fields, so build() on the untouched result gives a
   * message equal to this one. Because the fields are final, this is how a changed copy is made.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.key = key;
    builder.roomId = roomId;
    builder.name = name;
    builder.place = place;
    builder.oem_id = oem_id;
    builder.reconnect = reconnect;
    builder.version = version;
    builder.roomSet = roomSet;
    builder.lockRoomNum = lockRoomNum;
    builder.userRole = userRole;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields are compared along with all ten fields, each null-safe through Internal.equals.
   * Two messages with the same known values but different unrecognised bytes are therefore not
   * equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SCS000001)) return false;
    SCS000001 o = (SCS000001) other;
    return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(key, o.key)
        && com.squareup.wire.internal.Internal.equals(roomId, o.roomId)
        && com.squareup.wire.internal.Internal.equals(name, o.name)
        && com.squareup.wire.internal.Internal.equals(place, o.place)
        && com.squareup.wire.internal.Internal.equals(oem_id, o.oem_id)
        && com.squareup.wire.internal.Internal.equals(reconnect, o.reconnect)
        && com.squareup.wire.internal.Internal.equals(version, o.version)
        && com.squareup.wire.internal.Internal.equals(roomSet, o.roomSet)
        && com.squareup.wire.internal.Internal.equals(lockRoomNum, o.lockRoomNum)
        && com.squareup.wire.internal.Internal.equals(userRole, o.userRole);
  }

  /**
   * Caches the result in the hashCode field inherited from Message, where 0 means not yet
   * computed, so a message whose hash really is 0 is recomputed on every call. Each field
   * multiplies the running value by 37 and adds its own hash, or 0 for null. For an unknown-field
   * hash h and only key "a" set (hash 97), the result is (h*37+97) multiplied by 37 nine more
   * times, wrapping on int overflow.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (key != null ? key.hashCode() : 0);
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (place != null ? place.hashCode() : 0);
      result = result * 37 + (oem_id != null ? oem_id.hashCode() : 0);
      result = result * 37 + (reconnect != null ? reconnect.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (roomSet != null ? roomSet.hashCode() : 0);
      result = result * 37 + (lockRoomNum != null ? lockRoomNum.hashCode() : 0);
      result = result * 37 + (userRole != null ? userRole.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each non-null field is appended with a leading ", ", and replacing the first two characters
   * swaps that separator for the class prefix. For key "k" and roomId 7, the text ", key=k,
   * roomId=7" becomes "SCS000001{key=k, roomId=7}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (key != null) builder.append(", key=").append(key);
    if (roomId != null) builder.append(", roomId=").append(roomId);
    if (name != null) builder.append(", name=").append(name);
    if (place != null) builder.append(", place=").append(place);
    if (oem_id != null) builder.append(", oem_id=").append(oem_id);
    if (reconnect != null) builder.append(", reconnect=").append(reconnect);
    if (version != null) builder.append(", version=").append(version);
    if (roomSet != null) builder.append(", roomSet=").append(roomSet);
    if (lockRoomNum != null) builder.append(", lockRoomNum=").append(lockRoomNum);
    if (userRole != null) builder.append(", userRole=").append(userRole);
    return builder.replace(0, 2, "SCS000001{").append('}').toString();
  }

  /**
   * Mutable counterpart with public fields; the setters return this for chaining and do no checks,
   * so nothing is validated until build().
   */
  public static final class Builder extends Message.Builder<SCS000001, Builder> {
    public String key;

    public Long roomId;

    public String name;

    public String place;

    public Integer oem_id;

    public Boolean reconnect;

    public String version;

    public Integer roomSet;

    public String lockRoomNum;

    public Integer userRole;

    public Builder() {
    }

    public Builder setKey(String key) {
      this.key = key;
      return this;
    }

    public Builder setRoomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setPlace(String place) {
      this.place = place;
      return this;
    }

    public Builder setOemId(Integer oem_id) {
      this.oem_id = oem_id;
      return this;
    }

    public Builder setReconnect(Boolean reconnect) {
      this.reconnect = reconnect;
      return this;
    }

    public Builder setVersion(String version) {
      this.version = version;
      return this;
    }

    public Builder setRoomSet(Integer roomSet) {
      this.roomSet = roomSet;
      return this;
    }

    public Builder setLockRoomNum(String lockRoomNum) {
      this.lockRoomNum = lockRoomNum;
      return this;
    }

    public Builder setUserRole(Integer userRole) {
      this.userRole = userRole;
      return this;
    }

    /**
     * key, roomId, reconnect and roomSet must be non-null, otherwise this throws the exception
     * from Internal.missingRequiredFields, which gets each value beside its name so it can report
     * the missing ones. The other six fields may stay null.
     */
    @Override
    public SCS000001 build() {
      if (key == null
          || roomId == null
          || reconnect == null
          || roomSet == null) {
        throw com.squareup.wire.internal.Internal.missingRequiredFields(key, "key", roomId, "roomId", reconnect, "reconnect", roomSet, "roomSet");
      }
      return new SCS000001(key, roomId, name, place, oem_id, reconnect, version, roomSet, lockRoomNum, userRole, buildUnknownFields());
    }
  }

  /**
   * Registered as LENGTH_DELIMITED because an encoded message is a byte run that needs a length
   * prefix when nested inside another message.
   */
  private static final class Adapter extends ProtoAdapter<SCS000001> {
    Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SCS000001.class);
    }

    /**
     * Must agree byte for byte with encode, using the same tags, the same adapters and the same
     * null checks, or a length prefix computed from it would not match the bytes written. The four
     * required fields are counted without a null check, as encode writes them.
     */
    @Override
    public int encodedSize(SCS000001 value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.roomId)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.name) : 0)
          + (value.place != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.place) : 0)
          + (value.oem_id != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.oem_id) : 0)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.reconnect)
          + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.version) : 0)
          + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.roomSet)
          + (value.lockRoomNum != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.lockRoomNum) : 0)
          + (value.userRole != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.userRole) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the fields in ascending tag order and then the stored unknown-field bytes, so a
     * decoded message re-encodes its unrecognised fields too.
     */
    @Override
    public void encode(ProtoWriter writer, SCS000001 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.roomId);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      if (value.place != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.place);
      if (value.oem_id != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.oem_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.reconnect);
      if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.version);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.roomSet);
      if (value.lockRoomNum != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.lockRoomNum);
      if (value.userRole != null) ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.userRole);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1, and the token from beginMessage must go back to
     * endMessage to close this message's bounds. A tag seen twice is set twice, so the last value
     * wins.
     */
    @Override
    public SCS000001 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setKey(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setRoomId(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setPlace(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setOemId(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setReconnect(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.setVersion(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.setRoomSet(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.setLockRoomNum(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.setUserRole(ProtoAdapter.UINT32.decode(reader)); break;
          // For any other tag, peekFieldEncoding gives its wire type, the raw adapter for that
          // type reads the value, and the Builder keeps it as an unknown field for re-encoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() enforces the required fields, so input lacking key, roomId, reconnect or roomSet
      // makes decode throw instead of returning a partial message.
      return builder.build();
    }
  }
}
