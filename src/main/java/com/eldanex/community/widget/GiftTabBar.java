/*
 * Builds a row of text tabs from a list of labels and highlights one of them in either a dark or a
 * light color scheme. setTabState must be called before setTabs: the scheme flag decides
 * backgrounds and sizes while the tab views are inflated, and decides colors again on each
 * highlight. Each tab is a LinearLayout whose first child is the label and whose second child is
 * an indicator line, and its position is stored as its tag. A tap reports that position to the
 * listener and then moves the highlight with setChooseView.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.guagua.util.DensityUtil;

import java.util.ArrayList;

public class GiftTabBar extends RelativeLayout implements View.OnClickListener {

	private LinearLayout tabContainer;
	private ArrayList<String> tabTexts;
	private OnTabClickListener tabClickListener;
	private boolean darkStyle;
	private int selectedIndex = -1;

	public interface OnTabClickListener {
		void onTabClick(LinearLayout container, int currentTab);
	}

	public GiftTabBar(Context context) {
		super(context);
		initViews();
	}

	public GiftTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setTabState(int tabIndex, boolean flag) {
		selectedIndex = tabIndex;
		darkStyle = flag;
	}

	private void initViews() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.gift_tab_bar, this, true);
		// The layout is inflated into this view, so its first child is the container that receives
		// the tabs.
		tabContainer = (LinearLayout) getChildAt(0);
	}

	public void setTabs(ArrayList<String> list, OnTabClickListener tabListener) {
		if (tabContainer == null) {
			return;
		}
		// Fewer than two labels leaves the bar unchanged; setChooseView applies the same limit.
		if (list == null || list.size() < 2) {
			return;
		}
		tabTexts = list;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tabContainer.setLayoutParams(params);
		setOnTextViewClickListener(tabListener);
		// Old tabs are removed, so repeated calls rebuild the bar rather than append to it.
		tabContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(
					R.layout.gift_tab_bar_text_view_child, tabContainer, false);
			// The tag is the position that onClick and the initial selection read back.
			linearLayout.setTag(i);
			final TextView tv = (TextView) linearLayout.getChildAt(0);
			tv.setText(list.get(i));
			tv.setId(i);
			// In the dark scheme the label keeps its layout height; in the light scheme the label
			// is set to 40dp and the indicator line to 2dp.
			if (darkStyle) {
				tv.setBackgroundColor(getResources().getColor(
						R.color.voice_bar_bg));
			} else {
				tv.setBackgroundColor(getResources().getColor(
						R.color.voice_text_choose));

				ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
				layoutParams.height = DensityUtil.dip2px(getContext(), 40.0F);
				tv.setLayoutParams(layoutParams);

				TextView linear = (TextView) linearLayout.getChildAt(1);
				ViewGroup.LayoutParams layoutParamsLine = linear.getLayoutParams();
				layoutParamsLine.height = DensityUtil.dip2px(getContext(), 2.0F);
				linear.setLayoutParams(layoutParamsLine);

			}
			linearLayout.setOnClickListener(this);
			tabContainer.addView(linearLayout);
		}
		// The first tab's tag is 0, so setTabs always starts with the first tab highlighted.
		int index = (Integer) tabContainer.getChildAt(0).getTag();
		setChooseView(index);
	}

	public void setOnTextViewClickListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener the tap is ignored entirely, including the highlight change.
		if (tabClickListener == null || tabContainer == null) {
			return;
		}
		int index = (Integer) v.getTag();
		// The listener is called before the highlight moves, so it still sees the previous tab
		// styled as selected.
		tabClickListener.onTabClick(tabContainer, index);
		setChooseView(index);
	}

	public void setChooseView(int chooseIndex) {
		if (tabTexts == null || tabTexts.size() < 2) {
			return;
		}
		// Every tab is first reset to the unselected text and line colors, then the chosen one is
		// recolored. chooseIndex must be a valid child position, or getChildAt returns null.
		if (darkStyle) {
			for (int i = 0; i < tabTexts.size(); i++) {
				LinearLayout l = (LinearLayout) tabContainer.getChildAt(i);
				TextView tv = (TextView) l.getChildAt(0);

				tv.setTextColor(getResources().getColor(
						R.color.voice_text_choose_no));
				TextView linear = (TextView) l.getChildAt(1);
				linear.setBackgroundColor(getResources().getColor(
						R.color.voice_bar_bg));
			}
			LinearLayout l = (LinearLayout) tabContainer.getChildAt(chooseIndex);
			TextView tv = (TextView) l.getChildAt(0);
			tv.setTextColor(getResources().getColor(R.color.voice_text_choose));
			TextView linear = (TextView) l.getChildAt(1);
			linear.setBackgroundColor(getResources().getColor(
					R.color.voice_bar_container));
		} else {
			for (int i = 0; i < tabTexts.size(); i++) {
				LinearLayout l = (LinearLayout) tabContainer.getChildAt(i);
				TextView tv = (TextView) l.getChildAt(0);

				tv.setTextColor(getResources().getColor(
						R.color.room_text_choose_no));
				TextView linear = (TextView) l.getChildAt(1);
				linear.setBackgroundColor(getResources().getColor(
						R.color.voice_text_choose));
			}
			LinearLayout l = (LinearLayout) tabContainer.getChildAt(chooseIndex);
			TextView tv = (TextView) l.getChildAt(0);
			tv.setTextColor(getResources().getColor(R.color.room_text_choose));
			TextView linear = (TextView) l.getChildAt(1);
			linear.setBackgroundColor(getResources().getColor(
					R.color.room_text_choose));
		}
	}

}
