/*
 * Shows a bottom-anchored dialog with a two-page ViewPager of chat lists, each filled by
 * ChatManager and wrapped in a ChatListAdapter whose item clicks close the dialog. Two tabs switch
 * pages on click, and onPageSelected restyles the tabs and slides an indicator by half the screen
 * width per page. currentPage may be set before or after onCreate; before, it is stored and
 * applied once the pager exists.
 */
package com.eldanex.live.sdk.ui;

import com.eldanex.live.sdk.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.adapter.ChatListAdapter;
import com.eldanex.live.sdk.bean.ChatListDisplay;
import com.eldanex.live.sdk.room.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class RoomChatSelectDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener, ChatListAdapter.OnItemClickListener {
    private ViewPager viewPager;
    private int screenWidth;
    private int currentPosition;
    private TextView friendTab;
    private TextView enemyTab;
    private List<TextView> tabs;
    private View indicator;
    private ChatPagerAdapter pagerAdapter;

    private ChatListView friendView;
    private ChatListView enemyView;

    private ChatListAdapter friendAdapter;
    private ChatListAdapter enemyAdapter;
    private ArrayList<ViewGroup> pageViews;
    private int currentPage;
    private final List<ChatListDisplay> friendChats;
    private final List<ChatListDisplay> enemyChats;
    private int normalTextColor;
    private int selectedTextColor;

    public RoomChatSelectDialog(Context context) {
        super(context, R.style.RoomPrivateChatDialog);
        currentPage = 0;
        currentPosition = 0;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        friendChats = new ArrayList<>();
        enemyChats = new ArrayList<>();

        normalTextColor = context.getResources().getColor(R.color.li_text_color_main);
        selectedTextColor = context.getResources().getColor(R.color.app_red);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;

        // Before onCreate the pager is null, so the stored page is applied at the end of onCreate
        // instead.
        if(viewPager != null) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_dialog_room_chat_select);

        // Full width with bottom gravity pins the dialog to the bottom edge, and its height
        // follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1f;
        getWindow().setAttributes(lp);

        pageViews = new ArrayList<>();

        tabs = new ArrayList<>();

        // Both lists are filled before the adapters wrap them: the followed users' chats go to
        // enemyChats (page 0, under the friend tab), the others' to friendChats.
        ChatManager.getInstance().loadChatLists(enemyChats, friendChats);
        friendAdapter = new ChatListAdapter(friendChats);
        friendAdapter.setmOnItemClickListener(this);

        enemyAdapter = new ChatListAdapter(enemyChats);
        enemyAdapter.setmOnItemClickListener(this);

        friendView = new ChatListView(getContext(), friendAdapter, false);
        enemyView = new ChatListView(getContext(), enemyAdapter, true);

        // Page order fixes the mapping used by onClick and onPageSelected: position 0 is
        // enemyView, position 1 is friendView.
        pageViews.add(enemyView);
        pageViews.add(friendView);

        pagerAdapter = new ChatPagerAdapter(pageViews);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        indicator = findViewById(R.id.v_indicator);
        RelativeLayout.LayoutParams lp_indicator = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // Centers a 55dp span on screenWidth / 4, the middle of the left half; e.g. on a 1080 px
        // screen where 55dp is 110 px, the margin is 270 - 55 = 215.
        lp_indicator.leftMargin = screenWidth / 4 - AppUtils.dpToPx(getContext(), 55.0F) / 2;
        indicator.setLayoutParams(lp_indicator);

        friendTab = (TextView) findViewById(R.id.friend);
        friendTab.setOnClickListener(this);

        enemyTab = (TextView) findViewById(R.id.enemy);
        enemyTab.setOnClickListener(this);

        // List order must match page positions, since onPageSelected styles tabs.get(i) as
        // selected when i equals the page.
        tabs.add(friendTab);
        tabs.add(enemyTab);

        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        // Page 0 is styled directly because setCurrentItem to the page the pager already shows
        // fires no onPageSelected; a non-zero currentPage reaches onPageSelected through the call
        // below and restyles the tabs.
        friendTab.setTextColor(selectedTextColor);
        friendTab.setTextSize(15);
        enemyTab.setTextColor(normalTextColor);
        enemyTab.setTextSize(13);

        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; styling and the indicator follow through onPageSelected.
        if (v.getId() == R.id.friend) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.enemy) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            boolean equals = position == i;
            tabs.get(i).setTextSize(equals ? 15 : 13);
            tabs.get(i).setTextColor(equals ? selectedTextColor : normalTextColor);
        }

        // The indicator keeps its start margin and is shifted by animation from the last page's
        // offset to the new one, half the screen width per page, e.g. 0 to 540 px on a 1080 px
        // screen when moving to page 1.
        TranslateAnimation anima = new TranslateAnimation(
                currentPosition * screenWidth / 2, screenWidth * position / 2, 0, 0);

        anima.setDuration(280);
        anima.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after holds the indicator at the end offset, which is where the next animation
        // starts, since currentPosition is updated below.
        anima.setFillAfter(true);
        indicator.startAnimation(anima);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(ChatListDisplay chatListDisplay) {
        // A picked chat only closes the dialog here; the clicked entry is not used.
        dismiss();
    }
}
