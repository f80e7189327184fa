/*
 * Overrides parse with an empty body, so no reply field is copied into this class.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class WChatOrderVerify extends BaseBean {
    public WChatOrderVerify() {
        super();
    }

    @Override
    public void parse(JSONObject contentJson) {
    }
}
