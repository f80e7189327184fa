/*
 * Shows paged KTV search results for the keyword passed in the "search_key" argument. onCreateView
 * builds the list and calls loadData, which checks the network, puts a loading child in the status
 * container and asks HomeRequest for page 0 with 10 rows. onEventKTVSearchResult handles each
 * SearchKTVBean on the main thread while the fragment is registered (onCreate to onDestroy); it
 * records currentPage and totalPage, then fills the adapter or shows the empty or fail child. The
 * scroll listener asks for the next page when the list stops on its last row, and uses
 * lastRequestedPage and hasMorePages so each page is requested once.
 */
package com.eldanex.community.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldanex.community.R;
import com.eldanex.community.adapter.KtvSearchResultAdapter;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.bean.KTVHallDataBean;
import com.eldanex.community.bean.SearchKTVBean;
import com.eldanex.community.widget.LoadingFramelayout;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description：  The search result original UI. 搜索KTV的结果
 */
public class SearchGetKTVResultFragment extends BaseFragment {
    /**
     * Built in onCreateView with the keyword, and given the whole accumulated ktvList through
     * setItems after every successful response.
     */
    private KtvSearchResultAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private View statusView;
    /**
     * Rows gathered across all pages received so far; only a page-0 response clears it, and its
     * size is compared with the last visible position to detect the end of the list.
     */
    private List<KTVHallDataBean.ListBean> ktvList;
    /**
     * Highest page number the scroll listener has already requested. It starts at 0 because
     * loadData requests page 0 itself, so the listener's first request is for page 1.
     */
    private int lastRequestedPage = 0 ;
    /**
     * Allows the next-page request. A repeated end-of-list stop while a page is pending sets it to
     * false, and every successful response recomputes it from the page numbers.
     */
    private boolean hasMorePages = true ;
    /**
     * Zero-based page of the last successful response, and the page count from that response. Both
     * stay 0 until the first response arrives, so the test currentPage < totalPage-1 becomes 0 <
     * -1 and no further page can be requested before then.
     */
    protected int currentPage;
    protected int totalPage;

    private String searchKey;
    private HomeRequest searchRequester;
    /**
     * Message 0 switches to the empty state; onDetach removes any pending 0 message so it cannot
     * reach a detached fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showEmptyState();
            }
        }
    };

    /**
     * Registers on the event bus before any request can be sent, so no response is missed.
     * searchKey and ktvList must be set here because onCreateView and the scroll listener read
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchRequester = new HomeRequest();
        EventBusManager.getInstance().register(this);
        Bundle args = getArguments();
        if (args != null) {
            searchKey = args.getString("search_key");
        }
        ktvList = new ArrayList<>();

    }


    /**
     * Hides the keyboard only when the host is a SearchActivity; any other host is left as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof SearchActivity) {
            ((SearchActivity)activity).hideKeyboard();
        }
    }
    /**
     * loadData runs last because it changes the visibility of statusView and recyclerView, and
     * those views are looked up just before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_get_old_result, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_result_old_list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        statusView = view.findViewById(R.id.search_status_old_content);
        adapter = new KtvSearchResultAdapter(getContext(), searchKey);
        recyclerView.setAdapter(adapter);
        setupScrollListener();
        loadData();
        return view;
    }

    /**
     * Pages forward only on SCROLL_STATE_IDLE, so one fling produces at most one check once it has
     * come to rest.
     */
    private void setupScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    int currentPosition = layoutManager.findLastVisibleItemPosition();
                    // Request the next page once the end of the list is reached and more pages remain.
                    if (currentPage < totalPage-1 && currentPosition == ktvList.size() -1){
                        // lastRequestedPage is compared and updated together inside this block.
                        synchronized (String.class){
                            // Stopping at the end again before page 1 arrives gives 1 > 1, which
                            // is false, so no duplicate request is sent. hasMorePages is cleared
                            // instead until the next response recomputes it.
                            if (currentPage+1 > lastRequestedPage){

                                if ( hasMorePages){
                                    lastRequestedPage = currentPage+1 ;
                                    searchRequester.searchKtv(searchKey, currentPage+1, 10);
                                }
                            }else{
                                hasMorePages = false;
                            }
                        }
                    }else if (isAtBottom(recyclerView)) {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }



    /**
     * The viewport reaches the end when visible extent plus offset covers the range. For example,
     * extent 800, offset 1200 and range 2000 gives true. A null view gives false.
     */
    public  boolean isAtBottom( RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * Pairs with the register call in onCreate, so events stop once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }


