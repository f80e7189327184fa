/*
 * Keeps the logged-in user's profile and QQ credentials in static caches backed by the "jufan"
 * preferences, loading each lazily on first read. setLogin caches and persists a user, then pushes
 * its ids and tokens into LiveSdkManager and RoomManager. The event handler repeats that push from
 * the cached user when fetching user info fails. Login state is judged only by the stored web
 * token, and logout clears the QQ and token preferences plus both caches.
 */
package com.eldanex.community.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.ThirdUserInfo;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.bean.UserInfoError;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*** 存储用户信息 */
public final class UserSession {

    /**
     * A null value means the next getCurrentUser call rebuilds the user from preferences; logout
     * resets it to null.
     */
    private static LiveUserInfo currentUser;
    private static ThirdUserInfo.QQUserInfo qqUserInfo;

    private UserSession() {
        // 注册接受事件器
        EventBusManager.getInstance().register(this);
    }

    /**
     * The eager instance exists so its constructor registers with the event bus; this happens when
     * the class is first loaded by any static call.
     */
    private static UserSession instance = new UserSession();

    /*** 获取当前用户的ID */
    public static long getUserId() {
        LiveUserInfo user = getCurrentUser();
        return user == null ? -1 : user.guagua_id;
    }

    public static String getUserName() {
        LiveUserInfo user = getCurrentUser();
        return user == null ? "" : user.guagua_name;
    }

    public static String getMeck() {
        LiveUserInfo user = getCurrentUser();
        return user == null ? "" : user.meck;
    }


    public static boolean isLoggedIn() {
        String storedToken = PreferenceUtils.getString(LiveApplication.getInstance(), "jufan",
                "jufan_web_token");
        // A missing or empty stored web token counts as logged out, whatever the cached user
        // holds.
        boolean isLogin = TextUtils.isEmpty(storedToken) ? false : true;
        return isLogin;
    }

    /**
     * The user must be non-null, because its fields are read for the SDK init. currentUser is
     * assigned before saveUserInfo runs, since saveUserInfo checks currentUser's guagua_authtoken.
     * syncRoomUser runs last, so getCurrentUser returns this new user.
     */
    public static void setLogin(LiveUserInfo user) {
        currentUser = user;
        UserSession.saveUserInfo(user);
        LiveSdkManager.getInstance().init(currentUser.guagua_id, currentUser.meck, currentUser.guagua_name, UserSession.getOpenId(),
                UserSession.getAccessToken());
        LiveSdkManager.getInstance().setWebToken(currentUser.webToken);
        LiveSdkManager.getInstance().setAuthToken(currentUser.authtoken);
        syncRoomUser();
    }
    /**
     * Copies uid, name, meck (into mesk) and the device id into a fresh RoomUser and hands it to
     * RoomManager.
     */
    private static void syncRoomUser() {
        LiveUserInfo user = getCurrentUser();
        RoomUser roomUser = new RoomUser();
        roomUser.uid = user.guagua_id;
        roomUser.name = user.guagua_name;
        roomUser.did = LiveApplication.deviceId;
        roomUser.mesk = user.meck;
        RoomManager.getInstance().setLoginUser(roomUser);
    }

    /**
     * 用户信息请求过程中产生错误时，需要把当前用户的基本信息设置到 sdk 缓存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoError(UserInfoError event) {
        // Runs on the main thread. It rebuilds the SDK cache from the stored user and sets all
        // three avatar sizes to the mid-size URL; the room user is synced even when info is null.
        LiveUserInfo info = getCurrentUser();
        if (info != null) {
            LiveSdkManager.getInstance().init(info.guagua_id, info.meck, info.guagua_name, UserSession.getOpenId(),
                    UserSession.getAccessToken());
            LiveSdkManager.getInstance().getRoomUserInfo().headImgBig = info.headImgMid;
            LiveSdkManager.getInstance().getRoomUserInfo().headImgMid = info.headImgMid;
            LiveSdkManager.getInstance().getRoomUserInfo().headImgSmall = info.headImgMid;
            LiveSdkManager.getInstance().setWebToken(info.webToken);
            LiveSdkManager.getInstance().setAuthToken(info.authtoken);
            Log.i("devlog", "*********onEventUserInfoError***********");
        }
        syncRoomUser();
    }

    /*** 应用已在运行时被带 roomid 从外部启动：直接进入该 KTV 房间 */
    public static void enterPendingRoom(Context context, int roomId) {
        LiveSdkManager.getInstance().enterKtvRoom(context, roomId, "", "", 0, 1);
    }

