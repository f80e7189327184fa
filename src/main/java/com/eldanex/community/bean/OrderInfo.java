/*
 * Two public strings with no parsing or checks; both start null.
 */
package com.eldanex.community.bean;

/**
 * A room named by tag and name (the recharge failure page's service room).
 */
public class OrderInfo {
	public String tag;
	public String name;
}
