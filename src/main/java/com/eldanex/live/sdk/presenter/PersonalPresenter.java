/*
 * Call setView and setUserId before loadData, and release when done; changeAttention and
 * setBlacklisted take the target uid explicitly.
 */
package com.eldanex.live.sdk.presenter;

import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.ui.PersonalMainView;

import java.util.ArrayList;

/** Loads a profile page's data and changes the signed-in user's relation to its user. */
public interface PersonalPresenter {
    void setView(PersonalMainView view);

    void setUserId(long userId);

    void loadData();

    RoomUserInfo getUserInfo();

    ArrayList<ContributionRank.RankBean> getContributionList();

    String formatNumber(long number);

    /**
     * Toggles following of uid; the outcome arrives later, not as a return value.
     */
    void changeAttention(long uid);

    boolean isBlacklisted();

    void setBlacklisted(long uid, boolean black);

    int getFansCount();

    int getAttentionCount();

    void loadMoreFans();

    void loadMoreAttention();

    void onAttach();

    void onDetach();

    void release();
}
