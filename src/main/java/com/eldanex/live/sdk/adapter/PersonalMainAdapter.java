/*
 * Builds a profile page as one flat list: a header row, then rank rows, then followed users, then
 * fans. The header reads the presenter's RoomUserInfo at bind time, while the two count strings
 * are cached and updated by refresh or the setters. The follow and fan lists arrive as event-bus
 * answers to requests sent when the adapter is attached; the rank list is only set from outside.
 * The adapter is registered on the bus only between attach and detach.
 */
package com.eldanex.live.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.OtherFollowList;
import com.eldanex.live.sdk.bean.OtherFollowerList;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.bean.UserBean;
import com.eldanex.live.sdk.presenter.PersonalPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The scrolling profile page's rows: the user (from the presenter) with follow and fan counts, then
 * the contribution rank, the users they follow and their fans (first page of each, loaded when the
 * list is attached).
 */
public class PersonalMainAdapter extends ContributionAdapterBase {

    private final Context context;
    private final long userId;
    private final PersonalPresenter presenter;
    /**
     * Empty strings until refresh or a setter runs, so the header first shows blank counts.
     */
    private String attentionNum = "", fansNum = "";
    private List<ContributionRank.RankBean> rankList = new ArrayList<ContributionRank.RankBean>();
    private List<UserBean> followList = new ArrayList<UserBean>(), fanList = new ArrayList<UserBean>();

    public PersonalMainAdapter(Context context, long userId, PersonalPresenter presenter) {
        this.context = context;
        this.userId = userId;
        this.presenter = presenter;
    }

    @Override
    public void refresh() {
        RoomUserInfo info = presenter.getUserInfo();
        attentionNum = presenter.formatNumber(info.follow);
        fansNum = presenter.formatNumber(info.follower);
        super.refresh();
    }

    public void setAttentionNum(String num) {
        attentionNum = num;
        // Only the header shows the counts, so only row 0 is redrawn.
        notifyItemChanged(0);
    }

    public void setFansNum(String num) {
        fansNum = num;
        notifyItemChanged(0);
    }

    public void onFollowChanged(long num) {
        // Shows the raw number, without the presenter's formatting that refresh applies.
        setAttentionNum(String.valueOf(num));
    }

    public void onFanChanged(long num) {
        setFansNum(String.valueOf(num));
    }

    public void setRankList(ArrayList<ContributionRank.RankBean> list) {
        // Keeps the given list, not a copy, and calls the base refresh so the cached counts are
        // not reloaded from the presenter.
        rankList = list;
        super.refresh();
    }

    public void setFollowList(ArrayList<UserBean> list) {
        followList = list;
        super.refresh();
    }

    public void setFanList(ArrayList<UserBean> list) {
        fanList = list;
        super.refresh();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Registers before the requests go out, so their answers cannot arrive with no subscriber.
        EventBusManager.getInstance().register(this);
        // Asks for the first page of 20 users this user follows, then the first page of 20 fans;
        // only page 1 is ever requested here.
        new GiftApi().requestOtherFollowList(userId, 1, 20, false);
        new GiftApi().requestOtherFollowList(userId, 1, 20, true);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowList(OtherFollowList list) {
        // The bus is shared, so answers for other users' lists reach here too; only successful
        // answers for this userId replace the list.
        if (list.uid == userId && list.isSuccess()) setFollowList(list.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFanList(OtherFollowerList list) {
        if (list.uid == userId && list.isSuccess()) setFanList(list.list);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header has its own layout; every other row is a plain TextView.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 0 ? LayoutInflater.from(context).inflate(R.layout.li_item_scroll_personal_header, parent, false) : new TextView(context);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (position == 0) {
            RoomUserInfo info = presenter.getUserInfo();
            ((TextView) v.findViewById(R.id.tv_personal_main_user_name)).setText(TextUtils.isEmpty(info.nickname) ? context.getString(R.string.li_sdk_username_null) : info.nickname);
            ((TextView) v.findViewById(R.id.tv_id)).setText("ID ：" + userId);
            ((TextView) v.findViewById(R.id.tv_personal_main_user_sign)).setText(TextUtils.isEmpty(info.idiograph) ? context.getString(R.string.li_sdk_sign_null) : info.idiograph);
            ((TextView) v.findViewById(R.id.tv_personal_follow_num)).setText(attentionNum);
            ((TextView) v.findViewById(R.id.tv_personal_follower_num)).setText(fansNum);
        } else if (--position < rankList.size()) {
            // The test above already took one off position for the header, so position now indexes
            // rankList.
            ContributionRank.RankBean r = rankList.get(position);
            ((TextView) v).setText(r.no + "  " + r.nickName + "  " + r.amount);
        } else {
            // With 3 rank rows, 2 followed users and 4 fans, list position 5 becomes 4 and then 1,
            // giving followList[1]; position 7 becomes 6 and then 3, giving fanList[1].
            position -= rankList.size();
            UserBean u = position < followList.size() ? followList.get(position) : fanList.get(position - followList.size());
            ((TextView) v).setText(u.name);
        }
    }

    @Override
    public int getItemCount() {
        // The header plus the three lists; this count must match the index arithmetic in
        // onBindViewHolder.
        return 1 + rankList.size() + followList.size() + fanList.size();
    }
}
