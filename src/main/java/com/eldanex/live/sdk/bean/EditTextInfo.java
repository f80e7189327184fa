/*
 * Holds whether anchor and user information has been set, plus an overall switch. parse logs the
 * raw JSON, then, if it is not null, reads three string values and maps the key switch to isOpen.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 是否设置相关信息
 */
public class EditTextInfo extends BaseBean {

    private static final String TAG = "EditTextInfo";
    // 主播是否没有设置过有
    public String anchorNo;
    // 主播设置过
    public String anchorYes;
    // 用户设置过
    public String userYes;
    // 整体开关
    public int isOpen;

    // {"logPrefix":"","logContent":{},"errcode":0,"errmsg":"ok","content":{"anchorNo":"2","anchorYes":"6","userYes":"6","switch":1},"retrytime":0}

    @Override
    public void parse(JSONObject json) {
        // This runs before the null check, so a null response is still logged, as the text null.
        Logger.info("EditTextInfo", String.valueOf(json));
        if (json != null) {
            anchorNo = getString(json, "anchorNo");
            anchorYes = getString(json, "anchorYes");
            userYes = getString(json, "userYes");
            isOpen = getInt(json, "switch");
        }
    }

}
