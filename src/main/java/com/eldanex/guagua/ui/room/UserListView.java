/*
 * Shows a vertical list of room users, either the full room user list or the mic order, and turns
 * taps on its rows and buttons into room actions such as favoriting the room, reporting, gifting,
 * messaging, muting, kicking and mic management. loadUsers copies users from RoomManager into
 * userList, which the adapter renders, and reschedules itself every 45 seconds through refreshTask
 * until release() removes it. Favorite requests go out through HomeRequest, and their results come
 * back as EventBus events handled on the main thread, which update isCollected and rebind the
 * adapter's first row. selectedUser, set by a row tap, is the target of every per-user action, and
 * the owning BaseRoomActivity supplies permission checks, dialogs and the room id.
 */
package com.eldanex.guagua.ui.room;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.community.R;
import com.eldanex.community.bean.CollectionBean;
import com.eldanex.community.bean.CollectionStateBean;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.adapter.RoomUserAdapter2;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.room.RoomCmdHandler;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.UiHelper;
import com.eldanex.guagua.widget.PermissionDialog;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.stats.StatsUtil;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PermissionUtil;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.ui.BottomMenuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间用户列表view 只用于 麦序列表、房间列表
 */
public class UserListView extends FrameLayout {
    private RecyclerView userRecycler;
    private TextView loadingToast;
    private RoomUserAdapter2 userAdapter;
    /**
     * Backing list handed to the adapter in initViews; loadUsers clears and refills it, and
     * removeUserByUid removes from it.
     */
    private ArrayList<RoomUser> userList = new ArrayList<>();
    /**
     * Target of every per-user action in the click handler; it is only assigned when a row is
     * tapped.
     */
    private RoomUser selectedUser;
    /**
     * Local view of the room's favorite state, changed only by the collection event handlers and
     * passed to the adapter by refreshCollectionButton.
     */
    private boolean isCollected = false;
    /**
     * Cleared when a favorite request is started and set back to true only when an add or cancel
     * result event arrives, so a second tap before the reply is ignored.
     */
    private boolean actionEnabled = true;//防止快速点击 关注和取消关注

    private DismissListener dismissListener;
    private TextView addMicButton;//上麦
    private RelativeLayout getMicLayout;//抢麦RelativeLayout(控制整体的显示隐藏)
    /**
     * Progress bar and text of the favorite control, supplied by the adapter through onTransView;
     * both stay null until the adapter calls back.
     */
    private ProgressBar transProgressBar;
    private TextView transTextView;

    private BaseRoomActivity roomActivity;
    private RoomDetailInfo roomDetail;
    private HomeRequest collectManager;
    /**
     * Called before the gift input or the message page is opened, so the host can close the
     * container showing this list.
     */
    public interface DismissListener {
        public void onDismiss();
    }

