/*
 * Turns a room id into a room-server address and reports the outcome on the event bus. joinRoom
 * asks LiveApi for the room server, and the reply arrives as a RoomServerAddress event handled on
 * a background thread. On success that handler posts RoomMessages.Banner with the address, port
 * and cs fields; on failure it logs and posts RoomUpdates.Missing. The manager is a lazily built
 * singleton that registers itself when constructed. A RoomStates.Idle event, resetRoom or
 * checkRoom unregisters it and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.eldanex.live.sdk.room;

import android.text.TextUtils;
import android.util.Log;

import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.base.NetClient;
import com.eldanex.live.sdk.api.LiveApi;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.sdk.room.event.RoomMessages;
import com.eldanex.live.sdk.room.event.RoomStates;
import com.eldanex.live.sdk.room.event.RoomUpdates;
import com.eldanex.live.sdk.room.log.RoomLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 参见 {@link #getInstance()}, {@link #joinRoom(long)} 的使用
 */
public class RoomManager {


    public static final String TAG = "a";


    private LiveApi connection;

    public RoomManager() {
        connection = new LiveApi();
        // Registration is what delivers events to the @Subscribe handlers, so any instance starts
        // listening, including one built directly with this public constructor.
        EventBusManager.getInstance().register(this);


    }

    public void joinRoom(long roomId) {

        connection.getRoomServer(roomId);

    }

    private static volatile RoomManager instance;

    /**
     * Gets sole instance of {@link RoomManager}
     *
     * @return sole instance of {@link RoomManager}
     */
    public static RoomManager getInstance() {
        Log.i("xie", "---###############getSingleInstance#####################-----------");
        RoomManager result = instance;
        if (result == null) {
            // Double-checked locking: the volatile field makes the unlocked read see a fully built
            // instance, and the second read under the lock stops two threads from each creating
            // one.
            synchronized (NetClient.class) {
                result = instance;
                if (result == null) {
                    Log.i("xie", "---################ConfigManager####################-----------");
                    result = new RoomManager();
                    instance = result;
                }
            }
        }
        return result;
    }



    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventRoomServerAddress(RoomServerAddress event) {

        Log.i("xie", "---onEventRoomServerAddress-----------" + event.toString());
        if (event.isSuccess() && !TextUtils.isEmpty(event.address)) {
            EventBusManager.getInstance().post(new RoomMessages.Banner(event.address, event.port, event.csId, event.csPort, event.csHost));
        } else {
            String tag = RoomManager.class.getSimpleName();
            String msg = event.getMessage();
            RoomLog.info(tag, RoomManager.class, "onEventRoomServerAddress", "获取房间服务器地址失败：" + msg);
            EventBusManager.getInstance().post(new RoomUpdates.Missing());
        }
    }



    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventCloseRoom(RoomStates.Idle event) {

        EventBusManager.getInstance().unregister(this);
        instance = null;

    }

    /** The live home is shown again: the manager of the last room visit is dropped, as on RoomStates.Idle. */
    public void resetRoom() {
        // The handler never reads its argument, so null is accepted here.
        onEventCloseRoom(null);
    }

    /** Same as resetRoom, when the live home's tab resumes. */
    public void checkRoom() {
        resetRoom();
    }
}
