/*
 * Describes one user in a room, filled either from a protobuf PBPlayer through inject or from a
 * JSON map through parse. Equality uses uid alone, and natural ordering sorts by weight from high
 * to low, so a sorted list puts the largest weight first. isOpenMic combines three voice settings
 * that inject copies from the player.
 */
package com.eldanex.live.sdk.bean;

import android.text.TextUtils;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.room.protobuf.PBPlayer;

import org.json.JSONObject;

public class RoomUserInfo extends BaseBean implements Comparable<RoomUserInfo> {
    /**
     * id 房间内唯一其实默认就是 这个uid
     */
    public long uid;
    public String nickname;
    /**
     * 金币
     */
    public String coin = "";

    /**
     * 美豆
     */
    public String preCoin="-1";
    /**
     * 性别
     */
    public int gender = 0;
    public int master;
    /**
     * 用户等级
     */
    public int level;
    /**
     * 个性签名
     */
    public String idiograph = "";
    /**
     * 给房间内 userUnvoiceType 开关白名单与禁言配置
     */
    public int userUnvoiceType;
    /**
     * 给房间内房主 masterUnvoiceType 开关白名单与禁言配置
     */
    public int masterUnvoiceType;
    /**
     * 超级管理员开关白名单
     */
    public int superAdminUnvoiceType;
    /**
     * 是否 管理员则为1 否则0 super还是多于 admin
     */
    public int isAdministrators;
    /**
     * 小头像
     */
    public String headImgSmall = "";
    /**
     * 中头像
     */
    public String headImgMid = "";
    /**
     * 大头像
     */
    public String headImgBig = "";
    /**
     * img验证的状态
     */
    public int imgState;
    /**
     * 经验
     */
    public int exp;
    /**
     * 粉丝
     */
    public long follower;
    /**
     * 关注
     */
    public long follow;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 更新时间
     */
    public long updateTime;
    /**
     * 个人布告(个人说明)
     */
    public String description;
    /**
     * 是否关注
     */
    public boolean isFollow = false;
    /**
     * 守护等级
     */
    public int guardLevel;
    /**
     * 守护人数
     */
    public long guards;
    /**
     * 地区
     */
    public String place = "";
    /**
     * 年龄
     */
    public int age;
    /**
     * 累计上麦时长
     */
    public long totalMicTime;
    /**
     * 累计在线时长
     */
    public long totalOnLineTime;
    /**
     * 亲友团日榜
     */
    public int topRanking;
    /**
     * 亲友团周榜
     */
    public int weekTopRanking;
    /**
     * 权重
     */
    public int weight;
    /**
     * UID其实就是rid rid=uid 主播的音频频道ID
     */
    public long audioChannelId;
    /**
     * rid=videoId 主播的视频频道ID
     */
    public long videoChannelId;
    /**
     * rid       主播的拉流频道ID
     */
    public long maxChannelId;
    /**
     * Neither inject nor parse writes isSpeaking or isSinger; only callers set them.
     */
    public boolean isSpeaking;
    public boolean isSinger;

    /**
     * 三个开关量都为 2 时才算开麦
     */
    public boolean isOpenMic() {
        // Each switch must equal 2; e.g. super 2, master 2, user 1 gives false, and any value
        // other than 2 at an outer level returns false without checking the rest.
        if (superAdminUnvoiceType == 2) {
            if (masterUnvoiceType == 2) {
                return userUnvoiceType == 2;
            }
        }
        return false;
    }

    public RoomUserInfo() {
        super();
    }

    public RoomUserInfo(long uid) {
        super();
        this.uid = uid;
    }

