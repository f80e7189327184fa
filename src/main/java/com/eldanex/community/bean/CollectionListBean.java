/*
 * Parses a paged room list: page numbers from the page object and one CollectionRoom per entry of
 * the list array.
 */
package com.eldanex.community.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListBean extends BaseBean {
    public int curPage;
    public int totalPage;
    public ArrayList<CollectionRoom> mCollectionRooms;

    @Override
    public void parse(JSONObject object) throws JSONException {
        super.parse(object);
        if (object == null) {
            return;
        }
        JSONObject data = getJSONObject(object, "page");
        if (data != null) {
            // Both page fields stay 0 when there is no page object.
            curPage = getInt(data, "curpage", 1);
            totalPage = getInt(data, "totalpage");
        }
        // The list is created even when list is missing, so after parse of a non-null object
        // callers get an empty list rather than null.
        mCollectionRooms = new ArrayList<>();
        JSONArray array = getArray(object, "list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object entry makes getJSONObject throw JSONException, which parse passes
                // on to its caller.
                JSONObject rs = array.getJSONObject(i);
                CollectionRoom collectionRoom = new CollectionRoom(rs);
                mCollectionRooms.add(collectionRoom);
            }
        }
    }
}
