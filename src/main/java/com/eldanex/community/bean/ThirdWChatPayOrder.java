/*
 * Parses an order request reply by copying its tokenId, orderno and businessId strings into the
 * matching public fields.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * Description:微信第三方登录支付获取订单号bean
 */

public class ThirdWChatPayOrder extends BaseBean {

    public String tokenId;
    public String orderno;
    public String businessId;


    @Override
    public void parse(JSONObject contentJson) {
        tokenId = getString(contentJson, "tokenId");
        orderno = getString(contentJson, "orderno");
        businessId = getString(contentJson, "businessId");
    }
}
