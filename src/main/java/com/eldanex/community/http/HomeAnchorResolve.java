/*
 * Parses a home-list response into visible banner activities, anchors and page counters. Banners
 * whose isShow is false are dropped, while every anchor is kept. Hot, New and Follow parse
 * identically; Follow also carries a tag given at construction.
 */
package com.eldanex.community.http;

import com.eldanex.community.bean.HomeAnchor;
import com.eldanex.community.bean.LiveAct;
import com.eldanex.live.lib.util.JsonUtils;
import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAnchorResolve extends BaseBean {

    /**
     * Both lists are created once per instance and only appended to, so parsing twice into the
     * same object accumulates entries.
     */
    public List<HomeAnchor> list = new ArrayList<HomeAnchor>();
    public List<LiveAct> liveActList = new ArrayList<LiveAct>();
    public int page;
    public int totalPage;

    @Override
    public void parse(JSONObject json) {
        try {
            JSONArray actListJsonArray = getArray(json, "banner");
            if (actListJsonArray != null) {
                for (int i = 0; i < actListJsonArray.length(); i++) {
                    // A non-object element makes getJSONObject throw, ending the parse with
                    // earlier entries already added.
                    JSONObject jo = actListJsonArray.getJSONObject(i);
                    LiveAct actInfo = new LiveAct(jo);
                    if (actInfo.isShow) {
                        liveActList.add(actInfo);
                    }
                }
            }

            JSONArray listJsonArray = JsonUtils.getJsonArray(json, "list");
            if (listJsonArray!= null) {
                for (int i = 0; i < listJsonArray.length(); i++) {
                    JSONObject jo = listJsonArray.getJSONObject(i);
                    HomeAnchor homeAnchor = new HomeAnchor(jo);
                    list.add(homeAnchor);
                }
            }

            JSONObject pageObj = getJSONObject(json, "page");
            if (pageObj != null) {
                // Counters keep their previous values when "page" is missing; curpage gets 1 as
                // its fallback argument.
                page = getInt(pageObj, "curpage", 1);
                totalPage = getInt(pageObj, "totalpage");
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original JSONException propagates undeclared; the
        // return type exists only so the caller can write throw.
        throw (T) thrown;
    }

    public static class Hot extends HomeAnchorResolve {
    }

    public static class New extends HomeAnchorResolve {
    }

    public static class Follow extends HomeAnchorResolve {

        public String tag;

        public Follow(String tag) {
            this.tag = tag;
        }
    }
}
