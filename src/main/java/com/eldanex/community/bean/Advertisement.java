/*
 * Holds one advertisement read from a JSON object, with helpers that turn the numeric type and
 * skip codes into booleans.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertisement extends com.eldanex.live.lib.net.http.BaseBean {
    public int adType; // 0 图片 1 视频
    public String adResource; // 广告地址(视屏地址,图片地址)
    public long waitTime;
    public int isSkip; // 0- 可跳过 1- 不可跳过
    public int adEffect;
    public String adUrl; // 点击广告的跳转页面
    public String title;
    public int adCount;
    public long createTime;// 广告生成时间

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // super.parse runs first, and the fields are read only for a non-null object, so null
        // input leaves every field at its default.
        if (null != obj) {
            adType = getInt(obj, "adType");
            adResource = getString(obj, "adResource");
            waitTime = getLong(obj, "waitTime");
            isSkip = getInt(obj, "isSkip");
            adEffect = getInt(obj, "adEffect");
            adUrl = getString(obj, "adUrl");
            title = getString(obj, "title");
            adCount = getInt(obj, "adCount");
            createTime = getLong(obj, "createTime");
        }
    }

    /**
     * True only for adType 1.
     */
    public boolean isVideo() {
        return adType == 1;
    }

    /**
     * True only when the field is 0, so a missing key that reads as 0 counts as skippable.
     */
    public boolean isSkip() {
        return isSkip == 0;
    }
}
