/*
 * Sets isOpen from the real_name string: "false" gives false and any other non-empty text gives
 * true. An empty or null string leaves isOpen as it was, which is false on a new bean.
 */
package com.eldanex.community.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class IsOpenBean extends BaseBean {

    public boolean isOpen;

    @Override
    public void parse(JSONObject jobj) {
        String res = getString(jobj, "real_name");
        if (!TextUtils.isEmpty(res)) {
            if (res.equals("false")) {
                isOpen = false;
            } else {
                isOpen = true;
            }
        }
    }
}
