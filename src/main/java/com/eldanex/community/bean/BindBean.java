/*
 * Reads only the phone field of a JSON object into a public string.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * 解析手机号的bean
 */
public class BindBean extends BaseBean {
    public String phone;

    @Override
    public void parse(JSONObject object) {
        phone = getString(object,"phone");
    }
}
