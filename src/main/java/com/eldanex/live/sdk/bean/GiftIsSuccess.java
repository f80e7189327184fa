/*
 * Event with one flag; GiftPanelProxy refreshes the balance only when it is true.
 */
package com.eldanex.live.sdk.bean;

/**
 * Posted when a gift of one's own went through (the balance changed).
 */
public class GiftIsSuccess {
	public boolean result;
}
