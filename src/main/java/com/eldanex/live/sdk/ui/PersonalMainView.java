/*
 * The presenter calls these to put profile data and messages on screen: user info, contribution
 * rank, the follow button state, follow and fan counts as preformatted strings, the two user
 * lists, toasts, and the diamond and bean totals.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.UserBean;

import java.util.ArrayList;

/** What the profile presenter shows its results on. */
public interface PersonalMainView {
    void initUserInfo();

    void initContributionRank(ArrayList<ContributionRank.RankBean> rankList);

    void updateAttentionButton(boolean open);

    void setAttentionNum(String str);

    void setFansNum(String str);

    void onFansListCallback(ArrayList<UserBean> list);

    void onAttentionListCallback(ArrayList<UserBean> list);

    void showToast(String text);

    void showToast(int resId);

    void setDiamondSend(long value);

    void setBeanReceived(long value);
}
