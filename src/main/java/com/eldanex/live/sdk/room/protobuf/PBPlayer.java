/*
 * Defines an immutable protocol buffer message of 28 optional player fields, numbered 1 through 28
 * on the wire. PlayerBuilder gathers values, whether set one at a time, copied from an existing
 * message by newBuilder, or filled by PlayerAdapter.readBody as it reads tags from a ProtoReader,
 * and build() turns them into a new PBPlayer. PlayerAdapter, published as ADAPTER, sizes and
 * writes a message field by field in ascending tag order, then appends any bytes it did not
 * recognize when reading. A null field means absent: it is not encoded or printed, and it differs
 * from zero in equals and hashCode.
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

/**
 * Instances never change after construction, since every field is final and boxed numbers and
 * Strings are immutable; the cached hash in hashCode depends on that.
 */
public final class PBPlayer
  extends Message<PBPlayer, PBPlayer.PlayerBuilder>
{
  /**
   * Single adapter shared by every instance through the super constructor call; it is the entry
   * point for turning a PBPlayer into bytes and back.
   */
  public static final ProtoAdapter<PBPlayer> ADAPTER = new PlayerAdapter();
  /**
   * Zero-valued defaults for most fields; the constructors, builder and adapter in this class
   * never substitute them, so an unset field stays null rather than taking these values.
   */
  public static final Long DEFAULT_AUDIOCHANNELID = Long.valueOf(0L);
  public static final Long DEFAULT_CREATETIME;
  public static final Integer DEFAULT_EXP;
  public static final Integer DEFAULT_FOLLOW;
  public static final Integer DEFAULT_FOLLOWER;
  public static final Integer DEFAULT_GENDER;
  public static final Integer DEFAULT_GUARDIANLEVLE = Integer.valueOf(0);
  public static final String DEFAULT_HEADIMGBIG = "";
  public static final String DEFAULT_HEADIMGMID = "";
  public static final String DEFAULT_HEADIMGSMALL = "";
  public static final Long DEFAULT_ID;
  public static final Integer DEFAULT_IMGSTATE;
  public static final Integer DEFAULT_ISADMINISTRATORS = Integer.valueOf(0);
  public static final Integer DEFAULT_LEVEL;
  public static final Long DEFAULT_MAXCHANNELID = Long.valueOf(0L);
  public static final Integer DEFAULT_MASTER = Integer.valueOf(0);
  public static final Integer DEFAULT_MASTERUNVOICETYPE = Integer.valueOf(0);
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PLACE = "";
  public static final Integer DEFAULT_SUPERADMINUNVOICETYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_TOPRANKING = Integer.valueOf(0);
  public static final Long DEFAULT_TOTALMICTIME;
  public static final Long DEFAULT_TOTALONLINETIME;
  public static final Long DEFAULT_UPDATETIME;
  public static final Integer DEFAULT_USERUNVOICETYPE = Integer.valueOf(0);
  public static final Long DEFAULT_VIDEOCHANNELID = Long.valueOf(0L);
  public static final Integer DEFAULT_WEEKTOPRANKING = Integer.valueOf(0);
  /**
   * Fixed serialization version for this message class, which inherits Serializable from the Wire
   * Message base.
   */
  private static final long serialVersionUID = 0L;
  /**
   * SINT64 fields use zigzag varints, so small negative values stay short: 0, -1, 1 and -2 encode
   * as 0, 1, 2 and 3. Fields are declared alphabetically; the tag, not the position, fixes the
   * wire order.
   */
  @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long audioChannelId;
  @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long createTime;
  /**
   * STRING fields go out as a length prefix followed by the UTF-8 bytes.
   */
  @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String description;
  /**
   * UINT32 fields carry a Java int as an unsigned 32-bit varint: a negative Integer is written
   * with the same bits as a large unsigned value, five bytes long, and reads back as the same
   * negative Integer.
   */
  @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer exp;
  @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer follow;
  @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer follower;
  @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer gender;
  @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer guardianLevle;
  @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String headImgBig;
  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String headImgMid;
  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String headImgSmall;
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long id;
  @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer imgState;
  @WireField(tag = 27, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer isAdministrators;
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer level;
  @WireField(tag = 23, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long maxChannelId;
  @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer master;
  @WireField(tag = 26, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer masterUnvoiceType;
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String name;
  @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String place;
  @WireField(tag = 28, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer superAdminUnvoiceType;
  @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer topRanking;
  @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long totalMicTime;
  @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long totalOnlineTime;
  @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long updateTime;
  @WireField(tag = 25, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer userUnvoiceType;
  @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#SINT64")
  public final Long videoChannelId;
  @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer weekTopRanking;
  
  /**
   * Static initializers run in textual order, so these assignments happen after ADAPTER and the
   * inline defaults are set, and all finish before any outside code can read the class.
   */
  static
  {
    DEFAULT_ID = Long.valueOf(0L);
    DEFAULT_LEVEL = Integer.valueOf(0);
    DEFAULT_IMGSTATE = Integer.valueOf(0);
    DEFAULT_EXP = Integer.valueOf(0);
    DEFAULT_CREATETIME = Long.valueOf(0L);
    DEFAULT_UPDATETIME = Long.valueOf(0L);
    DEFAULT_GENDER = Integer.valueOf(0);
    DEFAULT_FOLLOW = Integer.valueOf(0);
    DEFAULT_FOLLOWER = Integer.valueOf(0);
    DEFAULT_TOTALONLINETIME = Long.valueOf(0L);
    DEFAULT_TOTALMICTIME = Long.valueOf(0L);
  }
  
  /**
   * Convenience form that passes ByteString.EMPTY, so the message starts with no unknown fields.
   */
  public PBPlayer(Long id, String name, Integer level, String headImgSmall, String headImgMid, String headImgBig, Integer imgState, Integer exp, Long createTime, Long updateTime, String description, Integer gender, String place, Integer follow, Integer follower, Long totalOnlineTime, Long totalMicTime, Integer topRanking, Integer weekTopRanking, Integer guardianLevle, Long audioChannelId, Long videoChannelId, Long maxChannelId, Integer master, Integer userUnvoiceType, Integer masterUnvoiceType, Integer isAdministrators, Integer superAdminUnvoiceType)
  {
    this(id, name, level, headImgSmall, headImgMid, headImgBig, imgState, exp, createTime, updateTime, description, gender, place, follow, follower, totalOnlineTime, totalMicTime, topRanking, weekTopRanking, guardianLevle, audioChannelId, videoChannelId, maxChannelId, master, userUnvoiceType, masterUnvoiceType, isAdministrators, superAdminUnvoiceType, ByteString.EMPTY);
  }
  
  /**
   * Parameters come in tag order, 1 through 28, and many neighbours share a type, so swapped
   * arguments still compile; PlayerBuilder avoids that by naming each value. Every value is stored
   * as given, including null.
   */
  public PBPlayer(Long id, String name, Integer level, String headImgSmall, String headImgMid, String headImgBig, Integer imgState, Integer exp, Long createTime, Long updateTime, String description, Integer gender, String place, Integer follow, Integer follower, Long totalOnlineTime, Long totalMicTime, Integer topRanking, Integer weekTopRanking, Integer guardianLevle, Long audioChannelId, Long videoChannelId, Long maxChannelId, Integer master, Integer userUnvoiceType, Integer masterUnvoiceType, Integer isAdministrators, Integer superAdminUnvoiceType, ByteString unknownFields)
  {
    // The base class keeps the adapter and the unknown bytes; unknownFields() hands those bytes to
    // equals, hashCode, newBuilder, computeSize and encode.
    super(ADAPTER, unknownFields);
    this.id = id;
    this.name = name;
    this.level = level;
    this.headImgSmall = headImgSmall;
    this.headImgMid = headImgMid;
    this.headImgBig = headImgBig;
    this.imgState = imgState;
    this.exp = exp;
    this.createTime = createTime;
    this.updateTime = updateTime;
    this.description = description;
    this.gender = gender;
    this.place = place;
    this.follow = follow;
    this.follower = follower;
    this.totalOnlineTime = totalOnlineTime;
    this.totalMicTime = totalMicTime;
    this.topRanking = topRanking;
    this.weekTopRanking = weekTopRanking;
    this.guardianLevle = guardianLevle;
    this.audioChannelId = audioChannelId;
    this.videoChannelId = videoChannelId;
    this.maxChannelId = maxChannelId;
    this.master = master;
    this.userUnvoiceType = userUnvoiceType;
    this.masterUnvoiceType = masterUnvoiceType;
    this.isAdministrators = isAdministrators;
    this.superAdminUnvoiceType = superAdminUnvoiceType;
  }
  
  /**
   * Returns a fresh builder preloaded with this message's values, so a caller can change a few
   * fields and build a new message while this one stays as it was. References are shared, and
   * since every field type is immutable no change can flow back.
   */
  public PlayerBuilder newBuilder()
  {
    PlayerBuilder builder = new PlayerBuilder();
    builder.id = this.id;
    builder.name = this.name;
    builder.level = this.level;
    builder.headImgSmall = this.headImgSmall;
    builder.headImgMid = this.headImgMid;
    builder.headImgBig = this.headImgBig;
    builder.imgState = this.imgState;
    builder.exp = this.exp;
    builder.createTime = this.createTime;
    builder.updateTime = this.updateTime;
    builder.description = this.description;
    builder.gender = this.gender;
    builder.place = this.place;
    builder.follow = this.follow;
    builder.follower = this.follower;
    builder.totalOnlineTime = this.totalOnlineTime;
    builder.totalMicTime = this.totalMicTime;
    builder.topRanking = this.topRanking;
    builder.weekTopRanking = this.weekTopRanking;
    builder.guardianLevle = this.guardianLevle;
    builder.audioChannelId = this.audioChannelId;
    builder.videoChannelId = this.videoChannelId;
    builder.maxChannelId = this.maxChannelId;
    builder.master = this.master;
    builder.userUnvoiceType = this.userUnvoiceType;
    builder.masterUnvoiceType = this.masterUnvoiceType;
    builder.isAdministrators = this.isAdministrators;
    builder.superAdminUnvoiceType = this.superAdminUnvoiceType;
    // Copies the unrecognized bytes too, so a message rebuilt from this builder writes them out
    // again in encode.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  /**
   * Two messages are equal only when their unknown bytes and all 28 fields match, checked in tag
   * order and stopping at the first difference. Internal.equals treats two nulls as equal but null
   * and zero as different, so a field left unset never equals one set to 0.
   */
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false here.
    if (!(other instanceof PBPlayer)) {
      return false;
    }
    PBPlayer player = (PBPlayer)other;
    // Each step reads as: if this pair differs, the answer is false; otherwise move on. Only the
    // last comparison decides the result, once all earlier ones matched.
    return !Internal.equals(unknownFields(), player.unknownFields()) ? false : !Internal.equals(this.id, player.id) ? false : !Internal.equals(this.name, player.name) ? false : !Internal.equals(this.level, player.level) ? false : !Internal.equals(this.headImgSmall, player.headImgSmall) ? false : !Internal.equals(this.headImgMid, player.headImgMid) ? false : !Internal.equals(this.headImgBig, player.headImgBig) ? false : !Internal.equals(this.imgState, player.imgState) ? false : !Internal.equals(this.exp, player.exp) ? false : !Internal.equals(this.createTime, player.createTime) ? false : !Internal.equals(this.updateTime, player.updateTime) ? false : !Internal.equals(this.description, player.description) ? false : !Internal.equals(this.gender, player.gender) ? false : !Internal.equals(this.place, player.place) ? false : !Internal.equals(this.follow, player.follow) ? false : !Internal.equals(this.follower, player.follower) ? false : !Internal.equals(this.totalOnlineTime, player.totalOnlineTime) ? false : !Internal.equals(this.totalMicTime, player.totalMicTime) ? false : !Internal.equals(this.topRanking, player.topRanking) ? false : !Internal.equals(this.weekTopRanking, player.weekTopRanking) ? false : !Internal.equals(this.guardianLevle, player.guardianLevle) ? false : !Internal.equals(this.audioChannelId, player.audioChannelId) ? false : !Internal.equals(this.videoChannelId, player.videoChannelId) ? false : !Internal.equals(this.maxChannelId, player.maxChannelId) ? false : !Internal.equals(this.master, player.master) ? false : !Internal.equals(this.userUnvoiceType, player.userUnvoiceType) ? false : !Internal.equals(this.masterUnvoiceType, player.masterUnvoiceType) ? false : !Internal.equals(this.isAdministrators, player.isAdministrators) ? false : Internal.equals(this.superAdminUnvoiceType, player.superAdminUnvoiceType);
  }
  
  /**
   * Combines unknownFields and every field in the same order as equals, so equal messages give
   * equal hashes. The result is cached in the inherited hashCode field, which is only valid
   * because the message never changes.
   */
  public int hashCode()
  {
    int result = this.hashCode;
    // Zero marks the cache as empty; a message whose hash really comes out as 0 is simply
    // recomputed on each call.
    if (result == 0)
    {
      // Seeding with the unknown bytes' hash keeps hashCode consistent with equals, which compares
      // those bytes first.
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, or 0 for null. With id = 5 and name
      // null, the id step adds Long.hashCode(5) = 5 and the name step only multiplies by 37, so
      // order matters: swapping two fields' values usually changes the hash.
      result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
      result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
      result = result * 37 + (this.level != null ? this.level.hashCode() : 0);
      result = result * 37 + (this.headImgSmall != null ? this.headImgSmall.hashCode() : 0);
      result = result * 37 + (this.headImgMid != null ? this.headImgMid.hashCode() : 0);
      result = result * 37 + (this.headImgBig != null ? this.headImgBig.hashCode() : 0);
      result = result * 37 + (this.imgState != null ? this.imgState.hashCode() : 0);
      result = result * 37 + (this.exp != null ? this.exp.hashCode() : 0);
      result = result * 37 + (this.createTime != null ? this.createTime.hashCode() : 0);
      result = result * 37 + (this.updateTime != null ? this.updateTime.hashCode() : 0);
      result = result * 37 + (this.description != null ? this.description.hashCode() : 0);
      result = result * 37 + (this.gender != null ? this.gender.hashCode() : 0);
      result = result * 37 + (this.place != null ? this.place.hashCode() : 0);
      result = result * 37 + (this.follow != null ? this.follow.hashCode() : 0);
      result = result * 37 + (this.follower != null ? this.follower.hashCode() : 0);
      result = result * 37 + (this.totalOnlineTime != null ? this.totalOnlineTime.hashCode() : 0);
      result = result * 37 + (this.totalMicTime != null ? this.totalMicTime.hashCode() : 0);
      result = result * 37 + (this.topRanking != null ? this.topRanking.hashCode() : 0);
      result = result * 37 + (this.weekTopRanking != null ? this.weekTopRanking.hashCode() : 0);
      result = result * 37 + (this.guardianLevle != null ? this.guardianLevle.hashCode() : 0);
      result = result * 37 + (this.audioChannelId != null ? this.audioChannelId.hashCode() : 0);
      result = result * 37 + (this.videoChannelId != null ? this.videoChannelId.hashCode() : 0);
      result = result * 37 + (this.maxChannelId != null ? this.maxChannelId.hashCode() : 0);
      result = result * 37 + (this.master != null ? this.master.hashCode() : 0);
      result = result * 37 + (this.userUnvoiceType != null ? this.userUnvoiceType.hashCode() : 0);
      result = result * 37 + (this.masterUnvoiceType != null ? this.masterUnvoiceType.hashCode() : 0);
      result = result * 37 + (this.isAdministrators != null ? this.isAdministrators.hashCode() : 0);
      result = result * 37 + (this.superAdminUnvoiceType != null ? this.superAdminUnvoiceType.hashCode() : 0);
      // Stores the result so later calls skip all 28 steps.
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Builds a readable form listing only non-null fields in tag order; unknown bytes are not shown
   * and Strings are printed without quotes.
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // Every entry starts with a comma and space, so no entry needs to know whether it is the
    // first.
    if (this.id != null) {
      builder.append(", id=").append(this.id);
    }
    if (this.name != null) {
      builder.append(", name=").append(this.name);
    }
    if (this.level != null) {
      builder.append(", level=").append(this.level);
    }
    if (this.headImgSmall != null) {
      builder.append(", headImgSmall=").append(this.headImgSmall);
    }
    if (this.headImgMid != null) {
      builder.append(", headImgMid=").append(this.headImgMid);
    }
    if (this.headImgBig != null) {
      builder.append(", headImgBig=").append(this.headImgBig);
    }
    if (this.imgState != null) {
      builder.append(", imgState=").append(this.imgState);
    }
    if (this.exp != null) {
      builder.append(", exp=").append(this.exp);
    }
    if (this.createTime != null) {
      builder.append(", createTime=").append(this.createTime);
    }
    if (this.updateTime != null) {
      builder.append(", updateTime=").append(this.updateTime);
    }
    if (this.description != null) {
      builder.append(", description=").append(this.description);
    }
    if (this.gender != null) {
      builder.append(", gender=").append(this.gender);
    }
    if (this.place != null) {
      builder.append(", place=").append(this.place);
    }
    if (this.follow != null) {
      builder.append(", follow=").append(this.follow);
    }
    if (this.follower != null) {
      builder.append(", follower=").append(this.follower);
    }
    if (this.totalOnlineTime != null) {
      builder.append(", totalOnlineTime=").append(this.totalOnlineTime);
    }
    if (this.totalMicTime != null) {
      builder.append(", totalMicTime=").append(this.totalMicTime);
    }
    if (this.topRanking != null) {
      builder.append(", topRanking=").append(this.topRanking);
    }
    if (this.weekTopRanking != null) {
      builder.append(", weekTopRanking=").append(this.weekTopRanking);
    }
    if (this.guardianLevle != null) {
      builder.append(", guardianLevle=").append(this.guardianLevle);
    }
    if (this.audioChannelId != null) {
      builder.append(", audioChannelId=").append(this.audioChannelId);
    }
    if (this.videoChannelId != null) {
      builder.append(", videoChannelId=").append(this.videoChannelId);
    }
    if (this.maxChannelId != null) {
      builder.append(", maxChannelId=").append(this.maxChannelId);
    }
    if (this.master != null) {
      builder.append(", master=").append(this.master);
    }
    if (this.userUnvoiceType != null) {
      builder.append(", userUnvoiceType=").append(this.userUnvoiceType);
    }
    if (this.masterUnvoiceType != null) {
      builder.append(", masterUnvoiceType=").append(this.masterUnvoiceType);
    }
    if (this.isAdministrators != null) {
      builder.append(", isAdministrators=").append(this.isAdministrators);
    }
    if (this.superAdminUnvoiceType != null) {
      builder.append(", superAdminUnvoiceType=").append(this.superAdminUnvoiceType);
    }
    // Swaps the leading comma and space of the first entry for the class name and brace: with id =
    // 7 and name a, the text goes from ', id=7, name=a' to 'PBPlayer{id=7, name=a'. With every
    // field null the builder is empty, replace clamps the end to length 0 and just inserts the
    // prefix, giving PBPlayer{}.
    builder.replace(0, 2, "PBPlayer{");
    builder.append('}');
    return builder.toString();
  }
  
  /**
   * Reads and writes PBPlayer. The two overrides below only delegate to computeSize and readBody,
   * so all logic changes belong in those methods and in encode.
   */
  private static final class PlayerAdapter
    extends ProtoAdapter<PBPlayer>
  {
    /**
     * LENGTH_DELIMITED is the wire type used when a PBPlayer is nested inside another message,
     * which is written as a length prefix followed by the bytes from encode.
     */
    PlayerAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, PBPlayer.class);
    }
    
    @Override
    public int encodedSize(PBPlayer player)
    {
      return computeSize(player);
    }
    
    @Override
    public PBPlayer decode(ProtoReader reader) throws IOException
    {
      return readBody(reader);
    }
    
    /**
     * Adds the tag-plus-value size of every non-null field and then the raw length of the unknown
     * bytes. The total must match what encode writes byte for byte, since it serves as the length
     * prefix of a nested message; a field added to encode but not here would break decoding of
     * whatever follows.
     */
    public int computeSize(PBPlayer player)
    {
      // Tags 1 to 15 need a one-byte key, tags 16 to 28 a two-byte key. With id = 1 (zigzag 2, one
      // byte) and name ab, the size is 1 + 1 for id plus 1 + 1 + 2 for name, 6 in total;
      // totalOnlineTime = 0 would add 2 + 1 = 3 more.
      return (player.id != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, player.id) : 0)
        + (player.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, player.name) : 0)
        + (player.level != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, player.level) : 0)
        + (player.headImgSmall != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, player.headImgSmall) : 0)
        + (player.headImgMid != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, player.headImgMid) : 0)
        + (player.headImgBig != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, player.headImgBig) : 0)
        + (player.imgState != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, player.imgState) : 0)
        + (player.exp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, player.exp) : 0)
        + (player.createTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(9, player.createTime) : 0)
        + (player.updateTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(10, player.updateTime) : 0)
        + (player.description != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, player.description) : 0)
        + (player.gender != null ? ProtoAdapter.UINT32.encodedSizeWithTag(12, player.gender) : 0)
        + (player.place != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, player.place) : 0)
        + (player.follow != null ? ProtoAdapter.UINT32.encodedSizeWithTag(14, player.follow) : 0)
        + (player.follower != null ? ProtoAdapter.UINT32.encodedSizeWithTag(15, player.follower) : 0)
        + (player.totalOnlineTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(16, player.totalOnlineTime) : 0)
        + (player.totalMicTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(17, player.totalMicTime) : 0)
        + (player.topRanking != null ? ProtoAdapter.UINT32.encodedSizeWithTag(18, player.topRanking) : 0)
        + (player.weekTopRanking != null ? ProtoAdapter.UINT32.encodedSizeWithTag(19, player.weekTopRanking) : 0)
        + (player.guardianLevle != null ? ProtoAdapter.UINT32.encodedSizeWithTag(20, player.guardianLevle) : 0)
        + (player.audioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(21, player.audioChannelId) : 0)
        + (player.videoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(22, player.videoChannelId) : 0)
        + (player.maxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(23, player.maxChannelId) : 0)
        + (player.master != null ? ProtoAdapter.UINT32.encodedSizeWithTag(24, player.master) : 0)
        + (player.userUnvoiceType != null ? ProtoAdapter.UINT32.encodedSizeWithTag(25, player.userUnvoiceType) : 0)
        + (player.masterUnvoiceType != null ? ProtoAdapter.UINT32.encodedSizeWithTag(26, player.masterUnvoiceType) : 0)
        + (player.isAdministrators != null ? ProtoAdapter.UINT32.encodedSizeWithTag(27, player.isAdministrators) : 0)
        + (player.superAdminUnvoiceType != null ? ProtoAdapter.UINT32.encodedSizeWithTag(28, player.superAdminUnvoiceType) : 0)
        + player.unknownFields().size();
    }
    
    /**
     * Writes each non-null field with its tag in ascending order 1 to 28, then the unknown bytes.
     * The null checks and adapters here must stay in step with computeSize.
     */
    public void encode(ProtoWriter writer, PBPlayer player) throws IOException
    {
      // A null field is skipped entirely, but a field set to 0 is still written, costing its key
      // and value bytes.
      if (player.id != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 1, player.id);
      }
      if (player.name != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, player.name);
      }
      if (player.level != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 3, player.level);
      }
      if (player.headImgSmall != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, player.headImgSmall);
      }
      if (player.headImgMid != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, player.headImgMid);
      }
      if (player.headImgBig != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 6, player.headImgBig);
      }
      if (player.imgState != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 7, player.imgState);
      }
      if (player.exp != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 8, player.exp);
      }
      if (player.createTime != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 9, player.createTime);
      }
      if (player.updateTime != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 10, player.updateTime);
      }
      if (player.description != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 11, player.description);
      }
      if (player.gender != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 12, player.gender);
      }
      if (player.place != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 13, player.place);
      }
      if (player.follow != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 14, player.follow);
      }
      if (player.follower != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 15, player.follower);
      }
      if (player.totalOnlineTime != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 16, player.totalOnlineTime);
      }
      if (player.totalMicTime != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 17, player.totalMicTime);
      }
      if (player.topRanking != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 18, player.topRanking);
      }
      if (player.weekTopRanking != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 19, player.weekTopRanking);
      }
      if (player.guardianLevle != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 20, player.guardianLevle);
      }
      if (player.audioChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 21, player.audioChannelId);
      }
      if (player.videoChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 22, player.videoChannelId);
      }
      if (player.maxChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 23, player.maxChannelId);
      }
      if (player.master != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 24, player.master);
      }
      if (player.userUnvoiceType != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 25, player.userUnvoiceType);
      }
      if (player.masterUnvoiceType != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 26, player.masterUnvoiceType);
      }
      if (player.isAdministrators != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 27, player.isAdministrators);
      }
      if (player.superAdminUnvoiceType != null) {
        ProtoAdapter.UINT32.encodeWithTag(writer, 28, player.superAdminUnvoiceType);
      }
      // Unknown bytes are appended after all known fields, so a tag that arrived between known
      // fields moves to the end on re-encoding while the decoded values stay the same.
      writer.writeBytes(player.unknownFields());
    }
    
    /**
     * Reads fields until the end of this message, routing each known tag to its builder setter and
     * keeping anything else as unknown bytes. Fields that never appear stay null in the result,
     * not their DEFAULT_ values.
     */
    public PBPlayer readBody(ProtoReader reader) throws IOException
    {
      PBPlayer.PlayerBuilder builder = new PBPlayer.PlayerBuilder();
      // beginMessage returns a token that must be handed back to endMessage below, so a nested
      // message's reading stops at its own boundary.
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 once the bytes of this message are used up, which ends the loop.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        // Tags outside 1 to 28 are read with the raw adapter for their wire type and kept, so
        // encode can write them back unchanged.
        default: 
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
          break;
        // If a tag appears more than once, each setter call overwrites the previous value, so the
        // last occurrence wins.
        case 1: 
          builder.setId((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 2: 
          builder.setName((String)ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          // UINT32 decodes into an int, so a wire value above Integer.MAX_VALUE becomes a negative
          // Integer.
          builder.setLevel((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 4: 
          builder.setHeadImgSmall((String)ProtoAdapter.STRING.decode(reader));
          break;
        case 5: 
          builder.setHeadImgMid((String)ProtoAdapter.STRING.decode(reader));
          break;
        case 6: 
          builder.setHeadImgBig((String)ProtoAdapter.STRING.decode(reader));
          break;
        case 7: 
          builder.setImgState((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 8: 
          builder.setExp((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 9: 
          builder.setCreateTime((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 10: 
          builder.setUpdateTime((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 11: 
          builder.setDescription((String)ProtoAdapter.STRING.decode(reader));
          break;
        case 12: 
          builder.setGender((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 13: 
          builder.setPlace((String)ProtoAdapter.STRING.decode(reader));
          break;
        case 14: 
          builder.setFollow((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 15: 
          builder.setFollower((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 16: 
          builder.setTotalOnlineTime((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 17: 
          builder.setTotalMicTime((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 18: 
          builder.setTopRanking((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 19: 
          builder.setWeekTopRanking((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 20: 
          builder.setGuardianLevle((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 21: 
          builder.setAudioChannelId((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 22: 
          builder.setVideoChannelId((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 23: 
          builder.setMaxChannelId((Long)ProtoAdapter.SINT64.decode(reader));
          break;
        case 24: 
          builder.setMaster((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 25: 
          builder.setUserUnvoiceType((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 26: 
          builder.setMasterUnvoiceType((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 27: 
          builder.setIsAdministrators((Integer)ProtoAdapter.UINT32.decode(reader));
          break;
        case 28: 
          builder.setSuperAdminUnvoiceType((Integer)ProtoAdapter.UINT32.decode(reader));
        }
      }
      // Closes the message opened by beginMessage, returning the reader to the state of any
      // enclosing message before the result is built.
      reader.endMessage(token);
      // build() also attaches the unknown fields gathered by addUnknownField in the default case.
      return builder.build();
    }
  }
  
  /**
   * Mutable collector for PBPlayer values; every field starts null and no setter checks its
   * argument, so build() accepts any mix of set and unset fields.
   */
  public static final class PlayerBuilder
    extends Message.Builder<PBPlayer, PlayerBuilder>
  {
    /**
     * These public fields may also be assigned directly instead of through the setters; build()
     * reads them as they are at that moment.
     */
    public Long audioChannelId;
    public Long createTime;
    public String description;
    public Integer exp;
    public Integer follow;
    public Integer follower;
    public Integer gender;
    public Integer guardianLevle;
    public String headImgBig;
    public String headImgMid;
    public String headImgSmall;
    public Long id;
    public Integer imgState;
    public Integer isAdministrators;
    public Integer level;
    public Long maxChannelId;
    public Integer master;
    public Integer masterUnvoiceType;
    public String name;
    public String place;
    public Integer superAdminUnvoiceType;
    public Integer topRanking;
    public Long totalMicTime;
    public Long totalOnlineTime;
    public Long updateTime;
    public Integer userUnvoiceType;
    public Long videoChannelId;
    public Integer weekTopRanking;
    
    /**
     * Passes the current values in tag order, with buildUnknownFields() filling the unknownFields parameter. Each
     * call creates a new message, so the builder can be changed and built again.
     */
    public PBPlayer build()
    {
      return new PBPlayer(this.id, this.name, this.level, this.headImgSmall, this.headImgMid, this.headImgBig, this.imgState, this.exp, this.createTime, this.updateTime, this.description, this.gender, this.place, this.follow, this.follower, this.totalOnlineTime, this.totalMicTime, this.topRanking, this.weekTopRanking, this.guardianLevle, this.audioChannelId, this.videoChannelId, this.maxChannelId, this.master, this.userUnvoiceType, this.masterUnvoiceType, this.isAdministrators, this.superAdminUnvoiceType, buildUnknownFields());
    }
    
    /**
     * readBody routes tag 21 here; each setter returns this so calls can be chained.
     */
    public PlayerBuilder setAudioChannelId(Long audioChannelId)
    {
      this.audioChannelId = audioChannelId;
      return this;
    }
    
    /**
     * Receives tag 9 during decoding.
     */
    public PlayerBuilder setCreateTime(Long createTime)
    {
      this.createTime = createTime;
      return this;
    }
    
    /**
     * Receives tag 11; a null argument leaves description absent in the built message.
     */
    public PlayerBuilder setDescription(String description)
    {
      this.description = description;
      return this;
    }
    
    /**
     * Receives tag 8, decoded as UINT32.
     */
    public PlayerBuilder setExp(Integer exp)
    {
      this.exp = exp;
      return this;
    }
    
    /**
     * Receives tag 14.
     */
    public PlayerBuilder setFollow(Integer follow)
    {
      this.follow = follow;
      return this;
    }
    
    /**
     * Receives tag 15.
     */
    public PlayerBuilder setFollower(Integer follower)
    {
      this.follower = follower;
      return this;
    }
    
    /**
     * Receives tag 12, decoded as UINT32.
     */
    public PlayerBuilder setGender(Integer gender)
    {
      this.gender = gender;
      return this;
    }
    
    /**
     * Receives tag 20.
     */
    public PlayerBuilder setGuardianLevle(Integer guardianLevle)
    {
      this.guardianLevle = guardianLevle;
      return this;
    }
    
    /**
     * Receives tag 6, a STRING field.
     */
    public PlayerBuilder setHeadImgBig(String headImgBig)
    {
      this.headImgBig = headImgBig;
      return this;
    }
    
    /**
     * Receives tag 5.
     */
    public PlayerBuilder setHeadImgMid(String headImgMid)
    {
      this.headImgMid = headImgMid;
      return this;
    }
    
    /**
     * Receives tag 4.
     */
    public PlayerBuilder setHeadImgSmall(String headImgSmall)
    {
      this.headImgSmall = headImgSmall;
      return this;
    }
    
    /**
     * Receives tag 1; passing null clears id, so encode skips tag 1 for the built message.
     */
    public PlayerBuilder setId(Long id)
    {
      this.id = id;
      return this;
    }
    
    /**
     * Receives tag 7.
     */
    public PlayerBuilder setImgState(Integer imgState)
    {
      this.imgState = imgState;
      return this;
    }
    
    /**
     * Receives tag 27, decoded as UINT32.
     */
    public PlayerBuilder setIsAdministrators(Integer isAdministrators)
    {
      this.isAdministrators = isAdministrators;
      return this;
    }
    
    /**
     * Receives tag 3.
     */
    public PlayerBuilder setLevel(Integer level)
    {
      this.level = level;
      return this;
    }
    
    /**
     * Receives tag 23, a zigzag SINT64 field.
     */
    public PlayerBuilder setMaxChannelId(Long maxChannelId)
    {
      this.maxChannelId = maxChannelId;
      return this;
    }
    
    /**
     * Receives tag 24.
     */
    public PlayerBuilder setMaster(Integer master)
    {
      this.master = master;
      return this;
    }
    
    /**
     * Receives tag 26.
     */
    public PlayerBuilder setMasterUnvoiceType(Integer masterUnvoiceType)
    {
      this.masterUnvoiceType = masterUnvoiceType;
      return this;
    }
    
    /**
     * Receives tag 2, a STRING field.
     */
    public PlayerBuilder setName(String name)
    {
      this.name = name;
      return this;
    }
    
    /**
     * Receives tag 13.
     */
    public PlayerBuilder setPlace(String place)
    {
      this.place = place;
      return this;
    }
    
    /**
     * Receives tag 28, the highest known tag; anything above it goes to the unknown bytes.
     */
    public PlayerBuilder setSuperAdminUnvoiceType(Integer superAdminUnvoiceType)
    {
      this.superAdminUnvoiceType = superAdminUnvoiceType;
      return this;
    }
    
    /**
     * Receives tag 18.
     */
    public PlayerBuilder setTopRanking(Integer topRanking)
    {
      this.topRanking = topRanking;
      return this;
    }
    
    /**
     * Receives tag 17; as a tag above 15 it costs a two-byte key when written.
     */
    public PlayerBuilder setTotalMicTime(Long totalMicTime)
    {
      this.totalMicTime = totalMicTime;
      return this;
    }
    
    /**
     * Receives tag 16.
     */
    public PlayerBuilder setTotalOnlineTime(Long totalOnlineTime)
    {
      this.totalOnlineTime = totalOnlineTime;
      return this;
    }
    
    /**
     * Receives tag 10, a zigzag SINT64 field.
     */
    public PlayerBuilder setUpdateTime(Long updateTime)
    {
      this.updateTime = updateTime;
      return this;
    }
    
    /**
     * Receives tag 25.
     */
    public PlayerBuilder setUserUnvoiceType(Integer userUnvoiceType)
    {
      this.userUnvoiceType = userUnvoiceType;
      return this;
    }
    
    /**
     * Receives tag 22.
     */
    public PlayerBuilder setVideoChannelId(Long videoChannelId)
    {
      this.videoChannelId = videoChannelId;
      return this;
    }
    
    /**
     * Receives tag 19; like every setter it overwrites any earlier value for the same tag.
     */
    public PlayerBuilder setWeekTopRanking(Integer weekTopRanking)
    {
      this.weekTopRanking = weekTopRanking;
      return this;
    }
  }
}
