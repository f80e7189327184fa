package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

/**
 * Result of cgi/ktv/suspendAll.
 */
public class ClosedAllUserBean extends BaseBean {
}
