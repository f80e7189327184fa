/*
 * Holds a money amount, a platCoin amount and a gift's image URL, value and name, all set once by
 * the constructor.
 */
package com.eldanex.community.bean;

public class RechargeImgGradient extends BaseBean {
	public int money;
	public int platCoin;
	public String giftImgUrl;
	public long giftMoney;
	public String giftName;

	public RechargeImgGradient(int money, int platCoin, String giftImgUrl, long giftMoney, String giftName) {
		super();
		this.money = money;
		this.giftName = giftName;
		this.platCoin = platCoin;
		this.giftImgUrl = giftImgUrl;
		this.giftMoney = giftMoney;
	}
}
