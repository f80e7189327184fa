/*
 * Wraps the user-relation HTTP calls: follow, unfollow, follow state, blacklist, profile,
 * contribution rank, and paged follow and fan lists. Each method builds a string parameter map and
 * hands it to SimpleRequest's get or post together with an empty result bean; the answer arrives
 * on the event bus as that bean type. Beans built with ids or page values carry them, so
 * subscribers can tell which request an answer belongs to, as the profile adapter does by uid. The
 * signed-in user's own lists take the uid from UserSession, not from LiveSdkManager.
 */
package com.eldanex.live.sdk.api;

import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.net.http.BaseBean;
import com.eldanex.live.lib.net.http.SimpleRequest;
import com.eldanex.live.sdk.bean.ContributionRank;
import com.eldanex.live.sdk.bean.Follow;
import com.eldanex.live.sdk.bean.FollowList;
import com.eldanex.live.sdk.bean.FollowState;
import com.eldanex.live.sdk.bean.FollowerList;
import com.eldanex.live.sdk.bean.Follows;
import com.eldanex.live.sdk.bean.OtherFollowList;
import com.eldanex.live.sdk.bean.OtherFollowerList;
import com.eldanex.live.sdk.bean.ToBlack;
import com.eldanex.live.sdk.bean.UserInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Follow requests of the other-version screens; results are posted on the event bus.
 */
public class GiftApi extends SimpleRequest {

	/** Follows the anchors whose uids are given comma-separated ("11,22,33"). */
	public void followAnchors(String uids) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uids", uids);
		// Uses the same follow endpoint as followAnchor, but the answer is a Follows with no uid,
		// so it cannot be matched to one target.
		post("http://api.example/cgi/user/follow", params, null, new Follows());
	}

	/** Another user's profile, posted as a UserInfoResult. */
	public void requestUserInfo(long targetUid) {
		Map<String, String> params = new HashMap<String, String>();
		// The target uid is also stored in the result bean so the answer can be matched.
		params.put("targetUid", String.valueOf(targetUid));
		get("http://api.example/cgi/user/getUserInfo", params, null, new UserInfoResult(targetUid));
	}

	/** A user's contribution rank (who gave them the most), posted as a ContributionRank. */
	public void requestContributionRank(long uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		get("http://api.example/cgi/rank/contribution", params, null, new ContributionRank(uid));
	}

	/** Page of the users that uid follows (fans = false) or that follow uid (fans = true). */
	public void requestOtherFollowList(long uid, int page, int size, boolean fans) {
		Map<String, String> params = new HashMap<String, String>();
		// The fans flag picks both the path segment and the result type, so a subscriber to
		// OtherFollowList sees only followed-user pages.
		params.put("uid", String.valueOf(uid));
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(size));
		get("http://api.example/cgi/user/" + (fans ? "fansList" : "followList"), params, null,
				fans ? new OtherFollowerList(uid, page, size) : new OtherFollowList(uid, page, size));
	}

	/** Page of the users the signed-in user follows, posted as a FollowList. */
	public void requestFollowList(int page, int size) {
		requestOwnList("followList", page, size, new FollowList());
	}

	/** Page of the signed-in user's fans, posted as a FollowerList. */
	public void requestFollowerList(int page, int size) {
		requestOwnList("fansList", page, size, new FollowerList());
	}

	private void requestOwnList(String list, int page, int size, BaseBean result) {
		Map<String, String> params = new HashMap<String, String>();
		// The uid is read from UserSession at call time, so these lists belong to whoever is
		// signed in there.
		params.put("uid", String.valueOf(UserSession.getUserId()));
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(size));
		get("http://api.example/cgi/user/" + list, params, null, result);
	}

	/** Follows targetUid; the new state is posted as a Follow. */
	public void followAnchor(long targetUid) {
		Map<String, String> params = new HashMap<String, String>();
		// The single uid goes out under the plural "uids" key that followAnchors uses for its
		// list, whereas unfollowAnchor sends "targetUid".
		params.put("uids", String.valueOf(targetUid));
		post("http://api.example/cgi/user/follow", params, null, new Follow(targetUid));
	}

	/** Whether the signed-in user follows targetUid, posted as a FollowState. */
	public void requestFollowState(long targetUid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetUid", String.valueOf(targetUid));
		get("http://api.example/cgi/user/isFollow", params, null, new FollowState(targetUid));
	}

	/** Stops following targetUid; the new state is posted as a Follow. */
	public void unfollowAnchor(long targetUid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetUid", String.valueOf(targetUid));
		// Answers with the same Follow type as followAnchor, so a subscriber must tell follow from
		// unfollow by the bean's content, not by its type.
		post("http://api.example/cgi/user/unfollow", params, null, new Follow(targetUid));
	}

	/** Puts targetUid on (or takes them off) the signed-in user's blacklist, posted as a ToBlack. */
	public void setBlack(long targetUid, boolean black) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("targetUid", String.valueOf(targetUid));
		// Sent as "1" to blacklist and "0" to remove; the ToBlack answer carries no target uid.
		params.put("black", black ? "1" : "0");
		post("http://api.example/cgi/user/black", params, null, new ToBlack());
	}
}
