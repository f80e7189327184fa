/*
 * Defines an immutable Wire protobuf message with three optional fields: UINT32 numbers under tags
 * 1 and 2 and a string under tag 3. Instances come from the constructors, from Builder, or from
 * Adapter.decode, which reads tags into a Builder and then calls create. Adapter.encodedSize and
 * Adapter.encode visit the same fields in tag order, skip nulls and add the preserved
 * unknown-field bytes, so the size reported matches the bytes written.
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

public final class SSC000051 extends Message<SSC000051, SSC000051.Builder> {
    public static final ProtoAdapter<SSC000051> ADAPTER = new Adapter();
    /**
     * The DEFAULT_ constants are only exposed; neither the constructors nor decode substitute
     * them, so an absent field stays null.
     */
    public static final String DEFAULT_CURLOCKROOMNUM = "";
    public static final Integer DEFAULT_ROOMBACKGROUND = 0;
    public static final Integer DEFAULT_ROOMSET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String curlockRoomNum;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer roomBackground;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer roomSet;

    public SSC000051(Integer roomSet, Integer roomBackground, String curlockRoomNum) {
        this(roomSet, roomBackground, curlockRoomNum, ByteString.EMPTY);
    }

    public SSC000051(Integer roomSet, Integer roomBackground, String curlockRoomNum, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomSet = roomSet;
        this.roomBackground = roomBackground;
        this.curlockRoomNum = curlockRoomNum;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomSet = this.roomSet;
        builder.roomBackground = this.roomBackground;
        builder.curlockRoomNum = this.curlockRoomNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SSC000051)) {
            return false;
        }
        SSC000051 o = (SSC000051) other;
        // Internal.equals treats two nulls as equal; unknown fields are compared too, so messages
        // differing only in unrecognised bytes are unequal.
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals((Object) this.roomSet, (Object) o.roomSet) && Internal.equals((Object) this.roomBackground, (Object) o.roomBackground) && Internal.equals((Object) this.curlockRoomNum, (Object) o.curlockRoomNum)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed, so
        // a hash that really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 and adds the next field's hash, null counting as 0. With
        // unknown hash u, roomSet 2 and the other two fields null: ((u*37+2)*37+0)*37+0 = u*50653
        // + 2738.
        int computed = (((((unknownFields().hashCode() * 37) + (this.roomSet != null ? this.roomSet.hashCode() : 0)) * 37) + (this.roomBackground != null ? this.roomBackground.hashCode() : 0)) * 37) + (this.curlockRoomNum != null ? this.curlockRoomNum.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.roomSet != null) {
            sb.append(", roomSet=").append(this.roomSet);
        }
        if (this.roomBackground != null) {
            sb.append(", roomBackground=").append(this.roomBackground);
        }
        if (this.curlockRoomNum != null) {
            sb.append(", curlockRoomNum=").append(this.curlockRoomNum);
        }
        // Each present field is prefixed with ", ", and replacing the first two characters swaps
        // that leading separator for the class name; with no fields set the builder is empty, so
        // the replace only inserts and the result is "SSC000051{}".
        return sb.replace(0, 2, "SSC000051{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SSC000051, Builder> {
        public String curlockRoomNum;
        public Integer roomBackground;
        public Integer roomSet;

        public Builder setRoomSet(Integer roomSet) {
            this.roomSet = roomSet;
            return this;
        }

        public Builder setRoomBackground(Integer roomBackground) {
            this.roomBackground = roomBackground;
            return this;
        }

        public Builder setCurlockRoomNum(String curlockRoomNum) {
            this.curlockRoomNum = curlockRoomNum;
            return this;
        }

        /**
         * No validation happens here: every field may be null, and the builder's accumulated
         * unknown fields are attached as they are.
         */
        public SSC000051 create() {
            return new SSC000051(this.roomSet, this.roomBackground, this.curlockRoomNum, buildUnknownFields());
        }

        @Override
        public SSC000051 build() {
            return create();
        }
    }

    private static final class Adapter extends ProtoAdapter<SSC000051> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000051.class);
        }

        @Override
        public int encodedSize(SSC000051 value) {
            int roomSetSize;
            int curlockRoomNumSize = 0;
            if (value.roomSet != null) {
                // encodedSizeWithTag counts the tag key plus the varint value; roomSet 5 costs one
                // key byte and one value byte, 2 bytes.
                roomSetSize = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.roomSet);
            } else {
                roomSetSize = 0;
            }
            int partialSize = roomSetSize + (value.roomBackground != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.roomBackground) : 0);
            if (value.curlockRoomNum != null) {
                curlockRoomNumSize = ProtoAdapter.STRING.encodedSizeWithTag(3, value.curlockRoomNum);
            }
            // Unknown-field bytes are counted as-is because encode writes them back verbatim after
            // the known fields.
            return partialSize + curlockRoomNumSize + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000051 value) throws IOException {
            if (value.roomSet != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.roomSet);
            }
            if (value.roomBackground != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.roomBackground);
            }
            if (value.curlockRoomNum != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.curlockRoomNum);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000051 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive once nextTag reports -1,
            // the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int next = reader.nextTag();
                int tag = next;
                if (next == -1) {
                    reader.endMessage(token);
                    return builder.create();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through the setter, so the
                        // last occurrence wins.
                        builder.setRoomSet((Integer) ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRoomBackground((Integer) ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setCurlockRoomNum((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept on the builder, so they survive a decode-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }
}
