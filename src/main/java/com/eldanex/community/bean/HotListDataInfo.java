package com.eldanex.community.bean;

/**
 * 热门列表数据（banner 项）
 */
public class HotListDataInfo {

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
