package com.eldanex.community.http;

import com.eldanex.community.bean.ReadingDataInfo;
import com.eldanex.community.bean.RecommentList;
import com.eldanex.community.bean.SearchPromptResolve;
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
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        get("http://api.example/cgi/search/prompt", params, null, new SearchPromptResolve(key));
    }

    /** One page (from 0) of the reading list (ReadingFragment). */
    public void requestReadingList(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        get("http://api.example/cgi/reading/list", params, null, new ReadingDataInfo());
    }
}
