/*
 * Shows a paged, pull-to-refresh list of suspended users, with a search box and an unsuspend
 * action on each row. Requests go out through LiveApi, and results come back as EventBus events
 * handled on the main thread. The handlers update dataList and hand it to the adapter. The loading
 * flag stops page requests from overlapping, and isSearching makes requestPage repeat a keyword
 * lookup instead of fetching a page. A resize listener tracks the soft keyboard, so a touch
 * outside the search bar can dismiss it.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.lib.widget.ui.GButton;
import com.eldanex.live.lib.widget.ui.GEditText;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.UnclosedUserAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.ClosedListBean;
import com.eldanex.live.sdk.bean.SearchClosedListBean;
import com.eldanex.live.sdk.bean.UnsuspendBean;
import com.eldanex.live.sdk.ui.ResizeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已封停用户列表，可搜索并解封用户
 */
public class UnclosureUserListView extends FrameLayout {

    protected PullToRefreshRecyclerView pullToRefresh;

    /**
     * Zero-based page index and page count from the last list response, so the last page is
     * totalPages - 1.
     */
    protected int currentPage;
    protected int totalPages;
    private int pageSize = 20;
    /**
     * Set true before a page request and cleared only when a ClosedListBean or
     * SearchClosedListBean event arrives, so paging stays blocked until a result comes back.
     */
    public boolean loading = false;
    /**
     * False from the start of a pull-down refresh until 1500 ms later, when the header is closed.
     */
    public boolean refreshable = true;
    LinearLayoutManager layoutManager;
    /**
     * Rows built up across pages and kept unique by user id; the same list instance is passed to
     * the adapter after every change.
     */
    private List<ClosedListBean.DataBean> dataList = new ArrayList<>();

    private RecyclerView recyclerView;
    private UnclosedUserAdapter adapter;

    private TextView noDataView;
    private LiveApi presenter = new LiveApi();

    private Context context;
    /**
     * Adapter position of the last unsuspend tap, used only when the unsuspend response carries no
     * user id.
     */
    public int clickedPosition;
    String keyword;
    private boolean isSearching;
    private GEditText searchEdit;

    protected KeyboardListener keyboardListener;
    /**
     * Written by KeyboardListener and read when a touch-down event is dispatched.
     */
    protected boolean keyboardVisible;
    private ResizeLayout rootLayout;
    private SearchTitleView searchTitleView;

    public UnclosureUserListView(Context context) {
        super(context);
        this.context = context;
        // Registration happens before initView sends the first page request, so the listener is in
        // place when that result is posted.
        EventBusManager.getInstance().register(this);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ktv_unclosure_user_list_view, this);
        rootLayout = (ResizeLayout) findViewById(R.id.root_rl);

        keyboardListener = new KeyboardListener();
        searchTitleView = (SearchTitleView) findViewById(R.id.search_rl);
        // Height changes of the root layout are how keyboard visibility is detected.
        rootLayout.setOnResizeListener(keyboardListener);

        pullToRefresh = (PullToRefreshRecyclerView) findViewById(R.id.pull_recycler);

        pullToRefresh.setHeaderLayout(new HeaderLoadingLayout(getContext()));
        pullToRefresh.setFooterLayout(new FooterLoadingLayout(getContext()));

        recyclerView = pullToRefresh.getRefreshableView();
        noDataView = (TextView) findViewById(R.id.no_data_tv);
        recyclerView.setId(R.id.closure_list_view_recylerview2);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        initListeners();

