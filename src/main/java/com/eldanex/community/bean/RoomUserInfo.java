/*
 * Holds a room user's profile. parse looks in the response for the sub-object whose key is the
 * current uid written as text. If it finds one, it fills the id, head images, level, weight,
 * nickname, description, gender, place and follow counts from it. If not, every field stays as it
 * was. This means uid must be set, usually through the long constructor, before parse runs. The
 * remaining fields, such as coin, the ranking fields and the channel ids, are not set here and
 * keep their defaults until other code assigns them. equals treats two RoomUserInfo objects with
 * the same uid as equal.
 */
package com.eldanex.community.bean;

import com.eldanex.live.lib.util.Logger;

import org.json.JSONObject;

public class RoomUserInfo extends com.eldanex.live.lib.net.http.BaseBean {
    private static final String TAG = "RoomMicUserInfo";

    /**
     * 居住地
     */
    public String place = "";
    public long uid;
    public String nickname;
    public String coin = "";
    /**
     * Starts at "-1"; nothing in this class changes it.
     */
    public String preCoin = "-1";
    public int age;

    /**
     * 0 男，1 ,女
     */
    public int gender = 0;
    public String idiograph = "";
    public String headImgSmall = "";
    public String headImgMid = "";
    public String headImgBig = "";
    public int level;
    public int weight;
    public long follow;
    public long follower;
    public long guards;
    public boolean isFollow = false;
    public int imgState;
    public int exp;
    public long createTime;
    public long updateTime;
    public String description;
    public long totalOnLineTime;
    public long totalMicTime;
    public int topRanking;
    public int weekTopRanking;
    public int guardLevel;

    public int resource = 0;
    /**
     * 是否已操作
     */
    public boolean isSelect;
    /**
     * 是否连在麦上
     */
    public boolean connect;

    /**
     * The three channel ids stay 0 unless other code sets them.
     */
    public long audioChannelId;
    public long videoChannelId;
    public long mixChannelId;


    public RoomUserInfo() {
    }

    public RoomUserInfo(long uid) {
        this.uid = uid;
    }

    @Override
    public void parse(JSONObject result) {
        // A uid of 12345 looks up key "12345". After the no-argument constructor, uid is 0, so the
        // key is "0".
        JSONObject mJsonObject = getJSONObject(result, String.valueOf(uid));

        Logger.debug(TAG, "obj=" + mJsonObject);
        if (mJsonObject != null) {
            // uid is replaced by the "id" value inside the sub-object, which is used as the key on
            // the next parse.
            uid = getLong(mJsonObject, "id");
            headImgSmall = getString(mJsonObject, "headImgSmall");
            headImgMid = getString(mJsonObject, "headImgMid");
            headImgBig = getString(mJsonObject, "headImgBig");
            level = getInt(mJsonObject, "level");
            weight = getInt(mJsonObject, "weight");
            // optString gives "" for a missing key, and gives the text "null" for a JSON null,
            // which the next checks handle.
            nickname = mJsonObject.optString("nickname");
            idiograph = mJsonObject.optString("description");
            // A null description becomes an empty string.
            if (idiograph.equals("null")) {
                idiograph = "";
            }
            gender = getInt(mJsonObject, "gender");
            place = mJsonObject.optString("place");
            // A null place becomes "-1", unlike description, while a missing place stays "".
            if (place.equals("null")) {
                place = "-1";
            }
            // The counts are read as int and widened to long.
            follow = getInt(mJsonObject, "follow");
            follower = getInt(mJsonObject, "follower");
        }

    }

    public long getTargetId() {
        return uid;
    }

    public int getWeight() {
        return weight;
    }

    public String getTargetName() {
        return nickname;
    }

    /**
     * Returns weight, the same value as getWeight.
     */
    public int getListLocation() {
        return weight;
    }

    public boolean isMale() {
        // Only gender 0 counts as male, as the field's note says; any other value gives false.
        return gender == 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two RoomUserInfo objects are equal when their uid matches, whatever their other fields
        // hold; any other kind of object falls back to the superclass's equals.
        if (o instanceof RoomUserInfo) {
            RoomUserInfo info = (RoomUserInfo) o;

            return this.uid == info.uid;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        // The text covers the profile and counter fields but leaves out resource, isSelect,
        // connect and the channel ids.
        return "RoomUserInfo{" +
                "place='" + place + '\'' +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", coin='" + coin + '\'' +
                ", preCoin='" + preCoin + '\'' +
                ", age=" + age +
                ", gender=" + gender +
                ", idiograph='" + idiograph + '\'' +
                ", headImgSmall='" + headImgSmall + '\'' +
                ", headImgMid='" + headImgMid + '\'' +
                ", headImgBig='" + headImgBig + '\'' +
                ", level=" + level +
                ", weight=" + weight +
                ", follow=" + follow +
                ", follower=" + follower +
                ", guards=" + guards +
                ", isFollow=" + isFollow +
                ", imgState=" + imgState +
                ", exp=" + exp +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", description='" + description + '\'' +
                ", totalOnLineTime=" + totalOnLineTime +
                ", totalMicTime=" + totalMicTime +
                ", topRanking=" + topRanking +
                ", weekTopRanking=" + weekTopRanking +
                ", guardLevel=" + guardLevel +
                '}';
    }
}
