package com.eldanex.community.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.HomeListAdapter;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.LiveListDataInfo;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.live.lib.event.EventBusHolder;
import com.eldanex.live.lib.utils.KeyboardUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.PullFooterLayout;
import com.eldanex.live.lib.widget.app.PullHeaderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表Fragment基类
 */
public class BaseHomeFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {

    private static final int MSG_UI_REFRESH = 1;
    private static final int MSG_UI_SCROLL_ANIM = 2;
    protected List<HotListDataInfo.BannerBean> bannerList;
    private String fragName;
    private ImageView searchIcon;
    private ImageView historyIcon;
    protected RecyclerView recyclerView;
    protected HomeListAdapter adapter;
    protected AnchorHttpClient httpClient;
    protected ArrayList<LiveListDataInfo.ListBean> listData;
    private boolean fragVisible;
    protected PullToRefreshRecyclerView refreshView;
    protected RelativeLayout emptyLayout;
    private TextView clickText;

    /**
     * 是否正在刷新
     */
    public boolean refreshing = false;
    /**
     * 是否可以加载数据
     */
    public boolean canRefresh = true;

    private Handler handler;

    private TextView titleText;

    protected GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.yuyin_fragment, null);
        EventBusHolder.getInstance().register(this);
        httpClient = new AnchorHttpClient();
        fragName = getArguments().getString("fragName");
        initViews(layout);
        return layout;
    }

    private void initViews(View rootView) {
        historyIcon = (ImageView) rootView.findViewById(R.id.history_iv);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_iv);
        titleText = (TextView) rootView.findViewById(R.id.main_page_title_text);
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.hot_pull_torefresh);
        refreshView.setHeaderLayout(new PullHeaderLayout(getActivity()));
        refreshView.setFooterLayout(new PullFooterLayout(getActivity()));
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setId(R.id.home_yuyin_recylerview);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        emptyLayout.setOnClickListener(this);
        clickText = (TextView) rootView.findViewById(R.id.tv_click);
        clickText.setTypeface(Typeface.DEFAULT_BOLD);

        if (fragName != null) {
            titleText.setText(fragName);
        }
    }

    private void initList() {
        searchIcon.setOnClickListener(this);
        historyIcon.setOnClickListener(this);

        httpClient = new AnchorHttpClient();
        listData = new ArrayList<>();
        bannerList = new ArrayList<>();
        initRefresh();
        loadData();
        refreshTimes.append(0, System.currentTimeMillis());

        adapter = new HomeListAdapter(getActivity());
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (0 == itemPosition) {
                    return;
                }
                HomeListAdapter adapter = (HomeListAdapter) parent.getAdapter();
                if (adapter.getItemViewType(itemPosition) == 1) {
                    // 按项在分组内所在的列（两列）设置左边距
                    int mod = (itemPosition - adapter.getSectionEndPosition(adapter.getSectionForPosition(itemPosition) - 1) - 1) % 2;
                    switch (mod) {
                        case 0:
                            outRect.set(
                                    KeyboardUtils.dip2px(getContext(), 12),
                                    0,
                                    KeyboardUtils.dip2px(getContext(), 0),
                                    0);
                            break;
                        case 1:
                            outRect.set(
                                    KeyboardUtils.dip2px(getContext(), 6),
                                    0,
                                    KeyboardUtils.dip2px(getContext(), 0),
                                    0);
                            break;
                    }
                }
            }
        });
        gridLayoutManager = new GridLayoutManager(getActivity(), 12);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spans = adapter.getSpanSize(position);
                return spans;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);


    }

    protected void loadData() {
    }

    // 下拉刷新
    protected void initRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
                canRefresh = false;
                if (!KeyboardUtils.isNetworkConnected(LiveApplication.getInstance())) {
                    ToastUtils.show(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    if (!refreshing) {
                        refreshing = true;
                        loadData();
                        refreshTimes.append(0, System.currentTimeMillis());
                    }
                }
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                        canRefresh = true;
                    }
                }, 1500);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
                ToastUtils.show(getActivity(), "");
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 800);
            }
        });
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }


        };
        recyclerView.setOnScrollListener(listener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        handler = new Handler(this);
        // 自动刷新处理
        handler.sendEmptyMessageDelayed(MSG_UI_REFRESH, 10000);
        initList();
        initAnchorListener();
    }

    protected void initAnchorListener() {
        adapter.setmAnchorListener(new HomeListAdapter.AnchorListener() {
            @Override
            public void onAnchorSelected(LiveListDataInfo.ListBean.DataBean infoBean) {
                if (!KeyboardUtils.isNetworkConnected(LiveApplication.getInstance())) {
                    ToastUtils.show(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    if (infoBean.isGuaGuaRoom()) {
                        onAnchorClick(infoBean);
                    }
                }
            }
        });
    }

    public void onAnchorClick(LiveListDataInfo.ListBean.DataBean infoBean) {
    }

    // 距上次刷新超过60秒时重新加载数据
    @Override
    public void checkAutoRefresh() {
        if (refreshTimes == null || refreshTimes.size() == 0) {
            return;
        }
        if (!fragVisible) {
            return;
        }
        Long lastT = refreshTimes.get(0);
        lastT = lastT == null ? 0L : lastT;
        long currT = System.currentTimeMillis();
        long diff = currT - lastT;
        if (diff > 60000) {
            refreshTimes.append(0, currT);
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_empty:
                loadData();
                emptyLayout.setVisibility(View.GONE);
                break;


        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_REFRESH:
                // 自动刷新处理
                checkAutoRefresh();
                handler.sendEmptyMessageDelayed(MSG_UI_REFRESH, 10000);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 启动UI周期性刷新事件
        // 清除自身
        handler.removeMessages(MSG_UI_REFRESH);
        // 发送刷新事件
        handler.sendEmptyMessage(MSG_UI_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_UI_SCROLL_ANIM, 200);
    }

    @Override
    public void onPause() {
        handler.removeMessages(MSG_UI_REFRESH);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
    }

}
