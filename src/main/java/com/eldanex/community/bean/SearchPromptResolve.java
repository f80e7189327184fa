/*
 * Parses a search-suggestion response into display strings and a highlight color for the query
 * stored in searchKey.
 */
package com.eldanex.community.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPromptResolve extends BaseBean {

    private static final long serialVersionUID = 1L;
    public String searchKey;


    public String searchHighLightColor;

    public ArrayList<String> searchPromptList;


    public SearchPromptResolve(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void parse(JSONObject json) {
        // Recreated on each parse, so a response without "list" yields an empty list, not null.
        searchPromptList = new ArrayList<String>();
        JSONArray listJsonArray = getArray(json, "list");
        if (listJsonArray != null) {
            for (int i = 0, length = listJsonArray.length(); i < length; i++) {
                String nickname = getString(getJSONObject(listJsonArray, i), "nickname");
                // Object entries with a blank nickname fall back to their uid; entries lacking a
                // nickname are read as plain array strings.
                if (nickname != null) {
                    nickname = nickname.trim();
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = getString(getJSONObject(listJsonArray, i), "uid");
                    }
                    searchPromptList.add(nickname);
                }else {
                    searchPromptList.add(getArrayString(listJsonArray, i));
                }
            }
        }
        // Read after the list, so it is set even when "list" is missing.
        searchHighLightColor = getString(json, "color");
    }


}
