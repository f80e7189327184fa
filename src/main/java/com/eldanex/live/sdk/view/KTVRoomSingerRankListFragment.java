/*
 * Shows three song rank lists as pages of a ViewPager and lets the user request songs from them.
 * onCreateView builds one MusicListAdapter per list, wraps each in a RankListPagerAdapterFragment
 * and hands all three to the pager. Tapping a subtitle sets the pager page. onPageSelected then
 * recolors the subtitles and slides the indicator from the old third of the screen to the new one.
 * A pick from any of the three adapters arrives at onPick, which either sends the song request at
 * once or first asks for confirmation. The fragment registers with the event bus in onCreateView
 * and unregisters in onDestroy.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.MusicListAdapter;
import com.eldanex.live.sdk.adapter.SongsLibPagerAdapter;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.manager.SongManager;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class KTVRoomSingerRankListFragment extends Fragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        MusicListAdapter.OnPickMusicListener{

    private ViewPager viewPager;
    private View indicatorView;
    /**
     * Page the indicator currently sits under, and the start point of the next slide animation. It
     * starts at 0 because the indicator is first laid out under the first tab.
     */
    private int currentPage = 0;

    /**
     * Width in pixels, read in onCreateView. Each of the three tabs takes a third of it.
     */
    private int screenWidth;
    /**
     * Holds the tabs in page order, so the tab at index i is highlighted when page i is selected.
     */
    private List<TextView> subtitles;
    private int unselectedColor;
    private int selectedColor;

    /**
     * Each list backs one page's adapter: day for page 0, week for page 1, month for page 2.
     */
    private List<SingerMusicListBean.MusicBean> dayMusicList = new ArrayList<>();
    private List<SingerMusicListBean.MusicBean> weekMusicList = new ArrayList<>();
    private List<SingerMusicListBean.MusicBean> monthMusicList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Pairs with the unregister in onDestroy.
        EventBusManager.getInstance().register(this);
        View contentView = inflater.inflate(R.layout.ktv_room_singer_rank_list_view_layout, container, false);

        ((ImageView) contentView.findViewById(R.id.iv_back_singer_rank_list_view)).setOnClickListener(this);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.tv_singer_rank_list_title);
        ((ImageView) contentView.findViewById(R.id.iv_close_singer_rank_list_view)).setOnClickListener(this);

        viewPager = (ViewPager) contentView.findViewById(R.id.vp_rank_list_view);
        // Page changes come back to this fragment, which drives the subtitle colors and the
        // indicator.
        viewPager.addOnPageChangeListener(this);

        TextView dayTextView = (TextView) contentView.findViewById(R.id.rank_subtitle_day);
        dayTextView.setOnClickListener(this);
        TextView weekTextView = (TextView) contentView.findViewById(R.id.rank_subtitle_week);
        weekTextView.setOnClickListener(this);
        TextView monthTextView = (TextView) contentView.findViewById(R.id.rank_subtitle_month);
        monthTextView.setOnClickListener(this);
        indicatorView = contentView.findViewById(R.id.v_indicator);

        subtitles = new ArrayList<>();
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // The add order must match page indices 0, 1 and 2, because onPageSelected colors the tabs
        // by index.
        subtitles.add(dayTextView);
        subtitles.add(weekTextView);
        subtitles.add(monthTextView);

        // Each adapter is paired with a page fragment whose index (0, 1 or 2) matches its position
        // in fragmentList.
        MusicListAdapter dayMusicListAdapter = new MusicListAdapter(dayMusicList);
        RankListPagerAdapterFragment temp1 = new RankListPagerAdapterFragment(dayMusicListAdapter, 0);
        MusicListAdapter weekMusicListAdapter = new MusicListAdapter(weekMusicList);
        RankListPagerAdapterFragment temp2 = new RankListPagerAdapterFragment(weekMusicListAdapter, 1);
        MusicListAdapter monthMusicListAdapter = new MusicListAdapter(monthMusicList);
        RankListPagerAdapterFragment temp3 = new RankListPagerAdapterFragment(monthMusicListAdapter, 2);

        // All three lists report a picked song to this fragment's onPick.
        dayMusicListAdapter.setOnPickMusicListener(this);
        weekMusicListAdapter.setOnPickMusicListener(this);
        monthMusicListAdapter.setOnPickMusicListener(this);

        fragmentList.add(temp1);
        fragmentList.add(temp2);
        fragmentList.add(temp3);
        // The child fragment manager is used because the pages are nested inside this fragment.
        SongsLibPagerAdapter pagerAdapter = new SongsLibPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        // These are ARGB colors: unselected is white at alpha 0x66 (102/255, about 40% opacity),
        // and selected is opaque white.
        unselectedColor = Color.parseColor("#66ffffff");
        selectedColor = Color.parseColor("#ffffffff");

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        indicatorView = contentView.findViewById(R.id.v_indicator);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();

        // The center of the first of three equal tabs is screenWidth / 6, and subtracting half of
        // 44dp centers an indicator of that width there. For example, at 1080px wide and density
        // 3: 180 - 132 / 2 = 114px. Later animations shift it by whole thirds, so it stays
        // centered under the other tabs.
        layoutParams.leftMargin = screenWidth / 6 - AppUtils.dpToPx(getContext(), 44.0F) / 2;
        indicatorView.setLayoutParams(layoutParams);

        return contentView;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    @SuppressLint("ValidFragment")
    public KTVRoomSingerRankListFragment() {
        super();
    }

    @Override
    public void onClick(View v) {
        // A subtitle click only changes the page; the color and indicator updates follow through
        // onPageSelected. Any other click, such as the back or close icon, goes to
        // ClickDispatcher.
        int id = v.getId();
        if (id == R.id.rank_subtitle_day) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.rank_subtitle_week) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.rank_subtitle_month) {
            viewPager.setCurrentItem(2);
        } else {
            ClickDispatcher.getInstance().onClick(v);
        }
    }

    public void selectPage(int position) {
        // Does nothing if called before onCreateView has created the pager.
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0, size = subtitles.size(); i < size; i++) {
            subtitles.get(i).setTextColor(position == i ? selectedColor : unselectedColor);
        }

        // Offsets are relative to the layout position set by leftMargin, and they are computed in
        // integer arithmetic. For example, at 1080px, moving from page 0 to page 2 animates from 0
        // to 720px.
        TranslateAnimation anim = new TranslateAnimation(currentPage * screenWidth / 3,
                position * screenWidth / 3,
                0, 0);
        anim.setDuration(280);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The margin is never updated, so fillAfter is what keeps the indicator at its new offset
        // once the animation ends.
        anim.setFillAfter(true);
        indicatorView.startAnimation(anim);

        // Updated last, so the next animation starts where this one ended.
        currentPage = position;
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onPick(final SingerMusicListBean.MusicBean musicBean) {
        // If the song ID is already among the user's requests, a dialog asks whether to request it
        // again. Otherwise the request is sent straight away.
        if (SongManager.getInstance().isMySong(musicBean.getSongID())) {
            AppUtils.createDialog(getContext(), "您已点播该歌曲，是否重复点歌",
                    "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button sends the same request as the direct path below.
                            // The negative button only dismisses the dialog, and any other value
                            // is ignored.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    SongManager.getInstance().sendSongRequest(musicBean.getSongName(),
                                            musicBean.getStarName(),
                                            musicBean.getSongFileUrl(),
                                            musicBean.getSongID());

                                    break;
                                default:
                                    break;
                            }

                        }
                    }, null, false);
        } else {
            SongManager.getInstance().sendSongRequest(musicBean.getSongName(),
                    musicBean.getStarName(),
                    musicBean.getSongFileUrl(),
                    musicBean.getSongID());
        }
    }

}
