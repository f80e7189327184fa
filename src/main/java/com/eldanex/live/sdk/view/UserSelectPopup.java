/*
 * Popup that lists recent users so the caller can pick one, titled either for a private chat or
 * for a gift recipient. The list is reloaded from RecentUserManager on each show and whenever a
 * RoomStates.Reset event arrives. The popup is on the event bus only while shown. Every way of
 * closing goes through dismiss, which reports the picked user (or null) and a result code to the
 * listener, then resets both.
 */
package com.eldanex.live.sdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SelectUserAdapter;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.RecentUserManager;
import com.eldanex.live.sdk.room.event.RoomStates;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSelectPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Result code passed to the listener: 1 for the close icon and 0 for everything else,
     * including item picks and outside dismissals.
     */
    public int result = 0;

    private OnUserSelectedListener listener;
    private SelectUserAdapter adapter;
    private RoomUserInfo selectedUser;

    LinearLayoutManager layoutManager;
    /**
     * The adapter is handed this list. refreshUsers empties and refills it in place rather than
     * replacing it.
     */
    protected ArrayList<RoomUserInfo> users = new ArrayList<RoomUserInfo>();

    public UserSelectPopup(Context context, boolean isPrivate) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        assert layoutInflater != null;
        View itemView = layoutInflater.inflate(R.layout.ktv_select_user_layout, null);
        ImageView close = (ImageView) itemView.findViewById(R.id.iv_select_user_close);
        close.setOnClickListener(this);

        RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout);
        TextView titleView = (TextView) itemView.findViewById(R.id.title_tv);
        if (isPrivate) {
            titleView.setText("选择私聊对象");
        } else {
            titleView.setText("选择礼物接收对象");
        }
        relativeLayout.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        adapter = new SelectUserAdapter(context);
        users.addAll(RecentUserManager.getInstance().getRecentUsers());
        adapter.setUserList(users);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new SelectUserAdapter.SelectUserItemClickListener() {
            @Override
            public void onItemClick(RoomUserInfo roomUserInfo, int itemPos) {
                // A pick is recorded and the popup closed only when a listener is set; without
                // one, item clicks do nothing.
                if (listener != null) {
                    selectedUser = roomUserInfo;
                    dismissWithResult(0);
                }
            }
        });


        // 设置显示的View
        setContentView(itemView);
        // 设置弹窗的宽度和高度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗不可聚焦
        setFocusable(false);
        //设置弹窗背景色为透明
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置弹窗可外部点击取消
        setOutsideTouchable(true);

    }

    public void refreshUsers() {
        // Reloads from the manager each time, so the latest recent users appear whenever the popup
        // opens or a reset arrives.
        ArrayList<RoomUserInfo> users = RecentUserManager.getInstance().getRecentUsers();
        this.users.clear();
        this.users.addAll(users);
        adapter.setUserList(this.users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the background container closes with result 0 and the close icon with result 1;
        // other ids are ignored.
        if (id == R.id.relativelayout) {
            dismissWithResult(0);
        } else if (id == R.id.iv_select_user_close) {
            dismissWithResult(1);
        }

    }

    /**
     * 点击项目时的事件监听器设置
     *
     * @param listener 监听器
     */
    public void setOnItemClickLitener(OnUserSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Registering on each show pairs with the unregister at the end of dismiss, so events
        // arrive only while the popup is open.
        refreshUsers();
        EventBusManager.getInstance().register(this);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 返回结果，然后取消
     *
     * @param result 结果码
     */
    public void dismissWithResult(int result) {
        // The code is stored first because dismiss reads it when notifying the listener.
        this.result = result;
        dismiss();
    }

    @Override
    public void dismiss() {
        // The listener hears about every dismissal, including outside touches. result and
        // selectedUser are reset after each notification. selectedUser is null unless an item
        // was picked in this showing.
        if (listener != null)
            listener.onUserSelected(selectedUser, result);
        selectedUser = null;
        result = 0;

        super.dismiss();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * A reset event reloads the recent users while the popup is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRecentContactsChangeBro(RoomStates.Reset action) {
        refreshUsers();
    }

    /**
     * 选择用户事件监听器
     *
     */
    public interface OnUserSelectedListener {
        /**
         * @param roomUserInfo 选中的用户
         * @param result 结果码
         */
        void onUserSelected(RoomUserInfo roomUserInfo, int result);
    }


}
