/*
 * Gathers many update holders for a live room as static nested classes of RoomUpdates. They cover
 * users online and in lists, media and video layout, songs and playlists, timers, progress,
 * notices, gifts, orders and guest invitations. Each is plain data: constructors copy their
 * arguments into public mutable fields, and most object fields keep the very reference passed in,
 * so later changes to a passed list or object show through the holder. Classes with a no-argument
 * constructor either carry nothing or leave their fields at Java defaults until a caller assigns
 * them. Apart from constructors, the only method is AuthorizedMicChannels.toString.
 */
package com.eldanex.live.sdk.room.event;

import com.eldanex.live.sdk.bean.Gift;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.protobuf.DoLike;
import com.eldanex.live.sdk.room.protobuf.MediaSet;
import com.eldanex.live.sdk.room.protobuf.Songs;

import java.util.List;

public class RoomUpdates {
    /***************************直播房间更新************************************/
    public static class UserOnline {

        /**
         * Stored by reference with no null check; UserOffline has the same single field and
         * differs only by its type.
         */
        public RoomUserInfo user; //直播的userInfo

        public UserOnline(RoomUserInfo user) {
            this.user = user;
        }

    }

    public static class UserOffline {
        public RoomUserInfo user; //直播的userInfo

        public UserOffline(RoomUserInfo user) {
            this.user = user;
        }

    }

    /**
     * 电平信号
     */
    public static class Pulse {
        public long timestamp;
        public int sequence;

        /**
         * timestamp and sequence are copied independently; nothing here orders or compares them,
         * so detecting gaps or reordering is up to readers.
         */
        public Pulse(long timestamp, int sequence) {
            this.timestamp = timestamp;
            this.sequence = sequence;
        }
    }

    /**
     * 点赞信息
     */
    public static class Likes {
        public List<DoLike> likes;

        /**
         * Holds the caller's list itself, not a copy, so adding to that list after construction
         * also changes this update; a null list is stored as is.
         */
        public Likes(List<DoLike> likes) {
            this.likes = likes;
        }
    }

    public static class MediaUpdate {
        public MediaSet mediaSet;

        public long timestamp;

        /**
         * Keeps the MediaSet reference directly, unlike RoomSnapshot, which stores the result of
         * calling newBuilder on its argument.
         */
        public MediaUpdate(MediaSet mediaSet, long timestamp) {
            this.mediaSet = mediaSet;
            this.timestamp = timestamp;
        }
    }

    /****************************视频参数更新****************************************/

    public static class Viewport {
        public int x;
        public int y;
        public float scaleX;
        public float scaleY;

        /**
         * Position is two ints while the two scale factors are separate floats, so a non-uniform
         * scale such as 1.5 by 2.0 is accepted.
         */
        public Viewport(int x, int y, float scaleX, float scaleY) {
            this.x = x;
            this.y = y;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }
    }

    public static class Range {
        public int start;
        public int end;

        /**
         * start and end are not compared, so Range(10, 5) is built as given; code that walks from
         * start to end must cope with end below start.
         */
        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class Point2 {

        public int x;
        public int y;

        public Point2(int x, int y) {
            this.x = x;
            this.y = y;
        }

    }

    /***********************播放音乐*******************************/
    public static class SongPlayed {
        public Songs song;

        public SongPlayed(Songs song) {
            this.song = song;
        }
    }

    /**
     * Same shape as SongPlayed; only the class tells a selected song from a played one.
     */
    public static class SongSelected {
        public Songs song;

        public SongSelected(Songs song) {
            this.song = song;
        }
    }

    public static class Rank {
        public int rank;
        public String name;
        public int score;
        public int change;

        /**
         * All four values are stored as given; change may be any int, negative included, and is
         * not checked against rank.
         */
        public Rank(int rank, String name, int score, int change) {
            this.rank = rank;
            this.name = name;
            this.score = score;
            this.change = change;
        }
    }

    public static class Level {
        public int level;

        public Level(int level) {
            this.level = level;
        }
    }

    public static class Tag {
        public String name;
        public int count;

