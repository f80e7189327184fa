/*
 * Pairs a list of room entries with a list of banners in public fields; the getters and setters
 * read and write those same fields.
 */
package com.eldanex.community.bean;

import java.util.List;

public class KTVHallDataModel {
    public List<KTVHallDataBean.ListBean> list;
    public List<HotListDataInfo.BannerBean> m_bannerBeans;

    public List<KTVHallDataBean.ListBean> getList() {
        return list;
    }

    public void setList(List<KTVHallDataBean.ListBean> list) {
        this.list = list;
    }

    public List<HotListDataInfo.BannerBean> getM_bannerBeans() {
        return m_bannerBeans;
    }

    public void setM_bannerBeans(List<HotListDataInfo.BannerBean> m_bannerBeans) {
        this.m_bannerBeans = m_bannerBeans;
    }
}
