/*
 * Keeps the suspended-user search reply; entries share ClosedListBean.DataBean, but there is no
 * page.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of cgi/ktv/getReoprotById: the closed users found, not paged. parse keeps the raw JSON for Gson.
 */
public class SearchClosedListBean extends BaseBean {
    JSONObject contentJson;
    private List<ClosedListBean.DataBean> data;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // Only the reference is stored; data stays null unless filled another way.
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public List<ClosedListBean.DataBean> getData() {
        return data;
    }
}
