/*
 * Keeps one TCP connection to a Cqs server picked round-robin from ScCqsServer and sends room and
 * category requests through a CqsPacketSender. A Handler on the first caller's thread carries two
 * messages. After onConnected, message 1 sends a keepalive packet and re-posts itself every 20 s.
 * After onError, message 2 rebuilds the socket. Each send method rebuilds the socket first if it
 * is null, and initSocket clears both messages before making a new client.
 */
package com.eldanex.guagua.room;

import android.os.Handler;
import android.os.Message;

import com.eldanex.guagua.bean.Cqs;
import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;
import com.eldanex.guagua.room.pack.RunWayRS;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CQS_CATEGORY_LIST_ID;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CQS_CATEGORY_LIST_ID_V3;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.tcp.TcpListener;
import com.eldanex.live.lib.net.tcp.TcpSocketClient;
import com.eldanex.live.lib.util.Logger;

import java.io.IOException;

/**
 * Process-wide client for the Cqs TCP server. It keeps the connection alive, reconnects on error
 * and posts parsed replies through EventBusManager.
 */
public class CqsCmdHandler implements Handler.Callback, TcpListener {
    private CqsPacketSender socketSender;
    private TcpSocketClient socketClient = null;
    private Cqs currentCqs;
    /**
     * Delay in ms before the next reconnect; it grows by 1 s per failure up to 20 s and drops back
     * to 1 s when a 4010 reply arrives.
     */
    private int reconnectDelay = 1000;
    /**
     * Static and public; its current value goes into every keepalive packet.
     */
    public static long lastGiftId = 0;
    private boolean reconnectDisabled = false;
    private static CqsCmdHandler instance;
    public Handler handler;

    /**
     * The first call must come from a thread with a Looper, because the constructor creates a
     * Handler on the calling thread.
     */
    public static CqsCmdHandler getInstance() {
        if (instance == null) {
            synchronized (CqsCmdHandler.class) {
                if (instance == null) {
                    instance = new CqsCmdHandler();
                }
            }
        }
        return instance;
    }

    private CqsCmdHandler() {
        Logger.d("CqsCmdHandler", "new instance CqsCmdHandler");
        handler = new Handler(this);
        initSocket();
    }

    /**
     * If no server has ever been picked, it returns and leaves socketClient unchanged, so the next
     * send tries again. Any exception, such as a missing charset, leaves socketClient null.
     */
    private synchronized void initSocket() {
        try {
            takeCqsServer();
            if (currentCqs == null) {
                return;
            }
            // Drops pending keepalive and reconnect messages so they do not run against the new
            // client.
            this.handler.removeCallbacksAndMessages(null);
            // The key is zero-padded to the 16 bytes AES needs.
            socketClient = new TcpSocketClient(currentCqs.address, currentCqs.port, java.util.Arrays.copyOf("YOUR_CQS_KEY".getBytes("GB2312"), 16));
            Logger.i("CqsCmdHandler", "socketInit ip = " + currentCqs.address + ", " + currentCqs.port + ", " + this.socketClient);
            socketClient.setTcpListener(this);
            // Each new client gets its own sender.
            socketSender = new CqsPacketSender(socketClient);
        } catch (Exception e) {
            this.socketClient = null;
            Logger.printStackTrace(e);
        }
    }

    /**
     * Nulling the field makes the next send method call initSocket.
     */
    private void closeSocket() {
        Logger.i("CqsCmdHandler", "Cqs Close socketClient = " + socketClient);
        if (socketClient != null) {
            socketClient.close();
            Logger.d("CqsCmdHandler", "socketClient close::");
        }
        socketClient = null;
    }

