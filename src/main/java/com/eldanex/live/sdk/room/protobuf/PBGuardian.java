/*
 * Holds one guardian record as an immutable Wire protobuf message with nine optional fields, and
 * converts it to and from the wire format. Decoding goes through the private adapter, which fills
 * a PBGuardianBuilder tag by tag and then calls build(). Encoding walks the same tags in order 1
 * to 9, writes only the non-null fields, and then writes any unknown fields kept from decoding.
 * newBuilder() copies an instance back into a builder so a changed copy can be made. equals,
 * hashCode and toString all treat every field as nullable, and hashCode caches its result in the
 * hashCode field inherited from Message.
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

public final class PBGuardian extends Message<PBGuardian, PBGuardian.PBGuardianBuilder> {
    private static final long serialVersionUID = 0L;
    /**
     * Shared adapter that every constructor hands to the Message superclass, so each instance
     * encodes, decodes and sizes itself through it.
     */
    public static final ProtoAdapter<PBGuardian> ADAPTER = new PBGuardianAdapter();

    /**
     * Tag 1 uses zigzag varint encoding, so small negative ids stay short: -1 is written as 1 and
     * 1 as 2 before varint packing.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long user_id;

    /**
     * Tags 2, 4, 6, 7 and 8 use unsigned varint encoding, so a value under 128 takes one byte
     * after its tag.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String headImgSmall;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer duration;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer guard_level;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer online;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean attention;
    /**
     * build() and decode() never apply these defaults; a field that never arrived stays null.
     */
    public static final Long DEFAULT_USER_ID = 0L;
    public static final Integer DEFAULT_GENDER = 0;
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_LEVEL = 0;
    public static final String DEFAULT_HEADIMGSMALL = "";
    public static final Integer DEFAULT_DURATION = 0;
    public static final Integer DEFAULT_GUARD_LEVEL = 0;
    public static final Integer DEFAULT_ONLINE = 0;
    public static final Boolean DEFAULT_ATTENTION = false;

    public PBGuardian(Long user_id, Integer gender, String nickname, Integer level, String headImgSmall, Integer duration, Integer guard_level, Integer online, Boolean attention) {
        // An instance built this way carries an empty ByteString of unknown fields, so it equals a
        // decoded copy only if that copy had no unrecognised tags either.
        this(user_id, gender, nickname, level, headImgSmall, duration, guard_level, online, attention, ByteString.EMPTY);
    }

    public PBGuardian(Long user_id, Integer gender, String nickname, Integer level, String headImgSmall, Integer duration, Integer guard_level, Integer online, Boolean attention, ByteString unknownFields) {
        // Values are stored as given, with no null checks or range limits; null means the field is
        // absent and is skipped when encoding.
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.gender = gender;
        this.nickname = nickname;
        this.level = level;
        this.headImgSmall = headImgSmall;
        this.duration = duration;
        this.guard_level = guard_level;
        this.online = online;
        this.attention = attention;
    }

    public PBGuardian.PBGuardianBuilder newBuilder() {
        PBGuardian.PBGuardianBuilder builder = new PBGuardian.PBGuardianBuilder();
        builder.userId = this.user_id;
        builder.gender = this.gender;
        builder.nickname = this.nickname;
        builder.level = this.level;
        builder.headImgSmall = this.headImgSmall;
        builder.duration = this.duration;
        builder.guardLevel = this.guard_level;
        builder.online = this.online;
        builder.attention = this.attention;
        // Unknown fields are carried over so that re-encoding the built copy writes them out
        // again.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PBGuardian)) {
            return false;
        } else {
            PBGuardian o = (PBGuardian)other;
            // Unknown fields are compared first, then tags 1 to 9 in order. Internal.equals treats
            // two nulls as equal, so an unset field matches only another unset field.
            return !Internal.equals(this.unknownFields(), o.unknownFields())?false:(!Internal.equals(this.user_id, o.user_id)?false:(!Internal.equals(this.gender, o.gender)?false:(!Internal.equals(this.nickname, o.nickname)?false:(!Internal.equals(this.level, o.level)?false:(!Internal.equals(this.headImgSmall, o.headImgSmall)?false:(!Internal.equals(this.duration, o.duration)?false:(!Internal.equals(this.guard_level, o.guard_level)?false:(!Internal.equals(this.online, o.online)?false:Internal.equals(this.attention, o.attention)))))))));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // A cached value of 0 doubles as "not yet computed", so an instance whose hash comes out
        // as exactly 0 recomputes it on every call. Each step multiplies by 37 and adds the next
        // field's hash, using 0 for null.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.user_id != null?this.user_id.hashCode():0);
            result = result * 37 + (this.gender != null?this.gender.hashCode():0);
            result = result * 37 + (this.nickname != null?this.nickname.hashCode():0);
            result = result * 37 + (this.level != null?this.level.hashCode():0);
            result = result * 37 + (this.headImgSmall != null?this.headImgSmall.hashCode():0);
            result = result * 37 + (this.duration != null?this.duration.hashCode():0);
            result = result * 37 + (this.guard_level != null?this.guard_level.hashCode():0);
            result = result * 37 + (this.online != null?this.online.hashCode():0);
            result = result * 37 + (this.attention != null?this.attention.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.user_id != null) {
            builder.append(", user_id=");
            builder.append(this.user_id);
        }

        if(this.gender != null) {
            builder.append(", gender=");
            builder.append(this.gender);
        }

        if(this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }

        if(this.level != null) {
            builder.append(", level=");
            builder.append(this.level);
        }

        if(this.headImgSmall != null) {
            builder.append(", headImgSmall=");
            builder.append(this.headImgSmall);
        }

        if(this.duration != null) {
            builder.append(", duration=");
            builder.append(this.duration);
        }

        if(this.guard_level != null) {
            builder.append(", guard_level=");
            builder.append(this.guard_level);
        }

        if(this.online != null) {
            builder.append(", online=");
            builder.append(this.online);
        }

        if(this.attention != null) {
            builder.append(", attention=");
            builder.append(this.attention);
        }

        // Each field is appended with a leading ", ", and replacing the first two characters swaps
        // that comma for the class name. With user_id 7 and level 3 set, ", user_id=7, level=3"
        // becomes "PBGuardian{user_id=7, level=3}". With all fields null, the empty buffer becomes
        // "PBGuardian{}".
        return builder.replace(0, 2, "PBGuardian{").append('}').toString();
    }

    private static final class PBGuardianAdapter extends ProtoAdapter<PBGuardian> {
        PBGuardianAdapter() {
            // Length-delimited because the whole message is written as a length-prefixed block
            // when it appears as a field of another message.
            super(FieldEncoding.LENGTH_DELIMITED, PBGuardian.class);
        }

        // Untyped entry points of the raw adapter, forwarding to the typed versions below.
        public int encodedSize(PBGuardian value) {
            // Has to stay in step with encode(), using the same null checks, tags and adapters
            // plus the raw unknown bytes. Otherwise the length written before a nested message
            // would not match the bytes that follow it.
            return (value.user_id != null?ProtoAdapter.SINT64.encodedSizeWithTag(1, value.user_id):0) + (value.gender != null?ProtoAdapter.UINT32.encodedSizeWithTag(2, value.gender):0) + (value.nickname != null?ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname):0) + (value.level != null?ProtoAdapter.UINT32.encodedSizeWithTag(4, value.level):0) + (value.headImgSmall != null?ProtoAdapter.STRING.encodedSizeWithTag(5, value.headImgSmall):0) + (value.duration != null?ProtoAdapter.UINT32.encodedSizeWithTag(6, value.duration):0) + (value.guard_level != null?ProtoAdapter.UINT32.encodedSizeWithTag(7, value.guard_level):0) + (value.online != null?ProtoAdapter.UINT32.encodedSizeWithTag(8, value.online):0) + (value.attention != null?ProtoAdapter.BOOL.encodedSizeWithTag(9, value.attention):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBGuardian value) throws IOException {
            if(value.user_id != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.user_id);
            }

            if(value.gender != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.gender);
            }

            if(value.nickname != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            }

            if(value.level != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.level);
            }

            if(value.headImgSmall != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.headImgSmall);
            }

            if(value.duration != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.duration);
            }

            if(value.guard_level != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.guard_level);
            }

            if(value.online != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.online);
            }

            if(value.attention != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.attention);
            }

            // Unknown fields kept from decoding are written raw after tag 9, so tags this class
            // does not know are carried through a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public PBGuardian decode(ProtoReader reader) throws IOException {
            PBGuardian.PBGuardianBuilder builder = new PBGuardian.PBGuardianBuilder();
            // The token from reader.beginMessage() has to be handed back through reader.endMessage(token) before
            // returning. The loop relies on that pairing to end this message.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag() returns -1 once the reader reaches the end of this message's bytes, so
                // this is the loop's only normal exit.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // If a tag repeats, the later value overwrites the earlier one, because each case
                // only calls a setter.
                switch(tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setHeadImgSmall(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setGuardLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setOnline(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setAttention(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept as bytes in the builder. Reading them also moves the reader past
                        // the field, so the loop can go on to the next tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }
    }

    /**
     * Mutable staging object whose setters return this for chaining; build() copies the current
     * values into a new immutable PBGuardian. Its field names are camelCase (userId, guardLevel),
     * while the message's fields are snake_case.
     */
    public static final class PBGuardianBuilder extends Message.Builder<PBGuardian, PBGuardianBuilder> {
        public Long userId;
        public Integer gender;
        public String nickname;
        public Integer level;
        public String headImgSmall;
        public Integer duration;
        public Integer guardLevel;
        public Integer online;
        public Boolean attention;

        public PBGuardianBuilder() {
        }

        public PBGuardian.PBGuardianBuilder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setHeadImgSmall(String headImgSmall) {
            this.headImgSmall = headImgSmall;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setGuardLevel(Integer guardLevel) {
            this.guardLevel = guardLevel;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setOnline(Integer online) {
            this.online = online;
            return this;
        }

        public PBGuardian.PBGuardianBuilder setAttention(Boolean attention) {
            this.attention = attention;
            return this;
        }

        public PBGuardian build() {
            // Unknown fields gathered through addUnknownField or addUnknownFields are packed into
            // one ByteString here and become part of the new message.
            return new PBGuardian(this.userId, this.gender, this.nickname, this.level, this.headImgSmall, this.duration, this.guardLevel, this.online, this.attention, buildUnknownFields());
        }
    }
}
