/*
 * A plain data holder whose three public strings stay null until a caller sets them.
 */
package com.eldanex.community.model;

/** A room of the home grid, as a mission enters it. */
public class Emotion {

	public String roomId;
	public String roomName;
	public String roomIcon;
}
