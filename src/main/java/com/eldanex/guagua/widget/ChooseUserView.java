/*
 * Shows a list of room users to pick from and reports the pick through ChooseUserListener. The
 * list holds users on mic seats, recently picked users and, for song requests, an "everyone" entry
 * with uid 0. prepareAnchorData rebuilds the list on every show, and again from setSelectedUser
 * while the list is showing; computeHeight then sizes the view from the row count. The same view
 * is shown in one of two ways: inside a LinearLayout given by attachToContainer, by toggling that
 * layout's visibility, or in a PopupWindow placed above the view passed to show. addHistory feeds
 * the history list that prepareAnchorData merges in, and type picks the behaviour: 1 for song
 * requests, 2 for gifts, 3 for PK.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldanex.community.R;
import com.eldanex.community.storage.UserSession;
import com.eldanex.community.widget.GiftDialog;
import com.eldanex.guagua.adapter.ChooseUserAdapter;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.ui.room.BaseRoomActivity;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;

/**
 * 选择送礼的用户控件
 * 歌曲点播、PK选择对象
 */
public class ChooseUserView {

    /**
     * Callback for the host. onUserSelected fires on a list tap, onUserTextChanged fires each time
     * setUserText runs, and onDismiss2 fires when the list is hidden by a tap, by dismiss() or by
     * the popup closing.
     */
    public interface ChooseUserListener {
        void onUserSelected(RoomUser user);

        void onUserTextChanged(String text);

        void onDismiss2();

    }

    public ChooseUserListener chooseUserListener;
    public View popupView;
    public PopupWindow popupWindow;
    private View popLayout;

    private ListView listView;
    public ChooseUserAdapter adapter;
    /**
     * Handed to the adapter by prepareAnchorData and read by position in the click listener, so
     * list positions map straight onto this list.
     */
    ArrayList<RoomUser> users = new ArrayList<>();
    /**
     * Holds the mic index of every non-null seat in visiting order, including seats whose speaker
     * was not found, so it can be longer than users. It is read only by the two-user sort.
     */
    private ArrayList<Short> micIndexes;
    /**
     * Tracks visibility in both display modes, because container mode never shows the PopupWindow.
     */
    private boolean showing = false;
    private RoomUser selectedUser;
    private LinearLayout container;

    private View anchorView;
    Context context;

    /**
     * 1: 歌曲点播
     * 2: gift
     * 3: pk
     */
    int type;

    /**
     * Inflates gg_choose_user_popup once, and this same popupView is used by both display modes.
     * The window is not focusable and is outside-touchable, so a touch outside closes it.
     */
    public ChooseUserView(Context context, int type) {
        this.context = context;
        this.type = type;
        adapter = new ChooseUserAdapter(context);

        popupView = LayoutInflater.from(context).inflate(R.layout.gg_choose_user_popup, null);
        popLayout = popupView.findViewById(R.id.pop_layout);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);

        listView = (ListView) popupView.findViewById(R.id.userListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // 歌曲点播默认为 大家
        if (type == 1) {
            // For song requests the default target is the uid-0 "大家" entry until something else is
            // picked.
            RoomUser roomUser = new RoomUser();
            roomUser.uid = 0;
            roomUser.name = "大家";
            selectedUser = roomUser;
        }
    }

    /**
     * Switches to container mode: the popup view is added to this layout, and show and dismiss
     * then toggle the layout's visibility instead of using the PopupWindow. It has to be called
     * before show for that mode to apply.
     */
    public void attachToContainer(LinearLayout parent) {
        this.container = parent;
        container.addView(popupView);
    }

    public void setChooseUserListener(ChooseUserListener listener) {
        this.chooseUserListener = listener;
    }

    public RoomUser getSelectedUser() {
        return selectedUser;
    }

