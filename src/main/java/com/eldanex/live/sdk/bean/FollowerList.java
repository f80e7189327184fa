/*
 * Parses a page of a follower list. After BaseBean's parse, if a list key exists, each entry is
 * appended as a UserBean and the page sub-object supplies totalpage and curpage. Errors are
 * rethrown unchanged through sneakyThrow.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerList extends BaseBean {

    public List<UserBean> list = new ArrayList<UserBean>();
    public int totalpage;
    public int curpage;
    public FollowerList() {
        super();
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        try {
            super.parse(json);
            // Rows are appended without clearing, and the paging fields are read only inside this
            // branch. A response without list leaves earlier values in place.
            if (json != null && json.has("list")) {
                JSONArray jsArray = json.getJSONArray("list");
                for (int i = 0; i < jsArray.length(); i++) {
                    list.add(new UserBean(jsArray.getJSONObject(i)));
                }
                JSONObject pageJs = getJSONObject(json, "page");
                totalpage = getInt(pageJs, "totalpage");
                curpage = getInt(pageJs, "curpage");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);

        }
    }

    // 原样抛出异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
