/*
 * Base for home list screens: it inflates a pull-to-refresh RecyclerView and lays sections out on
 * a 12-span grid, leaving loadData and onRoomClick as hooks for subclasses. onCreateView sets up
 * the views and takes the title from the fragName argument. onViewCreated then starts a Handler
 * loop and calls initList before initListeners, because the listener is set on the adapter that
 * initList creates. Every 10 seconds a MSG_UI_REFRESH message calls checkAutoRefresh, which
 * reloads only while the tab is marked visible and more than 60 seconds have passed since the time
 * stored at key 0 of the inherited timestamps. onResume restarts that loop, onPause stops it and
 * onDestroy clears every pending message.
 */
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
import com.eldanex.community.adapter.HomeSectionAdapter;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.LiveListDataInfo;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表Fragment基类
 */
public class BaseHomeFragment extends BaseFragment implements Handler.Callback, View.OnClickListener {

    /**
     * Message code for the 10-second auto-refresh loop run by handleMessage.
     */
    private static final int MSG_UI_REFRESH = 1;
    private static final int MSG_UI_SCROLL_ANIM = 2;
    protected List<HotListDataInfo.BannerBean> bannerList;
    private String fragName;
    private ImageView searchIcon;
    private ImageView historyIcon;
    protected RecyclerView recyclerView;
    protected HomeSectionAdapter sectionAdapter;
    protected HomeRequest presenter;
    protected ArrayList<LiveListDataInfo.ListBean> sectionList;
    /**
     * Set by onTabShown and onTabHidden, and false until onTabShown runs; checkAutoRefresh does
     * nothing while it is false.
     */
    private boolean fragVisible;
    protected PullToRefreshRecyclerView contentView;
    protected RelativeLayout emptyView;
    private TextView clickText;

    /**
     * 是否正在刷新
     */
    public boolean isLoading = false;
    /**
     * 是否可以加载数据
     */
    public boolean canRefresh = true;

    /**
     * Created in onViewCreated with this fragment as the callback. onResume, onPause and onDestroy
     * use it without a null check, so they rely on onViewCreated having run.
     */
    private Handler handler;

    private TextView titleText;

