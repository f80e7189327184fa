/*
 * The total rich list page: load asks for the first page (0), and each successful
 * RichToTalListBean answer replaces the rows through show.
 */
package com.eldanex.community.ui.home.richlist;

import android.content.Context;

import com.eldanex.community.bean.RichToTalListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 总富豪榜
 */
public class TotalRankView extends RankListView {

	public TotalRankView(Context context) {
		super(context);
	}

	@Override
	protected void load() {
		request.getRichTotalList(0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventTotalList(RichToTalListBean bean) {
		// A failed answer keeps the rows already shown.
		if (bean.isSuccess()) {
			show(bean.list);
		}
	}
}
