package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

/**
 * Result of cgi/ktv/emptyReport.
 */
public class ClearReportBean extends BaseBean {
}
