/*
 * Billing response bean whose parse ignores the JSON body, adding no fields.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class WithdrawConfirmResolve extends BaseBillingBean {

    public WithdrawConfirmResolve(){

    }
    @Override
    public void parse(JSONObject json) {
    }
}
