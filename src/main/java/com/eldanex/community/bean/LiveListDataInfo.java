/*
 * Plain holder with no parsing of its own. Each ListBean pairs a SubTagBean with its DataBean
 * rooms, and every field is set through setters or by field-name reading. The guaGuaTag flag on a
 * sub tag and guaGuaRoom on a room mark hall-side groups and rooms, so the same types can hold
 * both hall and live entries.
 */
package com.eldanex.community.bean;

import java.util.List;

/**
 * 首页分区列表：每个分区一个子标签（subTag）和它的房间（data）
 */
public class LiveListDataInfo {

    /**
     * The outer class has no fields; only this nested type and its children carry data.
     */
    public static class ListBean {
        private SubTagBean subTag;
        private List<DataBean> data;

        public SubTagBean getSubTag() {
            return subTag;
        }

        public void setSubTag(SubTagBean subTag) {
            this.subTag = subTag;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class SubTagBean {
            private String id;
            private String displayname;
            /**
             * false unless set, so groups built without setGuaGuaTag count as ordinary tags.
             */
            private boolean guaGuaTag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDisplayname() {
                return displayname;
            }

            public void setDisplayname(String displayname) {
                this.displayname = displayname;
            }

            public boolean isGuaGuaTag() {
                return guaGuaTag;
            }

            public void setGuaGuaTag(boolean guaGuaTag) {
                this.guaGuaTag = guaGuaTag;
            }
        }

        /**
         * Keeps three head image sizes but has a getter only for midheadimg; bigheadimg and
         * smallheadimg can be written but not read back through this class.
         */
        public static class DataBean {
            private String rid;
            private String livename;
            private String bigheadimg;
            private String midheadimg;
            private String smallheadimg;
            /**
             * micnum and score have setters only, while online has both a getter and a setter.
             */
            private int micnum;
            private int score;
            private int online;
            private boolean guaGuaRoom;

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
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

            public void setSmallheadimg(String smallheadimg) {
                this.smallheadimg = smallheadimg;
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
        }
    }
}
