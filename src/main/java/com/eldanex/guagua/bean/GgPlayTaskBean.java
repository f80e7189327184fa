/*
 * Task title and count bean whose parse reads nothing, so both fields are set only by direct
 * assignment.
 */
package com.eldanex.guagua.bean;

import com.eldanex.community.bean.BaseBean;

import org.json.JSONObject;

public class GgPlayTaskBean extends BaseBean {
	public String taskTiele;
	public String taskNumb;

	@Override
	public void parse(JSONObject my_contentjson) {
	}
}
