/*
 * Holds a list of live room data entries, with the getter and setter storing and returning the
 * given list as is.
 */
package com.eldanex.community.bean;

import java.util.List;

public class LiveRoomListDataInfo {

    public List<com.eldanex.community.bean.LiveListDataInfo.ListBean.DataBean> list;

    public List<com.eldanex.community.bean.LiveListDataInfo.ListBean.DataBean> getList() {
        return list;
    }

    public void setList(List<com.eldanex.community.bean.LiveListDataInfo.ListBean.DataBean> list) {
        this.list = list;
    }
}
