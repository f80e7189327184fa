/*
 * Holds the status of several diamond tasks, each in a nested object created when the outer bean
 * is built. parse reads four sub-objects: bind goes into bind, share and anchor go into two
 * instances of the same ShareTask type, and broadcast goes into broadcast. The tag passed to the
 * constructor is stored but not read by parse.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

import org.json.JSONObject;

/**
 *
 * 获得钻石任务状态
 */
public class DiamondFactoryStatus extends BaseBean {

    public DiamondFactoryStatus(String tag) {
        super();
        this.tag = tag;

    }

    public String tag;

    public class Bind extends BaseBean {
        // 绑定状态
        public int state;
        public String phone;
    }

    /**
     * The nested classes are non-static, so they are created here with this bean as their outer
     * instance. parse writes into these existing objects rather than replacing them.
     */
    public Bind bind = new Bind();

    //  每日分享
    public class ShareTask extends BaseBean {
        public int alreadyGet;  // 能量砖石个数
        public int canGet;//分享能领的能量砖石个数
        public int total;// 鼓励上限
    }


    /**
     * The daily share task and the daily live task have the same shape, so anchor, declared next,
     * reuses ShareTask.
     */
    public ShareTask share = new ShareTask();
    //    每日直播
    public ShareTask anchor = new ShareTask();
    //    每日报名
    public class Broadcast extends BaseBean {
        public int state; // 领取状态
    }

    public Broadcast broadcast = new Broadcast();


    @Override
    public void parse(JSONObject json) {
        // Despite the variable name, this is the bind sub-object.
        JSONObject buyInfo = getJSONObject(json, "bind");
        bind.state = getInt(buyInfo, "state");
        bind.phone = getString(buyInfo, "phone");

        JSONObject shareInfo = getJSONObject(json, "share");
        share.alreadyGet = getInt(shareInfo, "alreadyGet");
        share.canGet = getInt(shareInfo, "canGet");
        share.total = getInt(shareInfo, "total");

        JSONObject anchorInfo = getJSONObject(json, "anchor");
        anchor.alreadyGet = getInt(anchorInfo, "alreadyGet");
        anchor.canGet = getInt(anchorInfo, "canGet");
        anchor.total = getInt(anchorInfo, "total");

        JSONObject broadcastInfo = getJSONObject(json, "broadcast");
        broadcast.state = getInt(broadcastInfo, "state");

    }
}
