/*
 * Callback for a dialog closing; being Serializable lets it travel in an Intent extra.
 */
package com.eldanex.community.ui.home;

import java.io.Serializable;

/**
 * Told when an ActivityAlertDialog closes; passed to it as a Serializable extra.
 */
public interface DismissListener extends Serializable {
	void onDismiss();
}
