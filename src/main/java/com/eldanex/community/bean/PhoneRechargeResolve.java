/*
 * parse reads nothing, so an instance carries no data from the answer.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/**
 * Answer to a phone-card recharge (nothing to read); its tag names the screen that sent it.
 */
public class PhoneRechargeResolve extends BaseBillingBean {

    @Override
    public void parse(JSONObject json) {
    }
}
