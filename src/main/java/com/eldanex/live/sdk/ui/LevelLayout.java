/*
 * Shows a user's level as a number on a badge whose background, icon and side padding depend on
 * the level band. Both constructors inflate the same layout into this frame and look up the
 * container, icon and text views once, so setLevel only swaps resources on those views. The band
 * is picked from the level after it is raised to at least 1.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.lib.util.AppUtils;

public class LevelLayout extends FrameLayout {

	private TextView levelText;

	private final ImageView icon;

	private final View container;

	public LevelLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.li_layout_level, this);
		container = findViewById(R.id.layout_level);
		icon = (ImageView) findViewById(R.id.iv_level_icon);
		levelText = (TextView) findViewById(R.id.tv_level);
	}

	public LevelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.li_layout_level, this);
		container = findViewById(R.id.layout_level);
		icon = (ImageView) findViewById(R.id.iv_level_icon);
		levelText = (TextView) findViewById(R.id.tv_level);
	}

	public void setLevel(int level) {
		// Zero and negative levels are shown and banded as 1.
		level = level < 1 ? 1 : level;
		levelText.setText(String.valueOf(level));

		// Bands are tested from the top down, so each level matches exactly one branch. For
		// example, 45 fails the 100, 80 and 60 checks and gets the third drawables.
		if (level >= 100) {
			container.setBackgroundResource(R.drawable.user_level_bg_level_5);
			icon.setImageResource(R.drawable.user_level_icon_5);
			// 100 and above shares the fifth drawables with 81–99 but gets 1dp side padding
			// instead of 2dp; dpToPx converts to pixels for the current screen.
			container.setPadding(AppUtils.dpToPx(getContext(), 1.0F), 0, AppUtils.dpToPx(getContext(), 1.0F), 0);

		} else if (level > 80) {
			container.setBackgroundResource(R.drawable.user_level_bg_level_5);
			icon.setImageResource(R.drawable.user_level_icon_5);
			container.setPadding(AppUtils.dpToPx(getContext(), 2.0F), 0, AppUtils.dpToPx(getContext(), 2.0F), 0);

		} else if (level > 60) {
			container.setBackgroundResource(R.drawable.user_level_bg_level_4);
			icon.setImageResource(R.drawable.user_level_icon_4);
			container.setPadding(AppUtils.dpToPx(getContext(), 2.0F), 0, AppUtils.dpToPx(getContext(), 2.0F), 0);

		} else if (level > 40) {
			container.setBackgroundResource(R.drawable.user_level_bg_level_3);
			icon.setImageResource(R.drawable.user_level_icon_3);
			container.setPadding(AppUtils.dpToPx(getContext(), 2.0F), 0, AppUtils.dpToPx(getContext(), 2.0F), 0);

		} else if (level > 20) {
			container.setBackgroundResource(R.drawable.user_level_bg_level_2);
			icon.setImageResource(R.drawable.user_level_icon_2);
			container.setPadding(AppUtils.dpToPx(getContext(), 2.0F), 0, AppUtils.dpToPx(getContext(), 2.0F), 0);

		} else {
			container.setBackgroundResource(R.drawable.user_level_bg_level_1);
			icon.setImageResource(R.drawable.user_level_icon_1);
			container.setPadding(AppUtils.dpToPx(getContext(), 2.0F), 0, AppUtils.dpToPx(getContext(), 2.0F), 0);
		}
	}
}
