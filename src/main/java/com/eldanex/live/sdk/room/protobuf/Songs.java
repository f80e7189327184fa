/*
 * Describes one song entry as an immutable Wire protobuf message with eight optional fields:
 * strings under tags 1, 2, 3, 5, 7 and 8 and SINT64 numbers under tags 4 and 6. The constructors,
 * newBuilder, equals, hashCode, toString and the adapter all visit the fields in tag order, while
 * the field declarations are alphabetical. Adapter.decode fills a Builder tag by tag and calls
 * create; encodedSize and encode skip null fields and add the preserved unknown bytes so the
 * reported size matches what is written. SSC000052 carries one of these under its tag 1.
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

public final class Songs extends Message<Songs, Songs.Builder> {
    public static final ProtoAdapter<Songs> ADAPTER = new Adapter();
    /**
     * The DEFAULT_ constants are not used by the constructors or the adapter: an absent field
     * decodes to null, not to its default.
     */
    public static final String DEFAULT_HEADIMGMID = "";
    public static final String DEFAULT_MUSICADD = "";
    public static final Long DEFAULT_SONGID = 0L;
    public static final Long DEFAULT_SONGMARK = 0L;
    public static final String DEFAULT_MUSICNAME = "";
    public static final String DEFAULT_SINGER = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_USERNAME = "";
    private static final long serialVersionUID = 0;
    /**
     * Each annotation's tag fixes the field's place on the wire; the declaration order here has no
     * effect on encoding.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String headImgMid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String musicAdd;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String musicName;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String singer;
    /**
     * songId and songMark use SINT64, so negative values are zigzag-encoded and stay short instead
     * of taking ten varint bytes.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long songId;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
    public final Long songMark;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String userId;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String userName;

    /**
     * Parameters follow tag order 1 through 8, not the alphabetical field order; several
     * neighbouring parameters are all String, so a value passed in the wrong slot still compiles.
     */
    public Songs(String musicName, String singer, String musicAdd, Long songId, String userId, Long songMark, String userName, String headImgMid) {
        this(musicName, singer, musicAdd, songId, userId, songMark, userName, headImgMid,
                ByteString.EMPTY);
    }

    public Songs(String musicName, String singer, String musicAdd, Long songId, String userId, Long songMark, String userName, String headImgMid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.musicName = musicName;
        this.singer = singer;
        this.musicAdd = musicAdd;
        this.songId = songId;
        this.userId = userId;
        this.songMark = songMark;
        this.userName = userName;
        this.headImgMid = headImgMid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.musicName = this.musicName;
        builder.singer = this.singer;
        builder.musicAdd = this.musicAdd;
        builder.songId = this.songId;
        builder.userId = this.userId;
        builder.songMark = this.songMark;
        builder.userName = this.userName;
        builder.headImgMid = this.headImgMid;
        // Copying unknown fields lets a message rebuilt from this builder re-emit tags this class
        // does not define.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Songs)) {
            return false;
        }
        Songs o = (Songs) other;
        // Comparison covers the unknown bytes and all eight tagged fields with null-safe
        // Internal.equals; entries equal in every known field but with different unknown bytes are
        // unequal.
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals((Object) this.musicName, (Object) o.musicName) && Internal.equals((Object) this.singer, (Object) o.singer) && Internal.equals((Object) this.musicAdd, (Object) o.musicAdd) && Internal.equals((Object) this.songId, (Object) o.songId) && Internal.equals((Object) this.userId, (Object) o.userId) && Internal.equals((Object) this.songMark, (Object) o.songMark) && Internal.equals((Object) this.userName, (Object) o.userName) && Internal.equals((Object) this.headImgMid, (Object) o.headImgMid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result; 0 marks it as not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starting from the unknown-field hash, each of the eight fields is folded in by
        // multiplying by 37 and adding its hash, null contributing 0, with int overflow wrapping.
        // With unknown hash u, musicName hash m and every other field null, the result is u*37^8 +
        // m*37^7.
        int computed = (((((((((((((((unknownFields().hashCode() * 37) + (this.musicName != null ? this.musicName.hashCode() : 0)) * 37) + (this.singer != null ? this.singer.hashCode() : 0)) * 37) + (this.musicAdd != null ? this.musicAdd.hashCode() : 0)) * 37) + (this.songId != null ? this.songId.hashCode() : 0)) * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.songMark != null ? this.songMark.hashCode() : 0)) * 37) + (this.userName != null ? this.userName.hashCode() : 0)) * 37) + (this.headImgMid != null ? this.headImgMid.hashCode() : 0);
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.musicName != null) {
            sb.append(", musicName=").append(this.musicName);
        }
        if (this.singer != null) {
            sb.append(", singer=").append(this.singer);
        }
        if (this.musicAdd != null) {
            sb.append(", musicAdd=").append(this.musicAdd);
        }
        if (this.songId != null) {
            sb.append(", songId=").append(this.songId);
        }
        if (this.userId != null) {
            sb.append(", userId=").append(this.userId);
        }
        if (this.songMark != null) {
            sb.append(", songMark=").append(this.songMark);
        }
        if (this.userName != null) {
            sb.append(", userName=").append(this.userName);
        }
        if (this.headImgMid != null) {
            sb.append(", headImgMid=").append(this.headImgMid);
        }
        // When no field is set the empty builder yields "Songs{}"; otherwise the replace
        // overwrites the ", " before the first present field.
        return sb.replace(0, 2, "Songs{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Songs, Builder> {
        public String headImgMid;
        public String musicAdd;
        public String musicName;
        public String singer;
        public Long songId;
        public Long songMark;
        public String userId;
        public String userName;

        public Builder setMusicName(String musicName) {
            this.musicName = musicName;
            return this;
        }

        public Builder setSinger(String singer) {
            this.singer = singer;
            return this;
        }

        public Builder setMusicAdd(String musicAdd) {
            this.musicAdd = musicAdd;
            return this;
        }

        public Builder setSongId(Long songId) {
            this.songId = songId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setSongMark(Long songMark) {
            this.songMark = songMark;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setHeadImgMid(String headImgMid) {
            this.headImgMid = headImgMid;
            return this;
        }

        /**
         * Builds without validation, so any mix of null fields is allowed; buildUnknownFields
         * supplies the bytes gathered through addUnknownField during decode.
         */
        public Songs create() {
            return new Songs(this.musicName, this.singer, this.musicAdd, this.songId, this.userId,
                    this.songMark, this.userName, this.headImgMid, buildUnknownFields());
        }

        @Override
        public Songs build() {
            return create();
        }
    }

    private static final class Adapter extends ProtoAdapter<Songs> {
        Adapter() {
            // LENGTH_DELIMITED makes an enclosing message write this one as a length prefix
            // followed by its fields, which is how SSC000052 carries it.
            super(FieldEncoding.LENGTH_DELIMITED, Songs.class);
        }

        @Override
        public int encodedSize(Songs value) {
            int musicNameSize;
            int singerSize;
            int musicAddSize;
            int songIdSize;
            int userIdSize;
            int songMarkSize;
            int userNameSize;
            int headImgMidSize = 0;
            if (value.musicName != null) {
                // For musicName "abc": one key byte, one length byte and three UTF-8 bytes, 5
                // bytes.
                musicNameSize = ProtoAdapter.STRING.encodedSizeWithTag(1, value.musicName);
            } else {
                musicNameSize = 0;
            }
            if (value.singer != null) {
                singerSize = ProtoAdapter.STRING.encodedSizeWithTag(2, value.singer);
            } else {
                singerSize = 0;
            }
            // The running totals grow field by field in tag order, each adding the next field's
            // size or 0 when that field is null.
            int sizeThroughSinger = musicNameSize + singerSize;
            if (value.musicAdd != null) {
                musicAddSize = ProtoAdapter.STRING.encodedSizeWithTag(3, value.musicAdd);
            } else {
                musicAddSize = 0;
            }
            int sizeThroughMusicAdd = sizeThroughSinger + musicAddSize;
            if (value.songId != null) {
                // SINT64 zigzag maps songId -1 to 1 and songId 1 to 2, each a one-byte varint, so
                // with the one-byte key either costs 2 bytes.
                songIdSize = ProtoAdapter.SINT64.encodedSizeWithTag(4, value.songId);
            } else {
                songIdSize = 0;
            }
            int sizeThroughSongId = sizeThroughMusicAdd + songIdSize;
            if (value.userId != null) {
                userIdSize = ProtoAdapter.STRING.encodedSizeWithTag(5, value.userId);
            } else {
                userIdSize = 0;
            }
            int sizeThroughUserId = sizeThroughSongId + userIdSize;
            if (value.songMark != null) {
                songMarkSize = ProtoAdapter.SINT64.encodedSizeWithTag(6, value.songMark);
            } else {
                songMarkSize = 0;
            }
            int sizeThroughSongMark = sizeThroughUserId + songMarkSize;
            if (value.userName != null) {
                userNameSize = ProtoAdapter.STRING.encodedSizeWithTag(7, value.userName);
            } else {
                userNameSize = 0;
            }
            int sizeThroughUserName = sizeThroughSongMark + userNameSize;
            if (value.headImgMid != null) {
                // Tag 8 still takes a one-byte key, as keys for tags up to 15 fit in a single
                // byte.
                headImgMidSize = ProtoAdapter.STRING.encodedSizeWithTag(8, value.headImgMid);
            }
            // The total must match encode's output exactly, because it becomes the length prefix
            // when Songs is nested in SSC000052.
            return sizeThroughUserName + headImgMidSize + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Songs value) throws IOException {
            // Nulls are skipped, so an entry with only songId set writes just the tag 4 key and
            // its zigzag varint, then any unknown bytes.
            if (value.musicName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.musicName);
            }
            if (value.singer != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.singer);
            }
            if (value.musicAdd != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.musicAdd);
            }
            if (value.songId != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.songId);
            }
            if (value.userId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.userId);
            }
            if (value.songMark != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 6, value.songMark);
            }
            if (value.userName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.userName);
            }
            if (value.headImgMid != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.headImgMid);
            }
            // Unknown fields are appended after tag 8 whatever their own tag numbers are.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Songs decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this read to the current message and must be
            // passed to endMessage once nextTag returns -1.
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
                        // If a tag repeats, the later value replaces the earlier one through its
                        // setter.
                        builder.setMusicName((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setSinger((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setMusicAdd((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSongId((Long) ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 5:
                        builder.setUserId((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setSongMark((Long) ProtoAdapter.SINT64.decode(reader));
                        break;
                    case 7:
                        builder.setUserName((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setHeadImgMid((String) ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded with the raw adapter for their wire type and
                        // stored on the builder, so encode can write them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }
    }
}
