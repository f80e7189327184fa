/*
 * Search results screen with two tabs, each a child fragment given the same search key. The key is
 * read from the arguments in onCreate. onCreateView then finds the tab layout and pager before
 * building the tabs, since setupTabs uses both views.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.eldanex.community.R;
import com.eldanex.community.adapter.SearchFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果容器
 *
 */
public class SearchResultContainerFragment extends BaseFragment
{

    private String searchKey;
    private List<String> tabTitles;
    private List<BaseFragment> fragments;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private SearchFragmentAdapter pagerAdapter;
    private SearchGetOldResultFragment mSearchResultFragment;
    private SearchGetKTVResultFragment mSearchKTVResultFragment;

    private boolean autoLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when no arguments were set, and the children then receive a null key.
            searchKey = bundle.getString("search_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result_container, container, false);
        initViews(v);
        setupTabs();

        return v;
    }

    private void initViews(View parentView) {
        tabLayout = (XTabLayout) parentView.findViewById(R.id.search_result_tab_layout);
        viewPager = (ViewPager) parentView.findViewById(R.id.search_result_view_pager);
    }

    private void setupTabs() {
        tabTitles = new ArrayList<String>();
        fragments = new ArrayList<BaseFragment>();
        mSearchResultFragment = new SearchGetOldResultFragment();
        Bundle bundle = new Bundle();
        // Each child gets its own Bundle, so the two never share one arguments object.
        bundle.putString("search_key", searchKey);
        mSearchResultFragment.setArguments(bundle);

        mSearchKTVResultFragment = new SearchGetKTVResultFragment();
        Bundle newBundle = new Bundle();
        newBundle.putString("search_key", searchKey);
        mSearchKTVResultFragment.setArguments(newBundle);

        // Titles and fragments are matched by index: "KTV" at 0 pairs with the KTV result page,
        // and the second title at 1 with the other result page, so both lists must be reordered
        // together.
        tabTitles.add("KTV");
        tabTitles.add("视频");

        fragments.add(mSearchKTVResultFragment);
        fragments.add(mSearchResultFragment);


        pagerAdapter =
                new SearchFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Tabs are built from the adapter's titles after the pager is linked.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

    }


}
