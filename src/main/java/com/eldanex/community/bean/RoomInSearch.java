/*
 * parse keeps only the object, and page and list are filled on the instance read back from it.
 * Each room has only an id, a name and a face string.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/**
 * A page of the room search: the parser keeps the raw content, which the search screen reads back with Gson into
 * the page counters and the rooms.
 */
public class RoomInSearch extends BaseBean {

    /**
     * transient, so Gson skips it both when writing and when reading.
     */
    private transient JSONObject my_contentJson;
    /**
     * Same KTVHallDataBean.PageBean type as ReadingDataInfo's page.
     */
    private KTVHallDataBean.PageBean page;
    private List<ListBean> list;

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

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String room_id;
        private String room_name;
        private String room_face;

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_face() {
            return room_face;
        }
    }
}
