/*
 * Stores the raw content at parse time. nav_tag, a list of id and tag pairs, is only populated
 * when that content is read back into this class by field name.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/** The live shell's nav tags (the tabs after hot/square/reading); the event keeps the raw content. */
public class HomeTagInfo extends BaseBean {
    private transient JSONObject my_contentJson;
    private List<NavTagBean> nav_tag;

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    public List<NavTagBean> getNav_tag() {
        return nav_tag;
    }

    @Override
    public void parse(JSONObject obj) {
        my_contentJson = obj;
    }

    public static class NavTagBean {
        private int id;
        private String tag;

        public int getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        /**
         * The only setter in this class: tag can be rewritten after reading, while id keeps the
         * value that was read.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
