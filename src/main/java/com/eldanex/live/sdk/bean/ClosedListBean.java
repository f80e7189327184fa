/*
 * Holds one page of suspended users: parse stores the whole reply object, while page and data are
 * typed fields read back through getters.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of cgi/ktv/blackids: a page of closed (suspended) users. parse keeps the raw JSON for Gson.
 */
public class ClosedListBean extends BaseBean {
    JSONObject contentJson;
    private SingerMusicListBean.PageBean page;
    private List<DataBean> data;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // Only the object reference is kept, not a copy, and page and data are left untouched, so
        // they return null unless filled by another path.
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public SingerMusicListBean.PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One suspended user; SearchClosedListBean reuses this type for its unpaged results.
     */
    public static class DataBean {
        private long userId;
        private String userName;
        private String userHeadimg;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHeadimg() {
            return userHeadimg;
        }
    }
}
