/*
 * Shows four tabs that share the bar's width, each built from one inflated item layout and titled
 * from tabTitles. Each tab's tag holds its index as a string. A click or onTabClick recovers that
 * index, stores it, highlights the tab and informs the listener. The audience and queue setters
 * rewrite those tab titles with a count, and setMessageTip shows or clears tab 1's badge from a
 * count kept on RoomManager.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.bean.BannerModel;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.util.DensityUtil;

public class RoomTabBar extends LinearLayout implements View.OnClickListener {

    public static interface OnRoomTabBarListener {
        public void onTabSelected(int i);
    }

    /**
     * Last selected tab, 0 until one is chosen.
     */
    private int tagIndex = 0;

    public int getTagIndex() {
        return tagIndex;
    }

    /**
     * Optional; with none set, clicks still update the highlight.
     */
    private OnRoomTabBarListener listener;

    public OnRoomTabBarListener getOnRoomTabBarListener() {
        return listener;
    }

    public void setOnRoomTabBarListener(OnRoomTabBarListener listener) {
        this.listener = listener;
    }

    public RoomTabBar(Context context) {
        super(context);
        initTabs();
    }

    public RoomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    /**
     * Filled by initTabs in title order, so index i is the tab for tabTitles[i].
     */
    public View[] tabViews;
    // 公聊 私聊 观众人数 麦序人数
    String[] tabTitles = new String[] { "公聊", "私聊", "观众%s", "麦序%s" };

    private void initTabs() {
        setOrientation(HORIZONTAL);

        tabViews = new View[4];
        for (int i = 0; i < tabTitles.length; i++) {
            // Inflated without a parent; the weight-1 params below make the four tabs share the
            // width equally.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.gg_room_tab_bar_item, null);
            tabViews[i] = v;

            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            p.weight = 1;
            v.setLayoutParams(p);

            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            // Formatting with an empty string drops the count placeholder, so the counted tabs
            // start with their bare name.
            txtName.setText(String.format(tabTitles[i], ""));

            v.setOnClickListener(this);
            // Stored as text and read back in onTabClick.
            v.setTag(String.valueOf(i));
            addView(v);
        }

        // -1 marks the initial state: the first tab is highlighted and every badge is hidden.
        updateTabStates(-1);
    }

    private void updateTabStates(int tabIndex) {
        for (int i = 0; i < 4; i++) {
            View tabView = tabViews[i];
            TextView txtName = (TextView) tabView.findViewById(R.id.txtName);
            TextView unreadCount = (TextView) tabView.findViewById(R.id.roomTipBar);
            // INVISIBLE keeps the indicator's space, so tab widths stay the same whichever tab is
            // selected.
            if (i == tabIndex || (i == 0 && tabIndex == -1)) {
                tabView.findViewById(R.id.iv_indicator).setVisibility(View.VISIBLE);
                txtName.setTextColor(0xff333333);
            } else {
                tabView.findViewById(R.id.iv_indicator).setVisibility(View.INVISIBLE);
                txtName.setTextColor(0xFF888888);
            }

            if (tabIndex == -1) {
                if (i == 1) {
                    unreadCount.setVisibility(View.GONE);
                } else {
                    unreadCount.setVisibility(View.GONE);
                }
            }

            if (i == 3 && !BannerModel.isTodayEnterSweepStake()) {
                boolean enabled = PlatformConfig.enabled;
            }
        }
    }

    @Override
    public void onClick(View v) {
        onTabClick(v, false);
    }

    public boolean fromUser = false;

    /**
     * The listener runs on every click, including a repeat click on the selected tab; fromUser is
     * kept for callers to read afterwards.
     */
    public void onTabClick(View tabView, boolean fromUser) {
        this.fromUser = fromUser;
        Object tag = tabView.getTag();
        if (tag != null) {
            // DensityUtil.toInt turns the tag string back into the tab index.
            int index = DensityUtil.toInt(tag.toString());
            this.tagIndex = index;
            highlightTab(index);
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
    }

    /**
     * Same styling as updateTabStates, but it leaves the badges alone.
     */
    private void highlightTab(int tabIndex) {
        for (int i = 0; i < 4; i++) {
            View tabView = tabViews[i];
            TextView txtName = (TextView) tabView.findViewById(R.id.txtName);
            if (i == tabIndex) {
                tabView.findViewById(R.id.iv_indicator).setVisibility(View.VISIBLE);
                txtName.setTextColor(0xff333333);
            } else {
                tabView.findViewById(R.id.iv_indicator).setVisibility(View.INVISIBLE);
                txtName.setTextColor(0xFF888888);
            }
        }
    }

    public void setAudienceCount(int count) {
        View optionview = tabViews[2];
        if (optionview != null) {
            TextView txtnum = (TextView) optionview.findViewById(R.id.txtName);
            if (txtnum != null) {
                // e.g. count 12 gives "观众隔(12)": the placeholder is at 2 and ")" at 6, so the
                // small span covers 2 to 3 and the 0.8 span covers "(12)" from 3 to 7.
                String str = String.format(tabTitles[2], "隔(" + String.valueOf(count) + ")");
                int bitIndex = str.indexOf("隔");
                int endIndex = str.indexOf(")");
                Spannable sp = new SpannableString(str);
                // “隔”字缩小并设为白色，仅作间隔用
                sp.setSpan(new RelativeSizeSpan((float) 0.8), bitIndex + 1, endIndex + 1, 0);
                sp.setSpan(new RelativeSizeSpan((float) 0.2), bitIndex, bitIndex + 1, 0);
                sp.setSpan(new ForegroundColorSpan(0xFFFFFFFF), bitIndex, bitIndex + 1, 0);
                txtnum.setText(sp);
            }
        }
    }

    /**
     * Same formatting as setAudienceCount, applied to tab 3.
     */
    public void setQueueCount(int count) {
        View optionview = tabViews[3];
        if (optionview != null) {
            TextView txtnum = (TextView) optionview.findViewById(R.id.txtName);
            if (txtnum != null) {
                String str = String.format(tabTitles[3], "隔(" + String.valueOf(count) + ")");
                int bitIndex = str.indexOf("隔");
                int endIndex = str.indexOf(")");
                Spannable sp = new SpannableString(str);
                sp.setSpan(new RelativeSizeSpan((float) 0.8), bitIndex + 1, endIndex + 1, 0);
                sp.setSpan(new RelativeSizeSpan((float) 0.2), bitIndex, bitIndex + 1, 0);
                sp.setSpan(new ForegroundColorSpan(0xFFFFFFFF), bitIndex, bitIndex + 1, 0);
                txtnum.setText(sp);
            }
        }
    }

    public void setMessageTip(boolean visible) {
        View tabView = tabViews[1];// 私信的view
        if (tabView != null) {
            TextView txtPrivateUnreadCount = (TextView) tabView.findViewById(R.id.roomTipBar);
            if (txtPrivateUnreadCount != null) {
                if (visible) {
                    // The count is shared on RoomManager; zero hides the badge and anything above
                    // 99 shows "99+", e.g. 150.
                    int messageUserCount = RoomManager.getInstance().userCount;
                    if (messageUserCount == 0) {
                        txtPrivateUnreadCount.setVisibility(View.GONE);
                        return;
                    }

                    txtPrivateUnreadCount.setText(messageUserCount > 99 ? "99+" : String.valueOf(messageUserCount));
                    txtPrivateUnreadCount.setVisibility(View.VISIBLE);
                } else {
                    // Hiding also resets the shared count, so a later visible call hides the badge
                    // until the count rises again.
                    RoomManager.getInstance().userCount = 0;
                    txtPrivateUnreadCount.setText(String.valueOf(0));
                    txtPrivateUnreadCount.setVisibility(View.GONE);
                }
            }
        }
    }
}
