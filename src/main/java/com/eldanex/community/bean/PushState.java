/*
 * parse runs BaseBean's parse and then reads "result" as a boolean into isOpen; SET and GET add
 * nothing and differ from each other only by class.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PushState extends BaseBean {

    public static class SET extends PushState {

    }

    public static class GET extends PushState {

    }

    public boolean isOpen;

    @Override
    public void parse(JSONObject result) throws JSONException {
        super.parse(result);
        isOpen = getBoolean(result, "result");
    }
}
