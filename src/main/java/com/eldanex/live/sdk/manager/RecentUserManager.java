/*
 * Tracks up to five recent room users, newest first, plus one selected user and a counter of
 * consecutive non-playing updates. The singleton is built during class initialisation, so it joins
 * the shared manager registry, and unregister clears both the list and the selection. The list is
 * guarded by a private lock and handed out only as copies.
 */
package com.eldanex.live.sdk.manager;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.RoomStates;

import java.util.ArrayList;
import java.util.List;

public class RecentUserManager extends BaseManager {
    private static final String TAG2 = "";

    private static RecentUserManager instance = new RecentUserManager();

    private ArrayList<RoomUserInfo> recentUsers = new ArrayList<>();

    private RoomUserInfo selectedUser;

    private final Object lock = new Object();

    private int skipCount = 0;

    private RecentUserManager() {

    }

    public static RecentUserManager getInstance() {
        return instance;
    }

    @Override
    protected void unregister() {
        super.unregister();
        recentUsers.clear();
        selectedUser = null;
    }


    public RoomUserInfo getSelectedUser() {

        return selectedUser;
    }

    /**
     * A null argument clears the selection. The current user's own uid is ignored, which leaves
     * the previous selection in place.
     */
    public void setSeleUser(RoomUserInfo user) {
        if (user == null) {
            selectedUser = null;
            return;
        }
        if (user.uid == LiveSdkManager.getInstance().getUid()) {
            return;
        }
        selectedUser = user;
    }

    public ArrayList<RoomUserInfo> getRecentUsers() {
        synchronized (lock) {
            return (ArrayList<RoomUserInfo>) recentUsers.clone();
        }
    }

    /**
     * Moves the user to the front: entries with the same uid are removed, the user is inserted at
     * index 0, and a sixth entry pushes out the oldest. For example, five entries plus a new uid
     * make six, and the last one is dropped. Reset is posted after the lock is released, and self
     * is skipped without posting.
     */
    public void addRecentUser(RoomUserInfo user) {

        synchronized (lock) {
            if (user.uid == LiveSdkManager.getInstance().getUid()) {
                return;
            }
            for (int i = 0; i < recentUsers.size(); i++) {
                RoomUserInfo info = recentUsers.get(i);
                if (info.uid == user.uid) {
                    recentUsers.remove(i);
                }
            }
            recentUsers.add(0, user);
            if (recentUsers.size() > 5) {
                recentUsers.remove(recentUsers.size() - 1);
            }
        }

        EventBusManager.getInstance().post(new RoomStates.Reset());
    }


    /**
     * Removes only the first entry matching each uid.
     */
    public void removeUsers(List<Long> removed) {
        if (removed == null || removed.size() <= 0) {
            return;
        }

        synchronized (lock) {
            for (int i = 0; i < removed.size(); i++) {
                long uid = removed.get(i);
                for (int k = 0; k < recentUsers.size(); k++) {
                    if (recentUsers.get(k).uid == uid) {
                        recentUsers.remove(k);
                        break;
                    }
                }
            }
        }

    }

    /**
     * true 时计数清零，否则计数加一
     */
    public void updateCount(boolean isPlaying) {
        if (isPlaying) {
            skipCount = 0;
        } else {
            skipCount++;
        }
    }

    public int getSkipCount() {
        return skipCount;
    }

}
