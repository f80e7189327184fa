/*
 * Reads the boolean under "result" into flag through JsonUtils.getBoolean, without calling
 * super.parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.util.JsonUtils;

import org.json.JSONObject;

/**
 * 上传频道号返回的数据
 * 
 */
public class UploadChinalID extends BaseBean {
    public boolean flag;

    @Override
    public void parse(JSONObject json) {
        flag = JsonUtils.getBoolean(json, "result");
    }

}
