/*
 * Holds the three data sets of the hall screen: room activities, anchor room entries and a banner
 * bean. Only the activity list starts non-null, as an empty list; the other two are null until
 * set.
 */
package com.eldanex.community.bean;

import java.util.ArrayList;
import java.util.List;

public class HallRoomDataModel {
    private List<RoomActivityDataBean.ListBean> mRoomActivities = new ArrayList<>();
    private List<AnchorListBean.ResultBean.DataBean> mGuaguaRooms;
    private BannerBean mBannerBean;

    public List<RoomActivityDataBean.ListBean> getRoomActivities() {
        return mRoomActivities;
    }

    public void setRoomActivities(List<RoomActivityDataBean.ListBean> roomActivities) {
        mRoomActivities = roomActivities;
    }

    public List<AnchorListBean.ResultBean.DataBean> getGuaguaRooms() {
        return mGuaguaRooms;
    }

    public void setGuaguaRooms(List<AnchorListBean.ResultBean.DataBean> guaguaRooms) {
        mGuaguaRooms = guaguaRooms;
    }

    public BannerBean getBannerBean() {
        return mBannerBean;
    }

    public void setBannerBean(BannerBean bannerBean) {
        mBannerBean = bannerBean;
    }

    public boolean hasBanner() {
        // True only for a banner bean whose list exists and has at least one item; a null bean or
        // a null list counts as no banner.
        return mBannerBean != null && mBannerBean.getList() != null && !mBannerBean.getList().isEmpty();
    }
}
