/*
 * parse reads the income value as a string from the key income and does not call BaseBean's parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class IncomeBean extends BaseBean {
    public IncomeBean() {
        super();
    }

    public String income;

    @Override
    public void parse(JSONObject json) {
        //{"errcode":0,"errmsg":"ok","content":{"income":"36","msg":"ok"}}
        income = getString(json, "income");

    }

}
