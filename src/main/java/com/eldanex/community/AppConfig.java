/*
 * Static settings that screens share: the default web recharge page, recharge grade lists per pay
 * channel, the service room offered when a recharge fails, the red diamond goods and two flags.
 * Every field is public, static and mutable, so any screen can read or replace it.
 */
package com.eldanex.community;

/**
 * Settings the older screens read: the web recharge page when the caller names none.
 */
public class AppConfig {

	public static String rechargeUrl = "http://billing.example/pay/web.html";

	/** Recharge grades per pay type and card carrier (nothing in this version fills them). */
	public static java.util.ArrayList<String> rechargeGrades = new java.util.ArrayList<String>(),
			mobileRechargeGrades = new java.util.ArrayList<String>(), mobileCardGrades = new java.util.ArrayList<String>(),
			unionCardGrades = new java.util.ArrayList<String>(), telecomCardGrades = new java.util.ArrayList<String>();

	/** The customer service room the recharge failure page offers. */
	public static int serviceRoomId = 80009;
	/**
	 * These are shown together with serviceRoomId.
	 */
	public static String serviceRoomName = "Service Room", serviceRoomTag = "Chat";

	/** Red diamond goods "id::amount::name::desc" (nothing in this version fills them). */
	public static java.util.ArrayList<String> redDiamondGoods = new java.util.ArrayList<String>();

	/** The new-mission tip (off once the missions were seen); a login that took effect while a screen waited. */
	public static boolean showNewMissionTip, loginSuccess;
}
