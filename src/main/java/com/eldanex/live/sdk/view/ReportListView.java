/*
 * Shows a paged list of reports from LiveApi, 20 per page, with pull-to-refresh and prefetch while
 * scrolling. Each row lets the user delete the report, suspend the reported room or user, suspend
 * the reporter, or jump to the room, and a clear button empties all reports. Requests go out
 * through LiveApi, and their results come back as EventBus events handled on the main thread. Each
 * handler edits the shared reports list and then passes it to the adapter. currentPage, totalPages
 * and loading are shared by the refresh and scroll listeners and onEventReportList, which clears
 * loading and records the paging state.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.ReportListAdapter;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.ClearReportBean;
import com.eldanex.live.sdk.bean.CloseRoomBean;
import com.eldanex.live.sdk.bean.CloseUserBean;
import com.eldanex.live.sdk.bean.DelReportBean;
import com.eldanex.live.sdk.bean.ReportListBean;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class ReportListView extends FrameLayout {


    /**
     * 下拉刷新列表
     */
    protected PullToRefreshRecyclerView pullToRefresh;
    /**
     * 数据 adapter
     */
    private ReportListAdapter adapter;
    /**
     * Its calls return nothing here; each result comes back as an event received by one of the
     * onEvent methods below.
     */
    private LiveApi presenter = new LiveApi();

    /**
     * recyclerview
     */
    protected RecyclerView recyclerView;

    /**
     * Zero-based index of the last page received. With totalPages 3 the pages are 0 to 2, so
     * "currentPage < totalPages - 1" is how the listeners decide that more pages remain.
     */
    protected int currentPage;

    protected int totalPages;
    /**
     * Used both as the request size and in appendData to place a page in the list; for example,
     * page 2 starts at index 40.
     */
    private int pageSize = 20;
    /**
     * Set to true before every paged request from the listeners and cleared only in
     * onEventReportList, so pull-up and scroll prefetch cannot start overlapping requests; a
     * ReportListBean that is not from the list returns before clearing it.
     */
    public boolean loading = false;
    /**
     * Lowered while a pull-down refresh runs and restored by the 1500 ms delayed task in
     * onPullDownToRefresh.
     */
    public boolean refreshEnabled = true;

    /**
     * Set together with selectedPosition each time a row action is tapped, before its confirmation
     * dialog opens.
     */
    private long selectedId;//点击的id

    private int selectedPosition;

    /**
     * Rows accumulated across all loaded pages, backing the adapter; every change is followed by
     * adapter.setData(reports).
     */
    private List<ReportListBean.DataBean> reports = new ArrayList<>();

    private Context context;


    /**
     * Registers on the event bus before sending the first request, so the page 0 reply can reach
     * onEventReportList. initView must run before setClosureListener because it creates the
     * adapter.
     */
    public ReportListView(Context context) {
        super(context);
        this.context = context;
        EventBusManager.getInstance().register(this);
        initView();
        presenter.getReportList(0, pageSize, true);
        adapter.setClosureListener(new ReportListAdapter.ReportClickListener() {
            @Override
            public void onDelete(final ReportListBean.DataBean bean, int position) {
                selectedId = bean.getId();
                selectedPosition = position;
                // The request is sent only on the positive button; the row disappears later, when
                // a successful DelReportBean arrives with its id.
                AppUtils.createDialog(context, "确定要删除吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dialog != null)
                                dialog.dismiss();
                            presenter.deleteReport(bean.getId());
                        }
                    }
                }, null, true);

            }

            @Override
            public void onCloseReportUser(final ReportListBean.DataBean bean, int position) {
                selectedId = bean.getId();
                selectedPosition = position;
                AppUtils.createDialog(context, "确定封停此举报人？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dialog != null)
                                dialog.dismiss();
                            // Suspends the person who filed the report: it passes the report id
                            // with the reporter's id, name and avatar, and the same type code 2
                            // that is used below for a reported user.
                            presenter.suspendUser(bean.getId(), bean.getReprotUserId(), 2, bean.getReprotUserName(), bean.getReportUserHeadimg());
                        }
                    }
                }, null, true);
            }

            @Override
            public void onCloseUser(final ReportListBean.DataBean bean, int position) {
                selectedId = bean.getId();
                selectedPosition = position;
                String msg = "";
                // Report type 1 is the room case (see the branch below); every other value is
                // treated as a user, both for the message and for the request.
                if (bean.getReportType() == 1) {
                    msg = "确定封停此房间？";
                } else {
                    msg = "确定封停此用户？";
                }
                AppUtils.createDialog(context, msg, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dialog != null)
                                dialog.dismiss();

                            if (bean.getReportType() == 1) {//房间
                                // Rooms go through suspendRoom with code 1, and users through
                                // suspendUser with code 2 and the reported user's name and avatar.
                                presenter.suspendRoom(bean.getId(), bean.getReportId(), 1);
                            } else {//用户
                                presenter.suspendUser(bean.getId(), bean.getReportId(), 2, bean.getReportName(), bean.getReportHeadimg());
                            }
                        }
                    }
                }, null, true);

            }

            @Override
            public void onJump(ReportListBean.DataBean bean) {
                // A self id of 0 enters the room directly with enterKtvRoom; any other id instead
                // posts a RoomUpdates.Offset event carrying the room id.
                if (RoomUserManager.getInstance().getSelfId()==0){
                    LiveSdkManager.enterKtvRoom(getContext(), bean.getRoomId(), "", "", 0, 1);
                }else {
                    EventBusManager.getInstance().post(new RoomUpdates.Offset(bean.getRoomId()));
                }
            }
        });
    }

    private TextView emptyView;
    LinearLayoutManager layoutManager;

    /**
     * Inflates the layout and wires the widgets. setupListeners reads layoutManager, so it must
     * run after the layout manager is created.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ktv_closure_list_view, this);
        pullToRefresh = (PullToRefreshRecyclerView) findViewById(R.id.pull_recycler);
        pullToRefresh.setHeaderLayout(new HeaderLoadingLayout(getContext()));
        pullToRefresh.setFooterLayout(new FooterLoadingLayout(getContext()));
        emptyView = (TextView) findViewById(R.id.no_data_tv);
        recyclerView = pullToRefresh.getRefreshableView();
        recyclerView.setId(R.id.closure_list_view_recylerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        setupListeners();
        adapter = new ReportListAdapter();
        recyclerView.setAdapter(adapter);
        TextView clearView = (TextView) findViewById(R.id.clear_tv);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before sending the clear request; the list is emptied only
                // when a successful ClearReportBean arrives.
                AppUtils.createDialog(context, "确定清空举报？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (dialog != null)
                                dialog.dismiss();
                            presenter.clearReports();
                        }
                    }
                }, null, true);
            }
        });
    }


    protected void setupListeners() {

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                // A pull-down reloads from page 0, which appendData treats as a full replacement
                // of the list. The request is skipped if one is already pending.
                refreshEnabled = false;
                if (!loading) {
                    loading = true;
                    loadPage(0);
                }

                // The refresh indicator is dismissed after 1500 ms whether or not the response has
                // arrived.
                pullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefresh.onRefreshComplete();
                        refreshEnabled = true;
                    }
                }, 1500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                // The next page loads only if more pages remain, the last item is visible, and
                // nothing is loading. For example, with currentPage 1, totalPages 3, 40 rows and
                // the last visible position at 39, this requests page 2.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (currentPage < totalPages - 1 && lastVisibleItemPosition >= reports.size() - 1 && !loading) {
                    loading = true;
                    loadPage(currentPage + 1);
                } else {
                    // When the last page is already loaded, the user gets a toast instead of a
                    // request.
                    if (currentPage >= totalPages - 1) {
                        pullToRefresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefresh.onRefreshComplete();
                            }
                        }, 800);
                        showToast("已加载全部");
                    }
                }

                // Dismisses the pull-up indicator after 800 ms in every branch, so it never stays
                // shown when no request was made.
                pullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefresh.onRefreshComplete();
                    }
                }, 800);
            }

        });

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page is prefetched when the last visible item is 4 to 6 from the end.
                // With 20 items, that is positions 14, 15 or 16.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // The check uses exact equality, so only those three positions trigger a load,
                    // and the loading flag stops repeated drags from sending the same page twice.
                    if (currentPage < totalPages - 1 && (lastVisibleItemPosition == reports.size() - 6 || lastVisibleItemPosition == reports.size() - 5 || lastVisibleItemPosition == reports.size() - 4) && !loading) {
                        loading = true;
                        loadPage(currentPage + 1);
                    }
                }
            }
        };

        recyclerView.setOnScrollListener(onScrollListener);
    }

    /**
     * Callers set loading to true beforehand; the reply is handled in onEventReportList.
     */
    public void loadPage(int page) {
        presenter.getReportList(page, pageSize, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Matched by the unregister in onDetachedFromWindow, so events stop while the view is off
        // screen.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * 接收举报列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReportList(ReportListBean bean) {
        // ReportListBean events not marked isFromList are ignored, and loading stays unchanged.
        if (!bean.isFromList) {
            return;
        }
        emptyView.setVisibility(GONE);
        loading = false;
        if (bean.isSuccess()) {
            // The content JSON is parsed again with Gson into a new ReportListBean to read its
            // page info and data list.
            ReportListBean reportListBean = new Gson().fromJson(bean.getContentJson().toString(), ReportListBean.class);
            // A response with curpage 0 and totalpage 0 is the empty case: the list is cleared and
            // the empty view is shown.
            if (reportListBean.getPage().getCurpage() == 0 && reportListBean.getPage().getTotalpage() == 0) {
                emptyView.setVisibility(VISIBLE);
                reports.clear();
                adapter.setData(reports);
                return;
            }
            // Stores the report time of the first row of this page in preferences.
            PreferenceUtils.putLong(BaseApplication.getInstance(), "guagua_ktv", "report_time", reportListBean.getData().get(0).getReportTime());
            appendData(reportListBean.getData(), reportListBean.getPage().getCurpage(), reportListBean.getPage().getTotalpage());
            adapter.setData(reports);
            if (reports.size() == 0)
                emptyView.setVisibility(VISIBLE);
        } else {
            // On failure the server message is shown and the list is left as it was.
            showToast(bean.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelReportBean(DelReportBean bean) {
        if (bean.isSuccess()) {
            showToast("删除成功");
            removeById(bean.data);
            adapter.setData(reports);
        } else {
            showToast("删除失败");
        }
    }

    /**
     * 根据id 移除数据
     */
    public void removeById(int id) {
        for (int i = 0; i < reports.size(); i++) {
            if (reports.get(i).getId() == id) {
                reports.remove(reports.get(i));
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseUserBean(CloseUserBean bean) {
        if (bean.isSuccess()) {
            removeById(bean.data);
            adapter.setData(reports);
            showToast("封停成功");
        } else {
            showToast("封停失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRoomBean(CloseRoomBean bean) {
        if (bean.isSuccess()) {
            removeById(bean.data);
            adapter.setData(reports);
            showToast("封停成功");
        } else {
            showToast("封停失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearReportBean(ClearReportBean bean) {
        if (bean.isSuccess()) {
            reports.clear();
            adapter.setData(reports);
            showToast("清空成功");
        } else {
            showToast("清空失败");
        }
    }


    /**
     * clear old data and append history data
     */
    protected void appendData(List<ReportListBean.DataBean> sources, int curPage, int totalPag) {
        this.currentPage = curPage;
        this.totalPages = totalPag;

        if (curPage == 0) {
            reports.clear();
        }

        int start = curPage * pageSize;

        if (reports.size() < start + sources.size()) {
            reports.addAll(sources);
        } else {
            for (int i = 0; i < sources.size(); i++) {
                reports.set(start + i, sources.get(i));
            }
        }

        // Pages can overlap when rows shift on the server, so repeated ids are removed after each
        // merge.
        removeDuplicates();
    }

    /**
     * Walks backwards so a removal does not shift indices not yet visited, which keeps the last
     * copy of each id. For example, ids [5, 7, 5] become [7, 5].
     */
    private void removeDuplicates() {
        Set<Object> itemIds = new HashSet<>();
        for (int i = reports.size() - 1; i >= 0; i--) {
            ReportListBean.DataBean item = reports.get(i);
            if (itemIds.contains(item.getId())) {
                reports.remove(i);
            } else {
                itemIds.add(item.getId());
            }
        }
    }


    /**
     * Show toast with provided text.
     */
    public void showToast(String message) {
        // Uses the view's own context, so it can be called from any of the event handlers above.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
