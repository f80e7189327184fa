/*
 * Shows one user's personal page as a scrolling list with follow and private-message buttons, and
 * acts as the view of a PersonalPresenterImpl. onCreate reads the "userId" extra and builds the
 * list adapter with the presenter, then hands the presenter this view and the id and starts the
 * load. Results come back through the PersonalMainView callbacks, and most of them forward to the
 * adapter. The presenter is told when the window attaches and detaches, and is released in
 * onDestroy, which also leaves the event bus that onCreate joined. The message button posts a chat
 * event instead of opening a screen here.
 */
package com.eldanex.live.sdk.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.PersonalMainAdapter;
import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.presenter.PersonalPresenter;
import com.eldanex.live.sdk.presenter.PersonalPresenterImpl;
import com.eldanex.live.sdk.room.event.chat.ChatSelfEvent;
import com.eldanex.live.sdk.room.event.chat.ChatUserEvent;
import com.eldanex.live.sdk.ui.PersonalMainView;

import java.util.ArrayList;

public class ScrollPersonalMainActivity extends BaseFragmentActivity
        implements View.OnClickListener, PersonalMainView {

    /**
     * Stays 0 when the launching intent has no "userId" extra.
     */
    private long userId;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private PersonalMainAdapter adapter;
    private PersonalPresenter presenter;
    private Handler handler = new Handler();

    private LinearLayout attentionLayout;
    private ImageView attentionIcon;
    private TextView attentionText;
    private LinearLayout privateMsgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initViews, which passes it to the adapter and wires it to this view.
        presenter = new PersonalPresenterImpl();
        setContentView(R.layout.activity_scroll_personal_main);
        Intent intent = getIntent();
        if (intent.hasExtra("userId")) {
            userId = intent.getLongExtra("userId", 0);
        }

        // Views are built after userId is read, because the adapter and the presenter both receive
        // that id in initViews.
        initViews();
        EventBusManager.getInstance().register(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.scroll_recycler_view);

        adapter = new PersonalMainAdapter(this,userId, presenter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        attentionLayout = (LinearLayout) findViewById(R.id.layout_pm_attention);
        attentionIcon = (ImageView) findViewById(R.id.iv_pm_attention_icon);
        attentionText = (TextView) findViewById(R.id.tv_pm_attention);
        privateMsgLayout = (LinearLayout) findViewById(R.id.layout_pm_privatemsg);

        attentionLayout.setOnClickListener(this);
        privateMsgLayout.setOnClickListener(this);

        // The view and the id are given to the presenter before loadData, so the load has both a
        // target and a user.
        presenter.setView(this);
        presenter.setUserId(userId);
        presenter.loadData();
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // finish can run more than once, and after the first call handler is null, so this check
        // avoids a NullPointerException.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onClick(View view) {
        // A follow tap is refused with a toast when there is no network, or when the page belongs
        // to the signed-in user (userId equals the SDK's uid). Otherwise the presenter toggles the
        // follow.
        if (view.getId() == R.id.layout_pm_attention) {
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastById(this, R.string.li_net_error, true);
                return;
            }

            if (userId == LiveSdkManager.getInstance().getUid()) {
                ToastUtils.showToast(this, "自己不能关注自己！", true);
                return;
            }

            presenter.changeAttention(userId);

        } else if (view.getId() == R.id.layout_pm_privatemsg) {
            // This branch has no return: the network toast shows and a chat event is still posted.
            if (!AppUtils.isNetworkAvailable(this)) {
                ToastUtils.showToastById(this, R.string.li_net_error, true);
            }

            // On one's own page this posts ChatSelfEvent; for anyone else it posts ChatUserEvent
            // with the viewed userId.
            if (userId == LiveSdkManager.getInstance().getUid()) {
                EventBusManager.getInstance().post(new ChatSelfEvent());
            } else {
                EventBusManager.getInstance().post(new ChatUserEvent(userId));
            }
        }
    }

    @Override
    public void initUserInfo() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void updateAttentionButton(boolean isFollow) {
        // Followed shows green "已关注" text with the checked icon; not followed shows red "关注" with
        // the unchecked icon.
        if (isFollow) {
            attentionText.setTextColor(getResources().getColor(R.color.app_green));
            attentionText.setText("已关注");
            attentionIcon.setImageResource(R.drawable.li_attention_toggle_btn_checked);
        } else {
            attentionText.setTextColor(getResources().getColor(R.color.app_red));
            attentionText.setText("关注");
            attentionIcon.setImageResource(R.drawable.li_attention_toggle_btn_unchecked);
        }
    }

    @Override
    public void setAttentionNum(String num) {
        // The adapter is assigned in initViews during onCreate, before the presenter starts
        // loading.
        adapter.setAttentionNum(num);
    }

    @Override
    public void setFansNum(String num) {
        if (adapter != null) {
            adapter.setFansNum(num);
        }
    }

    @Override
    public void onAttentionListCallback(ArrayList<UserBean> list) {
        if (adapter != null) {
            adapter.setFollowList(list);
        }
    }

    @Override
    public void onFansListCallback(ArrayList<UserBean> list) {
        if (adapter != null) {
            adapter.setFanList(list);
        }
    }

    @Override
    public void initContributionRank(ArrayList<ContributionRank.RankBean> list) {
        if (adapter != null) {
            adapter.setRankList(list);
        }
    }

    /**
     * This is not part of the overridden interface methods; it forwards a new follow count to the
     * adapter when one exists.
     */
    public void onFollowChanged(long num) {
        if (adapter != null) {
            adapter.onFollowChanged(num);
        }
    }

    /**
     * Forwards a new fan count to the adapter, the same way onFollowChanged forwards follow
     * counts.
     */
    public void onFanChanged(long num) {
        if (adapter != null) {
            adapter.onFanChanged(num);
        }
    }

    public void onLoadFinished() {

    }

    /** This page shows no diamonds sent or beans received. */
    @Override
    public void setDiamondSend(long value) {
    }

    @Override
    public void setBeanReceived(long value) {
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(this, text, true);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToastById(this, resId, true);
    }

    /**
     * Pairs with onAttachedToWindow, so the presenter knows when this window stops being shown.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onAttach();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the event bus registration from onCreate is undone here,
        // after the superclass teardown.
        Logger.debug("PersonalMainActivity", "onDestroy()");
        super.onDestroy();
        presenter.release();
        EventBusManager.getInstance().unregister(this);
    }
}