        public Tag(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    /********************计时******************************/
    public static class Timer2 {
        public int id;
        public long duration;

        public Timer2(int id, long duration) {
            this.id = id;
            this.duration = duration;
        }
    }

    public static class Countdown {
        public int remaining;
        public long startTime;

        /**
         * remaining and startTime are not derived from each other, so a reader must combine them
         * itself to know how far the countdown has gone.
         */
        public Countdown(int remaining, long startTime) {
            this.remaining = remaining;
            this.startTime = startTime;
        }
    }


    /***********************进度************************************/
    public static class Progress {
        public int percent;
        public long current;
        public long total;

        /**
         * percent is passed in, not computed; a caller with current 50 and total 200 must itself
         * pass 25, and mismatched values are stored without complaint, so no division by a zero
         * total happens here.
         */
        public Progress(int percent, long current, long total) {
            this.percent = percent;
            this.current = current;
            this.total = total;
        }
    }

    /**
     * Elapsed, Delay, Offset and Timeout each hold one long millis field; since the field is the
     * same, a handler must check the class to know which it got.
     */
    public static class Elapsed {
        public long millis;

        public Elapsed(long millis) {
            this.millis = millis;
        }
    }

    /**
     * 点歌
     */
    public static class SongQueued {
        public Songs song;
        public int position;

        /**
         * position is kept without any bounds check against a playlist size.
         */
        public SongQueued(Songs song, int position) {
            this.song = song;
            this.position = position;
        }
    }

    /**
     * Ping and the other field-free classes in this file, such as Blank, Finish, Cancel or Signal,
     * carry nothing; a receiver knows the event only by its class.
     */
    public static class Ping {
        public Ping() {
        }
    }

    public static class Message2 {
        public int code;
        public int type;        //具体事件类型.
        public String text; //信息体.

        /**
         * code and type are two independent ints copied unchanged, and text may be null.
         */
        public Message2(int code, int type, String text) {
            this.code = code;
            this.type = type;
            this.text = text;
        }

    }

    public static class Playlist {
        public List<Songs> songs;
        public boolean shuffled;

        /**
         * The list is kept by reference and shuffled is only a flag; the constructor does not
         * reorder anything, so the songs stay in whatever order the caller passed.
         */
        public Playlist(List<Songs> songs, boolean shuffled) {
            this.songs = songs;
            this.shuffled = shuffled;
        }
    }

    /** 点歌操作结果: 0 置顶成功, 1 删除成功, 2 切歌, 3/4/5 置顶/删除/清空失败 */
    public static class Code {
        public int code;

        /**
         * Any int is accepted; a value outside the listed codes passes through unchanged.
         */
        public Code(int code) {
            this.code = code;
        }
    }

    /** 已点歌曲全部唱完 */
    public static class SongsFinished {
    }

    public static class Index {
        public int index;

        public Index(int index) {
            this.index = index;
        }
    }

    public static class Blank {
        public Blank() {

        }
    }

    public static class Credentials {
        public String appId;
        public String token;
        public String channel;
        public long expireAt;

        /**
         * All four values are copied without checks; expireAt's clock and unit are not fixed here,
         * so an expiry test must use the same time source as the sender.
         */
        public Credentials(String appId, String token, String channel, long expireAt) {
            this.appId = appId;
            this.token = token;
            this.channel = channel;
            this.expireAt = expireAt;
        }
    }

    public static class Status {
        public int status;

        public Status(int status) {
            this.status = status;
        }
    }

    public static class Reserved {
        public Reserved() {

        }
    }

    /************************房间观众列表更新************************************/
    public static class UserList {

        public List<RoomUserInfo> users; //房间用户列表

        public int total;      //房间内总用户数

        /**
         * users and total are independent: 20 listed users with total 350 is valid, since the
         * constructor checks neither against the other.
         */
        public UserList(List<RoomUserInfo> users, int total) {
            this.users = users;
            this.total = total;
        }

    }

    public static class Resolution {
        public int width;

        /**
         * Carries only a width, with no height field, unlike Dimension.
         */
        public Resolution(int width) {
            this.width = width;
        }
    }

    public static class Score {
        public int value;

        public Score(int value) {
            this.value = value;
        }
    }

    public static class Session {
        public long startTime;
        public boolean active;

        /**
         * Leaves startTime at 0 and active at false; callers set both after construction.
         */
        public Session() {

        }
    }

    public static class Finish {
        public Finish() {

        }
    }

    public static class Audience {
        public List<RoomUserInfo> users;

        /**
         * Audience, Guests and Speakers each wrap one user list by reference and differ only in
         * type.
         */
        public Audience(List<RoomUserInfo> users) {
            this.users = users;
        }
    }

    public static class Guests {
        public List<RoomUserInfo> users;

        public Guests(List<RoomUserInfo> users) {
            this.users = users;
        }
    }

    public static class Wait {
        public Wait() {

        }
    }


    public static class Dimension {
        public int width = 1;
        public int height = 2;

        /**
         * The only constructor always overwrites both initial values; new Dimension(1280, 720)
         * ends with width 1280 and height 720.
         */
        public Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Switch {
        public boolean on;

        /**
         * on starts false and stays so until a caller assigns it.
         */
        public Switch() {

        }
    }

    public static class Refresh {
        public Refresh() {

        }
    }

    public static class Delay {
        public long millis;

        public Delay(long millis) {
            this.millis = millis;
        }
    }

    public static class AuthorizedMicChannels {

        public long audioChannelId;
        public long videoChannelId;
        public long mixChannelId;


        /**
         * The three ids are copied as given; zero is accepted like any other value.
         */
        public AuthorizedMicChannels(long audioChannelId, long videoChannelId, long mixChannelId) {
            this.audioChannelId = audioChannelId;
            this.videoChannelId = videoChannelId;
            this.mixChannelId = mixChannelId;
        }

        /**
         * Joins the three ids into one line, e.g. ids 1, 2 and 3 give
         * AnchorAuthorizedConnectMicCallBack{audioChannelId=1, videoChannelId=2, mixChannelId=3}.
         */
        @Override
        public String toString() {
            return "AnchorAuthorizedConnectMicCallBack{"
                    + "audioChannelId=" + audioChannelId
                    + ", videoChannelId=" + videoChannelId
                    + ", mixChannelId=" + mixChannelId
                    + '}';
        }
    }

    public static class Seat {
        public int seat;
        public boolean occupied;

        /**
         * seat is not checked against any seat count, such as the total in Seats.
         */
        public Seat(int seat, boolean occupied) {
            this.seat = seat;
            this.occupied = occupied;
        }
    }

    public static class Speakers {
        public List<RoomUserInfo> users;

        public Speakers(List<RoomUserInfo> users) {
            this.users = users;
        }
    }

    public static class Limit {
        public int value;

        public Limit(int value) {
            this.value = value;
        }
    }

    public static class Toggle {
        public int index;
        public boolean enabled;

        public Toggle(int index, boolean enabled) {
            this.index = index;
            this.enabled = enabled;
        }
    }

    public static class Stats {
        public long startTime;
        public long endTime;
        public long bytes;
        public long packets;
        public boolean active;

        /**
         * Every field starts at zero or false, and nothing here checks that endTime follows
         * startTime.
         */
        public Stats() {

        }
    }

    public static class Empty {
        public Empty() {

        }
    }

    public static class Traffic {
        public long bytesUp;
        public long bytesDown;
        public long duration;
        public boolean enabled;

        /**
         * Like Stats, it starts with all counters at zero and enabled false until assigned.
         */
        public Traffic() {

        }
    }

    public static class Dismiss {
        public Dismiss() {

        }
    }

    public static class Cancel {
        public Cancel() {

        }
    }

    public static class Coordinates {
        public int x;
        public int y;

        /**
         * Same two int fields as Point2; neither class converts to the other.
         */
        public Coordinates(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Layout2 {
        public int x;
        public int y;
        public int width;
        public int height;
        public long timestamp;

        /**
         * Arguments come as x, y, height, width, timestamp, so new Layout2(0, 0, 720, 1280, t)
         * sets height 720 and width 1280; assigning timestamp first has no effect on the rest.
         */
        public Layout2(int x, int y, int height, int width, long timestamp) {
            this.timestamp = timestamp;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

    }

    public static class Setting {
        public int level = 0;
        public String name;
        public boolean enabled;
        public long timeout;

        /**
         * Only name comes from the constructor; level, enabled and timeout start at 0, false and
         * 0.
         */
        public Setting(String name) {
            this.name = name;
        }
    }

    public static class Offset {
        public long millis;

        public Offset(long millis) {
            this.millis = millis;
        }
    }

    public static class Link {
        public String url;

        public Link() {

        }
    }

    public static class Pending {
        public Pending() {

        }
    }

    public static class Announcement {
        public String title;
        public int type;
        public long time;
        public String subtitle;
        public String remark;
        public String icon;
        public int count;
        public String url;
        public int status;

        /**
         * There is no remark parameter, so remark always starts as an empty string rather than
         * null.
         */
        public Announcement(String title, int type, long time, String subtitle,
                            String icon, int count, String url, int status) {
            this.title = title;
            this.type = type;
            this.time = time;
            this.subtitle = subtitle;
            this.remark = "";
            this.icon = icon;
            this.count = count;
            this.url = url;
            this.status = status;
        }
    }

    public static class Bulletin {
        public String title;
        public int type;
        public long time;
        public String subtitle;
        public String remark;
        public String icon;
        public int count;
        public String url;
        public int status;

        /**
         * Field for field the same as Announcement, including the remark setup; the two differ
         * only in type.
         */
        public Bulletin(String title, int type, long time, String subtitle,
                        String icon, int count, String url, int status) {
            this.title = title;
            this.type = type;
            this.time = time;
            this.subtitle = subtitle;
            this.remark = "";
            this.icon = icon;
            this.count = count;
            this.url = url;
            this.status = status;
        }
    }

    public static class Slot {
        public int position;

        public Slot(int position) {
            this.position = position;
        }
    }

    public static class Value {
        public int value;

        public Value(int value) {
            this.value = value;
        }
    }


    /**
     * 台下用户
     */
    public static class UserCard {
        public RoomUserInfo user;

        public UserCard(RoomUserInfo user) {
            this.user = user;
        }
    }

    /**
     * 台下用户tag列表
     */
    public static class TagList {
        public int count;
        public List<String> tags;

        /**
         * count is not derived from tags, so count 12 with a three-item list is stored as given.
         */
        public TagList(int count, List<String> tags) {
            this.count = count;
            this.tags = tags;
        }
    }

    public static class Mention {
        public RoomUserInfo user;
        public String text;
        public long time;

        public Mention(RoomUserInfo user, String text, long time) {
            this.user = user;
            this.text = text;
            this.time = time;
        }
    }

    public static class Reply {
        public int code;
        public String text;

        /**
         * Reply and Error share the code-plus-text shape; only the class tells them apart.
         */
        public Reply(int code, String text) {
            this.code = code;
            this.text = text;
        }

    }

    public static class Sample {
        public long timestamp;
        public int bitrate;
        public int fps;

        public Sample(long timestamp, int bitrate, int fps) {
            this.timestamp = timestamp;
            this.bitrate = bitrate;
            this.fps = fps;
        }
    }

    /**
     * 房间快照
     */
    public static class RoomSnapshot {
        public int version;
        public List<RoomUserInfo> users; //房间用户列表
        public String roomName; //房间名
        public long createTime; //创建时间
        public String cover; //封面
        public int status; //房间状态
        public long updateTime; //更新时间
        public Songs currentSong; //当前播放歌曲
        public MediaSet.Builder mediaSettings; //主播视频设置信息
        /**
         * memberCount and seatCount are independent of users.size(), and none of them is checked
         * against maxUsers.
         */
        public int memberCount; //房间总人数
        public String notice; //最新通知
        public int maxUsers; //最大用户数
        public int seatCount; //连麦观众数
        public long expireTime; //过期时间
        public String owner; //拥有者ID

        /**
         * Of its fifteen parameters, fourteen are stored as passed, with users kept by reference;
         * for mediaSettings the field holds the result of newBuilder called on the argument, not
         * the argument itself.
         */
        public RoomSnapshot(int version, List<RoomUserInfo> users, String roomName, long
                createTime, String cover, int status, long updateTime,
                            Songs currentSong, MediaSet
                                    mediaSettings, int memberCount, String notice, int maxUsers, int
                                    seatCount,
                            long expireTime, String owner) {
            this.version = version;
            this.users = users;
            this.roomName = roomName;
            this.createTime = createTime;
            this.cover = cover;
            this.status = status;
            this.updateTime = updateTime;
            this.currentSong = currentSong;
            //保存传入媒体设置的Builder
            this.mediaSettings = mediaSettings.newBuilder();
            this.memberCount = memberCount;
            this.notice = notice;
            this.maxUsers = maxUsers;
            this.seatCount = seatCount;
            this.expireTime = expireTime;
            this.owner = owner;
        }
    }

    public static class GiftTransaction {
        public Gift gift; //礼物
        public RoomUserInfo sender; //赠予者
        public RoomUserInfo receiver; //被赠予者
        /**
         * The constructor does not set this, so every new GiftTransaction starts at 100 whatever
         * count was passed; count 5 still leaves 100 until a caller assigns amount.
         */
        public long amount = 100; //总额
        public int count; //数量

        public GiftTransaction(Gift gift, RoomUserInfo sender, RoomUserInfo receiver, int count) {
            this.gift = gift;
            this.sender = sender;
            this.receiver = receiver;
            this.count = count;
        }
    }

    public static class Closing {
        public Closing() {

        }
    }

    /**
     * This nested name shadows java.lang.Error inside RoomUpdates, so code there that means the
     * JDK class must write java.lang.Error.
     */
    public static class Error {
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }


    /***********************上下嘉宾 ********************************/

    /**
     * 邀请上麦
     */
    public static class Invitation {
        public String reason;
        public RoomUserInfo inviter; //邀请人
        public RoomUserInfo invitee; //被邀请人
        /**
         * The initial 0 is always replaced, since the only constructor assigns status from its
         * argument; Request's status field works the same way.
         */
        public int status = 0;
        public int timeout;

        /**
         * timeout is an int copied as given, with no lower bound, so zero or negative values pass
         * through.
         */
        public Invitation(String reason, RoomUserInfo inviter, RoomUserInfo invitee, int status,
                          int timeout) {
            this.reason = reason;
            this.inviter = inviter;
            this.invitee = invitee;
            this.status = status;
            this.timeout = timeout;
        }
    }

    /**
     * 上麦申请处理
     */
    public static class Request {
        public int status = 0;
        public String reason;
        public RoomUserInfo user;

        public Request(String reason, RoomUserInfo user, int status) {
            this.reason = reason;
            this.user = user;
            this.status = status;
        }
    }

    public static class Order {
        public long orderId;
        public long userId;
        public String productName;
        public long amount;
        public String currency;
        public int quantity;

        /**
         * amount and currency are kept apart with no conversion, so amount stays in whatever unit
         * the caller used.
         */
        public Order(long orderId, long userId, String productName, long amount, String currency,
                     int quantity) {
            this.orderId = orderId;
            this.userId = userId;
            this.productName = productName;
            this.amount = amount;
            this.currency = currency;
            this.quantity = quantity;
        }
    }

    public static class Payment {
        public long orderId;
        public long userId;
        public String subject;
        public long amount;
        public String channel;

        /**
         * Shares orderId and userId with Order, but nothing links the two; matching a Payment to
         * its Order rests on equal ids.
         */
        public Payment(long orderId, long userId, String subject, long amount, String channel) {
            this.orderId = orderId;
            this.userId = userId;
            this.subject = subject;
            this.amount = amount;
            this.channel = channel;
        }
    }


    public static class Spacer {
        public Spacer() {

        }
    }

    /**
     * 用户列表差异更新
     */
    public static class Diff {
        public List<RoomUserInfo> added;
        public List<RoomUserInfo> removed;
        public long version;

        /**
         * The lists are stored as given; nothing checks that a user is missing from one list when
         * present in the other.
         */
        public Diff(List<RoomUserInfo> added, List<RoomUserInfo> removed, long version) {
            this.added = added;
            this.removed = removed;
            this.version = version;
        }
    }

    /**
     * 批量属性更新
     */
    public static class Batch {
        public List<Long> ids;
        public List<RoomUserInfo> users;
        public long time;

        /**
         * The two list sizes are not compared, so 3 ids with 2 users is built as is.
         */
        public Batch(List<Long> ids, List<RoomUserInfo> users, long time) {
            this.ids = ids;
            this.users = users;
            this.time = time;
        }
    }

    /**
     * 座位状态
     */
    public static class Seats {
        public int total;
        public int occupied;
        public List<RoomUserInfo> users;

        /**
         * occupied is not derived from users or checked against total, so Seats(8, 3, a list of 5)
         * is built as given.
         */
        public Seats(int total, int occupied, List<RoomUserInfo> users) {
            this.total = total;
            this.occupied = occupied;
            this.users = users;
        }
    }

    public static class Keyword {
        public String text;

        public Keyword(String text) {
            this.text = text;
        }
    }

    public static class Placeholder {
        public Placeholder() {

        }
    }

    public static class Marker {
        public Marker() {

        }
    }

    /**
     * 房间不存在
     */
    public static class Missing {
        /**
         * The constructor leaves this text alone, so every new Missing carries it, though as a
         * public field it can still be replaced.
         */
        public String text = "房间不存在";

        public Missing() {

        }
    }

    /**
     * Gap, Signal and the other empty classes carry no data and differ only in type.
     */
    public static class Gap {
        public Gap() {

        }
    }

    public static class Signal {
        public Signal() {

        }
    }

    /**
     * 网络延迟
     */
    public static class Timeout {

        public long millis;

        /**
         * Same long millis shape as Elapsed, Delay and Offset, stored without a check for negative
         * values.
         */
        public Timeout(long millis) {
            this.millis = millis;
        }
    }

}
