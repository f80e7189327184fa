/*
 * Shows conversations split into two ViewPager pages, followed at index 0 and not followed at
 * index 1, with a matching tab label for each. onCreate reads both colors before initViews, which
 * uses them to paint the first tab state. initViews then runs before initData, which needs the
 * ViewPager. initData passes two empty lists to ChatManager.loadChatLists and builds a
 * ChatListFragment page over each one. Tab clicks move the pager, and page selection recolors the
 * tabs.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.sdk.bean.ChatListDisplay;
import com.eldanex.live.sdk.room.chat.ChatManager;
import com.eldanex.live.sdk.ui.ChatPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信列表主界面
 */
public class ChatSelectActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private TextView followTab;
    private TextView unfollowTab;
    private ChatPagerAdapter pagerAdapter;
    private ArrayList<TextView> tabs;
    private ArrayList<ViewGroup> pages;
    private View backLayout;
    private List<ChatListDisplay> followList;
    private List<ChatListDisplay> unfollowList;
    private ChatListFragment followFragment;
    private ChatListFragment unfollowFragment;
    private View followLine;
    private View unfollowLine;
    private int grayColor;
    private int redColor;
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.li_activity_chat_select);
        grayColor = getResources().getColor(
                R.color.li_text_color_main);
        redColor = getResources().getColor(R.color.app_red);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        // Pages are added in tab order, follow first, so each page index matches the index used by
        // onClick and updateTabs.
        pages = new ArrayList<ViewGroup>(2);
        followList = new ArrayList<ChatListDisplay>();
        unfollowList = new ArrayList<ChatListDisplay>();
        // The fragments hold these same list objects, so they show whatever loadChatLists leaves
        // in them.
        ChatManager.getInstance().loadChatLists(followList, unfollowList);
        // ChatListFragment goes into a ViewGroup list, so each one serves directly as a page view.
        // true is passed with followList and false with unfollowList.
        followFragment = new ChatListFragment(this, followList, true);
        unfollowFragment = new ChatListFragment(this, unfollowList, false);
        pages.add(followFragment);
        pages.add(unfollowFragment);
        pagerAdapter = new ChatPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        currentTab = 0;
    }

    private void initViews() {
        tabs = new ArrayList<TextView>(2);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        followTab = (TextView) findViewById(R.id.guanzhu);
        followTab.setOnClickListener(this);
        followLine = findViewById(R.id.v_guanzhu_line);
        unfollowTab = (TextView) findViewById(R.id.weiguanzhu);
        unfollowTab.setOnClickListener(this);
        unfollowLine = findViewById(R.id.v_weiguanzhu_line);
        tabs.add(followTab);
        tabs.add(unfollowTab);
        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        // The starting state matches page 0: the follow tab is red with its underline shown, the
        // other is gray with its underline INVISIBLE, which still keeps its space.
        followTab.setTextColor(redColor);
        followLine.setVisibility(View.VISIBLE);
        unfollowTab.setTextColor(grayColor);
        unfollowLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanzhu:
                // When setCurrentItem changes the page, ViewPager calls onPageSelected, and that
                // recolors the tabs. currentTab is written only here and in initData.
                viewPager.setCurrentItem(0);
                currentTab = 0;
                break;
            case R.id.weiguanzhu:
                viewPager.setCurrentItem(1);
                currentTab = 1;
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position)  {
        // Both swipes and tab clicks arrive here.
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)  {
    }

    private void updateTabs(int position)  {
        // Any position other than 0 or 1 leaves the tabs as they are.
        if (position == 0) {
            followTab.setTextColor(redColor);
            followLine.setVisibility(View.VISIBLE);
            unfollowTab.setTextColor(grayColor);
            unfollowLine.setVisibility(View.INVISIBLE);
        }
        if (position == 1) {
            followTab.setTextColor(grayColor);
            followLine.setVisibility(View.INVISIBLE);
            unfollowTab.setTextColor(redColor);
            unfollowLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }
}
