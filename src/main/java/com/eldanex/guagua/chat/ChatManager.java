package com.eldanex.guagua.chat;

import android.os.Handler;
import android.os.Looper;

import com.eldanex.community.bean.BaseBean;
import com.eldanex.community.bean.RandomRoomBean;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.net.http.MergedParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's chat connection over HTTP on the user API host: connect marks the user online, the
 * heartbeat keeps it so every 30 s, and the guest login answers a RandomRoomBean on the EventBus.
 */
public class ChatManager extends MergedParamsRequest {

    private static final long HEARTBEAT_MS = 30000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    public void connect() {
        get("http://api.example/cgi/chat/connect", session(), null, new BaseBean());
    }

    public void startHeartbeat() {
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, HEARTBEAT_MS);
    }

    /** Tells the chat server at once that the user is still here (a heartbeat out of turn). */
    public void update() {
        get("http://api.example/cgi/chat/heartbeat", session(), null, new BaseBean());
    }

    /** The answer carries the given tag. */
    public void guestLogin(String tag) {
        RandomRoomBean bean = new RandomRoomBean();
        bean.setTag(tag);
        get("http://api.example/cgi/chat/guestLogin", session(), null, bean);
    }

    private Map<String, String> session() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getUserId() + "");
        params.put("meck", UserSession.getMeck());
        return params;
    }
}
