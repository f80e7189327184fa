/*
 * Holds the response to a music ranking request, keeping the raw JSON passed to parse and the
 * ranking type it was created with.
 */
package com.eldanex.live.sdk.bean.mv;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean;

import java.util.List;

import org.json.JSONObject;

public class MusicRankListBean extends BaseBean {
	/**
	 * 0, 1 or 2, as chosen by getMusicRankList; parse does not read it.
	 */
	private int type;
	JSONObject contentJson;
	private SingerMusicListBean.PageBean page;
	private List<SingerMusicListBean.MusicBean> list;
	
	public MusicRankListBean(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void parse(JSONObject object) {
		// Only stores the object. page and list are never filled here, so they stay null unless
		// set through their setters, and the ranking data is reachable only through
		// getContentJson.
		this.contentJson = object;
	}

	public JSONObject getContentJson() {
		return contentJson;
	}

	public SingerMusicListBean.PageBean getPage() {
		return page;
	}

	public void setPage(SingerMusicListBean.PageBean page) {
		this.page = page;
	}

	public List<SingerMusicListBean.MusicBean> getList() {
		return list;
	}

	public void setList(List<SingerMusicListBean.MusicBean> list) {
		this.list = list;
	}

}
