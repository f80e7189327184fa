/*
 * Keeps the recommended-songs reply, with page and list typed by SingerMusicListBean's page and
 * song types.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of search/recommend: a page of recommended songs. parse keeps the raw JSON for Gson.
 */
public class RecommendSongBean extends BaseBean {
    JSONObject contentJson;
    private SingerMusicListBean.PageBean page;
    private List<SingerMusicListBean.MusicBean> list;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // Stores only the reference; page and list are not read here and stay null unless filled
        // another way.
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public SingerMusicListBean.PageBean getPage() {
        return page;
    }

    public List<SingerMusicListBean.MusicBean> getList() {
        return list;
    }
}
