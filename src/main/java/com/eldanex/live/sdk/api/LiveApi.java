/*
 * Builds request parameters for live-room and KTV server calls and hands each one to the inherited
 * get or post together with a new response bean that receives the result. Most methods turn
 * numeric arguments into strings in a parameter map. The user id, web token, auth token and meck
 * are read from the LiveSdkManager singleton at call time, so they must be set there before these
 * methods run. Only the balance call sends headers. Each request gets its own bean, so no response
 * state is shared between calls.
 */
package com.eldanex.live.sdk.api;

import android.text.TextUtils;
import android.util.Log;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.AdminOperation;
import com.eldanex.live.sdk.bean.ClearReportBean;
import com.eldanex.live.sdk.bean.CloseRoomBean;
import com.eldanex.live.sdk.bean.CloseUserBean;
import com.eldanex.live.sdk.bean.ClosedAllUserBean;
import com.eldanex.live.sdk.bean.ClosedListBean;
import com.eldanex.live.sdk.bean.CollectionKTVListBean;
import com.eldanex.live.sdk.bean.DelReportBean;
import com.eldanex.live.sdk.bean.GiftList;
import com.eldanex.live.sdk.bean.KTVRoomTitleBean;
import com.eldanex.live.sdk.bean.RecommendSongBean;
import com.eldanex.live.sdk.bean.ReportBean;
import com.eldanex.live.sdk.bean.ReportListBean;
import com.eldanex.live.sdk.bean.RoomCancleCollectionBean;
import com.eldanex.live.sdk.bean.RoomCollectionBean;
import com.eldanex.live.sdk.bean.RoomHistorySongBean;
import com.eldanex.live.sdk.bean.RoomIsCollectionBean;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.sdk.bean.SearchClosedListBean;
import com.eldanex.live.sdk.bean.SearchSingerBean;
import com.eldanex.live.sdk.bean.SingerListBean;
import com.eldanex.live.sdk.bean.SingerMusicListBean;
import com.eldanex.live.sdk.bean.SuperManClosureBean;
import com.eldanex.live.sdk.bean.UnsuspendBean;
import com.eldanex.live.sdk.bean.UserBalance;
import com.eldanex.live.sdk.bean.mv.MusicRankListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * ktv及直播间接口
 */
public class LiveApi extends SimpleRequest {
	/**
	 * Sent as the stype parameter. searchKtvSong sends 1 and searchKtvSinger sends 2 to the same
	 * search endpoint, and this value alone tells the two searches apart. Both fields are public
	 * and non-final, so changing them alters every later search request.
	 */
	public static int SEARCH_TYPE_SONG = 1;
	public static int SEARCH_TYPE_SINGER = 2;

