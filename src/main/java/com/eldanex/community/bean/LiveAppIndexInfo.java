/*
 * Groups a list of live room items with a list of banners. The getters and setters store and
 * return the given lists directly.
 */
package com.eldanex.community.bean;

import java.util.List;

public class LiveAppIndexInfo {

    public List<LiveListDataInfo.ListBean> list;
    public List<HotListDataInfo.BannerBean> m_bannerBeans;

    public List<LiveListDataInfo.ListBean> getList() {
        return list;
    }

    public void setList(List<LiveListDataInfo.ListBean> list) {
        this.list = list;
    }

    public List<HotListDataInfo.BannerBean> getBannerList() {
        return m_bannerBeans;
    }

    public void setBannerList(List<HotListDataInfo.BannerBean> bannerList) {
        this.m_bannerBeans = bannerList;
    }
}
