/*
 * Dialog that lists top paying fans. loadFans sets up the RecyclerView and asks HomeRequest for
 * data by type, and the answer arrives as a FansList event that EventBus delivers on the main
 * thread. The dialog registers with EventBus in its constructor and unregisters when detached from
 * its window. It opens with the loading text visible, then shows either up to ten fans in a list
 * sized for at most five rows, or the no-data text. Tapping anywhere on the root view dismisses
 * it.
 */
package com.eldanex.guagua.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.guagua.adapter.FansAdapter;
import com.eldanex.guagua.bean.Fans;
import com.eldanex.guagua.bean.FansList;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.event.EventBusManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansDialog extends Dialog {

	private View rootView;
	private HomeRequest presenter;
	private RecyclerView dayFansList;
	private FansAdapter fansAdapter;
	private RelativeLayout dayFansLayout;
	private TextView loadingView;
	private TextView noDataView;

	public FansDialog(Context context) {
		this(context, R.style.fansDialog);
	}

	/**
	 * Registering here means any FansList posted while this dialog is registered reaches
	 * onEventFansList.
	 */
	public FansDialog(Context context, int theme) {
		super(context, R.style.fansDialog);
		EventBusManager.getInstance().register(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.gg_room_fans_view, null, false);
		presenter = new HomeRequest();

		dayFansLayout = (RelativeLayout) rootView.findViewById(R.id.rl_day);
		dayFansList = (RecyclerView) rootView.findViewById(R.id.day_fans_listview);
		loadingView = (TextView) rootView.findViewById(R.id.fans_loading);
		loadingView.setVisibility(View.VISIBLE);
		noDataView = (TextView) rootView.findViewById(R.id.fans_nodata);

		setContentView(rootView);
		rootView.setOnClickListener(dismissClickListener);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Must run before the FansList event arrives, because showFansList fills the adapter created
	 * here. Each call replaces the previous adapter.
	 */
	public void loadFans(Activity activity, int type) {
		fansAdapter = new FansAdapter(activity);
		dayFansList.setLayoutManager(new LinearLayoutManager(getContext()));
		dayFansList.setAdapter(fansAdapter);
		if (presenter != null) {
			presenter.getTopPayFans(type);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFansList(FansList fansList) {
		// A failed result changes nothing, so the loading text stays visible.
		if (fansList.isSuccess()) {
			ArrayList<Fans> mFansLists = fansList.mFanses;
			if (mFansLists != null && mFansLists.size() > 0) {
				loadingView.setVisibility(View.GONE);
				showFansList(mFansLists, 0);
			} else {
				showNoData();
			}
		}
	}

	private void showNoData() {
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	private void showFansList(ArrayList<Fans> fansLists, int position) {
		if (fansLists != null && fansLists.size() > 0) {
			// Only the first ten entries are kept. Their names have newlines removed in place, so
			// the Fans objects from the event are changed too.
			ArrayList<Fans> mFansLists = new ArrayList<>();
			if (fansLists != null) {
				for (int i = 0; i < fansLists.size(); i++) {
					if (i < 10) {
						Fans fans = fansLists.get(i);
						fans.setFans_name(fans.getFans_name().replace("\n", ""));
						mFansLists.add(fansLists.get(i));
					}
				}
			}

			// The list is 57dp per row, capped at five rows: 8 fans give 5 × 57dp and 3 fans give
			// 3 × 57dp. The size checked is that of the full list, not of the ten kept, and a
			// single fan leaves the height from the layout file.
			if (fansLists.size() > 5) {
				ViewGroup.LayoutParams layoutParams = dayFansList.getLayoutParams();
				layoutParams.height = DensityUtil.dipToPx(getContext(), 57) * 5;

				dayFansList.setLayoutParams(layoutParams);
			} else if (fansLists.size() > 1 && fansLists.size() <= 5) {
				ViewGroup.LayoutParams layoutParams = dayFansList.getLayoutParams();
				layoutParams.height = fansLists.size() * DensityUtil.dipToPx(getContext(), 57);

				dayFansList.setLayoutParams(layoutParams);
			}

			dayFansList.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			fansAdapter.setList(mFansLists);
		}
	}


	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FansDialog.this.dismiss();
		}
	};

	/**
	 * Pairs with the register call in the constructor, so the bus stops delivering to this dialog
	 * after it leaves the window.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}
}
