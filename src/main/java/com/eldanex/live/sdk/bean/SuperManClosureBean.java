/*
 * Runs super.parse and keeps the raw reply unchanged for getContentJson; it reads no fields of its
 * own.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperManClosureBean extends BaseBean {

    JSONObject contentJson;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        contentJson = obj;
    }

    public JSONObject getContentJson(){
        return contentJson;
    }

}
