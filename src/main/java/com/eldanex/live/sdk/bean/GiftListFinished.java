/*
 * Declares no fields and no parse override, so it carries only what BaseBean holds.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

/**
 *
 * 礼物列表加载完成
 */
public class GiftListFinished extends BaseBean {

    public GiftListFinished() {
        super();

    }
}
