/*
 * Holds a room's id, name and face string, filled from a JSON object by the one-argument
 * constructor; the no-argument constructor leaves all three null.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class CollectionRoom extends BaseBean {

    public String room_id;
    public String room_name;
    public String room_face;

    public CollectionRoom() {
    }

    public CollectionRoom(JSONObject rs) {
        room_id = getString(rs, "room_id");
        room_name = getString(rs, "room_name");
        room_face = getString(rs, "room_face");
    }
}