    public void setOnClickToDismiss(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private CountListener countListener;

    /**
     * Receives the number of entries in userList after each load or removal.
     */
    public interface CountListener {
        public void onCountUpdated(int count);
    }


    public void setUpdataCount(CountListener countListener) {
        this.countListener = countListener;
    }


    /**
     * True shows the room user list with an adapter header and hides the mic button area; false
     * shows the mic order with that area visible.
     */
    private boolean micMode;
    /**
     * Static, so these two flags are shared by every instance and hold the values passed to the
     * most recently constructed view.
     */
    private static boolean isVoiceOnly;
    private static boolean isAudience;

    /**
     * The context is cast to BaseRoomActivity, so constructing the view from any other context
     * throws ClassCastException before any view is inflated.
     */
    public UserListView(Context context, boolean micMode, boolean isVoiceOnly, boolean isAudience) {
        super(context);
        this.roomActivity = (BaseRoomActivity) context;
        this.roomDetail = roomActivity.roomDetail;
        this.micMode = micMode;
        UserListView.isVoiceOnly = isVoiceOnly;
        UserListView.isAudience = isAudience;
        initViews();
    }

    /**
     * Both permissions are checked and requested together before going on or off the mic.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO};

    /**
     * Registers with the event bus first, so the collection result handlers work from construction
     * on; release() is the matching unregister.
     */
    private void initViews() {
        EventBusManager.getInstance().register(this);
        collectManager = new HomeRequest();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_list_layout, this);
        userRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        loadingToast = (TextView) view.findViewById(R.id.loading_toast_tv);
        addMicButton = (TextView) view.findViewById(R.id.add_mic_tv);
        // Audience members get a disabled mic button, so its click listener never fires for them.
        if (isAudience) {
            addMicButton.setEnabled(false);//如果是观众限制上麦点击
        }
        getMicLayout = (RelativeLayout) view.findViewById(R.id.get_mic_layout);
        if (micMode) {
            getMicLayout.setVisibility(GONE);
        } else {
            getMicLayout.setVisibility(VISIBLE);
        }
        userAdapter = new RoomUserAdapter2(roomActivity, isAudience);
        // Adapter settings are made before setAdapter so the first bind already uses the list,
        // room detail and header flag.
        userAdapter.setUserList(userList);
        userAdapter.setRoomDetail(roomDetail);
        userAdapter.setHasHeader(micMode);
        userAdapter.setOnTransViewListener(new RoomUserAdapter2.OnTransViewListener() {
            @Override
            public void onTransView(ProgressBar transProgressBar, TextView transTextView) {
                UserListView.this.transProgressBar = transProgressBar;
                UserListView.this.transTextView = transTextView;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(roomActivity);
        linearLayoutManager.setOrientation(1);//竖直方向
        userRecycler.setLayoutManager(linearLayoutManager);
        userRecycler.setAdapter(userAdapter);
        initListeners();
    }

    /**
     * Wires row taps, per-item buttons and the mic button; all action buttons share one listener
     * that switches on the view id.
     */
    private void initListeners() {
        userAdapter.setOnItemClickLitener(new RoomUserAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(RoomUser user, int position) {
                // Remembered so the buttons of the tapped row act on this user.
                selectedUser = user;
                userAdapter.notifyDataSetChanged();
                // Posting runs the relayout on a later main-loop pass, after notifyDataSetChanged has
                // changed the adapter data.
                roomActivity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userRecycler.requestLayout();
                        userRecycler.invalidate();
                    }
                });
            }
        });