    /*** 获取jufan的用户信息 */
    public static LiveUserInfo getCurrentUser() {
        LiveApplication application = LiveApplication.getInstance2();
        // The first call builds the user from preferences; the result stays cached until logout
        // clears it.
        if (currentUser == null) {
            currentUser = new LiveUserInfo();
            currentUser.webToken = PreferenceUtils.getString(application, "jufan",
                    "jufan_web_token");
            currentUser.guagua_id = AppUtils.parseLongSafe(PreferenceUtils.getString(application, "jufan",
                    "jufan_uid"));
            currentUser.meck = PreferenceUtils.getString(application, "jufan", "jufan_meck");
            currentUser.guagua_name = PreferenceUtils.getString(application, "jufan", "jufan_name");
            currentUser.authtoken= PreferenceUtils.getString(application, "jufan", "authToken");
            
        }
        // This runs on every call while the field is empty, so a stored guagua_authToken also
        // fills a user passed to setLogin without one.
        if (TextUtils.isEmpty(currentUser.guagua_authtoken)) {
        	currentUser.guagua_authtoken = PreferenceUtils.getString(application, "jufan", "guagua_authToken");
		}
        return currentUser;
    }

    public static ThirdUserInfo.QQUserInfo getQqUserInfo() {
        // loadQqUserInfo always returns an object, so after the first call the cache, including
        // its computed expires_in, is kept until logout.
        if (qqUserInfo == null) {
            qqUserInfo = UserSession.loadQqUserInfo();
        }
        return qqUserInfo;
    }

    public static void logout() {
        // Preferences are cleared before the caches are nulled, so the next reads reload from the
        // cleared values.
        UserSession.clearQqUserInfo();
        UserSession.qqUserInfo = null;
        UserSession.currentUser = null;
    }

    public static String getOpenId() {
        ThirdUserInfo.QQUserInfo qqUser = getQqUserInfo();
        if (qqUser != null) {
            return qqUser.openid;
        }
        return "";
    }

    public static String getAccessToken() {
        ThirdUserInfo.QQUserInfo qqUser = getQqUserInfo();
        if (qqUser != null) {
            return qqUser.access_token;
        }
        return "";
    }

    /*** 获取QQ的用户详细信息 */
    public static ThirdUserInfo.QQUserInfo loadQqUserInfo() {
        String expiresIn = PreferenceUtils.getString(LiveApplication.getInstance(), "jufan", "expires_in");
        long expiresInMs = AppUtils.parseLongSafe(expiresIn);

        // The stored value is an absolute time in milliseconds, converted here to seconds
        // remaining. For example, now + 7,200,000 ms gives "7200", and a past expiry gives a
        // negative number.
        long duration = (expiresInMs - System.currentTimeMillis()) / 1000;

        LiveApplication application = LiveApplication.getInstance2();
        // QQUserInfo is an inner class, so it needs an enclosing ThirdUserInfo instance to be
        // created.
        ThirdUserInfo.QQUserInfo info = new ThirdUserInfo().new QQUserInfo();
        info.expires_in = duration + "";
        info.openid = PreferenceUtils.getString(application, "jufan", "openid");
        info.access_token = PreferenceUtils.getString(application, "jufan", "access_token");
        info.pay_token = PreferenceUtils.getString(application, "jufan", "pay_token");
        info.pfkey = PreferenceUtils.getString(application, "jufan", "pfkey");
        info.pf = PreferenceUtils.getString(application, "jufan", "pf");

        return info;
    }

    /*** 清空QQ的用户详细信息 */
    public static void clearQqUserInfo() {
        LiveApplication application = LiveApplication.getInstance2();
        // 登出 QQ 通行证
        PreferenceUtils.putString(application, "jufan", "openid", "");
        PreferenceUtils.putString(application, "jufan", "access_token", "");
        PreferenceUtils.putString(application, "jufan", "pay_token", "");
        PreferenceUtils.putString(application, "jufan", "pfkey", "");
        PreferenceUtils.putString(application, "jufan", "pf", "");
        // 并清空本地存储
        PreferenceUtils.putString(application, "jufan", "jufan_meck", "");
        // Clearing this token is what makes isLoggedIn report false. jufan_uid, jufan_name and
        // guagua_authToken are left in place, so getCurrentUser after logout still reloads the
        // previous id and name.
        PreferenceUtils.putString(application, "jufan", "jufan_web_token", "");
        PreferenceUtils.putString(application, "jufan", "authToken", "");
    }

    private static void saveUserInfo(LiveUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        LiveApplication application = LiveApplication.getInstance2();

        PreferenceUtils.putString(application, "jufan", "jufan_web_token", userInfo.webToken);
        PreferenceUtils.putString(application, "jufan", "jufan_uid", userInfo.guagua_id + "");
        PreferenceUtils.putString(application, "jufan", "jufan_meck", userInfo.meck);
        PreferenceUtils.putString(application, "jufan", "jufan_name", userInfo.guagua_name);
        PreferenceUtils.putString(application, "jufan", "authToken", userInfo.authtoken);
        // The check reads currentUser, which setLogin has already set to userInfo. An empty
        // guagua_authtoken therefore never overwrites the stored one.
        if (!TextUtils.isEmpty(currentUser.guagua_authtoken)) {
        	PreferenceUtils.putString(application, "jufan", "guagua_authToken", userInfo.guagua_authtoken);
		}
    }
}
