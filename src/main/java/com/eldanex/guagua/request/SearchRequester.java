package com.eldanex.guagua.request;

import com.eldanex.community.bean.RoomInSearch;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.bean.sc.ScCqsServer;
import com.eldanex.guagua.room.CqsCmdHandler;
import com.eldanex.guagua.room.bean.Room;
import com.eldanex.guagua.room.pack.cqs.STRU_CL_CQS_ROOM_LIST_ID_V3;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.event.EventBusManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Searches rooms by keyword over the directory server (CQS 4005, fetching the server list first when there is
 * none) and posts the rooms found, up to the list's end marker, as one page of a RoomInSearch.
 */
public class SearchRequester {

    private String keyword;
    /** The list type CqsCmdHandler.sendRoomCode sends the keyword as: 0 for a 6-digit room number, else 1. */
    private byte searchType;
    private final ArrayList<Room> rooms = new ArrayList<Room>();

    public void search(String keyword, int page) {
        this.keyword = keyword;
        searchType = (byte) (DensityUtil.isNumeric(keyword) && keyword.length() == 6 ? 0 : 1);
        rooms.clear();
        EventBusManager.getInstance().register(this);
        if (ScCqsServer.mCqsList.size() == 0) {
            new HallApi().fetchCqsServer();
        } else {
            CqsCmdHandler.getInstance().sendRoomCode(keyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCqsList(ScCqsServer server) {
        if (server.isSuccess() && ScCqsServer.mCqsList.size() > 0) {
            CqsCmdHandler.getInstance().sendRoomCode(keyword);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomList(STRU_CL_CQS_ROOM_LIST_ID_V3 list) throws JSONException {
        // Only replies of the type sent: category lists (2) and room lookups of other screens share this packet.
        if (list.m_bySearchType != searchType) {
            return;
        }
        if (list.m_nStartIndex != -1) {
            rooms.addAll(list.roomList);
            return;
        }
        EventBusManager.getInstance().unregister(this);
        JSONArray items = new JSONArray();
        for (Room room : rooms) {
            items.put(new JSONObject().put("room_id", String.valueOf(room.m_szRoomId)).put("room_name", room.roomName)
                    .put("room_face", room.picUrl));
        }
        RoomInSearch result = new RoomInSearch();
        result.parse(new JSONObject().put("page", new JSONObject().put("curpage", 1).put("totalpage", 1)).put("list", items));
        EventBusManager.getInstance().post(result);
    }
}