        // Every action first checks the network and returns with a toast when it is down, so no
        // action runs offline.
        userAdapter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!DensityUtil.isNetworkConnected(getContext())) {
                    ToastUtils.showQuickToastById(getContext(), R.string.network_unreachable);
                    return;
                }
                LiveUserInfo mUser = UserSession.getCurrentUser();
                switch (v.getId()) {
                    // Picks the request from isCollected: a favorited room is cancelled, otherwise
                    // added; the result arrives in onEventCollectionRoom or
                    // onEventCancelCollectionRoom.
                    case R.id.btnFavorite:
                        if (!actionEnabled) break;//如果没有点击关注或取消关注，是不能去执行的
                        actionEnabled = false;
                        if (UserSession.isLoggedIn()) {
                            // Swaps the text for the progress bar while the request is pending;
                            // the checks skip this when the adapter has not yet supplied the
                            // views.
                            if (transProgressBar != null && transProgressBar.getVisibility() == View.GONE) {
                                transProgressBar.setVisibility(View.VISIBLE);
                            }
                            if (transTextView != null && transTextView.getVisibility() == View.VISIBLE) {
                                transTextView.setVisibility(View.GONE);
                                transTextView.setVisibility(View.GONE);
                            }
                            if (isCollected) {
                                collectManager.cancelRoom(roomActivity.roomId);
                            } else {
                                collectManager.addRoom(roomActivity.roomId);
                            }
                        }
                        break;
                    case R.id.btnReport:
                        if (!DensityUtil.isNetworkConnected(getContext())) {
                            ToastUtils.showQuickToastById(getContext(), R.string.network_unreachable);
                            break;
                        }
                        // The dialog is stored on the activity as its current dialog.
                        roomActivity.currentDialog = createReportDialog();
                        break;
                    case R.id.room_layout_send_gift:
                        //操作自己的用户，出现提示
                        if (mUser != null && mUser.guagua_id == selectedUser.uid) {
                            ToastUtils.showQuickToast(roomActivity, roomActivity.getText(R.string.room_send_myself_gift_valid));
                        } else {
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                            roomActivity.showInputWith(selectedUser, true, "");
                        }
                        break;

                    case R.id.room_layout_send_msg:
                        //游客不可发送弹幕
                        if (!UserSession.isLoggedIn()) {
                            roomActivity.currentDialog = UiHelper.showLoginDialog(roomActivity, "");
                            break;
                        }
                        //不可操作自己
                        if (mUser.guagua_id == selectedUser.uid) {
                            ToastUtils.showQuickToast(roomActivity, roomActivity.getText(R.string.room_send_myself_msg_valid));
                        } else {
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                            // Opens the overlay and switches the activity pager to page 1 before
                            // handing the selected user to clickUser.
                            if (roomActivity.overlayLayout != null) {
                                roomActivity.overlayLayout.setVisibility(View.VISIBLE);
                            }
                            if (roomActivity.pager != null) {
                                roomActivity.pager.setCurrentItem(1);
                            }
                            roomActivity.clickUser(selectedUser, "");
                        }
                        break;
                    case R.id.room_layout_disable_speak:
                        RoomCmdHandler connector = null;
                        // Taken from the target's current text-forbid state, 1 when isForbidText
                        // is true and 0 otherwise, and passed to both the permission checks and
                        // the manage command.
                        final int bcforbidchat = selectedUser.isForbidText() ? 1 : 0;
                        // Both checks must pass before the command is sent; any exception from the
                        // connector is printed and the tap has no further effect.
                        if (roomActivity.canOperateUser(selectedUser.uid, 3, bcforbidchat) && roomActivity.canMuteUser(selectedUser.uid, 30, bcforbidchat)) {
                            try {
                                connector = RoomManager.getInstance().getRoomConnector();
                                connector.sendManageOnUser(RoomManager.getInstance().loginUser.uid, selectedUser.uid,
                                        (short) 3, bcforbidchat, "扰乱秩序");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case R.id.room_layout_throw_out:
                        RoomCmdHandler connector_1 = null;
                        // Kicking needs both canOperateUser with operation 0 and canKickUser
                        // before the manage command is sent.
                        if (roomActivity.canOperateUser(selectedUser.uid, 0, -1) && roomActivity.canKickUser(selectedUser.uid, 50)) {

                            try {
                                connector_1 = RoomManager.getInstance().getRoomConnector();
                                connector_1.sendManageOnUser(RoomManager.getInstance().loginUser.uid, selectedUser.uid,
                                        (short) 0, 30, "扰乱秩序");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        break;

                    // Each mic case below uses its own canOperateUser operation code with -100 as
                    // the third argument and shows a toast only after the request is made.
                    case R.id.delete_mic_layout: {
                        // 删除对cc
                        if (roomActivity.canOperateUser(selectedUser.uid, 7, -100)) {
                            RoomManager.getInstance().requestMicOpen(selectedUser.uid);
                            ToastUtils.showQuickToast(roomActivity, "已删除麦序");
                        }
                    }
                    break;
                    case R.id.pass_up_mic_layout: {
                        // 管理对cc 上麦
                        if (roomActivity.canOperateUser(selectedUser.uid, 6, -100)) {
                            // requestMic returns false when the user could not be placed, and a
                            // message dialog is shown instead of the toast.
                            if (RoomManager.getInstance().requestMic(selectedUser.uid)) {
                                ToastUtils.showQuickToast(roomActivity, "已递麦");
                            } else {
                                UiHelper.showMessageDialog(roomActivity, null, "递麦失败，麦已满", R.string.li_btn_ok);
                            }

                        }
                    }
                    break;
                    case R.id.drop_mic_layout: {
                        // 管理对cc 收麦
                        if (roomActivity.canOperateUser(selectedUser.uid, 5, -100)) {
                            RoomManager.getInstance().requestMicOff(selectedUser.uid);
                            ToastUtils.showQuickToast(roomActivity, "已收麦");
                        }
                    }
                    break;
                    case R.id.get_mic_layout: {
                        // 管理对cc 将目标cc抢到麦上
                        if (roomActivity.canOperateUser(selectedUser.uid, 4, -100)) {
                            // Passes the target's micIndex along with the uid.
                            RoomManager.getInstance().requestMicChange(selectedUser.uid, selectedUser.micIndex);
                            ToastUtils.showQuickToast(roomActivity, "已夺麦");
                        }
                    }
                    break;


                }

            }
        });

        addMicButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!DensityUtil.isNetworkConnected(getContext())) {
                    ToastUtils.showQuickToastById(getContext(), R.string.network_unreachable);
                    return;
                }
                requestMicPermission();
            }
        });
    }


    /**
     * When any camera or audio permission is denied, one branch shows an explanation dialog and
     * then asks the system, toggling the mic only if the callback reports granted; the other
     * branch shows a permission dialog and does not toggle. When nothing is denied, the mic is
     * toggled at once.
     */
    public void requestMicPermission() {
        if (PermissionUtil.anyDenied(REQUIRED_PERMISSIONS)) {
            if (PermissionUtil.isAllGranted(REQUIRED_PERMISSIONS)) {
                final PermissionDialog permissionDialog = new PermissionDialog(getContext(), "为了使用录制房间音频，视频功能，需要申请麦克风和相机权限");
                permissionDialog.show();
                permissionDialog.setOnCertainButtonClickListener(new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        // getContext() is cast to FragmentActivity for the request, so this path
                        // needs the view to live in one.
                        PermissionUtil.requestPermissions((FragmentActivity) getContext(), new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted) {
                                    toggleMic();
                                } else {
                                    ToastUtils.showToast(getContext(), "权限被禁用，无法使用上麦功能", true);
                                }
                            }
                        }, REQUIRED_PERMISSIONS);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling calls markGranted for both permissions and shows the denial
                        // toast; the mic state is not changed.
                        PermissionUtil.markGranted(REQUIRED_PERMISSIONS);
                        ToastUtils.showToast(getContext(), "权限被禁用，无法使用上麦功能", true);
                    }
                });
            } else {
                PermissionUtil.showPermissionDialog(getContext(), "为了保证您正常、安全的使用上麦服务，需要获取此设备麦克风和相机权限，请允许");
            }
        } else {
            toggleMic();
        }
    }

    /**
     * Sends status 0 when the user is on the mic and 1 when not, then sets the button label to
     * match; because sendStatus runs first, an exception leaves the label unchanged.
     */
    void toggleMic() {
        try {
            if (RoomManager.getInstance().isSelfOnMic()) {
                RoomManager.getInstance().getRoomConnector().sendStatus(0);
                addMicButton.setText("我要上麦");
                HashMap<String, String> infoMap = new HashMap<>();
                // The stats event gets a voice or video parameter from the static isVoiceOnly
                // flag.
                if (isVoiceOnly) {
                    infoMap.put("voice", "voice");
                } else {
                    infoMap.put("video", "video");
                }
                StatsUtil.recordEventWithParams(roomActivity, "up_mic", infoMap);
            } else {
                RoomManager.getInstance().getRoomConnector().sendStatus(1);
                addMicButton.setText("放麦");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the label from RoomManager's actual mic state without sending anything, for callers
     * that need the button in sync after outside changes.
     */
    public void refreshMicButton() {
        if (RoomManager.getInstance().isSelfOnMic()) {
            addMicButton.setText("放麦");
        } else {
            addMicButton.setText("我要上麦");
        }
    }


    /**
     * Both menu items lead to onReportSelected, with indexes 1 and 2.
     */
    private BottomMenuDialog createReportDialog() {
        BottomMenuDialog.MenuBuilder builder = new BottomMenuDialog.MenuBuilder(getContext());
        builder.addItem(getResources().getText(R.string.room_legal_edge), null, new BottomMenuDialog.OnMenuItemClickListener() {

            @Override
            public void onItemClick(BottomMenuDialog.MenuItem item) {
                onReportSelected(1);
            }
        });
        builder.addItem(getResources().getText(R.string.room_sex), null, new BottomMenuDialog.OnMenuItemClickListener() {

            @Override
            public void onItemClick(BottomMenuDialog.MenuItem item) {
                onReportSelected(2);
            }
        });
        builder.setTitle("举报信息");
        return builder.show();
    }


    /**
     * Only shows a thank-you toast; the index is not used.
     */
    private void onReportSelected(int index) {
        ToastUtils.showQuickToast(getContext(), "感谢您的举报，我们会马上处理");
    }

    /**
     * Room users come from getRoomUsers in micMode and from getMicOrder otherwise, and at most
     * 30000 are kept. With 30005 users, userList and the count listener get 30000 while the return
     * value is 30005. The loading text is hidden only when the source list is non-empty, so it
     * stays visible for an empty room.
     */
    public int loadUsers() {
        List<RoomUser> list = null;
        userList.clear();
        if (micMode) {
            list = RoomManager.getInstance().getRoomUsers();
        } else {
            list = RoomManager.getInstance().getMicOrder();
        }
        int count = list.size();
        userList.addAll(list.size() > 30000 ? list.subList(0, 30000) : list);
        userAdapter.notifyDataSetChanged();
        if (countListener != null) {
            countListener.onCountUpdated(userList.size());
        }
        if (count > 0) {
            loadingToast.setVisibility(GONE);
        }
        // Removing any pending refresh before posting keeps exactly one refresh queued, even when
        // loadUsers is also called from outside.
        userRecycler.removeCallbacks(refreshTask);
        userRecycler.postDelayed(refreshTask, 45 * 1000);
        return count;
    }

    /**
     * Calls loadUsers, which posts this task again, so refreshing repeats every 45 seconds until
     * release() removes it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadUsers();
        }
    };

    /**
     * Runs on the main thread. Any reply re-enables the favorite button; on success the stats
     * event is recorded, and only a result of exactly "{}" marks the room as favorited. A failure
     * sets isCollected to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCollectionRoom(CollectionBean.AddRoom addRoom) {
        actionEnabled = true;
        if (addRoom.isSuccess()) {
            Logger.info("UserRecyclerView", "collect_room执行了");
            HashMap<String, String> params = new HashMap<>();
            params.put("room_id", RoomManager.currentRoomId + "");
            params.put("source", "audio");
            StatsUtil.recordEventWithParams(getContext(), "collect_room", params);
            if ("{}".equals(addRoom.result)) {
                //收藏成功
                ToastUtils.showQuickToastById(getContext(), R.string.text_attention_room_success);
                isCollected = true;
                refreshCollectionButton();
            }
        } else {
            isCollected = false;
            refreshCollectionButton();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatsUtil.onPageResume(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StatsUtil.onPagePause(getContext());
    }

    public void onResume() {
    }


    /**
     * Mirror of the add handler: a "{}" result marks the room as not favorited, and a failure sets
     * isCollected back to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCancelCollectionRoom(CollectionBean.CancelRoom cancelRoom) {
        actionEnabled = true;
        if (cancelRoom.isSuccess()) {
            if ("{}".equals(cancelRoom.result)) {
                ToastUtils.showQuickToastById(getContext(), R.string.text_attention_room_cancel_success);
                isCollected = false;
                refreshCollectionButton();
            }
        } else {
            isCollected = true;
            refreshCollectionButton();
            cancelRoom.getErrorObject().getMessage().toString();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetCollectionState(CollectionStateBean state) {
        if (state.isSuccess()) {
            if (state.state == 1) {
                /*1代表了已收藏*/
                isCollected = true;
                refreshCollectionButton();
            }
        }

    }

    /**
     * Position 0 is rebound so the adapter redraws its favorite control with the new flag.
     */
    private void refreshCollectionButton() {
        userAdapter.setCollected(isCollected);
        userAdapter.notifyItemChanged(0);
    }

    /**
     * Must be called when the view is discarded: it stops the 45-second refresh loop and undoes
     * the event bus registration made in initViews.
     */
    public void release() {
        userRecycler.removeCallbacks(refreshTask);
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Fires the state request; the answer arrives asynchronously in onEventGetCollectionState.
     */
    public void requestCollectionState() {
        collectManager.getRoomState(roomActivity.roomId);
    }

    /**
     * Only the adapter gets the new detail; the roomDetail field keeps the value from the
     * constructor.
     */
    public void updateRoomDetail(RoomDetailInfo roomDetail) {
        userAdapter.setRoomDetail(roomDetail);
        userAdapter.notifyItemChanged(0);
    }

    /**
     * Finds the first user with the uid in the adapter's list, removes that object from userList,
     * and then notifies and reports the new size; when no uid matches, nothing changes.
     */
    public void removeUserByUid(long uid) {
        RoomUser tmp = null;

        for (int i = 0; i < userAdapter.getUserList().size(); i++) {
            RoomUser user = userAdapter.getUserList().get(i);
            if (user.uid == uid) {
                tmp = user;
                break;
            }
        }
        if (tmp != null && userList.remove(tmp)) {
            userAdapter.notifyDataSetChanged();
            if (countListener != null) {
                countListener.onCountUpdated(userList.size());
            }
        }
    }

    /**
     * Copies only m_userState from the given user onto the first entry with the same uid and
     * refreshes the list; a null user or unknown uid leaves everything unchanged.
     */
    public void updateUser(RoomUser user) {
        for (int i = 0; i < userAdapter.getUserList().size(); i++) {
            RoomUser user2 = userAdapter.getUserList().get(i);
            if (user != null && user2.uid == user.uid) {
                user2.m_userState = user.m_userState;
                userAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