        searchEdit = (GEditText) findViewById(R.id.et_search_title_keyword);
        GButton searchBt = (GButton) findViewById(R.id.btn_search);
        adapter = new UnclosedUserAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Initial load of page 0 in non-search mode.
        presenter.getClosedList(0, pageSize);
        adapter.setUnclosureListener(new UnclosedUserAdapter.OnUnclosureListener() {
            @Override
            public void onUnclose(final ClosedListBean.DataBean dataBean, int position) {
                // Stored before the dialog opens, because the response handler may need it to find
                // which row to drop.
                clickedPosition = position;
                AppUtils.createDialog(context,
                        "确定要解封该用户吗？",
                        "确定",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        if (dialog != null)
                                            dialog.dismiss();
                                        // The outcome arrives later in onEventUnsuspendBean, which
                                        // removes the row and shows a toast.
                                        presenter.unsuspendUser(dataBean.getUserId());
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }, null, true);
            }
        });
        searchBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword only shows a toast; otherwise the view enters search mode, so
                // later requestPage calls repeat this keyword lookup.
                keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入用户名称或ID");
                    return;
                }
                Log.i("guo", "封停。。。" + keyword);
                isSearching = true;
                presenter.getReportById(keyword);

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence tar, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence tar, int i, int i1, int i2) {
                // Clearing the field leaves search mode and reloads page 0. This runs on every
                // change that leaves the field empty.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    isSearching = false;
                    presenter.getClosedList(0, pageSize);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    protected void initListeners() {
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // Page 0 is requested only if no request is in flight, but the header is closed
                // after 1500 ms whether or not a result has arrived.
                refreshable = false;
                if (!loading) {
                    loading = true;
                    requestPage(0);
                }
                pullToRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefresh.onRefreshComplete();
                        refreshable = true;
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                //上拉加载更多
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // Loads the next page only if more pages remain, the last loaded row is visible
                // and nothing is loading. For example, with currentPage 0, totalPages 3, 20 rows
                // and row 19 visible, page 1 is requested.
                if (currentPage < totalPages - 1 && lastPosition >= dataList.size() - 1 && !loading) {
                    loading = true;
                    requestPage(currentPage + 1);

                } else if (currentPage >= totalPages - 1) {//加载到最后一页

                    pullToRefresh.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pullToRefresh.onRefreshComplete();
                        }
                    }, 800);

                    // Reached when the last page is already loaded; this shows the toast even if a
                    // request is still in flight.
                    showToast("已加载全部");

                }

                // Closes the footer after 800 ms in every branch, including when the request was
                // skipped.
                pullToRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefresh.onRefreshComplete();
                    }
                }, 800);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//手指拖动
                    //上拉加载更多
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Prefetches when a drag starts with the last visible row 4 to 6 rows from the
                    // end; for example, with 40 rows that is position 34, 35 or 36.
                    if (currentPage < totalPages - 1 && (lastPosition == dataList.size() - 6 || lastPosition == dataList.size() - 5 || lastPosition == dataList.size() - 4)
                            && !loading) {
                        loading = true;
                        requestPage(currentPage + 1);
                    }
                }
            }
        });
        // A tap on the root background also hides the keyboard.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(searchEdit, getContext());
            }
        });
    }

    /**
     * 判断是否触摸到了搜索栏以外的区域。如果是，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // When the keyboard is open and the touch-down lands outside the search bar, the
                // event is consumed, so children never see it. Otherwise control falls through to
                // normal dispatch.
                if (hideKeyboardIfTouchedOutside(ev))
                    return true;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 如果是键盘打开时，并且触摸点在搜索栏之外，则隐藏键盘
     */
    public boolean hideKeyboardIfTouchedOutside(MotionEvent ev) {
        // Compares the raw touch coordinates with the search bar's global visible rectangle.
        if (keyboardVisible && !isPointInSearchTitle((int) ev.getRawX(), (int) ev.getRawY())) {
            AppUtils.hideKeyboard(searchEdit, getContext());
            return true;
        }
        return false;
    }

    /**
     * 点是否落在搜索标题栏上
     */
    public boolean isPointInSearchTitle(int x, int y) {
        Rect frame = new Rect();
        searchTitleView.getGlobalVisibleRect(frame);
        return frame.contains(x, y);
    }


    /**
     * 判断键盘的显示状态
     */
    public class KeyboardListener implements ResizeLayout.OnResizeListener {
        @Override
        public void onResize(int w, int h, int oldW, int oldH) {
            // Skips the first layout (oldH 0) and height changes under 150 px. A shrink marks the
            // keyboard shown, a growth marks it hidden; for example, 1800 to 1100 gives true and
            // 1100 to 1800 gives false.
            if (oldH > 0) {
                final int DIFF_LIMIT = 150;
                if (Math.abs(h - oldH) < DIFF_LIMIT) {
                    return;
                }
                keyboardVisible = oldH >= h;
            }
        }
    }

    public void requestPage(int page) {
        // In search mode the page number is ignored, and the keyword lookup replaces the whole
        // list.
        if (isSearching)
            presenter.getReportById(keyword);
        else
            presenter.getClosedList(page, pageSize);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events stop while the view is off
        // screen.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosedListBean(ClosedListBean event) {

        // Cleared before the success check, so a failed response also unblocks further paging.
        loading = false;
        noDataView.setVisibility(View.GONE);
        if (event.isSuccess()) {
            // The event's contentJson is parsed again into a ClosedListBean with Gson to read page
            // and data.
            ClosedListBean bean = new com.google.gson.Gson().fromJson(event.getContentJson().toString(),
                    ClosedListBean.class);
            // A curpage and totalpage of 0 means an empty result: the list is cleared and the
            // no-data view is shown, and currentPage and totalPages keep their old values.
            if (bean.getPage().getCurpage() == 0 && bean.getPage().getTotalpage() == 0) {
                dataList.clear();
                adapter.setData(dataList);
                noDataView.setVisibility(View.VISIBLE);
                return;
            }
            handlePageData(bean.getData(), bean.getPage().getCurpage(), bean.getPage().getTotalpage());
            adapter.setData(dataList);
        } else {
            showToast(event.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchClosedListBean(SearchClosedListBean event) {

        loading = false;
        noDataView.setVisibility(View.GONE);
        if (event.isSuccess()) {
            SearchClosedListBean bean = new com.google.gson.Gson().fromJson(event.getContentJson().toString(),
                    SearchClosedListBean.class);
            // Search results replace the list outright; they are neither deduplicated nor paged,
            // and the page counters are left unchanged.
            dataList.clear();
            dataList.addAll(bean.getData());
            adapter.setData(dataList);
            if (dataList.size() == 0)
                noDataView.setVisibility(View.VISIBLE);
        } else {
            showToast(event.getMessage());
        }
    }

    /**
     * Computes the page's slot as curpage * pageSize. If the list already covers that slot, the
     * rows are overwritten in place; otherwise they are appended. For example, page 1 with 20 rows
     * overwrites indexes 20 to 39 when the list holds 40 rows, and is appended when it holds 20.
     * Page 0 clears the list first, so it always appends.
     */
    protected void handlePageData(List<ClosedListBean.DataBean> data, int curpage, int totalpage) {
        currentPage = curpage;
        totalPages = totalpage;
        if (curpage == 0) {
            dataList.clear();
        }
        int insertIndex = curpage * pageSize;
        if (dataList.size() >= insertIndex + data.size()) { // 替换原来的数据
            for (int i = 0; i < data.size(); i++) {
                dataList.set(insertIndex + i, data.get(i));
            }
        } else { // 添加到最后面去
            dataList.addAll(data);
        }
        // Cleans up repeated rows that an append can bring in when the server's pages shift
        // between requests.
        removeDuplicates();
    }

    private void removeDuplicates() {
        HashSet<Long> integers = new HashSet<Long>();
        // Walking from the end means a removal never shifts an index still to be visited. The
        // occurrence nearest the end of the list is kept, and earlier copies are dropped.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            ClosedListBean.DataBean dataBean = dataList.get(i);
            if (integers.contains(dataBean.getUserId()))
                dataList.remove(i);
            else
                integers.add(dataBean.getUserId());
        }
    }

    public void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUnsuspendBean(UnsuspendBean event) {
        if (event.isSuccess()) {
            UnsuspendBean bean = new com.google.gson.Gson().fromJson(event.getContentJson().toString(),
                    UnsuspendBean.class);
            // A non-zero user id in the response selects the row to remove. Otherwise the stored
            // clickedPosition is used, and only if it is still within the list.
            if (bean.getData() != 0L)
                removeUser(bean.getData());
            else if (clickedPosition >= 0 && clickedPosition < dataList.size())
                dataList.remove(clickedPosition);
            adapter.setData(dataList);
            showToast("解封成功");
        } else {
            showToast("解封失败");
        }
    }

    /**
     * Removes rows whose user id equals userId, by object, scanning from the front.
     */
    public void removeUser(long userId) {
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                ClosedListBean.DataBean dataBean = dataList.get(i);
                if (dataBean.getUserId() == userId) {
                    dataList.remove(dataBean);
                }
            }
        }
    }
}
