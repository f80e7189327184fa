/*
 * Shows a gift picture with one of three rank badges, filled from a JSON object by bindRank.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.community.R;
import com.eldanex.live.lib.util.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class RankView extends RelativeLayout {

	public ImageView rankView1;
	public ImageView rankView2;
	public ImageView rankView3;
	public ImageView giftImage;

	private ArrayList<ImageView> rankViews;

	public RankView(Context context) {
		super(context);
		init(context);
	}

	public RankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chat_rank_num, this);
		rankView1 = (ImageView) findViewById(R.id.gift_send_rank_num_1);
		rankView2 = (ImageView) findViewById(R.id.gift_send_rank_num_2);
		rankView3 = (ImageView) findViewById(R.id.gift_send_rank_num_3);

		// List order maps rank 1 to index 0, rank 2 to index 1 and rank 3 to index 2.
		rankViews = new ArrayList<ImageView>();
		rankViews.add(rankView1);
		rankViews.add(rankView2);
		rankViews.add(rankView3);
		giftImage = (ImageView) findViewById(R.id.chat_gift_pic);
	}

	/**
	 * rank is 1-based, so rank 2 leaves only rankView2 (i = 1) visible. A missing rank defaults to
	 * -1, and any value outside 1 to 3 hides all three badges. The gift image is made visible
	 * whatever the rank and is loaded from gifturl through the shared ImageLoader.
	 */
	public final void bindRank(JSONObject jo) {
		int rank = JsonUtils.getIntOrDefault(jo, "rank", -1);
		String giftBri = JsonUtils.getStringOrDefault(jo, "gifturl", null);
		for (int i = 0; i < rankViews.size(); i++) {
			if (i != rank - 1) {
				rankViews.get(i).setVisibility(GONE);
			} else {
				rankViews.get(i).setVisibility(VISIBLE);
			}
		}
		ImageLoader.getInstance().displayImage(giftBri, giftImage);
		giftImage.setVisibility(VISIBLE);
	}
}
