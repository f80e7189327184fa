/*
 * Holds a session id, bonus, begin, end and server times as strings, and an ip and port, all read
 * from one JSON object.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AQipBean extends com.eldanex.live.lib.net.http.BaseBean {
	
	public String sessionId;
	public long bonus;
	public String beginTime;
	public String endTime;
	public String serverTime;
	public String ip;
	public int port;

	@Override
	public String toString() {
		return "AQipBean{" +
				"sessionId='" + sessionId + '\'' +
				", bonus=" + bonus +
				", beginTime='" + beginTime + '\'' +
				", endTime='" + endTime + '\'' +
				", serverTime='" + serverTime + '\'' +
				", ip='" + ip + '\'' +
				", port=" + port +
				'}';
	}

	/**
	 * Overrides without calling super.parse. The times stay strings here, so any conversion to
	 * numbers or dates happens in the caller.
	 */
	@Override
	public void parse(JSONObject jobj) throws JSONException {
		sessionId = this.getString(jobj, "sessionId");
		bonus = this.getLong(jobj, "bonus");
		beginTime = this.getString(jobj, "beginTime");
		endTime = this.getString(jobj, "endTime");
		serverTime = this.getString(jobj, "serverTime"); 
		ip = this.getString(jobj, "ip");
		port = this.getInt(jobj, "port");
		
	}

}
