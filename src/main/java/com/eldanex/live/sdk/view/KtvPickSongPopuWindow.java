/*
 * A bottom-anchored dialog holding the five song-picking pages in a ForbbidenSlideViewPager: song
 * list, singers, rank list, singer search and local songs. The pages are created in onCreate, so
 * onActivityResult relies on the dialog having been created first. Tapping the empty area
 * dismisses the dialog. When the search page is selected, its input gets focus.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.eldanex.live.sdk.adapter.SettingPagerAdapter;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.util.ArrayList;

public class KtvPickSongPopuWindow extends Dialog implements ViewPager.OnPageChangeListener ,View.OnClickListener{
	private View contentView;
	/**内容面板 */
	private RelativeLayout rootLayout;
	/** 页面容器 */
	private ArrayList<ViewGroup> pages;

	SongListPage songListPage;
	KTVRoomSingerView singerPage;
	KTVRoomSingerRankListView rankListPage;
	KTVRoomSearchSingerView searchPage;
	LocalSongPage localSongPage;
	/** 页面Adapter */
	private SettingPagerAdapter pagerAdapter;
	/** 显示的页面容器 */
	ForbbidenSlideViewPager pager;
	private Context context;
	private RoomLogicManager roomLogicManager;
	/**
	 * This only stores the context and manager, and no page exists until onCreate runs.
	 */
	public KtvPickSongPopuWindow(FragmentActivity context,RoomLogicManager roomLogicManager) {
		super(context, R.style.RoomPrivateChatDialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		this.context = context;
		this.roomLogicManager = roomLogicManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode moves the window up rather than resizing it when the keyboard appears, which
		// suits the search page's input.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.ktv_picksong_content_layout);
		// Full width and content height, plus bottom gravity, make the dialog behave as a bottom
		// sheet.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.gravity = Gravity.BOTTOM;
		p.alpha = 1;
		getWindow().setAttributes(p);
		this.rootLayout = (RelativeLayout) findViewById(R.id.relativelayout_root);
		this.rootLayout.setOnClickListener(this);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pages = new ArrayList<ViewGroup>();
		// The content is inflated with no parent, so its layout params are set explicitly before
		// it is added to rootLayout.
		contentView = mInflater.inflate(R.layout.ktv_pick_song_layout, null);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(contentParams);
		rootLayout.addView(contentView);
		// This transparent area is the only view whose click dismisses the dialog in onClick.
		contentView.findViewById(R.id.rl_empty_click).setOnClickListener(this);
		pager = (ForbbidenSlideViewPager) contentView.findViewById(R.id.my_viewpager);
		// Keeps one page on each side of the current page alive.
		pager.setOffscreenPageLimit(1);
		pager.addOnPageChangeListener(this);
		// Binds the pager and this dialog in ClickDispatcher, which handles clicks forwarded from
		// pages such as the singer view.
		ClickDispatcher.getInstance().bind(pager, this);
		songListPage = new SongListPage(context,roomLogicManager);
		singerPage = new KTVRoomSingerView(context,roomLogicManager);
		rankListPage = new KTVRoomSingerRankListView(context,roomLogicManager);
		searchPage = new KTVRoomSearchSingerView(context,roomLogicManager);
		localSongPage = new LocalSongPage(context);
		// The list order fixes each page's position, and onPageSelected relies on the search page
		// being at index 3.
		pages.add(songListPage);
		pages.add(singerPage);
		pages.add(rankListPage);
		pages.add(searchPage);
		pages.add(localSongPage);
		pagerAdapter = new SettingPagerAdapter(pages);
		pager.setAdapter(pagerAdapter);

	}
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// This throws if called before onCreate, because localSongPage is still null at that
		// point.
		localSongPage.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The root layout also has this listener, but only the empty-area id leads to dismiss.
		if (v.getId() == R.id.rl_empty_click) {
			dismiss();
		}

	}
	@Override
	public void dismiss() {
		
		super.dismiss();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Index 3 is searchPage, per the order in which the pages were added.
		if(position == 3){
			searchPage.focusSearchInput();
		}
		
	}
}
