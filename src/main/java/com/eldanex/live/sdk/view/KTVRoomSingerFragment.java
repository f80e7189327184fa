/*
 * Singer browsing page with two tabs in a ViewPager: index 0 holds all singers and index 1 holds
 * the history list. Each tab is a fragment wrapping a SingerListAdapter whose item clicks come
 * back here. Picking a singer hides the tab container and shows the embedded SingerMusicFragment;
 * back reverses this. Selecting a page recolors the tab labels and slides an indicator between two
 * precomputed positions. Close, search and singer-view operation clicks go to ClickDispatcher,
 * after which the page returns to the first tab with the lists visible.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.adapter.SingerListAdapter;
import com.eldanex.live.sdk.adapter.SongsLibPagerAdapter;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class KTVRoomSingerFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SingerListAdapter.OnItemClickListener {

    private ViewPager viewPager;

    /**
     * The previously selected page; onPageSelected reads it to pick the indicator's slide
     * direction before updating it.
     */
    private int currentPage = 0;
    /**
     * Order matches pager positions: all singers, then history.
     */
    private List<TextView> tabViews;
    private int textNormalColor;
    private int textSelectedColor;

    /**
     * These lists are handed to the two adapters built in onCreateView.
     */
    private List<SingerMusicListBean.MusicBean> allSingerList = new ArrayList<>();
    private List<SingerMusicListBean.MusicBean> historyList = new ArrayList<>();


    private View indicatorView;
    private RelativeLayout.LayoutParams indicatorParams;
    /**
     * Left margins that center a 76dp indicator under the left and right halves of the screen.
     */
    private int indicatorLeftStart;
    private int indicatorLeftEnd;


    private LinearLayout container;
    private FrameLayout singerMusicView;

    SingerMusicFragment musicFragment;

    @SuppressLint("ValidFragment")
    public KTVRoomSingerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusManager.getInstance().register(this);

        View rootView = inflater.inflate(R.layout.ktv_room_singer_view_layout, container, false);

        tabViews = new ArrayList<>();

        ArrayList<Fragment> fl = new ArrayList<>();

        ImageView back = rootView.findViewById(R.id.iv_back_singer_view);
        back.setOnClickListener(this);
        ImageView iv_close_singer_view = rootView.findViewById(R.id.iv_close_singer_view);
        iv_close_singer_view.setOnClickListener(this);


        ImageView iv_search_singer_view = rootView.findViewById(R.id.iv_search_singer_view);
        iv_search_singer_view.setOnClickListener(this);

        TextView allSinger = rootView.findViewById(R.id.tv_all_singer);
        allSinger.setOnClickListener(this);
        TextView historyLog = rootView.findViewById(R.id.tv_history_log);
        historyLog.setOnClickListener(this);

        viewPager = rootView.findViewById(R.id.vp_singer_view);
        viewPager.addOnPageChangeListener(this);

        this.container = rootView.findViewById(R.id.ktv_singer_container);
        singerMusicView = rootView.findViewById(R.id.singer_music_view);

        // Assumes the layout declares a SingerMusicFragment with id my_fragment.
        musicFragment = (SingerMusicFragment) getChildFragmentManager().findFragmentById(R.id.my_fragment);
        musicFragment.setOnOperationListener(new SingerMusicFragment.OperationListener() {
            @Override
            public void onOperation(View view) {
                onClick(view);
            }
        });

        tabViews.add(allSinger);
        tabViews.add(historyLog);

        SingerListAdapter allSingerAdapter = new SingerListAdapter(allSingerList);
        SingerListAdapter historyAdapter = new SingerListAdapter(historyList);
        allSingerAdapter.setOnItemClickListener(this);
        historyAdapter.setOnItemClickListener(this);
        SingerPagerAdapterAllSingerFragment sas = new SingerPagerAdapterAllSingerFragment(allSingerAdapter);
        SingerPagerAdapterHistoryFragment sh = new SingerPagerAdapterHistoryFragment(historyAdapter);
        fl.add(sas);
        fl.add(sh);

        SongsLibPagerAdapter songsLibPagerAdapter = new SongsLibPagerAdapter(getChildFragmentManager(), fl);
        viewPager.setAdapter(songsLibPagerAdapter);

        // ARGB values: 0x66 alpha gives white at about 40% opacity for unselected tabs, and 0xff
        // gives opaque white for the selected tab.
        textNormalColor = Color.parseColor("#66ffffff");
        textSelectedColor = Color.parseColor("#ffffffff");

        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        indicatorView = rootView.findViewById(R.id.v_indicator);
        // With a 1080px screen and 76dp at 228px, start = 270 - 114 = 156 and end = 810 - 114 =
        // 696.
        indicatorLeftStart = width / 4 - AppUtils.dpToPx(getContext(), 76.0F) / 2;
        indicatorLeftEnd = width * 3 / 4 - AppUtils.dpToPx(getContext(), 76.0F) / 2;
        indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        // The indicator starts under the first tab, matching currentPage 0.
        indicatorParams.leftMargin = indicatorLeftStart;
        indicatorView.setLayoutParams(indicatorParams);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the page to the first tab with the lists shown, so the singer view does not come
        // back on.
        viewPager.setCurrentItem(0);
        container.setVisibility(View.VISIBLE);//恢复页面
        singerMusicView.setVisibility(View.GONE);//隐藏歌手点歌
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Tab taps only change the page; onPageSelected then updates colors and the indicator.
        if (id == R.id.tv_all_singer) {
            viewPager.setCurrentItem(0);
            return;
        } else if (id == R.id.tv_history_log) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.iv_back_singer_music_view) {
            showSingerMusic(false, 0, null);
        } else {
            ClickDispatcher.getInstance().onClick(v);
            viewPager.setCurrentItem(0);
            container.setVisibility(View.VISIBLE);//恢复页面
            singerMusicView.setVisibility(View.GONE);//隐藏歌手点歌
        }

    }


    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            tabViews.get(i).setTextColor(position == i ? textSelectedColor : textNormalColor);
        }

        ValueAnimator animator;

        if (currentPage == 0) {
            animator = ValueAnimator.ofInt(indicatorLeftStart, indicatorLeftEnd);
        } else {
            animator = ValueAnimator.ofInt(indicatorLeftEnd, indicatorLeftStart);
        }
        animator.setDuration(280);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated margin back through setLayoutParams so the
                // indicator is laid out again.
                int margin = (Integer) animation.getAnimatedValue();
                indicatorParams.leftMargin = margin;
                indicatorView.setLayoutParams(indicatorParams);
            }
        });
        animator.start();

        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both the all-singers and history adapters report here.
     */
    @Override
    public void onItemClick(long uid, String name) {
        showSingerMusic(true, uid, name);
    }

    /**
     * Here the music fragment is reset before it loads a singer. Hiding only swaps visibility and
     * plays the closing animation.
     */
    public void showSingerMusic(boolean show, long uid, String name) {
        if (show) {
            musicFragment.reset();
            musicFragment.loadSinger(uid, name);
            container.setVisibility(View.GONE);
            singerMusicView.setVisibility(View.VISIBLE);
            Animation open = AnimationUtils.loadAnimation(getContext(), R.anim.create_ktv_room_info_2_in);
            singerMusicView.setAnimation(open);
        } else {
            container.setVisibility(View.VISIBLE);
            singerMusicView.setVisibility(View.GONE);
            Animation open = AnimationUtils.loadAnimation(getContext(), R.anim.create_ktv_room_info_2_out);
            singerMusicView.setAnimation(open);
        }
    }
}
