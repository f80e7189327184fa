/*
 * Lists past withdrawals page by page in a pull-to-refresh RecyclerView and shows the total amount
 * withdrawn. Requests go out through WithdrawApi, and their results come back as
 * WithdrawDetailListResolve events. onEventWithdrawDetailList replaces the list for page 1 or
 * appends the page after curPage, then stores curPage and lastPage from the response. Pull-down
 * asks for page 1 again; pull-up asks for curPage + 1 only when the last record is on screen and
 * the last page has not been reached. The adapter holds the same list object as records, so
 * appending to records and notifying is enough to show new rows.
 */
package com.eldanex.community.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.WithdrawDetailListResolve;
import com.eldanex.community.http.WithdrawApi;
import com.eldanex.community.ui.LiveBaseFragmentActivity;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.FooterLoadingLayout;
import com.eldanex.live.lib.widget.app.HeaderLoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalWithdrawRecordActivity extends LiveBaseFragmentActivity {

    protected com.kevin.wraprecyclerview.WrapAdapter<RecordAdapter> wrapAdapter;

    /**
     * Taken from the latest successful response; while it is true, pull-up sends no request.
     */
    public boolean lastPage;
    /**
     * Number of the page last received; it is 0 before the first response and again right after a
     * pull-down refresh is requested.
     */
    public int curPage;
    private WithdrawApi withdrawApi;
    private ArrayList<WithdrawDetailListResolve.Record> records;
    private TextView totalAmountView;
    /**
     * use for pulltorefreshview and recyclerview
     */
    private PullToRefreshRecyclerView pullRefreshView;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request goes out so that its result event can be received;
        // unregistered in onDestroy.
        EventBusManager.getInstance().register(this);
        setContentView(R.layout.li_activity_personal_withdraw_record);
        setTitle("提现记录");
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_view);
        pullRefreshView.setHeaderLayout(new HeaderLoadingLayout(getApplicationContext()));
        pullRefreshView.setFooterLayout(new FooterLoadingLayout(getApplicationContext()));
        totalAmountView = (TextView) findViewById(R.id.tv_withdraw_total_amount);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setId(R.id.personal_refreshable_view);
        recyclerView.setLayoutManager(layoutManager);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                withdrawApi.requestWithdrawRecords(1);
                curPage = 0;
                // The refresh indicator is closed after a fixed 2000 ms, whether or not a response
                // has arrived by then.
                pullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshView.onRefreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // Example: with 20 records loaded, curPage 1 and lastPage false, a last visible
                // position of 19 requests page 2, while any smaller position sends nothing. Before
                // the first page arrives, records is null and no request is made.
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (records != null) {
                    if (!lastPage && lastVisiblePosition == records.size() - 1) {
                        withdrawApi.requestWithdrawRecords(curPage + 1);
                    }
                }
                pullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshView.onRefreshComplete();
                    }
                }, 2000);
            }
        });
        withdrawApi = new WithdrawApi();
        // The first load always starts from page 1; the loading dialog shown next is dismissed by
        // the first result event.
        withdrawApi.requestWithdrawRecords(1);
        curPage = 0;
        showLoadingDialog();
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWithdrawDetailList(WithdrawDetailListResolve resolve) {
        dismissLoadingDialog();
        if (resolve.isSuccess()) {
            // The total is cast to int, which drops the fraction, e.g. 128.9 shows as "128元".
            totalAmountView.setText(((int) resolve.rmbAmtSum) + "元");
            // Page 1 replaces the list and builds a fresh adapter pair, so both the first load and
            // a pull-down refresh start from a clean list.
            if (resolve.curpage == 1) {
                records = resolve.recordList;
                adapter = new RecordAdapter(records);
                wrapAdapter = new com.kevin.wraprecyclerview.WrapAdapter<>(adapter);
                recyclerView.setAdapter(wrapAdapter);
            } else if (resolve.curpage == curPage + 1) {
                records.addAll(resolve.recordList);
                wrapAdapter.notifyDataSetChanged();
            }
            // These fields take the response's values after any successful response, including one
            // whose records were not added above.
            curPage = resolve.curpage;
            lastPage = resolve.isLastPage;
        } else {
            ToastUtils.showToast(this, resolve.getMessage(), true);
        }
    }

    /**
     * Binds each record to one row; it keeps the list passed in rather than a copy, so records the
     * activity appends show up after a notify.
     */
    private static class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
        private ArrayList<WithdrawDetailListResolve.Record> records;

        public RecordAdapter(ArrayList<WithdrawDetailListResolve.Record> records) {
            this.records = records;
        }

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_withdraw_record_item, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            holder.bind(records.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return records != null ? records.size() : 0;
        }

        public static class RecordViewHolder extends RecyclerView.ViewHolder {
            private TextView amountView;
            private TextView dateView;
            private TextView stateView;

            public RecordViewHolder(View itemView) {
                super(itemView);
                amountView = (TextView) itemView.findViewById(R.id.tv_withdraw_rmb_amt);
                dateView = (TextView) itemView.findViewById(R.id.tv_withdraw_date);
                stateView = (TextView) itemView.findViewById(R.id.tv_withdraw_state);
            }

            public void bind(WithdrawDetailListResolve.Record record) {
                // The amount string is parsed as a double and truncated, e.g. "35.80" shows as
                // "35元"; the numeric state becomes text through
                // WithdrawDetailListResolve.convertStateStr.
                amountView.setText(((int) Double.parseDouble(record.rmbAmount)) + "元");
                dateView.setText(record.date);
                stateView.setText(WithdrawDetailListResolve.convertStateStr(record.state));
            }
        }
    }
}
