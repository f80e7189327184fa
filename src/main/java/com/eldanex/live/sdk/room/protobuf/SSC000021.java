/*
 * Holds a list of PBGuardian entries under repeated tag 1, plus optional start and end integers
 * under tags 2 and 3, as a Wire protobuf message. Decoding appends one guardian per tag-1 record
 * to the builder's mutable list, and build hands that list to the constructor, which stores it
 * through Internal.immutableCopyOf. newBuilder reverses the path with Internal.copyOf so the list
 * can be edited again. The adapter writes the list, then start and end, then the raw unknown
 * bytes.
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
import java.util.List;

import okio.ByteString;

public final class SSC000021 extends Message<SSC000021, SSC000021.GuardianListMessageBuilder> {
    public static final ProtoAdapter<SSC000021> ADAPTER = new GuardianListMessageAdapter();
    public static final Integer DEFAULT_START = Integer.valueOf(0);
    public static final Integer DEFAULT_END = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * In this repeated message field each element is written as its own tag-1 record, and the
     * decoder collects the records in the order they arrive.
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.PBGuardian#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PBGuardian> guardians;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer start;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#SINT32")
    public final Integer end;

    public static final class GuardianListMessageBuilder extends Message.Builder<SSC000021, GuardianListMessageBuilder> {
        /**
         * The list starts empty and mutable because readFrom adds to it directly. There is no
         * chained setter for it, so callers add to or replace the list themselves.
         */
        public List<PBGuardian> guardians = Internal.newMutableList();
        public Integer start;
        public Integer end;

        public GuardianListMessageBuilder start(Integer start) {
            this.start = start;
            return this;
        }

        public GuardianListMessageBuilder end(Integer end) {
            this.end = end;
            return this;
        }

        @Override
        public SSC000021 build() {
            return new SSC000021(this.guardians, this.start, this.end, buildUnknownFields());
        }
    }

    public SSC000021(List<PBGuardian> guardians, Integer start, Integer end) {
        this(guardians, start, end, ByteString.EMPTY);
    }

    public SSC000021(List<PBGuardian> guardians, Integer start, Integer end, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.guardians = Internal.immutableCopyOf("guardians", guardians);
        this.start = start;
        this.end = end;
    }

    @Override
    public GuardianListMessageBuilder newBuilder() {
        GuardianListMessageBuilder builder = new GuardianListMessageBuilder();
        builder.guardians = Internal.copyOf("guardians", this.guardians);
        builder.start = this.start;
        builder.end = this.end;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SSC000021)) {
            return false;
        }
        SSC000021 o = (SSC000021) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.guardians, o.guardians) && Internal.equals(this.start, o.start) && Internal.equals(this.end, o.end)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is ((u*37 + g)*37 + s)*37 + e, where u is the unknown-bytes hash, g the list
        // hash, and s and e are zero when null. It is cached in hashCode and recomputed only while
        // that field is zero.
        result = ((((unknownFields().hashCode() * 37) + (this.guardians != null ? this.guardians.hashCode() : 1)) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37 + (this.end != null ? this.end.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.guardians != null) {
            builder.append(", guardians=").append(this.guardians);
        }
        if (this.start != null) {
            builder.append(", start=").append(this.start);
        }
        if (this.end != null) {
            builder.append(", end=").append(this.end);
        }
        // The list prints through List.toString, so two guardians show as
        // SSC000021{guardians=[..., ...], start=...}. An empty list still prints guardians=[]
        // because the check is only for null.
        return builder.replace(0, 2, "SSC000021{").append('}').toString();
    }

    private static final class GuardianListMessageAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((SSC000021) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (SSC000021) value);
        }

        GuardianListMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000021.class);
        }

        public int encodedSize(SSC000021 value) {
            int size;
            int i = 0;
            // The repeated adapter sizes every element with its own tag and length prefix, so the
            // total grows with the number of guardians.
            int guardiansSize = PBGuardian.ADAPTER.asRepeated().encodedSizeWithTag(1, value.guardians);
            if (value.start != null) {
                // SINT32 zigzag-encodes its value. Start -1 becomes 1 and takes one value byte
                // plus the tag byte, while start 64 becomes 128 and takes two value bytes.
                size = ProtoAdapter.SINT32.encodedSizeWithTag(2, value.start);
            } else {
                size = 0;
            }
            if (value.end != null) {
                i = ProtoAdapter.SINT32.encodedSizeWithTag(3, value.end);
            }
            return (size + guardiansSize) + i + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, SSC000021 value) throws IOException {
            // Elements are written in list order, so decoding this output rebuilds the list in the
            // same order.
            if (value.guardians != null) {
                PBGuardian.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.guardians);
            }
            if (value.start != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.start);
            }
            if (value.end != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 3, value.end);
            }
            writer.writeBytes(value.unknownFields());
        }

        public SSC000021 readFrom(ProtoReader reader) throws IOException {
            GuardianListMessageBuilder builder = new GuardianListMessageBuilder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means the bytes opened by beginMessage are used up. endMessage closes that
                // span with its token, and only then is the message built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // Each tag-1 record decodes one guardian and appends it, so the records
                        // need not be contiguous in the input.
                        builder.guardians.add(PBGuardian.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.start(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 3:
                        builder.end(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        // An unknown tag is decoded raw by its wire encoding and kept for writeTo
                        // to replay.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }

}
