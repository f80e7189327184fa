/*
 * Host and port of a long-connection server, read by parse after BaseBean's own parse has run.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逻辑服务器提供的IP长连接服务器
 */
public class LogicServer extends BaseBean {
    public String host;
    public int port;

    public LogicServer(){
        super();
    }

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
        host = getString(json, "host");
        port =  getInt(json,"port");


    }

}
