/*
 * Models the room list of a hot video label in two layers. The ContentBean subclasses act as
 * parsers that only keep the raw content object. The outer AnchorListBean, with its nested
 * ResultBean, SubTagBean and DataBean, is the shape that content is read into by field name. A
 * result holds groups, and each group pairs one sub tag with its rooms. ShipinBean and YuyinBean
 * add nothing to ContentBean, so only their class tells the two lists apart.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * 视频热门标签下的房间列表（getvideohotlabel.do 的 content，由 Gson 解析）
 */
public class AnchorListBean {

    /**
     * One entry per label group; nothing here assigns it, so it stays null until filled from JSON
     * by field name.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** 房间列表的解析器：保留原始 content */
    static class ContentBean extends BaseBean {
        JSONObject my_contentJson;

        public JSONObject getMy_contentJson() {
            return my_contentJson;
        }

        @Override
        public void parse(JSONObject obj) {
            // Stores the object as given, with no field extraction, so getMy_contentJson returns
            // the same instance.
            my_contentJson = obj;
        }
    }

    /** getvideohotlabel.do 的解析器 */
    public static class ShipinBean extends ContentBean {
    }

    /** 语音房间列表的解析器 */
    public static class YuyinBean extends ContentBean {
    }

    public static class ResultBean {
        private List<DataBean> data;
        private SubTagBean subTag;

        public SubTagBean getSubTag() {
            return subTag;
        }

        public static class SubTagBean {
            private String label_id;
            private String label_name;

            public String getLabel_id() {
                return label_id;
            }

            public String getLabel_name() {
                return label_name;
            }
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String roomid;
            private String roomname;
            private int online;
            private String imgurl;
            private int micnum;
            private int score;

            public int getMicnum() {
                return micnum;
            }

            public int getScore() {
                return score;
            }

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
