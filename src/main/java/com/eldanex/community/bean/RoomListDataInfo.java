/*
 * Holds a list of room entries behind a plain getter and setter.
 */
package com.eldanex.community.bean;

import java.util.List;

public class RoomListDataInfo {

    /**
     * Items are RoomListData.ListBean, stored as given.
     */
    public List<RoomListData.ListBean> list;

    public List<RoomListData.ListBean> getList() {
        return list;
    }

    public void setList(List<RoomListData.ListBean> list) {
        this.list = list;
    }
}
