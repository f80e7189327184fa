/*
 * Serializable base giving subclasses such as BannerModel short JSON readers that delegate to
 * JsonUtils. getString passes an empty-string default and the three-argument getInt passes the
 * caller's default; the other readers use JsonUtils' own fallback.
 */
package com.eldanex.guagua.bean;

import com.eldanex.live.lib.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 提供json操作类
 * 
 */
public class PersonObject implements Serializable{

    private static final long serialVersionUID = 1L;

    protected String getString(JSONObject json, String key) {
        return JsonUtils.getStringOrDefault(json, key, "");
    }

    protected int getInt(JSONObject json, String key) {
        return JsonUtils.getInt(json, key);
    }

    protected int getInt(JSONObject json, String key, int defaultvalue) {
        return JsonUtils.getIntOrDefault(json, key, defaultvalue);
    }

    protected boolean getBoolean(JSONObject json, String key) {
        return JsonUtils.getBoolean(json, key);
    }
}
