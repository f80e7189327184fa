/*
 * parse keeps the content, and list is read back by field name into ListBeans holding room id,
 * name, image and three counters. GuaGuaRoomListData uses this ListBean too, so both answers share
 * one room shape while arriving as different event classes.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * Rooms of a hall category (getroomlistdetail.do); the event keeps the raw content, which the hot
 * tab reads back into this class with Gson.
 */
public class RoomListData extends BaseBean {
    /**
     * transient keeps it out of Gson; list is not transient and is the field Gson fills.
     */
    private transient JSONObject contentJson;
    private List<ListBean> list;

    public JSONObject getContentJson() {
        return contentJson;
    }

    @Override
    public void parse(JSONObject obj) {
        contentJson = obj;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String roomid;
        private String roomname;
        private String imgurl;
        private int micnum;
        private int score;
        private int online;

        public String getRoomid() {
            return roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getMicnum() {
            return micnum;
        }

        public int getScore() {
            return score;
        }

        public int getOnline() {
            return online;
        }
    }
}
