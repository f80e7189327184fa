/*
 * A horizontal row of two cards, each inflated from the same item layout, with left and right
 * holders exposing their child views to callers. Each card's content area is half the screen width
 * less a 15 dp margin, with a height of about 0.88 times that width.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.R;
import com.eldanex.community.util.DisplayUtil;
import com.eldanex.modules.util.InputUtil;

public class HomeItem extends LinearLayout {

	public HomeItem(Context context) {
		super(context);
		init();
	}

	public HomeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		leftItem = new HomeItemHolder();
		bindItemViews(leftItem);
		rightItem = new HomeItemHolder();
		bindItemViews(rightItem);
	}

	private void bindItemViews(HomeItemHolder item) {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_home, null);
		item.nameText = (TextView) convertView.findViewById(R.id.hometweet_name);
		item.contentLayout = (FrameLayout) convertView.findViewById(R.id.home_content);
		item.hIcon = (ImageView) convertView.findViewById(R.id.home_h_icon);
		item.hIconV = (ImageView) convertView.findViewById(R.id.home_h_icon_v);
		item.vIconV = (ImageView) convertView.findViewById(R.id.home_v_icon_v);
		item.logo = (RemoteImageView) convertView.findViewById(R.id.home_logo);
		item.shortContentText = (TextView) convertView.findViewById(R.id.tv_home_short_content);
		item.svgaFlag = (ImageView) convertView.findViewById(R.id.img_svga_flag);
		
		LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With a 1080-pixel screen and a 15 dp margin of 45 pixels at density 3, width is 517 and
		// height 457.
		int margin = InputUtil.dip2px(GuaGuaApplication.getAppContext(), 15.0F);
		int width = 0;
		// When the screen width is not positive, the content area keeps wrap_content in both
		// directions.
		if (DisplayUtil.getScreenWidth() > 0) {
			width = (DisplayUtil.getScreenWidth() - margin) / 2;
			lparams.width = width;
			lparams.height = (int)(width * 0.884058);
		}
		item.contentLayout.setLayoutParams(lparams);
		item.root = convertView;
		// The card is added with default params, and the left card is added before the right one,
		// which sets their order in the row.
		this.addView(convertView);
	}

	public HomeItemHolder leftItem;
	public HomeItemHolder rightItem;
}
