/*
 * Records which kind of profile change took place, as one of the TYPE_ constants passed to the
 * constructor.
 */
package com.eldanex.community.bean;

public class ModifyUserInfo extends BaseBean {

	public final static int TYPE_NAME_OR_SIGN = 1;
	public final static int TYPE_SEX = 2;
	public final static int TYPE_PLACE = 3;

	public int type;

	public ModifyUserInfo(int type) {
		this.type = type;
	}
}
