/*
 * Builds a fresh string map on each call to getParams, filled from Build, the static fields of
 * LiveApplication and the UserSession user. One timestamp is read per call. It is sent as
 * cleartext, and after CipherUtils.init it is also encrypted together with the user id as
 * ciphertext. Because the map is rebuilt each time, the timestamp and ciphertext always match the
 * moment of that call.
 */
package com.eldanex.community.request;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.storage.UserSession;
import com.eldanex.crypto.util.CipherUtils;
import com.eldanex.live.lib.net.http.HttpConfig;
import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;

/**
 * Header 配置类
 */
public class HeaderConfig implements HttpConfig
{
    @Override
    public HashMap<String, String> getParams()
    {
        HashMap<String, String> headers = new HashMap<String, String>();
        String brand = "" + Build.MANUFACTURER;
        // 加了brand，可能会超过长度，这里做兼容
        String mobile = brand + " " + Build.MODEL;
        // The manufacturer, a space and the model are cut to their first 20 characters: an
        // 8-character manufacturer with a 15-character model gives 24, so the last 4 are dropped.
        if (mobile.length() > 20)
        {
            mobile = mobile.substring(0, 20);
        }
        String version = Build.VERSION.RELEASE;
        headers.put("did", LiveApplication.deviceId);
        headers.put("did2", LiveApplication.appFlavor);
        // TextUtils.isEmpty is true for both null and "", so in either case this key and the next
        // conditional one are left out, not sent blank.
        if (!TextUtils.isEmpty(LiveApplication.userAgent))
        {
            headers.put("imsi", LiveApplication.userAgent);
        }
        if (!TextUtils.isEmpty(LiveApplication.osVersion))
        {
            headers.put("mac", LiveApplication.osVersion);
        }
        headers.put("network", LiveApplication.networkType);
        headers.put("oemid", "53");
        headers.put("version", LiveApplication.appVersion);
        headers.put("", version);
        headers.put("language", LiveApplication.countryCode);
        headers.put("channel", LiveApplication.channel);
        headers.put("umeng-channel", AnalyticsConfig.getChannel(LiveApplication.getInstance2()));
        headers.put("mobile", mobile);
        headers.put("", LiveApplication.sessionCount + "");
        headers.put("userid", String.valueOf(UserSession.getUserId()));
        headers.put("Referer", "http://tiantian.qq.com");
        headers.put("signtype", "2");
        // The single reading feeds both cleartext and ciphertext, so the two stay paired to the
        // same millisecond.
        long currentTimeMillis = System.currentTimeMillis();
        headers.put("", String.valueOf(currentTimeMillis));
        headers.put("cleartext", String.valueOf(currentTimeMillis) + "");
        headers.put("meck", UserSession.getMeck());
        // init runs on every call, before encrypt takes the user id and the timestamp read above.
        CipherUtils.init();
        headers.put("ciphertext", CipherUtils.encrypt(UserSession.getUserId(), currentTimeMillis));
        headers.put("webToken", UserSession.getCurrentUser().webToken);
        Log.i("HeaderConfig", LiveApplication.appFlavor + "");
        return headers;
    }
}
