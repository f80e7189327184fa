/*
 * A two-tab singer browser in the pick-song panel: one tab lists all singers, the other lists
 * history, and both sit in a ViewPager under two tab labels and a sliding indicator. Picking a
 * singer in either list hides the tab container and shows the singer's song view. That view's back
 * button returns to the tabs. Tab and pager changes keep label colours and the indicator position
 * in step. Clicks this view does not handle itself go to ClickDispatcher. The view registers on
 * the shared event bus while attached to a window.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.utils.KeyboardUtils;
import com.eldanex.live.sdk.adapter.SingerMusicAdapter;
import com.eldanex.live.sdk.adapter.SingerViewPagerAdapter;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * KTV房间歌手页面
 * 
 */
public class KTVRoomSingerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
		SingerMusicAdapter.OnSingerSelectListener {

	/** 全部 */
	private static final int TAB_ALL = 0;
	/** 历史记录 */
	private static final int TAB_HISTORY = 1;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Registration is paired with the unregister in onDetachedFromWindow, so the view only
		// receives events while it is on screen.
		EventBusHolder.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusHolder.getInstance().unregister(this);
	}

	private View indicatorView;
	/** 关闭 */
	private ImageView closeButton;
	/** 返回 */
	private ImageView backButton;
	/** 搜索歌手 */
	private ImageView searchButton;
	/** 全部歌手Tab */
	private TextView allSingerTab;
	/** 历史记录Tab */
	private TextView historyLogTab;
	/** 页面 */
	private ViewPager viewPager;
	private LinearLayout singerContainer;
	/** 所有歌手Adapter */
	private SingerMusicAdapter allSingerAdapter;
	/** 历史歌手Adapter */
	private SingerMusicAdapter historyAdapter;
	/** pager的Adapter */
	private SingerViewPagerAdapter pagerAdapter;
	/** 全部歌手页面 */
	private SingerAllPage singerAllPage;
	/** 历史歌手页面 */
	private SingerHistoryPage singerHistoryPage;
	/** 页面列表 */
	private ArrayList<ViewGroup> pages;
	/** 歌手音乐信息页面 */
	private SingerMusicView musicView;

	private List<SingerMusicListBean.MusicBean> allSingerList = new ArrayList<SingerMusicListBean.MusicBean>();
	private List<SingerMusicListBean.MusicBean> historyList = new ArrayList<SingerMusicListBean.MusicBean>();

	/**
	 * Both colours are set in initViews. The unselected one is the same white with partial alpha.
	 */
	private int unselectedColor;
	private int selectedColor;
	/** 屏幕区域分成4份，indicator在第1个tab时的左边距（居中于第1份） */
	private int indicatorStartMargin;
	/** 屏幕区域分成4份，indicator在第2个tab时的左边距（居中于第3份） */
	private int indicatorEndMargin;
	/** 之前所在tab的index */
	private int previousTab = 0;
	private Context context;
	private int screenWidth;
	private RelativeLayout.LayoutParams indicatorParams;
	private List<TextView> tabs;
	private RoomLogicManager roomLogicManager;

	/**
	 * The layout-inflation constructor leaves roomLogicManager null, and that null is what the
	 * song view and history page receive.
	 */
	public KTVRoomSingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public KTVRoomSingerView(Context context, RoomLogicManager roomLogicManager) {
		super(context);
		this.context = context;
		this.roomLogicManager = roomLogicManager;
		initViews();
	}

	/**
	 * Inflates the layout into this view, wires the listeners, and builds the two adapters and
	 * pages. It also computes the indicator's two resting margins and starts the indicator on the
	 * first tab.
	 */
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.ktv_room_singer_view_layout, this, true);
		tabs = new ArrayList<TextView>();
		pages = new ArrayList<ViewGroup>();
		backButton = (ImageView) findViewById(R.id.iv_back_singer_view);
		backButton.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.iv_close_singer_view);
		closeButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.iv_search_singer_view);
		searchButton.setOnClickListener(this);
		allSingerTab = (TextView) findViewById(R.id.tv_all_singer);
		allSingerTab.setOnClickListener(this);
		historyLogTab = (TextView) findViewById(R.id.tv_history_log);
		historyLogTab.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.vp_singer_view);
		viewPager.addOnPageChangeListener(this);
		singerContainer = (LinearLayout) findViewById(R.id.ktv_singer_container);
		musicView = (SingerMusicView) findViewById(R.id.singer_music_view);
		musicView.setOnOperationListener(new SingerMusicView.OperationListener() {

			@Override
			public void onOperation(View view) {
				// Forwards song-view operations into onClick, which is how the song view's back
				// button reaches the branch that restores the tab container.
				KTVRoomSingerView.this.onClick(view);
			}
		});
		musicView.setRoomLogicManager(roomLogicManager);
		
		// The tab list order must match the pages order and TAB_ALL/TAB_HISTORY, because
		// onPageSelected colours tabs by pager position.
		tabs.add(allSingerTab);
		tabs.add(historyLogTab);
		// 初始化歌手歌曲adapter
		allSingerAdapter = new SingerMusicAdapter(allSingerList);
		historyAdapter = new SingerMusicAdapter(historyList);
		// Both adapters report picks to this view through onSongPicked, so a selection from either
		// tab opens the same song view.
		allSingerAdapter.setOnItemClickListener(this);
		historyAdapter.setOnItemClickListener(this);
		// 初始化各个页面
		singerAllPage = new SingerAllPage(context, allSingerAdapter);
		singerHistoryPage = new SingerHistoryPage(context, roomLogicManager, historyAdapter);
		pages.add(singerAllPage);
		pages.add(singerHistoryPage);
		// 设置页面adapter
		pagerAdapter = new SingerViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		this.unselectedColor = Color.parseColor("#66ffffff");
		this.selectedColor = Color.parseColor("#ffffffff");
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		indicatorView = findViewById(R.id.v_indicator);
		// Each margin centres the indicator under its tab, using half the dip2px value for 76. For
		// example, with a 1080 px screen and 228 px from dip2px, the start margin is 270 − 114 =
		// 156 and the end margin is 810 − 114 = 696.
		indicatorStartMargin = screenWidth / 4 - KeyboardUtils.dip2px(getContext(), 76.0f) / 2;
		indicatorEndMargin = screenWidth * 3 / 4 - KeyboardUtils.dip2px(getContext(), 76.0f) / 2;
		indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
		indicatorParams.leftMargin = indicatorStartMargin;
		indicatorView.setLayoutParams(indicatorParams);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_all_singer) {
			// 切换至全部歌手
			viewPager.setCurrentItem(TAB_ALL);

		} else if (id == R.id.tv_history_log) {
			// 切换至历史记录页面
			viewPager.setCurrentItem(TAB_HISTORY);
		} else if (id == R.id.iv_back_singer_music_view) {
			// 返回歌手界面
			showSongInfo(false,0,null);
		} else {// 其他操作交给ClickDispatcher处理
			// Covers the close and search buttons and any other song-view operation besides its
			// back button.
			ClickDispatcher.getInstance().onClick(view);

		}

	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only the tab whose index equals the new position gets the selected colour, and all the
		// others are dimmed.
		for (int i = 0, size = tabs.size(); i < size; i++) {
			boolean selected = position == i;
			tabs.get(i).setTextColor(selected ? selectedColor : unselectedColor);

		}
		ValueAnimator animator = null;
		// With two tabs, the direction depends only on the previous tab: from tab 0 the indicator
		// slides start→end, otherwise it slides end→start.
		if (previousTab == 0) {
			animator = ValueAnimator.ofInt(indicatorStartMargin, indicatorEndMargin);
		} else {
			animator = ValueAnimator.ofInt(indicatorEndMargin, indicatorStartMargin);
		}
		animator.setDuration(280);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each animation frame writes the interpolated margin back into the shared layout
				// params, so the indicator moves by relayout rather than by a view transform.
				int s = (Integer) animation.getAnimatedValue();
				indicatorParams.leftMargin = s;
				indicatorView.setLayoutParams(indicatorParams);
			}
		});
		animator.start();
		// Updated after the animator is built, so the next selection animates from this tab.
		previousTab = position;
	}

	@Override
	public void onSongPicked(long singerId, String name) {
		
		showSongInfo(true, singerId, name);
	}


	/**
	 * 显示歌手的歌曲信息或者返回歌手列表
	 * 
	 * @param bShow true显示歌手歌曲页面，false显示歌手列表
	 * @param singerId 歌手id
	 * @param singerName 歌手名称
	 */
	public void showSongInfo(boolean bShow, long singerId, String singerName) {
		// Visibility is swapped between the tab container and the song view. The singer is set
		// before the song view is shown. Each direction loads its own enter or exit animation.
		if (bShow) {
			musicView.setSinger(singerId, singerName);
			singerContainer.setVisibility(GONE);
			musicView.setVisibility(VISIBLE);
			musicView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.create_ktv_room_info_2_in));
		} else {
			singerContainer.setVisibility(VISIBLE);
			musicView.setVisibility(GONE);
			musicView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.create_ktv_room_info_2_out));
		}
	}

}