	/**
	 * Builds a new map on every call, so the token, uid and meck match whatever LiveSdkManager
	 * holds at that moment. The uid goes through String.valueOf, so a numeric uid is sent as its
	 * decimal text.
	 */
	private HashMap<String, String> buildAuthHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		Log.i("devtag01", "_______________________getCustomGetMoneyHeaders_____________");
		headers.put("authtoken", LiveSdkManager.getInstance().getAuthToken());
		headers.put("guagua_id", String.valueOf(LiveSdkManager.getInstance().getUid()));
		headers.put("meck", LiveSdkManager.getInstance().getMeck());
		return headers;
	}

	/**
	 * The only request here that passes headers and returns the int result of get. Every other
	 * method ignores get's return value.
	 */
	public int getUserBalance() {
		Log.i("devtag01", "___________________________reqUserBalance_______________");
		return get("http://hall.17.liveapp.example/user/fortune.do", null, buildAuthHeaders(), new UserBalance());
	}

	/**
	 * Sends a fixed app parameter and no headers. The parsed list arrives in the GiftList bean,
	 * not as a return value.
	 */
	public void getGiftList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", "jufan");
		get("http://mhall.liveapp.example/cgi/gift/list", params, null, new GiftList());
	}

	/**
	 * Sent as a POST. The three ids go out as decimal strings, so targetUid 1234 becomes "1234".
	 */
	public void kickUser(int type, long targetUid, long roomId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		params.put("targetUid", String.valueOf(targetUid));
		params.put("roomId", String.valueOf(roomId));
		AdminOperation handler = new AdminOperation();
		// The tag is set on the handler before posting, so the handler already carries it when the
		// request is sent.
		handler.setTag(0);
		post("http://mhall.liveapp.example/cgi/room/clientKickout", params, null, handler);
	}

	public void getRoomServer(long roomId) {
		 HashMap<String, String> params = new HashMap<String, String>();
		 // Pairs the room id with the current web token from LiveSdkManager. The server address
		 // comes back in the RoomServerAddress bean.
		 params.put("rid", String.valueOf(roomId));
		 params.put("webToken", LiveSdkManager.getInstance().getWebToken());
		get("http://mhall.liveapp.example/cgi/room/getRoomServer", params, null, new RoomServerAddress());
	}

	/**
	 * 提交举报
	 * 
	 * @param report_id
	 * @param report_headImg
	 * @param report_name
	 * @param report_id2
	 * @param report_headImg2
	 * @param report_name2
	 * @param report_type
	 * @param report_describe
	 */
	public void submitReport(long report_id, String report_headImg, String report_name, long report_id2, String report_headImg2, String report_name2, int report_type, int report_describe,
			long roomId) {
		// Uses a raw HashMap. Numeric fields are appended to an empty string to make text, so
		// report_type 3 becomes "3". String arguments are stored as given, so a null name or image
		// stays null in the map.
		HashMap para = new HashMap();
		para.put("report_id", report_id + "");
		para.put("report_headImg", report_headImg);
		para.put("report_name", report_name);
		para.put("reprot_id2", report_id2 + "");
		para.put("report_headImg2", report_headImg2);
		para.put("report_name2", report_name2);
		para.put("report_type", report_type + "");
		para.put("report_describe", report_describe + "");
		para.put("roomId", roomId + "");
		para.put("roomId", roomId + "");
		get("http://mhall.liveapp.example/cgi/ktv/report", para, null, new ReportBean());
	}

	/**
	 * isState is not sent to the server. It goes to the ReportListBean constructor, so the
	 * response bean carries it. Only page and size are sent.
	 */
	public void getReportList(int pageNum, int size, boolean isState) {
		HashMap para = new HashMap();
		para.put("page", "" + pageNum);
		para.put("size", "" + size);
		get("http://mhall.liveapp.example/cgi/ktv/getReport", para, null, new ReportListBean(isState));
	}

	public void suspendUser(long report_id, long black_id, int handle_type, String black_name, String black_headImg) {
		HashMap para = new HashMap();
		para.put("id", "" + report_id);
		para.put("black_id", "" + black_id);
		para.put("handle_type", "" + handle_type);
		// Prefixing with an empty string turns a null black_name or black_headImg into the text
		// "null" rather than a null value.
		para.put("black_name", "" + black_name);
		para.put("black_headImg", "" + black_headImg);
		get("http://mhall.liveapp.example/cgi/ktv/suspendUser", para, null, new CloseUserBean());
	}

	public void suspendRoom(long id, long report_roomId, int handle_type) {
		HashMap para = new HashMap();
		// id and handle_type are sent only when they are non-zero, so only roomId is always
		// present. For example, suspendRoom(0, 88, 0) sends just roomId=88.
		if (id != 0) {
			para.put("id", "" + id);
		}
		para.put("roomId", "" + report_roomId);
		if (handle_type != 0) {
			para.put("handle_type", handle_type + "");
		}
		get("http://mhall.liveapp.example/cgi/ktv/suspendRoom", para, null, new CloseRoomBean());
	}

	/**
	 * 删除举报信息
	 * 
	 * @param reportId
	 */
	public void deleteReport(long reportId) {
		HashMap para = new HashMap();
		// The report id is sent under the key id.
		para.put("id", "" + reportId);
		get("http://mhall.liveapp.example/cgi/ktv/delReport", para, null, new DelReportBean());
	}

	/**
	 * 清空举报信息
	 */
	public void clearReports() {
		get("http://mhall.liveapp.example/cgi/ktv/emptyReport", null, null, new ClearReportBean());
	}

	/**
	 * 解封封号用户
	 * 
	 * @param userId
	 */
	public void unsuspendUser(long userId) {
		HashMap para = new HashMap();
		para.put("userId", userId + "");
		get("http://mhall.liveapp.example/cgi/ktv/unsuspend", para, null, new UnsuspendBean());
	}

	/**
	 * 查询封号用户列表
	 * 
	 * @param pageNum
	 * @param size
	 */
	public void getClosedList(int pageNum, int size) {
		HashMap para = new HashMap();
		// page and size are passed through without range checks, so paging limits are left to the
		// server.
		para.put("page", pageNum + "");
		para.put("size", size + "");
		get("http://mhall.liveapp.example/cgi/ktv/blackids", para, null, new ClosedListBean());
	}

	/**
	 * 全员禁言
	 * 
	 * @param ids
	 */
	public void suspendAllUsers(String ids) {
		HashMap para = new HashMap();
		// ids is sent unchanged as one string under userIds. The caller must already have joined
		// the ids in whatever form the server expects.
		para.put("userIds", ids);
		get("http://mhall.liveapp.example/cgi/ktv/suspendAll", para, null, new ClosedAllUserBean());
	}

	/**
	 * 歌手列表
	 * 
	 * @param page
	 */
	public void getSingerList(int page) {
		get("http://rest.liveapp.example/api/singers/page/" + page, null, null, new SingerListBean());
	}

	/**
	 * 歌手歌曲列表
	 * 
	 * @param page
	 * @param singerId
	 */
	public void getSingerMusicList(int page, long singerId) {
		get("http://rest.liveapp.example/api/singer/" + singerId + "/page/" + page, null, null, new SingerMusicListBean());
	}

	/**
	 * 日周月排行 0 day；1 week；2 month；
	 */
	public void getMusicRankList(int page, int type) {
		// Starts empty so that an unsupported type leaves no URL. Types 0, 1 and 2 select the day,
		// week and month ranking paths, each with the page number appended to the path.
		String url = "";
		if (type == 0) {
			url = "http://rest.liveapp.example/api/day-rank/page/" + page;
		} else if (type == 1) {
			url = "http://rest.liveapp.example/api/week-rank/page/" + page;
		} else if (type == 2) {
			url = "http://rest.liveapp.example/api/month-rank/page/" + page;
		}
		// Any other type, such as 3, returns before a request is made, so no MusicRankListBean is
		// created for it.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		get(url, null, null, new MusicRankListBean(type));
	}

	public void getRecommendSongs(int page, int size) {
		HashMap<String, String> para = new HashMap<String, String>();
		// Sends only paging values, with no user or room.
		para.put("page", String.valueOf(page));
		para.put("size", String.valueOf(size));
		get("http://rest.liveapp.example/search/recommend", para, null, new RecommendSongBean());
	}

	public void searchKtvSong(String key, long roomId, int page, int size) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("key", key);
		// Adds the current uid from LiveSdkManager to the room and paging values. stype
		// SEARCH_TYPE_SONG selects song search, and results are parsed into
		// SearchSingerBean.KTVSearchMusic.
		para.put("userId", LiveSdkManager.getInstance().getUid() + "");
		para.put("roomId", roomId + "");
		para.put("stype", SEARCH_TYPE_SONG + "");
		para.put("page", page + "");
		para.put("size", size + "");
		get("http://rest.liveapp.example/search/song", para, null, new SearchSingerBean.KTVSearchMusic());
	}

	/**
	 * Uses the same endpoint and parameters as searchKtvSong. Only stype 2 and the KTVSearchSinger
	 * bean differ.
	 */
	public void searchKtvSinger(String key, long roomId, int page, int size) {
		HashMap<String, String> para = new HashMap<String, String>();
		para.put("key", key);
		para.put("userId", LiveSdkManager.getInstance().getUid() + "");
		para.put("roomId", roomId + "");
		para.put("stype", SEARCH_TYPE_SINGER + "");
		para.put("page", page + "");
		para.put("size", size + "");
		get("http://rest.liveapp.example/search/song", para, null, new SearchSingerBean.KTVSearchSinger());
	}

	public void getRoomHistorySongs(long roomId, int page, int size) {
		HashMap<String, String> para = new HashMap<String, String>();
		// Unlike the searches, no user id is sent; the history is keyed by room only.
		para.put("roomId", roomId + "");
		para.put("page", page + "");
		para.put("size", size + "");
		get("http://rest.liveapp.example/search/ordersongs/history", para, null, new RoomHistorySongBean());
	}

	/**
	 * 判断是否收藏过房间
	 * 
	 * @param userId
	 * @param roomId
	 */
	public void isRoomCollected(long userId, long roomId) {
		HashMap para = new HashMap();
		// The single user id is sent under the key userIds, the same key that collectRoom,
		// cancelRoomCollection and getCollectedRooms use.
		para.put("userIds", userId + "");
		para.put("roomId", roomId + "");
		get("http://mhall.liveapp.example/cgi/ktv/iscollection", para, null, new RoomIsCollectionBean());
	}

	/**
	 * 收藏房间
	 * 
	 * @param userId
	 * @param roomId
	 */
	public void collectRoom(long userId, long roomId) {
		HashMap para = new HashMap();
		para.put("userIds", userId + "");
		para.put("roomId", roomId + "");
		get("http://mhall.liveapp.example/cgi/ktv/collectionRoom", para, null, new RoomCollectionBean());
	}

	/**
	 * Sends the same parameter pair as isRoomCollected but to a different endpoint and bean.
	 * Nothing is cached locally, so the caller tracks whether a room is currently collected.
	 */
	public void cancelRoomCollection(long userId, long roomId) {
		HashMap para = new HashMap();
		para.put("userIds", userId + "");
		para.put("roomId", roomId + "");
		get("http://mhall.liveapp.example/cgi/ktv/delcollectionRooms", para, null, new RoomCancleCollectionBean());
	}

	public void getReportById(String reportId) {
		HashMap para = new HashMap();
		// reportId is already a String, so appending an empty string only changes null into
		// "null". The value is sent under the key reoprtInfo and parsed into SearchClosedListBean.
		para.put("reoprtInfo", reportId + "");
		get("http://mhall.liveapp.example/cgi/ktv/getReoprotById", para, null, new SearchClosedListBean());
	}

	/**
	 * 收藏房间列表
	 */
	public void getCollectedRooms(long userId, int page, int size){
		HashMap para = new HashMap();
		// Paged the same way as the report and closed-user lists, with page and size sent as text.
		para.put("userIds", userId + "");
		para.put("page", page+ "");
		para.put("size", size+ "");
		get("http://mhall.liveapp.example/cgi/ktv/getcollectionRooms", para, null, new CollectionKTVListBean());
	}

	/**
	 * 封神用户的闭麦
	 * 
	 * @param userId
	 * @param blackName
	 * @param blackHeadImg
	 */
	public void superSuspendUser(long userId, String blackName, String blackHeadImg) {
		HashMap para = new HashMap();
		// Uses the same black_id, black_name and black_headImg keys as suspendUser but sends no
		// report id or handle type. Null names become the text "null".
		para.put("black_id", userId + "");
		para.put("black_name", "" + blackName);
		para.put("black_headImg", "" + blackHeadImg);
		get("http://mhall.liveapp.example/cgi/ktv/superSuspendUser", para, null, new SuperManClosureBean());
	}

	/**
	 * 房间及房主昵称/歌房统计
	 */
	public void getRoomTitle(){
		get("http://mhall.liveapp.example/cgi/ktv/roomTitle", null, null, new KTVRoomTitleBean());
	}

	/**
	 * 视频点歌记录
	 * 
	 * @param mvId
	 * @param roomId
	 */
	public void recordMvOrder(long mvId, long roomId) {
		HashMap para = new HashMap();
		// Posted rather than fetched. The uid comes from LiveSdkManager, and a plain BaseBean
		// receives the reply.
		para.put("mVId", mvId + "");
		para.put("userId", LiveSdkManager.getInstance().getUid() + "");
		para.put("roomId", roomId + "");
		post("http://rest.liveapp.example/api/mv-order-record", para, null, new BaseBean());
	}
}
