/*
 * Billing bean that copies a withdrawal application's amount and the account's head image URL and
 * nickname as strings.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class WithdrawApplyResolve extends BaseBillingBean {

    public String rmbAmount;
    public String wchatHead;
    public String wchatAccount;

    public WithdrawApplyResolve(){

    }
    @Override
    public void parse(JSONObject json) {
        rmbAmount = getString(json, "rmb_amt");
        wchatHead = getString(json, "headimgurl");
        wchatAccount = getString(json, "nickname");
    }
}
