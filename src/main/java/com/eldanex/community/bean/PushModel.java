/*
 * Builds a push message from a JSON string inside the constructor. It reads the room id, sender
 * id, type, head image, nickname and a cs id, host and port, and takes the user id from the local
 * session. If the string is not valid JSON, the exception is logged and the fields keep their
 * defaults: -1 for the ids and type, "" for meck, name and head, and 0 or null for the cs fields.
 */
package com.eldanex.community.bean;

import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushModel extends BaseBean {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "PushModel";

    public int roomID = -1;
    public long userID = -1;
    public long anchorID = -1;
    public String meck = "";
    public String anchorName = "";
    public String head = "";
    public int type = -1;
    public int csid;
    public String csHost;
    public int csPort;

    public PushModel(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            roomID = getInt(jsonObject, "rid");
            // The user id comes from the current session, not from the payload.
            userID = UserSession.getUserId();
            String uid = getString(jsonObject, "senderUid");
            // A missing or non-numeric "senderUid" leaves anchorID at its default.
            try {
                anchorID = Long.parseLong(uid);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "senderUid not numeric: " + uid);
            }
            type = getInt(jsonObject, "type");
            head = getString(jsonObject, "head");
            anchorName = getString(jsonObject, "nickname");

            csid = getInt(jsonObject, "csid");
            csHost = getString(jsonObject, "cshost");
            csPort = getInt(jsonObject, "csport");

            // The raw string is logged only after every field has been read.
            Logger.debug(TAG, jsonString.toString());
        } catch (JSONException e) {

            // Any field already assigned before the failure keeps its value.
            Logger.error(e);
        }
    }
}
