/*
 * Keeps the current user's recently visited rooms in the room_all_history table through the app's
 * DBHelper, filtering every query by the uid from LiveSdkManager. loadHistory returns rows ordered
 * by visitTime descending and skips rows with room type 0. saveHistory updates the row for the
 * same room, inserts while the user has fewer than 10 rows, and otherwise overwrites the row with
 * the lowest visitTime. clearHistory deletes all of the user's rows.
 */
package com.eldanex.live.sdk.history;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanex.live.lib.db.DBHelper;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.KTVRoomHistory;

import java.util.ArrayList;

public class RoomHistoryDao {

	/**  
	 * 读取该用户漫游记录，出错时返回null
	 */
	public static  ArrayList<KTVRoomHistory> loadHistory(){
		ArrayList<KTVRoomHistory> roomHistoryList = new ArrayList<KTVRoomHistory>();
		Cursor cursor = null;
		try {
			DBHelper dbHelper = BaseApplication.getInstance().getAppComponent();
			cursor = dbHelper.queryWithoutLimit("room_all_history", null, "userId = " + LiveSdkManager.getInstance().getUid(), null, null, null, "visitTime desc");			
			while(cursor.moveToNext()){
				KTVRoomHistory history = new KTVRoomHistory();
				history.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
				history.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				history.setRoomIcon(cursor.getString(cursor.getColumnIndex("roomIcon")));
				history.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));	
				history.setRoomType(cursor.getInt(cursor.getColumnIndex("roomType")));				
				history.setVisitTime(cursor.getString(cursor.getColumnIndex("visitTime")));
				// Type 0 rows are read but left out, so the list can be shorter than the stored
				// row count.
				if(history.getRoomType() != 0){//跳过roomType为0的记录
					roomHistoryList.add(history);
				}
				
			}
		} catch (Exception e) {
			
			Logger.printException(e);
			// Any failure while querying or reading returns null rather than a partial list, so
			// callers must handle null as well as an empty list.
			return null;
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return roomHistoryList;
		
			
	}
	
	public static boolean saveHistory(KTVRoomHistory history){		
		if(history == null){
			return false;
		}
		Cursor cursor = null;
		try {
			DBHelper dbHelper = BaseApplication.getInstance().getAppComponent();
			ContentValues values = new ContentValues();
			
			values.put("roomIcon", history.getRoomIcon());
			// The uid comes from LiveSdkManager, not from history, so this method writes rows only
			// for the current user.
			values.put("userId", LiveSdkManager.getInstance().getUid());
			values.put("roomName", history.getRoomName());
			values.put("roomType", history.getRoomType());
			values.put("visitTime", history.getVisitTime());
			// 如果存在则更新
			cursor = dbHelper.queryWithoutLimit("room_all_history", null, "roomId = ? and userId = ? ", new String[] {
					String.valueOf(history.getRoomId()), LiveSdkManager.getInstance().getUid() + "" }, null, null, null);
			// For an existing room the update keeps the row's roomId and _id and replaces icon,
			// name, type and visit time.
			if(cursor.moveToFirst()){
				dbHelper.update("room_all_history", values,
						"roomId = ? and userId = ? ", new String[] {
								String.valueOf(history.getRoomId()), LiveSdkManager.getInstance().getUid() + "" });

			//不存在则增加
			}else{
				// roomId is added only here, where the row is new or overwritten. The first cursor
				// is closed before the variable is reused, so finally only has to close the last
				// one.
				values.put("roomId", history.getRoomId());
				cursor.close();
				String selectString= "userId = " + LiveSdkManager.getInstance().getUid();
				
				//查询数据库中该用户的记录条数
				 cursor = dbHelper.queryWithoutLimit("room_all_history", new String[]{" count(*)"}, selectString, null, null, null, null);
				int count = 0;
				if (cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
				//如果原始记录大于或等于10条，覆盖最早的一条记录
				if(count>=10){			
					cursor = dbHelper.query("room_all_history", new String[]{"_id"}, "userId = " + LiveSdkManager.getInstance().getUid(), null, null, null, "visitTime asc", "1");
					//更新最早一条记录
						if(cursor.moveToFirst()){				 
							dbHelper.update("room_all_history", values,
									"_id = " + cursor.getInt(0) + " and userId = "+LiveSdkManager.getInstance().getUid(), null);
		
						}
				}else{//如果原始记录小于10条插入新的记录
					dbHelper.insert("room_all_history", null, values);
				}
			}
			return true;
		} catch (Exception e) {			
			// Any database failure is reported only as false; nothing is logged here, unlike
			// loadHistory.
			return false;
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		
	}
	/**
	 * 清空登录用户对应漫游记录
	 */
	public static boolean clearHistory(){
		try {
			// Deletes only the current uid's rows, and returns true even when no row matched.
			BaseApplication.getInstance().getAppComponent().delete("room_all_history",
					"userId = ? ", new String[] { "" + LiveSdkManager.getInstance().getUid() });
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
