package com.eldanex.community.bean;

import java.util.List;

public class RoomListDataInfo {

    /**
     * Items are RoomListDataBean.ListBean, stored as given.
     */
    public List<RoomListDataBean.ListBean> list;

    public List<RoomListDataBean.ListBean> getList() {
        return list;
    }

    public void setList(List<RoomListDataBean.ListBean> list) {
        this.list = list;
    }
}
