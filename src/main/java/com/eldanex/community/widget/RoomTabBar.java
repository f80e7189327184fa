/*
 * Builds a horizontal bar of four equal-width tabs inflated from one layout, each tagged with its
 * index as a string so a click can be mapped back to a position. Clicks go through onClick into
 * selectTab, which parses that tag, stores selectedIndex, restyles every tab's underline and text
 * colour, logs an analytics event and then notifies the registered listener. Separate setters
 * rewrite the third tab's label with an audience count and control the red badges on the second
 * and fourth tabs, which each tab holds under the same red_icon_text id.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldanex.community.AppConfig;
import com.eldanex.community.R;
import com.eldanex.community.analytics.AnalyticsTracker;
import com.eldanex.community.util.ListUtils;
import com.eldanex.core.room.MessageManager;
import com.eldanex.modules.utils.InputUtil;

public class RoomTabBar extends LinearLayout implements View.OnClickListener {
    private OnRoomTabSelectedListener listener;
    /**
     * Position in tabViews and tabNames of the highlighted tab; it starts at 0, so
     * refreshTabStyles highlights the first tab during construction.
     */
    private int selectedIndex = 0;

    /**
     * Label templates indexed by tab position; each goes through String.format, and only the third
     * holds a %s, filled with an empty string at setup and with the audience count later.
     */
    String[] tabNames = new String[] { "\u516c\u804a", "\u79c1\u804a", "\u89c2\u4f17%s", "\u767e\u5b9d\u7bb1" };
    public View[] tabViews;
    /**
     * Holds the flag passed to the last selectTab call; taps routed through onClick always store
     * false.
     */
    public boolean clickedByUser = false;

    public RoomTabBar(Context context) {
        super(context);
        setupTabs();
    }

    public RoomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTabs();
    }

    private void setupTabs() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Fixed at four entries; refreshTabStyles, selectTab and the badge setters index it
        // directly with 0 to 3, so this count must match tabNames.
        this.tabViews = new View[4];

        for (int i = 0; i < 4; ++i) {
            // Inflated without a parent, so the layout's own root params are not applied; the
            // weighted params set below take their place.
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.room_tabview, null);
            tabViews[i] = tab;
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Equal weights split the bar's width evenly across the four tabs.
            layoutParams.weight = 1;
            tab.setLayoutParams(layoutParams);

            TextView textView = (TextView) tab.findViewById(R.id.tab_text);
            textView.setText(String.format(tabNames[i], ""));

            tab.setOnClickListener(this);
            // selectTab parses this tag back into selectedIndex, so it must stay a number from 0
            // to 3.
            tab.setTag(String.valueOf(i));
            this.addView(tab);
        }

        // Select the first tab by default.
        refreshTabStyles();
    }

    /**
     * Applies selected or unselected colour and underline to each tab from selectedIndex, and
     * hides every badge except the fourth tab's, which is shown while ListUtils reports the
     * treasure box as not yet viewed and AppConfig enables it.
     */
    private void refreshTabStyles() {
        for (int i = 0; i < 4; ++i) {
            View tab = tabViews[i];
            TextView textView = (TextView) tab.findViewById(R.id.tab_text);
            View lineView = tab.findViewById(R.id.tab_line);
            TextView redText = (TextView) tab.findViewById(R.id.red_icon_text);
            if (i == selectedIndex || i == -1) {
                lineView.setVisibility(VISIBLE);
                textView.setTextColor(0xFFF64962);
            } else {
                tab.findViewById(R.id.tab_line).setVisibility(INVISIBLE);
                textView.setTextColor(0xFF666666);
            }
            redText.setVisibility(View.GONE);
            if (i == 3 && !ListUtils.isTreasureBoxViewed() && AppConfig.treasureBoxEnabled) {
                redText.setVisibility(View.VISIBLE);
            }
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Rebuilds the third tab's label with the count placed after a marker character, then styles
     * it with spans: the marker shrinks to 0.2x and turns white, and the text from just after it
     * up to and including the closing parenthesis shrinks to 0.8x. For count 12 the marker lands
     * at index 2, after the two-character prefix, the closing parenthesis at 6, so the 0.8 span
     * covers indices 3 to 7, the text "(12)".
     */
    public final void setAudienceCount(int count) {
        View tab = tabViews[2];
        if (tab != null) {
            TextView textView = (TextView) tab.findViewById(R.id.tab_text);
            if (textView != null) {
                Spannable textSpannable = new SpannableString(String.format(tabNames[2], "隔(" + String.valueOf(count)) + ")");

                // indexOf returns the first match, so these offsets hold only while the template
                // prefix contains neither the marker nor a closing parenthesis.
                int offset = textSpannable.toString().indexOf("隔");
                int suffixOffset = textSpannable.toString().indexOf(")");

                int sepOffset = offset + 1;
                int sepSuffixOffset = suffixOffset + 1;
                textSpannable.setSpan(new RelativeSizeSpan(0.8f), sepOffset, sepSuffixOffset, 0);
                textSpannable.setSpan(new RelativeSizeSpan(0.2f), offset, sepOffset, 0);
                textSpannable.setSpan(new ForegroundColorSpan(Color.WHITE), offset, sepOffset, 0);
                textView.setText(textSpannable);
            }
        }
    }

    /**
     * Accepts any view whose tag is a tab index string; a view without a tag is ignored, leaving
     * selection, styling and listener untouched. Unlike refreshTabStyles, this loop leaves the
     * badges as they are.
     */
    public final void selectTab(View v, boolean clickedByUser) {
        this.clickedByUser = clickedByUser;
        Object tag = v.getTag();
        if (tag != null) {
            // The parsed value indexes tabNames directly, so it must lie in 0 to 3.
            this.selectedIndex = InputUtil.parseInt(tag.toString());
            AnalyticsTracker.trackEvent(getContext(), "roomTab", String.format(tabNames[this.selectedIndex], ""));

            for (int i = 0; i < 4; ++i) {
                View tab = tabViews[i];
                TextView textView = (TextView) tab.findViewById(R.id.tab_text);
                if (i == this.selectedIndex) {
                    tab.findViewById(R.id.tab_line).setVisibility(VISIBLE);
                    textView.setTextColor(0xFFF64962);
                } else {
                    tab.findViewById(R.id.tab_line).setVisibility(INVISIBLE);
                    textView.setTextColor(0xFF666666);
                }
            }

            // The listener runs after the restyle, so it sees the new highlight already applied.
            if (this.listener != null)
                this.listener.onTabSelected(this.selectedIndex);
        }
    }

    /**
     * With increase true, shows MessageManager's shared unread private count, displayed as "99+"
     * above 99 (150 shows "99+", 7 shows "7"); with false, zeroes that shared counter and hides
     * the badge. This method never increments the counter; it only reads it when increase is true.
     */
    public final void setPrivateMessageBadge(boolean increase) {
        View tab = tabViews[1];
        if (tab != null) {
            TextView redText = (TextView) tab.findViewById(R.id.red_icon_text);
            if (redText != null) {
                if (increase) {
                    int totalUnread = MessageManager.getInstance().unreadPrivateCount;
                    redText.setText(totalUnread > 99 ? "99+" : String.valueOf(totalUnread));
                    redText.setVisibility(View.VISIBLE);
                } else {
                    MessageManager.getInstance().unreadPrivateCount = 0;
                    redText.setText(String.valueOf(0));
                    redText.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Hides only the fourth tab's badge view and records nothing, so whether the badge shows at
     * setup still depends on ListUtils and AppConfig.
     */
    public final void hideTreasureBadge() {
        View tab = tabViews[3];
        if (tab != null) {
            TextView redText = (TextView) tab.findViewById(R.id.red_icon_text);
            if (redText != null) {
                redText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab registers this bar as its click listener, so each tap arrives here; the false
        // flag is what clickedByUser holds afterwards.
        selectTab(v, false);
    }

    public void setOnRoomTabBarListener(OnRoomTabSelectedListener listener) {
        this.listener = listener;
    }
}
