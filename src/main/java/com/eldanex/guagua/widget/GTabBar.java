/*
 * RelativeLayout that inflates gg_tab_bar into itself and keeps the layout's first child as its
 * RadioGroup. setCheck forwards selection to that group, while the other setters only store their
 * values.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.eldanex.community.R;

public class GTabBar extends RelativeLayout {
	private RadioGroup radioGroup;
	/**
	 * Fields at -1 mean no value has been set.
	 */
	private int checkedId = -1;
	private OnCheckedChangeListener listener;
	private int normalColorId = -1;
	private int selectedColorId = -1;
	private int backgroundResId = -1;
	private int textColorResId = -1;
	private float textSize = -1;
	private String[] action;

	public GTabBar(Context context) {
		super(context);
		initView();
	}

	public GTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;

	}

	public void setTextColorResId(int textColorResId) {
		this.textColorResId = textColorResId;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.gg_tab_bar, this, true);
		// The first child of the inflated layout must be a RadioGroup, or this cast throws
		// ClassCastException.
		radioGroup = (RadioGroup) getChildAt(0);
	}

	public String[] getAction() {
		return action;
	}

	public interface OnCheckedChangeListener {
	}

	/**
	 * Delegates to RadioGroup.check; passing -1 clears the selection.
	 */
	public void setCheck(int id) {
		radioGroup.check(id);
	}

}
