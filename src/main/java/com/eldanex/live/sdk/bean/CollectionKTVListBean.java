/*
 * Keeps the collected-rooms reply as raw JSON, while the nested CollectionResultBean describes one
 * room by id, name, masterheadImg, lock flag and background.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of cgi/ktv/getcollectionRooms: the user's collected KTV rooms. parse keeps the raw JSON for Gson.
 */
public class CollectionKTVListBean extends BaseBean {
    JSONObject contentJson;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        // No room list is built here; the rooms stay inside the stored object.
        contentJson = obj;
    }

    public JSONObject getContentJson() {
        return contentJson;
    }

    /**
     * Not created by parse; its private fields have getters only, so only reflection-based filling
     * such as Gson can set them.
     */
    public static class CollectionResultBean {
        private long roomid;
        private String name;
        private String masterheadImg;
        private int lockroom;
        private int roomBackground;

        public long getRoomid() {
            return roomid;
        }

        public String getName() {
            return name;
        }

        public String getMasterheadImg() {
            return masterheadImg;
        }

        public int getLockroom() {
            return lockroom;
        }

        public int getRoomBackground() {
            return roomBackground;
        }
    }
}
