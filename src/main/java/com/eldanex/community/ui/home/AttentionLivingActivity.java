/*
 * Shows an AttentionLivingView filling the whole content area, titled in onCreate.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;

import com.eldanex.live.lib.widget.app.BaseFragmentActivity;

/**
 * 类 <code>AttentionLivingActivity</code> 正在直播的好友界面
 */
public class AttentionLivingActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new AttentionLivingView(this));
		setTitle("正在直播的好友");
	}
}
