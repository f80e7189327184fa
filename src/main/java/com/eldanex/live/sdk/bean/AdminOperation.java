package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

/**
 * Result of cgi/room/clientKickout; the tag holds the operation (0 kick, 1 silence).
 */
public class AdminOperation extends BaseBean {
}
