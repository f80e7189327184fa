/*
 * Serializable pair of a controller's id and name, filled by ControlList.parse.
 */
package com.eldanex.live.sdk.bean;

import java.io.Serializable;

/** One controller (deputy) of a room. */
public class ControlBean implements Serializable {
	public long id;
	public String name;
}
