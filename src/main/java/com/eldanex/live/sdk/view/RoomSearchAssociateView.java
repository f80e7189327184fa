/*
 * Search suggestion panel. It inflates its layout into itself and fills the vertical RecyclerView
 * inside with a SearchAssociateAdapter over twenty plain Object entries, which are created once at
 * construction.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.eldanex.live.sdk.adapter.SearchAssociateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 搜索联想
 */
public class RoomSearchAssociateView extends RelativeLayout
{
	private List<Object> items = new ArrayList<>();
	private Context context;

	public RoomSearchAssociateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setupViews();
	}

	private void setupViews()
	{
		// attachToRoot true makes this RelativeLayout the parent of the inflated views, so the
		// findViewById call below can find the RecyclerView.
		LayoutInflater.from(context).inflate(R.layout.search_associate_layout, this, true);

		RecyclerView listView = (RecyclerView) findViewById(R.id.rv_room_search_associate);

		for (int i = 0; i < 20; i++)
		{
			items.add(new Object());
		}

		listView.setLayoutManager(new LinearLayoutManager(context));
		listView.setAdapter(new SearchAssociateAdapter(items));
	}

}
