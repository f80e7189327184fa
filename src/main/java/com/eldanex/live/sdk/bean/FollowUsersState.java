/*
 * Tracks follow status for a comma-separated list of user ids. The constructor creates one
 * FollowUser per id, and parse then sets each user's followed flag from the "data" object, looked
 * up by that user's id.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

 public class FollowUsersState extends BaseBean{
	public List<FollowUser>  mList;
	public FollowUsersState(String uids){
		mList = new ArrayList<FollowUser>();
		// For "1,2,3" this builds three users, in input order.
		String uidList[] = uids.split(",");
		for(int i =0 ;i< uidList.length;i++){
			FollowUser user = new FollowUser();
			user.setUid(uidList[i]);
			mList.add(user);
		}
	}
	@Override
	public void parse(JSONObject rootJson) throws JSONException {
		super.parse(rootJson);
		if(rootJson != null){
			JSONObject data = getJSONObject(rootJson, "data");
			for(int i = 0 ;i < mList.size();i++){
				FollowUser user = mList.get(i);
				user.setFollowed(getBoolean(data, user.getUid()));
				mList.set(i, user);
			}
			
		}
		
	}
	
}
