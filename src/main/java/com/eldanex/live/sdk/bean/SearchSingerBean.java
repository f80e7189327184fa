/*
 * Wraps a singer or song search response: parse runs super.parse and keeps the raw object, while
 * page and list stay null until set, and type is a public int that callers assign.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSingerBean extends BaseBean {
    public int type;
    JSONObject contentJson;
    private SingerMusicListBean.PageBean page;
    private List<SingerMusicListBean.MusicBean> list;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public SingerMusicListBean.PageBean getPage() {
        return page;
    }

    public void setPage(SingerMusicListBean.PageBean page) {
        this.page = page;
    }

    public List<SingerMusicListBean.MusicBean> getList() {
        return list;
    }

    public void setList(List<SingerMusicListBean.MusicBean> list) {
        this.list = list;
    }

    /**
     * These subclasses add nothing, so they behave exactly like SearchSingerBean but are distinct
     * classes that code can tell apart by type.
     */
    public static class KTVSearchSinger extends SearchSingerBean {

    }

    public static class KTVSearchMusic extends SearchSingerBean {

    }
}
