/*
 * Hosts the room's search results as two ViewPager pages, song results first and singer results
 * second, under a tab row with a sliding indicator. setSearchKey forwards a non-empty key to both
 * pages, so both searches start together. A tab tap selects a page through onClick, and
 * onPageSelected then recolors the tabs and animates the indicator from currentPosition to the new
 * page. tabViews and pageViews are filled in the same order, so index 0 means songs and index 1
 * means singers in both.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.util.KeyboardUtils;
import com.eldanex.live.sdk.adapter.SingerViewPagerAdapter;
import com.eldanex.live.sdk.room.RoomLogicManager;

import java.util.ArrayList;
import java.util.List;

public class SearchSongResultView extends RelativeLayout implements ViewPager.OnPageChangeListener,View.OnClickListener {

	private TextView tvMusic;
	private TextView tvSinger;
	private View indicator;
	
	private ViewPager viewPager;
	private SingerViewPagerAdapter pagerAdapter;
	private List<TextView> tabViews;
	private ArrayList<ViewGroup> pageViews;
	private int screenWidth;
	private int selectedColor;
	private int normalColor;
	
	private RoomSearchMusicView musicView;
	private RoomSearchSingerView singerView;
	
	private String searchKey;
	private int currentPosition = 0;
	
	private Context context;
	
    private RoomLogicManager roomActions;
	
	private boolean registered = false;
	public SearchSongResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
	
    /**
     * Sets roomActions before calling initViews, because the child pages are created there with
     * this value.
     */
    public SearchSongResultView(Context context, RoomLogicManager roomActions) {
        super(context);
        this.context = context;
        this.roomActions = roomActions;
        initViews();
    }
    
    /**
     * Null or empty keys are ignored, so both pages keep their previous results.
     */
    public void setSearchKey(String searchKey){
    	if (!TextUtils.isEmpty(searchKey)) {
			this.searchKey = searchKey;
			singerView.setSearchKey(this.searchKey);
			musicView.setSearchKey(this.searchKey);
		}
    }
    
    @Override  
    protected void onAttachedToWindow() {  
        super.onAttachedToWindow();  
        if (!registered) {
            EventBusHolder.getInstance().register(this);
            registered = true;
        }
    }  
  
    @Override  
    protected void onDetachedFromWindow() {  
        super.onDetachedFromWindow();  
        EventBusHolder.getInstance().unregister(this);
        registered = false;
        
    }
    @Override
	public void onClick(View v) {
		int vID = v.getId();
		if(vID == R.id.tv_music){ //歌曲选项卡
			viewPager.setCurrentItem(0);
		}else if(vID == R.id.tv_singer){ //歌手选项卡
			viewPager.setCurrentItem(1);
		}
	}
    
    //初始化界面
    public void initViews() {
    	EventBusHolder.getInstance().register(this);
    	registered = true;
    	LayoutInflater.from(context).inflate(R.layout.ktv_room_search_song_result_layout, this, true);
    	
    	tvMusic = (TextView)this.findViewById(R.id.tv_music);
    	tvMusic.setOnClickListener(this);
    	tvSinger = (TextView)this.findViewById(R.id.tv_singer);
    	tvSinger.setOnClickListener(this);
    	indicator = this.findViewById(R.id.v_indicator);
    	viewPager = (ViewPager)this.findViewById(R.id.search_result_view_pager);
    	viewPager.addOnPageChangeListener(this);
    	tabViews = new ArrayList<TextView>();
    	pageViews = new ArrayList<ViewGroup>();
    	tabViews.add(tvMusic);
    	tabViews.add(tvSinger);
    	
    	// Each child page registers itself on the bus and sends its own search requests.
    	musicView = new RoomSearchMusicView(context, roomActions);
		singerView = new RoomSearchSingerView(context, roomActions);
		
		pageViews.add(musicView);
		pageViews.add(singerView);
		pagerAdapter = new SingerViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		// Unselected tabs use white at alpha 0x66 and the selected tab uses opaque white.
		// onPageSelected applies them.
		normalColor = Color.parseColor("#66ffffff");
		selectedColor = Color.parseColor("#ffffffff");
		screenWidth = getContext().getResources()
				.getDisplayMetrics().widthPixels;

		indicator = this.findViewById(R.id.v_indicator);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator
				.getLayoutParams();
		// Centers a 76dp span in the left half of the screen. For example, on a 1080 px screen
		// where dp2px returns 228, leftMargin is 270 - 114 = 156. Later page switches translate
		// the indicator from this base and do not change the margin.
		layoutParams.leftMargin = screenWidth / 4 - KeyboardUtils.dp2px(getContext(), 76f) / 2;
		indicator.setLayoutParams(layoutParams);

	}
    
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
		//设置选项卡字体颜色
		int size = tabViews.size();
		for(int i = 0; i<size;i++){
			boolean selected = position==i;
			tabViews.get(i).setTextColor(selected?selectedColor:normalColor);
		}
		
		// Each tab spans half the screen, so on a 1080 px screen moving from page 0 to page 1
		// translates from 0 to 540. setFillAfter keeps the indicator at the end offset, and
		// currentPosition is updated afterward so the next animation starts from there.
		TranslateAnimation animation = new TranslateAnimation(currentPosition * screenWidth/2, position * screenWidth/2, 0f, 0f);
		animation.setDuration(280);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		indicator.startAnimation(animation);

		currentPosition = position;
	}
}
