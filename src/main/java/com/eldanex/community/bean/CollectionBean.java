/*
 * Keeps the whole reply JSON as text in result; the nested AddRoom and CancelRoom types add
 * nothing but a distinct class.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

public class CollectionBean extends com.eldanex.live.lib.net.http.BaseBean {
    public String result;

    @Override
    public void parse(JSONObject object) {
        result = object.toString();
    }

    public static class AddRoom extends CollectionBean {
    }

    public static class CancelRoom extends CollectionBean {
    }
}
