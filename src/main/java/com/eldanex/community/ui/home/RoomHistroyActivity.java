/*
 * Hosts a two-tab history screen. A ViewPager holds two HistoryShowFragment pages that differ only
 * by the int argument stored under resourceKey: 0 for the audio tab and 1 for the video tab.
 * Tab-header taps, page swipes and the initial setup all go through selectTab, which keeps the
 * pager position and the header highlight in step. The right title button opens
 * ClearHistoryDialog.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.CollectionAllAdapter;
import com.eldanex.guagua.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class RoomHistroyActivity extends BaseFragmentActivity implements View.OnClickListener{

    private RelativeLayout audioRoomLayout,videoRoomLayout;
    private TextView audioRoomName,videoRoomName;
    private View audioRoomView,videoRoomView;
    private ViewPager contentPager;
    private HistoryShowFragment audioFragment,videoFragment;
    private CollectionAllAdapter pagerAdapter;
    private ClearHistoryDialog moreMenu;
    /**
     * Page order matters: index 0 is the audio page and index 1 the video page, matching the
     * indices selectTab uses.
     */
    private List<Fragment>pages = new ArrayList<>();
    /**
     * Bundle key for the tab index put into each page's arguments; public static, so other classes
     * can use the same key.
     */
    public static String resourceKey = "resource";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_histroy);
        setTitle("观看历史");
        showLeftButton(R.drawable.back_black);
        showRightButton(R.drawable.li_icon_clear);
        initViews();
        initPages();
    }

    private void initViews() {
        audioRoomLayout = (RelativeLayout) findViewById(R.id.audio_history_room_activity);
        videoRoomLayout = (RelativeLayout)findViewById(R.id.video_history_room_activity);
        audioRoomName = (TextView) findViewById(R.id.audio_history_room_name);
        audioRoomView = findViewById(R.id.audio_history_room_view);
        videoRoomName = (TextView)findViewById(R.id.video_history_room_name);
        videoRoomView = findViewById(R.id.video_history_room_view);
        contentPager = (ViewPager)findViewById(R.id.content_viewpager);
        audioRoomLayout.setOnClickListener(this);
        videoRoomLayout.setOnClickListener(this);
        // Created once here and shown again on each right-button tap.
        moreMenu = new ClearHistoryDialog(this);
    }

    private void initPages() {
        audioFragment = new HistoryShowFragment();
        Bundle bundle1 = new Bundle();
        // 0 marks the audio page; the video page below gets 1.
        bundle1.putInt(resourceKey,0);
        audioFragment.setArguments(bundle1);
        videoFragment = new HistoryShowFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt(resourceKey,1);
        videoFragment.setArguments(bundle2);
        pages.add(audioFragment);
        pages.add(videoFragment);
        pagerAdapter = new CollectionAllAdapter(getSupportFragmentManager(),pages);
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the header in step with swipes. The setCurrentItem inside selectTab
                // targets the page already shown, so ViewPager returns early and the listener is
                // not re-entered.
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Draws the header for the first tab directly, since setting the already-current item 0
        // does not fire onPageSelected.
        selectTab(0);
        contentPager.setCurrentItem(0);
    }

    @Override
    public void onLeftBtnClick(View leftBtn) {
        super.onLeftBtnClick(leftBtn);
    }

    @Override
    public void onRightBtnClick(View rightBtn) {
        moreMenu.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.audio_history_room_activity:
                selectTab(0);
                break;
            case R.id.video_history_room_activity:
                selectTab(1);
                break;
        }
    }

    /**
     * Index 0 shows the audio underline and gives the audio label the deep color, 1 does the
     * reverse; any other index changes nothing.
     */
    public void selectTab(int index){
        switch (index){
            case 0:
                contentPager.setCurrentItem(0);
                audioRoomView.setVisibility(View.VISIBLE);
                videoRoomView.setVisibility(View.GONE);
                audioRoomName.setTextColor(getResources().getColor(R.color.app_seach_deep_color));
                videoRoomName.setTextColor(getResources().getColor(R.color.app_seach_shallow_color));
                break;
            case 1:
                contentPager.setCurrentItem(1);
                audioRoomView.setVisibility(View.GONE);
                videoRoomView.setVisibility(View.VISIBLE);
                audioRoomName.setTextColor(getResources().getColor(R.color.app_seach_shallow_color));
                videoRoomName.setTextColor(getResources().getColor(R.color.app_seach_deep_color));
                break;
        }
    }
}
