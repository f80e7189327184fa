/*
 * Holds a money amount and a platCoin amount, both set by the constructor.
 */
package com.eldanex.community.bean;

public class RechargeGradient extends BaseBean {
	public int money;
	public int platCoin;

	public RechargeGradient(int money, int platCoin) {
		super();
		this.money = money;
		this.platCoin = platCoin;
	}
}
