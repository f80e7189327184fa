/*
 * Static flags shared by the whole process. Each setter only turns its flag on, so nothing here
 * clears a flag, while setCompletedCount overwrites the count on every call.
 */
package com.eldanex.community.model;

/** The new-user missions' progress as the mission list last reported it. */
public class ListUtils {

	public static boolean giftTaskDone;
	public static boolean followTaskDone;
	public static boolean enteredRoom;
	public static int completedCount;

	public static void setGiftTaskDone() {
		giftTaskDone = true;
	}

	public static void setFollowTaskDone() {
		followTaskDone = true;
	}

	public static void markEnterRoom() {
		enteredRoom = true;
	}

	public static void setCompletedCount(int count) {
		completedCount = count;
	}
}
