/*
 * Turns a reply into a flag: super.parse runs, then isCollection receives the boolean under "data"
 * and getContentJson exposes the untouched object.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomIsCollectionBean extends BaseBean {

    JSONObject contentJson;
    public boolean isCollection;

    @Override
    public void parse(JSONObject obj) throws JSONException {
        super.parse(obj);
        isCollection = getBoolean(obj,"data");
        contentJson = obj;
    }

    public JSONObject getContentJson(){
        return contentJson;
    }

}
