/*
 * Reads a uid and a code, both as strings, after BaseBean's own parsing.
 */
package com.eldanex.community.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerInvitationCodeBean extends BaseBean {
	
	public String uid;
	public String 	code;

	@Override
    public void parse(JSONObject jobj) throws JSONException {
	    super.parse(jobj);
	    uid = this.getString(jobj, "uid");
        code = this.getString(jobj, "code");
    }

	
}
