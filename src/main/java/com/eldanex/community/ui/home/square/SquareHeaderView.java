/*
 * Header of a square screen with two parts: a podium showing the top three rich-list entries and a
 * cycling pager of followed anchors with dot indicators. The three podium views start invisible
 * and disabled and are revealed only when setRichListTOP3Data fills them. setGuanzhuData shows the
 * "more" link when further pages exist, installs a new SquarePagerAdapter and rebuilds the dots to
 * match its count. The checked dot then tracks the pager through currentIndex. onClick sends
 * podium taps to a personal page, the "more" link to a list of followed anchors, and the ranking
 * link to RichListActivity after a stats report.
 */
package com.eldanex.community.ui.home.square;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.community.http.HomeAnchorResolve;
import com.eldanex.community.ui.home.AttentionLivingActivity;
import com.eldanex.community.ui.home.richlist.RichListActivity;
import com.eldanex.community.utils.EventReporter;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.InfiniteViewPager.HorizontalInfiniteCycleViewPager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.RichListBean;
import com.eldanex.live.sdk.bean.RichListTOP3;
import com.eldanex.live.sdk.ui.PersonalMainActivity;

import java.util.ArrayList;
import java.util.List;

public class SquareHeaderView extends LinearLayout implements View.OnClickListener {
	
	private SquareBangdanView firstView;
    private SquareBangdanView secondView;
    private SquareBangdanView thirdView;
    private HorizontalInfiniteCycleViewPager viewPager;
    private LinearLayout indicatorContainer;
    private List<ImageView> indicators;
    private View guanzhuMoreView;
    private View bangdanMoreView;
    private EventReporter statsReporter = new EventReporter();
    
	public SquareHeaderView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public SquareHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public SquareHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    private void initViews(AttributeSet attrs, int defStyleAttr) {
        View.inflate(getContext(), R.layout.layout_square_header_view, this);
        guanzhuMoreView = findViewById(R.id.ll_guanzhu_more);
        guanzhuMoreView.setOnClickListener(this);
        bangdanMoreView = findViewById(R.id.ll_bangdan_more);
        bangdanMoreView.setOnClickListener(this);
        
        firstView = (SquareBangdanView)findViewById(R.id.bangdan_first);
        firstView.setRankImageRes(R.drawable.li_square_ic_first);
        secondView = (SquareBangdanView)findViewById(R.id.bangdan_second);
        secondView.setRankImageRes(R.drawable.li_square_ic_second);
        thirdView = (SquareBangdanView)findViewById(R.id.bangdan_third);
        thirdView.setRankImageRes(R.drawable.li_square_ic_third);
        firstView.setOnClickListener(this);
        // Each slot is hidden and disabled until data arrives, so it shows no empty placeholder
        // and takes no taps.
        firstView.setVisibility(View.INVISIBLE);
        firstView.setEnabled(false);
        secondView.setOnClickListener(this);
        secondView.setVisibility(View.INVISIBLE);
        secondView.setEnabled(false);
        thirdView.setOnClickListener(this);
        thirdView.setVisibility(View.INVISIBLE);
        thirdView.setEnabled(false);
        indicatorContainer = (LinearLayout)findViewById(R.id.ll_guanzhu_indicator_container);
        viewPager = (HorizontalInfiniteCycleViewPager)findViewById(R.id.hic_viewpager);
    }
    
    public void setRichListTOP3Data(RichListTOP3 top){
    	List<RichListBean> list = top.top3;
    	// Slots are filled in order. If the list holds fewer than three entries, or is null, the
    	// failing get throws, the exception is logged, and that slot and every later slot stay
    	// hidden. For example, with two entries the first and second show and the third stays
    	// invisible.
    	try {    		
    		firstView.setUserInfo(list.get(0));
    		firstView.setVisibility(View.VISIBLE);
    		firstView.setEnabled(true);
    		secondView.setUserInfo(list.get(1));
    		secondView.setVisibility(View.VISIBLE);
    		secondView.setEnabled(true);
    		thirdView.setUserInfo(list.get(2));
    		thirdView.setVisibility(View.VISIBLE);
    		thirdView.setEnabled(true);
    	} catch (Exception e) {
    		Logger.warn("SquareHeaderView", "", e);
    	}
    }
    
