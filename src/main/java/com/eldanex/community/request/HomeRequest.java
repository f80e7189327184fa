/*
 * Sends the app's login, account, home page, room collection, profile, search and ranking
 * requests. Each public method builds a new parameter map from its arguments, the static
 * LiveApplication fields or the current UserSession user. It then calls the inherited get or post
 * with an endpoint, that map, an optional third map and a new bean; the bean class, and any tag
 * given to its constructor, selects how the reply is handled. The third map carries extras such as
 * the two-token cookie or the authtoken and guagua_id pair from buildAuthParams. The class keeps
 * no fields, so its methods do not depend on each other's call order.
 */
package com.eldanex.community.request;

import android.text.TextUtils;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.Advertisement;
import com.eldanex.community.bean.AnchorListBean;
import com.eldanex.community.bean.ApplyLogoutBean;
import com.eldanex.community.bean.Authentication;
import com.eldanex.community.bean.BannerBean;
import com.eldanex.community.bean.BindBean;
import com.eldanex.community.bean.CollectionBean;
import com.eldanex.community.bean.CollectionListBean;
import com.eldanex.community.bean.CollectionStateBean;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.KTVHallDataBean;
import com.eldanex.community.bean.IsOpenBean;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.bean.ModifyUserInfo;
import com.eldanex.community.bean.PushState;
import com.eldanex.community.bean.ReportDidResult;
import com.eldanex.community.bean.RichToTalListBean;
import com.eldanex.community.bean.RichWeekListBean;
import com.eldanex.community.bean.SearchKTVBean;
import com.eldanex.community.bean.SendLogoutCodeBean;
import com.eldanex.community.bean.SensitiveLibResolve;
import com.eldanex.community.bean.UpdateVersion;
import com.eldanex.community.bean.UserInfoOld;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.bean.FansList;
import com.eldanex.guagua.bean.GuaPlayUserInfoBean;
import com.eldanex.live.lib.net.http.MergedParamsRequest;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 大厅相关请求
 */
public class HomeRequest extends MergedParamsRequest
{

