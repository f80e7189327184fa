/*
 * Response bean whose parse ignores its JSON and skips the base parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class ReportMicClientResolve extends BaseBean{

    @Override
    public void parse(JSONObject json) {
    }
}