    /**
     * Stores the user and pushes its name to the listener through setUserText. If the list is
     * showing, it also rebuilds and resizes the list. The context must be a BaseRoomActivity when
     * type is 2, because of the casts below.
     */
    public void setSelectedUser(RoomUser user) {
        Logger.log("ChooseUserView", "from: " + type + "; setSelectedUser");
        this.selectedUser = user;

        // Null comes from prepareAnchorData when no candidate is left. The text is cleared and the
        // method returns before any refresh, so it does not call back into prepareAnchorData.
        if (user == null) {
            setUserText("", 0);
            return;
        }

        // Picking yourself becomes "everyone": setUserText sees "大家" and replaces selectedUser
        // with a new uid-0 user, and no refresh follows.
        if (user.uid == UserSession.getUserId()) {
            setUserText("大家", user.uid);
            return;
        }

        setUserText(user.name, user.uid);

        // Only type 1 passes true, so only song lists get the "大家" row put back on this refresh.
        if (isShowing()) {
            if (type == 1)
                prepareAnchorData(true);
            else if (type == 3)
                prepareAnchorData(false);
            else if (type == 2) {
                prepareAnchorData(false);
            }
            // The y offset lifts the popup above the anchor so its bottom sits 5px below the
            // anchor's top. For example, anchor height 120 and list height 200 give -(120+200)+5 =
            // -315. The width becomes the anchor's width here.
            int viewHeight = computeHeight();
            popupWindow.update(anchorView, 0, -(anchorView.getHeight() + viewHeight) + 5, anchorView.getWidth(), viewHeight);
        }

        // For gifts, reads the count field of the activity's GiftDialog and, if DensityUtil.toInt
        // gives a positive value, writes that value back as plain decimal text.
        if (type == 2) {//礼物
            GiftDialog dialog = ((BaseRoomActivity) context).userChooser;
            if (dialog != null && dialog.sendCountInput != null) {
                String sendCount = ((BaseRoomActivity) context).userChooser.sendCountInput.getText().toString();
                if (sendCount != null) {
                    int finalGiftCount = DensityUtil.toInt(sendCount);
                    if (finalGiftCount > 0) {
                        ((BaseRoomActivity) context).userChooser.sendCountInput.setText(String.valueOf(finalGiftCount));
                    }
                }
            }
        }
    }

    /**
     * name must not be null, since equals is called on it. The only state this method changes is
     * for "大家", which resets selectedUser to the uid-0 entry; every other name is just passed on
     * to the listener.
     */
    public void setUserText(String name, long uid) {
        Logger.log(name, "auto to setUserText");
        if (name.equals("大家")) {
            RoomUser roomUser = new RoomUser();
            roomUser.uid = 0;
            roomUser.name = "大家";
            selectedUser = roomUser;
        }
        if (chooseUserListener != null) {
            chooseUserListener.onUserTextChanged(name);
        }
    }

