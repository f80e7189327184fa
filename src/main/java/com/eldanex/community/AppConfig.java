package com.eldanex.community;

/**
 * Settings the older screens read: the web recharge page when the caller names none.
 */
public class AppConfig {

	public static String rechargeUrl;
}
