/*
 * Stores the content object at parse time and nothing else; page and data are only filled on an
 * instance read back from that content.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * One page of the reading (article) list; the parser keeps the raw content, which the screen reads
 * with Gson into page{curpage,totalpage} and data[]{title,url}.
 */
public class ReadingDataInfo extends BaseBean {

    /**
     * transient, so Gson neither writes it nor tries to fill it.
     */
    private transient JSONObject my_contentJson;
    /**
     * Uses KTVHallDataBean.PageBean rather than a page type of its own.
     */
    private KTVHallDataBean.PageBean page;
    private List<DataBean> data;

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    @Override
    public void parse(JSONObject obj) {
        my_contentJson = obj;
    }

    public KTVHallDataBean.PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
