package com.eldanex.live.sdk.bean;

import com.eldanex.live.lib.net.http.BaseBean;

/**
 * 全部收益
 */
public class AllIncome extends BaseBean {

}
