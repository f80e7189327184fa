/*
 * Turns a JSON object of offline messages into PushMSG items. parse walks every key, reads the
 * key's value as a string, parses that string as a nested JSON object and appends the resulting
 * PushMSG to msgs. Errors, including a malformed nested string, are rethrown unchanged through
 * sneakyThrow.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMSG extends BaseBean {
    public OfflineMSG() {
        super();
    }

    public List<PushMSG> msgs = new ArrayList<PushMSG>();

    @Override
    public void parse(JSONObject json) {
        try {
            // names() returns null for an object with no keys, so that case adds nothing.
            JSONArray jsonArray = json.names();

            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // Each value must be JSON text, because new JSONObject below throws
                    // JSONException if it is not.
                    String vjo = getString(json, getArrayString(jsonArray, i));

                    PushMSG item = new PushMSG();
                    item.parse(new JSONObject(vjo));
                    msgs.add(item);
                }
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
