/*
 * Holds the one flag that isBackLocked reports; it starts false, so by default back closes an
 * alert.
 */
package com.eldanex.community;

/**
 * App-wide state of the alert dialogs: while the back key is locked an alert closes only through its buttons.
 */
public class DialogManager {
	private boolean backLocked;

	public boolean isBackLocked() {
		return backLocked;
	}
}