    /**
     * Index of the dot currently drawn as checked. It is reset to 0 for each new adapter, because
     * initIndicators checks dot 0.
     */
    int currentIndex=0;
    public void setGuanzhuData(HomeAnchorResolve.Follow follow){
    	// The link shows only while a later page exists. For example, page 1 of totalPage 3 gives
    	// 1 < 2, so the link shows; page 2 gives 2 < 2, which is false, so the link hides.
    	if(follow.page<follow.totalPage-1){
    		guanzhuMoreView.setVisibility(View.VISIBLE);
    	} else {
    		guanzhuMoreView.setVisibility(View.GONE);
    	}
    	currentIndex=0;
    	// The adapter adds one trailing item after the anchors, so its count is the list size plus
    	// one.
    	SquarePagerAdapter adapter = new SquarePagerAdapter(follow.list);
        viewPager.setAdapter(adapter);
        // This must follow setAdapter, because initIndicators sizes the dots from whatever adapter
        // the pager currently holds.
        initIndicators();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// Dots exist only when the count is two or more, which is the same threshold
				// initIndicators uses, so this check keeps the indicators list from being read
				// when no dots were built.
				if(viewPager.getAdapter().getCount()>1){
					// getRealItem maps the cycling pager's position to an adapter index, and that
					// index is also the dot's index.
					int realItem = viewPager.getRealItem();
					// Only the previously checked dot and the newly selected dot are redrawn.
					indicators.get(currentIndex).setImageResource(R.drawable.li_square_ic_dot_unchecked);
					indicators.get(realItem).setImageResource(R.drawable.li_square_ic_dot_checked);
					currentIndex = realItem;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
    }
    
    private void initIndicators(){
    	// Old dots are cleared first so repeated calls do not stack indicators.
    	indicatorContainer.removeAllViews();
    	PagerAdapter adapter = viewPager.getAdapter();
    	// Fewer than two pages creates no dots; for example, an empty anchor list gives a count of
    	// 1, so no dots appear.
    	if(adapter!=null && adapter.getCount()>=2){    		
    		int count = adapter.getCount();
    		indicators = new ArrayList<ImageView>(count);
    		for(int i=0; i<count; i++){
    			ImageView iv = new ImageView(getContext());
    			// The dot size and margin come from the SDK application's resources rather than
    			// from this view's context.
    			Application app = LiveSdkManager.getInstance().getApplication();
    			int indicatorSize = (int)app.getResources().getDimension(R.dimen.li_face_select_index_width);
    			int indicatorMargin = (int)app.getResources().getDimension(R.dimen.li_face_select_index_margin);
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
    			// Only a left margin is set, so each dot is spaced from the one before it.
    			lp.setMargins(indicatorMargin, 0, 0, 0);
    			iv.setLayoutParams(lp);
    			if(i==0){
    				iv.setImageResource(R.drawable.li_square_ic_dot_checked);
    			} else {    				
    				iv.setImageResource(R.drawable.li_square_ic_dot_unchecked);
    			}
    			indicators.add(iv);
    			indicatorContainer.addView(iv, i);
    		}
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bangdan_first:
		case R.id.bangdan_second:
		case R.id.bangdan_third:
			// The type check guards the cast, and a null entry means no data has been set yet, so
			// the tap is ignored.
			if(v instanceof SquareBangdanView){
				RichListBean bd = ((SquareBangdanView)v).getUserInfo();
				if(bd!=null){
					Intent i = new Intent(getContext(), PersonalMainActivity.class);
					i.putExtra("userId", bd.id);
					getContext().startActivity(i);
				}
			}
			break;
		case R.id.ll_guanzhu_more:
			Intent i = new Intent(getContext(), AttentionLivingActivity.class);
			getContext().startActivity(i);
			break;
		case R.id.ll_bangdan_more:
			// The stats event is reported before the ranking activity opens.
			statsReporter.report("rankListClicked", 1, null, null, null, 2);
			Intent i2 = new Intent(getContext(), RichListActivity.class);
			getContext().startActivity(i2);
			break;
		default:
			break;
		}
	}
}
