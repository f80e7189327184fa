package com.eldanex.live.sdk.room.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.c;
import com.squareup.wire.d;

import okio.ByteString;

/**
 * Immutable Wire message for one guardian entry. Every field may be null, which means absent on
 * the wire. The DEFAULT_ constants are never applied here, so callers must substitute them
 * themselves.
 */
public final class PBGuardian extends Message<PBGuardian, PBGuardian.PBGuardianBuilder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<PBGuardian> ADAPTER = new PBGuardianAdapter();

    @WireField
    public final Long user_id;

    @WireField
    public final Integer gender;

    @WireField
    public final String nickname;

    @WireField
    public final Integer level;

    @WireField
    public final String headImgSmall;

    @WireField
    public final Integer duration;

    @WireField
    public final Integer guard_level;

    @WireField
    public final Integer online;

    @WireField
    public final Boolean attention;
    /**
     * Defaults for absent fields. Nothing in this class assigns them: build and decode leave
     * missing fields null.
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
        this(user_id, gender, nickname, level, headImgSmall, duration, guard_level, online, attention, ByteString.EMPTY);
    }

    /**
     * unknownFields carries tags this class does not map, so re-encoding keeps them.
     */
    public PBGuardian(Long user_id, Integer gender, String nickname, Integer level, String headImgSmall, Integer duration, Integer guard_level, Integer online, Boolean attention, ByteString unknownFields) {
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

    /**
     * Copies every field and also hands the unknown fields to the builder, so building the
     * untouched copy yields an equal message.
     */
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
        builder.a(this.unknownFields());
        return builder;
    }

    /**
     * Unknown fields count toward equality. Two messages with identical known fields but different
     * unmapped tags are not equal.
     */
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PBGuardian)) {
            return false;
        } else {
            PBGuardian o = (PBGuardian)other;
            return !com.squareup.wire.a.b.a(this.unknownFields(), o.unknownFields())?false:(!com.squareup.wire.a.b.a(this.user_id, o.user_id)?false:(!com.squareup.wire.a.b.a(this.gender, o.gender)?false:(!com.squareup.wire.a.b.a(this.nickname, o.nickname)?false:(!com.squareup.wire.a.b.a(this.level, o.level)?false:(!com.squareup.wire.a.b.a(this.headImgSmall, o.headImgSmall)?false:(!com.squareup.wire.a.b.a(this.duration, o.duration)?false:(!com.squareup.wire.a.b.a(this.guard_level, o.guard_level)?false:(!com.squareup.wire.a.b.a(this.online, o.online)?false:com.squareup.wire.a.b.a(this.attention, o.attention)))))))));
        }
    }

    public int hashCode() {
        // 0 marks "not computed yet". A hash that really comes out as 0 is recomputed on every
        // call, with the same result because all fields are final. Overflow from the repeated * 37
        // wraps silently, which is harmless for hashing.
        int result = this.hashCode;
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

    /**
     * Only non-null fields are printed.
     */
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

        // Every entry starts with ", ", so replacing the first two chars drops the leading
        // separator. With all fields null the buffer is empty, replace clamps its end to length 0,
        // and the result is "PBGuardian{}".
        return builder.replace(0, 2, "PBGuardian{").append('}').toString();
    }

    private static final class PBGuardianAdapter extends ProtoAdapter {
        PBGuardianAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBGuardian.class);
        }

        // Untyped entry points of the raw adapter, forwarding to the typed versions below.
        @Override
        public int a(Object value) {
            return encodedSize((PBGuardian) value);
        }

        @Override
        public void a(d writer, Object value) {
            encode(writer, (PBGuardian) value);
        }

        @Override
        public Object b(c reader) {
            return decode(reader);
        }

        /**
         * Field numbers 1 to 9 here must match encode and decode exactly, or the computed size
         * disagrees with the bytes written. A null field adds 0 bytes. Unknown fields are counted
         * at their raw size because encode writes them back unchanged.
         */
        public int encodedSize(PBGuardian value) {
            return (value.user_id != null?k_2.a(1, value.user_id):0) + (value.gender != null?e.a(2, value.gender):0) + (value.nickname != null?p.a(3, value.nickname):0) + (value.level != null?e.a(4, value.level):0) + (value.headImgSmall != null?p.a(5, value.headImgSmall):0) + (value.duration != null?e.a(6, value.duration):0) + (value.guard_level != null?e.a(7, value.guard_level):0) + (value.online != null?e.a(8, value.online):0) + (value.attention != null?ProtoAdapter.c.a(9, value.attention):0) + value.unknownFields().size();
        }

        /**
         * Known fields go out in ascending tag order, and the preserved unknown bytes go last.
         */
        public void encode(d writer, PBGuardian value) {
            if(value.user_id != null) {
                k_2.a(writer, 1, value.user_id);
            }

            if(value.gender != null) {
                e.a(writer, 2, value.gender);
            }

            if(value.nickname != null) {
                p.a(writer, 3, value.nickname);
            }

            if(value.level != null) {
                e.a(writer, 4, value.level);
            }

            if(value.headImgSmall != null) {
                p.a(writer, 5, value.headImgSmall);
            }

            if(value.duration != null) {
                e.a(writer, 6, value.duration);
            }

            if(value.guard_level != null) {
                e.a(writer, 7, value.guard_level);
            }

            if(value.online != null) {
                e.a(writer, 8, value.online);
            }

            if(value.attention != null) {
                ProtoAdapter.c.a(writer, 9, value.attention);
            }

            writer.a(value.unknownFields());
        }

        public PBGuardian decode(c reader) {
            PBGuardian.PBGuardianBuilder builder = new PBGuardian.PBGuardianBuilder();
            // The token from reader.a() has to be handed back through reader.a(token) before
            // returning. The loop relies on that pairing to end this message.
            long token = reader.a();

            while(true) {
                int tag = reader.b();
                // A tag of -1 is the only way out of the loop.
                if(tag == -1) {
                    reader.a(token);
                    return builder.build();
                }

                switch(tag) {
                    // A repeated tag simply calls the setter again, so the last occurrence on the
                    // wire wins.
                    case 1:
                        builder.setUserId(k_2.b(reader));
                        break;
                    case 2:
                        builder.setGender(e.b(reader));
                        break;
                    case 3:
                        builder.setNickname(p.b(reader));
                        break;
                    case 4:
                        builder.setLevel(e.b(reader));
                        break;
                    case 5:
                        builder.setHeadImgSmall(p.b(reader));
                        break;
                    case 6:
                        builder.setDuration(e.b(reader));
                        break;
                    case 7:
                        builder.setGuardLevel(e.b(reader));
                        break;
                    case 8:
                        builder.setOnline(e.b(reader));
                        break;
                    case 9:
                        builder.setAttention(ProtoAdapter.c.b(reader));
                        break;
                    // Unmapped tags are read with the raw adapter for their wire encoding and kept
                    // on the builder rather than dropped. That way they survive a decode/encode
                    // round trip.
                    default:
                        FieldEncoding fieldEncoding = reader.c();
                        builder.a(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().b(reader));
                }
            }
        }
    }

    /**
     * Fields are public and may be set directly. build() performs no validation, so any
     * combination, including all null, is accepted.
     */
    public static final class PBGuardianBuilder extends Message.a {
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

        @Override
        public Message b() {
            return build();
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

        /**
         * Passes the builder's values through unchanged, with no defaults filled in.
         */
        public PBGuardian build() {
            return new PBGuardian(this.userId, this.gender, this.nickname, this.level, this.headImgSmall, this.duration, this.guardLevel, this.online, this.attention, this.d());
        }
    }
}
