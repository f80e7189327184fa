/*
 * Result of claiming a task reward. parse reads the uid, the task type from the key type and the
 * claimed amount from the key get, without calling BaseBean's parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 *
 * 领取各种任务的奖励
 *
 */
public class DiamondFactoryGetPrizeResult extends BaseBean {
    public String taskType;
    public long uid;
    public int get;//领取的能量砖石数

    public DiamondFactoryGetPrizeResult() {
        super();

    }

    @Override
    public void parse(JSONObject json) {
        uid = getLong(json, "uid");
        taskType = getString(json, "type");
        get = getInt(json, "get");
    }
}
