/*
 * Shows a two-page search result view: a ViewPager holds a KTV result fragment on page 0 and an
 * old result fragment on page 1, under two clickable tab headers that each have an underline view.
 * Tab clicks and page swipes both go through selectTab, which moves the underline, recolours the
 * tab labels and sets the pager page, so the header matches the visible page. The fragment is on
 * the event bus from onCreate to onDestroy, and a search data event reporting no new results
 * switches to the second page. The layout is inflated once and the same root view is returned
 * whenever the view is created again.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.adapter.GetAllSearchResultAdapter;
import com.eldanex.community.bean.DataBean;
import com.eldanex.live.lib.event.EventBusManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSearchResultFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout shootLayout;
    private View shootView;
    private LinearLayout roomLayout;
    private View roomView;
    private TextView shootNameView;
    private TextView roomNameView;
    private SearchGetOldResultFragment oldResultFragment;
    private SearchGetKTVResultFragment newResultFragment;
    private GetAllSearchResultAdapter resultAdapter;
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Guards one-time setup: after the first onCreateView, rootView and every view field stay set,
     * and later calls return that same root without inflating again.
     */
    private boolean firstLoad = true;
    private View rootView;
    private Bundle arguments;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = rootView;
        if (firstLoad){
            firstLoad = false;
            view = rootView = inflater.inflate(R.layout.fragment_new_search_result, container, false);
            viewPager = (ViewPager) view.findViewById(R.id.result_show_new_search_fragment);
            shootLayout = (LinearLayout) view.findViewById(R.id.search_show_shoot);
            shootLayout.setOnClickListener(this);
            shootView = view.findViewById(R.id.search_show_shoot_view);
            shootNameView = (TextView) view.findViewById(R.id.search_show_shoot_name);
            roomNameView = (TextView) view.findViewById(R.id.search_show_room_name);
            roomLayout = (LinearLayout) view.findViewById(R.id.search_show_room);
            roomLayout.setOnClickListener(this);
            roomView = view.findViewById(R.id.search_show_room_view);

            // The two child fragments must exist before initPager adds them to the list the
            // adapter reads. Both children receive the same arguments bundle that onCreate took
            // from this fragment.
            initFragments();
            initPager();
        }
        return view;

    }

    private void initFragments(){
        newResultFragment = new SearchGetKTVResultFragment();
        newResultFragment.setArguments(arguments);
        oldResultFragment = new SearchGetOldResultFragment();
        oldResultFragment.setArguments(arguments);
    }

    private void initPager(){
        fragments.add(newResultFragment);
        fragments.add(oldResultFragment);
        resultAdapter = new GetAllSearchResultAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(resultAdapter);
       // Swipes reach selectTab through onPageSelected. selectTab then calls setCurrentItem on the
       // page that is already current, which does not fire onPageSelected again, so the two paths
       // do not loop.
       viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           }

           @Override
           public void onPageSelected(int position) {
                selectTab(position);
           }

           @Override
           public void onPageScrollStateChanged(int state) {
           }
        });
        // Starts with the first tab highlighted and the first page shown.
        selectTab(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Delivered on the main thread. A count of zero new results jumps to page 1, and the pager's
     * page listener then updates the tab headers through selectTab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetSearchResultData(DataBean dataBean){
        if (dataBean.getNewResult()==0){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_show_shoot:
                selectTab(0);
                break;
            case R.id.search_show_room:
                selectTab(1);
                break;
        }
    }

    /**
     * Only positions 0 and 1 change anything; any other value leaves the tabs and the page as they
     * are. The active tab gets app_green text and a visible underline. The other tab gets
     * deep_gray text and an INVISIBLE underline, which still takes its space in the layout.
     */
    public void selectTab(int position) {
        switch (position) {
            case 0:
                shootView.setVisibility(View.VISIBLE);
                roomView.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
                roomNameView.setTextColor(getResources().getColor(R.color.deep_gray));
                shootNameView.setTextColor(getResources().getColor(R.color.app_green));
                break;
            case 1:
                roomView.setVisibility(View.VISIBLE);
                shootView.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(1);
                roomNameView.setTextColor(getResources().getColor(R.color.app_green));
                shootNameView.setTextColor(getResources().getColor(R.color.deep_gray));
                break;

        }
    }

}
