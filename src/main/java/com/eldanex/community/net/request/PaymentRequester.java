package com.eldanex.community.net.request;

/**
 * Payment requests of the older recharge screens; the tag names the calling screen.
 */
public class PaymentRequester {

	public PaymentRequester(String tag) {
	}
}