    /**
     * With no network, it shows the network error child and sends nothing. With an empty keyword,
     * it shows the status container with whatever it already holds and sends no request.
     */
    private void loadData() {
        if (!AppUtils.hasConnectedNetwork(getContext())){
            showFailState(SearchFailFragment.FAIL_TYPE_NET_ERROR);
            return;
        }
        if (TextUtils.isEmpty(searchKey)) {
            statusView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, instead of throwing.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.search_status_old_content, new SearchLoadingFragment());
            transaction.commitAllowingStateLoss();
            statusView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            searchRequester.searchKtv(searchKey,0, 10);
        }
    }

    /**
     * Replaces the status content with a fail child and shows the container. The list's visibility
     * is not changed here.
     */
    private void showFailState(int failType) {
        SearchFailFragment fail = createFailFragment(failType, searchKey);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.search_status_old_content, fail);
        transaction.commitAllowingStateLoss();
        statusView.setVisibility(View.VISIBLE);
    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so views and ktvList are touched on a
     * single thread.
     */
    @Subscribe (threadMode =  ThreadMode.MAIN)
    public void onEventKTVSearchResult(SearchKTVBean bean) {
        if (bean.isSuccess()) {
            // The content JSON is parsed again with Gson into a new SearchKTVBean, and page
            // numbers and rows are read from that copy, not from the event object.
            SearchKTVBean beanData = new Gson().fromJson(bean.getContentJson().toString(),SearchKTVBean.class);
            currentPage = beanData.getPage().getCurpage();
            totalPage = beanData.getPage().getTotalpage();
            hasMorePages = currentPage < totalPage - 1;   // a drag while this page was on its way cleared it
            // Page 0 replaces all earlier rows, so a fresh first page never mixes with older
            // results.
            if (currentPage == 0) { // On refresh. 刷新 数据
                ktvList.clear();
                if (beanData.getList() != null &&  beanData.getList().size() > 0) {
                    ktvList.addAll(beanData.getList());
                }
            } else {  // Later pages are appended
                if (beanData.getList() != null && beanData.getList().size() > 0) {
                    ktvList.addAll(beanData.getList());
                }
            }
            // An empty merged list means nothing to show, so the empty child, taken from
            // SearchGetOldResultFragment's nested class, replaces the status content.
            if (ktvList.size() ==0){
                SearchGetOldResultFragment.SearchEmptyFragment fragment = SearchGetOldResultFragment.SearchEmptyFragment.newInstance();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.search_status_old_content, fragment);
                transaction.commitAllowingStateLoss();
                statusView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                adapter.setItems(ktvList);
                statusView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        } else if (recyclerView.getVisibility() != View.VISIBLE) {
            showFailState(SearchFailFragment.FAIL_TYPE_SERVER_ERROR);
        }
    }

    /**
     * Same swap as the empty-list branch of the event handler; it runs when the handler receives
     * message 0.
     */
    public  void showEmptyState() {
        Logger.debug("SearchGetOldResultFragment", "");
        SearchEmptyFragment fragment = SearchEmptyFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.search_status_old_content, fragment);
        transaction.commitAllowingStateLoss();
        statusView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * Only failType goes into the arguments; SearchFailFragment reads it back in onCreate.
     */
    private SearchFailFragment createFailFragment(int failType, String searchKey) {
        SearchFailFragment fail = new SearchFailFragment();
        Bundle args = new Bundle();
        args.putInt("failType", failType);
        fail.setArguments(args);
        return fail;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        handler.removeMessages(0);
    }

    /**
     * Inflates the empty-result layout. newInstance attaches an empty Bundle.
     */
    public static class SearchEmptyFragment extends Fragment {
        public static SearchEmptyFragment newInstance() {
            SearchEmptyFragment f = new SearchEmptyFragment();
            Bundle args = new Bundle();
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.li_fragment_search_result_empty, container, false);
            return view;
        }
    }

    /**
     * Net error selects the network message; any other value, including the default, shows the
     * server message.
     */
    public static class SearchFailFragment extends Fragment {
        /**
         * fail to search the result.
         */
        public static final int FAIL_TYPE_SERVER_ERROR = 1;
        public static final int FAIL_TYPE_NET_ERROR = 2;
        private String errorMessage = null;
        private int failType = FAIL_TYPE_SERVER_ERROR;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                failType = args.getInt("failType", FAIL_TYPE_SERVER_ERROR);
            }


        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.li_fragment_search_result_fail, container, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_search_fail);
            if (failType == FAIL_TYPE_NET_ERROR){
                textView.setText(R.string.li_search_fail_net_error);
            }else{
                textView.setText(R.string.li_search_fail_server);
            }
            return view;
        }

        /**
         * Saves failType with the instance state; on recreation onCreate reads it again from the
         * arguments.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("failType", failType);
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Fills the status container with a LoadingFramelayout sized to match its parent in both
     * directions.
     */
    public static class SearchLoadingFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LoadingFramelayout loadingFrameLayout = new LoadingFramelayout(getActivity(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            loadingFrameLayout.setLayoutParams(params);
            return loadingFrameLayout;
        }
    }

}
