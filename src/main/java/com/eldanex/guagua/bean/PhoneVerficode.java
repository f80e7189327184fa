/*
 * Result bean for HallApi's SMS verification code request; its parse adds nothing beyond
 * BaseBean's.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 手机接收验证码的bean
 * 
 */
public class PhoneVerficode extends BaseBean {

    @Override
    public void parse(JSONObject my_contentjson) throws JSONException {
        super.parse(my_contentjson);
    }
}
