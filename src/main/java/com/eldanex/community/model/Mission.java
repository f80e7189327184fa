/*
 * Built from one task-list JSON entry. Missing ints read 0 and a missing title reads as an empty
 * string, but url passes null as its fallback, so a missing link stays null.
 */
package com.eldanex.community.model;

import org.json.JSONObject;

/** One new-user mission of the task list: status 0 open, 1 finished (reward to claim), 2 claimed. */
public class Mission {

	public int taskId;
	public int status;
	public int reward;
	public String title;
	public String url;

	public Mission(JSONObject json) {
		taskId = json.optInt("task_id");
		status = json.optInt("status");
		reward = json.optInt("reward");
		title = json.optString("title");
		url = json.optString("url", null);
	}
}
