/*
 * Billing bean holding a balance's amount and rmb_amt as strings, with getters.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class WithdrawGetBalanceResolve extends BaseBillingBean {
    public String getRmb_amt() {
        return rmb_amt;
    }

    /**
     * Defaults "0" and "0.0" apply until parse, which replaces both with what getString returns
     * for each key.
     */
    public String amount = "0";
    public String rmb_amt = "0.0";

    public String getAmount() {
        return amount;
    }

    public WithdrawGetBalanceResolve(){
    }

    @Override
    public void parse(JSONObject json) {
        amount = getString(json, "amount");
        rmb_amt = getString(json, "rmb_amt");
    }
}
