/*
 * Same shape as the live index holder, but its list holds HotListDataInfo items. The banner list
 * is stored and returned as given.
 */
package com.eldanex.community.bean;

import java.util.List;

public class LiveAppIndexInfo2 {
	
	public List<HotListDataInfo.ListBean> list;
	public List<HotListDataInfo.BannerBean> m_bannerBeans;
	
	public List<HotListDataInfo.ListBean> getList() {
        return list;
    }
	
	public void setList(List<HotListDataInfo.ListBean> list) {
        this.list = list;
    }
	public List<HotListDataInfo.BannerBean> getBannerList() {
        return m_bannerBeans;
    }
	
	public void setBannerList(List<HotListDataInfo.BannerBean> bannerList) {
        this.m_bannerBeans = bannerList;
    }
	
}
