package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

/**
 * Result of cgi/ktv/report.
 */
public class ReportBean extends BaseBean {
}
