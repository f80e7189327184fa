/*
 * Lazily opens live_chat.db in the SDK's application context and keeps one DaoSession for the
 * process. Every caller therefore shares a single identity scope.
 */
package com.eldanex.live.sdk.room.greendao;

import com.eldanex.live.sdk.LiveSdkManager;

/**
 * Opens the private-chat database of the sdk's application once and keeps its session.
 */
public class GreenDaoUtils {
    private static GreenDaoUtils instance;
    private DaoSession mDaoSession;

    public static synchronized GreenDaoUtils getInstance() {
        if (instance == null) {
            instance = new GreenDaoUtils();
        }
        return instance;
    }

    /**
     * synchronized, so two threads arriving together can't both open the database and build two
     * sessions.
     */
    public synchronized DaoSession getmDaoSession() {
        if (mDaoSession == null) {
            // Needs LiveSdkManager to already hold the application; getWritableDb creates or
            // upgrades the file on this first call.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(LiveSdkManager.getInstance().getApplication(), "live_chat.db");
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
