/*
 * Reads the integer "state" and string "room_id" from a response object, and rethrows any failure,
 * such as a missing key, without wrapping it.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

public class CollectionStateBean extends BaseBean{
    public int state;
    public String room_id;
 
    @Override
    public void parse(JSONObject rootJson) {
	try {
	    state = rootJson.getInt("state");
	    room_id = rootJson.getString("room_id");
	} catch (Throwable e) {
	    // sneakyThrow never returns normally, so this throw is never reached; it only lets the
	    // catch block end without a return value.
	    throw sneakyThrow(e);
	}
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	throw (T) thrown;
    }
}