    /**
     * 收集候选用户：麦上用户 + 历史用户（PK时不含历史用户），歌曲点播时加上“大家”，并去掉自己
     */
    private void prepareAnchorData(boolean isSong) {
        Logger.log("RequestSongDialog.TAG", "prepare anchor data");
        // Clears and refills the shared list, so the adapter and the click listener always see the
        // latest candidates.
        users.clear();
        micIndexes = new ArrayList<>();
        // A seat with an anchor record adds that anchor by id and name. Otherwise the seat's
        // speaking user is looked up in the room and added only if found with a name. The seat
        // index is recorded either way.
        STRU_MIC_STATE_INFO[] micStates = RoomManager.getInstance().getMicStates();
        if (micStates != null) {
            for (int i = 0; i < micStates.length; i++) {
                STRU_MIC_STATE_INFO state = micStates[i];
                if (state == null) continue;

                if (state.anchor != null) {
                    RoomUser roomUser = new RoomUser(state.anchor.guagua_id, state.anchor.guaguaName);
                    users.add(roomUser);
                    Logger.log("RequestSongDialog.TAG", "anchor name: " + roomUser.name + "; anchor micIndex: " + state.m_sMicIndex);
                    micIndexes.add(state.m_sMicIndex);
                } else {
                    RoomUser roomUser = RoomManager.getInstance().findUser(state.m_i64SpeakUserID);
                    if (roomUser != null && roomUser.name != null) {
                        users.add(roomUser);
                    }
                    micIndexes.add(state.m_sMicIndex);
                }
            }
        }

        // sortMode moves one seated user to the front. With three users it is used as the list
        // index, so sortMode 2 turns [A,B,C] into [C,A,B]. With two users the second is moved
        // forward only if sortMode is 1 and no seat index 2 was seen, or sortMode is 2 and seat
        // index 2 was seen. This runs before history and "大家" are added, so it only reorders
        // seated users.
        if (users.size() > 1 && sortMode > 0) {
            // 按 sortMode 把对应麦位的用户移到第1个位置
            if (users.size() == 3) {
                RoomUser user = users.remove(sortMode);
                users.add(0, user);
                Logger.log("RequestSongDialog.TAG", "Sort 1");
            } else if (users.size() == 2) {
                if (sortMode == 1 && !micIndexes.contains(Short.parseShort("2"))) {
                    RoomUser user = users.remove(1);
                    users.add(0, user);
                    Logger.log("RequestSongDialog.TAG", "Sort 2");
                } else if (sortMode == 2 && micIndexes.contains(Short.parseShort("2"))) {
                    RoomUser user = users.remove(1);
                    users.add(0, user);
                    Logger.log("RequestSongDialog.TAG", "Sort 3");
                }
            }
        }

        // History entries are looked up again through RoomManager, so only users still in the room
        // are added, as the room's own instances. Users already in the list are skipped, by
        // RoomUser equality.
        if (type != 3) {//类型3 PK 不加入历史用户
            for (int i = 0; i < history.size(); i++) {
                RoomUser user = history.get(i);
                if (user != null) {
                    RoomUser user1 = RoomManager.getInstance().findUser(user.uid);
                    if (user1 != null && !RoomManager.getInstance().isNotInRoom(user1)) {
                        if (!users.contains(user1)) {
                            users.add(user1);
                        }
                    }
                }
            }
        }

        // The "大家" row needs both song type and isSong.
        if (type == 1) {
            if (isSong) {
                RoomUser roomUser = new RoomUser();
                roomUser.uid = 0;
                roomUser.name = "大家";
                users.add(0, roomUser);//统一放在第一位
            }
        }
        //去掉自己
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == UserSession.getUserId()) {
                users.remove(i);
            }
        }

        // Hands the final list to the adapter.
        adapter.setList(users);

        // An empty list clears both the selection and the shown text through
        // setSelectedUser(null).
        if (users.size() == 0) {
            setSelectedUser(null);
        }
    }

    /**
     * Defaults to 0, which means no reordering. It is read only by prepareAnchorData, so a change
     * shows up at the next show or refresh.
     */
    int sortMode;

    public void setSortMode(int mode) {
        sortMode = mode;
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * 最近选择过的用户，最多4个，不含麦上主播
     */
    ArrayList<RoomUser> history = new ArrayList<>();

    /**
     * Puts a picked user at the front of the history, dropping the oldest entry once there are 4,
     * e.g. [A,B,C,D] plus E gives [E,A,B,C]. Null, users who are a seat's anchor, and users
     * already in the list (by equality) are ignored, and existing entries are not moved.
     */
    public void addHistory(RoomUser user) {
        if (user == null) {
            return;
        }
        Logger.log("ChooseUserView", "history Size:" + history.size());
        boolean isAnchor = false;
        STRU_MIC_STATE_INFO[] micStates = RoomManager.getInstance().getMicStates();
        if (micStates != null) {
            for (int i = 0; i < micStates.length; i++) {
                STRU_MIC_STATE_INFO state = micStates[i];
                if (state != null && state.anchor != null && state.anchor.guagua_id == user.uid) {
                    isAnchor = true;
                    break;
                }
            }
        }
        if (!history.contains(user)) {
            if (!isAnchor) {
                if (history.size() < 4) {
                    history.remove(user);
                    history.add(0, user);
                } else {
                    history.remove(history.size() - 1);
                    history.add(0, user);
                }
            }
        }
    }

    /**
     * Stores the tapped user and notifies the host only when a listener is set; without one,
     * selectedUser stays unchanged. The list is then hidden in whichever mode is active.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (chooseUserListener != null) {
                selectedUser = users.get(position);
                chooseUserListener.onUserSelected(selectedUser);
            }

            if (container != null) {
                container.setVisibility(View.GONE);
                showing = false;
                if (chooseUserListener != null) {
                    chooseUserListener.onDismiss2();
                }
            } else {
                showing = false;
                popupWindow.dismiss();
                if (chooseUserListener != null) {
                    chooseUserListener.onDismiss2();
                }
            }
        }
    };

    /**
     * Runs on every PopupWindow close, including outside touches, so the host also hears about
     * closes it did not start.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (chooseUserListener != null) {
                chooseUserListener.onDismiss2();
            }
        }
    };

    /**
     * Rebuilds the candidates first, because computeHeight depends on users.size(). The width
     * comes from choose_user_pop_width, except for PK, which uses the anchor view's width.
     */
    public void show(View view, boolean isSong) {
        anchorView = view;

        prepareAnchorData(isSong);

        int width = (int) context.getResources().getDimension(R.dimen.choose_user_pop_width);
        int height = computeHeight();

        if (type == 3) {
            width = view.getWidth();
        }

        popupWindow.setWidth(width);
        popupWindow.setHeight(height);

        if (container != null) {

            popupView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            container.setVisibility(View.VISIBLE);
            showing = true;
        } else {
            showing = true;
            // The x offset is (anchor width + 64) / 2 passed to dipToPx and negated, e.g. width
            // 100 gives -dipToPx(82). The y offset is the same as in setSelectedUser.
            popupWindow.showAsDropDown(view, 0 - DensityUtil.dipToPx(context, (view.getWidth() + 64) / 2), -(height + view.getHeight()) + 5);
        }

        // Focus is turned on after showing on every brand except Meizu, which keeps the
        // non-focusable setting from the constructor.
        if (!Build.BRAND.equals("Meizu")) {
            setFocusable(true);
        }
    }

    /**
     * Hides the list the same way a tap does. In popup mode, popupWindow.dismiss() also triggers
     * the dismiss listener, which calls onDismiss2 as well.
     */
    public void dismiss() {
        if (container != null) {
            container.setVisibility(View.GONE);
            showing = false;
            if (chooseUserListener != null) {
                chooseUserListener.onDismiss2();
            }
        } else {
            showing = false;
            if (chooseUserListener != null) {
                chooseUserListener.onDismiss2();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setFocusable(boolean b) {
        popupWindow.setFocusable(b);
    }

    /**
     * Height is 35dp per row plus 1dp per divider plus 15 raw pixels, capped at four rows; an
     * empty list still reserves one row. If dipToPx gives 70 and 2 for 35 and 1, then 0 users give
     * 87, 2 users give 157, and 5 users give 301. The 1–3 row case sets WRAP_CONTENT on the
     * window, but show and the refresh in setSelectedUser both apply the returned value
     * afterwards.
     */
    private int computeHeight() {
        int height = 0;
        int count = users.size();
        int h = DensityUtil.dipToPx(context, 35);// list item height
        int h1 = DensityUtil.dipToPx(context, 1);// list item divider height
        if (count == 0) {// 无数据时只留一行的高度
            height = h + 15 + h1;
            popupWindow.setHeight(height);
            return height;
        } else if (count > 0 && count < 4) {
            height = h * count + 15 + h1 * (count - 1);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            return height;
        } else if (count >= 4) {
            height = h * 4 + 15 + h1 * 3;
            popupWindow.setHeight(height);
            return height;
        }

        return height;
    }
}
