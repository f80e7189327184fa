/*
 * Wraps a song-history response: parse runs super.parse and keeps the raw object, while page and
 * list are not read from it and stay null until their setters are called.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHistorySongBean extends BaseBean {
    JSONObject contentJson;
    private SingerListBean.PageBean page;
    /**
     * Reuses SingerMusicListBean.MusicBean, so each entry's numeric-string getters behave as in
     * that class.
     */
    private List<SingerMusicListBean.MusicBean> list;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public SingerListBean.PageBean getPage() {
        return page;
    }

    public void setPage(SingerListBean.PageBean page) {
        this.page = page;
    }

    public List<SingerMusicListBean.MusicBean> getList() {
        return list;
    }

    public void setList(List<SingerMusicListBean.MusicBean> list) {
        this.list = list;
    }
}
