/*
 * Carries one push message parsed from JSON by two paths that fill different fields. The JSON
 * constructor sets type and sendTime but not content or sex, while parse sets content and sex but
 * not type or sendTime. Both paths map isFollower to relation.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 * 推送消息数据
 */
public class PushMSG extends BaseBean{

	/**内容*/
	public String content;
	public String name,userID,smallHead,uuid;
	/**
	 *2代表关注，1代表未关注
	 */
	public int relation = -1,sex,type = -1;
	public long sendTime;
	public PushMSG(){

	}
	/**
	 * Logs the whole object under the "DaoHelp" tag after copying the fields.
	 */
	public PushMSG(JSONObject obj){
		userID = getString(obj, "senderUid");
		relation = getBoolean(obj, "isFollower")?2:1;
		name = getString(obj, "nickname");
		smallHead = getString(obj, "head");
		uuid = getString(obj, "uuid");
		type = getInt(obj, "type");
		sendTime = getLong(obj,"sendTime");
		Logger.log("DaoHelp", "pushMsg ="+obj.toString());
	}

	@Override
	public void parse(JSONObject obj) {
		content = getString(obj, "content");
		userID = getString(obj, "senderUid");
		relation = getBoolean(obj, "isFollower")?2:1;
		name = getString(obj, "nickname");
		smallHead = getString(obj, "head");
		uuid = getString(obj, "uuid");
		sex = getInt(obj, "gender");
		// Strips a leading sender prefix: for example, content "Ann:hi" with name "Ann" cuts
		// name.length()+1 = 4 characters and becomes "hi".
		if(content.startsWith(name+":")){
			content = content.substring(name.length()+1);
		}
	}

	public int notificationBuilderID;
	public int notificationBasicStyle;
	public int openType;

}
