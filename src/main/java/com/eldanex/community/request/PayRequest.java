/*
 * Creates and verifies payment orders for two payment kinds, with one create method and one verify
 * method for each. Every method posts the current user's web token and user id from UserSession,
 * plus either an order amount or an order number. The bean given to post (WChatPayOrder,
 * WChatOrderVerify, AliPayOrder or AliPayOrderVerify) selects how the reply is handled.
 */
package com.eldanex.community.request;

import com.eldanex.community.bean.AliPayOrder;
import com.eldanex.community.bean.AliPayOrderVerify;
import com.eldanex.community.bean.WChatOrderVerify;
import com.eldanex.community.bean.WChatPayOrder;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.net.http.MergedParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付请求
 */
public class PayRequest extends MergedParamsRequest {

  /**
   * order_money is passed on as the given text; nothing here checks or formats it.
   */
  public void createWChatPayOrder(String order_money) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("web_token", UserSession.getCurrentUser().webToken);
    // The user id becomes text through + "", so an id of 42 is sent as "42".
    params.put("user_id", UserSession.getUserId() + "");
    params.put("order_money", order_money);
    post("", params, null, new WChatPayOrder());
  }
  
  /**
   * Verification sends the order number instead of an amount, with the same token and user id as
   * the create call.
   */
  public void verifyWChatOrder(String order_no) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("web_token", UserSession.getCurrentUser().webToken);
    params.put("user_id", UserSession.getUserId() + "");
    params.put("order_no", order_no);
    post("", params, null, new WChatOrderVerify());
  }
  
  /*
   * 支付宝
   */
  public void createAliPayOrder(String order_money) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("web_token", UserSession.getCurrentUser().webToken);
    params.put("user_id", UserSession.getUserId() + "");
    params.put("order_money", order_money);
    post("", params, null, new AliPayOrder());
  }
  
  public void verifyAliPayOrder(String order_no) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("web_token", UserSession.getCurrentUser().webToken);
    params.put("user_id", UserSession.getUserId() + "");
    params.put("order_no", order_no);
    post("", params, null, new AliPayOrderVerify());
  }
}
