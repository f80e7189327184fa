/*
 * BaseBean subclass whose parse override ignores its input, so no fields are filled.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONObject;

public class AwardMoneyBean extends BaseBean {

    @Override
    public void parse(JSONObject jsonObject) {

    }
}
