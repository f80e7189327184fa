/*
 * Holds one large-gift event: the gift, the sender's uid, nickname and avatar, and the anchor's
 * name.
 */
package com.eldanex.live.sdk.bean;

/**
 * 超级大礼物
 */

public class SuperGift {

	public String headImg;
	public Gift gift;
	/** 送礼者uid*/
	public long uid;
	/** 送礼者昵称*/
	public String nickName;
	/** 主播昵称*/
	public String anchorName;

	/**
	 * headImg is the last argument here though it is the first field.
	 */
	public SuperGift(Gift gift,long uid,String nickName,String anchorName, String headImg) {
		this.headImg=headImg;
		this.gift=gift;
		this.uid=uid;
		this.nickName=nickName;
		this.anchorName=anchorName;
	};
}
