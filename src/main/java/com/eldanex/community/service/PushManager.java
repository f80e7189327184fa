/*
 * A process-wide singleton that init() creates and getInstance() returns; getInstance() gives null
 * until init has run. It stores the device token through PreferenceUtils and turns a notification
 * click into a launch of SplashActivity. Shown notifications and text messages are only logged.
 */
package com.eldanex.community.service;

import android.content.Context;
import android.content.Intent;

import com.eldanex.community.ui.home.SplashActivity;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;

import org.json.JSONObject;

/**
 * Handles what the XG push receiver hands over: the device token and notification clicks.
 */
public class PushManager {
    public static final String TAG = "PushManager";

    public interface PushCallback {
        void onUnregistered(int errorCode);

        void onRegisterFailed(int errorCode);
    }

    /**
     * Static and public, so it is shared by all callers; it stays null until something assigns it.
     */
    public static PushCallback pushCallback;
    private static PushManager instance;
    private final Context context;

    private PushManager(Context context) {
        // Keeps the application context, which outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new PushManager(context);
    }

    public static PushManager getInstance() {
        return instance;
    }

    public static void log(String msg) {
        Logger.debug(TAG, msg);
    }

    public void registerToken(String token) {
        PreferenceUtils.putString(context, "push", "xg_token", token);
    }

    /** A clicked notification that names a room opens the app on that room (Splash reads "roomid"). */
    public void handleNotificationClick(Context context, String customContent) throws Exception {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required because the given context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null or empty custom content starts Splash without a room. Otherwise the JSON's room_id
        // is passed as "roomid", or 0 when missing; malformed JSON throws out of the method before
        // the launch.
        if (customContent != null && customContent.length() > 0) {
            JSONObject jb = new JSONObject(customContent);
            intent.putExtra("roomid", jb.optInt("room_id", 0));
        }
        context.startActivity(intent);
    }

    public void handleNotificationShow(String content, String customContent) {
        log("showed " + content + " " + customContent);
    }

    public void handleTextMessage(String content, String customContent) {
        log("message " + content + " " + customContent);
    }
}
