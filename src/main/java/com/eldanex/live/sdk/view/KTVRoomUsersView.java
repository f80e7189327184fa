/*
 * Shows the room's users in a horizontal RecyclerView and opens UserListDialog from a next-page
 * icon. A RoomStates.Count event from the event bus queues handler message 0x01 with a one-second
 * delay. handleMessage then calls refreshUsers, which reloads the sorted users from
 * RoomUserManager into the list the adapter holds. The view registers with the bus when attached
 * and unregisters when detached, also dropping any queued refresh. The two-argument constructor
 * also registers.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.RoomUserAdapter;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomEvents;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.log.RoomLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing Handler.Callback lets the handler built in initView deliver its messages to
 * handleMessage.
 */
public class KTVRoomUsersView extends RelativeLayout implements Handler.Callback, View.OnClickListener {

    /**
     * setmHandler can replace this handler. Count events then post 0x01 to the replacement, so
     * refreshUsers runs only if that handler calls back here.
     */
    private Handler handler;
    /**
     * The same instance is given to the adapter and returned by getUsers. refreshUsers refills it
     * in place rather than replacing it.
     */
    protected ArrayList<RoomUserInfo> users;
    private RoomUserAdapter usersAdapter;
    private UserListDialog userDialog;

    public KTVRoomUsersView(Context context) {
        super(context);
        initView();
    }

    public KTVRoomUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EventBusManager.getInstance().register(this);
        initView();
    }

    public void initView() {

        handler = new Handler(this);

        LayoutInflater.from(getContext()).inflate(R.layout.li_layout_ktv_room_users, this, true);

        RecyclerView listViewUsers = (RecyclerView) findViewById(R.id.li_listview_users);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        manager.setOrientation(0);
        listViewUsers.setLayoutManager(manager);
        listViewUsers.setLayoutFrozen(false);
        // With no item animator, notifyItemChanged and full refreshes redraw without animation.
        listViewUsers.setItemAnimator(null);
        ImageView next_page_iv = (ImageView) findViewById(R.id.next_page_iv);
        next_page_iv.setOnClickListener(this);

        users = new ArrayList<RoomUserInfo>();
        usersAdapter = new RoomUserAdapter(getContext(), users);
        listViewUsers.setAdapter(usersAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomUsersChange(RoomStates.Count event) {
        // Messages are not merged: three events within a second queue three refreshes, each about
        // 1000 ms after its own event.
        handler.sendEmptyMessageDelayed(0x01, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandleUserIncomeChange(RoomEvents.UserIncomeChange event) {
        // 用户收益变化事件，暂不处理
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(this);
        Logger.log("RoomUsersView", "onAttachedToWindow()");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
        // Drops any queued refreshes, so none runs after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    protected void refreshUsers() {
        ArrayList<RoomUserInfo> newUsers = RoomUserManager.getInstance().getSortedUsers();
        for (int j = 0; j < newUsers.size(); j++) {
            Log.i("tag1234", "-------refreshUsers----------------" + newUsers.get(j).toString());
        }
        RoomLog.info("RoomUsersView", getClass(), "refreshUsers", "当前用户数： " + newUsers.size());
        // Clearing and refilling the shared list in place keeps the adapter's reference valid
        // before the full notify.
        users.clear();
        users.addAll(newUsers);
        usersAdapter.notifyDataSetChanged();

    }

    public ArrayList<RoomUserInfo> getUsers() {
        return users;
    }

    /**
     * Returns -1 when no shown user has this uid.
     */
    public int indexOfUid(long uid) {
        // Linear scan that returns the first row whose uid matches.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == uid) {
                return i;
            }
        }
        return -1;
    }

    /** A row the strip does not show (index -1) is left alone. */
    public void refreshItem(int index) {
        if (index >= 0) usersAdapter.notifyItemChanged(index);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Only 0x01 is handled. Returning false tells Handler the message was not fully consumed.
        switch (msg.what) {
            case 0x01:
                refreshUsers();
                break;
        }

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_page_iv) {
            // The dialog is created on the first tap and reused after that.
            if (userDialog == null) {
                userDialog = new UserListDialog(getContext());
            }
            userDialog.show();
        }
    }

    public Handler getmHandler() {
        return handler;
    }

    public void setmHandler(Handler mHandler) {
        this.handler = mHandler;
    }
}
