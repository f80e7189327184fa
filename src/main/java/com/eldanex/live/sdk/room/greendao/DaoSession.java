/*
 * Builds one DAO per entity from the master's shared configs, giving each DAO a private copy with
 * its own identity scope. It registers them by entity class so the generic session methods can
 * find the right DAO. MSG entities reach back into this session through getLiveUserInfoDao to load
 * their sender and receiver, so the LiveUserInfo DAO must exist in the same session.
 */
package com.eldanex.live.sdk.room.greendao;

import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.green.MSG;
import com.eldanex.live.sdk.room.green.NowChatList;
import com.eldanex.live.sdk.room.green.RelationShip;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of one session (one identity scope).
 */
public class DaoSession extends AbstractDaoSession {

    private final LiveUserInfoDao liveUserInfoDao;
    private final MSGDao mSGDao;
    private final NowChatListDao nowChatListDao;
    private final RelationShipDao relationShipDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone leaves the master's map untouched, so sessions opened with different scope types
        // don't share one identity cache.
        DaoConfig liveUserInfoDaoConfig = daoConfigMap.get(LiveUserInfoDao.class).clone();
        liveUserInfoDaoConfig.initIdentityScope(type);
        DaoConfig mSGDaoConfig = daoConfigMap.get(MSGDao.class).clone();
        mSGDaoConfig.initIdentityScope(type);
        DaoConfig nowChatListDaoConfig = daoConfigMap.get(NowChatListDao.class).clone();
        nowChatListDaoConfig.initIdentityScope(type);
        DaoConfig relationShipDaoConfig = daoConfigMap.get(RelationShipDao.class).clone();
        relationShipDaoConfig.initIdentityScope(type);

        // Only MSGDao keeps this session reference, so that it can hand the session to each
        // message it attaches.
        liveUserInfoDao = new LiveUserInfoDao(liveUserInfoDaoConfig, this);
        mSGDao = new MSGDao(mSGDaoConfig, this);
        nowChatListDao = new NowChatListDao(nowChatListDaoConfig, this);
        relationShipDao = new RelationShipDao(relationShipDaoConfig, this);

        // Maps entity class to DAO, which AbstractDaoSession uses to route insert, load and delete
        // calls that are given only an entity object.
        registerDao(LiveUserInfo.class, liveUserInfoDao);
        registerDao(MSG.class, mSGDao);
        registerDao(NowChatList.class, nowChatListDao);
        registerDao(RelationShip.class, relationShipDao);
    }

    public LiveUserInfoDao getLiveUserInfoDao() {
        return liveUserInfoDao;
    }

    public MSGDao getMSGDao() {
        return mSGDao;
    }

    public NowChatListDao getNowChatListDao() {
        return nowChatListDao;
    }

    public RelationShipDao getRelationShipDao() {
        return relationShipDao;
    }
}