    /**
     * Copies a player message into this object. A null player id becomes uid 0; empty or null head
     * image URLs become "", so those three fields are never null afterwards, while nickname,
     * description and place are copied as is and may be null.
     */
    public void inject(PBPlayer player) {
        uid = player.id == null ? 0 : player.id.longValue();
        nickname = player.name;
        level = player.level;
        if (TextUtils.isEmpty(player.headImgSmall))
            headImgSmall = "";
        else
            headImgSmall = player.headImgSmall;
        if (TextUtils.isEmpty(player.headImgMid))
            headImgMid = "";
        else
            headImgMid = player.headImgMid;
        if (TextUtils.isEmpty(player.headImgBig))
            headImgBig = "";
        else
            headImgBig = player.headImgBig;
        // Wrapped numeric fields go through AppUtils.intValueOrZero or longValueOrZero instead of
        // direct unboxing; follow and follower are read as int and widened to long.
        imgState =  AppUtils.intValueOrZero(player.imgState);
        exp =  AppUtils.intValueOrZero(player.exp);
        createTime =  AppUtils.longValueOrZero(player.createTime);
        updateTime =  AppUtils.longValueOrZero(player.updateTime);

        description = player.description;
        gender =  AppUtils.intValueOrZero(player.gender);
        place = player.place;
        follow = AppUtils.intValueOrZero(player.follow);
        follower = AppUtils.intValueOrZero(player.follower);
        totalMicTime =  AppUtils.longValueOrZero(player.totalMicTime);
        totalOnLineTime =  AppUtils.longValueOrZero(player.totalOnlineTime);
        topRanking =  AppUtils.intValueOrZero(player.topRanking);
        weekTopRanking =  AppUtils.intValueOrZero(player.weekTopRanking);
        guardLevel = AppUtils.intValueOrZero(player.guardianLevle);
        audioChannelId = AppUtils.longValueOrZero(player.audioChannelId);
        videoChannelId = AppUtils.longValueOrZero(player.videoChannelId);
        maxChannelId = AppUtils.longValueOrZero(player.maxChannelId);
        master = AppUtils.intValueOrZero(player.master);
        // Only master 0 sets weight to 10000; any other master value leaves the current weight, so
        // a reused object keeps its earlier weight.
        if (master == 0) {
            weight = 10000;
        }
        userUnvoiceType = AppUtils.intValueOrZero(player.userUnvoiceType);
        masterUnvoiceType = AppUtils.intValueOrZero(player.masterUnvoiceType);
        isAdministrators = AppUtils.intValueOrZero(player.isAdministrators);
        superAdminUnvoiceType = AppUtils.intValueOrZero(player.superAdminUnvoiceType);

    }

    /**
     * uid must be set before the call: the nested object is looked up under the key
     * String.valueOf(uid), e.g. uid 42 reads the "42" entry, and uid is then overwritten from that
     * object's "id".
     */
    @Override
    public void parse(JSONObject json) {
        JSONObject obj = getJSONObject(json, String.valueOf(uid));
        Logger.debug("RoomMicUserInfo", "obj=" + obj.toString());

        uid = getLong(obj, "id");
        headImgSmall = getString(obj, "headImgSmall");
        headImgMid = getString(obj, "headImgMid");
        headImgBig = getString(obj, "headImgBig");
        level = getInt(obj, "level");
        // Here weight comes straight from the "weight" key, unlike inject, which sets it only when
        // master is 0.
        weight = getInt(obj, "weight");
        nickname = obj.optString("nickname");
        idiograph = obj.optString("description");
        // A value read back as the literal text "null" is replaced: description becomes "" and
        // place becomes "-1".
        if (idiograph.equals("null")) {
            idiograph = "";
        }
        gender = getInt(obj, "gender");
        place = obj.optString("place");
        if (place.equals("null")) {
            place = "-1";
        }
        follow = getInt(obj, "follow");
        follower = getInt(obj, "follower");
    }

    /**
     * 获取Id
     *
     * @return long id
     */
    public long getTargetId() {
        return uid;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * 获取名字
     *
     * @return String nickname
     */
    public String getTargetName() {
        return nickname;
    }

    /**
     * 获取当前成员排序的位置
     */
    public int getListLocation() {
        return weight;
    }

    /**
     * 判断男性
     */
    public boolean isMale() {
        // Gender 0 counts as male, which is also the field's default, so an unset gender reads as
        // male.
        return gender == 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when their uids match, whatever the other fields hold; arguments
        // of any other type fall back to super.equals.
        if (o instanceof RoomUserInfo) {
            RoomUserInfo info = (RoomUserInfo) o;
            return uid == info.uid;
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        // Builds a one-line summary; the first field is preceded by ", " so the output starts
        // "RoomUserInfo{, uid=".
        return "RoomUserInfo{" + "" +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", master=" + master +
                ", userUnvoiceType=" + userUnvoiceType +
                ", masterUnvoiceType=" + masterUnvoiceType +
                ", superAdminUnvoiceType=" + superAdminUnvoiceType +
                ", isAdministrators=" + isAdministrators +
                ", guardLevel=" + guardLevel +
                ", weight=" + weight +
                ", isSinger=" + isSinger +
                ", headImgMid='" + headImgMid + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * Orders by weight descending: weight 10000 against 5 returns -1, so the 10000 entry comes
     * first; equal weights return 0.
     */
    @Override
    public int compareTo(RoomUserInfo another) {
        if (weight > another.weight) {
            return -1;
        } else if (weight < another.weight) {
            return 1;
        } else {
            return 0;
        }
    }
}
