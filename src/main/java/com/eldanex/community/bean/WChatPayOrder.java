/*
 * Parses a top-up order reply into the merchant order number plus the prepay id, signature,
 * timestamp, package and nonce string. Every field starts as an empty string, never null.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * Description: 微信充值获取订单bean
 */
public class WChatPayOrder extends BaseBean {


    public String orderNo = "";//商户的订单号

    //////////////////////////////////////微信自己的字段/////////////////////////////////////////////////////////////////
    public String sign = "";//返回给SDK的签名

    public String prepay_id = "";//微信自己的一个标识

    public String timestamp = "";//微信返回的时间戳

    /**
     * The field is named pkg because package is a Java keyword and cannot be a field name.
     */
    public String pkg = "";// 微信返回的预先的订单信息

    public String nonce_str = "";//微信返回的随机字符串


    public WChatPayOrder() {
        super();
    }


    @Override
    public void parse(JSONObject contentJson) {
        // The reply keys differ from the field names: prepayid, order_no, paySign, noncestr and
        // package fill prepay_id, orderNo, sign, nonce_str and pkg.
        prepay_id = getString(contentJson, "prepayid");
        orderNo = getString(contentJson, "order_no");
        sign = getString(contentJson, "paySign");
        timestamp = getString(contentJson, "timestamp");
        nonce_str = getString(contentJson, "noncestr");
        pkg = getString(contentJson, "package");

    }


    @Override
    public String toString() {
        return "WChatPayOrder{" +
                "prepay_id='" + prepay_id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", pkg='" + pkg + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                '}';
    }
}
