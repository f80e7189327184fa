/*
 * Carries four optional fields: unsigned varints on tags 1 and 3, a string on tag 2, and a zigzag
 * varint on tag 4. Any unknown tags are kept as raw bytes. ADAPTER decodes each tag into a Builder
 * setter and builds an immutable instance. Encoding writes each non-null field in tag order, then
 * the unknown bytes, and encodedSize must add up the same pieces. An absent tag decodes to null,
 * since decode does not substitute the DEFAULT_ constants.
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

public final class SCS000045 extends Message<SCS000045, SCS000045.Builder> {
    public static final ProtoAdapter<SCS000045> ADAPTER = new Adapter();
    public static final Integer DEFAULT_ROOMSET = 0;
    public static final String DEFAULT_LOCKROOMNUM = "";
    public static final Integer DEFAULT_ROOMBACKGROUND = 0;
    public static final Integer DEFAULT_ROOMOPTYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * UINT32 is a plain varint: values up to 127 take one byte after the tag, and 300 takes two.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer roomSet;
    /**
     * STRING is length-delimited: a tag byte, a varint holding the UTF-8 byte length, then the
     * bytes. So "1234" takes 6 bytes, and a non-ASCII character adds more than one byte.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lockRoomNum;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer roomBackground;
    /**
     * Tag 4 uses SINT32 while tags 1 and 3 use UINT32. The adapter must stay the same on both
     * sides, because zigzag and plain varints give different bytes for the same int. Under SINT32,
     * -2 maps to 3 and takes one byte.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer roomOpType;

    public SCS000045(Integer roomSet, String lockRoomNum, Integer roomBackground, Integer roomOpType) {
        this(roomSet, lockRoomNum, roomBackground, roomOpType, ByteString.EMPTY);
    }

    public SCS000045(Integer roomSet, String lockRoomNum, Integer roomBackground, Integer roomOpType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomSet = roomSet;
        this.lockRoomNum = lockRoomNum;
        this.roomBackground = roomBackground;
        this.roomOpType = roomOpType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomSet = this.roomSet;
        builder.lockRoomNum = this.lockRoomNum;
        builder.roomBackground = this.roomBackground;
        builder.roomOpType = this.roomOpType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCS000045)) return false;
        SCS000045 o = (SCS000045) other;
        // The string compares by content through String.equals, so two instances holding the same
        // text are equal even if the String objects differ.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(this.roomSet, o.roomSet)
                && Internal.equals(this.lockRoomNum, o.lockRoomNum)
                && Internal.equals(this.roomBackground, o.roomBackground)
                && Internal.equals(this.roomOpType, o.roomOpType);
    }

    @Override
    public int hashCode() {
        // Caches the result in the inherited hashCode field, where 0 means not yet computed. The
        // fields are final, so the cached value always matches equals.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (roomSet != null ? roomSet.hashCode() : 0);
            result = result * 37 + (lockRoomNum != null ? lockRoomNum.hashCode() : 0);
            result = result * 37 + (roomBackground != null ? roomBackground.hashCode() : 0);
            result = result * 37 + (roomOpType != null ? roomOpType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (roomSet != null) builder.append(", roomSet=").append(roomSet);
        // The string is appended as-is, without quotes, so a value containing ", " can look like a
        // field separator in the output.
        if (lockRoomNum != null) builder.append(", lockRoomNum=").append(lockRoomNum);
        if (roomBackground != null) builder.append(", roomBackground=").append(roomBackground);
        if (roomOpType != null) builder.append(", roomOpType=").append(roomOpType);
        // Replace turns the leading ", " into the prefix. For example, roomSet 2 and lockRoomNum
        // "ab" give "SCS000045{roomSet=2, lockRoomNum=ab}", and with nothing set the result is
        // "SCS000045{}".
        return builder.replace(0, 2, "SCS000045{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SCS000045> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SCS000045.class);
        }

        @Override
        public int encodedSize(SCS000045 value) {
            // Must match encode term by term. For roomSet 2, lockRoomNum "ab" and roomOpType -2
            // the sizes are 2, 4 (tag, length 2, two bytes) and 2 (tag, zigzag 3), which is 8,
            // plus any unknown bytes.
            return (value.roomSet != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.roomSet) : 0)
                    + (value.lockRoomNum != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.lockRoomNum) : 0)
                    + (value.roomBackground != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.roomBackground) : 0)
                    + (value.roomOpType != null ? ProtoAdapter.SINT32.encodedSizeWithTag(4, value.roomOpType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCS000045 value) throws IOException {
            if (value.roomSet != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.roomSet);
            if (value.lockRoomNum != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.lockRoomNum);
            if (value.roomBackground != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.roomBackground);
            if (value.roomOpType != null) ProtoAdapter.SINT32.encodeWithTag(writer, 4, value.roomOpType);
            // Unknown bytes are written after all known fields, so their position relative to
            // known tags may differ from the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCS000045 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                // Every case goes through a setter that overwrites the earlier value, so a
                // repeated tag keeps only its last value.
                switch (tag) {
                    case 1:
                        builder.setRoomSet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // STRING resolves to ProtoAdapter.STRING through the Adapter's superclass,
                        // the same adapter encode names in full.
                        builder.setLockRoomNum(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setRoomBackground(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setRoomOpType(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        // Undeclared tags are read whole with the raw adapter for their wire type
                        // and stored with their tag, so they survive a round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage with the matching token, which moves the
            // reader out of this message.
            reader.endMessage(token);
            return builder.build();
        }
    }

    /**
     * Mutable holder with no checks. Fields may be assigned directly, as newBuilder does, or
     * through the chained setters, and any of them may stay null.
     */
    public static final class Builder extends Message.Builder<SCS000045, Builder> {
        public Integer roomSet;
        public String lockRoomNum;
        public Integer roomBackground;
        public Integer roomOpType;

        public Builder setRoomSet(Integer roomSet) {
            this.roomSet = roomSet;
            return this;
        }

        public Builder setLockRoomNum(String lockRoomNum) {
            this.lockRoomNum = lockRoomNum;
            return this;
        }

        public Builder setRoomBackground(Integer roomBackground) {
            this.roomBackground = roomBackground;
            return this;
        }

        public Builder setRoomOpType(Integer roomOpType) {
            this.roomOpType = roomOpType;
            return this;
        }

        @Override
        public SCS000045 build() {
            // buildUnknownFields supplies the bytes gathered during decode or copied by
            // newBuilder, so they carry over into the new instance.
            return new SCS000045(roomSet, lockRoomNum, roomBackground, roomOpType, buildUnknownFields());
        }
    }
}
