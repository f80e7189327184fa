/*
 * Response bean whose parse only logs the raw JSON under the class's simple name and keeps no
 * fields.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 *客服返回结果实体类
 *
 */
public class SetCsServerResult extends BaseBean {

    @Override
    public void parse(JSONObject obj) {
        Logger.log(getClass().getSimpleName(), obj.toString());
    }
}
