/*
 * Popup menu for a room with close, report, setting, share, collection and background entries, all
 * routed to one click listener supplied by the caller. It registers on the event bus when built
 * and stays registered until unregister is called. While registered it receives room snapshots and
 * the results of collection queries, adds and removes on the main thread. Those results either
 * update the collected flag and the collection entry's icon and label, or show the server message
 * as a toast. Each showAsDropDown recomputes which entries are visible from the room id and the
 * current user's admin and master roles.
 */
package com.eldanex.live.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.RoomCancleCollectionBean;
import com.eldanex.live.sdk.bean.RoomCollectionBean;
import com.eldanex.live.sdk.bean.RoomIsCollectionBean;
import com.eldanex.live.sdk.manager.RoomUserManager;
import com.eldanex.live.sdk.room.event.RoomUpdates;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomMenuPopup extends PopupWindow {

    private TextView closeView;//关闭房间
    private TextView settingView;//设置
    private TextView collectionView;//收藏
    private TextView bgView;//背景

    private Activity activity;
    private long roomId;
    private boolean collected;

    public RoomMenuPopup(Activity context, View.OnClickListener listener) {
        super(context);
        activity = context;
        // Registration happens once, here. The owner must call unregister when done, because
        // dismissing the popup does not unregister.
        EventBusManager.getInstance().register(this);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        assert layoutInflater != null;
        View itemView = layoutInflater.inflate(R.layout.ktv_menu_layout, null);
        closeView = (TextView) itemView.findViewById(R.id.closure_tv);
        TextView reportView = (TextView) itemView.findViewById(R.id.report_tv);
        settingView = (TextView) itemView.findViewById(R.id.setting_tv);
        TextView shareView = (TextView) itemView.findViewById(R.id.share_tv);
        collectionView = (TextView) itemView.findViewById(R.id.collection_tv);
        bgView = (TextView) itemView.findViewById(R.id.bg_tv);
        // Every entry shares the same listener, so the caller tells them apart by view id.
        closeView.setOnClickListener(listener);
        collectionView.setOnClickListener(listener);
        reportView.setOnClickListener(listener);
        settingView.setOnClickListener(listener);
        shareView.setOnClickListener(listener);
        bgView.setOnClickListener(listener);


        // 设置显示的View
        setContentView(itemView);
        // 设置弹窗的宽度和高度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可聚焦，即点击后PopupWindow之外的地方不会响应事件
        setFocusable(true);
        //设置弹窗背景色为透明
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置弹窗可外部点击取消
        setOutsideTouchable(true);
    }

    /**
     * Room ids above 1000 hide the collection entry and lower ones show it; for example 1000 is
     * shown and 1001 is hidden.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
        if (roomId > 1000) {
            collectionView.setVisibility(View.GONE);
        } else {
            collectionView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Keeps the flag and the entry's icon and label in step. Bounds are set from the drawable's
     * minimum size because setCompoundDrawables uses the bounds the drawable already has.
     */
    public void updateCollectionState(boolean isCollected) {
        setCollected(isCollected);
        if (isCollected) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.collected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionView.setCompoundDrawables(drawable, null, null, null);
            collectionView.setText("取消");
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ktv_collection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionView.setCompoundDrawables(drawable, null, null, null);
            collectionView.setText("收藏");
        }
    }


    /**
     * Visibility is reapplied after every show, so the popup reflects the room id and roles as
     * they stand at that moment.
     */
    @Override
    public void showAsDropDown(View mViewParent) {
        super.showAsDropDown(mViewParent);
        if (roomId > 1000) {
            collectionView.setVisibility(View.GONE);
        } else {
            collectionView.setVisibility(View.VISIBLE);
        }
        // Admin alone, or admin together with master, shows close, setting and background. Master
        // alone hides only close, and neither role hides all three. Report and share are never
        // changed here.
        if (RoomUserManager.getInstance().isSelfAdmin() && !RoomUserManager.getInstance().isSelfMaster()) {
            closeView.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
        } else if (RoomUserManager.getInstance().isSelfMaster() && !RoomUserManager.getInstance().isSelfAdmin()) {
            closeView.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
        } else if (RoomUserManager.getInstance().isSelfMaster() && RoomUserManager.getInstance().isSelfAdmin()) {
            closeView.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
        }
    }

    public void unregister() {
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomServerLoginSuccess(RoomUpdates.RoomSnapshot room) {
        // The snapshot's updateTime is what is passed as the room id, so the 1000 threshold
        // applies to that value.
        setRoomId(room.updateTime);
    }

    /**
     * Reply to a collected-state query. Success sets the state from isCollection; failure shows
     * the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIsCollection(RoomIsCollectionBean  bean) {
        if (bean.isSuccess()) {
            updateCollectionState(bean.isCollection);
        } else {
            showToast(bean.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCollection(RoomCollectionBean  bean) {
        if (bean.isSuccess()) {
            // A successful add shows a success toast, then switches the entry to its collected
            // icon and cancel label.
            SongSuccessToast.showSuccessToast(activity, "已收藏");
            updateCollectionState(true);
        } else {
            showToast(bean.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCancleCollection(RoomCancleCollectionBean  bean) {
        if (bean.isSuccess()) {
            // Same pattern as onEventCollection, for a successful removal.
            SongSuccessToast.showSuccessToast(activity, "已取消");
            updateCollectionState(false);
        } else {
            showToast(bean.getMessage());
        }
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
