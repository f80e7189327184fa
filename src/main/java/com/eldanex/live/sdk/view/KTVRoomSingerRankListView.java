/*
 * Shows day, week and month song rankings as three ViewPager pages with matching tabs and a
 * sliding indicator under them. Each page has its own MusicAdapter over its own list, and picks
 * from all three come back to onPickMusic. That method orders the song through RoomLogicManager,
 * first asking for confirmation when the song is already ordered. Tapping a tab only moves the
 * pager; page selection then recolors the tabs and slides the indicator from the old third of the
 * screen to the new one.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.utils.KeyboardUtils;
import com.eldanex.live.sdk.adapter.MusicAdapter;
import com.eldanex.live.sdk.adapter.SingerViewPagerAdapter;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.room.RoomLogicManager;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

public class KTVRoomSingerRankListView extends RelativeLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener, MusicAdapter.OnPickMusicListener {

	/**
	 * 返回按钮box
	 */
	private ImageView backButton;
	/**
	 * 歌星歌曲标题
	 */
	private TextView titleView;
	/**
	 * 关闭按钮
	 */
	private ImageView closeButton;
	/**
	 * 歌星歌曲第一页，日榜
	 */
	private TextView dayTab;
	/**
	 * 歌星歌曲第二页 周榜
	 */
	private TextView weekTab;
	/**
	 * 歌星歌曲第三页，月榜
	 */
	private TextView monthTab;
	/**
	 * 选中歌手列表，指数view
	 */
	private View indicatorView;

	/**
	 * 日周月榜单
	 */
	private List<TextView> tabViews;

	/**
	 * Index of the last selected page. It gives the indicator animation its start and is updated
	 * once each new animation starts.
	 */
	private int currentPage = 0;

	private ViewPager viewPager;
	/**
	 * 未选中的TextView颜色
	 */
	private int unselectedColor;
	/**
	 * 选中的TextView颜色
	 */
	private int selectedColor;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	private Context context;
	private ArrayList<ViewGroup> pages;

	/**
	 * 日榜
	 */
	private MusicAdapter dayAdapter;
	/**
	 * 周榜
	 */
	private MusicAdapter weekAdapter;
	/**
	 * 月榜
	 */
	private MusicAdapter monthAdapter;

	/**
	 * 日榜
	 */
	private SingerRankPage dayPage;
	/**
	 * 周榜
	 */
	private SingerRankPage weekPage;
	/**
	 * 月榜
	 */
	private SingerRankPage monthPage;

	private SingerViewPagerAdapter pagerAdapter;

	/**
	 * These lists are handed to the adapters; nothing in this class fills them.
	 */
	private List<SingerMusicListBean.MusicBean> dayMusicList = new ArrayList<SingerMusicListBean.MusicBean>();
	private List<SingerMusicListBean.MusicBean> weekMusicList = new ArrayList<SingerMusicListBean.MusicBean>();
	private List<SingerMusicListBean.MusicBean> monthMusicList = new ArrayList<SingerMusicListBean.MusicBean>();

	/**
	 * 逻辑相关的管理类
	 */
	private RoomLogicManager roomLogicManager;

	/**
	 * This constructor leaves roomLogicManager null, so onPickMusic then orders nothing.
	 */
	public KTVRoomSingerRankListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	/**
	 * roomLogicManager is assigned before initViews, like context.
	 */
	public KTVRoomSingerRankListView(Context context, RoomLogicManager roomLogicManager) {
		super(context);
		this.roomLogicManager = roomLogicManager;
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.ktv_room_singer_rank_list_view_layout, this, true);

		backButton = (ImageView) findViewById(R.id.iv_back_singer_rank_list_view);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_singer_rank_list_title);
		closeButton = (ImageView) findViewById(R.id.iv_close_singer_rank_list_view);
		closeButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.vp_rank_list_view);
		viewPager.addOnPageChangeListener(this);

		dayTab = (TextView) findViewById(R.id.rank_subtitle_day);
		dayTab.setOnClickListener(this);
		weekTab = (TextView) findViewById(R.id.rank_subtitle_week);
		weekTab.setOnClickListener(this);
		monthTab = (TextView) findViewById(R.id.rank_subtitle_month);
		monthTab.setOnClickListener(this);
		indicatorView = findViewById(R.id.v_indicator);

		// The tab order must match page indexes 0, 1 and 2, because onPageSelected colors tabViews
		// by page index.
		tabViews = new ArrayList<TextView>();
		pages = new ArrayList<ViewGroup>();
		tabViews.add(dayTab);
		tabViews.add(weekTab);
		tabViews.add(monthTab);

		dayAdapter = new MusicAdapter(this, dayMusicList);
		dayPage = new SingerRankPage(context, dayAdapter, 0);
		weekAdapter = new MusicAdapter(this, weekMusicList);
		weekPage = new SingerRankPage(context, weekAdapter, 1);
		monthAdapter = new MusicAdapter(this, monthMusicList);
		monthPage = new SingerRankPage(context, monthAdapter, 2);
		dayAdapter.setOnPickMusicListener(this);
		weekAdapter.setOnPickMusicListener(this);
		monthAdapter.setOnPickMusicListener(this);

		pages.add(dayPage);
		pages.add(weekPage);
		pages.add(monthPage);
		pagerAdapter = new SingerViewPagerAdapter(pages);

		viewPager.setAdapter(pagerAdapter);

		// The unselected color is white at alpha 0x66, about 40 percent.
		unselectedColor = Color.parseColor("#66ffffff");
		selectedColor = Color.parseColor("#ffffffff");

		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

		indicatorView = findViewById(R.id.v_indicator);
		LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
		// screenWidth/6 is the center of the first third, and half of the 44dp indicator width is
		// subtracted to center it there. For example, width 1080 at density 3 gives 180 - 66 = 114
		// px.
		params.leftMargin = screenWidth / 6 - KeyboardUtils.dip2px(getContext(), 44.0F) / 2;
		indicatorView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.rank_subtitle_day) {
			viewPager.setCurrentItem(0);
		} else if (viewId == R.id.rank_subtitle_week) {
			viewPager.setCurrentItem(1);
		} else if (viewId == R.id.rank_subtitle_month) {
			viewPager.setCurrentItem(2);
		} else {
			// Back, close and any other ids go to ClickDispatcher.
			ClickDispatcher.getInstance().onClick(v);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int i) {

		int count = tabViews.size();
		for (int j = 0; j < count; j++) {
			boolean isSelected = (i == j);
			tabViews.get(j).setTextColor(isSelected ? selectedColor : unselectedColor);
		}

		// The offsets are relative to the layout position, and integer math is used: on a
		// 1080-wide screen, page 0 to 2 moves the indicator from 0 to 720. fillAfter keeps the
		// indicator at its end point.
		Animation animation = new TranslateAnimation(currentPage * screenWidth / 3, screenWidth * i / 3, 0, 0);
		animation.setDuration(280);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		indicatorView.startAnimation(animation);
		currentPage = i;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBusHolder.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusHolder.getInstance().unregister(this);
	}

	@Override
	public void onPickMusic(final SingerMusicListBean.MusicBean bean) {

		// A repeat pick shows a confirm dialog whose positive button orders the song again and
		// whose negative button only dismisses the dialog.
		if (roomLogicManager != null && roomLogicManager.hasOrderedSong(bean.getSongID())) {
			KeyboardUtils.showConfirmDialog(getContext(), "您已点播该歌曲，是否重复点歌", "确定", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (roomLogicManager != null) {
							roomLogicManager.orderSong(bean.getSongName(), bean.getStarName(), bean.getSongFileUrl(),
									bean.getSongID());
						}
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						if (dialog != null) {
							dialog.dismiss();
						}
						break;

					default:
						break;
					}

				}
			}, null, false);
		} else {
			if (roomLogicManager != null) {
				roomLogicManager.orderSong(bean.getSongName(), bean.getStarName(), bean.getSongFileUrl(), bean.getSongID());
			}
		}

	}
}