    protected GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.yuyin_fragment, null);
        EventBusManager.getInstance().register(this);
        presenter = new HomeRequest();
        // getArguments() must not be null here. A null fragName leaves the layout's own title text
        // in place.
        fragName = getArguments().getString("fragName");
        initViews(layout);
        return layout;
    }

    private void initViews(View rootView) {
        historyIcon = (ImageView) rootView.findViewById(R.id.history_iv);
        searchIcon = (ImageView) rootView.findViewById(R.id.search_iv);
        titleText = (TextView) rootView.findViewById(R.id.main_page_title_text);
        contentView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.hot_pull_torefresh);
        contentView.setHeaderLayout(new HeaderLoadingLayout(getActivity()));
        contentView.setFooterLayout(new FooterLoadingLayout(getActivity()));
        recyclerView = contentView.getRefreshableView();
        recyclerView.setId(R.id.home_yuyin_recylerview);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        emptyView.setOnClickListener(this);
        clickText = (TextView) rootView.findViewById(R.id.tv_click);
        clickText.setTypeface(Typeface.DEFAULT_BOLD);

        if (fragName != null) {
            titleText.setText(fragName);
        }
    }

    private void initList() {
        searchIcon.setOnClickListener(this);
        historyIcon.setOnClickListener(this);

        presenter = new HomeRequest();
        sectionList = new ArrayList<>();
        bannerList = new ArrayList<>();
        initRefresh();
        loadData();
        // Key 0 of the inherited timestamps stores this first load time, and checkAutoRefresh
        // measures its 60-second gap from that entry.
        timestamps.append(0, System.currentTimeMillis());

        sectionAdapter = new HomeSectionAdapter(getActivity());
        sectionAdapter.setHasStableIds(true);
        recyclerView.setAdapter(sectionAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (0 == itemPosition) {
                    return;
                }
                HomeSectionAdapter adapter = (HomeSectionAdapter) parent.getAdapter();
                if (adapter.getItemViewType(itemPosition) == 1) {
                    // 按项在分组内所在的列（两列）设置左边距
                    int mod = (itemPosition - adapter.getSectionEndPosition(adapter.getSectionForPosition(itemPosition) - 1) - 1) % 2;
                    switch (mod) {
                        case 0:
                            outRect.set(
                                    AppUtils.dpToPx(getContext(), 12),
                                    0,
                                    AppUtils.dpToPx(getContext(), 0),
                                    0);
                            break;
                        case 1:
                            outRect.set(
                                    AppUtils.dpToPx(getContext(), 6),
                                    0,
                                    AppUtils.dpToPx(getContext(), 0),
                                    0);
                            break;
                    }
                }
            }
        });
        // The grid has 12 spans, and each item's width comes from sectionAdapter.getSpanSize: an
        // item of 6 spans sits two per row, one of 12 takes the full row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 12);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spans = sectionAdapter.getSpanSize(position);
                return spans;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);


    }

    /**
     * Does nothing here. It is called from initList, pull-down refresh, checkAutoRefresh and the
     * empty-view click, so an override defines what all of those load.
     */
    protected void loadData() {
    }

    // 下拉刷新
    protected void initRefresh() {
        contentView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
                // canRefresh stays false from the pull until the delayed task 1.5 s later, whether
                // or not a load actually started.
                canRefresh = false;
                // When offline, only a toast is shown: no load and no timestamp update. The header
                // still closes after the delay.
                if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    // isLoading keeps a second pull from loading while it is true; this class only
                    // ever sets it to true.
                    if (!isLoading) {
                        isLoading = true;
                        loadData();
                        timestamps.append(0, System.currentTimeMillis());
                    }
                }
                // The header closes on a 1500 ms timer, not when the load completes.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.onRefreshComplete();
                        canRefresh = true;
                    }
                }, 1500);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
                ToastUtils.showQuickToast(getActivity(), "");
                // Pull-up loads nothing; it only closes the footer after 800 ms.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.onRefreshComplete();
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
        // The first refresh message fires 10 s after the view is created.
        handler = new Handler(this);
        // 自动刷新处理
        handler.sendEmptyMessageDelayed(MSG_UI_REFRESH, 10000);
        // initList has to run first, because initListeners dereferences the sectionAdapter created
        // there.
        initList();
        initListeners();
    }

    protected void initListeners() {
        sectionAdapter.setmAnchorListener(new HomeSectionAdapter.AnchorListener() {
            @Override
            public void onAnchorSelected(LiveListDataInfo.ListBean.DataBean infoBean) {
                // With no network, a tap only shows a toast. With a network, only rooms whose
                // isGuaGuaRoom() is true reach onRoomClick; other rooms are ignored.
                if (!AppUtils.hasConnectedNetwork(LiveApplication.getInstance())) {
                    ToastUtils.showQuickToast(LiveApplication.getInstance(), LiveApplication.getInstance().getString(R.string.li_sdk_create_room_network_error));
                } else {
                    if (infoBean.isGuaGuaRoom()) {
                        onRoomClick(infoBean);
                    }
                }
            }
        });
    }

    public void onRoomClick(LiveListDataInfo.ListBean.DataBean infoBean) {
    }

    // 距上次刷新超过60秒时重新加载数据
    public void checkAutoRefresh() {
        if (timestamps == null || timestamps.size() == 0) {
            return;
        }
        if (!fragVisible) {
            return;
        }
        Long lastT = timestamps.get(0);
        // A null entry counts as time 0, so the gap equals the full current time and the next
        // visible tick reloads.
        lastT = lastT == null ? 0L : lastT;
        long currT = System.currentTimeMillis();
        long diff = currT - lastT;
        // Example: last load at 1,000 ms and now 62,000 ms gives 61,000 > 60,000, so the stored
        // time is updated first and then loadData runs. A gap of exactly 60,000 does not reload.
        if (diff > 60000) {
            timestamps.append(0, currT);
            loadData();
        }
    }

    public void onTabShown() {
        fragVisible = true;
    }

    public void onTabHidden() {
        fragVisible = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_empty:
                // Retry from the empty view: a load is requested and the empty view is hidden at
                // once, before any result comes back.
                loadData();
                emptyView.setVisibility(View.GONE);
                break;


        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UI_REFRESH:
                // 自动刷新处理
                checkAutoRefresh();
                // Rescheduling after each tick keeps a single refresh message pending. Together
                // with the removeMessages in onResume, this stops parallel loops from building up.
                handler.sendEmptyMessageDelayed(MSG_UI_REFRESH, 10000);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Resuming removes any pending tick and sends one at once, so checkAutoRefresh runs right
        // away and the 10 s cycle restarts from now.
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
        // Only the refresh loop is stopped here; other pending messages are cleared in onDestroy.
        handler.removeMessages(MSG_UI_REFRESH);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and callback on this handler, the delayed
        // scroll message included.
        handler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

}
