/*
 * Parses the banner list out of the content object by hand. Each object item of "list" becomes a
 * ListBean holding its image and act_type, appended in array order, and the raw object is kept as
 * well.
 */
package com.eldanex.community.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 banner（getbanner.do）
 */
public class BannerBean extends BaseBean {

    /**
     * Starts empty rather than null, so a missing "list" array leaves an empty list; a second
     * parse call appends to the existing entries instead of replacing them.
     */
    private List<ListBean> list = new ArrayList<ListBean>();
    /**
     * transient keeps it out of Java serialization and out of Gson, which skips transient fields
     * by default.
     */
    private transient JSONObject my_contentJson;

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        my_contentJson = json;
        JSONArray array = getArray(json, "list");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = getJSONObject(array, i);
            // Non-object items are skipped, so the list can be shorter than the array, e.g. three
            // array elements with one null give two beans.
            if (item != null) {
                ListBean bean = new ListBean();
                bean.img = getString(item, "img");
                bean.act_type = getString(item, "act_type");
                list.add(bean);
            }
        }
    }

    public static class ListBean {
        private String img;
        /** 点击跳转的链接 */
        private String act_type;

        public String getImg() {
            return img;
        }

        public String getAct_type() {
            return act_type;
        }
    }
}
