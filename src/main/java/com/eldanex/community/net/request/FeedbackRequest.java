/*
 * Builds one POST from the session's web token, the title and the text, and stamps a fresh
 * FeedbackResolve with the tag given to the constructor.
 */
package com.eldanex.community.net.request;

import com.eldanex.community.bean.FeedbackResolve;
import com.eldanex.community.storage.UserSession;
import com.eldanex.live.lib.net.http.MergedParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: sends a title and a text; the answer is posted as a FeedbackResolve carrying the sender's tag.
 */
public class FeedbackRequest extends MergedParamsRequest {

	private final String tag;

	public FeedbackRequest(String tag) {
		this.tag = tag;
	}

	/**
	 * Needs a logged-in user, because the token comes from UserSession.getCurrentUser(). The title
	 * and content are sent as given, with no length or emptiness check here.
	 */
	public void submitFeedback(String title, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("webToken", UserSession.getCurrentUser().webToken);
		params.put("title", title);
		params.put("content", content);
		FeedbackResolve resolve = new FeedbackResolve();
		resolve.setTag(tag);
		post("http://api.example/cgi/user/feedback", params, null, resolve);
	}
}
