/*
 * Maintains the current room's user list from event-bus updates and answers who is host, self,
 * master or silenced. Snapshots, arrivals and departures come as Seats, Diff and Batch events on
 * background threads. Each handler changes roomUsers under a private lock, drops duplicate uids,
 * then posts a RoomStates.Count. Snapshots and departures also update RecentUserManager, and
 * snapshots read SongManager to mark the singer.
 */
package com.eldanex.live.sdk.manager;

import android.util.Log;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.eldanex.live.sdk.room.log.RoomLog;
import com.eldanex.live.sdk.room.protobuf.Songs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomUserManager extends BaseManager {
    private static final String TAG4 = "";

    private static RoomUserManager instance = new RoomUserManager();

    /**
     * 房间用户列表
     */
    private ArrayList<RoomUserInfo> roomUsers = new ArrayList<>();

    /**
     * When this or superAdminMode is 1, arriving users get the unvoice flags set in
     * onEventRoomUserComein.
     */
    public int masterMode;

    public int superAdminMode;

    /**
     * Epoch time in seconds until which the current user is muted, as isSilenced compares it with
     * the clock divided by 1000.
     */
    public int silenceUntil;

    /**
     * 自己的userId
     */
    private long selfId;

    private long hostId;

    private final Object lock = new Object();

    /**
     * 房间用户数量
     */
    private volatile int userCount = 0;

    private RoomUserManager() {

    }

    public static RoomUserManager getInstance() {
        return instance;
    }

    @Override
    protected void register() {
        super.register();
    }

    @Override
    protected void unregister() {
        super.unregister();
        roomUsers.clear();
        selfId = 0;
    }

    public long getHostId() {

        return hostId;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public RoomUserInfo getHostUserInfo() {
        return getRoomUser(hostId);
    }

    /**
     * A master value of 0 means master, the same value onEventRoomUsers gives the host.
     * isSelfAdmin reads isAdministrators the same way. Both return false while self is not in the
     * list.
     */
    public boolean isSelfMaster() {
        RoomUserInfo info = getRoomUser(LiveSdkManager.getInstance().getUid());
        if (info != null && info.master == 0) {
            return true;
        }
        return false;
    }

    public boolean isSelfAdmin() {
        RoomUserInfo info = getRoomUser(LiveSdkManager.getInstance().getUid());
        if (info != null && info.isAdministrators == 0) {
            return true;
        }
        return false;
    }

    public void addRoomUsers(List<RoomUserInfo> users) {

        if (users != null && users.size() > 0) {
            synchronized (lock) {
                roomUsers.addAll(users);
                removeDuplicateUsers();
            }
            EventBusManager.getInstance().post(new RoomStates.Count(roomUsers.size()));
        }
    }

    public void sendUserCount() {
        EventBusManager.getInstance().post(new RoomStates.Count(roomUsers.size()));
    }

    /**
     * 拉取房间的用户列表
     */
    public void pullRoomUsers() {
        logMessage(getClass(), "pullRoomUsers", "当前用户列表：" + roomUsers.size() + "");
        // Asks for users by posting a Coordinates event that spans 0 to 100000.
        EventBusManager.getInstance().post(new RoomUpdates.Coordinates(0, 100000));
    }

    /**
     * 后台返回的用户列表，并标记主播和正在演唱的用户
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUsers(RoomUpdates.Seats event) {

        for (int i = 0; i < event.users.size(); i++) {
            Log.i(TAG4, "-------onEventRoomUsers----------------" + event.users.get(i).toString());
        }
        logMessage(getClass(), "onEventRoomUsers", "" + event.total + "-" + event.occupied + "|" + event.users.size());
        // An empty snapshot returns before any host or singer marking and posts no count.
        if (event.users.size() == 0) {
            return;
        }

        synchronized (lock) {
            roomUsers.addAll(event.users);
            removeDuplicateUsers();
        }

        // Runs after dedupe, so it changes the surviving entry. When self is not master, the host
        // becomes the selected and most recent user. The host then gets master 0 and weight 10000,
        // above the 100 given to the singer below.
        RoomUserInfo userHost = getRoomUser(getHostId());
        if (userHost != null) {
            if (!isSelfMaster()) {
                RecentUserManager.getInstance().setSeleUser(userHost);
                RecentUserManager.getInstance().addRecentUser(userHost);
            }
            userHost.master = 0;
            userHost.weight = 10000;
        }

        Songs playingSong = SongManager.getInstance().getPlayingSong();
        if (playingSong != null) {
            // A null or non-numeric userId makes Long.parseLong throw, which ends the handler
            // before the count is posted.
            RoomUserInfo singerUser = getRoomUser(Long.parseLong(playingSong.userId));
            if (singerUser != null) {
                singerUser.isSinger = true;
                singerUser.weight = 100;
            }
        }

        EventBusManager.getInstance().post(new RoomStates.Count(roomUsers.size()));
    }

    /**
     * 用户进入房间，把新用户加入房间用户列表
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUserComein(RoomUpdates.Diff event) {
        Log.i(TAG4, "-------onEventRoomUserComein----------------" + event.removed.size());
        if (event.added == null || event.added.size() < 0) {
            // 没有增加用户
        } else {
            for (int i = 0; i < event.removed.size(); i++) {
                Log.i(TAG4, "-------onEventRoomUserComein----------------" + event.removed.get(i).toString());
            }
            synchronized (lock) {
                // With either mode at 1, a user whose isAdministrators is 0 is added unchanged.
                // Any other user gets unvoice types 1 and 2 when superAdminMode is 1, otherwise 2
                // and 1, plus weight 10000 if their master is 0.
                if (superAdminMode == 1 || masterMode == 1) {
                    for (int i = 0; i < event.removed.size(); i++) {
                        RoomUserInfo info = event.removed.get(i);
                        if (info.isAdministrators == 0) {
                            roomUsers.add(info);
                        } else {
                            if (superAdminMode == 1) {
                                info.superAdminUnvoiceType = 1;
                                info.masterUnvoiceType = 2;
                            } else {
                                info.superAdminUnvoiceType = 2;
                                info.masterUnvoiceType = 1;
                            }
                            if (info.master == 0) {
                                info.weight = 10000;
                            }
                            roomUsers.add(info);
                        }
                    }
                } else {
                    roomUsers.addAll(event.removed);
                }
                removeDuplicateUsers();
            }
        }
        logMessage(getClass(), "onEventRoomUserComein", "当前用户数：" + roomUsers.size());

        // 派发事件
        userCount = (int) event.version;
        EventBusManager.getInstance().post(new RoomStates.Count(userCount));

        // A uid repeated in one event yields a single UserState, e.g. uids 7, 9, 7 post for 7 and
        // 9 only.
        Set<Long> posted = new HashSet<>();
        // 每个用户只派发一次
        for (int i = 0, count = event.removed.size(); i < count; i++) {
            RoomUserInfo info = event.removed.get(i);
            if (!posted.contains(info.uid)) {
                posted.add(info.uid);
                EventBusManager.getInstance().post(new RoomStates.UserState(info, -1));
            }
        }
    }

    /**
     * 用户离开房间，从房间用户列表和最近用户中移除
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomUserLeave(RoomUpdates.Batch event) {
        // Removes every entry matching each id, not only the first, and passes the same ids to
        // RecentUserManager outside this lock.
        if (event.users != null && event.users.size() >= 0) {
            synchronized (lock) {
                for (int i = 0; i < event.ids.size(); i++) {
                    long uid = event.ids.get(i);
                    Log.i(TAG4, "-------onEventRoomUserLeave----------------" + uid);
                    Iterator<RoomUserInfo> iterator = roomUsers.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().uid == uid) {
                            iterator.remove();
                        }
                    }
                }
            }
            RecentUserManager.getInstance().removeUsers(event.ids);
        }

        // Count and Reset are posted even when the removal branch is skipped, and the count comes
        // from event.time.
        userCount = (int) event.time;
        EventBusManager.getInstance().post(new RoomStates.Count(userCount));
        EventBusManager.getInstance().post(new RoomStates.Reset());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSilence(RoomUpdates.Order event) {
        // Runs on the main thread because it shows a toast. Updates aimed at other users are
        // ignored.
        if (LiveSdkManager.getInstance().getUid() == event.userId) {
            silenceUntil = event.quantity;
            ToastUtils.showToast(BaseApplication.getInstance(), "", false);
        }
    }

    /**
     * 去除重复用户，保留最后加入的一条
     */
    private void removeDuplicateUsers() {
        // Walks backwards so the later copy survives and removals do not shift the indices still
        // to visit. For uids A, B, A the first A is removed, giving B, A.
        Set<Long> set = new HashSet<>();

        for (int i = roomUsers.size() - 1; i >= 0; i--) {
            RoomUserInfo info = roomUsers.get(i);
            if (set.contains(info.uid)) {
                roomUsers.remove(i);
            } else {
                set.add(info.uid);
            }
        }
    }

    /**
     * 按 uid 查找房间用户
     */
    public RoomUserInfo getRoomUser(long userId) {

        for (int i = 0; i < roomUsers.size(); i++) {
            if (roomUsers.get(i).uid == userId) {
                return roomUsers.get(i);
            }
        }

        return null;
    }

    /**
     * 获取排序后的房间用户副本
     */
    public ArrayList<RoomUserInfo> getSortedUsers() {
        synchronized (lock) {
            // Sorts a shallow copy by RoomUserInfo's natural ordering, so the shared list keeps
            // its order.
            ArrayList<RoomUserInfo> users = (ArrayList<RoomUserInfo>) roomUsers.clone();
            Collections.sort(users);
            return users;
        }

    }

    /**
     * Returns the live list itself, not a copy.
     */
    public ArrayList<RoomUserInfo> getRoomUsers() {
        return roomUsers;
    }

    public void setSelfId(long selfId) {
        this.selfId = selfId;
    }

    public long getSelfId() {
        return selfId;
    }

    public void sendUserAction(int gearId, long tophost) {
        EventBusManager.getInstance().post(new RoomUpdates.Countdown(gearId, tophost));
    }

    public boolean isSilenced() {
        // Example: with silenceUntil 1000 and a clock of 999500 ms, 1000 > 999, so the user is
        // still silenced.
        return silenceUntil > System.currentTimeMillis() / 1000;
    }

    public static void logMessage(Class clazz, String method, String msg) {
        RoomLog.info(TAG4, clazz, method, msg);
    }

}
