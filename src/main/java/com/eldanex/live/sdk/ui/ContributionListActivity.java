/*
 * Shows the contribution ranking for one user, taken from the UID extra or the current SDK user.
 * It requests the ranking through GiftApi and waits for a ContributionRank event on the main
 * thread, registering with the event bus in onCreate and unregistering in onDetachedFromWindow.
 * Results for a different uid are ignored. Matching results replace rankItems, which the adapter
 * shares, while empty or failed results switch the empty view to an error type. Tapping the empty
 * view retries the request.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.ui.LoadingDialog;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.adapter.ContributionAdapterBase;
import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.rank.ContributionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContributionListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout headerLayout;
    private RelativeLayout footerLayout;
    private RelativeLayout retryLayout;
    private ListEmptyView emptyView;

    private Dialog loadingDialog;

    private RecyclerView rankRecyclerView;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * adapter.refresh().
     */
    private List<ContributionRank.RankBean> rankItems = new ArrayList<>();

    private ContributionAdapterBase adapter;
    private GiftApi contributionApi;
    /**
     * Defaults to the current SDK user when no UID extra is given; ranking events whose uid
     * differs are ignored.
     */
    public long targetUserId;
    /**
     * Comes from the TYPE extra: 0 selects empty-view error type 5, and any other value selects
     * type 6.
     */
    private int rankType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_contribution_list);
        showLeftButton(R.drawable.back_black);
        setTitle("贡献榜");
        Intent intent = getIntent();
        targetUserId = intent.getLongExtra("UID", LiveSdkManager.getInstance().getUid());
        rankType = intent.getIntExtra("TYPE", 0);
        EventBusManager.getInstance().register(this);
        initViews();
    }

    private void initViews() {
        contributionApi = new GiftApi();
        rankRecyclerView = (RecyclerView) findViewById(R.id.rv_contributionlist);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContributionAdapter(this, rankItems);
        rankRecyclerView.setAdapter(adapter);
        emptyView = (ListEmptyView) findViewById(R.id.lev_contributionlist_empty);
        if (rankType == 0) {
            emptyView.setErrorType(5);
        } else {
            emptyView.setErrorType(6);
        }
        emptyView.setOnClickListener(this);
        // With no network no request is sent; the empty view shows type 8, and a tap on it
        // retries.
        if(!AppUtils.isNetworkAvailable(this)){
            ToastUtils.showToastById(this, R.string.li_net_error, true);
            emptyView.setErrorType(8);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            contributionApi.requestContributionRank(targetUserId);
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventContributionRank(ContributionRank rank) {
        // Hides the dialog first, so it closes on success and failure alike, even when the result
        // is then discarded.
        hideLoading();
        if (rank.isSuccess()) {
            Logger.debug("ContributionListActivity", "CLASS ContributionListActivity,FUNC onEventContributionRank()," +
                    "SUCCESS");
            // Results that arrive while the page is not started are discarded.
            if (!isStarted()) {
                return;
            }
            if (rank.uid == targetUserId) {
                if (rank.list.size() == 0) {
                    if (rankType == 0) {
                        emptyView.setErrorType(5);
                    } else {
                        emptyView.setErrorType(6);
                    }
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    if (rank.list.size() > 0 && rank.uid == targetUserId) {
                        rankItems.clear();
                        rankItems.addAll(rank.list);
                        adapter.refresh();
                    }
                }
            }
        } else {
            // On failure the error view appears only while nothing is listed, so earlier results
            // stay on screen. It shows type 2 when the network is up and the error code is not 2;
            // otherwise it shows a toast plus type 8.
            if (rankItems.size() <= 0) {
                if (AppUtils.isNetworkAvailable(this)&&rank.getErrorCodeID()!=2) {
                    emptyView.setErrorType(2);
                } else {
                    ToastUtils.showToastById(this, R.string.li_net_error, true);
                    emptyView.setErrorType(8);
                }
                emptyView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onCreate.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the header, footer or retry layout read a Long user id from the view tag. A
        // positive id opens PersonalMainActivity for a logged-in user and closes this page, and a
        // tag that is not a Long fails at the cast.
        if (v.equals(headerLayout) || v.equals(footerLayout) || v.equals(retryLayout)) {
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastById(this, R.string.li_net_error, true);
                return;
            }
            if (v.getTag() != null) {
                long userid = (Long) v.getTag();
                if (userid > 0) {
                    if (UserSession.isLoggedIn()) {
                        Intent i = new Intent(this, PersonalMainActivity.class);
                        i.putExtra("userId", userid);
                        startActivity(i);
                        finish();
                    }
                }
            }
        } else if (v.equals(emptyView)) {
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastById(this, R.string.li_net_error, true);
            } else {
                // Hides the empty view before resending, so only the loading dialog shows while
                // the request runs.
                emptyView.setVisibility(View.GONE);
                contributionApi.requestContributionRank(targetUserId);
                showLoading();
            }
        }

    }


    /**
     * Creates at most one dialog: while loadingDialog is set, further calls do nothing. The dialog
     * ignores the back key and outside touches, so it stays until hideLoading.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            LoadingDialog dialog = new LoadingDialog(this).setDismissOnBack(false).setTouchOutside(false);
            dialog.show();
            loadingDialog = dialog;
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already dismissed, so the next showLoading builds a
        // fresh dialog.
        loadingDialog = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
