/*
 * Wire message pairing a repeated list of Songs messages on tag 1 with an optional boolean result
 * on tag 2. Decoding appends each tag 1 entry to the builder's list, which the builder constructor
 * creates empty, so songs keep their wire order. build then passes that list and the result to the
 * constructor. Encoding writes every song as its own length-delimited tag 1 entry, then result,
 * then the unknown fields.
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

public final class SSC000033 extends Message<SSC000033, SSC000033.SSC000033Builder> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<SSC000033> ADAPTER = new SSC000033Adapter();

	public static final Boolean DEFAULT_RESULT = Boolean.valueOf(false);

    /**
     * Each element is a nested message handled by Songs.ADAPTER. Tag 1 may occur any number of
     * times, zero included, and each occurrence becomes one element.
     */
    @WireField(tag = 1, adapter = "com.eldanex.live.sdk.room.protobuf.Songs#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Songs> songs;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean result;

    public SSC000033(List<Songs> songs, Boolean result) {
        this(songs, result, ByteString.EMPTY);
    }

    public SSC000033(List<Songs> songs, Boolean result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list goes through Internal.immutableCopyOf under the name "songs"; newBuilder
        // instead takes Internal.copyOf so the builder gets a list it can change.
        this.songs = Internal.immutableCopyOf("songs", songs);
        this.result = result;
    }

    @Override
    public SSC000033Builder newBuilder() {
        SSC000033Builder builder = new SSC000033Builder();
        builder.songs = Internal.copyOf("songs", songs);
        builder.result = result;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SSC000033)) return false;
        SSC000033 o = (SSC000033) other;
        return Internal.equals(unknownFields(), o.unknownFields())
        		&& Internal.equals(songs, o.songs)
                && Internal.equals(result, o.result);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null list adds 1 rather than 0, and an empty list also adds 1, because
            // List.hashCode of an empty list is 1.
            result = result * 37 + (this.songs != null ? this.songs.hashCode() : 1);
            result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (songs != null) builder.append(", songs=").append(songs);
        if (result != null) builder.append(", result=").append(result);
        return builder.replace(0, 2, "SSC000033{").append('}').toString();
    }

    private static final class SSC000033Adapter extends ProtoAdapter<SSC000033> {
    	
        SSC000033Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000033.class);
        }

        @Override
        public int encodedSize(SSC000033 value) {
            // The repeated adapter sums each element's keyed, length-prefixed size, so an empty
            // list contributes 0 bytes and result=true adds two more.
            return Songs.ADAPTER.asRepeated().encodedSizeWithTag(1, value.songs)
                    + (value.result != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.result) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000033 value)
                throws IOException {
            if (value.songs != null) Songs.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.songs);
            if (value.result != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.result);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SSC000033 decode(ProtoReader reader)
                throws IOException {
            SSC000033Builder builder = new SSC000033Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        // This appends rather than calling a setter, so the builder's list must
                        // already exist, which SSC000033Builder's constructor ensures. The order
                        // in which entries appear becomes the list order.
                        builder.songs.add(Songs.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setResult(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }
    }

    public static final class SSC000033Builder extends Message.Builder<SSC000033, SSC000033Builder> {
    	
        public List<Songs> songs;

        public Boolean result;

        /**
         * Starting with an empty mutable list lets decode append directly, and an untouched
         * builder builds a message with no songs.
         */
        public SSC000033Builder() {
            songs = Internal.newMutableList();
        }

        @Override
        public SSC000033 build() {
            return buildMessage();
        }

        /**
         * Only result has a setter; songs are changed by adding to the public list or replacing
         * it.
         */
        public SSC000033Builder setResult(Boolean result) {
        	this.result = result;
        	return this;
        }

        public SSC000033 buildMessage() {
            return new SSC000033(songs, result, buildUnknownFields());
        }
    }
}
