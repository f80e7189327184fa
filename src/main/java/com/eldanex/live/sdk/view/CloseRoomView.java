/*
 * Panel that shows a room's name and ids and offers two actions, each behind a confirm dialog:
 * suspending the users gathered from RoomUserManager, and suspending the room. Both requests go
 * through LiveApi. Their outcomes arrive later as CloseRoomBean or ClosedAllUserBean events on
 * EventBus, and the view turns each one into a short toast on the main thread. The view registers
 * with EventBus when it is built and when it is attached to a window, and it unregisters when
 * detached, so results only show while it is registered.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.CloseRoomBean;
import com.eldanex.live.sdk.bean.ClosedAllUserBean;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.manager.RoomUserManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class CloseRoomView extends FrameLayout {
    private TextView roomNameView, roomIdView, houseUserNameView, houseIdView;
    /**
     * One LiveApi instance serves both suspend requests.
     */
    private LiveApi roomCloseService;

    public CloseRoomView(Context context) {
        super(context);
        roomCloseService = new LiveApi();
        EventBusManager.getInstance().register(this);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ktv_closure_room_view, this);
        roomNameView = (TextView) findViewById(R.id.room_name_tv);
        roomIdView = (TextView) findViewById(R.id.room_id_tv);
        houseUserNameView = (TextView) findViewById(R.id.house_user_name_tv);
        houseIdView = (TextView) findViewById(R.id.house_id_tv);
        TextView closeUsers = (TextView) findViewById(R.id.closure_users);
        TextView closeRoom = (TextView) findViewById(R.id.closure_room);
        closeUsers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The users action stops with a toast when getIds yields an empty string, so no
                // request is sent with no ids.
                if (TextUtils.isEmpty(getIds())) {
                    showToast("无用户可封");
                    return;
                }
                AppUtils.createDialog(getContext(), "确定要封停全部用户吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button is handled. The negative button falls through
                        // the switch and does nothing.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The ids are gathered again at the moment of confirmation rather
                                // than reused from the check above, so users who joined or left
                                // while the dialog was open are reflected.
                                roomCloseService.suspendAllUsers(getIds());
                                break;
                        }
                    }
                }, null, true);
            }
        });
        closeRoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.createDialog(getContext(), "确定要封停房间吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The self id comes from RoomUserManager at the time of the tap;
                                // the other two arguments are fixed zeros.
                                roomCloseService.suspendRoom(0L, RoomUserManager.getInstance().getSelfId(), 0);
                                break;
                        }
                    }
                }, null, true);
            }
        });
    }

    /**
     * The constructor inflates these labels, so this method can be called at any time after
     * construction.
     */
    public void setRoomInfo(String mRoomName, String mRoomId, String mHouseUserName, String mHouseId) {
        roomNameView.setText(mRoomName);
        roomIdView.setText(mRoomId);
        houseUserNameView.setText(mHouseUserName);
        houseIdView.setText(mHouseId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Outcome of the room action: success and failure each show a fixed toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseRoomBean(CloseRoomBean closeRoomBean) {
        if (closeRoomBean.isSuccess()) {
            showToast("封停成功");
        } else {
            showToast("封停失败");
        }
    }

    /**
     * Outcome of the users action, mapped to the same two toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClosedAllUserBean(ClosedAllUserBean closedAllUserBean) {
        if (closedAllUserBean.isSuccess()) {
            showToast("封停成功");
        } else {
            showToast("封停失败");
        }
    }

    public void showToast(String desc) {
        Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
    }

    /**
     * Walks the sorted user list and keeps each user whose isAdministrators field is non-zero. A
     * kept user is followed by a comma unless it is the list's last entry, so the comma depends on
     * list position, not on whether a later user is kept. Users 5 (flag 1), 6 (flag 0) and 7 (flag
     * 1) give "5,7", and an empty list gives "".
     */
    public String getIds() {
        ArrayList<RoomUserInfo> roomUserInfos = RoomUserManager.getInstance().getSortedUsers();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < roomUserInfos.size(); i++) {
            if (roomUserInfos.get(i).isAdministrators != 0) {
                if (i == roomUserInfos.size() - 1) {
                    stringBuilder.append(roomUserInfos.get(i).uid).append("");
                } else {
                    stringBuilder.append(roomUserInfos.get(i).uid).append(",");
                }
            }
        }
        return stringBuilder.toString();
    }
}
