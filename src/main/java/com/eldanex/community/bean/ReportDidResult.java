/*
 * Adds no fields; its parse only passes the response to BaseBean's parse.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDidResult extends BaseBean {

    @Override
    public void parse(JSONObject result) throws JSONException {
        super.parse(result);
    }
}
