/*
 * Parses a "cqs" server list from JSON into static state shared by every user of the class. Each
 * entry becomes a Cqs, the entries are shuffled into mCqsList, "isp_type" is stored as a byte, and
 * mIndex goes back to 0. Each parse replaces the list that every reader sees.
 */
package com.eldanex.guagua.bean.sc;

import com.eldanex.community.bean.BaseBean;
import com.eldanex.guagua.bean.Cqs;
import com.eldanex.live.lib.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScCqsServer extends BaseBean {

	public static ArrayList<Cqs> mCqsList = new ArrayList<Cqs>();
	public static byte m_byIspType = 0;
	public static int mIndex = 0;

	public ScCqsServer() {
	}

	@Override
	public void parse(JSONObject jsonObject) throws JSONException {
		ArrayList<Cqs> objList = new ArrayList<Cqs>();
		JSONArray list = jsonObject.getJSONArray("cqs");
		for (int i = 0; i < list.length(); i++) {
			Cqs bean = new Cqs();
			JSONObject item = list.getJSONObject(i);
			bean.port = JsonUtils.getInt(item, "port");
			bean.address = JsonUtils.getString(item, "address");
			bean.serverId = JsonUtils.getInt(item, "serverId");
			bean.ispType = JsonUtils.getInt(item, "ispType");
			objList.add(bean);
		}
		if (mCqsList == null) {
			mCqsList = new ArrayList<Cqs>();
		} else {
			mCqsList.clear();
		}
		int initSize = objList.size();
		while (objList.size() > 0) {
			// Random shuffle: with 4 servers r falls in [0, 400), and r % remaining size picks
			// which entry to move; each pass removes one, so the loop runs initSize times.
			int r = (int) (Math.random() * initSize * 100);
			int randomIndex = r % objList.size();
			mCqsList.add(objList.remove(randomIndex));
		}
		// getInt throws JSONException if "isp_type" is absent, after mCqsList has already been
		// replaced; byteValue keeps the low 8 bits, so 257 becomes 1.
		Integer type = jsonObject.getInt("isp_type");
		m_byIspType = type.byteValue();
		mIndex = 0;
	}
	
    public static class MyCqsServer extends ScCqsServer {
    	
    }
}
