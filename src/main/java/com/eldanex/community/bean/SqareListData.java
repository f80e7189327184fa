/*
 * Follows the same raw-content pattern as HotListDataInfo: parse keeps the object, and list and
 * page are filled on an instance read from it. It reuses HotListDataInfo's page counters and
 * subclasses its server types, so server entries from either list have the same fields. Unlike
 * HotListDataInfo, uid is a String here and the groups carry no sub tag.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * The square's list of the newest live anchors (one group, paged); the event keeps the raw content,
 * which the square reads back into this class with Gson.
 */
public class SqareListData extends BaseBean {
    private transient JSONObject my_contentJson;
    private List<ListBean> list;
    /**
     * HotListDataInfo.PageBean, so curpage and totalpage have the same names as in the hot list.
     */
    private HotListDataInfo.PageBean page;

    public JSONObject getMy_contentJson() {
        return my_contentJson;
    }

    public List<ListBean> getList() {
        return list;
    }

    public HotListDataInfo.PageBean getPage() {
        return page;
    }

    @Override
    public void parse(JSONObject obj) {
        my_contentJson = obj;
    }

    /**
     * Groups hold only data; a subTag in the content is ignored because no field here takes it.
     */
    public static class ListBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String rid;
            /**
             * A String here, while HotListDataInfo's DataBean reads the same key as a long.
             */
            private String uid;
            private String name;
            private String livename;
            private String bigheadimg;
            private String midheadimg;
            private String video;
            /**
             * weight is public and has no getter, unlike the private fields around it.
             */
            public int weight;
            private int micnum;
            private int score;
            private int online;
            private boolean guaGuaRoom;
            private List<ServersBean> servers;
            private List<CsserversBean> csservers;

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getLivename() {
                return livename;
            }

            public void setLivename(String livename) {
                this.livename = livename;
            }

            public void setBigheadimg(String bigheadimg) {
                this.bigheadimg = bigheadimg;
            }

            public String getMidheadimg() {
                return midheadimg;
            }

            public void setMidheadimg(String midheadimg) {
                this.midheadimg = midheadimg;
            }

            public String getVideo() {
                return video;
            }

            public void setMicnum(int micnum) {
                this.micnum = micnum;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getOnline() {
                return online;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public boolean isGuaGuaRoom() {
                return guaGuaRoom;
            }

            public void setGuaGuaRoom(boolean guaGuaRoom) {
                this.guaGuaRoom = guaGuaRoom;
            }

            public List<ServersBean> getServers() {
                return servers;
            }

            public List<CsserversBean> getCsservers() {
                return csservers;
            }

            /**
             * An empty subclass: each entry has exactly the parent's host and port fields and
             * accessors.
             */
            public static class ServersBean extends HotListDataInfo.ListBean.DataBean.ServersBean {
            }

            /**
             * Also empty: csid, cshost and csport all come from the parent class.
             */
            public static class CsserversBean extends HotListDataInfo.ListBean.DataBean.CsserversBean {
            }
        }
    }
}
