/*
 * Keeps the room-title reply object; DataBean holds one suggested title.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of cgi/ktv/roomTitle: suggested room titles. parse keeps the raw JSON for Gson.
 */
public class KTVRoomTitleBean extends BaseBean {
    JSONObject contentJson;
    private List<DataBean> data;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // Stores the reference only; data is not filled here, so getData returns null unless set
        // another way.
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only a title with a getter; no setter or constructor fills it.
     */
    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
