package com.eldanex.guagua.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldanex.community.LiveApplication;
import com.eldanex.guagua.bean.SearchHistory;
import com.eldanex.live.lib.db.DBHelper;

import java.util.ArrayList;

/** Room search keywords in the search_history table: one row per keyword, most recent first. */
public class SearchHistoryStore {

	public static ArrayList<SearchHistory> load() {
		ArrayList<SearchHistory> list = new ArrayList<SearchHistory>();
		Cursor cursor = db().queryWithoutLimit("search_history", null, null, null, null, null, "searchTime desc");
		try {
			while (cursor.moveToNext()) {
				SearchHistory history = new SearchHistory();
				history.setSearchInfo(cursor.getString(cursor.getColumnIndex("searchInfo")));
				history.setSearchTime(cursor.getString(cursor.getColumnIndex("searchTime")));
				list.add(history);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void save(SearchHistory history) {
		ContentValues values = new ContentValues();
		values.put("searchInfo", history.getSearchInfo());
		values.put("searchTime", history.getSearchTime());
		if (db().update("search_history", values, "searchInfo = ?", new String[]{history.getSearchInfo()}) == 0) {
			db().insert("search_history", null, values);
		}
	}

	public static void remove(SearchHistory history) {
		db().delete("search_history", "searchInfo = ?", new String[]{history.getSearchInfo()});
	}

	private static DBHelper db() {
		return LiveApplication.getInstance2().getAppComponent();
	}
}
