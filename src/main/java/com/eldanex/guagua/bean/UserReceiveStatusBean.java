/*
 * Reads updateStatus from the response's data object, logging the raw JSON first. Any failure,
 * such as a missing data key, is rethrown unchanged.
 */
package com.eldanex.guagua.bean;

import android.util.Log;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONObject;

public class UserReceiveStatusBean extends BaseBean {

    public int updateStatus;
    @Override
    public void parse(JSONObject jsonObject) {
        try {
            Log.i("http",jsonObject.toString());
            updateStatus = jsonObject.getJSONObject("data").getInt("updateStatus");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // passes the original exception on unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
