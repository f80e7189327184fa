/*
 * Static pass-throughs to the MobclickAgent analytics SDK: custom events with optional string
 * parameters and a numeric value, activity resume and pause, and named page start and end markers.
 * Arguments are forwarded without any checks.
 */
package com.eldanex.live.lib.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatsUtil {
    
    public static void recordEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void recordEventWithParams(Context context, String event, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, event, params);
    }
    
    public static void recordEventValue(Context context, String event, HashMap<String, String> params, int value) {
        MobclickAgent.onEventValue(context, event, params, value);
    }
    
    public static void onPageResume(Context context) {
        // Meant to pair with onPagePause for the same Context.
        MobclickAgent.onResume(context);
    }
    
    public static void onPagePause(Context context) {
        MobclickAgent.onPause(context);
    }
    
    public static void startPage(String page) {
        MobclickAgent.onPageStart(page);
    }
    
    public static void endPage(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
