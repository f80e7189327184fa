/*
 * Keeps up to the first three rich-list entries, each built by RichListBean from its JSON object.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The first three of the rich list (the square's header). */
public class RichListTOP3 extends BaseBean {
    public List<RichListBean> top3 = new ArrayList<RichListBean>();

    @Override
    public void parse(JSONObject json) {
        JSONArray data = getArray(json, "data");
        // Stops at three or at the array's end, whichever comes first; no array leaves top3 empty,
        // and parsing twice appends.
        for (int i = 0; data != null && i < data.length() && i < 3; i++) {
            top3.add(new RichListBean(getJSONObject(data, i)));
        }
    }
}