    /**
     * Sends the code from a third-party sign-in with the device id, channel, app version and the
     * same oemid that HeaderConfig uses. loginByOpenId posts to the same endpoint with openid and
     * openkey instead of a code. Both pass loginType to LoginResolve, so the reply handling knows
     * which path produced it.
     */
    public void loginByCode(String code, String loginType)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", LiveApplication.deviceId);
        params.put("channel", LiveApplication.channel);
        params.put("version", LiveApplication.appVersion);
        params.put("oemid", String.valueOf(53));
        params.put("code", code);
        params.put("loginType", loginType);
        post("http://api.example/cgi/login/thirdparty", params, null, new LoginResolve(loginType));
    }

    /**
     * Same fields and endpoint as loginByCode, with openid and openkey in place of the code.
     */
    public void loginByOpenId(String loginType, String openid, String openkey)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("did", LiveApplication.deviceId);
        params.put("channel", LiveApplication.channel);
        params.put("version", LiveApplication.appVersion);
        params.put("oemid", String.valueOf(53));
        params.put("loginType", loginType);
        params.put("openid", openid);
        params.put("openkey", openkey);
        post("http://api.example/cgi/login/thirdparty", params, null, new LoginResolve(loginType));
    }

    /**
     * 断线自动重连
     */
    public void renewLogin(String uid, String meck)
    {
        // Unlike the third-party logins this sends only uid and meck, with no device or channel
        // fields. It tags LoginResolve with "renew" so the reply can be told apart from a fresh
        // login.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("meck", meck);
        post("http://api.example/cgi/login/period", params, null, new LoginResolve("renew"));
    }

    /**
     * 查询绑定信息
     * 
     * @param id
     */
    public void queryBind(long id)
    {
        // The id goes in the third map and the parameter map is null, whereas most methods here
        // put their arguments in the parameter map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", id + "");
        post("http://web.example/user/queryBind.do", null, params, new BindBean());

    }

    /**
     * 取消账号注销短信验证码
     * 
     * @param phone
     */
    public void cancelLogoutSms(String phone)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        Map<String, String> header = new HashMap<String, String>();
        // The cookie joins the current user's authtoken and guagua_authtoken as two name=value
        // pairs split by a semicolon; with "a" and "b" it reads
        // login.authToken=a;guagua.authToken.login=b. applyAccountCancel and bindPhone build the
        // same string, so a change to its format must be made in all three.
        header.put("cookie", "login.authToken=" + UserSession.getCurrentUser().authtoken
                + ";guagua.authToken.login=" + UserSession.getCurrentUser().guagua_authtoken);
        post("http://web.example/user/cancelSendPhoneSms.do", params, header, new SendLogoutCodeBean());
    }

    /**
     * 注销账号
     * 
     * @param phone
     * @param token
     */
    public void applyAccountCancel(String phone, String token)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("token", token);
        Map<String, String> header = new HashMap<String, String>();
        // Same cookie as in cancelLogoutSms; phone and token travel as parameters while the cookie
        // identifies the account.
        header.put("cookie", "login.authToken=" + UserSession.getCurrentUser().authtoken
                + ";guagua.authToken.login=" + UserSession.getCurrentUser().guagua_authtoken);
        post("http://web.example/user/accountCancel.do", params, header, new ApplyLogoutBean());
    }

    /**
     * 系统初始化配置
     */
    public void getInitConfig()
    {
        // No parameters and no third map; IsOpenBean handles whatever comes back.
        post("http://web.example/system/init.do", null, null, new IsOpenBean());
    }

    /**
     * 手机号注册登录，注册后直接登录
     */
    public void registerByPhone(String phone, String code, String password)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        // The reply goes through LoginResolve tagged "register", so a successful registration is
        // handled by the same login path as the other login calls.
        post("http://api.example/cgi/login/phone", params, null, new LoginResolve("register"));
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String token)
    {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> header = new HashMap<String, String>();
        // Only the token is a parameter; the account is identified by the same two-token cookie
        // built in cancelLogoutSms.
        header.put("cookie", "login.authToken=" + UserSession.getCurrentUser().authtoken
                + ";guagua.authToken.login=" + UserSession.getCurrentUser().guagua_authtoken);
        params.put("token", token);
        post("http://web.example/user/bindphone.do", params, header, new Authentication());
    }

    /**
     * 上传设备号
     */
    public void reportDid()
    {
        Logger.info("HomeRequest", "reqReportDID()");
        Map<String, String> params = new HashMap<String, String>();
        // The device id is sent under the key idfa together with oemid, through get rather than
        // post, and ReportDidResult takes the reply.
        params.put("idfa", LiveApplication.deviceId);
        params.put("oemid", String.valueOf(53));
        get("http://api.example/cgi/partner/report", params, null, new ReportDidResult());
    }

    /**
     * 获取视频热门标签
     */
    public void getVideoHotLabel()
    {
        get("http://web.example/index/getvideohotlabel.do", new HashMap<String, String>(), null, new
                AnchorListBean.ShipinBean());
    }

    /**
     * 获取语音热门标签（语音首页的房间分区）
     */
    public void requestAudioRooms()
    {
        get("http://web.example/index/getaudiohotlabel.do", new HashMap<String, String>(), null, new
                AnchorListBean.YuyinBean());
    }

    /**
     * 热门列表（视频首页的banner）
     */
    public void requestHotList(int offset, String type)
    {
        Map<String, String> params = new HashMap<String, String>();
        // offset is turned into text with + "", so 0 is sent as "0"; requestKtvHall reaches the
        // same endpoint with page and size instead.
        params.put("offset", offset + "");
        params.put("type", type);
        get("http://web.example/index/gethotlist.do", params, null, new HotListDataInfo());
    }

    /**
     * One page of the KTV hall's rooms (HallKTVFragment); the event carries refreshType.
     */
    public void requestKtvHall(int page, String type, int pageSize, int refreshType)
    {
        // Shares the endpoint of requestHotList but sends page and size in place of offset;
        // refreshType is never sent and only reaches the KTVHallDataBean constructor.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("type", type);
        params.put("size", pageSize + "");
        get("http://web.example/index/gethotlist.do", params, null, new KTVHallDataBean(refreshType));
    }

    /**
     * 获取首页banner
     */
    public void getBanner()
    {
        get("http://web.example/index/getbanner.do", new HashMap<String, String>(), null, new BannerBean());
    }

    /**
     * 获取用户信息
     */
    public void getLiveUserInfo(long targetUid)
    {
        Map<String, String> params = new HashMap<String, String>();
        // The target uid is sent as decimal text with no third map, unlike getOldUserInfo, which
        // adds the auth pair.
        params.put("targetUid", targetUid + "");
        get("http://api.example/cgi/user/getUserInfo", params, null, new LiveUserInfo());
    }

    /**
     * 修改用户信息
     * 
     * @param nickname 昵称
     * @param description 描述
     * @param place 地理位置
     * @param gender 性别
     */
    public void saveUserInfo(String nickname, String description, String place, String gender)
    {
        Logger.info("HomeRequest", "CLASS HomeRequest,FUNC reqSaveUserInfo(),RUN...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("", System.currentTimeMillis() + "");
        // The session's openid and web token go with every save, whichever fields are set.
        params.put("openid", UserSession.getOpenId());
        params.put("webToken", UserSession.getCurrentUser().webToken);
        // type tells ModifyUserInfo what changed: it starts at 1, a place sets 3 and a gender sets
        // 2. Gender is checked last, so with both place and gender given the result is 2; with
        // only a nickname or a description it stays 1.
        int type = 1;

        // Null or empty fields are left out of the map, so only the fields actually given are
        // sent.
        if (!TextUtils.isEmpty(nickname))
        {
            params.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(description))
        {
            params.put("description", description);
        }
        if (!TextUtils.isEmpty(place))
        {
            params.put("place", place);
            type = 3;
        }
        if (!TextUtils.isEmpty(gender))
        {
            params.put("gender", gender);
            type = 2;
        }
        post("http://api.example/cgi/user/saveUserInfo", params, null, new ModifyUserInfo(type));
    }

    /**
     * 获取敏感词词库
     * 
     * @param timestamp 时间戳
     */
    public void getSensitiveLib(long timestamp)
    {
        // Logs the call, then sends the caller's timestamp as decimal text; SensitiveLibResolve
        // handles the reply.
        Logger.info("HomeRequest", "reqGetSensitiveLib()");
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", String.valueOf(timestamp));
        get("http://api.example/cgi/setting/badWords", params, null, new SensitiveLibResolve());
    }

    /**
     * 获取消息推送的状态
     */
    public void getPushStatus()
    {
        get("http://api.example/cgi/message/getUserPushStatus", null, null, new PushState.GET());
    }

    /**
     * 版本更新
     */
    public void checkVersion()
    {
        Map<String, String> params = new HashMap<String, String>();
        String appVersionName = AppUtils.getAppVersionName(LiveApplication.getInstance2());
        params.put("", appVersionName);
        get("http://web.example/system/checkversion.do", null, null, new UpdateVersion());
    }

    /**
     * Builds a new map from the current user's authtoken and guagua_id, read at call time. It is
     * passed as the third map by the room collection calls, getTopPayFans and getOldUserInfo.
     * guagua_id goes through String.valueOf, so an id of 42 is sent as "42".
     */
    private HashMap<String, String> buildAuthParams()
    {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("authtoken", UserSession.getCurrentUser().authtoken);
        headers.put("guagua_id", String.valueOf(UserSession.getCurrentUser().guagua_id));
        return headers;
    }

    /**
     * 送礼榜单
     */
    public void getTopPayFans(int roomId)
    {
        // The room id is sent as text with the auth pair; FansList handles the reply.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", String.valueOf(roomId));
        get("http://web.example/room/gettoppay.do", params, buildAuthParams(), new FansList());
    }

    /**
     * 判断是否收藏该房间
     */
    public void getRoomState(int roomId)
    {
        // getRoomState, addRoom and cancelRoom send the same room_id and auth pair and differ only
        // in endpoint and bean type.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", String.valueOf(roomId));
        get("http://web.example/room/getroomstate.do", params, buildAuthParams(), new CollectionStateBean());
    }

    /**
     * 收藏房间
     */
    public void addRoom(int roomId)
    {
        // Adding a room goes through get, not post, like the other room collection calls.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", String.valueOf(roomId));
        get("http://web.example/room/addroom.do", params, buildAuthParams(), new CollectionBean.AddRoom());
    }

    /**
     * 取消收藏房间
     */
    public void cancelRoom(int roomId)
    {
        // Cancelling mirrors addRoom with its own endpoint and CollectionBean.CancelRoom as the
        // handler.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("room_id", String.valueOf(roomId));
        get("http://web.example/room/cancelroom.do", params, buildAuthParams(), new CollectionBean.CancelRoom());
    }

    /**
     * 收藏房间列表
     */
    public void getRoomList(int index, int pagesize)
    {
        // The collected room list is paged by page and size alone; no room id is sent, only the
        // auth pair identifies whose list it is.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", index + "");
        params.put("size", pagesize + "");
        get("http://web.example/room/getroomlist.do", params, buildAuthParams(), new CollectionListBean());
    }

    /**
     * The user's GuaguaPlay state (receive_status 1: its channel messages are shown), polled by the voice/video shell
     */
    public void requestPolling(long userId)
    {
        // The user id is sent as decimal text under userId, with no third map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId + "");
        get("http://api.example/cgi/user/guaPlayInfo", params, null, new GuaPlayUserInfoBean());
    }

    /**
     * The launch advertisement (ADVActivity's), kept by HomeAdvertiseManager; the tree names no address for it
     */
    public void getAdvertisement()
    {
        get("http://api.example/cgi/ad/launch", null, null, new Advertisement());
    }

    /**
     * 获取user旧信息
     * 
     * @param targetId 目标ID
     */
    public void getOldUserInfo(long targetId)
    {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the target id under userId with the auth pair, unlike getLiveUserInfo, which sends
        // targetUid without it.
        params.put("userId", targetId + "");
        get("http://web.example/user/getuserinfo.do", params, buildAuthParams(), new UserInfoOld());
    }

    /**
     * K搜索
     */
    public void searchKtv(String content, int index, int pageSize)
    {
        Map<String, String> params = new HashMap<String, String>();
        // The search text goes under key, and index and pageSize become the page and size values.
        params.put("key", content);
        params.put("page", index + "");
        params.put("size", pageSize + "");
        get("http://api.example/cgi/search/resultlist/2.0", params, null, new SearchKTVBean());
    }

    /** One page of the weekly rich list (RichListActivity). */
    public void getRichWeekList(int page)
    {
        Map<String, String> params = new HashMap<String, String>();
        // Only the page number is sent; getRichTotalList does the same against the all-time
        // ranking endpoint.
        params.put("page", page + "");
        get("http://api.example/cgi/rank/richWeek", params, null, new RichWeekListBean());
    }

    /** One page of the all-time rich list (RichListActivity). */
    public void getRichTotalList(int page)
    {
        // Same single page parameter as getRichWeekList, handled by RichToTalListBean.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        get("http://api.example/cgi/rank/richTotal", params, null, new RichToTalListBean());
    }
}
