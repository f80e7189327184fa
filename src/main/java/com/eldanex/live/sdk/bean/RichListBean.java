/*
 * Reads one ranking entry from JSON: user id, nickname, level, head image, the "out" count into
 * receive_count, and follow state.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.util.Logger;

import org.json.JSONObject;

public class RichListBean extends BaseBean {
    public long id;
    public String name = "";
    public String head = "";
    public int level;
    public int receive_count = 0;
    public boolean isFollow = false;

    public RichListBean() {
        super();
    }

    /**
     * Logs the whole object first; a nickname of the literal text "null" is replaced by a fixed
     * default, then trimmed, e.g. " Ann " becomes "Ann".
     */
    public RichListBean(JSONObject json) {
        super();
        Logger.debug("JSONObject", "userBean:" + json.toString());
        id = getLong(json, "userId");
        name = getString(json, "nickname");
        if (name.equals("null")) {
            name = "星光达人";
        }
        name = name.trim();
        level = getInt(json, "level");
        head = getString(json, "headImgMid");
        receive_count = getInt(json, "out");
        isFollow = getBoolean(json, "attention");
    }
}
