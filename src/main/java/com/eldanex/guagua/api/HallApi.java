/*
 * Sends the hall HTTP requests through the inherited get and post helpers. Each method builds a
 * URL, optional form parameters and optional headers, then hands the base request a fresh bean
 * that receives the response. Calls that need a session read the current user from UserSession at
 * call time, so a user must be logged in before they run. No state is kept between calls.
 */
package com.eldanex.guagua.api;

import android.text.TextUtils;

import com.eldanex.community.bean.LoginResolve;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.bean.PhoneVerficode;
import com.eldanex.guagua.bean.sc.RealNamePhoneVerficode;
import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.bean.sc.ScGiftList;
import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.bean.UserBalance;

import java.util.HashMap;
import java.util.Map;

/**
 * 大厅HTTP接口
 * 
 */
public class HallApi extends SimpleRequest {

    /**
     * Builds a new header map on every call from the current user's authtoken, guagua_id as a
     * decimal string, and meck; only fetchBalance uses it.
     */
    private HashMap<String, String> authHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("authtoken", com.eldanex.community.storage.UserSession.getCurrentUser().authtoken);
        headers.put("guagua_id", String.valueOf(com.eldanex.community.storage.UserSession.getCurrentUser().guagua_id));
        headers.put("meck", com.eldanex.community.storage.UserSession.getCurrentUser().meck);
        return headers;
    }

    /**
     * @category 获取用户余额
     */
    public int fetchBalance() {
        String url = "http://hall.api.example/user/fortune.do";
        // The int from the base get is returned unchanged; the balance itself arrives in the
        // UserBalance bean.
        return super.get(url, null, authHeaders(), new UserBalance());
    }

    /**
     * @category 获取Cqs服务器列表
     */
    public void fetchCqsServer() {
        String url = "http://hall.api.example/system/getserver.do?type=cqs";
        // Posts with no parameters or headers. fetchMyCqsServer hits the same endpoint and differs
        // only in the bean that takes the reply, ScCqsServer.MyCqsServer.
        super.post(url, null, null, new ScCqsServer());
    }

    /**
     * @category 获取我的CQS服务器列表
     */
    public void fetchMyCqsServer() {
        String url = "http://hall.api.example/system/getserver.do?type=cqs";
        super.post(url, null, null, new ScCqsServer.MyCqsServer());
    }

    /**
     * 
     * @category 获取礼物列表 <br>
     * @param lastTime
     */
    public void fetchGiftList(String lastTime) {
        String url;
        // TextUtils.isEmpty treats null and empty alike, so both fetch the whole list; a value
        // such as 1500 is appended as timestamp=1500.
        if (!TextUtils.isEmpty(lastTime)) {
            url = "http://hall.api.example/room/getgiftlist.do?timestamp=" + lastTime;
        } else {
            url = "http://hall.api.example/room/getgiftlist.do";
        }

        super.get(url, null, null, new ScGiftList());
    }

    /**
     * @param sn 登录的guagua_id
     * @param pwd 手机登录密码
     * @category 登录瓜瓜
     */
    public void loginByUid(String sn, String pwd) {
        String url = "http://mhall.api.example/cgi/login/uidLogin";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", sn);
        params.put("password", pwd);

        super.post(url, params, null, new LoginResolve.GuaguaLoginResolve("phone"));
    }

    /**
     * @param phone
     * @param get_msa_code
     * @param verify_code
     * @category 请求手机验证码
     */
    public void requestPhoneCode(String phone, String get_msa_code, String verify_code) {
        String url = "http://hall.api.example/user/getmsgcode.do";
        // The second argument is sent under the key inputcode, while the third keeps its name as
        // verify_code.
        HashMap<String, String> multiValueMap = new HashMap<String, String>();
        multiValueMap.put("phone", phone);
        multiValueMap.put("inputcode", get_msa_code);
        multiValueMap.put("verify_code", verify_code);
        super.post(url, multiValueMap, null, new PhoneVerficode());
    }

    /**
     * 
     * @category 发送手机绑定验证码 <br>
     * @param phone
     */
    public void sendBindCode(String phone) {
        String url = "http://hall.api.example//user/sendbindcode.do";
        HashMap<String, String> multiValueMap = new HashMap<String, String>();
        Map<String, String> header = new HashMap<String, String>();
        // This call authenticates with a cookie instead of authHeaders, joining the authtoken and
        // guagua_authtoken into one header value separated by a semicolon.
        header.put("cookie", "login.authToken=" + UserSession.getCurrentUser().authtoken + ";guagua.authToken.login="
                + UserSession.getCurrentUser().guagua_authtoken);
        multiValueMap.put("phone", phone);
        super.post(url, multiValueMap, header, new RealNamePhoneVerficode());
    }

}
