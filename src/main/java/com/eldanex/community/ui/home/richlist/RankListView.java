/*
 * Base of the rich-list pages. Attaching registers the instance on the event bus and calls the
 * subclass's load. The subclass's subscriber passes a successful answer to show, which replaces
 * users and refreshes RankAdapter. Detaching unregisters. The adapter reads users directly, so the
 * rows always match the last list shown, ranked by their position in it.
 */
package com.eldanex.community.ui.home.richlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.bean.RichListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the rich list: rank, name and amount given of each user, loaded while attached.
 */
abstract class RankListView extends FrameLayout {
	/**
	 * Shared with subclasses, which send their own list request through it.
	 */
	protected final HomeRequest request = new HomeRequest();
	/**
	 * Changed only through show; the adapter reads it directly.
	 */
	private final List<RichListBean> users = new ArrayList<RichListBean>();
	private final RankAdapter adapter = new RankAdapter();

	RankListView(Context context) {
		super(context);
		// The layout is inflated into this FrameLayout, so the list view is found among its
		// children.
		LayoutInflater.from(context).inflate(R.layout.li_rich_rank_view, this);
		((ListView) findViewById(R.id.lv_rich_rank)).setAdapter(adapter);
	}

	/** Requests the first page. */
	protected abstract void load();

	protected void show(List<RichListBean> list) {
		users.clear();
		users.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// register(this) also picks up the subclass's @Subscribe methods, since the bus looks at
		// the object's own class. It comes before load so the answer is not missed.
		EventBusManager.getInstance().register(this);
		load();
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBusManager.getInstance().unregister(this);
		super.onDetachedFromWindow();
	}

	private class RankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and every text is set again on each bind so a reused row shows no
			// old data.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.li_rich_rank_item, parent, false);
			}
			RichListBean user = users.get(position);
			((TextView) convertView.findViewById(R.id.tv_rich_rank)).setText(String.valueOf(position + 1));
			((TextView) convertView.findViewById(R.id.tv_rich_name)).setText(user.name);
			((TextView) convertView.findViewById(R.id.tv_rich_count)).setText(String.valueOf(user.receive_count));
			return convertView;
		}
	}
}
