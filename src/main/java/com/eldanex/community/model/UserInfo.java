/*
 * Implements Serializable with a fixed serialVersionUID, and keeps the coin balance as text rather
 * than a number.
 */
package com.eldanex.community.model;

import java.io.Serializable;

/**
 * The logged-in user as the older screens read it: nickname, account, avatar and coin balance.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String nickname;
	public String account;
	public String face;
	public String coins;
}
