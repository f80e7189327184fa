/*
 * Holds a KTV hall search reply. parse runs the base parsing and then keeps the whole reply
 * object, which getContentJson returns. parse never fills page or list; they stay null until a
 * caller sets them.
 */
package com.eldanex.community.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchKTVBean extends BaseBean {
    private KTVHallDataBean.PageBean page;
    private List<KTVHallDataBean.ListBean> list;

    JSONObject contentJson;

    @Override
    public void parse(JSONObject object) throws JSONException {
        super.parse(object);
        contentJson = object;

    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    public KTVHallDataBean.PageBean getPage() {
        return page;
    }

    public void setPage(KTVHallDataBean.PageBean page) {
        this.page = page;
    }

    public List<KTVHallDataBean.ListBean> getList() {
        return list;
    }

    public void setList(List<KTVHallDataBean.ListBean> list) {
        this.list = list;
    }
}
