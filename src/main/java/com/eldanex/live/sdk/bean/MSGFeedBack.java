/*
 * Response model with no fields of its own; parse only delegates to BaseBean.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 礼物回复
 */
public class MSGFeedBack extends BaseBean {

    public MSGFeedBack() {
        super();

    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);

    }
}
