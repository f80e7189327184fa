/*
 * Parses a paged search response into page counters and one SearchResult per element of "list".
 */
package com.eldanex.community.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultResole extends BaseBean {

    public ArrayList<SearchResult> searchResults;

    public int curPage;
    public int totalPage;

    public int totalSize;

    public SearchResultResole() {
    }



    @Override
    public void parse(JSONObject json) {
        try {
            JSONObject pageObj = getJSONObject(json, "page");
            if (pageObj != null) {
                curPage = getInt(pageObj, "curpage", 1);
                // Without "page", both counters keep their current values; curpage gets 1 as the
                // fallback argument.
                totalPage = getInt(pageObj, "totalpage");
            }
            searchResults = new ArrayList<SearchResult>();
            JSONArray listJsonArray = getArray(json, "list");
            if (listJsonArray != null) {
                for (int i = 0; i < listJsonArray.length(); i++) {
                    // A non-object element makes getJSONObject throw, aborting the parse with
                    // earlier results kept.
                    JSONObject jo = listJsonArray.getJSONObject(i);
                    SearchResult searchResult = new SearchResult(jo);
                    searchResults.add(searchResult);
                }
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the JSONException leaves unchanged and
        // undeclared; the RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
