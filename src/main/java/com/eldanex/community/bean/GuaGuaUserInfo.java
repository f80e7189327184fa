/*
 * Keeps the parsed JSON object itself, unchanged, and exposes it through getMy_contentJson.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class GuaGuaUserInfo extends BaseBean {
    JSONObject my_contentJson;

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    @Override
    public void parse(JSONObject obj) {
        my_contentJson = obj;
    }
}
