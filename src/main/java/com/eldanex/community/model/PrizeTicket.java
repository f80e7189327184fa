/*
 * A plain holder with two public strings that stay null until a caller fills them.
 */
package com.eldanex.community.model;

/** One prize won in the lottery: the winner's nickname and the prize. */
public class PrizeTicket {

	public String nickname;
	public String prize;
}
