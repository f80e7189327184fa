/*
 * Adds no fields or parsing, so it inherits all behaviour from BaseBean unchanged.
 */
package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

public class ReportStreamStatus extends BaseBean{
}
