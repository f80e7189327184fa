/*
 * Builds one RecommentAnchor per element of "list", in order. A missing array leaves the list
 * empty, and each parse call appends to what is already there.
 */
package com.eldanex.community.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Anchors recommended to follow: content.list[] of RecommentAnchor. */
public class RecommentList extends BaseBean {

    public List<RecommentAnchor> list = new ArrayList<RecommentAnchor>();

    @Override
    public void parse(JSONObject json) {
        JSONArray array = getArray(json, "list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(new RecommentAnchor(getJSONObject(array, i)));
        }
    }
}
