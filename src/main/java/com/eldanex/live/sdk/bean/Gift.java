/*
 * Serializable gift record with public fields; nothing here converts or checks them.
 */
package com.eldanex.live.sdk.bean;

import java.io.Serializable;

/**
 * A gift of the KTV room gift list (cgi/gift/list); type 1 gifts are super gifts with a zip animation.
 */
public class Gift implements Serializable {
	/**
	 * Fixed so a serialized Gift stays readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String giftId;
	/**
	 * Boxed, so it can stay null when absent.
	 */
	public Integer baseGoodId;
	public String name;
	public int giftPrice;
	public String giftSrc;
	public String zip_url;
	public String gif_url1;
	public String gif_url2;
	public String gif_url3;
	public String version;
	public int type;
	/** 赠送数量 */
	public int sendNumber;
}
