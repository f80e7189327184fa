package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * 热门列表数据（banner 项）
 */
public class HotListDataInfo extends BaseBean {
    private transient JSONObject my_contentJson;
    private List<BannerBean> banner;

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    @Override
    public void parse(JSONObject obj) {
        my_contentJson = obj;
    }

    public static class BannerBean {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
