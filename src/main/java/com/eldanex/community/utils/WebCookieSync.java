/*
 * Writes session and device values as separate cookies for one web page URL, but only when
 * isOwnSite accepts that URL; clearWebCookies removes every cookie. syncWebCookies takes the
 * logged-in user from UserSession, or builds a guest record with the configured guest id and empty
 * tokens. It then sets one cookie per name through appendCookie and flushes them with
 * CookieSyncManager.
 */
package com.eldanex.community.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.util.PrefsUtil;

/**
 * webview cookie同步
 * 
 * 
 */
public class WebCookieSync {
	
	/**同步cookie*/
	public static void syncWebCookies(Context context,String url) {
		// Any other URL returns before anything is written, so this method sets no account or
		// device cookies for such hosts.
		if (!isOwnSite(url)) {
			return;
		}
        // createInstance must run before CookieSyncManager.getInstance() is used at the end of the
        // method.
        CookieSyncManager.createInstance(context); //创建对象
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        
        LiveUserInfo userInfo = UserSession.getCurrentUser();
        // A logged-out user still gets a guagua_id cookie, set to the guest id, plus empty token
        // cookies. For the same URL these replace token values left by an earlier login.
        if(!UserSession.isLoggedIn()) {
			userInfo = new LiveUserInfo();
	        userInfo.guagua_id = PlatformConfig.guestId;
	        userInfo.authtoken = "";
	        userInfo.meck = "";
	        userInfo.guagua_authtoken = "";
        }
        StringBuilder sb = new StringBuilder();
        appendCookie(sb,cookieManager,url,"guagua_id", String.valueOf(userInfo.guagua_id));
        appendCookie(sb,cookieManager,url,"authtoken", userInfo.authtoken);
        appendCookie(sb,cookieManager,url,"meck", userInfo.meck);
        appendCookie(sb,cookieManager,url,"guagua_authtoken", userInfo.guagua_authtoken);
        
        //设备信息
        String mobile = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
		// Manufacturer plus model is cut to its first 20 characters before becoming the mobile
		// cookie.
		if (mobile.length() > 20)
			mobile = mobile.substring(0, 20);
		// The sv cookie carries the Android release string.
		String sv = android.os.Build.VERSION.RELEASE;
	
		appendCookie(sb,cookieManager,url,"did",LiveApplication.deviceId);
		appendCookie(sb,cookieManager,url,"network",LiveApplication.networkType);
		appendCookie(sb,cookieManager,url,"mobile",mobile);
		appendCookie(sb,cookieManager,url,"oemid","53");
		appendCookie(sb,cookieManager,url,"version",LiveApplication.appVersion);
		appendCookie(sb,cookieManager,url,"sv",sv);
		appendCookie(sb,cookieManager,url,"language",LiveApplication.countryCode);
		appendCookie(sb,cookieManager,url,"channel",LiveApplication.channel);
		
		// The value is read from preferences with 0 when unset and is sent as decimal text in the
		// gs cookie.
		int scaletestType = PrefsUtil.getIntPrefOrDefault(LiveApplication.getInstance2(), "guagua", "key_rayscaletest", 0);//实验type
		appendCookie(sb ,cookieManager,url,"gs",String.valueOf(scaletestType));
	
        CookieSyncManager.getInstance().sync(); //同步cookie  
    }

	/** Whether the address, or a bare host, is on the app's own sites (*.example): only they get the account's cookies. */
	public static boolean isOwnSite(String url) {
		String host = url.contains("://") ? Uri.parse(url).getHost() : url;
		return host != null && host.endsWith(".example");
	}

	/**
	 * 拼接cookie字符串并设置到url，重复利用sb
	 */
	private static void appendCookie(StringBuilder sb,CookieManager cookieManager,String url, String name, String value) {
		// Cleared first so each call sets exactly one "name=value;" cookie. A null value is
		// appended as the text null, so a null authtoken becomes "authtoken=null;".
		sb.delete(0, sb.length());//清空
		sb.append(name);
		sb.append("=");
		sb.append(value);
		sb.append(";");
		String cookieStr = sb.toString() ;
		cookieManager.setCookie(url, cookieStr);
	}
    
	/**
	 * 清除cookie
	 */
    public static void clearWebCookies() {
        // createInstance is needed before getInstance; the final sync flushes the removal to
        // storage.
        CookieSyncManager.createInstance(LiveApplication.getInstance2());  //创建对象
        CookieSyncManager.getInstance().startSync(); //开始同步cookie  
        CookieManager.getInstance().removeAllCookie(); //清除cookie  
        CookieSyncManager.getInstance().sync(); //同步cookie  
    }  
}
