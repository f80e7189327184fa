package com.eldanex.live.sdk.ui.web;

import android.content.Context;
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
import com.eldanex.live.lib.util.LogUtils;
import com.eldanex.live.lib.util.NetUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.AccountManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.PersonalMainAdapter;
import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.presenter.PersonalMainPresenter;
import com.eldanex.live.sdk.presenter.PersonalMainPresenterImpl;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.ui.PersonalMainView;

import java.util.ArrayList;

/**
 * Profile page for one user. The adapter shows the list content, and the presenter loads data and
 * toggles follow.
 */
public class ScrollPersonalMainActivity extends BaseFragmentActivity
        implements View.OnClickListener, PersonalMainView {

    private long userId;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private PersonalMainAdapter adapter;
    private PersonalMainPresenter presenter;
    private Handler handler = new Handler();

    private LinearLayout attentionLayout;
    private ImageView attentionIcon;
    private TextView attentionText;
    private LinearLayout privateMsgLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PersonalMainPresenterImpl();
        setContentView(R.layout.activity_scroll_personal_main);
        Intent intent = getIntent();
        // Without the extra, userId stays 0.
        if (intent.hasExtra("userId")) {
            userId = intent.getLongExtra("userId", 0);
        }

        // Must run after userId is read, because the adapter and the presenter calls take it.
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

        // The view must be attached before the loads start, so the presenter has somewhere to
        // report results.
        presenter.setView(this);
        presenter.loadUserInfo(userId);
        presenter.loadData();
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    /**
     * Pending handler posts are dropped once finishing. The handler is null afterwards, so later
     * uses must check for it.
     */
    @Override
    public void finish() {
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_pm_attention) {
            if (!NetUtils.isNetAvailable((Context) this)) {
                ToastUtils.showRes(this, R.string.li_net_error);
                return;
            }

            // Following yourself is refused here, and no request is sent.
            if (userId == AccountManager.getInstance().getUserId()) {
                ToastUtils.showText(this, "自己不能关注自己！");
                return;
            }

            presenter.toggleFollow(userId);

        } else if (view.getId() == R.id.layout_pm_privatemsg) {
            if (!NetUtils.isNetAvailable((Context) this)) {
                ToastUtils.showRes(this, R.string.li_net_error);
            }

            // Your own id opens the self chat instead of a chat with that user.
            if (userId == AccountManager.getInstance().getUserId()) {
                EventBusManager.getInstance().post(new RoomEvents.OpenSelfChat());
            } else {
                EventBusManager.getInstance().post(new RoomEvents.OpenChat(userId));
            }
        }
    }

    @Override
    public void reloadData() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Followed shows green "已关注" with the checked icon; otherwise it shows red "关注" with the
     * unchecked icon.
     */
    @Override
    public void setAttentionState(boolean isFollow) {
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
        // Assumes initViews has already created the adapter.
        adapter.setAttentionNum(num);
    }

    @Override
    public void setFansNum(String num) {
        if (adapter != null) {
            adapter.setFansNum(num);
        }
    }

    @Override
    public void setFollowList(ArrayList<UserBean> list) {
        if (adapter != null) {
            adapter.setFollowList(list);
        }
    }

    @Override
    public void setFanList(ArrayList<UserBean> list) {
        if (adapter != null) {
            adapter.setFanList(list);
        }
    }

    @Override
    public void setRankList(ArrayList<ContributionRank.RankBean> list) {
        if (adapter != null) {
            adapter.setRankList(list);
        }
    }

    @Override
    public void onFollowChanged(long num) {
        if (adapter != null) {
            adapter.onFollowChanged(num);
        }
    }

    @Override
    public void onFanChanged(long num) {
        if (adapter != null) {
            adapter.onFanChanged(num);
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showToastText(String text) {
        ToastUtils.showText(this, text);
    }

    @Override
    public void showToastRes(int resId) {
        ToastUtils.showRes(this, resId);
    }

    /**
     * The presenter is paused and resumed with window detach and attach rather than with the
     * activity's own pause and resume.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.onPause();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onResume();
    }

    /**
     * The presenter is destroyed and the bus unregistered after super.onDestroy, so no bus events
     * reach this activity afterwards.
     */
    @Override
    protected void onDestroy() {
        LogUtils.debug("PersonalMainActivity", "onDestroy()");
        super.onDestroy();
        presenter.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }
}
