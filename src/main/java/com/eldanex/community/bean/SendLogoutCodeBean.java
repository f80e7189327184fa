/*
 * Parses a reply by copying its phone field into phone; nothing else is kept.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class SendLogoutCodeBean extends BaseBean {
    public String phone;

    @Override
    public void parse(JSONObject contentJson) {
        phone = getString(contentJson, "phone");
    }
}
