/*
 * Both calls go through task(), which sends a GET to the task path with the session token;
 * claiming a reward also adds the task id. The answer Resolve records whether it belongs to a
 * claim and keeps the raw JSON as a string for the subscriber to read.
 */
package com.eldanex.community.net.request;

import com.eldanex.community.bean.BaseBean;
import com.eldanex.community.request.HomeRequest;
import com.eldanex.community.storage.UserSession;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The user's new-user missions and the claim of a finished one's reward; answered by a Resolve with the server's JSON. */
public class TaskRequest extends HomeRequest {

	private final String tag;

	public TaskRequest(String tag) {
		this.tag = tag;
	}

	public void requestTaskList() {
		task("list", null);
	}

	public void requestReward(int taskId) {
		task("reward", String.valueOf(taskId));
	}

	private void task(String path, String taskId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("webToken", UserSession.getCurrentUser().webToken);
		if (taskId != null) params.put("task_id", taskId);
		// Example: requestReward(5) sends task_id=5 to the reward path and gets a Resolve with
		// reward true. requestTaskList() sends only the token and gets reward false.
		Resolve resolve = new Resolve(taskId != null);
		resolve.setTag(tag);
		get("http://api.example/cgi/task/" + path, params, null, resolve);
	}

	public static class Resolve extends BaseBean {

		public final boolean reward;
		public String json;

		Resolve(boolean reward) {
			this.reward = reward;
		}

		@Override
		public void parse(JSONObject object) {
			json = object.toString();
		}
	}
}
