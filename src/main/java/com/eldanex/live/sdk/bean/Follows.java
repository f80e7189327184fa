/*
 * Response model whose parse override reads nothing and skips BaseBean's parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class Follows extends BaseBean {

    @Override
    public void parse(JSONObject json) {
    }

}
