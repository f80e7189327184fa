/*
 * Holds one private message row and lazily resolves its sender and receiver to LiveUserInfo rows
 * through the DaoSession attached to it. MSGDao attaches the session whenever greenDAO attaches
 * the entity, which happens on load and on insert. A message built by hand and never passed
 * through MSGDao has no session, so getSender and getReceiver throw until it is inserted.
 */
package com.eldanex.live.sdk.room.green;

import com.eldanex.live.sdk.room.greendao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * 私聊消息; senderID/receiverID 是发送者、接收者 LiveUserInfo 的 id
 */
public class MSG {
    /**
     * Null until inserted; MSGDao writes the new row id back here.
     */
    public Long id;
    public long senderID;
    public long receiverID;
    public long date;
    public String text;

    private LiveUserInfo sender;
    /**
     * Key the cached sender was loaded for; transient, so it is not persisted, and a changed
     * senderID no longer matches it and forces a reload.
     */
    private transient Long sender__resolvedKey;
    private LiveUserInfo receiver;
    private transient Long receiver__resolvedKey;
    private transient DaoSession daoSession;

    public MSG() {
    }

    public MSG(Long id, long senderID, long receiverID, long date) {
        this.id = id;
        this.senderID = senderID;
        this.receiverID = receiverID;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public LiveUserInfo getSender() {
        // Reloads only when nothing is cached or senderID changed; e.g. senderID set from 5 to 7
        // makes the next call load LiveUserInfo row 7.
        if (sender__resolvedKey == null || sender__resolvedKey != senderID) {
            // A missing row is cached as null just like a found one, so repeated calls for the
            // same key don't query again.
            sender = load(senderID);
            sender__resolvedKey = senderID;
        }
        return sender;
    }

    public LiveUserInfo getReceiver() {
        if (receiver__resolvedKey == null || receiver__resolvedKey != receiverID) {
            receiver = load(receiverID);
            receiver__resolvedKey = receiverID;
        }
        return receiver;
    }

    private LiveUserInfo load(long key) {
        if (daoSession == null) {
            // Thrown for a message that was never loaded or inserted through MSGDao, because no
            // session was ever set on it.
            throw new DaoException("Entity is detached from DAO context");
        }
        return daoSession.getLiveUserInfoDao().load(key);
    }
}
