/*
 * Issues the anchor-side GET requests. Each method builds a query map and passes it, with a new
 * parser instance, to the inherited get. Pages count from 0, except the hall room lists, which
 * start at 1. The hot and square lists use the same endpoint, so only the parser class decides
 * which event the screens receive. HotListDataInfo also keeps the requested type.
 */
package com.eldanex.community.http;

import com.eldanex.community.bean.GuaGuaRoomListData;
import com.eldanex.community.bean.HomeTagInfo;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.ReadingDataInfo;
import com.eldanex.community.bean.RecommentList;
import com.eldanex.community.bean.RoomListData;
import com.eldanex.community.bean.SearchPromptResolve;
import com.eldanex.community.bean.SqareListData;
import com.eldanex.live.sdk.bean.RichListTOP3;
import com.eldanex.live.lib.net.http.MergedParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Anchor-side requests of the other-version home screens; each result is posted on the event bus
 * as its parser.
 */
public class AnchorHttpClient extends MergedParamsRequest {

    /** Anchors recommended to follow (RecommendActivity); requestUrl is the API base. */
    public void requestRecommendList(String requestUrl) {
        get(requestUrl + "user/recommend", new HashMap<String, String>(), null, new RecommentList());
    }

    /** Suggestions for a search keyword (SearchImagineFragment). */
    public void requestSearchPrompt(String key) {
        // The same key string goes into the query and into the parser's constructor.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        get("http://api.example/cgi/search/prompt", params, null, new SearchPromptResolve(key));
    }

    /** One page (from 0) of the reading list (ReadingFragment). */
    public void requestReadingList(int page) {
        Map<String, String> params = new HashMap<String, String>();
        // The page is sent as decimal text, e.g. 0 becomes "0".
        params.put("page", String.valueOf(page));
        get("http://api.example/cgi/reading/list", params, null, new ReadingDataInfo());
    }

    /** The live shell's nav tags (LiveFragment's tabs). */
    public void requestNavTags() {
        get("http://api.example/cgi/live/navtags", new HashMap<String, String>(), null, new HomeTagInfo());
    }

    /** One page (from 0) of the live anchors of a list type: "hot" or a nav tag id. */
    public void requestAnchorList(int page, String type) {
        get("http://api.example/cgi/live/anchors", pageOf(page, type), null, new HotListDataInfo(type));
    }

    /** One page (from 0) of the square's anchors of a list type ("new"). */
    public void requestSquareList(int page, String type) {
        get("http://api.example/cgi/live/anchors", pageOf(page, type), null, new SqareListData());
    }

    /** One page (from 0) of the live anchors the user follows; the answer carries the caller's tag. */
    public void requestFollowList(int page, String tag) {
        get("http://api.example/cgi/live/follow", pageOf(page, null), null, new HomeAnchorResolve.Follow(tag));
    }

    /** The first three of the all-time rich list. */
    public void requestRichListTop3() {
        get("http://api.example/cgi/rank/richTotal", pageOf(0, null), null, new RichListTOP3());
    }

    /** A page (from 1) of a hall category's rooms; requestUrl names the category. */
    public void requestRoomList(String requestUrl, int page) {
        get(requestUrl, pageOf(page, null), null, new RoomListData());
    }

    /** The same rooms as requestRoomList, answered as the square's event. */
    public void requestGuaGuaRoomList(String requestUrl, int page) {
        get(requestUrl, pageOf(page, null), null, new GuaGuaRoomListData());
    }

    /**
     * Builds a new map on every call, so requests never share parameters. A null type leaves
     * "type" out: pageOf(2, null) gives {page=2}, and pageOf(0, "hot") gives {page=0, type=hot}.
     */
    private static Map<String, String> pageOf(int page, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        // The follow list, rich list and room lists pass null, so they send only the page.
        if (type != null) {
            params.put("type", type);
        }
        return params;
    }
}
