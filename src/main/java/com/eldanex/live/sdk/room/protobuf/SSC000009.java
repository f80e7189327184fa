/*
 * Holds a reply made of a required status code, a required text message and an optional balance,
 * and turns it to and from protobuf bytes through the Wire library. The nested Adapter encodes the
 * fields in tag order 1, 2, 3 and then appends any unknown fields kept from decoding. decode fills
 * a Builder and calls build, which rejects a payload missing code or msg. newBuilder copies every
 * field plus the unknown fields back into a Builder, so an edited copy still re-encodes tags it
 * does not understand.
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

public final class SSC000009 extends Message<SSC000009, SSC000009.Builder> {
    public static final ProtoAdapter<SSC000009> ADAPTER = new Adapter();
    public static final String DEFAULT_MSG = "";
    public static final Integer DEFAULT_CODE = 0;
    public static final Double DEFAULT_BALANCE = 0.0;
    private static final long serialVersionUID = 0;
    /**
     * Optional tag 3 is written as a fixed 8-byte double, so whenever it is present it costs 9
     * bytes including its one-byte tag.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double balance;
    /**
     * Tag 1 uses zigzag SINT32, so small negative codes stay short: -1 encodes as 1 and 1 as 2,
     * each taking one byte after the tag.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String msg;

    public SSC000009(Integer code, String msg, Double balance) {
        this(code, msg, balance, ByteString.EMPTY);
    }

    public SSC000009(Integer code, String msg, Double balance, ByteString byteString) {
        super(ADAPTER, byteString);
        this.code = code;
        this.msg = msg;
        this.balance = balance;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.msg = this.msg;
        builder.balance = this.balance;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SSC000009)) {
            return false;
        }
        SSC000009 other = (SSC000009) obj;
        // Unknown fields take part, so two messages with the same code, msg and balance but
        // different unrecognized tags are not equal.
        if (!(Internal.equals(unknownFields(), other.unknownFields()) && Internal.equals(this.code, other.code) && Internal.equals(this.msg, other.msg) && Internal.equals(this.balance, other.balance))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field once computed.
        int result = this.hashCode;
        // A hash that happens to come out as 0 is not cached, so it is recomputed on every call.
        if (result == 0) {
            result = (((((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + (this.msg != null ? this.msg.hashCode() : 0)) * 37) + (this.balance != null ? this.balance.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.code != null) {
            stringBuilder.append(", code=").append(this.code);
        }
        if (this.msg != null) {
            stringBuilder.append(", msg=").append(this.msg);
        }
        if (this.balance != null) {
            stringBuilder.append(", balance=").append(this.balance);
        }
        // Every appended part starts with ", ", and replacing the first two characters turns that
        // leading separator into the class name, so code 0 and msg ok give SSC000009{code=0,
        // msg=ok}.
        return stringBuilder.replace(0, 2, "SSC000009{").append('}').toString();
    }

    private static final class Adapter extends ProtoAdapter<SSC000009> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SSC000009.class);
        }

        @Override
        public int encodedSize(SSC000009 message) {
            // code and msg are sized without a null check, matching build, which refuses to create
            // a message without them; for code 0, msg "ok" and balance 0.0 the sum is 2 + 4 + 9 =
            // 15 bytes plus the unknown fields.
            return (ProtoAdapter.STRING.encodedSizeWithTag(2, message.msg) + ProtoAdapter.SINT32.encodedSizeWithTag(1, message.code)) + (message.balance != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(3, message.balance) : 0) + message.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SSC000009 message) throws IOException {
            ProtoAdapter.SINT32.encodeWithTag(writer, 1, message.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, message.msg);
            if (message.balance != null) {
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, message.balance);
            }
            // Unknown fields go last, after the known tags, so a round trip keeps their bytes but
            // places them behind fields 1 to 3.
            writer.writeBytes(message.unknownFields());
        }

        @Override
        public SSC000009 decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence in
                        // the bytes wins.
                        builder.setCode(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 2:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setBalance(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 to 3 are read with the raw adapter for their wire type
                        // and kept, so they survive a decode and re-encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws through build if tag 1 or tag 2 never appeared in the bytes.
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SSC000009, Builder> {
        public Double balance;
        public Integer code;
        public String msg;

        public SSC000009 build() {
            if (this.code == null || this.msg == null) {
                // The thrown error names each missing required field; balance may stay null.
                throw Internal.missingRequiredFields(this.code, "code", this.msg, "msg");
            }
            return new SSC000009(this.code, this.msg, this.balance, buildUnknownFields());
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setBalance(Double balance) {
            this.balance = balance;
            return this;
        }
    }
}
