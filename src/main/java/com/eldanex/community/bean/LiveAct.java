/*
 * Reads a banner's four fields from one JSON object in the constructor and maps "url" to actParam;
 * parse is not overridden.
 */
package com.eldanex.community.bean;

import org.json.JSONObject;

/** A banner of the live home: image, title, the link or web command it opens, and whether it shows. */
public class LiveAct extends BaseBean {
    public String actImg;
    public String actTitle;
    public String actParam;
    public boolean isShow;

    public LiveAct(JSONObject json) {
        actImg = getString(json, "img");
        actTitle = getString(json, "title");
        actParam = getString(json, "url");
        isShow = getBoolean(json, "isShow");
    }
}
