/*
 * Keeps the process-wide room session: the login user, current room, session id, visible and
 * hidden user lists, three mic slots, a speaker id list, and the mic order derived from them.
 * Incoming updates arrive through addUser, removeUser, setMicState, resetMic and setSpeakUsers.
 * Mic and speaker changes rebuild micOrderUsers from the mic slots first and the speaker list
 * second, then post message 1024 to the room connector's handler. Outgoing requests go through the
 * RoomCmdHandler and CqsCmdHandler singletons. Each list is locked on itself, getRoomUsers and
 * getMicOrder hand out clones, and closeRoom empties the lists and can also reset the mic slots.
 */
package com.eldanex.guagua.room;

import android.util.SparseArray;

import com.eldanex.community.bean.UpdateUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.room.bean.Gift;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RoomManager {

    private final static String TAG = "RoomManager";

    /**
     * Written into most outgoing packets by RoomDataWriter.
     */
    public int sessionId = 0;
    public RoomUser loginUser;
    public Room currentRoom;
    /**
     * Static; loginRoom sets it and closeRoom resets it to 0.
     */
    public static int currentRoomId;
    /**
     * Sent as the version field of chat packets.
     */
    public static short packetVersion = 1000;

    long enterTime;
    int tempCounter = 0;

    /**
     * One entry per mic, with the array index as the mic index. requestMic treats an entry whose
     * speaker id is 0 as free.
     */
    private STRU_MIC_STATE_INFO[] micStates = new STRU_MIC_STATE_INFO[3];
    /**
     * Speaker ids given to setSpeakUsers. They are appended to the mic order after the mic
     * holders.
     */
    private List<Long> speakUserIds = new ArrayList<Long>();
    private final ArrayList<RoomUser> micOrderUsers = new ArrayList<RoomUser>();
    /**
     * Keyed by room id, so loginRoom can enter a known room without asking the server for its info
     * again.
     */
    private final SparseArray<Room> roomCache = new SparseArray<Room>();
    private final ArrayList<Integer> reservedIds = new ArrayList<Integer>();
    /**
     * Gift groups in insertion order; setGiftMap replaces the whole map.
     */
    private LinkedHashMap<String, ArrayList<Gift>> giftMap = new LinkedHashMap<String, ArrayList<Gift>>();

    public int userCount = 0;

    private int roomState = 0;
    /**
     * Read by sendTextMessage, which sends it as a number only when it is all digits.
     */
    public String roomPassword = "0";

    private final ArrayList<RoomUser> roomUsers = new ArrayList<RoomUser>();
    /**
     * Users for whom isHideInRoom is true. They are kept out of roomUsers, and findUser searches
     * them second.
     */
    private final ArrayList<RoomUser> hiddenUsers = new ArrayList<RoomUser>();

    /**
     * Maps a room id to the string that enterRoom sends as the join password for a locked room.
     */
    private final SparseArray<String> userNames = new SparseArray<String>();

    private static RoomManager instance;

    private RoomManager() {
        Logger.debug(TAG, "new instance RoomManager");
        initMicStates();
    }

    /**
     * Creates the singleton lazily under the class lock. The second null check inside the lock
     * stops two racing callers from each creating an instance.
     */
    public static RoomManager getInstance() {
        if (instance == null) {
            synchronized (RoomManager.class) {
                if (instance == null) {
                    instance = new RoomManager();
                }
            }
        }
        return instance;
    }

    public CqsCmdHandler getRoomLoginManager() {
        return CqsCmdHandler.getInstance();
    }

    public RoomCmdHandler getRoomConnector() {
        return RoomCmdHandler.getInstance();
    }

    private void initMicStates() {
        for (int i = 0; i < 3; i++) {
            micStates[i] = new STRU_MIC_STATE_INFO();
        }
    }

    public void setLoginUser(RoomUser user) {
        this.loginUser = user;
    }

    /**
     * Sends the channels first, then records a mic state with the session user's id. If sendRaw
     * throws, the exception is printed and the local state is not updated.
     */
    public void updateMicChannels(short micIndex, int audioChannelId, int videoChannelId) {
        try {
            RoomManager.getInstance().getRoomConnector().sendRaw(micIndex, audioChannelId, videoChannelId);
            STRU_MIC_STATE_INFO info = new STRU_MIC_STATE_INFO();
            info.m_i64SpeakUserID = UserSession.getUserId();
            info.m_sMicIndex = micIndex;
            info.m_lAudioChannelID = audioChannelId;
            info.m_lVideoChannelID = videoChannelId;

            RoomManager.getInstance().setMicState(info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 麦位管理
     */
    public void requestMicOff(long uid) {
        // 下麦
        try {
            // loginUser must be set, because its uid is sent as the operator. Any exception is
            // printed and swallowed, as in the other request methods.
            RoomManager.getInstance().getRoomConnector()
                    .sendManageOnUser(loginUser.uid, uid, (short) 6, 0, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestMicChange(long uid, int i) {
        // 换麦
        try {
            RoomManager.getInstance().getRoomConnector()
                    .sendManageOnUser(loginUser.uid, uid, (short) 7, i, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestMicOpen(long uid) {
        // 开麦
        try {
            RoomManager.getInstance().getRoomConnector()
                    .sendManageOnUser(loginUser.uid, uid, (short) 17, 0, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if a free slot was found and a request was sent for it.
     */
    public boolean requestMic(long uid) {
        // 上麦
        int index = -1;
        try {
            // Stops at the first slot whose speaker id is 0; each occupied slot resets index to
            // -1. With speaker ids 5, 0, 7, index ends at 1. With all three occupied it ends at
            // -1.
            for (int i = 0; i < micStates.length; i++) {
                index = i;
                if (micStates[i].m_i64SpeakUserID == 0) {
                    break;
                } else {
                    index = -1;
                }
            }
        } catch (Exception e) {
            // A null slot throws inside the loop and lands here, which is reported as no free mic.
            index = -1;
            e.printStackTrace();
        }
        if (index > -1) {
            // a failed send still reports the free mic index as taken
            try {
                RoomManager.getInstance().getRoomConnector()
                        .sendManageOnUser(loginUser.uid, uid, (short) 5, index, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index > -1;
    }

    public List<RoomUser> getRoomUsers() {
        synchronized (roomUsers) {
            return (List<RoomUser>) roomUsers.clone();
        }
    }

    public int getRoomUserCount() {
        synchronized (roomUsers) {
            return roomUsers.size();
        }
    }

    /**
     * 用户进出房间管理
     */
    void addUser(RoomUser user) {
        // Hidden users go only into hiddenUsers. A visible user replaces the entry with the same
        // uid in place, or is inserted before the first entry that compareTo ranks greater, which
        // keeps roomUsers in compareTo order.
        long start = System.currentTimeMillis();
        synchronized (roomUsers) {
            if (user.isHideInRoom()) {
                addHiddenUser(user);
            } else {
                int index = -1;
                int size = roomUsers.size();
                for (int i = 0; i < size; i++) {
                    if (roomUsers.get(i).uid == user.uid) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0 && index < size) {
                    roomUsers.set(index, user);
                } else {
                    // 将用户回放在正确的位置
                    boolean added = false;
                    for (int i = 0; i < roomUsers.size(); i++) {
                        if (roomUsers.get(i).compareTo(user) > 0) {
                            roomUsers.add(i, user);
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        roomUsers.add(user);
                    }
                }
            }
        }
        synchronized (micOrderUsers) {
            // Because && binds tighter than ||, this rebuilds when the user holds a mic slot, or
            // when the user is in the speaker list and not yet in micOrderUsers.
            if (findMicIndex(user.uid) > -1 || speakUserIds.contains(user.uid)
                    && !micOrderUsers.contains(user)) {
                rebuildMicOrder();
                // 重新建立麦序时, 发送EVENT
                EventBusManager.getInstance().post(new UpdateUserInfo(true));
            }
        }
        long finish = System.currentTimeMillis();
        Logger.info(TAG, "RoomManager::addUser used time: " + (finish - start) + "ms, " + user.name);
    }

    /**
     * Unlike addUser, an existing entry with the same uid is kept and the new object is dropped.
     */
    private void addHiddenUser(RoomUser user) {
        synchronized (hiddenUsers) {
            boolean added = false;
            for (int i = 0; i < hiddenUsers.size(); i++) {
                RoomUser item = hiddenUsers.get(i);
                if (user.uid == item.uid) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                hiddenUsers.add(user);
            }
        }
    }

    /**
     * Removes the first match from each list; mic slots and speaker ids are left as they are.
     */
    void removeUser(long uid) {
        synchronized (roomUsers) {
            int size = roomUsers.size();
            for (int i = 0; i < size; i++) {
                if (roomUsers.get(i).uid == uid) {
                    roomUsers.remove(i);
                    break;
                }
            }
        }
        synchronized (hiddenUsers) {
            int size = hiddenUsers.size();
            for (int i = 0; i < size; i++) {
                if (hiddenUsers.get(i).uid == uid) {
                    hiddenUsers.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Uses equals, and hidden users are never in roomUsers, so a hidden user is reported as not in
     * the room.
     */
    public boolean isNotInRoom(RoomUser user) {
        synchronized (roomUsers) {
            return !roomUsers.contains(user);
        }
    }

    public RoomUser findUser(long uid) {
        // Returning null for uid 0 lets rebuildMicOrder skip mic slots whose speaker id is 0.
        if (uid == 0)
            return null;

        RoomUser o = null;
        synchronized (roomUsers) {
            int size = roomUsers.size();
            for (int i = 0; i < size; i++) {
                if (roomUsers.get(i).uid == uid) {
                    o = roomUsers.get(i);
                    break;
                }
            }
        }
        if (o == null) {
            // 如果没找到, 再从隐身用户中找找
            synchronized (hiddenUsers) {
                int size = hiddenUsers.size();
                for (int i = 0; i < size; i++) {
                    if (hiddenUsers.get(i).uid == uid) {
                        o = hiddenUsers.get(i);
                        break;
                    }
                }
            }
        }
        return o;
    }

    /**
     * Checks the derived mic order, so it covers both mic holders and listed speakers that
     * findUser can resolve.
     */
    public boolean isOnMic(long uid) {
        if (uid == 0) {
            return false;
        }
        synchronized (micOrderUsers) {
            int size = micOrderUsers.size();
            for (int i = 0; i < size; i++) {
                if (micOrderUsers.get(i).uid == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 登录房间流程开始
     */
    public void loginRoom(int roomId) {
        Logger.debug(TAG, "login room start");
        currentRoomId = roomId;
        Room room = roomCache.get(roomId);
        // For a room that is not cached, asks the login handler for its info instead of joining;
        // setRoomListInfo caches a room and enters it.
        if (room == null) {
            getRoomLoginManager().sendRoomInfo(roomId);
        } else {
            Logger.debug(TAG, "login room,cas info from roomCache");
            enterRoom(room);
        }
    }

    public void setRoomListInfo(Room room) {
        updateRoomCache(java.util.Collections.singletonList(room));
        enterRoom(room);
    }

    public void enterRoom(Room room) {
        // The current room is stored before joining, so packets built afterwards use this room's
        // id.
        this.enterTime = System.currentTimeMillis();
        this.currentRoom = room;
        // A locked room sends the string stored by putUserName, or "" if none; an unlocked room
        // always sends "".
        String pwd = room.isLock() ? getUserName(room.m_szRoomId) : "";
        getRoomConnector().joinRoom(room, pwd);
    }

    public void closeRoom(boolean clearState) {
        // The connection is closed before the state is reset.
        getRoomConnector().close();
        Logger.debug(TAG, "close");
        resetState(clearState);
        currentRoomId = 0;
    }

    private void resetState(boolean clearState) {
        // loginUser, currentRoom, roomPassword and sessionId are not touched here. When clearState
        // is false, the three mic slots keep their contents.
        speakUserIds.clear();
        synchronized (roomUsers) {
            roomUsers.clear();
        }
        synchronized (hiddenUsers) {
            hiddenUsers.clear();
        }
        synchronized (micOrderUsers) {
            micOrderUsers.clear();
        }
        if (clearState) {
            initMicStates();
        }
        roomState = 0;
        userCount = 0;
    }

    public void setMicState(STRU_MIC_STATE_INFO info) {
        // Only infos with mic type 0 are applied. m_sMicIndex must be 0 to 2, or the array store
        // throws.
        if (info.m_byMicType == 0) {
            micStates[info.m_sMicIndex] = info;
            rebuildMicOrder();
        }
    }

    void resetMic(int micIndex) {
        micStates[micIndex] = new STRU_MIC_STATE_INFO();
        rebuildMicOrder();
    }

    public STRU_MIC_STATE_INFO[] getMicStates() {
        return micStates;
    }

    public int findMicIndex(long uid) {
        for (int i = 0; i < micStates.length; i++) {
            if (micStates[i] != null && micStates[i].m_i64SpeakUserID == uid) {
                return i;
            }
        }
        return -1;
    }

    public void updateRoomCache(List<Room> rooms) {
        synchronized (roomCache) {
            for (int i = 0; i < rooms.size(); i++) {
                Room room = rooms.get(i);
                roomCache.put(room.m_szRoomId, room);
                Logger.debug(TAG, "updateRoomList roomId:" + room.m_szRoomId + " ip:" + room.CasAddress + " port:" + room.casPort);
            }
        }
        Logger.debug(TAG, "updateRoomList cache total size:" + roomCache.size() + " update size:" + rooms.size());
    }

    public void setGiftMap(LinkedHashMap<String, ArrayList<Gift>> giftMap) {
        this.giftMap = giftMap;
    }

    /**
     * Groups are visited in insertion order and the first gift whose baseGoodId equals the
     * argument is returned. Returns null if the map is null or nothing matches.
     */
    public Gift findGiftByBaseId(String baseGoodId) {
        if (giftMap == null) {
            return null;
        }
        Iterator<Map.Entry<String, ArrayList<Gift>>> iter = giftMap.entrySet().iterator();
        Gift gift;
        int count = 0;
        // only the first six gift groups are searched
        while (iter.hasNext() && count < 6) {
            Map.Entry<String, ArrayList<Gift>> entry = iter.next();
            ArrayList<Gift> items = entry.getValue();
            for (int i = 0; i < items.size(); i++) {
                gift = items.get(i);
                if (gift.baseGoodId.equals(baseGoodId)) {
                    return gift;
                }
            }
            count++;
        }
        return null;
    }

    public int getRoomState() {
        return this.roomState;
    }

    public void setRoomState(int newState) {
        this.roomState = newState;
    }

    /**
     * The int argument is widened for the comparison with the long speaker id. Unlike
     * findMicIndex, it keeps scanning, so it returns the last matching slot, and -1 when userId is
     * 0 or less.
     */
    public int indexOfSpeaker(int userId) {
        int i = -1;
        if (userId > 0 && micStates != null) {
            for (int j = 0; j < micStates.length; j++) {
                STRU_MIC_STATE_INFO info = micStates[j];
                if (info != null && info.m_i64SpeakUserID == userId) {
                    i = j;
                }
            }
        }
        return i;
    }

    void setSpeakUsers(ArrayList<Long> uidList) {
        speakUserIds.clear();
        speakUserIds.addAll(uidList);
        rebuildMicOrder();
    }

    private void rebuildMicOrder() {
        synchronized (micOrderUsers) {
            // Only the first three previous entries get their micIndex cleared to -1 before the
            // list is emptied.
            for (int i = 0; i < micOrderUsers.size(); i++) {
                if (i < 3) {
                    RoomUser u = micOrderUsers.get(i);
                    u.micIndex = -1;
                }
            }
            micOrderUsers.clear();
            // Rebuilds in two passes. Suppose the slots hold uids 11, 0 and 22, and speakUserIds
            // is [33, 11]. Slots give 11 with micIndex 0, then 22 with micIndex 2; the 0 slot
            // resolves to null and is skipped. The speaker pass then adds 33 if its micIndex is
            // negative, and skips 11 because it was just given micIndex 0.
            for (int i = 0; i < micStates.length; i++) {
                // findUser takes the roomUsers and hiddenUsers locks while micOrderUsers is held.
                RoomUser user = findUser(micStates[i].m_i64SpeakUserID);
                if (user != null) {
                    user.micIndex = (short) i;
                    micOrderUsers.add(user);
                }
            }
            for (int i = 0; i < speakUserIds.size(); i++) {
                RoomUser user = findUser(speakUserIds.get(i));
                if (user != null && user.micIndex < 0) {
                    micOrderUsers.add(user);
                }
            }
            notifyMicOrder();
        }
    }

    public ArrayList<RoomUser> getMicOrder() {
        synchronized (micOrderUsers) {
            return (ArrayList<RoomUser>) micOrderUsers.clone();
        }
    }

    private void notifyMicOrder() {
        // Runs inside rebuildMicOrder's lock. It posts message 1024 before logging the new order.
        RoomManager.getInstance().getRoomConnector().getHandler()
                .sendEmptyMessage(1024);
        StringBuilder sb = new StringBuilder();
        sb.append("mic order(");
        sb.append(micOrderUsers.size());
        sb.append("): ");
        for (int i = 0; i < micOrderUsers.size(); i++) {
            if (i > 0) {
                sb.append("; ");
            }
            RoomUser user = micOrderUsers.get(i);
            sb.append(user.uid);
            sb.append(":");
            sb.append(user.name);
        }
        Logger.info(TAG, sb.toString());
    }

    public boolean isSelfOnMic() {
        synchronized (micOrderUsers) {
            // Compares against the UserSession id, not loginUser.uid.
            long uid = UserSession.getUserId();
            int count = micOrderUsers.size();
            for (int i = 0; i < count; i++) {
                if (micOrderUsers.get(i).uid == uid) {
                    return true;
                }
            }
            return false;
        }
    }

    public void putUserName(int roomId, String pwd) {
        userNames.put(roomId, pwd);
    }

    private String getUserName(int roomId) {
        // Returns "" for a room with no stored string.
        return userNames.get(roomId, "");
    }
}