    /**
     * Resets RoomManager's tempCounter, then sends the enter-room packet with type 0, the same
     * type sendRoomCode uses for six-digit numeric codes.
     */
    void sendRoomInfo(int roomid) {
        if (socketClient == null) {
            initSocket();
        }
        Logger.d("CqsCmdHandler", "CqsCmdHandler sendCASInfo roomId:" + roomid);
        RoomManager.getInstance().tempCounter = 0;
        try {
            socketSender.sendEnterRoom(String.valueOf(roomid), 0);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }


    /**
     * Example: "123456" is sent with type 0; "12345" or "ab1234" is sent with type 1.
     */
    public void sendRoomCode(String roomCode) {
        if (socketClient == null) {
            initSocket();
        }
        if (DensityUtil.isNumeric(roomCode) && roomCode.length() == 6) {
            try {
                socketSender.sendEnterRoom(roomCode, 0);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        } else {
            try {
                socketSender.sendEnterRoom(roomCode, 1);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    private void sendRunAway() {
        if (socketClient == null) {
            initSocket();
        }
        Logger.d("CqsCmdHandler", "CqsCmdHandler sendRunAway lastGiftId:" + lastGiftId + ", socketClient = " + socketClient);
        try {
            // Command 0 and the last gift id form the keepalive body; uid and room id are filled
            // in by the sender from RoomManager.
            socketSender.sendRunAway((short) 0, (long) lastGiftId);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Sends the packet built by CqsPacketSender.sendRoomInfo, type 4001, for this category.
     */
    public void sendCategoryInfo(int categoryid) {
        if (socketClient == null) {
            initSocket();
        }
        try {
            socketSender.sendRoomInfo(categoryid);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Sends the packet built by CqsPacketSender.sendCategoryInfo, type 4003.
     */
    public void sendRoomListRequest(int cateid) {
        if (socketClient == null) {
            initSocket();
        }
        try {

            socketSender.sendCategoryInfo(cateid);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    private void keepLive() {
        Logger.d("CqsCmdHandler", "CqsCmdHandler keepLiveTask");
        sendRunAway();
    }

    /**
     * Removing a pending 1 first keeps a single keepalive loop after repeated connects; the first
     * packet goes out at once.
     */
    private void scheduleKeepLive() {
        cancelKeepLive();
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    private void cancelKeepLive() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    private void reconnect() {
        initSocket();
    }

    /**
     * Example: the first failure waits 1000 ms and the second waits 2000 ms. From the twentieth
     * failure on, each waits 20000 ms.
     */
    private void scheduleReconnect() {
        cancelReconnect();
        handler.sendEmptyMessageDelayed(2, reconnectDelay);
        if (reconnectDelay < 20000) {
            reconnectDelay += 1000;
        }
    }

    private void cancelReconnect() {
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    @Override
    public void onData(byte[] data) {
        // The first short is the reply type. Only the four listed types are parsed and posted; any
        // other type is dropped. A parse error is logged and nothing is posted.
        PacketBuffer packetBuffer = new PacketBuffer(data);
        try {
            short packType = packetBuffer.readShort();
            Logger.d("CqsCmdHandler", "CqsCmdHandler onReceiveData packType:" + packType + " packSize:" + data.length);
            BaseStruct data_CqsResCategoryRS = null;

            switch (packType) {
                case 4010:
                    // A 4010 reply shows the link works, so the reconnect delay starts over.
                    reconnectDelay = 1000;
                    data_CqsResCategoryRS = new RunWayRS();
                    break;
                case 4023:
                    data_CqsResCategoryRS = new STRU_CL_CQS_ROOM_LIST_ID_V3();
                    break;
                case 4002:
                    data_CqsResCategoryRS = new STRU_CL_CQS_CATEGORY_LIST_ID();
                    break;
                case 4015:
                    data_CqsResCategoryRS = new STRU_CL_CQS_CATEGORY_LIST_ID_V3();
                    break;
            }
            if (data_CqsResCategoryRS != null) {
                data_CqsResCategoryRS.parse(packetBuffer);
                EventBusManager.getInstance().post(data_CqsResCategoryRS);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public void onConnected() {
        Logger.i("CqsCmdHandler", "onConnected");
        scheduleKeepLive();
    }

    @Override
    public void onError(int errorType, String msg) {
        Logger.e("CqsCmdHandler", "CqsCmdHandler onError 链接失败:" + msg);
        // The socket is closed and nulled before the reconnect is scheduled, so any send made in
        // between rebuilds it itself.
        closeSocket();
        if (!reconnectDisabled) {
            scheduleReconnect();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                keepLive();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 20000);
                }
                break;
            case 2:
                reconnect();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this one.
        return false;
    }

    /**
     * Picks currentCqs and advances the shared ScCqsServer.mIndex so the next call starts at the
     * following entry. With a null or empty list, currentCqs keeps its last value.
     */
    private void takeCqsServer() {
        if (ScCqsServer.mCqsList != null && ScCqsServer.mCqsList.size() > 0) {
            if (ScCqsServer.mIndex >= ScCqsServer.mCqsList.size()) {
                ScCqsServer.mIndex = 0;
            }

            // When any server matches the client's ISP type, only matching servers are picked.
            if (hasIspServer()) {
                int availableCqsIndex = ScCqsServer.mIndex;

                // Searches from mIndex onward, going round to the head of the list.
                for (int n = 0; n < ScCqsServer.mCqsList.size(); n++) {
                    // Example: three servers, mIndex 2, only entry 0 matching: n=0 checks 2, n=1
                    // checks 0, picks it and sets mIndex to 1.
                    int i = (availableCqsIndex + n) % ScCqsServer.mCqsList.size();
                    Cqs checkCqs = ScCqsServer.mCqsList.get(i);
                    if (checkCqs.ispType == ScCqsServer.m_byIspType) {
                        currentCqs = checkCqs;
                        Logger.d("CqsCmdHandler", "takeCqsServer availableCqsIndex:" + i + " ClientSpType:" + ScCqsServer.m_byIspType + " Cqs isType:" + currentCqs.ispType + " ip:" + currentCqs.address + " port:" + currentCqs.port);
                        ScCqsServer.mIndex = i + 1;
                        return;
                    }
                }
            } else {
                // Without an ISP match the entry at mIndex is taken; mIndex was wrapped to 0 above
                // when out of range, so it is a valid index.
                int availableCqsIndex = ScCqsServer.mIndex;
                currentCqs = ScCqsServer.mCqsList.get(availableCqsIndex);
                Logger.d("CqsCmdHandler", "takeCqsServer availableCqsIndex:" + availableCqsIndex + " ClientSpType:" + ScCqsServer.m_byIspType + " Cqs isType:" + currentCqs.ispType + " ip:" + currentCqs.address + " port:" + currentCqs.port);
                ScCqsServer.mIndex = availableCqsIndex + 1;
            }
        }
    }

    private boolean hasIspServer() {
        if (ScCqsServer.mCqsList == null || ScCqsServer.mCqsList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < ScCqsServer.mCqsList.size(); i++) {
            Cqs cqs = ScCqsServer.mCqsList.get(i);
            if (cqs.ispType == ScCqsServer.m_byIspType) {
                return true;
            }
        }
        return false;
    }
}
