/*
 * Tracks one profile: loadData fires three requests, and the subscriber methods filter the bus
 * answers by success and by the page's uid before touching the view. Follow changes are never
 * applied directly: each successful follow, unfollow or blacklist answer triggers a fresh
 * follow-state request, and onFollowState then updates the following set and the button.
 * pendingFollow ties a follow answer to this presenter's own request. All handlers run on the main
 * thread, so the fields need no locking.
 */
package com.eldanex.live.sdk.presenter;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.Follow;
import com.eldanex.live.sdk.bean.FollowState;
import com.eldanex.live.sdk.bean.Follows;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.ToBlack;
import com.eldanex.live.sdk.bean.UserInfoResult;
import com.eldanex.live.sdk.ui.PersonalMainView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Profile data from the user-info API, the contribution rank and the follow state; follow, unfollow
 * and blacklist requests. Results come back on the event bus; the follow and fan lists are paged by
 * the page's AttentionFragment / FollowFragment, not here.
 */
public class PersonalPresenterImpl implements PersonalPresenter {

    private final GiftApi giftApi = new GiftApi();
    private PersonalMainView view;
    private long userId;
    /**
     * Replaced on setUserId and on each matching info answer, so getUserInfo returns a bare
     * placeholder until the first answer.
     */
    private RoomUserInfo userInfo = new RoomUserInfo();
    private final ArrayList<ContributionRank.RankBean> contributionList = new ArrayList<ContributionRank.RankBean>();
    /** Uids the signed-in user follows, as far as answers have told. */
    private final Set<Long> following = new HashSet<Long>();
    /**
     * 0 means no follow request of ours is outstanding; only one is tracked at a time.
     */
    private long pendingFollow;
    private boolean blacklisted;

    @Override
    public void setView(PersonalMainView view) {
        this.view = view;
        // Registers here, so setView must come before loadData, or the answers have no subscriber
        // and view is null.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void setUserId(long userId) {
        this.userId = userId;
        userInfo = new RoomUserInfo(userId);
    }

    @Override
    public void loadData() {
        giftApi.requestUserInfo(userId);
        giftApi.requestContributionRank(userId);
        giftApi.requestFollowState(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(UserInfoResult info) {
        // The bus delivers every UserInfoResult, so answers for other uids are dropped.
        if (!info.isSuccess() || info.user.uid != userId) return;
        userInfo = info.user;
        view.initUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContributionRank(ContributionRank rank) {
        if (rank.isSuccess() && rank.uid == userId) view.initContributionRank(rank.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowState(FollowState state) {
        if (!state.isSuccess()) return;
        // Every uid's answer updates the set, even one that is not the page's user;
        // changeAttention relies on it.
        if (state.isFollow) following.add(state.uid);
        else following.remove(state.uid);
        if (state.uid == userId) {
            view.updateAttentionButton(state.isFollow);
            giftApi.requestUserInfo(userId);
        }
    }

    @Override
    public void changeAttention(long uid) {
        // A uid with no answer yet counts as not followed, so the first tap sends a follow.
        if (following.contains(uid)) {
            giftApi.unfollowAnchor(uid);
        } else {
            // Remembered so onFollowed can re-query this uid; a second tap before the answer
            // overwrites it.
            pendingFollow = uid;
            giftApi.followAnchors(String.valueOf(uid));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowed(Follows result) {
        // Follows answers that arrive while nothing is pending are ignored.
        if (pendingFollow == 0) return;
        // E.g. following 42: pendingFollow is 42, success sends a state request for 42, and
        // onFollowState adds 42 and updates the button.
        if (result.isSuccess()) giftApi.requestFollowState(pendingFollow);
        else view.showToast(result.getMessage());
        pendingFollow = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnfollowed(Follow result) {
        // No pending check here: any Follow answer on the bus triggers a state request or a toast.
        if (result.isSuccess()) giftApi.requestFollowState(result.targetUid);
        else view.showToast(result.getMessage());
    }

    @Override
    public boolean isBlacklisted() {
        return blacklisted;
    }

    @Override
    public void setBlacklisted(long uid, boolean black) {
        giftApi.setBlack(uid, black);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlack(ToBlack result) {
        // Failures toast whatever their tid; a success counts only for the page's user.
        if (!result.isSuccess()) {
            view.showToast(result.getMessage());
        } else if (result.tid == userId) {
            // isBye is the new blacklist flag; the follow state is then re-requested to refresh
            // the button.
            blacklisted = result.isBye;
            giftApi.requestFollowState(userId);
        }
    }

    @Override
    public RoomUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public ArrayList<ContributionRank.RankBean> getContributionList() {
        return contributionList;
    }

    @Override
    public String formatNumber(long number) {
        return String.valueOf(number);
    }

    @Override
    public int getFansCount() {
        return 0;
    }

    @Override
    public int getAttentionCount() {
        return 0;
    }

    @Override
    public void loadMoreFans() {
    }

    @Override
    public void loadMoreAttention() {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void release() {
        // Pairs with the register in setView; without it the bus keeps this presenter and its view
        // reachable.
        EventBusManager.getInstance().unregister(this);
    }
}
