package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * 视频热门标签下的房间列表（getvideohotlabel.do 的 content，由 Gson 解析）
 */
public class AnchorListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** getvideohotlabel.do 的解析器：保留原始 content */
    public static class ShipinBean extends BaseBean {
        JSONObject my_contentJson;

        public JSONObject getMy_contentJson() {
            return my_contentJson;
        }

        @Override
        public void parse(JSONObject obj) {
            my_contentJson = obj;
        }
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String roomid;
            private String roomname;
            private int online;
            private String imgurl;

            public String getRoomid() {
                return roomid;
            }

            public String getRoomname() {
                return roomname;
            }

            public int getOnline() {
                return online;
            }

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
