/*
 * A stateless holder whose only member, reset(), has an empty body.
 */
package com.eldanex.community.model;

/** Banners of the older screens; the app keeps none between screens, so a reset has nothing to clear. */
public class Banner {

	public static void reset() {
	}
}
