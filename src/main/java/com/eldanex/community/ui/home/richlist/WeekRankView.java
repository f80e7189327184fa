/*
 * The weekly rich list page: load asks for the first page (0), and each successful
 * RichWeekListBean answer replaces the rows through show.
 */
package com.eldanex.community.ui.home.richlist;

import android.content.Context;

import com.eldanex.community.bean.RichWeekListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 周富豪榜
 */
public class WeekRankView extends RankListView {

	public WeekRankView(Context context) {
		super(context);
	}

	@Override
	protected void load() {
		request.getRichWeekList(0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventWeekList(RichWeekListBean bean) {
		// A failed answer keeps the rows already shown.
		if (bean.isSuccess()) {
			show(bean.list);
		}
	}
}
