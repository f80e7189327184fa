/*
 * Keeps the signed-in user's private messages in the local DaoHelper store in step with the
 * server. One instance, registered on the event bus, runs a self-rescheduling Handler loop on the
 * main looper. Each POLL message calls fetch, which sends lastId as since, and schedules the next
 * poll. onEventMessages stores each new row, updates the conversation's unread count and follow
 * relation, and posts the MSG. lastId is the cursor shared by fetch and onEventMessages, and it
 * resets to 0 when the signed-in uid changes.
 */
package com.eldanex.live.sdk.room.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.ChatListDisplay;
import com.eldanex.live.sdk.bean.SendMSG;
import com.eldanex.live.sdk.bean.UserInfoResult;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.green.MSG;
import com.eldanex.live.sdk.room.green.NowChatList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private messages outside a room, over plain HTTP on the user API host: sendMessage posts chat/send
 * (its answer is a SendMSG on the event bus); from its first use on, the signed-in user's new messages
 * (sent and received) are fetched from chat/messages every 3 s and after each sent one, stored through
 * DaoHelper (users, message, conversation with its unread count, follow relation) and each new one is
 * posted on the event bus as an MSG.
 */
public class ChatManager extends SimpleRequest implements Handler.Callback {
    private static final int POLL = 1;
    private static final long POLL_MS = 3000;
    private static ChatManager instance;
    /**
     * The handler is bound to the main looper, so polls and the fetches they trigger run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * lastId is the highest message id seen for lastUid; lastUid is used to detect a change of
     * signed-in user.
     */
    private long lastId;
    private long lastUid;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
            EventBusManager.getInstance().register(instance);
        }
        // Every call restarts the loop only if no POLL is pending, so at most one poll is queued
        // at a time.
        if (!instance.handler.hasMessages(POLL)) {
            instance.handler.sendEmptyMessage(POLL);
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        fetch();
        // Reschedules after each fetch, giving one poll every 3000 ms; nothing here ever cancels
        // it.
        handler.sendEmptyMessageDelayed(POLL, POLL_MS);
        return true;
    }

    private void fetch() {
        long uid = LiveSdkManager.getInstance().getUid();
        // A changed uid restarts the cursor at 0. For example, signing out to uid 0 and then in as
        // 42 resets it twice, and 42 fetches from the start.
        if (uid != lastUid) {
            lastUid = uid;
            lastId = 0;
        }
        // When no one is signed in (uid 0), no request is made but the loop keeps running.
        if (uid != 0) {
            Map<String, String> params = session();
            params.put("since", String.valueOf(lastId));
            get("http://api.example/cgi/chat/messages", params, null, new Messages());
        }
    }

    public void sendMessage(LiveUserInfo user, String text) {
        Map<String, String> params = session();
        params.put("toUid", String.valueOf(user.uid));
        params.put("text", text);
        post("http://api.example/cgi/chat/send", params, null, new SendMSG());
    }

    private Map<String, String> session() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(LiveSdkManager.getInstance().getUid()));
        // Every request carries uid and meck from LiveSdkManager.
        params.put("meck", LiveSdkManager.getInstance().getMeck());
        return params;
    }

    /** The sent message comes back with the new ones. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendMSG(SendMSG event) {
        if (event.isSuccess()) {
            // Fetches right away instead of waiting up to 3 s; the regular poll schedule is
            // unaffected.
            fetch();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessages(Messages event) throws JSONException {
        // A null list stores nothing and leaves lastId unchanged.
        if (event.list == null) {
            return;
        }
        LiveUserInfo self = self();
        for (int i = 0; i < event.list.length(); i++) {
            JSONObject row = event.list.getJSONObject(i);
            // lastId advances before the save check, so a row already stored still moves the
            // cursor.
            lastId = Math.max(lastId, row.getLong("id"));
            // A row is mine when from equals the signed-in uid. With self 7, a row from 7 to 9 is
            // mine with other 9; a row from 9 to 7 is not mine, other still 9.
            boolean mine = row.getLong("from") == self.uid;
            // The row's nickname is taken as the other account's name and refreshes the stored
            // one.
            LiveUserInfo other = user(row.getLong(mine ? "to" : "from"), row.getString("nickname"));
            // MSG is built from the stored users' local ids, sender first: self.id then other.id
            // for a sent row, and the reverse for a received one.
            MSG msg = new MSG(row.getLong("id"), mine ? self.id : other.id, mine ? other.id : self.id, row.getLong("time"));
            msg.text = row.getString("text");
            // When saveEntry returns -1, the row is skipped entirely: no relation change, no
            // unread count and no event.
            if (DaoHelper.saveEntry(msg) == -1) {
                continue;
            }
            // The follow relation follows the row's followed flag on every saved row, being either
            // added or deleted.
            if (row.getBoolean("followed")) {
                DaoHelper.addUserRelationShip(self.uid, other.uid);
            } else {
                DaoHelper.deleteRelationShip(self.uid, other.uid);
            }
            NowChatList chat = DaoHelper.findNowChatListItem(self.uid, other.uid);
            if (chat == null) {
                // The first saved message with an account opens a conversation row for it.
                chat = new NowChatList(null, self.uid, other.uid);
                DaoHelper.saveEntry(chat);
            }
            // Only received messages raise unread; markRead sets it back to 0.
            if (!mine) {
                chat.unread++;
                DaoHelper.updateEntry(chat);
            }
            EventBusManager.getInstance().post(msg);
        }
    }

    /** The stored user with this uid, added when missing; a name given replaces the stored one. */
    private synchronized LiveUserInfo user(long uid, String name) {
        // Synchronized so the load-then-insert steps from the background handler and from
        // main-thread callers don't interleave.
        LiveUserInfo user = DaoHelper.loadUserInfo(uid);
        if (user == null) {
            user = new LiveUserInfo(null, uid, name, null, LiveUserInfo.ILLEGAL_VALUE, LiveUserInfo.NO_RELATION, LiveUserInfo.ILLEGAL_VALUE, 0);
            DaoHelper.saveEntry(user);
        } else if (name != null && !name.equals(user.userName)) {
            user.userName = name;
            DaoHelper.updateEntry(user);
        }
        return user;
    }

    private LiveUserInfo self() {
        // Also makes sure the signed-in user has a stored row named with the current nickname.
        return user(LiveSdkManager.getInstance().getUid(), LiveSdkManager.getInstance().getNickname());
    }

    public LiveUserInfo findUserById(long id) {
        return DaoHelper.loadUserInfoByID(id);
    }

    /** The stored user with this uid; one stored without a name gets it from the user-info API (a UserInfoResult). */
    public LiveUserInfo findUserByUid(long uid) {
        // user(uid, null) stores a nameless row when none exists, so the answer handled by
        // onEventUserInfo finds a row to fill.
        LiveUserInfo user = user(uid, null);
        if (TextUtils.isEmpty(user.userName)) {
            new GiftApi().requestUserInfo(uid);
        }
        return user;
    }

    /** A stored user's name from the user-info API; the named user is posted on the event bus. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserInfoResult event) {
        // The name is applied only when the nickname is non-empty and the row exists; the updated
        // user is then posted.
        if (event.isSuccess() && !TextUtils.isEmpty(event.user.nickname) && DaoHelper.loadUserInfo(event.user.uid) != null) {
            EventBusManager.getInstance().post(user(event.user.uid, event.user.nickname));
        }
    }

    public void markRead(long uid) {
        NowChatList chat = DaoHelper.findNowChatListItem(LiveSdkManager.getInstance().getUid(), uid);
        // Writes only when there is an unread count to clear.
        if (chat != null && chat.unread > 0) {
            chat.unread = 0;
            DaoHelper.updateEntry(chat);
        }
    }

    /** The conversation with the user, keyed by message id. */
    public SparseArray<MSG> getMessages(LiveUserInfo user) {
        SparseArray<MSG> messages = new SparseArray<MSG>();
        for (MSG msg : DaoHelper.queryMSG(self().id, user.id)) {
            // The key is the id narrowed to int, so two ids sharing their low 32 bits share a key
            // and the later message replaces the earlier.
            messages.append((int) msg.getId().longValue(), msg);
        }
        return messages;
    }

    /** The signed-in user's conversations (last message, unread count), with followed users or the others. */
    public void loadChatLists(List<ChatListDisplay> followList, List<ChatListDisplay> unfollowList) {
        LiveUserInfo self = self();
        // Rows are added to the given lists; the lists are not cleared first.
        for (NowChatList chat : DaoHelper.loadChatList(self.uid)) {
            LiveUserInfo user = DaoHelper.loadUserInfo(chat.userId);
            List<MSG> messages = DaoHelper.queryMSG(self.id, user.id);
            // The last element of queryMSG is taken as the latest message, and an empty
            // conversation gives null.
            ChatListDisplay row = ChatListDisplay.build(messages.isEmpty() ? null : messages.get(messages.size() - 1), user, chat.unread);
            (DaoHelper.getUserRelationShip(self.uid, user.uid) ? followList : unfollowList).add(row);
        }
    }

    /** chat/messages' answer: rows {id, from, to, time, text, nickname and followed of the other account}. */
    public static class Messages extends BaseBean {
        /**
         * transient keeps the raw array out of the bean's serialization.
         */
        public transient JSONArray list;

        @Override
        public void parse(JSONObject obj) {
            list = getArray(obj, "list");
        }
    }
}
