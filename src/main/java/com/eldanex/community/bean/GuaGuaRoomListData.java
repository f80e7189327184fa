/*
 * A parser that stores only the raw content object; list is never assigned here and reads null
 * until that JSON is read back into this class by field name.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

import java.util.List;

/** The hall rooms the square adds after its first page (same content as RoomListData, its own event). */
public class GuaGuaRoomListData extends BaseBean {
    private transient JSONObject contentJson;
    private List<RoomListData.ListBean> list;

    public JSONObject getContentJson() {
        return contentJson;
    }

    @Override
    public void parse(JSONObject obj) {
        contentJson = obj;
    }

    public List<RoomListData.ListBean> getList() {
        return list;
    }
}
