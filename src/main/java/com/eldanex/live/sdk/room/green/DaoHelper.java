/*
 * Static wrappers around the greenDAO DAOs for chat data: user info, recent-chat entries, user
 * relationships and messages. Each DAO comes from the shared GreenDaoUtils session through a
 * private getter that logs and returns null on failure. Most public methods catch exceptions, log
 * them and return null, false, -1 or nothing. Messages between two users are matched in both
 * directions. loadChatList and queryMSG have no catch, so their exceptions reach the caller.
 */
package com.eldanex.live.sdk.room.green;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.sdk.room.greendao.GreenDaoUtils;
import com.eldanex.live.sdk.room.greendao.LiveUserInfoDao;
import com.eldanex.live.sdk.room.greendao.MSGDao;
import com.eldanex.live.sdk.room.greendao.NowChatListDao;
import com.eldanex.live.sdk.room.greendao.RelationShipDao;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DaoHelper {
	
	public static final String TAG = "DaoHelper";

	/**
	 * Returns the last row for the (self, user) pair when several exist, and null when there is
	 * none or the query fails.
	 */
	public static NowChatList findNowChatListItem(long mSelfId, long userId) {
		NowChatList nowChatList = null;
		try {
			List<NowChatList> nowChatLists = queryNowChatlist(mSelfId,userId);
			if(nowChatLists != null && nowChatLists.size() > 0){
				nowChatList = nowChatLists.get(nowChatLists.size()-1);
			}
		} catch (Exception e) {
			Logger.error(TAG, "findNowChatListItem fail ");
		}
		return nowChatList;
	}

	/**
	 * Inserts a (self, user) row only if the pair is not stored yet, so calling it twice for the
	 * same pair adds no second row.
	 */
	public static void addUserRelationShip(long mSelfId, long userId) {
		try {
			// greenDAO joins the first condition and the array of extra conditions with AND.
			List<RelationShip> relationShips = getRelationShipDao().queryBuilder()
					.where(RelationShipDao.Properties.SelfId.eq(mSelfId), new WhereCondition[]{RelationShipDao.Properties.UserId.eq(userId)})
					.list();
			if(relationShips == null || relationShips.size() <= 0){
				RelationShip relationShip = new RelationShip();
				relationShip.selfId = mSelfId;
				relationShip.userId = userId;
				getRelationShipDao().insert(relationShip);
			}
		} catch (Exception e) {
			Logger.error(TAG, "addUserRelationShip fail ");
		}
	}
	
	public static void deleteRelationShip(long mSelfId, long userId){
		try {

			// Removes every matching row one by one, duplicates included.
			List<RelationShip> relationShips = queryRelationShip(mSelfId,userId);
			if(relationShips == null || relationShips.size() == 0){
				return;
			}
			
			for(RelationShip relationShip : relationShips){
				deleteEntry(relationShip);
			}
		} catch (Exception e) {
			Logger.error(TAG, "deleteRelationShip fail ");
		}
	}

	public static boolean getUserRelationShip(long mSelfId, long userId){
		boolean isRelate = false;
		try {
			List<RelationShip> relationShips = queryRelationShip(mSelfId, userId);
			// Only exactly one matching row counts as related: zero rows, or two or more
			// duplicates, give false.
			if(relationShips.size() == 1){
				isRelate = true;
			}else{
				isRelate = false;
			}
		} catch (Exception e) {
			isRelate = false;
			Logger.error(TAG, "getUserRelationShip fail ");
		}
		return isRelate;
	}

	/**
	 * Deletes the conversation in both directions, mSelf to mChat and mChat to mSelf. Rows are
	 * matched on each LiveUserInfo's id field, not its uid.
	 */
	public static void deleteAllMSG(LiveUserInfo mSelf , LiveUserInfo mChat){
		try {
			QueryBuilder<MSG> where = getMSGDao().queryBuilder();

			WhereCondition con1 = MSGDao.Properties.SenderID.eq(mSelf.id);
			WhereCondition con2 = MSGDao.Properties.ReceiverID.eq(mChat.id);

			WhereCondition con3 = MSGDao.Properties.SenderID.eq(mChat.id);
			WhereCondition con4 = MSGDao.Properties.ReceiverID.eq(mSelf.id);
			WhereCondition allwhere = where.and(con1, con2);
			WhereCondition otherwhere = where.and(con3, con4);

			// The empty array fills the varargs tail of or(), so the filter is (con1 AND con2) OR
			// (con3 AND con4).
			WhereCondition finnalyWhere = where.or(allwhere, otherwhere, new WhereCondition[0]);
			where.where(finnalyWhere);
			List<MSG> allMsgs = where.list();

			for(MSG msg : allMsgs){
				deleteEntry(msg);
			}
		} catch (Exception e) {
			Logger.error(TAG, "deleteAllMSG fail ");
		}
	}
	
	/**
	 * Matches on uid and returns the last matching row, or null when none matches or the query
	 * fails.
	 */
	public static LiveUserInfo loadUserInfo(long mUid){
		LiveUserInfo liveUserInfo = null;
		try {
			List<LiveUserInfo> liveUserInfos = getLiveUserInfoDao().queryBuilder().where(LiveUserInfoDao.Properties.Uid.eq(mUid)).list(); 
			if(liveUserInfos != null && liveUserInfos.size() > 0 ){
				liveUserInfo = liveUserInfos.get(liveUserInfos.size()-1);
			}
		} catch (Exception e) {
			Logger.error(TAG, "loadUserInfo fail ");
		}
		return liveUserInfo;
	}

	/**
	 * Matches on the id column instead and returns the first row, or null when none matches or the
	 * query fails.
	 */
	public static LiveUserInfo loadUserInfoByID(long mId){
		LiveUserInfo liveUserInfo = null;
		try {
			List<LiveUserInfo> liveUserInfos = getLiveUserInfoDao().queryBuilder().where(LiveUserInfoDao.Properties.Id.eq(mId)).list();
			if(liveUserInfos.size() > 0){
				liveUserInfo = liveUserInfos.get(0);
			}
		} catch (Exception e) {
			Logger.error(TAG, "loadUserInfoByID fail ");
		}
		return liveUserInfo;
	}

	private static List<NowChatList> queryNowChatlist(long mSelfId, long userId) {
		List<NowChatList> nowChatlist = null;
		try {
			QueryBuilder<NowChatList> where =  getNowChatListDao().queryBuilder();
			WhereCondition con1 = NowChatListDao.Properties.SelfId.eq(mSelfId);
			WhereCondition con2 = NowChatListDao.Properties.UserId.eq(userId);

			where.where(where.and(con1, con2));
			nowChatlist = where.list();
		} catch (Exception e) {
			Logger.error(TAG, "queryNowChatlist fail ");
		}
		
		return nowChatlist;
	}


	/**
	 * This query has no try/catch, so a failed session lookup or query throws to the caller.
	 */
	public static List<NowChatList> loadChatList(long selfuserId) {
		return getNowChatListDao().queryBuilder().where(NowChatListDao.Properties.SelfId.eq(selfuserId)).list();
	}
	
    private static List<RelationShip> queryRelationShip(long mSelfId, long userId) {
        return getRelationShipDao().queryBuilder()
				.where(RelationShipDao.Properties.SelfId.eq(mSelfId), new WhereCondition[]{RelationShipDao.Properties.UserId.eq(userId)})
                .list();
    }

	/**
	 * Fetches the conversation between two users in either direction, with no catch around the
	 * query.
	 */
	public static List<MSG> queryMSG(long selfuserId, long userId) {

		QueryBuilder<MSG> where = getMSGDao().queryBuilder();
		WhereCondition con1 = MSGDao.Properties.SenderID.eq(userId);
		WhereCondition con2 = MSGDao.Properties.ReceiverID.eq(selfuserId);

		WhereCondition con3 = MSGDao.Properties.SenderID.eq(selfuserId);
		WhereCondition con4 = MSGDao.Properties.ReceiverID.eq(userId);
		WhereCondition allwhere = where.and(con1, con2);
		WhereCondition otherwhere = where.and(con3, con4);

		WhereCondition finnalyWhere = where.or(allwhere, otherwhere, new WhereCondition[0]);

		where.where(finnalyWhere);
		where.limit(100);// at most 100 rows
		where.orderDesc(MSGDao.Properties.Date);
		List<MSG> msgs = where.list();
		Collections.reverse(msgs);
        return msgs;
    }

	/**
	 * Returns null when the session cannot be obtained; in most callers the resulting null access
	 * falls inside their own try block and is only logged.
	 */
	private static LiveUserInfoDao getLiveUserInfoDao() {
		LiveUserInfoDao liveUserInfoDao = null;
		try {
			liveUserInfoDao = GreenDaoUtils.getInstance().getmDaoSession().getLiveUserInfoDao();
		} catch (Exception e) {
			Logger.error(TAG, "getLiveUserInfoDao  fail ");
		}
		return liveUserInfoDao;
	}
    
    private static MSGDao getMSGDao() {
    	MSGDao msgDao = null;
    	try {
			msgDao = GreenDaoUtils.getInstance().getmDaoSession().getMSGDao();
		} catch (Exception e) {
			msgDao = null;
			Logger.error(TAG, "getMSGDao fail ");
		}
        return msgDao;
    }

	private static NowChatListDao getNowChatListDao() {
		NowChatListDao nowChatListDao = null;
		try {
			nowChatListDao = GreenDaoUtils.getInstance().getmDaoSession().getNowChatListDao();
		} catch (Exception e) {
			Logger.error(TAG, " getNowChatListDao  fail");
		}
		return nowChatListDao;
	}
	
    private static RelationShipDao getRelationShipDao() {
    	RelationShipDao relationShipDao = null;
    	try {
    		relationShipDao = GreenDaoUtils.getInstance().getmDaoSession().getRelationShipDao();
		} catch (Exception e) {
			Logger.error(TAG, " getRelationShipDao fail ");
		}
        return relationShipDao;
    }

	/**
	 * Each deleteEntry overload ignores null input and logs and swallows any error from the DAO.
	 */
	public static void deleteEntry(LiveUserInfo liveUserInfo) {
		if(null == liveUserInfo){
			return;
		}
		try {
			getLiveUserInfoDao().delete(liveUserInfo);
		} catch (Exception e) {
			Logger.error(TAG, "deleteLiveUserInfo fail ");
		}
		
	}
	
	public static void deleteEntry(MSG msg) {
		if(null == msg){
			return;
		}
		try {
			getMSGDao().delete(msg);
		} catch (Exception e) {
			Logger.error(TAG, "deleteMSG fail ");
		}
	}
	
	public static void deleteEntry(NowChatList nowChatList) {
		if(null == nowChatList){
			return;
		}
		try {
			getNowChatListDao().delete(nowChatList);
		} catch (Exception e) {
			Logger.error(TAG, "deleteNowChatList fail ");
		}
	}

	public static void deleteEntry(RelationShip relationShip) {
		if(null == relationShip){
			return;
		}
		try {
			getRelationShipDao().delete(relationShip);
		} catch (Exception e) {
			Logger.error(TAG, "deleteRelationShip fail ");
		}
	}

	/**
	 * Returns the new row id from insert, or -1 for null input or a failed insert.
	 */
	public static long saveEntry(LiveUserInfo liveUserInfo) {
		if(null == liveUserInfo){
			return -1;
		}
		try {
			return getLiveUserInfoDao().insert(liveUserInfo);
		} catch (Exception e) {
			Logger.error(TAG, "saveLiveUserInfo fail ");
			return -1;
		}
	}

	public static long saveEntry(MSG msg) {
		if(null == msg){
			return -1;
		}
		try {
			return getMSGDao().insert(msg);
		} catch (Exception e) {
			Logger.error(TAG, "saveMSG fail ");
			return -1;
		}
	}

	public static long saveEntry(NowChatList nowChatList) {
		// Refuses an entry whose self id equals its user id and returns -1, so this method never
		// stores a recent-chat entry of a user with themselves.
		if(null == nowChatList || nowChatList.selfId == nowChatList.userId){
			return -1;
		}
		try {
			return getNowChatListDao().insert(nowChatList);
		} catch (Exception e) {
			Logger.error(TAG, "saveNowChatList fail ");
			return -1;
		}
	}

	public static void updateEntry(LiveUserInfo liveUserInfo) {
		if(null == liveUserInfo){
			return;
		}
		try {
			getLiveUserInfoDao().update(liveUserInfo);
		} catch (Exception e) {
			Logger.error(TAG, "updateEntry liveUserInfo fail ");
		}
	}

	/**
	 * Applies the same self-equals-user rule as saveEntry; such entries are skipped silently, with
	 * no log.
	 */
	public static void updateEntry(NowChatList nowChatList) {
		try {
			if((null == nowChatList) || (nowChatList.selfId == nowChatList.userId)){
				return;
			}
			getNowChatListDao().update(nowChatList);
		} catch (Exception e) {
			Logger.error(TAG, "updateEntry NowChatList fail ");
		}
	}

}
