/*
 * Keeps a singer page reply; page uses the nested PageBean and list the shared music entry type.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of api/singers/page/{p}: a page of singers. parse keeps the raw JSON for Gson.
 */
public class SingerListBean extends BaseBean {
    JSONObject contentJson;
    private PageBean page;
    private List<SingerMusicListBean.MusicBean> list;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // The reference is stored; page and list are not set here.
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public PageBean getPage() {
        return page;
    }

    public List<SingerMusicListBean.MusicBean> getList() {
        return list;
    }

    /**
     * Adds nothing, so it has exactly the fields of SingerMusicListBean.PageBean.
     */
    public static class PageBean extends SingerMusicListBean.PageBean {
    }
}
